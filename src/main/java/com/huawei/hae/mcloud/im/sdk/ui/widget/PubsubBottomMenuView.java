/*
 * Hosts a bottom bar that switches between a row of top-level menu buttons and a ChatTextInputView
 * compose bar. setBottomMenuInit picks the starting mode, setCustomeMenu builds one weighted
 * button per PubsubMenu, and the switch icon and the compose bar's menu icon flip between the two
 * modes. Parent clicks, and child clicks from the PopMenus popup, go to one OnMenuClickListener,
 * while sent text passes from the compose bar through this view to its own ComposeCallback. Both
 * listeners are read from fields at event time, so their setters also take effect after the menu
 * is built.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;

import java.util.List;

public class PubsubBottomMenuView extends LinearLayout {

    private ChatTextInputView compose_widget;
    private ImageView switchMenuButton;
    private LinearLayout bottom_layout;
    private LinearLayout bottom_menu_layout;

    private Context mContext;
    private OnMenuClickListener mOnMenuClickListener;
    private ComposeCallback mComposeCallback;

    public PubsubBottomMenuView(Context context) {
        super(context);
        // Each constructor inflates the layout before initView, because initView looks up children
        // that only exist after inflation.
        inflate(getContext(), R.layout.mcloud_im_pubsub_bottom_menu_layout,this);
        initView(context);
    }

    public PubsubBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.mcloud_im_pubsub_bottom_menu_layout,this);
        initView(context);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Left, right and bottom insets become padding while the top inset is ignored; for
        // example, a bottom inset of 126 gives 126 px of bottom padding and none on top.
        setPadding(0 + insets.left, 0, 0 + insets.right, 0 + insets.bottom);
        //设置掉fitsSystemWindow,控制自己设置padding
        insets.bottom = 0;
        insets.right = 0;
        insets.top = 0;
        insets.left = 0;
        // Returning true with the insets zeroed marks them consumed, so they are not passed on to
        // other views.
        return true;
    }

    private void initView(Context context) {
        mContext = context;
        compose_widget = (ChatTextInputView) findViewById(R.id.compose_widget);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_menu_layout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        switchMenuButton = (ImageView) findViewById(R.id.iv_menu);
        switchMenuButton.setOnClickListener(switchClickListener);
        compose_widget.setComposeCallback(new ChatTextInputView.ComposeCallback() {
            @Override
            public void onSend(String message) {
                // Without a callback set here, sent messages are dropped.
                if (mComposeCallback != null) {
                    mComposeCallback.onSend(message);
                }
            }
        });
    }

    public void setBottomMenuInit(boolean isHasMenu) {
        // true shows the menu bar and hides the compose bar; false does the reverse.
        if (isHasMenu) {
            bottom_layout.setVisibility(View.VISIBLE);
            compose_widget.setVisibility(View.GONE);
        } else {
            bottom_layout.setVisibility(View.GONE);
            compose_widget.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置圈菜单
     */
    public void setCustomeMenu(final List<PubsubMenu> mMenuArray) {
        // mMenuArray must not be null; an empty list returns before removeAllViews, so any buttons
        // from an earlier call stay in place.
        if (mContext == null || mMenuArray.size() == 0) {
            return;
        }
        bottom_menu_layout.removeAllViews();
        // One PopMenus is shared by every button built in this call, so opening another button's
        // children first dismisses the popup already open.
        final PopMenus popupWindow_custommenu = new PopMenus();
        for (int i = 0; i < mMenuArray.size(); i++) {
            // 添加菜单选项
            LayoutInflater inflater_custommenu = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout1 = (LinearLayout) inflater_custommenu.inflate(R.layout.mcloud_im_item_custommenu, null);
            // Every button gets weight 1, giving each the same share of the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            layout1.setLayoutParams(params);

            TextView tv_custommenu_name = (TextView) layout1.findViewById(R.id.tv_custommenu_name);
            tv_custommenu_name.setText(mMenuArray.get(i).getName());
            // A null or empty children list hides the arrow, and a click on such an item reports
            // the parent click.
            if (mMenuArray.get(i).getChildren() == null || mMenuArray.get(i).getChildren().size() <= 0) {
                layout1.findViewById(R.id.arrowImageView).setVisibility(View.GONE);
            }else {
                layout1.findViewById(R.id.arrowImageView).setVisibility(View.VISIBLE);
            }

            final int finalI = i;
            layout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuArray.get(finalI).getChildren() == null || mMenuArray.get(finalI).getChildren().size() <= 0) {
                        // The listener is called without a null check, so setOnMenuClickListener
                        // has to be called before a button without children is tapped.
                        mOnMenuClickListener.onClickParent(finalI);
                    } else {
                        popupWindow_custommenu.dismiss();
                        // The popup is rebuilt for this button's children with a width of the
                        // tapped view plus 10 and a height of 0, which PopMenus treats as wrap
                        // content.
                        popupWindow_custommenu.setPopMenus(mContext.getApplicationContext(), mMenuArray.get(finalI).getChildren(), finalI, v.getWidth() + 10, 0);
                        popupWindow_custommenu.setOnChildMenuClickListener(mOnMenuClickListener);
                        popupWindow_custommenu.showAtLocation(v);
                    }


                }
            });
            bottom_menu_layout.addView(layout1);
        }
    }

    /*********
     * 圈切换至菜单栏与输入框切换
     ***************/
    View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottom_layout.setVisibility(View.GONE);
            compose_widget.setVisibility(View.VISIBLE);
            // Passing true makes the compose bar's menu icon visible, and its done callback
            // restores the menu bar and hides the compose bar.
            compose_widget.setEventSwitchMenuCallback(true, new ChatTextInputView.EventSwitchMenuCallback() {
                @Override
                public void onDoneEvent() {
                    bottom_layout.setVisibility(View.VISIBLE);
                    compose_widget.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Receives the parent index from a button without children, or the parent and child indexes
     * from a popup row.
     */
    public interface OnMenuClickListener {
        /**
         * 父菜单的点击事件
         *
         * @param parentPosition 父菜单位于菜单列表的位置索引
         */
        void onClickParent(int parentPosition);

        /**
         * 子菜单的点击事件
         *
         * @param parentPosition 父菜单位于菜单列表的位置索引
         * @param childPosition  子菜单的位置索引
         */
        void onClickChild(int parentPosition, int childPosition);
    }

    public void setOnMenuClickListener(OnMenuClickListener l) {
        mOnMenuClickListener = l;
    }

    public interface ComposeCallback {
        void onSend(String message);
    }

    public void setComposeCallback(ComposeCallback composeCallback) {
        mComposeCallback = composeCallback;
    }
}
