/*
 * Marks external storage as mounted and makes a login auth with a user and an environment. It
 * checks that getUserGifFileLocalPath turns the JSON's cateId and emotionId into
 * emojiDir/cateId/emotionId. It also checks that a cateId of ".." still yields a path inside that
 * folder.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.huawei.hae.mcloud.im.api.Config;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: the local file of a received extended emoji, under the user's emoji folder.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class FileUtilTest {

    @Test
    public void emojiFileStaysInTheEmojiFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginAuth auth = new LoginAuth();
        auth.setCurrentUser("alice");
        auth.setCurrentEnv("release");
        File emojiDir = Config.getExtendEmojiDir("release", "alice");

        // For example, cateId "c1" and emotionId "e1.gif" give emojiDir/c1/e1.gif.
        assertEquals(new File(emojiDir, "c1/e1.gif").getAbsolutePath(),
            FileUtil.getUserGifFileLocalPath("{\"cateId\":\"c1\",\"emotionId\":\"e1.gif\"}", auth));
        String path = FileUtil.getUserGifFileLocalPath("{\"cateId\":\"..\",\"emotionId\":\"e1.gif\"}", auth);
        // The canonical path resolves "..". The trailing separator keeps a sibling folder whose
        // name only begins with the emoji folder's name from passing.
        assertTrue(path, new File(path).getCanonicalPath().startsWith(emojiDir.getCanonicalPath() + File.separator));
    }
}
