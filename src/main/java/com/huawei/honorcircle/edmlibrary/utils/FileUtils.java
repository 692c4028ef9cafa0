/*
 * Computes a file's CRC32 checksum by streaming the whole file through a checked input stream and
 * returns the value as a decimal string.
 */
package com.huawei.honorcircle.edmlibrary.utils;

import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileUtils {
    public static String getCheckSumCRC32(File file) {
        CheckedInputStream cis = null ;
        long fileCrc32 = 0 ;
        try {
            // Compute the CRC32 checksum while reading the file
            cis = new CheckedInputStream( new FileInputStream(file), new CRC32());
            byte[] buf = new byte[ 8192 ];
            // The loop body only logs; reading in 8192-byte chunks until read returns -1 is what
            // feeds every byte into the CRC32.
            while (cis.read(buf) >= 0 ) {
                Log.d("Just read for checksum to get calculated");
            }
            fileCrc32 = cis.getChecksum().getValue();
        } catch(IOException e) {
            Log.e(e.getMessage());
        } finally{
            try {
                if (cis != null) {
                    cis.close();
                }
            } catch (IOException e) {
                Log.e(e.getMessage());
            }
        }
        // If opening or reading throws an IOException, the checksum stays 0, so the caller gets
        // "0" rather than an error.
        return String.valueOf(fileCrc32);
    }
}
