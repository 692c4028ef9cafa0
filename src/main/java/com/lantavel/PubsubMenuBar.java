/*
 * Lays out a horizontal menu row: a fixed-width button that switches back to chat input, then one
 * equal-width cell for each top-level PubsubMenu. Cells without children report a click straight
 * to the OnMenuBarClickListener; cells with children open a PopMenu, whose item clicks come back
 * through this class's onMenuItemClick and go on to the same listener. The listener should be set
 * before the user can tap a cell.
 */
package com.lantavel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;
import com.lantavel.view.PopMenu;
import com.lantavel.view.R;

import java.util.List;

/**
 * 主菜单栏<br>
 */
public class PubsubMenuBar extends LinearLayout implements PopMenu.OnMenuItemClickListener {

    private OnMenuBarClickListener onMenuBarClickListener;

    public PubsubMenuBar(Context context) {
        super(context);
        init();
    }

    public PubsubMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Views are appended in list order after the toggle, so calling this adds to whatever the bar
     * already holds.
     */
    public void setMenuList(List<PubsubMenu> pubsubMenuList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View changeToChatModelView = layoutInflater.inflate(R.layout.change_2_input_iv, null);
        // 50 dp wide and MATCH_PARENT (-1) tall, so it keeps its size while the menu cells share
        // the rest of the width.
        LinearLayout.LayoutParams changeToChatModelViewParams = new android.widget.LinearLayout.LayoutParams(EmoticonsUtils.dip2px(getContext(), 50), -1);
        changeToChatModelView.setLayoutParams(changeToChatModelViewParams);

        changeToChatModelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click checks for a missing listener; the menu item clicks below call it
                // directly.
                if (onMenuBarClickListener != null) {
                    onMenuBarClickListener.onClickChangeToChatModelButton();
                }
            }
        });
        addView(changeToChatModelView);
        for (final PubsubMenu pubsubMenu : pubsubMenuList) {
            View view = layoutInflater.inflate(R.layout.mcloud_im_item_custommenu, null);
            // Zero width with weight 1 makes every cell take an equal share of the width left
            // after the toggle; with 350 dp in all and three menus, each cell gets (350 − 50) / 3
            // = 100 dp.
            LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, -1, 1);
            view.setLayoutParams(params);

            View arrowImageView = view.findViewById(R.id.arrowImageView);
            TextView titleNameView = (TextView) view.findViewById(R.id.tv_custommenu_name);
            final List<PubsubMenu> children = pubsubMenu.getChildren();
            // A null or empty child list counts as a leaf: the arrow is hidden and a click sends
            // this menu itself to the listener.
            if (children == null || children.isEmpty()) {
                arrowImageView.setVisibility(View.GONE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuBarClickListener.onMenuItemClick(pubsubMenu);
                    }
                });
            } else {
                arrowImageView.setVisibility(View.VISIBLE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new PopMenu is made on each click, anchored to the tapped cell and
                        // showing that menu's children.
                        PopMenu popMenu = new PopMenu();
                        popMenu.setOnMenuItemClickListener(PubsubMenuBar.this);
                        popMenu.showMenu(v, children);
                    }
                });
            }
            titleNameView.setText(pubsubMenu.getName());
            addView(view);
        }
    }

    public void setOnMenuBarClickListener(OnMenuBarClickListener onMenuBarClickListener) {
        this.onMenuBarClickListener = onMenuBarClickListener;
    }

    @Override
    public void onMenuItemClick(PubsubMenu pubsubMenu) {
        onMenuBarClickListener.onMenuItemClick(pubsubMenu);
    }

    public interface OnMenuBarClickListener {
        void onMenuItemClick(PubsubMenu childPubsubMenuItem);

        void onClickChangeToChatModelButton();
    }
}
