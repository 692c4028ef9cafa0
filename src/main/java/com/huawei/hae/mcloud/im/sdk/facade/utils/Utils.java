/*
 * Static helpers for the IM screens: extension and path handling for photos and videos, per-user
 * directories taken from the current login's environment and user, JSON bodies for sharing a
 * public-account card or one news article, QR-code parsing that opens a room-join screen, contact
 * sorting, message lookup and dp/px conversion. The class keeps no state between calls. getPicDir,
 * getFileVideoDir and getVideoSaveFile read the login from MCloudIMApplicationHolder each time
 * they run, so their result follows whoever is logged in at that moment. buildMsg is the entry
 * point for news sharing and passes its work to the two private builders at the end of the file.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.Config;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomSelfJoinActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SmoothImageView;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Returns the text after the last dot. A trailing ".png.png" is stripped first. If the rest
     * has no dot, or its last segment is neither three characters long nor "jpeg" in any case, the
     * result is "png". Otherwise the stripped name's own extension is used, so "a.jpg.png.png"
     * gives "jpg" and "a.photo.png.png" gives "png". A name with no dot returns the whole name,
     * and because split drops trailing empty strings, "abc." returns "abc".
     */
    public static String getExtensionName(String filename) {
        // 对拍照等出现的图片格式兼容进行处理
        if (filename.endsWith(".png.png")) {
            filename = filename.substring(0, filename.length() - ".png.png".length());
            if (!filename.contains(".")) {
                return "png";
            }
            String[] split = filename.split("\\.");
            String single = split[split.length - 1];
            if (single.length() != 3 && !"Jpeg".equalsIgnoreCase(single)) {
                return "png";
            }
        }
        // From here on, filename is the stripped name when the double-png branch fell through.
        String[] split = filename.split("\\.");
        int length = split.length;
        return split[length - 1];
    }

    /**
     * The nodeParent field is always empty. Any failure while building is logged and the method
     * returns null, so callers must handle a null body.
     */
    public static String createPubsubCardMsgBody(Pubsub mPubsub) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nodeId", mPubsub.getNodeId());
            jsonObject.put("nodeName", mPubsub.getNodeName());
            jsonObject.put("nodeParent", "");
            jsonObject.put("nodePicUrl", mPubsub.getNodeIcon());
            jsonObject.put("description", mPubsub.getDescription());
            jsonObject.put("qrcodeBigUrl", mPubsub.getQrcodeBigUrl());
            return jsonObject.toString();
        } catch (Exception e) {
            LogTools.getInstance().e("createPubsubCardMsgBody", "发送公众号名片消息，生成消息的内容时报错", e);
            return null;
        }
    }

    /**
     * Makes sure the per-user video directory exists, then returns a path named by the current
     * millisecond time plus ".mp4". The file itself is not created. If mkdirs fails, the failure
     * is only logged and the path is still returned, and two calls in the same millisecond give
     * the same name.
     */
    public static String getVideoSaveFile() {
        String fileDir = getFileVideoDir();
        File file = new File(fileDir);
        if (!checkFile(file)) {
            boolean isSuccess = false;
            try {
                isSuccess = file.mkdirs();
            } catch (SecurityException se) {
                Log.e("Exception throw while Making file");
            }
            if (!isSuccess) {
                Log.e("Make dir error");
            }
        }
        return fileDir + File.separator + System.currentTimeMillis() + ".mp4";
    }

    /**
     * An existing empty file counts as unusable, while an existing readable directory passes
     * whatever its contents.
     */
    public static boolean checkFile(File file) {
        return file != null && file.exists()
                && file.canRead() && (
                file.isDirectory()
                        || (file.isFile() && file.length() > 0)
        );
    }

    /**
     * The calls run in the order stop, reset, release inside one try, so an exception from stop
     * (for example in a state that does not allow it) skips reset and release; it is only logged.
     */
    public static void releaseMediaPlayer(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
            } catch (Exception e) {
                LogTools.getInstance().e("releaseMediaPlayer", "e: " + e.getMessage());
            }
        }
    }

    /**
     * Returns null when Camera.open throws, and the exception is swallowed, so every caller has to
     * null-check before use.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Decodes percent-encoding as UTF-8; URLDecoder also turns '+' into a space, so "a%20b+c"
     * becomes "a b c". A null input is returned as null, and on an encoding error the input comes
     * back unchanged.
     */
    public static String decodeImageUrl(String picUrl) {
        try {
            if (picUrl != null) {
                picUrl = URLDecoder.decode(picUrl, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }

        return picUrl;
    }

    public static String getPicDir() {
        String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        String env = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv();
        return Config.getFileDir(env, currentUser);
    }

    public static String getFileVideoDir() {
        final String env = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv();
        String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        return Config.getVideoDir(env, currentUser);
    }


    /**
     * Sorts the list in place by each contact's index letter, with "#" placed after every other
     * letter. For example, letters ["#","B","A"] become ["A","B","#"]. Collections.sort is stable,
     * so contacts with equal letters keep their input order.
     */
    public static void sortContactModel(List<ContactModel> mSortList) {
        Collections.sort(mSortList, new Comparator<ContactModel>() {
            @Override
            public int compare(ContactModel lhs, ContactModel rhs) {
                // Equality is tested first so two "#" entries compare as 0 rather than -1, which
                // keeps the comparator consistent.
                if (lhs.getContact().getLetter().equals(rhs.getContact().getLetter())) {
                    return 0;
                } else if (rhs.getContact().getLetter().equals("#")) {
                    return -1;
                } else if (lhs.getContact().getLetter().equals("#")) {
                    return 1;
                }
                return lhs.getContact().getLetter().compareTo(rhs.getContact().getLetter());
            }
        });
    }

    public static void handleScanResult(String result, Context context) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(context, R.string.qrcode_scan_err, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context,RoomSelfJoinActivity.class);
            if (!result.startsWith("McloudIM")) {
                intent.putExtra("scan_result", result);
                LogTools.getInstance().e("QRCodeScan", "扫描的结果   " + result);
            } else {
                String roomName = "";
                String serviceName = "";
                String[] split = result.split("\\?");
                if (split.length < 2) {
                    Toast.makeText(context, R.string.qrcode_scan_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] params = split[1].split("&");
                String[] param1 = params[0].split("=");
                // split always returns at least one element, so params[0] is safe before this
                // check; a query with only one pair is rejected here.
                if (params.length < 2 || param1.length < 2) {
                    Toast.makeText(context, R.string.qrcode_scan_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (param1[0].equals("roomId")) {
                   roomName = param1[1];
                } else {
                    serviceName = param1[1];
                }
                String[] param2 = params[1].split("=");
                if (param2.length < 2) {
                    Toast.makeText(context, R.string.qrcode_scan_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (param2[0].equals("roomId")) {
                    roomName = param2[1];
                } else {
                    serviceName = param2[1];
                }
                intent.putExtra("roomName", roomName);
                intent.putExtra("serviceName", serviceName);
            }

            context.startActivity(intent);
        }
    }


    /**
     * Never returns null; null or empty input gives a new empty list.
     */
    public static List<ContactModel> contactToContactModel(List<Contact> contacts) {
        List<ContactModel> contactModels = new ArrayList<ContactModel>();

        if (contacts == null || contacts.isEmpty()) {
            return contactModels;
        }

        for (Contact contact : contacts) {
            contactModels.add(new ContactModel(contact));
        }
        return contactModels;
    }

    /**
     * 根据消息ID查找消息在列表中的索引，未找到返回-1
     */
    public static int getPosition(List<AbstractDisplayMessage> source, String msgId) {
        int position = -1;
        int size = source.size();
        for (int index = 0; index < size; index++) {
            // Matching ignores case and stops at the first hit, so with duplicate IDs the lowest
            // index is returned; a null msgId matches nothing and gives -1.
            if (source.get(index).getMessage().getMessageId().equalsIgnoreCase(msgId)) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal resource id for status_bar_height by reflection, then
            // converts it to pixels with the caller's resources. Any failure along this chain is
            // logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LogTools.getInstance().e(SmoothImageView.class.getSimpleName(), e.getMessage(), e);
        }
        return statusBarHeight;
    }

    /**
     * 检测三种情况
     * 1、网络状态
     * 2、是否被踢
     * 3、xmpp是否登陆
     */
    public static boolean checkNetworkState(Context context) {
        // The checks run in a fixed order and stop at the first failure, which shows that check's
        // own toast. Only when all three pass is true returned.
        boolean result = false;
        if (!NetWorkStateUtil.checkNetworkState(context)) {
            ToastUtil.showToast(context, R.string.mcloud_im_muc_room_create_fail);
        } else if (MCloudIMApplicationHolder.getInstance().isUserKicked()) {
            ToastUtil.showToast(context, R.string.mcloud_im_muc_member_open_fail);
        } else if (!MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
            ToastUtil.showToast(context, R.string.mcloud_im_contact_action_fail_xmpp_not_connected);
        } else {
            result = true;
        }
        return result;
    }


    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 3.0,
        // 100px gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: at density 1.5, 11dp gives 16.5 + 0.5, which
        // becomes 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据原始的消息构造分享的公众号新闻
     */
    public static String buildMsg(Pubsub pubsub, PubsubNewsMessage pubsubNewsMessage, PubsubNewsItem newsItem) throws Exception {
        // ArticleCount is fixed at 1 to match the single-entry Articles array. CreateTime is the
        // time of sharing, not the original message's time. The method throws if the shared
        // article is missing from the original body.
        JSONObject msgObject = new JSONObject();
        msgObject.put("MsgId", pubsubNewsMessage.getMessage().getMessageId());
        msgObject.put("ArticleCount", 1);
        msgObject.put("LayoutType", pubsubNewsMessage.getLayoutType());
        msgObject.put("MsgType", "news");
        msgObject.put("CreateTime", System.currentTimeMillis());

        msgObject.put("Articles", getNewsMsg(pubsubNewsMessage, newsItem));
        msgObject.put("src", getSrcInformation(pubsub));
        return msgObject.toString();
    }

    /**
     * 获取单条新闻消息
     */
    private static JSONArray getNewsMsg(PubsubNewsMessage pubsubNewsMessage, PubsubNewsItem newsItem) throws Exception {
        // The body must be a JSON array of objects that each hold an "item" object, or
        // getJSONObject throws. Each PicLink is URL-decoded before a case-insensitive comparison
        // with the shared item's link. The whole matching entry, not just its item, is copied into
        // the new array.
        String body = pubsubNewsMessage.getMessage().getBody();
        JSONArray newsArray = new JSONArray(body);
        JSONObject news = null;
        int length = newsArray.length();
        for (int index = 0; index < length; index++) {
            JSONObject jsonObject = newsArray.getJSONObject(index);
            JSONObject item = jsonObject.getJSONObject("item");
            String oldLink = item.optString("PicLink");
            if (!TextUtils.isEmpty(oldLink)) {
                oldLink = URLDecoder.decode(oldLink, "UTF-8");
            }
            if (newsItem.getLink().equalsIgnoreCase(oldLink)) {
                news = jsonObject;
                break;
            }
        }
        if (news == null) {
            throw new JSONException("没有找到 分享的新闻");
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(news);
        return jsonArray;
    }

    /**
     * 获取src信息
     */
    private static JSONObject getSrcInformation(Pubsub pubsub) throws JSONException {
        // srcAppName is a fixed value. The category id and name come from the public account node.
        JSONObject srcObject = new JSONObject();
        srcObject.put("srcAppName", "HAE");
        srcObject.put("srcCateId", pubsub.getNodeId());
        srcObject.put("srcCateName", pubsub.getNodeName());
        return srcObject;
    }
}
