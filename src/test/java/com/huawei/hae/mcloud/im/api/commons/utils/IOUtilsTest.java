/*
 * Writes "old" into a cache file named README, which has no extension. It registers "decoded" as
 * the content behind a content URI with the file's path, then asks getFilePathFromRuntime for a
 * copy in the private "res" folder. The copy must be README in that folder and must hold
 * "decoded", so its bytes come from the content resolver and not from the file on disk.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: a runtime's resource file copied into the app's private folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IOUtilsTest {

    @Test
    public void fileWithoutExtensionIsCopied() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "README");
        FileOutputStream out = new FileOutputStream(source);
        out.write("old".getBytes(StandardCharsets.UTF_8));
        out.close();
        // The URI uses scheme content, authority runtime.provider and the file's path as its
        // encoded path; the resolver's shadow answers for that URI with the stream registered
        // below.
        Uri uri = new Uri.Builder().scheme("content").authority("runtime.provider").encodedPath(source.getPath()).build();
        shadowOf(context.getContentResolver()).registerInputStream(uri,
            new ByteArrayInputStream("decoded".getBytes(StandardCharsets.UTF_8)));

        String copy = IOUtils.getFilePathFromRuntime(context, "runtime", source.getPath(), "res", true);

        // The copy keeps the source's name unchanged even though it has no extension.
        assertEquals(new File(context.getDir("res", 0), "README").getAbsolutePath(), copy);
        assertEquals("decoded", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
    }
}
