package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Bitmap helpers for sending pictures and uploading the portrait.
 */
public final class BitmapUtil {
    /** Pictures whose longer side is above this are scaled down before they are sent. */
    private static final int MAX_SIDE = 1280;

    private BitmapUtil() {
    }

    /** The file path behind a file: or media content: uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /** The bitmap a camera or crop activity returns in its "data" extra. */
    public static Bitmap getBitmapFromExtras(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        return extras == null ? null : (Bitmap) extras.getParcelable("data");
    }

    public static byte[] compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Scales a large picture down to MAX_SIDE into a temporary file of the picture's own extension
     * (written as PNG for .png, else JPEG) and returns its path; a picture that is small enough, or
     * can't be read, gives back originPath.
     */
    public static String resizeBitmap(String originPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return originPath;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(originPath, options);
        if (sampled == null) {
            return originPath;
        }
        float scale = MAX_SIDE / (float) Math.max(sampled.getWidth(), sampled.getHeight());
        Bitmap scaled = scale < 1 ? Bitmap.createScaledBitmap(sampled, Math.round(sampled.getWidth() * scale),
                Math.round(sampled.getHeight() * scale), true) : sampled;
        FileOutputStream out = null;
        try {
            String format = originPath.substring(originPath.lastIndexOf(".") + 1);
            File temp = File.createTempFile("im_img_", "." + format);
            out = new FileOutputStream(temp);
            scaled.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
            return temp.getAbsolutePath();
        } catch (IOException e) {
            return originPath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written already
                }
            }
        }
    }

    /** The file's size in megabytes, two decimals. */
    public static String getFileSizeInM(File file) {
        return String.format(Locale.US, "%.2f", file.length() / (1024f * 1024f));
    }
}
