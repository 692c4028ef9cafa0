/*
 * Shows a popup listing one parent menu's sub-items next to the anchor view that was tapped, and
 * reports which child was chosen. setPopMenus has to be called before either show method: it
 * stores the context, children, parent index and size, inflates the container, fills it with one
 * row per child through setSubMenu and creates the PopupWindow. Clicking a row passes the parent
 * index and the row index to the listener set by setOnChildMenuClickListener, then closes the
 * popup. One instance can be reused, since each setPopMenus call rebuilds the rows and the window.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;

import java.util.List;

/**
 * 子菜单弹出框
 *
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
@SuppressWarnings("deprecation")
public class PopMenus {
    private View containerView;
    private Context context;
    private PopupWindow popupWindow;
    private PubsubBottomMenuView.OnMenuClickListener childClickListener;
    private List<PubsubMenu> subMenuArrays;
    private LinearLayout listView;
    // The index of the parent in the top-level bar, handed back unchanged to onClickChild.
    private int parentPosition;
    private int width;
    private int height;

    /**
     *
     * @param context
     * @param subMenuArrays 子菜单列表
     * @param parentPosition 父菜单既父菜单在一级菜单栏中的第几位。
     * @param width 窗口宽度
     * @param height 窗口高度
     */
    public void setPopMenus(Context context, List<PubsubMenu> subMenuArrays,int parentPosition,int width,int height) {

        this.context = context;
        this.subMenuArrays = subMenuArrays;
        this.parentPosition=parentPosition;
        this.width = width;
        this.height = height;

        containerView = LayoutInflater.from(context).inflate(R.layout.mcloud_im_popmenus, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
        containerView.setLayoutParams(params);
        listView = (LinearLayout) containerView.findViewById(R.id.layout_subcustommenu);
        setSubMenu();
        listView.setBackgroundColor(context.getResources().getColor(R.color.mcloud_im_dialog_background));
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // A width or height of 0 means wrap content; PubsubBottomMenuView passes the anchor width
        // plus 10 and a height of 0, so the popup is 10 px wider than the tapped button and as
        // tall as its rows.
        popupWindow = new PopupWindow(containerView, width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
    }
    public void setOnChildMenuClickListener(PubsubBottomMenuView.OnMenuClickListener listener){
        this.childClickListener=listener;
    }

    public void showAsDropDown(View parent) {
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(parent);
        // Outside-touch and focus settings are applied after the window is already showing, so
        // update() is called to push them to it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    public void showAtLocation(View parent) {
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup's left edge sits 5 px left of the anchor's left edge on screen.
        final int x = location[0]-5;
        // With BOTTOM gravity the y offset is measured up from the bottom of the screen, so an
        // offset equal to the anchor's height lifts the popup above a bar of that height.
        int y = parent.getHeight();
        popupWindow.setAnimationStyle(R.style.mcloud_im_PopupWindowAnimation);
        // 兼容android7.0系统
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, x,
                    y);
        }else {
            // On the first show the list may not have been laid out yet, so its height can still
            // be 0; the layout listener below corrects the position once it is measured.
            int height = listView.getHeight();
            // For example, with the anchor's top at 1800 and a list height of 300, the y offset
            // becomes 1500.
            popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, x,
                    location[1]-height);
        }
        LogTools.getInstance().d("TAG","====location[0]: "+location[0]+" location[1]: "+location[1]);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Runs after each layout pass of the list; on N and later it moves the popup to the
        // anchor's top minus the now-measured list height, keeping the current window size.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 兼容android7.0系统
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    LogTools.getInstance().d("TAG","=====width: "+listView.getWidth()+"  height: "+listView.getHeight()+"" +
                            "  popupWindow.heright: "+popupWindow.getHeight());
                    popupWindow.update(x ,location[1]-listView.getHeight() , popupWindow.getWidth(),popupWindow.getHeight());
                }
            }
        });
    }

    public void dismiss() {
        // This does nothing if the window was never created or is not showing, so callers can call
        // it unconditionally before rebuilding the popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }



    // Needs context, subMenuArrays and containerView already set, which setPopMenus does before
    // calling it; removeAllViews first drops the rows from any earlier call.
    void setSubMenu() {
        listView.removeAllViews();
        for (int i = 0; i < subMenuArrays.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout_item = (LinearLayout) inflater.inflate(R.layout.mcloud_im_pomenu_menuitem, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
            containerView.setLayoutParams(params);

            layout_item.setFocusable(true);
            TextView tv_funbtntitle = (TextView) layout_item.findViewById(R.id.pop_item_textView);
            View pop_item_line= (View) layout_item.findViewById(R.id.pop_item_line);

            // Only the last row hides its divider; with three children, rows 0 and 1 keep the line
            // and row 2 hides it.
            if (i + 1 == subMenuArrays.size()) {
                pop_item_line.setVisibility(View.GONE);
            }
            tv_funbtntitle.setText(subMenuArrays.get(i).getName());
            // A final copy of the loop index is needed so each row's click listener captures its
            // own position.
            final int position=i;

            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parentPosition is read at click time, so it reflects the latest setPopMenus
                    // call.
                    if(childClickListener!=null){
                        childClickListener.onClickChild(parentPosition,position);
                    }

                    // The popup closes after every row click, even when no listener is set.
                    dismiss();

                }
            });
            listView.addView(layout_item);
        }
        listView.setVisibility(View.VISIBLE);
    }
}
