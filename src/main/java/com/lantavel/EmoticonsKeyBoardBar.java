/*
 * Builds the chat input bar from one inflated layout and routes its actions to a
 * KeyBoardBarViewListener. Typed text goes out through the send button, which afterTextChanged
 * shows in place of "+" while the field holds text. Emoji codes are inserted at the cursor, while
 * other emoticon types are handed to the listener as they are. The emoji grid and the "+" panel
 * share one footer; togglePanel shows one, switches between them or hides the footer. For message
 * selection, changeToMoreFunctionModel and changeToChatModel swap the whole bottom view with the
 * selection row and back.
 */
package com.lantavel;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiConstants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;
import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.entity.EmoticonType;
import com.huawei.hae.mcloud.im.api.entity.LocalEmojiType;
import com.lantavel.view.AutoHeightLayout;
import com.lantavel.view.EmoticonsEditText;
import com.lantavel.view.R;
import com.lantavel.view.voice.AudioRecordButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of single and group chats, at the bottom of the chat screen: text with emoji, a
 * hold-to-talk button in place of the text, the emoji panel (codes go into the text, animated
 * faces are sent at once) and the "+" panel (pictures and videos, small video). The send button
 * replaces "+" while there is text. While messages are being selected the bar gives way to the
 * selection row.
 */
public class EmoticonsKeyBoardBar extends AutoHeightLayout implements TextWatcher {
    private final EmoticonsEditText editText;
    private final AudioRecordButton voiceButton;
    private final ImageView voiceOrTextButton;
    private final ImageView multimediaButton;
    private final Button sendButton;
    private final GridView emoticonsGrid;
    private final View moreFunctionPanel;
    /**
     * Filled on the first opening of the emoji panel; a grid position is an index into this list.
     */
    private final List<EmoticonBean> emoticons = new ArrayList<EmoticonBean>();
    /**
     * May be null; every use below checks it, so actions before it is set do nothing.
     */
    private KeyBoardBarViewListener listener;

    public EmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mcloud_im_emoticons_keyboard_bar, this);
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        voiceButton = (AudioRecordButton) findViewById(R.id.btn_voice);
        voiceOrTextButton = (ImageView) findViewById(R.id.btn_voice_or_text);
        multimediaButton = (ImageView) findViewById(R.id.btn_multimedia);
        sendButton = (Button) findViewById(R.id.btn_send);
        emoticonsGrid = (GridView) findViewById(R.id.gv_emoticons);
        moreFunctionPanel = findViewById(R.id.ly_more_function);
        // Registers the footer holding both panels with the base layout, which the show and hide
        // calls below act on.
        setAutoHeightLayoutView(findViewById(R.id.ly_foot_func));
        setListeners();
    }

    private void setListeners() {
        editText.addTextChangedListener(this);
        voiceOrTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next mode follows from the voice button's current visibility, so each tap
                // flips between voice and text.
                boolean toVoice = voiceButton.getVisibility() != View.VISIBLE;
                hideAutoView();
                voiceButton.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                editText.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                // The icon shows the mode a tap switches to.
                voiceOrTextButton.setImageResource(toVoice ? R.drawable.mcloud_im_indicator_close
                        : R.drawable.mcloud_im_voice_button_normal);
            }
        });
        findViewById(R.id.btn_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emoticonsGrid);
            }
        });
        multimediaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(moreFunctionPanel);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Text made only of blanks is not sent, but text that is sent keeps its blanks.
                // The field is cleared only after handing the text on, so with no listener the
                // draft stays.
                if (!TextUtils.isEmpty(content.trim()) && listener != null) {
                    listener.onSendText(content);
                    editText.setText("");
                }
            }
        });
        findViewById(R.id.btn_pick_picture).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the picker opens, so it is not left open when the
                // user returns.
                hideAutoView();
                if (listener != null) {
                    listener.onPickPictures();
                }
            }
        });
        findViewById(R.id.btn_small_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAutoView();
                if (listener != null) {
                    listener.onRecordSmallVideo();
                }
            }
        });
        emoticonsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmoticonBean bean = emoticons.get(position);
                // Plain emoji are inserted at the cursor as codes; getSelectionStart returns -1
                // without a cursor, and Math.max then inserts at the start.
                if (bean.getEmoticonType() == EmoticonType.NOMAL) {
                    editText.getText().insert(Math.max(0, editText.getSelectionStart()), bean.getContent());
                } else if (listener != null) {
                    listener.onSendLocalGif(bean);
                }
            }
        });
    }

    /** Shows the emoji or "+" panel, or hides it when it is the one showing. */
    private void togglePanel(View panel) {
        // Tapping the button of the panel that is showing hides the footer; the other button
        // switches panels without hiding it.
        boolean shown = isAutoViewShown() && panel.getVisibility() == View.VISIBLE;
        if (shown) {
            hideAutoView();
            return;
        }
        if (panel == emoticonsGrid) {
            // Loaded before showing so that the grid has its adapter on first display.
            loadEmoticons();
        }
        emoticonsGrid.setVisibility(panel == emoticonsGrid ? View.VISIBLE : View.GONE);
        moreFunctionPanel.setVisibility(panel == moreFunctionPanel ? View.VISIBLE : View.GONE);
        showAutoView();
    }

    private void loadEmoticons() {
        // Loads only once; the list is never cleared here, so later openings reuse it.
        if (!emoticons.isEmpty()) {
            return;
        }
        // The grid order follows the order of LocalEmojiType's values.
        for (LocalEmojiType type : LocalEmojiType.values()) {
            emoticons.addAll(EmojiManager.getFacesByType(getContext(), type));
        }
        emoticonsGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emoticons.size();
            }

            @Override
            public Object getItem(int position) {
                return emoticons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled ImageView when it has one, and otherwise makes a new one.
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = EmoticonsUtils.dip2px(getContext(), 40);
                icon.setLayoutParams(new GridView.LayoutParams(size, size));
                // getIconUri is expected to hold a drawable id as decimal text; anything else
                // makes parseInt throw.
                icon.setImageResource(Integer.parseInt(emoticons.get(position).getIconUri()));
                return icon;
            }
        });
    }

    public void setKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        this.listener = listener;
        // setFilters replaces any earlier filters, so the length limit from EmojiConstants.maxLen
        // is the only filter on the field, and it holds the listener passed here.
        editText.setFilters(new InputFilter[]{new LengthFilter(EmojiConstants.maxLen, listener)});
    }

    /** The voice button and where its recordings go. */
    public AudioRecordButton getAudioRecordButton() {
        return voiceButton;
    }

    public EmoticonsEditText getEmoticonsEditText() {
        return editText;
    }

    public void setEditTextContent(String content) {
        editText.setText(content);
        // Puts the cursor at the end of the restored text.
        editText.setSelection(editText.getText().length());
    }

    public void setOnEditTextFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    public void showSoftKeyboard() {
        // Closes the footer and leaves voice mode, so the keyboard opens over a visible text
        // field.
        hideAutoView();
        voiceButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        EmoticonsUtils.openSoftKeyboard(editText);
    }

    /** Lets the user write (true), or shuts the bar off, as in a group the user has left (false). */
    public void changeBottomViewStatus(boolean enabled) {
        hideAutoView();
        // The same set of views is turned on or off, so a disabled bar has no way left to write or
        // send.
        for (View view : new View[]{editText, voiceButton, voiceOrTextButton, multimediaButton, sendButton,
                findViewById(R.id.btn_face)}) {
            view.setEnabled(enabled);
        }
        if (!enabled) {
            // Disabling also drops the draft, which in turn hides the send button through
            // afterTextChanged.
            editText.setText("");
        }
    }

    /** True while the panel or the keyboard covers the messages. */
    public boolean isNeedHideAutoView() {
        return isAutoViewShown() || editText.hasFocus();
    }

    /** The selection row takes the bar's place. */
    public void changeToMoreFunctionModel() {
        initMoreFunctionView();
        // Swaps only when the row is not attached yet, since adding a view that already has a
        // parent throws.
        if (moreFunctionView.getParent() == null) {
            hideAutoView();
            removeView(bottomView);
            addView(moreFunctionView);
        }
    }

    public void changeToChatModel() {
        // Swaps back only when the row is attached to this bar, so calling it in chat mode changes
        // nothing.
        if (moreFunctionView != null && moreFunctionView.getParent() == this) {
            removeView(moreFunctionView);
            addView(bottomView);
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
        // Send and "+" share one slot: an empty field shows "+", any text shows send.
        boolean empty = TextUtils.isEmpty(s);
        sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        multimediaButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
