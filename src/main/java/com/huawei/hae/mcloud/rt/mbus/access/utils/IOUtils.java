package com.huawei.hae.mcloud.rt.mbus.access.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the bus runtime (the same two as com.huawei.hae.mcloud.im.api.commons.utils.IOUtils).
 */
public abstract class IOUtils {

    public static void dumpStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that cannot close
            }
        }
    }
}
