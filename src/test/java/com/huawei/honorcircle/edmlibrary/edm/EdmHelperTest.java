package com.huawei.honorcircle.edmlibrary.edm;

import static org.junit.Assert.assertEquals;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants;
import com.huawei.honorcircle.edmlibrary.model.EdmData;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EdmHelperTest {

    /**
     * A segment upload gets the SOA and EDM tokens, sends the file chunk by chunk under the chunk
     * id the server hands out, and reports the document of the last answer.
     */
    @Test
    public void segmentUploadSendsEveryChunkAndReportsTheDocument() throws Exception {
        final List<String> chunks = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/soa", reply("{\"token\":\"soa1\"}"));
        server.createContext("/auth", reply("{\"edmToken\":\"edm1\"}"));
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String query = exchange.getRequestURI().getQuery();
                chunks.add(read(exchange.getRequestBody()) + "|" + exchange.getRequestHeaders().getFirst("Edm-Token")
                        + "|" + (query.contains("cid=c1") ? "c1" : "-"));
                send(exchange, query.contains("last=true")
                        ? "{\"cid\":\"c1\",\"doc\":{\"docId\":\"D9\",\"docSize\":10}}" : "{\"cid\":\"c1\"}");
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = File.createTempFile("edm", ".txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("0123456789".getBytes("UTF-8"));
            out.close();

            final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
            EdmData data = new EdmData();
            EdmHelper.setEnv(data, true);
            data.setSoaTokenUrl(base + "/soa");
            data.setEdmAuthUrl(base + "/auth");
            data.setEdmUploadUrl(base + "/upload");
            data.setTag("t1");
            data.setFile(file);
            data.setFileName("a.txt");
            data.setFileCrcValue("1");
            data.setTaskType(EdmConstants.EDM_TASK.SEGMENT_UPLOAD);
            data.setUploadType(EdmConstants.UPLOAD_TYPE.SEGMENT);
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

            EdmHelper.querySOAToken(RuntimeEnvironment.getApplication(), data);

            Object result = results.poll(10, TimeUnit.SECONDS);
            assertEquals("D9", ((UploadResultData) result).getDocId());
            assertEquals("[0123|edm1|-, 4567|edm1|c1, 89|edm1|c1]", chunks.toString());
        } finally {
            server.stop(0);
        }
    }

    private static HttpHandler reply(final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                send(exchange, body);
            }
        };
    }

    private static void send(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
