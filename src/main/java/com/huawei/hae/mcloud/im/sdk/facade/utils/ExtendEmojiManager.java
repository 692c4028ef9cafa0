/*
 * Loads custom emoticon sets from per-emotion folders under the current user's extended face
 * directory into one shared singleton list. initExtendEmoji scans the folders once and keeps those
 * that hold a face.txt. It resets download progress for their ids through the facade, sorts them
 * newest first and builds one EmoticonSetBean per folder. Later calls return the same list until
 * clear empties it. initSingleExtendEmoji(String) puts one more set at the front when no set with
 * that id is present. Each set's beans come from the first line of face.txt, parsed as a JSON
 * array.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.entity.EmoticonSetBean;
import com.huawei.hae.mcloud.im.api.entity.EmoticonType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ExtendEmojiOperateApiFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义表情管理类<br/>
 *
 * @see ExtendEmojiManager#getInstance()
 * @see ExtendEmojiManager#initExtendEmoji(Context)
 * @see ExtendEmojiManager#mExtendEmoticonSetBeans
 * <p/>
 */
public class ExtendEmojiManager {

    private static final String TAG = "ExtendEmojiManager";

    private static ExtendEmojiManager ourInstance = new ExtendEmojiManager();

    /**
     * Public and mutable. initSingleExtendEmoji(String) replaces this reference with a new list,
     * so a list obtained earlier from initExtendEmoji does not see sets added afterwards.
     */
    public List<EmoticonSetBean> mExtendEmoticonSetBeans = new ArrayList<EmoticonSetBean>();

    private ExtendEmojiManager() {

    }

    /**
     * 单例：获取ExtendEmojiManager实例。
     *
     * @return ExtendEmojiManager实例。
     */
    public static ExtendEmojiManager getInstance() {
        return ourInstance;
    }

    /**
     * 初始化自定义表情
     *
     * @param context 上下文
     * @return 自定义表情集合列表
     */
    public synchronized List<EmoticonSetBean> initExtendEmoji(Context context) {
        try {
            // A non-empty list counts as already loaded. An empty one triggers a full rescan on
            // every call.
            if (!mExtendEmoticonSetBeans.isEmpty()) {
                return mExtendEmoticonSetBeans;
            }
            String extendFacePath = FileHelper.getExtendFaceSaveDir();
            File extendFaceDir = new File(extendFacePath);
            // File.list returns null when the directory is missing or is not a directory. That
            // case is handled the same as an empty folder.
            String[] emotionIds = extendFaceDir.list();
            if (null == emotionIds || emotionIds.length == 0) {
                // With no folders, null is passed instead of an id list.
                ExtendEmojiOperateApiFacade.getInstance().bulkResetDownloadProgress(null);
                return mExtendEmoticonSetBeans;
            }

            List<File> listFile = new ArrayList<File>();
            ArrayList<String> effectiveEmotions = new ArrayList<String>();
            for (String id : emotionIds) {
                // A folder counts only if it holds a regular file named face.txt. Only those ids
                // go to the progress reset and the list.
                File file = FileHelper.getExtendFaceSaveDirByEmotionID(id);
                File config = new File(file, "face.txt");
                if (config.exists() && config.isFile()) {
                    listFile.add(file);
                    effectiveEmotions.add(id);
                }
            }

            ExtendEmojiOperateApiFacade.getInstance().bulkResetDownloadProgress(effectiveEmotions);

            // 按最后修改时间倒序排列
            Collections.sort(listFile,
                    new Comparator<File>() {
                        @Override
                        public int compare(File lhs,
                                           File rhs) {
                            // The arguments are swapped so the newest comes first. For example,
                            // lhs modified at 1000 and rhs at 2000 gives compare(2000, 1000) = 1,
                            // which sorts lhs after rhs.
                            return Long.compare(rhs.lastModified(), lhs.lastModified());
                        }
                    }
            );

            for (File file : listFile) {
                EmoticonSetBean emoticonSetBean = initSingleExtendEmoji(file);
                // The list is known to be empty here, because the method returned early otherwise
                // and holds the lock. So the list order equals the sorted folder order.
                mExtendEmoticonSetBeans.add(emoticonSetBean);
            }
        } catch (IMAccessException e) {
            // On IMAccessException the list is returned as filled up to that point.
            LogTools.getInstance().e(TAG, "error: " + e.getMessage());
        }
        return mExtendEmoticonSetBeans;
    }

    /**
     * 清除EmoticonSetBean相关的数据。
     */
    public synchronized void clear() {
        mExtendEmoticonSetBeans.clear();
    }

    /**
     * 初始化单个自定义表情
     *
     * @param emotionID 需要添加的表情文件名称
     */
    public synchronized void initSingleExtendEmoji(String emotionID) {
        // Duplicates are detected through isExist, so calling this twice with the same id adds
        // only one set.
        if (!isExist(emotionID)) {
            String extendFacePath = FileHelper.getExtendFaceSaveDir();
            // Unlike the full scan, face.txt is not checked here. A folder without it yields a set
            // whose emoticon list is null.
            File childFile = new File(extendFacePath, emotionID);
            EmoticonSetBean emoticonSetBean = initSingleExtendEmoji(childFile);
            List<EmoticonSetBean> list = new ArrayList<EmoticonSetBean>();
            list.add(emoticonSetBean);
            list.addAll(mExtendEmoticonSetBeans);
            // The new set goes first, which keeps the newest-first order that the full scan
            // produces.
            mExtendEmoticonSetBeans = list;
        }
    }

    // 判断列表中是否存在该表情数据
    private boolean isExist(String emotionID) {
        // Only the first bean of each set is compared, case-insensitively. parseConfig gives every
        // bean in a set the same id, namely the folder name. Sets with a null or empty list can
        // never match.
        boolean exist = false;
        for (EmoticonSetBean emoticonSetBean : mExtendEmoticonSetBeans) {
            List<EmoticonBean> emoticonBeanList = emoticonSetBean.getEmoticonList();
            if (emoticonBeanList == null || emoticonBeanList.isEmpty()) {
                continue;
            }
            EmoticonBean emoticonBean = emoticonBeanList.get(0);
            if (emoticonBean.getEmoticonID().equalsIgnoreCase(emotionID)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private EmoticonSetBean initSingleExtendEmoji(File file) {
        String content = readConfig(file);
        EmoticonSetBean emoticonSet = new EmoticonSetBean();
        // Stays null when face.txt is missing or could not be read. In that case the set carries a
        // null list rather than an empty one.
        List<EmoticonBean> localList = null;
        if (content != null) {
            localList = parseConfig(content, file);
        }
        emoticonSet.setEmoticonList(localList);
        emoticonSet.setLine(2);
        emoticonSet.setRow(4);
        emoticonSet.setItemPadding(5);
        emoticonSet.setVerticalSpacing(10);
        emoticonSet.setHorizontalSpacing(10);
        // The tab icon is default.png inside the emoticon folder.
        emoticonSet.setIconUri(new File(file, "default.png").getAbsolutePath());
        return emoticonSet;
    }

    /**
     * Every bean gets the folder name as its emoticon id. On malformed JSON the error is logged
     * and the beans parsed before the failure are returned, possibly none.
     */
    private List<EmoticonBean> parseConfig(String content, File file) {
        List<EmoticonBean> list = new ArrayList<EmoticonBean>();
        try {
            JSONArray array = new JSONArray(content);
            String emotionID = file.getName();
            int n = array.length();
            for (int i = 0; i < n; i++) {
                EmoticonBean bean = parseItem(array.getJSONObject(i), file);
                bean.setEmoticonID(emotionID);
                list.add(bean);
            }
        } catch (JSONException ex) {
            LogTools.getInstance().e(TAG, ex.getMessage(), ex);
        }
        return list;
    }

    /**
     * optString yields an empty string for missing keys. The icon path is the folder joined with
     * emotionName: folder .../abc with "a.gif" gives .../abc/a.gif.
     */
    private EmoticonBean parseItem(JSONObject object, File file) {
        EmoticonBean bean = new EmoticonBean();
        bean.setEmoticonType(EmoticonType.EXTENDGIF);
        bean.setZhName(object.optString("labelCn"));
        bean.setEnName(object.optString("label"));
        String gif = object.optString("emotionName");
        bean.setIconUri(new File(file, gif).getAbsolutePath());
        return bean;
    }

    /**
     * Reads only the first line of face.txt, stopping at '\n' or end of file. Any '\r' stays in
     * the result. It uses the platform default charset. It returns null when the file is absent,
     * on IOException, or when the length guard trips.
     */
    private static String readConfig(File file) {
        File config = new File(file, "face.txt");
        String content = null;
        if (config.exists()) {
            FileInputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = new FileInputStream(config);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    int ch = reader.read();
                    if (ch == -1) {
                        //已经读到文件结尾
                        break;
                    }
                    char c = (char) ch;
                    if (c == '\n') {
                        break;
                    }
                    if (sb.length() >= (Integer.MAX_VALUE - 2)) {
                        //line too long
                        return content;
                    }
                    sb.append(c);
                }
                content = sb.toString();
            } catch (IOException ex) {
                LogTools.getInstance().e(TAG, ex.getMessage(), ex);
            } finally {
                // The reader wraps the same stream, so closing it afterwards closes that stream a
                // second time. Any IOException from that is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                    }
                }
            }
        }
        return content;
    }
}
