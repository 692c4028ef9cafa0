/*
 * Lets the user edit one contact's remark (note name), which is saved in the background when the
 * finish button is tapped. The contact arrives as the serializable "contact" extra, and the
 * activity closes if it is missing. As the text changes, afterTextChanged caps its length, shows
 * or hides the clear button, and enables the finish button only when the text differs from the
 * stored note name. handleRemarks compares the trimmed input with the old note or display name,
 * updates the contact and its index letter, hands it to setRemarks, then always finishes.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.PinYinUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

/**
 * 设置好友备注界面
 */
public class ContactSetRemarksActivity extends AbstractIMActivity implements TextWatcher {
    /**
     * Clear button beside the input; afterTextChanged shows it only while the input holds text.
     */
    private ImageView delRemarks;
    private EditText mRemarks;
    /**
     * Contact from the launching intent; handleRemarks edits it in place before passing it to
     * setRemarks.
     */
    private Contact mContact;
    private TextView saveTv;//完成所在的View
    private String oldStr;//备注修改之前原来的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_contact_remarks_layout);
        setImmersiveMode();
        processIntent();
        // processIntent only calls finish(), which does not stop onCreate, so this return keeps
        // initView from using a null contact.
        if (mContact == null) {
            return;
        }
        initView();
    }

    private void processIntent() {

        mContact = (Contact) getIntent().getSerializableExtra("contact");
        if (mContact == null) {
            finish();
        }
    }

    private void setHeader() {
        showBackButton(true);
        tvTitle.setText(R.string.mcloud_im_setting);
        saveTv.setText(R.string.mcloud_im_setting_sound_finish);
        saveTv.setTextColor(getResources().getColor(R.color.mcloud_im_unsure_btn_textcolor));
        saveTv.setClickable(false);
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        saveTv = (TextView) findViewById(R.id.right_function);
    }

    @Override
    protected void setHeaderListener() {
        super.setHeaderListener();
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRemarks();
            }
        });
    }

    private void initView() {
        initTitleView();
        delRemarks = (ImageView) findViewById(R.id.del_remarks);
        mRemarks = (EditText) findViewById(R.id.set_remarks);
        delRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTv.setTextColor(getResources().getColor(R.color.mcloud_im_unsure_btn_textcolor));
                // Clearing fires afterTextChanged, which then sets the finish button's final
                // colour and clickability from the empty text.
                mRemarks.setText("");
            }
        });
        // The watcher is added before the text is filled, so filling it runs afterTextChanged
        // once: an existing note name leaves the finish button disabled, while a display name
        // shown instead differs from the empty note and enables it.
        mRemarks.addTextChangedListener(this);
        if (!TextUtils.isEmpty(mContact.getNoteName())) {
            mRemarks.setText(mContact.getNoteName());
            mRemarks.setSelection(mContact.getNoteName().length());
        } else {
            String name = mContact.getName(MCloudIMApplicationHolder.getInstance().isZh());
            mRemarks.setText(name);
            mRemarks.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());
        }
    }

    private void initTitleView() {
        initHeader();
        setHeader();
    }


    private void handleRemarks() {
        String noteName = mRemarks.getText().toString().trim();
        String localName = PinYinUtils.getFirstSpell(noteName);
        // An empty remark clears the note name and takes the index letter from the account
        // instead.
        if (TextUtils.isEmpty(noteName)) {
            localName = PinYinUtils.getFirstSpell(mContact.getW3account());
            noteName = "";
        }

        String oldNoteName = mContact.getNoteName();
        // Without a stored note the input is compared with the display name, so saving the
        // prefilled name creates no note; e.g. name "Li Lei" and input "li lei" match ignoring
        // case and nothing is sent.
        if (TextUtils.isEmpty(oldNoteName)) {
            if (!noteName.equalsIgnoreCase(mContact.getName(MCloudIMApplicationHolder.getInstance().isZh()))) {
                mContact.setNoteName(noteName);
                // If no first spelling can be derived, the contact keeps its current letter.
                mContact.setLetter(TextUtils.isEmpty(localName) ? mContact.getLetter() : localName);
                setRemarks(mContact);
            }
        } else {
            if (!noteName.equalsIgnoreCase(mContact.getNoteName())) {
                mContact.setNoteName(noteName);
                mContact.setLetter(TextUtils.isEmpty(localName) ? mContact.getLetter() : localName);
                setRemarks(mContact);
            }
        }
        // The activity closes whether or not anything changed; the update runs afterwards on the
        // thread pool, and failures are only logged.
        finish();
    }


    public void setRemarks(final Contact contact) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ContactApiFacade.getInstance().updateRemarks(contact);
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG,"error: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Keeps the text from before each edit so afterTextChanged can roll back input that grows
        // too long.
        oldStr = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            delRemarks.setVisibility(View.VISIBLE);
        } else {
            delRemarks.setVisibility(View.GONE);
        }
        String str = editable.toString();
        // Above 40 as counted by HandleTextUtil.getStrLength, the earlier text is restored with
        // the cursor at its end and a toast is shown; the restoring setText runs this watcher
        // again.
        if (HandleTextUtil.getStrLength(str) > 40) {
            mRemarks.setText(oldStr);
            mRemarks.setSelection(mRemarks.getText().toString().length());
            ToastUtil.showToast(this, getResources().getString(R.string.mcloud_im_remarks_mast_chat));
        } else if (str.equalsIgnoreCase(mContact.getNoteName())) {
            saveTv.setTextColor(getResources().getColor(R.color.mcloud_im_unsure_btn_textcolor));
            saveTv.setClickable(false);
        } else {
            saveTv.setClickable(true);
            saveTv.setTextColor(getResources().getColor(R.color.mcloud_im_sure_btn_textcolor));
        }
    }
}
