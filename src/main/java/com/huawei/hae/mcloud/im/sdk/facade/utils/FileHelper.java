/*
 * Resolves the current user's extended emoji directories from the login state, and provides zip
 * extraction and single-file copy helpers. getExtendFaceSaveDir is the root that
 * getExtendFaceSaveDirByEmotionID builds on. unZipFolder flattens every zip entry into one target
 * directory and can delete the archive afterwards. copyFile copies only when the destination does
 * not exist yet, and can delete the source afterwards.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.Config;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.IOUtils;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作辅助类<br/>
 * <p/>
 */
public abstract class FileHelper {

    private static final String TAG = FileHelper.class.getSimpleName();

    private FileHelper() {
    }

    /**
     * 获取自定义文件存储路径<br/>
     *
     * @return 自定义文件存储路径。
     * @see FileHelper#getExtendFaceSaveDirByEmotionID(String)
     * @see Config#getExtendEmojiDir(String, String)
     */
    public static String getExtendFaceSaveDir() {
        // The result depends on the current login's environment and user. The same call therefore
        // returns different directories after the login changes.
        LoginAuth auth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
        String userName = auth.getCurrentUser();
        String appType = auth.getCurrentEnv();
        return Config.getExtendEmojiDir(appType, userName).getAbsolutePath();
    }

    /**
     * 根据表情Id获取自定义文件存储路径。
     *
     * @param emoticonId 表情Id。
     * @return 自定义文件存储路径。
     * @see FileHelper#getExtendFaceSaveDir()
     */
    public static File getExtendFaceSaveDirByEmotionID(String emoticonId) {
        // The login auth is looked up again on every call.
        return new File(getExtendFaceSaveDir(), emoticonId);
    }

    /**
     * 解压zip文件到指定文件夹。
     *
     * @param srcZipFile 压缩文件路径。
     * @param unZipDir   解压后文件所在路径。
     * @param isDelSrc   是否删除解压前的文件。
     * @throws IOException
     */
    public static void unZipFolder(String srcZipFile, String unZipDir, boolean isDelSrc) throws IOException {
        // Null or empty paths return silently without throwing.
        if (srcZipFile == null || unZipDir == null || TextUtils.isEmpty(srcZipFile) || TextUtils.isEmpty(unZipDir)) {
            return;
        }
        ZipInputStream inZip = null;
        FileOutputStream outputStream = null;

        //开始解压
        File dir = new File(unZipDir);
        if (!dir.exists() || dir.isFile()) {
            dir.mkdirs();
        }

        try {
            //建立zip文件输入流
            inZip = new ZipInputStream(new FileInputStream(srcZipFile));

            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (!zipEntry.isDirectory()) {
                    // Folder parts are dropped, so "face/a.gif" lands as unZipDir/a.gif.
                    // Same-named files from different folders overwrite each other, and the later
                    // entry wins. Directory entries are skipped.
                    if (szName.contains("/")) {
                        String[] split = szName.split("/");
                        szName = split[split.length - 1];
                    }
                    File file = new File(FileUtil.securityFilPath(unZipDir + File.separator + szName));
                    file.createNewFile();
                    //获取文件的输出流
                    outputStream = new FileOutputStream(file);
                    //读取(字节)字节到缓冲区
                    int len;
                    //创建缓冲区
                    byte[] buffer = new byte[1024];
                    // Each file is copied in 1024-byte chunks until the current entry is
                    // exhausted.
                    while ((len = inZip.read(buffer)) != -1) {
                        //写入到文件
                        outputStream.write(buffer, 0, len);
                        outputStream.flush();
                    }
                    // The stream is closed per entry. If a write throws, the finally block closes
                    // the last one instead.
                    outputStream.close();
                }
            }
            if (inZip != null) {
                // The archive is deleted only after every entry has been extracted without an
                // exception.
                if (isDelSrc) {
                    //删除原始文件
                    File delFile = new File(srcZipFile);
                    delFile.delete();
                }
            }
        } finally {
            // IOExceptions from opening, reading or writing reach the caller. Failures on close
            // are only logged.
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException ex) {
                    LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * 拷贝文件到指定目录<br/>
     *
     * @param srcFileName  源文件具体路径。
     * @param destFileName 目的存储全路径。
     * @param isRemove     是否删除源。
     */
    public static boolean copyFile(String srcFileName, String destFileName, boolean isRemove) {

        // Paths that match ignoring case count as success with no copy and no removal.
        if (srcFileName.equalsIgnoreCase(destFileName)) {
            return true;
        }

        File newFile = new File(FileUtil.securityFilPath(destFileName));

        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }

        // An existing destination is left untouched and reported as success. This method never
        // overwrites, and the source is not removed in this case.
        if (newFile.exists()) {
            return true;
        }

        boolean result = false;

        File oldFile = new File(FileUtil.securityFilPath(srcFileName));
        if (oldFile.exists()) {
            result = true;
        } else {
            // A missing source returns false before any stream is opened.
            return false;
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(oldFile);
            // copy File
            if (newFile.createNewFile()) {
                fileOutputStream = new FileOutputStream(newFile);
                IOUtils.dumpStream(fileInputStream, fileOutputStream);
            }
        } catch (IOException ex) {
            LogTools.getInstance().e(TAG, ex.getMessage(), ex);
            // On a copy failure, false is returned and the source is kept even when isRemove is
            // set.
            result = false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    LogTools.getInstance().e(TAG, ex.getMessage(), ex);
                }
            }
        }

        // Delete-after-copy gives move semantics, and it runs only after a successful copy.
        if (isRemove && result) {
            oldFile.delete();
        }
        return result;
    }

}
