/*
 * Callers subclass this, override onResponse, then call execute. The call runs on a shared cached
 * thread pool and its result is posted to the main looper. send connects with 5000 ms connect and
 * read timeouts, writes the form for POST, and reads the whole body as UTF-8. An HTTP status of
 * 400 or more and an IOException both give null, so onResponse cannot tell them apart.
 */
package com.renlefen.adsdk.admobhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a call off the main thread and answers onResponse on the main thread: with the body, or
 * with null when the request failed.
 */
public class HttpRequest {
    /**
     * Applied separately to connecting and to each read wait, so a whole response can take longer
     * than 5000 ms.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent calls do not
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Does nothing by default; it always runs on the main thread and may receive null.
     */
    public void onResponse(String response) {
    }

    public void execute(final HttpCall call) {
        EXECUTOR.execute(() -> {
            String body = null;
            try {
                body = send(call);
            } catch (IOException e) {
                Log.w("HttpRequest", call.getUrl() + " failed: " + e);
            }
            // Copied into a final local because the posted lambda can capture only effectively
            // final variables.
            final String response = body;
            new Handler(Looper.getMainLooper()).post(() -> onResponse(response));
        });
    }

    private static String send(HttpCall call) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(call.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (call.getMethodtype() == HttpCall.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formOf(call.getParams()).getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not been sent yet. Error statuses return
            // null without reading the error body.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // Always decoded as UTF-8, whatever charset the response declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            connection.disconnect();
        }
    }

    /**
     * Entries are joined with "&" in the map's iteration order, and a null value encodes as empty.
     * For example, {q="a b", n=null} gives "q=a+b&n=".
     */
    private static String formOf(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
