/*
 * Holds one subscription node's details for the chat lists, and derives three values for them: the
 * node id as its key, a one-letter index for grouping by name, and a URL-decoded icon address.
 * Most members are plain accessors. The index letter is worked out on first read and then cached
 * in the letter field, so it depends on the node name being set before getLetter is first called.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.PinYinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Pubsub extends AbstractTalker{
    private static final long serialVersionUID = -1546458710397020762L;
    private String nodeId;      //服务号ID
    private String qrcodeSmallUrl;      //二维码url缩略图
    private String qrcodeBigUrl;        // 二维码大图
    private String nodeIcon = "";        //图标url
    private String isRequired;        
    private String systemVersion;
    /**
     * Starts true, so a node counts as subscribed until setIsSubscribe(false) is called.
     */
    private boolean isSubscribe = true;
    private String nodeName;
    private int attentionAll;
    private String isOfficial;
    private String letter;
    private String menu;
    private String description;


    public boolean getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getQrcodeSmallUrl() {
        return qrcodeSmallUrl;
    }

    public String getQrcodeBigUrl() {
        return qrcodeBigUrl;
    }

    public String getNodeIcon() {
        return nodeIcon;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getAttentionAll() {
        return attentionAll;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number returns false.
     */
    public boolean isAttentionAll() {
        return attentionAll == 1;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    /**
     * Caches its result in letter, so a later setNodeName does not change it unless letter is
     * cleared to empty or null first.
     */
    public String getLetter() {
        if (TextUtils.isEmpty(letter)) {
            String fullSpell = PinYinUtils.getFirstSpell(getNodeName());
            // An empty first spell falls through to "#" rather than reaching toUpperCase.
            if(TextUtils.isEmpty(fullSpell)){
                fullSpell = "#";
            }else{
                fullSpell = fullSpell.toUpperCase();
            }
            // The pattern must match the whole string, so only one A–Z character is kept: "z"
            // becomes "Z", while "AB" or "1" become "#".
            if (fullSpell.matches("[A-Z]")) {
                letter = fullSpell;
            }else{
                letter = "#";
            }
        }
        return letter;
    }

    public String getMenu() {
        return menu;
    }

    public String getDescription() {
        return description;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setQrcodeSmallUrl(String qrcodeSmallUrl) {
        this.qrcodeSmallUrl = qrcodeSmallUrl;
    }

    public void setQrcodeBigUrl(String qrcodeBigUrl) {
        this.qrcodeBigUrl = qrcodeBigUrl;
    }

    public void setNodeIcon(String nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setAttentionAll(int attentionAll) {
        this.attentionAll = attentionAll;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getKey() {
        return nodeId;
    }

    @Override
    public String getName(boolean isChinese) {
        return nodeName;
    }

    @Override
    public String getPicUrl(Context context, boolean isUniportal) {
        String picUrl = "";
        if (!TextUtils.isEmpty(nodeIcon)) {
            // If decoding throws, the method returns null rather than "", because picUrl is
            // cleared before the try.
            picUrl = null;
            try {
                picUrl = URLDecoder.decode(nodeIcon, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return picUrl;
    }
    
}
