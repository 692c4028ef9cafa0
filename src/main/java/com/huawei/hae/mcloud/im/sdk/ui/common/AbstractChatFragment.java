/*
 * Wires the chat room's EmoticonsKeyBoardBar once in initChatBottomInputView and routes its
 * events. Text and animated faces go straight to the MessageSenderApiFacade taken from the
 * presenter, and voice files go to it when recording finishes. Pictures and small videos are
 * picked in another activity, whose result returns through onActivityResult to the presenter. The
 * presenter also takes audio focus when recording starts and gives it back however the recording
 * ends. Subclasses reach the sends through onSendTextMessage and onSendLocalGifMessage, and can
 * override the TextWatcher methods because the fragment watches the edit text itself.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageSenderApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.image.selector.MultisImageSelectorActivity;
import com.huawei.hae.mcloud.im.sdk.ui.video.VideoRecordActivity;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;
import com.lantavel.EmoticonsKeyBoardBar;
import com.lantavel.KeyBoardBarViewListener;
import com.lantavel.view.voice.AudioRecordButton;

import java.io.File;

/**
 * Single and group chats: the input bar at the bottom of the chat room, and sending what it
 * gives: text and emoji, animated faces, voice, pictures and videos from the picker, and small
 * videos from the recorder.
 */
public abstract class AbstractChatFragment extends AbstractCommonChatFragment implements TextWatcher {
    /**
     * Request codes for startActivityForResult and the permission request; onActivityResult tells
     * the two activity results apart by them, so they must stay distinct.
     */
    private static final int REQUEST_PICTURES = 1001;
    private static final int REQUEST_SMALL_VIDEO = 1002;
    private static final int REQUEST_AUDIO_PERMISSION = 1004;

    protected EmoticonsKeyBoardBar mEmoticonsKeyBoardBar;
    protected MessageSenderApiFacade messageSenderApiFacade;

    @Override
    protected void initChatBottomInputView() {
        // The bar is looked up in rootView, so rootView must already be inflated when this runs.
        mEmoticonsKeyBoardBar = (EmoticonsKeyBoardBar) rootView.findViewById(R.id.input_bar);
        // The same bar also serves as the superclass's autoHeightLayout.
        autoHeightLayout = mEmoticonsKeyBoardBar;
        // Fetched before any listener is attached, since every send path below goes through it.
        messageSenderApiFacade = presenter.getMessageSender();
        mEmoticonsKeyBoardBar.setOnOperateMoreListener(this);
        mEmoticonsKeyBoardBar.getEmoticonsEditText().addTextChangedListener(this);
        AudioRecordButton voiceButton = mEmoticonsKeyBoardBar.getAudioRecordButton();
        // Voice files go into a "voice" folder in the app's private files directory; mkdirs does
        // nothing when the folder already exists, and its result is not checked.
        File voiceDir = new File(mContext.getFilesDir(), "voice");
        voiceDir.mkdirs();
        voiceButton.setVoiceParentFile(voiceDir);
        voiceButton.setRecordAudioPermissionListener(new AudioRecordButton.RecordAudioPermissionListener() {
            @Override
            public boolean checkAudioPermission() {
                // Returns true at once when RECORD_AUDIO is granted; otherwise it asks for the
                // permission and returns false for this press.
                if (PermissionUtils.checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                    return true;
                }
                PermissionUtils.requestPermission(mContext, REQUEST_AUDIO_PERMISSION,
                        new PermissionUtils.PermissionResultListener() {
                            @Override
                            public void onPermissionResult(int requestCode, boolean granted) {
                                // the next press records
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                return false;
            }
        });
        voiceButton.setRecordStatusListener(new AudioRecordButton.RecordStatusListener() {
            @Override
            public void onRecordFinish(String audioFilePath) {
                // Focus is given back before the file goes to the sender; cancel and too-short
                // also give it back, so each started recording releases focus however it ends.
                presenter.abandonAudioFocus();
                messageSenderApiFacade.sendVoiceMessage(audioFilePath);
            }

            @Override
            public void onRecordStart() {
                presenter.requestAudioFocus();
            }

            @Override
            public void onRecordCancel() {
                presenter.abandonAudioFocus();
            }

            @Override
            public void onRecordTooShort() {
                presenter.abandonAudioFocus();
            }
        });
        setEmoticonsKeyBoardBarListener();
    }

    /** Connects the input bar to this chat; subclasses add their own listeners first. */
    protected void setEmoticonsKeyBoardBarListener() {
        mEmoticonsKeyBoardBar.setKeyBoardBarViewListener(new KeyBoardBarViewListener() {
            @Override
            public void onInputContentOverLength(int maxLength) {
                Toast.makeText(mContext, getString(R.string.mcloud_im_input_too_long, maxLength), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSendText(String text) {
                // Routed through the protected method so subclasses can change how text is sent.
                onSendTextMessage(text);
            }

            @Override
            public void onSendLocalGif(EmoticonBean emoticonBean) {
                onSendLocalGifMessage(emoticonBean);
            }

            @Override
            public void onPickPictures() {
                // The result comes back to onActivityResult under this code.
                startActivityForResult(new Intent(mContext, MultisImageSelectorActivity.class), REQUEST_PICTURES);
            }

            @Override
            public void onRecordSmallVideo() {
                startActivityForResult(new Intent(mContext, VideoRecordActivity.class), REQUEST_SMALL_VIDEO);
            }
        });
    }

    protected void onSendTextMessage(String content) {
        messageSenderApiFacade.sendTextMessage(content);
        // After each send the list scrolls to its bottom so the new message shows.
        scrollToListBottom();
    }

    protected void onSendLocalGifMessage(EmoticonBean emoticonBean) {
        messageSenderApiFacade.sendLocalGifMessage(emoticonBean);
        scrollToListBottom();
    }

    @Override
    protected boolean isNeedHideAutoView() {
        return mEmoticonsKeyBoardBar.isNeedHideAutoView();
    }

    @Override
    protected void changeToOperateMoreMode() {
        // super runs first, then the bar switches its own panel.
        super.changeToOperateMoreMode();
        mEmoticonsKeyBoardBar.changeToMoreFunctionModel();
    }

    @Override
    protected void changeToChatModel() {
        super.changeToChatModel();
        mEmoticonsKeyBoardBar.changeToChatModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or recorder, or an answer with no Intent, sends nothing; super still
        // sees every result first.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICTURES) {
            presenter.sendImageOrLocalVideoMessage(data);
        } else if (requestCode == REQUEST_SMALL_VIDEO) {
            presenter.sendSmallVideoMessage(data);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty here; the fragment is registered above as the edit text's watcher, so subclasses
     * override these to react to typing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
