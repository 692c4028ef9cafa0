/*
 * Stream helpers plus getFilePathFromRuntime, which turns a file path into one this app can open.
 * When needed, it copies the file through a content provider into a private folder. The copy is
 * reused while a modification time saved in SharedPreferences still matches the source, so
 * repeated calls skip the transfer. dumpStream does the copying for both streamToString and the
 * file copy. The closeSilently overloads release resources and log any error instead of throwing
 * it.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class IOUtils {
    private static final String TAG = IOUtils.class.getSimpleName();
    /**
     * Copies in 4096-byte chunks until the end of the stream; neither stream is closed or flushed,
     * so the caller owns both.
     */
    public static void dumpStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * Each overload ignores null and logs any close error instead of throwing, so it can run
     * inside finally blocks without hiding an earlier exception.
     */
    public static void closeSilently(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception t) {
                LogTools.getInstance().e(TAG, t.getMessage(),t);
            }
        }
    }

    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception t) {
                LogTools.getInstance().e(TAG, t.getMessage(),t);
            }
        }
    }

    public static void closeSilently(AssetFileDescriptor afd) {
        if (afd != null) {
            try {
                afd.close();
            } catch (Exception t) {
                LogTools.getInstance().e(TAG, t.getMessage(),t);
            }
        }
    }

    /**
     * Buffers the whole stream in memory and decodes it with enc; an unknown encoding name throws
     * UnsupportedEncodingException, which is an IOException.
     */
    public static String streamToString(InputStream is, String enc) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        dumpStream(is, bos);
        return bos.toString(enc);
    }

    /**
     * resID is taken as a file path, and runtime is the prefix of the provider authority. A path
     * that is a readable and writable file is returned unchanged unless needDecodeInput is set,
     * and a null resID returns null. Otherwise the result is a copy in the app's private fileType
     * folder. The result is null when the provider gives no stream or the copy fails.
     */
    public static String getFilePathFromRuntime(Context context, String runtime, String resID, String fileType, boolean needDecodeInput) {
        String filePath = resID;
        if (filePath != null) {
            File orgFile = new File(filePath);
            boolean canAccess = orgFile.isFile() && orgFile.canRead() && orgFile.canWrite();
            if (needDecodeInput || !canAccess) {
                File folder = context.getDir(fileType, Context.MODE_PRIVATE);
                // Takes the last path segment: '/data/x/b.png' gives 'b.png', and the copy becomes
                // b.png in the fileType folder; a path with no slash is used whole.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                File newFile = new File(folder, fileName);

                // -1 differs from the 0 that getLong returns when no version was saved, so a first
                // call whose time cannot be read still copies the file.
                long fileNewVers = -1;
                long fileOldVers = 0;

                // The version is kept per file name without its extension (the whole name when it
                // has no dot), so equal names from different folders share one entry.
                SharedPreferences sp = context.getSharedPreferences("version_file_" + (fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."))), Context.MODE_PRIVATE);
                fileOldVers = sp.getLong("fileVersion", 0);
                if (canAccess) {
                    fileNewVers = orgFile.lastModified();
                } else {
                    // the provider returns the file's modification time as a long in the first bytes
                    Uri uri = new Uri.Builder().scheme("content").authority(runtime + ".provider").encodedPath(orgFile.getAbsolutePath()).encodedFragment("ModifiedTime").build();
                    InputStream is = null;
                    try {
                        is = context.getContentResolver().openInputStream(uri);
                        if (is == null) {
                            return null;
                        }
                        byte[] bs = new byte[64];
                        // One read fills up to 64 bytes, and only the first 8 are used below.
                        is.read(bs);

                        ByteBuffer buf = ByteBuffer.allocate(64);
                        buf.put(bs);
                        ((Buffer) buf).flip();

                        // ByteBuffer defaults to big-endian, so the first 8 bytes are read as a
                        // big-endian long.
                        fileNewVers = buf.getLong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeSilently(is);
                    }
                }

                // The new time is saved before the comparison, so the next call compares against
                // it even if the copy below fails.
                SharedPreferences.Editor sharedPreferencesEditor = sp.edit();
                sharedPreferencesEditor.putLong("fileVersion", fileNewVers);
                sharedPreferencesEditor.commit();

                // The cached copy is reused only when it exists and its saved time equals the
                // current one; any difference, including a first run, copies again.
                if (newFile.isFile() && fileOldVers == fileNewVers) {
                    filePath = newFile.getAbsolutePath();
                } else {
                    // This copy reads the file's contents: same authority, the raw path and no
                    // fragment.
                    Uri uri = new Uri.Builder().scheme("content").authority(runtime + ".provider").encodedPath(filePath).build();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = context.getContentResolver().openInputStream(uri);
                        if (is == null) {
                            filePath = null;
                        } else {
                            fos = new FileOutputStream(newFile);
                            IOUtils.dumpStream(is, fos);
                            filePath = newFile.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        LogTools.getInstance().e(TAG, "open file failed have an exception:", e);
                        // Removes a partly written copy, so a later call cannot find a file whose
                        // saved time already matches.
                        newFile.delete();
                        filePath = null;
                    } finally {
                        IOUtils.closeSilently(is);
                        IOUtils.closeSilently(fos);
                    }
                }
            }
        }

        return filePath;
    }
}
