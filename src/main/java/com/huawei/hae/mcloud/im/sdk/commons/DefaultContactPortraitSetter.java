/*
 * Loads a contact's portrait into an ImageView. It gets the URL from the contact info getter
 * registered on MCloudIMApplicationHolder, shows the default person icon, then lets Universal
 * Image Loader fill in the image. The view's tag records the account, so a repeat call for the
 * same account on the same view skips the reload.
 */
package com.huawei.hae.mcloud.im.sdk.commons;

import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactPortraitSetter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultContactPortraitSetter implements IContactPortraitSetter {

    @Override
    public void setContactPortrait(String pW3Account, ImageView img) {
        // Lowercasing makes the tag comparison ignore case. For example, "ABC" becomes "abc" and
        // matches a tag of "abc".
        if(!TextUtils.isEmpty(pW3Account))  pW3Account = pW3Account.toLowerCase();
        String url = MCloudIMApplicationHolder.getInstance().getContactInfoGetter().getContactPortraitUrl(img.getContext().getApplicationContext(),
                pW3Account);
        // The URL is looked up even when no reload follows.
        if (isNeedReload(pW3Account, img)) {
            img.setTag(pW3Account);
            img.setImageResource(R.drawable.mcloud_im_contact_person_default_icon);
            ImageLoader.getInstance().displayImage(url, img,
                    DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
        }
    }

    /**
     * Returns false only when the tag is a non-empty string equal to the account. A null tag or a
     * null account always reloads.
     */
    protected static boolean isNeedReload(String pW3Account, ImageView img) {
        Object tagTmp = img.getTag();
        boolean isNeedReload = true;
        if ((tagTmp != null && pW3Account != null)
                && ((String) tagTmp).length() != 0
                && pW3Account.equals(tagTmp)) {
            isNeedReload = false;
        }
        return isNeedReload;
    }

}
