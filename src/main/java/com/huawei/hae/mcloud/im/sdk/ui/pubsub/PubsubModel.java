/*
 * Wraps a Pubsub with its node name and a one-character sort letter built from the first spelling
 * of that name. The letter is kept only if it is a single A–Z character; otherwise it is "#".
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.PinYinUtils;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;

public class PubsubModel {

    private String name;
    private Pubsub pubsub;
    private String sortLetter;

    public PubsubModel(Pubsub pubsub) {
        updatePubsubEvent(pubsub);
    }

    public void updatePubsubEvent(Pubsub pubsub) {
        this.pubsub = pubsub;
        this.name = pubsub.getNodeName();
        String pinyin = PinYinUtils.getFirstSpell(pubsub.getNodeName());
        if (TextUtils.isEmpty(pinyin))
            pinyin = "#";
        else
            pinyin = pinyin.toUpperCase();
        // matches() must cover the whole string, so a two-letter result such as "AB" becomes "#".
        // A single "x" becomes "X".
        if (pinyin.matches("[A-Z]")) {
            this.sortLetter = pinyin;
        } else {
            this.sortLetter = "#";
        }
    }

    public String getSortLetter(){
        return sortLetter;
    }

    public String getName() {
        return name;
    }

    public Pubsub getPubsub() {
        return pubsub;
    }


}
