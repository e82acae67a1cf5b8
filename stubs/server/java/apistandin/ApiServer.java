/*
 * API stand-in: a small working replacement of the app's backend server, which can't be had here.
 * It answers the app's REST calls under /api/ (as app/Http and the older screens send them) from an
 * in-memory Store seeded from apistandin/data.json, and serves the images, audio, video and HTML
 * pages its data names under /files/. It binds to 127.0.0.1 only; tests and the start point the
 * app at it with Http.HTTP_URL = baseUrl() + "api/". Payments are never completed by it: an order
 * stays unpaid unless test code calls markOrderPaid.
 */
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final String key;
    private final Set<String> garbled = ConcurrentHashMap.newKeySet();

    private ApiServer(int port, String key) throws IOException {
        this.key = key;
        store = new Store();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1 (port 0: a free port) that checks tokens signed with key. */
    public static ApiServer start(int port, String key) {
        try {
            return new ApiServer(port, key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** For test code only: the payment provider's confirmation. False if unknown or already paid. */
    public boolean markOrderPaid(String outTradeNo) {
        return store.markOrderPaid(outTradeNo);
    }

    /** For test code only: one more article (a copy of the first with this id and title), as the editors would add it. */
    public void addArticle(String id, String title) {
        store.addArticle(id, title);
    }

    /** For test code only: from now on this route (as after /api/, lower case) answers with a busy page that is not JSON, as a gateway in front of a busy server would. */
    public void garble(String route) {
        garbled.add(route);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, "YOUR_SIGN_KEY");
        System.out.println("API stand-in at " + s.baseUrl() + "api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = path.substring(5).toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            if (garbled.contains(route)) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body>Server busy</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new TreeMap<String, String>() {
                @Override
                public String get(Object k) {
                    String v = super.get(k);
                    return v == null ? "" : v;
                }
            };
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = read(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type, p, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject out = p.containsKey("token") && !tokenOk(p) ? Store.fail("token验证失败") : store.handle(route, p, files);
            if (out == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Store.fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route.startsWith("article/") && !out.has("rows")) out.add("rows", new JsonArray());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(absolute(out)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** token = md5hex of the sorted name/value/ pairs (all but key and token) + "key/" + key. */
    private boolean tokenOk(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("key") && !e.getKey().equals("token")) sb.append(e.getKey()).append('/').append(e.getValue()).append('/');
        }
        return md5(sb + "key/" + key).equalsIgnoreCase(p.get("token"));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Relative "files/..." names in an answer become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) c.setValue(absolute(c.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        if (name.startsWith("img/") && name.endsWith(".png")) {
            data = Media.png(name);
            type = "image/png";
        } else if (name.startsWith("upload/")) {
            data = store.upload(name.substring(7));
            type = name.endsWith(".jpg") ? "image/jpeg" : "image/png";
        } else if (name.startsWith("audio/") || name.startsWith("video/")) {
            int sec = store.fileSeconds(name);
            data = sec < 0 ? null : Media.mp3(sec);
            type = "audio/mpeg";
        } else if (name.startsWith("html/") && name.endsWith(".html")) {
            String page = store.page(name.substring(5, name.length() - 5));
            data = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (m.lookingAt() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long len = data.length, from, to = len - 1;
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            send(ex, 206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
            return;
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", "" + body.length);
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (!head) o.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) eq = pair.length();
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(Math.min(eq + 1, pair.length())), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into p, file parts (those with a filename) into files. */
    private static void multipart(byte[] b, String type, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delim.length;
            if (start + 2 > b.length || b[start] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start), hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
                if (headers.contains("filename=")) files.put(name.group(1), content);
                else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
