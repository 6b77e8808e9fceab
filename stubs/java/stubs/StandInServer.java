/*
 * Stand-in: the local server for the three services the code talks to and that can't be had here:
 * the mediation API (api.mediation.example: app config, slot configs, the reward slot config at the
 * root, house ad, reports, reward callbacks), the content API (user.adsdk.example: news, videos,
 * video delete, oil prices) and the drama app's API (AppConfig.getHostUrl(): ad slot configs,
 * unlock, the H5 page). Bound to 127.0.0.1; every answer comes from stubs/data (routes.json maps
 * each path to a data file, and to its "else" file when a parameter named in "need" is missing or
 * empty); every request received is recorded (GET /_requests).
 */
package stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Pattern VAR = Pattern.compile("\\{([^{}\"]*)\\}");
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9_.-]*");
    private static final List<String> REQUESTS = new ArrayList<>();
    private static final Map<String, String> OVERRIDES = new ConcurrentHashMap<>();
    private static final Set<String> DELETED = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static String base;

    private StandInServer() {
    }

    /** Starts the server once on a free port; returns its base URL, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() {
        return start(0);
    }

    private static synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server not started", e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StandInServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    /** Stops the server; deleted videos come back with the next start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            DELETED.clear();
        }
    }

    /** Each request received, as "METHOD /path?query BODY" (raw, as sent). */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    /** Test hook: "path" (or "path?query") answers this raw body until clearOverrides(). */
    public static void override(String path, String body) {
        OVERRIDES.put(path, body);
    }

    public static void clearOverrides() {
        OVERRIDES.clear();
    }

    /** Runs the server on the given port (default 8080) until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/_requests")) {
                send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(requests()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String full = query == null ? path : path + "?" + query;
            synchronized (REQUESTS) {
                REQUESTS.add(ex.getRequestMethod() + " " + full + (body.isEmpty() ? "" : " " + body));
            }
            String raw = OVERRIDES.containsKey(full) ? OVERRIDES.get(full) : OVERRIDES.get(path);
            if (raw != null) {
                send(ex, 200, "application/json; charset=utf-8", raw.getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer(ex, path, params(query, body));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        File dir = new File(System.getProperty("stubs.data", "stubs/data"));
        JsonObject routes = JsonParser.parseString(read(new File(dir, "routes.json"))).getAsJsonObject();
        JsonObject route = routes.has(path) ? routes.getAsJsonObject(path) : null;
        for (String key : routes.keySet()) {
            if (route == null && key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                route = routes.getAsJsonObject(key);
                params.put("*", path.substring(key.length() - 1));
            }
        }
        if (route == null) {
            route = routes.getAsJsonObject("*");
        }
        if (route.has("delete") && params.containsKey(route.get("delete").getAsString())) {
            DELETED.add(params.get(route.get("delete").getAsString()));
        }
        boolean missing = false;
        for (JsonElement need : route.has("need") ? route.getAsJsonArray("need") : new JsonArray()) {
            missing |= params.getOrDefault(need.getAsString(), "").isEmpty();
        }
        File file = missing ? null : dataFile(dir, route.get("file").getAsString(), params);
        if (file == null || !file.isFile()) {
            file = route.has("else") ? new File(dir, route.get("else").getAsString()) : null;
        }
        if (file == null || !file.isFile()) {
            route = routes.getAsJsonObject("*");
            file = new File(dir, route.get("file").getAsString());
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        byte[] out = Files.readAllBytes(file.toPath());
        if (type.startsWith("text/") || type.startsWith("application/json")) {
            String text = new String(out, StandardCharsets.UTF_8).replace("{base}", base);
            if (route.has("hide")) {
                text = hide(text, route.get("hide").getAsString());
            }
            out = text.getBytes(StandardCharsets.UTF_8);
        }
        send(ex, route.has("status") ? route.get("status").getAsInt() : 200, type, out);
    }

    /** The data file named by pattern, each {param} filled in; null when a value is missing or unsafe. */
    private static File dataFile(File dir, String pattern, Map<String, String> params) {
        Matcher m = VAR.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = params.get(m.group(1));
            if (v == null || !SAFE.matcher(v).matches()) {
                return null;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        return new File(dir, sb.toString());
    }

    /** Drops the entries of the "data" array whose field was deleted. */
    private static String hide(String json, String field) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("data")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v == null || !DELETED.contains(v.getAsString())) {
                kept.add(e);
            }
        }
        o.add("data", kept);
        return o.toString();
    }

    /** The query and body parameters: a JSON object body or a form body. */
    private static Map<String, String> params(String query, String body) {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no body parameters
            }
        } else {
            form(b, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String read(File f) throws IOException {
        return Files.readString(f.toPath());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
