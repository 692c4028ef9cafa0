/*
 * Builds a floating menu in a vertical layout, with a column of item buttons stacked above a round
 * main button. Both are aligned to the right. The main button flips the open flag through setOpen,
 * which shows or hides the column and swaps the button's label. addItems turns each
 * SatelliteMenuItem into a button whose tap goes to onItemClicked. onItemClicked reports
 * eventOccured at once, closes the menu, and reports eventEnd CLOSE_MILLIS later through the
 * view's message queue.
 */
package com.huawei.honorcircle.view.satellite;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A round button at the bottom right that opens its items above it (the progress filter: normal,
 * warning, delayed). Tapping an item tells the listener eventOccured(id), closes the menu, and
 * when it has closed tells eventEnd(id). Tapping the button again closes the menu.
 */
public class SatelliteMenu extends LinearLayout {

    /**
     * Closing only sets visibility and runs no animation, so this delay is just the gap between
     * eventOccured and eventEnd.
     */
    private static final long CLOSE_MILLIS = 200;
    private static final int BUTTON_COLOR = 0xFF1E88E5;

    /**
     * Holds the item buttons. It starts GONE so the menu first shows closed, and it is added
     * before mainButton so it sits above the button.
     */
    private final LinearLayout itemsLayout;
    private final TextView mainButton;
    /**
     * This may be null, so each callback checks it. The delayed eventEnd reads the field when the
     * Runnable runs, so a listener set during the delay receives that call.
     */
    private SateliteClickedListener itemClickedListener;
    /**
     * This tracks whether itemsLayout is visible and changes only in setOpen, which the toggle
     * below reads.
     */
    private boolean open;

    public interface SateliteClickedListener {
        void eventOccured(int id);

        void eventEnd(int id);
    }

    public SatelliteMenu(Context context) {
        this(context, null);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This gravity pins both children to the bottom-right corner of the space the layout gets.
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.RIGHT);
        itemsLayout.setVisibility(GONE);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A null item marks the main button: it gets 24sp text and a bottom margin, and its
        // background is set just below instead of from a resource.
        mainButton = makeButton("+", null);
        mainButton.setBackground(circle(BUTTON_COLOR));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        addView(mainButton);
    }

    public void setOnItemClickedListener(SateliteClickedListener listener) {
        this.itemClickedListener = listener;
    }

    /**
     * Each call appends more buttons, in list order from top to bottom, so adding the same items
     * twice shows them twice.
     */
    public void addItems(List<SatelliteMenuItem> menuItems) {
        for (final SatelliteMenuItem item : menuItems) {
            TextView button = makeButton(item.getText(), item);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(item.getId());
                }
            });
            itemsLayout.addView(button);
        }
    }

    private void onItemClicked(final int id) {
        if (itemClickedListener != null) {
            itemClickedListener.eventOccured(id);
        }
        setOpen(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (itemClickedListener != null) {
                    itemClickedListener.eventEnd(id);
                }
            }
        }, CLOSE_MILLIS);
    }

    /**
     * The parameter shadows the field, so the assignment must go through this.open.
     */
    private void setOpen(boolean open) {
        this.open = open;
        itemsLayout.setVisibility(open ? VISIBLE : GONE);
        mainButton.setText(open ? "×" : "+");
    }

    private TextView makeButton(String text, SatelliteMenuItem item) {
        int size = dp(48);
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item == null ? 24 : 11);
        if (item != null) {
            button.setBackgroundResource(item.getBackgroundResId());
        }
        LayoutParams lp = new LayoutParams(size, size);
        // Every button gets 8dp left and top margins and 16dp right. Only the main button gets
        // 16dp at the bottom, while items get 0, so they stack with 8dp gaps.
        lp.setMargins(dp(8), dp(8), dp(16), item == null ? dp(16) : 0);
        button.setLayoutParams(lp);
        return button;
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private int dp(int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, dp(8) at density
        // 1.33125 gives 10.65 + 0.5 = 11.15, which becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
