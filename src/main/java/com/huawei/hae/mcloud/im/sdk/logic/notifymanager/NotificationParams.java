/*
 * Carries one notification's content from MessageNotifyManager to
 * NotificationUtils.sendMessageNotification: ticker and texts, tap PendingIntent, sound and
 * vibration flags, ringtone URI and name, and notification id. Icons are not stored; each getter
 * reads them from MCloudIMApplicationHolder at call time.
 */
package com.huawei.hae.mcloud.im.sdk.logic.notifymanager;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

public class NotificationParams {

    private String ticker = null;
    private String contentTitle = null;
    private String contentText = null;
    private PendingIntent pendingIntent = null;
    /**
     * Stays null unless sound was enabled when built. It is then either the system default
     * notification URI or the stored key_ringUri.
     */
    private Uri keyRingToneUri;
    /**
     * Can be forced to false after being set from settings when notifications arrive within 2000
     * ms.
     */
    private boolean keySound;
    private boolean keyShake;
    /**
     * 0 both by default and for hidden-content notifications, which all share that slot.
     */
    private int id;
    /**
     * Set only when a custom ringtone URI is stored. It may still be null if no key_ringTone
     * setting exists.
     */
    private String keyRingToneStr;

    public NotificationParams() {
    }

    public void addTaskStack(Context context, Class<?> c) {
        TaskStackBuilder.create(context).addParentStack(c);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Read on every call, so later changes in the holder apply to later notifications.
     */
    public int getSmallIcon() {
        return MCloudIMApplicationHolder.getInstance().getAppSmallIcon();
    }

    public int getLargeIcon() {
        return MCloudIMApplicationHolder.getInstance().getAppLargeIcon();
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public Uri getKeyRingToneUri() {
        return keyRingToneUri;
    }

    public void setKeyRingToneUri(Uri keyRingToneUri) {
        this.keyRingToneUri = keyRingToneUri;
    }

    public boolean isKeySound() {
        return keySound;
    }

    public void setKeySound(boolean keySound) {
        this.keySound = keySound;
    }

    public boolean isKeyShake() {
        return keyShake;
    }

    public void setKeyShake(boolean keyShake) {
        this.keyShake = keyShake;
    }

    public String getKeyRingToneStr() {
        return keyRingToneStr;
    }

    public void setKeyRingToneStr(String keyRingToneStr) {
        this.keyRingToneStr = keyRingToneStr;
    }
}
