/*
 * Tests of the EDM library. One test runs a segmented upload through EdmHelper against a local
 * DocumentService, with every URL pointing straight at it, and waits for the callback on a
 * one-slot queue. The other checks that the library's string ids resolve to the app's strings.
 */
package com.huawei.honorcircle.edmlibrary.edm;

import static org.junit.Assert.assertEquals;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants;
import com.huawei.honorcircle.edmlibrary.model.EdmData;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.edm.DocumentService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EdmHelperTest {

    /**
     * A segment upload gets the SOA and EDM tokens, sends the file chunk by chunk under the chunk
     * id the service hands out, and reports the document that the service then holds.
     */
    @Test
    public void segmentUploadStoresTheFileAsADocument() throws Exception {
        DocumentService service = new DocumentService().start(0);
        try {
            // The token, auth and upload URLs name the service directly, so this test needs no
            // proxy properties.
            String base = "http://127.0.0.1:" + service.port();
            File file = File.createTempFile("edm", ".txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("0123456789".getBytes("UTF-8"));
            out.close();

            // Capacity one: the first callback result is kept, and a second add would throw
            // IllegalStateException on the thread that called back.
            final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
            EdmData data = new EdmData();
            EdmHelper.setEnv(data, true);
            data.setSoaTokenUrl(base + "/immc/publicservices/honorcircle/edmAuthorize/getMeapToken");
            data.setEdmAuthUrl(base + "/edoc/mobile/public/auth");
            data.setEdmUploadUrl(base + "/edoc/mobile/public/upload");
            data.setTag("t1");
            data.setFile(file);
            data.setFileName("a.txt");
            data.setFileCrcValue("1");
            data.setTaskType(EdmConstants.EDM_TASK.SEGMENT_UPLOAD);
            data.setUploadType(EdmConstants.UPLOAD_TYPE.SEGMENT);
            // Four is less than the ten-byte file, so the upload has to span several chunks, for
            // example 4 + 4 + 2 bytes.
            data.setChunkLength(4);
            data.setResultCallback(new EdmResultCallback<UploadResultData>() {
                @Override
                public void onBefore() {
                }

                @Override
                public boolean onSuccess(UploadResultData result) {
                    results.add(result);
                    return false;
                }

                @Override
                public void onError(EdmErrorData error) {
                    // Errors and cancels are queued as strings, so the cast to UploadResultData
                    // below fails and the test fails with it.
                    results.add(error.getErrorMsg());
                }

                @Override
                public void onCancel(EdmErrorData error) {
                    results.add("canceled");
                }

                @Override
                public void OnProgress(long sent, long total, float percent, long time, String tag, String chunkId) {
                }
            });

            // Only the SOA token query is started here. The test expects the EDM auth and the
            // chunked upload to follow from it, with the outcome arriving through the callback.
            EdmHelper.querySOAToken(RuntimeEnvironment.getApplication(), data);

            // Waits up to ten seconds; a null result here means no callback came in that time.
            Object result = results.poll(10, TimeUnit.SECONDS);
            String docId = ((UploadResultData) result).getDocId();
            // The stored document must equal the original ten bytes, which shows the chunks were
            // put together in order under the returned docId.
            assertEquals("0123456789", new String(service.get(docId), "UTF-8"));
        } finally {
            service.stop();
        }
    }

    /** The library's string ids name the app's strings. */
    @Test
    public void libraryStringsAreTheAppsStrings() {
        // The library's R ids resolve against the application's resources, so the app's own values
        // must come back.
        assertEquals("HonorCircle", RuntimeEnvironment.getApplication().getString(com.huawei.honorcircle.edmlibrary.R.string.app_name));
        assertEquals("The file does not exist",
                RuntimeEnvironment.getApplication().getString(com.huawei.honorcircle.edmlibrary.R.string.file_not_exists));
    }
}
