/*
 * Provides a text compose bar that inflates its own layout and wires up an edit field, a send
 * button and a menu-switch icon. Every text change checks whether the field is empty and sets the
 * send button's enabled state and background to match. A send click passes the trimmed text to the
 * registered ComposeCallback and then clears the field. A menu icon click hides the soft keyboard
 * and then calls the EventSwitchMenuCallback without a null check, so it relies on
 * setEventSwitchMenuCallback having been called first.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMEditText;

public class ChatTextInputView extends LinearLayout implements View.OnClickListener {

    private IMEditText mEditText;
    private TextView mSendButton;
    private ImageView mSwitchMenu;
    private ComposeCallback mComposeCallback;
    private EventSwitchMenuCallback mEventCallback;
    private InputMethodManager imm;

    /**
     * inflate must come before initView, because findViewById only finds children that inflate has
     * added to this layout; setListener needs the fields that initView fills.
     */
    public ChatTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.mcloud_im_pubsub_room_chat_compose_widget, this);
        initView();
        setListener();
    }

    private void setListener() {
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the untrimmed text, so a single space enables sending, and onSend
                // then receives an empty string after trim.
                updateButtonStatus(TextUtils.isEmpty(s.toString()) ? true : false);
            }
        });
        mSendButton.setOnClickListener(this);
        mSwitchMenu.setOnClickListener(this);
        mEditText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the edit field still handles
                // focus and cursor placement itself.
                return false;
            }
        });
    }

    private void updateButtonStatus(boolean isEmpty) {
        // An empty field gives a disabled button with the gray-named background; any text gives an
        // enabled button with the green-named one.
        mSendButton.setEnabled(!isEmpty);
        mSendButton.setBackgroundResource(isEmpty?R.drawable.mcloud_im_compose_send_gray_back:R.drawable.mcloud_im_compose_send_green_back);
    }

    private void initView() {
        mEditText = (IMEditText) findViewById(R.id.et_compose);
        mSendButton = (TextView) findViewById(R.id.tv_send);
        mSwitchMenu = (ImageView) findViewById(R.id.iv_menu);
    }

    public void setComposeCallback(ComposeCallback composeCallback) {
        mComposeCallback = composeCallback;
    }

    public void setEventSwitchMenuCallback(boolean isHasMenu,EventSwitchMenuCallback mEventCallback) {
        this.mEventCallback = mEventCallback;
        // Passing false leaves the icon's current visibility unchanged rather than hiding it.
        if(isHasMenu){
            mSwitchMenu.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the send button and the menu icon, so the view id decides which
        // action runs.
        int viewId = view.getId();
        if (viewId == R.id.tv_send) {
            sendTextMessage();
        }else if (viewId == R.id.iv_menu){
            //键盘收起时候事件
            closeSoftKeyboard();
            mEventCallback.onDoneEvent();
        }

    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage() {
        // Nothing is sent unless a callback is set, the button is enabled and the text is
        // non-empty.
        if (mComposeCallback != null && mSendButton.isEnabled() && !TextUtils.isEmpty(mEditText.getText().toString())) {
            mComposeCallback.onSend(mEditText.getText().toString().trim());
        }
        // The field is cleared even when nothing was sent, and clearing fires the text watcher,
        // which disables the send button again.
        mEditText.getText().clear();
    }

    public interface ComposeCallback {
        void onSend(String message);
    }

    public interface EventSwitchMenuCallback{
        void onDoneEvent();
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeyboard() {
        // The input method service is looked up on every call, and the keyboard is hidden using
        // the edit field's window token with no flags.
        imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

}
