package com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;

/**
 * EditText that treats a bracketed face token as one character when deleting.
 */
public class IMEditText extends EditText {
    public IMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听删除按钮，删除一个字符串
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            int selection = getSelectionStart();
            String text = getText().toString();
            // The substring is the single character just before the caret, so it equals "]" only
            // when the caret sits right after a "]".
            if (selection > 0) {
                text = text.substring(selection - 1, selection);
                if ("]".equals(text)) {
                    // The token starts at the last "[" before the caret.
                    int index = this.getText().toString().lastIndexOf("[", selection - 1);
                    if (index >= 0) {
                        String deleteStr = this.getText().toString().substring(index, selection);
                        Integer integer = EmojiManager.mFaceMap.get(deleteStr);
                        // The token is removed only if it is a known face with a non-zero id.
                        // Otherwise the default single-character delete runs.
                        if (integer != null && integer != 0) {
                            this.getText().delete(index, selection);
                            // Returning true consumes the key, so the default delete does not also
                            // remove a character.
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
