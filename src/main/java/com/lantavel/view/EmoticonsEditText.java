/*
 * Keeps picture spans over emoji codes in the input in step with its text: after each edit,
 * afterTextChanged rescans the whole Editable. Spans whose covered text is no longer a known code
 * are removed first. Then each pattern match that the face map gives a nonzero resource, and that
 * has no span yet, gets an ImageSpan. Only spans change and the characters stay, so getText still
 * returns the codes.
 */
package com.lantavel.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiConstants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;

import java.util.regex.Matcher;

/**
 * The chat input: emoji codes such as "[smile]" that the emoji table knows are shown as their
 * pictures while the text itself keeps the codes.
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        // The one-argument constructor goes through the two-argument one, so either way the input
        // gets the watcher.
        this(context, null);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spans are set or removed here and no character is changed.
                showEmoticons(s);
            }
        });
    }

    private void showEmoticons(Editable text) {
        // For example, deleting the "]" of "[smile]" leaves its span over "[smile", which the map
        // does not know, so that span is dropped.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            String code = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            Integer codeId = EmojiManager.mFaceMap.get(code);
            // A missing id and an id of 0 both count as an unknown code.
            if (codeId == null || codeId == 0) {
                text.removeSpan(span);
            }
        }
        Matcher matcher = EmojiConstants.Sina_Patten.matcher(text);
        while (matcher.find()) {
            Integer resId = EmojiManager.mFaceMap.get(matcher.group());
            // Skipping matches that already carry a span keeps one picture per code; without it
            // every edit would stack another ImageSpan over each code.
            if (resId == null || resId == 0
                    || text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            // With exclusive-exclusive bounds, text typed right before or after a code does not
            // join its span.
            text.setSpan(new ImageSpan(getContext(), resId), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
