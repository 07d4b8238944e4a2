// Server stand-in (the JDK's built-in HTTP server) for the adcdn config/report/API-ad server and
// for the app's own server. It answers from adcdn_config.json beside it and keeps every report and
// record it receives, so a run can print them. Start it with StubServer.start(), at the port of the setting
// adcdn.server; the settings adcdn.server, adcdn.ip.server and app.server point the app at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;
    private static JSONObject apps;
    /** Every report of the SDK (/sdk/report), as its form fields. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    /** Every record of the app (/api/ad_data/...), with its path under "path". */
    public static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<>();

    private StubServer() {
    }

    /** Starts the server once on 127.0.0.1 at the port of the adcdn.server setting. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            apps = new JSONObject(read(StubServer.class.getResourceAsStream("adcdn_config.json")));
        } catch (JSONException e) {
            throw new IOException("adcdn_config.json", e);
        }
        int port = java.net.URI.create(System.getProperty("adcdn.server")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk/config", StubServer::config);
        server.createContext("/sdk/report", exchange -> {
            REPORTS.add(form(read(exchange.getRequestBody())));
            answer(exchange, "{\"returncode\":200}");
        });
        server.createContext("/sdk/ad", StubServer::apiAd);
        server.createContext("/ip", exchange -> answer(exchange, exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.createContext("/api/ad_data/", StubServer::record);
        // One thread an exchange, so a client that stops mid-request holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Sets an ad place of an app: its sources, as the configuration serves them. */
    public static synchronized void setAdPlace(String appId, String adPlaceId, JSONArray sources) throws JSONException {
        apps.getJSONObject(appId).put(adPlaceId, sources);
    }

    private static void config(HttpExchange exchange) throws IOException {
        String appId = query(exchange).get("appId");
        JSONObject places;
        synchronized (StubServer.class) {
            places = appId == null ? null : apps.optJSONObject(appId);
        }
        answer(exchange, places == null ? "{\"returncode\":404}" : "{\"returncode\":200,\"adPlaces\":" + places + "}");
    }

    private static void apiAd(HttpExchange exchange) throws IOException {
        Map<String, String> request = form(read(exchange.getRequestBody()));
        String adId = request.get("adid");
        if (adId == null || adId.isEmpty()) {
            answer(exchange, "{\"returncode\":400,\"ads\":[]}");
            return;
        }
        String adm = "<html><body style=\"margin:0;background:#1E6B3A;color:#FFFFFF;font-size:28px\">"
                + "<p>API ad " + adId + "</p></body></html>";
        try {
            answer(exchange, new JSONObject().put("returncode", 200)
                    .put("ads", new JSONArray().put(new JSONObject().put("adm", adm))).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void record(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> record;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            record = new LinkedHashMap<>();
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                answer(exchange, "{\"code\":400,\"msg\":\"bad json\"}");
                return;
            }
        } else {
            record = form(body);
        }
        record.put("path", exchange.getRequestURI().getPath());
        RECORDS.add(record);
        answer(exchange, "{\"code\":200,\"msg\":\"ok\"}");
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
