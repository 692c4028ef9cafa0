package com.huawei.honorcircle.downloader.util;

import java.io.Closeable;
import java.io.IOException;

public class IOCloseUtils {

    private IOCloseUtils() {
    }

    /**
     * Closes what is there; null is skipped.
     */
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
