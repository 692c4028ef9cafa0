/*
 * Shows a list of PubsubMenu entries in a popup above an anchor view and reports the tapped entry
 * to a listener. showMenu stores the list and builds the list view, its adapter and the popup,
 * then hands off to showAtLocation. showAtLocation places the popup, corrects its position after
 * the first layout on newer platforms, and wires item clicks back to this object. onItemClick maps
 * the position into the same stored list and then dismisses the popup. Each showMenu call rebuilds
 * every field, so the adapter and click handling always read the latest list and inflater.
 */
package com.lantavel.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;

import java.util.List;

public class PopMenu implements AdapterView.OnItemClickListener {
    private List<PubsubMenu> pubsubMenuList;
    private LayoutInflater layoutInflater;
    private ListView listView;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * When this listener is null, a tap only dismisses the popup.
     */
    OnMenuItemClickListener onMenuItemClickListener;

    public void showMenu(View v, List<PubsubMenu> pubsubMenuList) {
        this.pubsubMenuList = pubsubMenuList;
        context = v.getContext();
        layoutInflater = LayoutInflater.from(context);
        listView = (ListView) layoutInflater.inflate(R.layout.list_view, null);
        // Width is fixed at EmoticonsUtils.dip2px(context, 100) pixels and height wraps the rows.
        // The final true makes the popup focusable.
        popupWindow = new PopupWindow(listView, EmoticonsUtils.dip2px(context, 100.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        PubsubMenuListAdapter pubsubMenuListAdapter = new PubsubMenuListAdapter();
        listView.setAdapter(pubsubMenuListAdapter);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup can close it.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // Must run last, because it reads popupWindow, listView and context as they were just set.
        showAtLocation(v);
    }

    private void showAtLocation(View v) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        // PopupWindow在v的上方弹出，所以需要计算x轴和y轴的偏移值
        final int x = location[0] - EmoticonsUtils.dip2px(context, 10.0F);
        // With BOTTOM gravity this offset counts up from the window's bottom edge. For example, an
        // anchor 48 px tall with 2 dp equal to 4 px gives y = 44.
        final int y = v.getHeight() - EmoticonsUtils.dip2px(context, 2.0F);
        // On API 24 and later the list has not been laid out yet, so getHeight() returns 0 and the
        // first show puts the popup at the anchor's top. The layout listener below moves it into
        // place.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.setAnimationStyle(R.style.mcloud_im_PopupWindowAnimation);
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } else {
            popupWindow.setAnimationStyle(R.style.mcloud_im_PopupWindowAnimation);
            int popupWindowHeight = listView.getHeight();
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, x, location[1] - popupWindowHeight);
        }
        popupWindow.update();
        // After the first layout the popup is moved up by the list's measured height so that its
        // bottom meets the anchor's top. For example, an anchor top at 1500 and a list height of
        // 300 give y = 1200.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before acting, so later layouts do not move
                        // the popup again.
                        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (Build.VERSION.SDK_INT >= 24) {
                            popupWindow.update(x, location[1] - listView.getHeight(), popupWindow.getWidth(),
                                    popupWindow.getHeight());
                        }
                    }
                });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so it stays in range while that
        // list is unchanged.
        PubsubMenu pubsubMenu = pubsubMenuList.get(position);
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(pubsubMenu);
        }
        // The popup closes after every tap, whether or not a listener is set.
        popupWindow.dismiss();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Reads the outer pubsubMenuList and layoutInflater directly, so both must be set before
     * setAdapter, as showMenu does.
     */
    private class PubsubMenuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pubsubMenuList.size();
        }

        @Override
        public PubsubMenu getItem(int position) {
            return pubsubMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Each row shows
            // only the entry's name.
            TextView textView = (TextView) layoutInflater.inflate(R.layout.menu_item, null);
            textView.setText(getItem(position).getName());
            return textView;
        }

    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(PubsubMenu pubsubMenu);
    }

}
