package com.huawei.hwebgappstore.util.https;

import android.util.Base64;

import com.huawei.hwebgappstore.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login name and password that the app stores (prefs "a123" and "builj") and sends to
 * common/authenticate/login: AES/CBC/PKCS5Padding with the app's fixed key and IV, as Base64 text
 * without line breaks. Equal input gives equal output, so stored values can be compared.
 */
public class Encode {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "HonorCircleKey16".getBytes(UTF8);
    private static final byte[] IV = "HonorCircleIv016".getBytes(UTF8);

    private Encode() {
    }

    /** plain encrypted as Base64 text; "" for null or when the cipher fails. */
    public static String getAESEncrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("getAESEncrypt " + e.getMessage());
            return "";
        }
    }

    /** The UTF-8 bytes that getAESEncrypt encrypted; empty for null or text it did not make. */
    public static byte[] getAESDecrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return new byte[0];
        }
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e("getAESDecrypt " + e.getMessage());
            return new byte[0];
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
