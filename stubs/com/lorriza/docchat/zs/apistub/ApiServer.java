/*
 * Stand-in for the app's own HTTP API server (which cannot be had): a small loopback server on the
 * JDK's com.sun.net.httpserver, state in memory (Store), answering every path the app's tasks call
 * in the envelope {"code":0,"msg":"...","data":...}, the pages the app opens in WebViews, and the
 * files the Qiniu stand-in stored (GET /files/<key>, key = file name in the store directory).
 */
package com.lorriza.docchat.zs.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiServer {

    /** 一个接口：由请求算出 data，失败时抛 Fail */
    interface Route {
        JsonElement run(Req r) throws Fail;
    }

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static HttpServer server;
    static Store st;
    private static final Map<String, Route> routes = new HashMap<>();

    private ApiServer() {
    }

    /**
     * Starts the server on a free loopback port (once; later calls return the same address) and sets
     * the system property docchat.api to it. Returns the base URL, e.g. http://127.0.0.1:40123.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            st = new Store(base, storeDir());
            reset();
            server.createContext("/", ApiServer::handle);
            server.start();
            System.setProperty("docchat.api", base);
        }
        return st.base;
    }

    /** Forgets everything stored since the start: back to the seed data, on the same address (test hook). */
    public static synchronized void reset() {
        st = new Store(st.base, storeDir());
        routes.clear();
        AccountRoutes.add(routes, st);
        CallRoutes.add(routes, st);
        MediaRoutes.add(routes, st);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code the server sent to this phone number, as the user would read it; null if none. */
    public static synchronized String lastSmsCode(String phone) {
        return st == null ? null : st.sms.get(phone);
    }

    /** The id of the user with this phone number, or null. */
    public static synchronized String userId(String phone) {
        return st == null ? null : st.phones.get(phone);
    }

    /** What the stand-in stores for the user with this phone number, a copy (test hook); null if none. */
    public static synchronized JsonObject user(String phone) {
        String id = userId(phone);
        return id == null ? null : st.users.get(id).deepCopy();
    }

    /** The feedback texts the user with this phone number sent, oldest first (test hook). */
    public static synchronized List<String> feedbacks(String phone) {
        List<String> l = new ArrayList<>();
        for (JsonObject f : st.feedbacks) if (J.s(f, "userId").equals(userId(phone))) l.add(J.s(f, "content"));
        return l;
    }

    /** The push id bound (POST /push/bind) for the user with this phone number, or null. */
    public static synchronized String pushId(String phone) {
        JsonObject b = st.push.get(userId(phone));
        return b == null ? null : J.s(b, "pushId");
    }

    /** Publishes a new release as the current version (at start the app's own: 30, "4.0.0"). */
    public static synchronized void release(int versionCode, String versionName, boolean force) {
        st.version = J.o("versionCode", versionCode, "versionName", versionName, "desc", "修复已知问题", "force", force);
    }

    /** The wallet balance of the user with this phone number (0 if none). */
    public static synchronized float balance(String phone) {
        String id = userId(phone);
        return id == null ? 0 : J.f(st.wallet(id), "amount");
    }

    /** Where uploads are kept: system property docchat.store, default java.io.tmpdir/docchat-store. */
    public static File storeDir() {
        File d = new File(System.getProperty("docchat.store",
                new File(System.getProperty("java.io.tmpdir"), "docchat-store").getPath()));
        d.mkdirs();
        return d;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/files/")) {
                String key = dec(path.substring(7));
                File f = new File(st.dir, key);
                if (key.isEmpty() || key.contains("/") || key.contains("\\") || key.startsWith(".") || !f.isFile()) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = Files.readAllBytes(f.toPath());
                    type = mime(key);
                }
            } else if (path.startsWith("/page/")) {
                if (body.contains("=")) q.putAll(query(body));
                String token = ex.getRequestHeaders().getFirst("x-docchat-session-token");
                if (token == null) token = q.get("sessionToken");
                synchronized (ApiServer.class) {
                    out = Pages.render(st, path.substring(6), q, token).getBytes(StandardCharsets.UTF_8);
                }
                type = "text/html; charset=utf-8";
            } else {
                out = envelope(ex.getRequestMethod() + " " + path, q, body,
                        ex.getRequestHeaders().getFirst("sessionToken")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String envelope(String key, Map<String, String> q, String body, String token) {
        JsonObject env = new JsonObject();
        try {
            JsonObject b = new JsonObject();
            if (!body.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) b = e.getAsJsonObject();
            }
            JsonElement data;
            synchronized (ApiServer.class) {
                Route r = routes.get(key);
                if (r == null) throw new Fail(404, "接口不存在");
                Req req = new Req(st, q, b, token);
                if (token != null && !token.isEmpty() && req.me == null) throw Store.tokenFail();
                data = r.run(req);
            }
            env.addProperty("code", 0);
            env.addProperty("msg", "ok");
            env.add("data", data == null ? new JsonObject() : data);
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            env.addProperty("code", 400);
            env.addProperty("msg", "请求有误: " + e.getMessage());
        }
        return env.toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String mime(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".mp3") ? "audio/mpeg" : k.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
    }

    /** 一次请求：参数来自 JSON 体或查询串 */
    static final class Req {
        final Store st;
        final Map<String, String> q;
        final JsonObject b;
        final JsonObject me;

        Req(Store st, Map<String, String> q, JsonObject b, String token) {
            this.st = st;
            this.q = q;
            this.b = b;
            String id = token == null ? null : st.tokens.get(token);
            me = id == null ? null : st.users.get(id);
        }

        String s(String k) {
            JsonElement e = b.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            String v = q.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        long l(String k) {
            String v = s(k);
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        }

        int i(String k, int d) {
            return has(k) ? (int) l(k) : d;
        }

        float f(String k) {
            String v = s(k);
            return v.isEmpty() ? 0 : Float.parseFloat(v);
        }

        boolean bool(String k) {
            return "true".equalsIgnoreCase(s(k));
        }

        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            JsonElement e = b.get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
            return l;
        }

        /** 当前登录用户，没有有效 sessionToken 时 4002 */
        JsonObject me() throws Fail {
            if (me == null) throw Store.tokenFail();
            return me;
        }

        String meId() throws Fail {
            return J.s(me(), "id");
        }
    }

    /** JSON helpers */
    static final class J {
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
            return o;
        }

        static void put(JsonObject o, String k, Object v) {
            if (v == null) return;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Collection) o.add(k, arr((Collection<?>) v));
            else o.addProperty(k, v.toString());
        }

        /** 布尔字段两种写法都给（favorite 与 isFavorite），与 bean 的字段名无关 */
        static void flag(JsonObject o, String k, boolean v) {
            o.addProperty(k, v);
            o.addProperty("is" + Character.toUpperCase(k.charAt(0)) + k.substring(1), v);
        }

        static JsonArray arr(Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
            return a;
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static float f(JsonObject o, String k) {
            String v = s(o, k);
            return v.isEmpty() ? 0 : Float.parseFloat(v);
        }

        static long l(JsonObject o, String k) {
            String v = s(o, k);
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        }

        static boolean b(JsonObject o, String k) {
            return "true".equals(s(o, k));
        }
    }
}
