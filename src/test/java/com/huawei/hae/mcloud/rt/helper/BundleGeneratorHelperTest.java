/*
 * Builds a one-entry zip in memory holding index.js and hands it to the bundle generator as a
 * stream named Weather.zip. The test then checks that the registry holds a JSBundle under the
 * alias Weather and that the entry was unpacked into a Weather folder under the JS bundle folder.
 */
package com.huawei.hae.mcloud.rt.helper;

import static org.junit.Assert.assertTrue;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class BundleGeneratorHelperTest {

    /**
     * A zipped JS bundle handed over as a stream is written to the JS bundle folder, unpacked and
     * registered under its name.
     */
    @Test
    public void jsBundleFromAStreamIsUnpackedAndRegistered() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("index.js"));
        out.write("main();".getBytes("UTF-8"));
        // close() finishes the archive by writing its central directory, so the bytes form a
        // complete zip only after this call.
        out.close();

        // The alias comes from the file name without .zip: "Weather.zip" is registered as
        // "Weather".
        assertTrue(BundleGeneratorHelper.generateBundleByStream(app, "Weather.zip",
                new ByteArrayInputStream(zip.toByteArray()), true, false));

        BaseBundle bundle = app.getBundleDataManager().getBundleByBundleAlias("Weather");
        assertTrue(bundle instanceof JSBundle);
        // The file is looked for at the alias folder plus the entry name, which shows the archive
        // was unpacked, not just stored.
        assertTrue(new File(MCloudRunTimeFeature.getJSBundleFolder(app), "Weather/index.js").isFile());
    }
}
