/*
 * Runs a chat input bar whose lower area swaps between the text-entry row (bottomView), a
 * PubsubMenuBar and a more-function panel, with currentStatue recording which one is showing or
 * whether the soft keyboard is up. Every swap goes through removeAndAddView, which removes the old
 * child at once, adds the new one after the layout's disappearing animation, and updates the state
 * straight away. Keyboard callbacks from the superclass set SOFT_KEYBOARD, and hideAutoView sets
 * it back to CHAT. Send, keyboard-pop and menu-item events are passed to the
 * OnPubsubInputBarListener, so it has to be set before the user can trigger them.
 */
package com.lantavel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubMenu;
import com.lantavel.view.AutoHeightLayout;
import com.lantavel.view.EmoticonsEditText;
import com.lantavel.view.R;

import java.util.List;

public class PubsubInputBar extends AutoHeightLayout implements TextWatcher, PubsubMenuBar.OnMenuBarClickListener {
    private EmoticonsEditText emoticonsEditText;
    /**
     * Starts in CHAT because the inflated layout shows the text-entry row first; removeAndAddView,
     * hideAutoView and OnSoftWindowPop are what change it.
     */
    private PubsubInputBarStatue currentStatue = PubsubInputBarStatue.CHAT;
    private Button sendButton;
    private ImageView changeToMenuModelIv;
    private PubsubMenuBar pubsubMenuBar;
    private OnPubsubInputBarListener onPubsubInputBarListener;
    /**
     * Kept so that changeToMenuModel can build the menu bar later, including from the delayed
     * toggle click.
     */
    private List<PubsubMenu> pubsubMenuList;

    public PubsubInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come before initViews, because the findViewById calls
        // there look up the children this layout adds.
        inflater.inflate(R.layout.pubsub_common_input_bar, this);
        initViews();
        setListener();
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.btn_send);
        changeToMenuModelIv = (ImageView) findViewById(R.id.chat_to_menu);
        emoticonsEditText = (EmoticonsEditText) findViewById(R.id.et_chat);
        setAutoHeightLayoutView(findViewById(R.id.ly_foot_func));
    }

    private void setListener() {
        emoticonsEditText.addTextChangedListener(this);
        // Touching the field before it has focus makes it focusable and requests focus; returning
        // false still lets the EditText handle the touch itself, so the cursor and keyboard behave
        // as usual.
        emoticonsEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!emoticonsEditText.hasFocus()) {
                    highlightEditText();
                }
                return false;
            }
        });
        changeToMenuModelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard up, hideAutoView runs first and sets the state to CHAT, and
                // the switch to the menu is posted 108 ms later instead of running in the same
                // call.
                if (currentStatue == PubsubInputBarStatue.SOFT_KEYBOARD) {
                    hideAutoView();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeToMenuModel();
                        }
                    }, 108);
                } else {
                    changeToMenuModel();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = emoticonsEditText.getText().toString();
                // Empty text is ignored. Clearing the field afterwards fires afterTextChanged,
                // which disables the send button again.
                if (!TextUtils.isEmpty(content)) {
                    onPubsubInputBarListener.onSend(content);
                    emoticonsEditText.getText().clear();
                }
            }
        });
    }

    /**
     * Used when there are no menus: the toggle icon is removed and the field is given 20 dp and 48
     * dp side margins instead. The cast needs the field's parent to be a FrameLayout.
     */
    private void hideChangeToMenuMode() {
        changeToMenuModelIv.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emoticonsEditText.getLayoutParams();
        layoutParams.leftMargin = EmoticonsUtils.dip2px(getContext(), 20);
        layoutParams.rightMargin = EmoticonsUtils.dip2px(getContext(), 48);
        emoticonsEditText.setLayoutParams(layoutParams);
    }

    @Override
    public void hideAutoView() {
        super.hideAutoView();
        emoticonsEditText.clearFocus();
        currentStatue = PubsubInputBarStatue.CHAT;
    }

    public void changeToMoreFunctionModel() {
        initMoreFunctionView();
        // Picks which view to take out according to the current mode. In SOFT_KEYBOARD the
        // keyboard is hidden first and then the chat row is swapped out; in MORE_FUNCTION nothing
        // happens.
        switch (currentStatue) {
            case CHAT:
                removeAndAddView(bottomView, moreFunctionView);
                break;
            case MENU:
                removeAndAddView(pubsubMenuBar, moreFunctionView);
                break;
            case SOFT_KEYBOARD:
                hideAutoView();
                removeAndAddView(bottomView, moreFunctionView);
                break;
            default:
                break;
        }
    }

    /**
     * Always removes bottomView, so it expects the chat row to be showing.
     */
    private void changeToMenuModel() {
        initPubsubMenuBar(pubsubMenuList);
        removeAndAddView(bottomView, pubsubMenuBar);
    }

    @Override
    public void onClickChangeToChatModelButton() {
        changeToChatModel();
    }

    public void changeToChatModel() {
        // Only MENU and MORE_FUNCTION lead to a swap; in CHAT or SOFT_KEYBOARD the chat row is
        // already in place.
        switch (currentStatue) {
            case MENU:
                removeAndAddView(pubsubMenuBar, bottomView);
                break;
            case MORE_FUNCTION:
                removeAndAddView(moreFunctionView, bottomView);
                break;
            default:
                break;
        }

    }

    /**
     * The old view is removed right away and the new one is added after the transition's
     * disappearing duration; with a 300 ms duration, for example, addView runs 300 ms after
     * removeView. The state is set at once, before the new view is actually visible.
     */
    private void removeAndAddView(View removedView, final View addView) {
        LayoutTransition layoutTransition = getViewLayoutTransition();
        removeView(removedView);
        // add the new view once the removal animation has finished
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addView(addView);
            }
        }, layoutTransition.getDuration(LayoutTransition.DISAPPEARING));

        if (addView == pubsubMenuBar) {
            currentStatue = PubsubInputBarStatue.MENU;
        }
        if (addView == moreFunctionView) {
            currentStatue = PubsubInputBarStatue.MORE_FUNCTION;
        }
        if (addView == bottomView) {
            currentStatue = PubsubInputBarStatue.CHAT;
        }
    }

    /**
     * True only while the soft keyboard is up.
     */
    public boolean isNeedHideAutoView() {
        if (currentStatue == PubsubInputBarStatue.SOFT_KEYBOARD) {
            return true;
        } else {
            return false;
        }
    }

    public void changeToMenuMode(List<PubsubMenu> pubsubMenuList) {
        // A null or empty list hides the menu toggle for good. Otherwise the list is stored and
        // the menu is shown unless it is already up.
        if (pubsubMenuList == null || pubsubMenuList.isEmpty()) {
            hideChangeToMenuMode();
        } else {
            this.pubsubMenuList = pubsubMenuList;
            if (currentStatue != PubsubInputBarStatue.MENU) {
                changeToMenuModel();
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Any non-empty text enables the send button; an empty field disables it and shows the
        // disabled background.
        changeSendBtnBackground(TextUtils.isEmpty(content));
    }

    private void initPubsubMenuBar(List<PubsubMenu> pubsubMenuList) {
        // The bar is built once, so the menu list it shows is the one given on this first call.
        if (pubsubMenuBar == null) {
            pubsubMenuBar = new PubsubMenuBar(getContext());
            pubsubMenuBar.setLayoutParams(getBottomViewParams());
            pubsubMenuBar.setMenuList(pubsubMenuList);
            pubsubMenuBar.setOnMenuBarClickListener(this);
        }
    }

    private void highlightEditText() {
        emoticonsEditText.setFocusable(true);
        emoticonsEditText.setFocusableInTouchMode(true);
        emoticonsEditText.requestFocus();

    }

    private void changeSendBtnBackground(boolean isEmpty) {
        if (isEmpty) {
            sendButton.setClickable(false);
            sendButton.setBackgroundResource(R.drawable.btn_send_bg_disable);
        } else {
            sendButton.setClickable(true);
            sendButton.setBackgroundResource(R.drawable.btn_send_bg);
        }
    }

    public void setOnPubsubInputBarListener(OnPubsubInputBarListener onPubsubInputBarListener) {
        this.onPubsubInputBarListener = onPubsubInputBarListener;
    }

    @Override
    public void OnSoftWindowPop(int height) {
        super.OnSoftWindowPop(height);
        currentStatue = PubsubInputBarStatue.SOFT_KEYBOARD;
        onPubsubInputBarListener.onSoftWindowPop();
    }

    @Override
    public void onMenuItemClick(PubsubMenu pubsubMenuItem) {
        // Receives both top-level and pop-up child items, since PubsubMenuBar sends both through
        // this callback.
        onPubsubInputBarListener.onClickMenu(pubsubMenuItem);
    }

    /**
     * The four modes of the bar: the menu bar, the text-entry row, the open soft keyboard and the
     * more-function panel.
     */
    enum PubsubInputBarStatue {
        MENU, CHAT, SOFT_KEYBOARD, MORE_FUNCTION
    }

    public interface OnPubsubInputBarListener {
        void onSend(String msg);

        void onSoftWindowPop();

        void onClickMenu(PubsubMenu pubsubMenuItem);
    }
}
