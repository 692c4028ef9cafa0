package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: sizes for display, suffixes, folders, zip and unzip, and opening a file in another
 * app.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /** The suffixes whose files the document service makes a picture thumbnail for. */
    private static final List<String> THUMBNAIL_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds. True when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean isFileExist(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /** Creates the folder and its parents. True when it exists afterwards. */
    public static boolean makeFolder(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File folder = new File(path);
        return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
    }

    /** The text after the last dot of the file's name, without the dot; "" when there is none. */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    public static boolean isFileSuffixHaveThumbnail(String suffix) {
        return suffix != null && THUMBNAIL_SUFFIXES.contains(suffix.toLowerCase(Locale.ENGLISH));
    }

    /** A byte count for display with two decimals: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String formatSize(long size) {
        return getFormatSize(size);
    }

    /** A byte count for display with two decimals: "0B", "1.50KB", "2.25MB", "1.00GB", "1.00TB". */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return new BigDecimal(Math.max(size, 0)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + units[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * The file path behind a file: or content: Uri; null when the Uri names no file on the device.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index < 0 ? null : cursor.getString(index);
                }
            } catch (RuntimeException e) {
                Log.e("getPath " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * A chooser that opens the file in an app for its MIME type (from the suffix; any type when
     * unknown), under the given title.
     */
    public static Intent openFile(File file, String title) {
        if (file == null || !file.exists()) {
            return null;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileSuffix(file).toLowerCase(Locale.ENGLISH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return Intent.createChooser(intent, title);
    }

    /** Writes the files into zipFile, each under its own name, with comment as the archive comment. */
    public static void zipFiles(Collection<File> files, File zipFile, String comment) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
        try {
            for (File file : files) {
                zipFile(file, zipOut, "");
            }
            zipOut.setComment(comment);
        } finally {
            zipOut.close();
        }
    }

    private static void zipFile(File file, ZipOutputStream zipOut, String rootPath) throws IOException {
        String entryName = rootPath + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, zipOut, entryName + "/");
                }
            }
            return;
        }
        InputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
        try {
            zipOut.putNextEntry(new ZipEntry(entryName));
            copy(in, zipOut);
            zipOut.closeEntry();
        } finally {
            in.close();
        }
    }

    /**
     * Extracts the zip at zipPath into folderPath, keeping its folders; an entry that would land
     * outside folderPath throws IOException.
     */
    public static void unZipFile(String zipPath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        makeFolder(folderPath);
        ZipFile zf = new ZipFile(zipPath);
        try {
            java.util.Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                if (!(target.getCanonicalPath() + File.separator).startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target), BUFFER_SIZE);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
