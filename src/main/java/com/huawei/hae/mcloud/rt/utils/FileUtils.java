/*
 * Provides static file helpers that copy a file, delete a directory tree, and extract zip
 * archives. Extraction takes two routes. unzipFile reads a zip path and writes only the entries
 * whose names contain a target name. extractZipFile and extractZipFileWithExtension open an
 * archive and pass the stream to extractZipStream, which writes every entry or only those ending
 * with a given suffix. Both routes check each resolved entry path with isInsideDirectory before
 * writing anything. The method that opens a stream also closes it, so extractZipStream leaves the
 * stream it is given open.
 */
package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.mbus.access.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtils() {

    }

    /**
     * Returns false when the source is missing or an IOException occurs, logging through the
     * application context cast to MCloudRunTime. The target is created or truncated by
     * FileOutputStream. The source is removed only after the copy finished and both streams were
     * closed.
     */
    public static boolean copyFile(Context context, String fromFile, String toFile, boolean deleteSourceFile) {
        File source = new File(fromFile);
        if (!source.exists()) {
            ((MCloudRunTime) context.getApplicationContext()).getLogTool().e(TAG, "copyFile from failed, because source file is not existed! " + fromFile);
            return false;
        }
        File target = new File(toFile);

        FileInputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = new FileInputStream(source);
            fos = new FileOutputStream(target);
            IOUtils.dumpStream(inputStream, fos);
        } catch (IOException e) {
            ((MCloudRunTime) context.getApplicationContext()).getLogTool().e(TAG, "copyFile have IO exception: ", e);
            return false;
        } finally {
            IOUtils.closeSilently(inputStream);
            IOUtils.closeSilently(fos);
        }

        if (deleteSourceFile) {
            source.delete();
        }
        return true;
    }

    /**
     * Recursively deletes the folder and everything inside it.
     */
    public static void deleteFolder(String folderPath) {
        File fileFolder = new File(folderPath);
        if (fileFolder.exists()) {
            File[] allFiles = fileFolder.listFiles();
            // Children go first because File.delete removes a directory only when it is empty, so
            // subfolders are emptied recursively before the current folder is deleted.
            for (File f : allFiles) {
                // 判断是子文件还是子文件夹
                // 1. 子文件夹则递归额删除
                if (f.isDirectory()) {
                    deleteFolder(f.getAbsolutePath());
                    continue;
                }
                // 2. 子文件直接删除
                f.delete();
            }
            // 3. 最后删除当前文件如
            fileFolder.delete();
        }
    }

    public static String unzipFile(String zipFilePath, String targetFileName, String extractPath) {
        File locationFolder = new File(extractPath);
        File f = new File(zipFilePath);
        String resultFilePath = null;
        if (f.exists() || f.isFile()) {
            FileInputStream fin = null;
            ZipInputStream zin = null;
            try {
                fin = new FileInputStream(f);
                zin = new ZipInputStream(fin);
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    // With a target name, entries whose names lack it anywhere are skipped;
                    // without one, every entry is extracted under its full name.
                    if (!TextUtils.isEmpty(targetFileName) && !fileName.contains(targetFileName)) {
                        continue;
                    }
                    String unzipFilepath = fileName;
                    if (!TextUtils.isEmpty(targetFileName)) {
                        int index = fileName.indexOf(targetFileName);
                        unzipFilepath = fileName.substring(index, fileName.length());
                    }
                    unzipFilepath = new File(locationFolder, unzipFilepath).getPath();
                    // The resolved path must stay within the canonical extract folder. Otherwise
                    // the IOException is caught below, extraction stops, and any result set so far
                    // is returned.
                    if (!isInsideDirectory(locationFolder.getCanonicalPath(), new File(unzipFilepath))) {
                        throw new IOException("Zip entry is outside of the target directory: " + fileName);
                    }
                    String unzipFileParentPath = new File(unzipFilepath).getParent();
                    File unzipFileParent = new File(unzipFileParentPath);
                    if (ze.isDirectory()) {
                        File unzipFile = new File(unzipFilepath);
                        if (!unzipFile.exists()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // 判断文件目录是否存在
                        if (!unzipFileParent.exists()) {
                            unzipFileParent.mkdirs();
                        }
                        // Set on every file entry written. For a fixed targetFileName the value
                        // never changes, so it does not matter which entry sets it last.
                        if (targetFileName != null) {
                            resultFilePath = new StringBuilder().append(locationFolder.getAbsolutePath()).append(File.separator).append(targetFileName).toString();
                        } else {
                            resultFilePath = extractPath;
                        }
                        FileOutputStream fout = null;
                        try {
                            fout = new FileOutputStream(unzipFilepath);
                            byte[] buffer = new byte[1024];
                            int count;
                            // A return of -1 marks the end of the current entry, not of the whole
                            // archive, so each entry is copied in 1024-byte chunks until that
                            // point.
                            while ((count = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            if (fout != null) {
                                fout.close();
                            }
                        }
                    }
                    // Skips any unread entry data so that getNextEntry starts cleanly on the next
                    // entry.
                    zin.closeEntry();
                }
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, "unzipFile have exception: ", e);
            } finally {
                IOUtils.closeSilently(fin);
                IOUtils.closeSilently(zin);
            }
        }
        return resultFilePath;
    }


    /**
     * Keeps only entries whose names end with extension. Any failure reaches the caller after the
     * stream is closed.
     */
    public static void extractZipFileWithExtension(String zipFile, String extension, String targetPath) throws Exception {
        ZipInputStream stream = null;

        try {
            stream = new ZipInputStream(new FileInputStream(zipFile));
            extractZipStream(stream, extension, targetPath);
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeSilently(stream);
        }
    }

    /**
     * Same as the extension variant but with no filter, so directory entries become folders and
     * file entries are written as they are.
     */
    public static void extractZipFile(String zipFile, String targetPath) throws Exception {
        ZipInputStream stream = null;

        try {
            stream = new ZipInputStream(new FileInputStream(zipFile));
            extractZipStream(stream, null, targetPath);
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeSilently(stream);
        }
    }

    public static void extractZipStream(ZipInputStream zis, String extension, String targetPath) throws Exception {
        File destinationDirectory = new File(targetPath);
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }
        // Computed once so that every entry is compared against the same resolved destination.
        String destinationCanonicalPath = destinationDirectory.getCanonicalPath();
        ZipEntry ze;
        String filename;
        while ((ze = zis.getNextEntry()) != null) {
            filename = ze.getName();
            // Entries whose names contain __MACOSX are passed over without being written.
            if (filename.contains("__MACOSX")) {
                try {
                    zis.closeEntry();
                } catch (Exception e) {
                }
                continue;
            }
            // With a suffix such as ".js", "lib/a.js" is kept and "lib/a.css" is skipped.
            // Directory names end with "/" and so are skipped as well.
            if (extension != null && !filename.endsWith(extension)) {
                try {
                    zis.closeEntry();
                } catch (Exception e) {
                }
                continue;
            }
            File entryFile = new File(targetPath, filename);
            if (!isInsideDirectory(destinationCanonicalPath, entryFile)) {
                throw new IOException("Zip entry is outside of the target directory: " + filename);
            }
            // Because directory entries are filtered out, parent folders are created here. Without
            // a filter, a file's parent is expected to exist already, for example from an earlier
            // directory entry.
            if (extension != null) {//如果是指定的extension，那么他的parent folder就要保证存在。
                File parentFile = entryFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            } else if (ze.isDirectory()) {
                if (!entryFile.exists()) {
                    entryFile.mkdirs();
                }
                continue;
            }
            FileOutputStream fout = null;

            try {
                fout = new FileOutputStream(entryFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                    // Each chunk is flushed right after it is written to the output file.
                    fout.flush();
                }
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    // Runs even when writing fails, so the stream sits at an entry boundary. The
                    // output file is then closed quietly.
                    zis.closeEntry();
                } catch (Exception e) {
                }
                IOUtils.closeSilently(fout);
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and links. With a directory "/data/app", the entry
     * "../x" becomes "/data/x" and is rejected. Adding the separator to the prefix stops
     * "/data/app2" from counting as inside "/data/app", while the directory itself still passes
     * the equality test.
     */
    private static boolean isInsideDirectory(String directoryCanonicalPath, File file) throws IOException {
        String fileCanonicalPath = file.getCanonicalPath();
        String prefix = directoryCanonicalPath.endsWith(File.separator)
                ? directoryCanonicalPath : directoryCanonicalPath + File.separator;
        return fileCanonicalPath.equals(directoryCanonicalPath) || fileCanonicalPath.startsWith(prefix);
    }
}
