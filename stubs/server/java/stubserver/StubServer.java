/*
 * Stand-in for the app's backend (not the real server): a small in-memory HTTP server for runs and
 * tests, written from the app's own calls. It answers the paths of TallaTraApi under api/, api/user/
 * and api/doctor/ (the bases that api_config.json hands out), images under images/, and the geocode
 * and Instamojo paths the app names. State lives in memory; seed data comes from seed.json beside
 * this folder. Start it alone with: mvn -q test-compile exec:java (see README, Start).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** One answer to one request: the returned object is sent as JSON (Gson). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** An uploaded file: its name and bytes. */
    public static class Upload {
        public final String name;
        public final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A request: its path, query and form fields (form-urlencoded or multipart text parts), and uploaded files. */
    public static class Req {
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        /** multipart file parts, in order */
        public final List<Upload> files = new ArrayList<>();

        Req(String path) {
            this.path = path;
        }

        /** A form field (or query parameter) trimmed, "" when absent; field names are matched trimmed too. */
        public String f(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            return v == null ? "" : v.trim();
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** uploaded files, by the path they are served at */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    public final JsonObject seed;

    private static StubServer shared;

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastRequestNanos = System.nanoTime();

    /** The server of this JVM, started on a free port of 127.0.0.1 on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = new StubServer(0);
        return shared;
    }

    public StubServer(int port) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        ShopRoutes.register(this);
        DoctorRoutes.register(this);
        http.start();
    }

    private static File seedFile() {
        String p = System.getProperty("stub.seed");
        if (p != null) return new File(p);
        File f = new File("stubs/server/seed.json");
        return f.exists() ? f : new File(System.getProperty("basedir", "."), "stubs/server/seed.json");
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers an answer for a path relative to any of the bases (e.g. "login.json"); returns the one it replaces. */
    public Route route(String path, Route r) {
        return routes.put(path, r);
    }

    /** Serves the bytes of an uploaded file at a path (e.g. "images/orders/rx_1.jpg"). */
    public void store(String path, byte[] data) {
        stored.put(path, data);
    }

    /** True when no request is being answered and none came in for the given time. */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastRequestNanos > millis * 1000000L;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastRequestNanos = System.nanoTime();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/")) {
                byte[] file = stored.get(path);
                if (file != null) send(ex, 200, java.net.URLConnection.guessContentTypeFromName(path), file);
                else send(ex, 200, "image/png", png(path));
                return;
            }
            String key = path;
            for (String base : new String[]{"api/user/", "api/doctor/", "api/"}) {
                if (key.startsWith(base)) {
                    key = key.substring(base.length());
                    break;
                }
            }
            Route r = routes.get(key);
            if (r == null) {
                send(ex, 404, "application/json", "{\"status\":\"0\",\"message\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(key);
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, req);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.form);
            }
            Object out;
            synchronized (this) {
                out = r.handle(req);
            }
            String json = out instanceof String ? (String) out : GSON.toJson(out);
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastRequestNanos = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8").trim();
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req) {
        String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headers.replaceFirst("(?s).*?[;\\s]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String file = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                req.files.add(new Upload(file, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                req.form.put(name.trim(), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A 16x16 PNG of one colour, taken from the path, so each image shows and differs. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer s = new StubServer(port);
        System.out.println("stub server on " + s.url() + " (api_config: " + s.url() + "api/api_config.json)");
    }
}
