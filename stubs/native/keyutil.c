/*
 * Stand-in for the native library libKeyUtil that com.huawei.hae.mcloud.security.keyutil.KeyUtil loads (not
 * available): getKey derives the database key from the given seed as the hex SHA-256 of its UTF-8 bytes,
 * computed with the JVM's java.security.MessageDigest.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_huawei_hae_mcloud_security_keyutil_KeyUtil_getKey(JNIEnv *env, jobject self, jstring seed)
{
    static const char hex[] = "0123456789abcdef";
    char out[65];
    jclass stringClass, digestClass;
    jmethodID getBytes, getInstance, digest;
    jbyteArray input, hash;
    jobject md;
    jbyte bytes[32];
    int i;

    if (seed == NULL) {
        return NULL;
    }
    stringClass = (*env)->FindClass(env, "java/lang/String");
    getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    input = (jbyteArray) (*env)->CallObjectMethod(env, seed, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
        "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    md = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, input);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, hash, 0, 32, bytes);
    for (i = 0; i < 32; i++) {
        out[2 * i] = hex[(bytes[i] >> 4) & 0xf];
        out[2 * i + 1] = hex[bytes[i] & 0xf];
    }
    out[64] = '\0';
    return (*env)->NewStringUTF(env, out);
}
