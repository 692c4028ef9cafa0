package stubs.edm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the document service (EDM) and its token service, which can't be had: an HTTP
 * server on 127.0.0.1 speaking what the app's client (edmlibrary's EdmHelper) sends. It serves the
 * SOA token (…/edmAuthorize/getMeapToken: {token}), the EDM token (/edoc/mobile/public/auth with
 * Soa-Token: {edmToken, secretKey}), uploads in one part (multipart "file") or in chunks (query
 * uploadType, fileName, offset, last, cid; body the chunk: {cid} then {cid, doc}), downloads
 * (/download?docId, with "Range: bytes=N-" answered 206, the document's name in Content-Disposition) and thumbnails (/view?action=viewImage
 * &hw_document_code=docId: the document itself). EDM calls need an Edm-Token that it issued.
 * Documents live in memory; put seeds one.
 */
public class DocumentService {
    private static final String EDM = "/edoc/mobile/public";

    private final Map<String, byte[]> documents = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    private final Map<String, ByteArrayOutputStream> chunks = new ConcurrentHashMap<String, ByteArrayOutputStream>();
    /** The SOA tokens issued here and by the IM gateway stand-in (its mchatToken/soainfo), which every instance knows. */
    private static final Set<String> SOA_TOKENS = ConcurrentHashMap.newKeySet();
    private final Set<String> edmTokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public DocumentService start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /**
     * Serves the document paths on another stand-in's server instead (one proxy port for every
     * host, as the start command points the JVM's HTTP proxy at one server).
     */
    public DocumentService attach(HttpServer other) {
        other.createContext(EDM + "/", this::handle);
        other.createContext("/immc/publicservices/honorcircle/edmAuthorize/", this::handle);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void put(String docId, String name, byte[] content) {
        documents.put(docId, content);
        names.put(docId, name);
    }

    public byte[] get(String docId) {
        return documents.get(docId);
    }

    /** A new SOA token, which the document service takes for its EDM token. */
    public static String newSoaToken() {
        String token = UUID.randomUUID().toString();
        SOA_TOKENS.add(token);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/edmAuthorize/getMeapToken")) {
                json(exchange, 200, new JSONObject().put("token", newSoaToken()));
            } else if (path.equals(EDM + "/auth")) {
                if (!SOA_TOKENS.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Soa-Token")))) {
                    json(exchange, 401, new JSONObject().put("message", "unknown SOA token"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                edmTokens.add(token);
                json(exchange, 200, new JSONObject().put("edmToken", token).put("secretKey", UUID.randomUUID().toString()));
            } else if (!path.startsWith(EDM + "/")) {
                json(exchange, 404, new JSONObject().put("message", "no such service"));
            } else if (!edmTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Edm-Token")))) {
                json(exchange, 401, new JSONObject().put("message", "unknown EDM token"));
            } else if (path.equals(EDM + "/upload")) {
                upload(exchange, query);
            } else if (path.equals(EDM + "/download")) {
                send(exchange, query.get("docId"));
            } else if (path.equals(EDM + "/view")) {
                send(exchange, query.get("hw_document_code"));
            } else {
                json(exchange, 404, new JSONObject().put("message", "no such service"));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange, Map<String, String> query) throws Exception {
        byte[] body = read(exchange.getRequestBody());
        if (query.get("offset") == null) {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            Part file = filePart(body, boundary);
            json(exchange, 200, new JSONObject().put("status", 0).put("code", 0).put("doc", store(file.name, file.content)));
            return;
        }
        String cid = query.get("cid");
        if (cid == null) {
            cid = UUID.randomUUID().toString();
            chunks.put(cid, new ByteArrayOutputStream());
        }
        ByteArrayOutputStream received = chunks.get(cid);
        if (received == null || received.size() != Long.parseLong(query.get("offset"))) {
            json(exchange, 409, new JSONObject().put("message", "chunk out of order"));
            return;
        }
        received.write(body);
        JSONObject answer = new JSONObject().put("status", 0).put("code", 0).put("cid", cid);
        if ("true".equals(query.get("last"))) {
            chunks.remove(cid);
            answer.put("doc", store(query.get("fileName"), received.toByteArray()));
        }
        json(exchange, 200, answer);
    }

    private JSONObject store(String name, byte[] content) throws Exception {
        String docId = UUID.randomUUID().toString().replace("-", "");
        put(docId, name, content);
        return new JSONObject().put("docId", docId).put("docName", name).put("docSize", content.length)
                .put("docVersion", "1").put("serverName", "docs");
    }

    private void send(HttpExchange exchange, String docId) throws IOException {
        byte[] content = docId == null ? null : documents.get(docId);
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), content.length);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(names.get(docId), "UTF-8").replace("+", "%20"));
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from == 0 ? -1 : content.length - from);
        OutputStream out = exchange.getResponseBody();
        out.write(content, from, content.length - from);
    }

    private static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static final class Part {
        String name;
        byte[] content;
    }

    /** The multipart part whose form field is "file": its file name and bytes. */
    private static Part filePart(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        int at = 0;
        while ((at = text.indexOf(boundary, at)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf(boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(at, headersEnd);
            if (headers.contains("name=\"file\"")) {
                Part part = new Part();
                int nameAt = headers.indexOf("filename=\"") + "filename=\"".length();
                part.name = new String(headers.substring(nameAt, headers.indexOf('"', nameAt)).getBytes("ISO-8859-1"), "UTF-8");
                part.content = text.substring(headersEnd + 4, next - 2).getBytes("ISO-8859-1");
                return part;
            }
            at = next;
        }
        throw new IOException("no file part");
    }
}
