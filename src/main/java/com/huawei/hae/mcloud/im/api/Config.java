/*
 * Builds the on-device storage paths for one IM environment and account, all under the external
 * storage root as <root>/data/hae.mcloud_<env>_im/. With env "sit" and account "u1", the account
 * folder is <root>/data/hae.mcloud_sit_im/u1, and it holds the emoji, voice, video and file
 * subfolders and u1.db. getFileParentDir supplies the shared prefix for the string-based getters.
 * Only getUserParentDir and getSharedParentDir check that storage is writable and create folders;
 * the other getters build paths without touching the disk.
 */
package com.huawei.hae.mcloud.im.api;

import android.os.Environment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;

import java.io.File;

public class Config {

    private static final String TAG = "Config1";

    /**
     * 目录名前缀
     */
    private static final String MCLOUD_DIR = "hae.mcloud_";

    /**
     * 数据保存的文件夹目录
     */
    private static final String DATA_DIR = "data";

    /**
     * 数据保存的文件夹目录
     */
    private static final String IM_DIR = "_im";


    /**
     * 数据库路径
     */
    private static final String DATABASE = "database";

    /**
     * 文件路径
     */
    private static final String FILE = "file";

    /**
     * 视频聊天本地路径
     */
    private static final String VIDEO = "video";
    /**
     * 离线语音速记本地路径
     */
    private static final String VOICE = "voice";

    /**
     * 扩展表情本地路径
     */
    private static final String EMOJI = "emoji";

    /**
     * Returns null when external storage is not writable; otherwise it creates the account folder
     * if it is missing. The path here is built through getDirByEnv, while getFileParentDir builds
     * the same prefix separately, so the two must be changed together.
     */
    public static File getUserParentDir(String env, String uaccount){
        File userDirFile= null;
        if (FileUtil.isExternalStorageWritable()) {
            File sharedDB_ParentFile_path = new File(Environment.getExternalStorageDirectory().toString());
            userDirFile = new File(sharedDB_ParentFile_path + File.separator + DATA_DIR+File.separator+getDirByEnv(env)+IM_DIR+File.separator + uaccount);
            if (!userDirFile.exists()) {
                userDirFile.mkdirs();
            }
        }
        return userDirFile;
    }
    /**
     * If storage is not writable the parent is null, and new File(null, "emoji") then gives the
     * relative path "emoji". getVoiceDir below behaves the same way with "voice".
     */
    public static File getExtendEmojiDir(String env, String uaccount){
        File emojiRepPath = getUserParentDir(env,uaccount);
        File emojiPath = new File(emojiRepPath, EMOJI);
        return emojiPath;
    }
    public static File getVoiceDir(String env, String uaccount){
        File parentDir = getUserParentDir(env,uaccount);
        File voicePath = new File(parentDir, VOICE);
        return voicePath;
    }
    /**
     * For env "sit" and account "u1" this gives <root>/data/hae.mcloud_sit_im/u1/video/, with a
     * trailing separator. The folder is not created here.
     */
    public static String getVideoDir(String env,String uaccount){
        StringBuilder videoDir = getFileParentDir(env);
        videoDir.append(uaccount);
        videoDir.append(File.separator);
        videoDir.append(VIDEO);
        videoDir.append(File.separator);
        return videoDir.toString();
    }

    /**
     * Creates and returns the environment folder shared by all accounts, or returns null when
     * storage is not writable. The logged directory is only the storage root.
     */
    public static File getSharedParentDir(String env) {
        File sharedDB_ParentFile_path = null;
        if (FileUtil.isExternalStorageWritable()) {
            File directory = Environment.getExternalStorageDirectory();
            LogTools.getInstance().d("sharedDB_sdk_path", "shared.dir: " + directory);
            StringBuilder parentDir = getFileParentDir(env);
            sharedDB_ParentFile_path = new File(parentDir.toString());
            if (!sharedDB_ParentFile_path.exists()) {
                sharedDB_ParentFile_path.mkdirs();
            }
        }
        return sharedDB_ParentFile_path;
    }

    public static String getFileDir(String env,String userId){
        StringBuilder fileParentDir = getFileParentDir(env);
        fileParentDir.append(userId);
        fileParentDir.append(File.separator);
        fileParentDir.append(FILE);
        fileParentDir.append(File.separator);
        return fileParentDir.toString();
    }

    /**
     * Returns a new mutable builder that already ends with a separator, so callers append the
     * account and subfolder straight after it. For example, env "uat" gives
     * <root>/data/hae.mcloud_uat_im/.
     */
    public static StringBuilder getFileParentDir(String env)
    {
        LogTools.getInstance().d(TAG,"current env is =="+env);
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(File.separator + DATA_DIR + File.separator);
        builder.append(MCLOUD_DIR);
        builder.append(env);
        builder.append(IM_DIR);
        builder.append(File.separator);
        return builder;
    }

    /**
     * Gives only the environment part of the folder name, without the "_im" suffix;
     * getUserParentDir appends that suffix itself.
     */
    public static String getDirByEnv(String env){
        return MCLOUD_DIR+env;
    }

    /**
     * Looks for <account>.db inside the account folder. When storage is not writable it checks a
     * relative <account>.db instead. Because getUserParentDir is called first, this check can
     * create the account folder as a side effect.
     */
    public static boolean checkIMDBFile(String env, String uaccount){
        File sharedDBDir = Config.getUserParentDir(env, uaccount);
        if(sharedDBDir!=null) {
            File file = new File(sharedDBDir, uaccount + ".db");
            return file.exists();
        }else{
            return new File(uaccount + ".db").exists();
        }
    }
}
