/*
 * Both post methods send a POST to BASE_URL plus path through one shared Volley queue and hand the
 * JSON reply or the error to the caller's listeners. post encodes the JSONObject's entries as
 * URL-encoded form fields. postJson sends the object itself as the JSON body. BASE_URL is read
 * once, when the class loads, so setting the property later has no effect. path is appended as is,
 * so it must begin with "/".
 */
package com.bralalin.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Sends records to the app's server. Its base address is a setting (the system property
 * "app.server"), so runs and tests point it at the server stand-in on this machine.
 */
public class ApiRequestHelper {
  public static final String BASE_URL = System.getProperty("app.server", "https://api.bralalin.example");
  private static RequestQueue requestQueue;
  /**
   * The application context the current queue was built for; queue compares against it to decide
   * whether to build a new queue.
   */
  private static Context queueContext;

  /** One queue for the application. */
  private static synchronized RequestQueue queue(Context context) {
    // Keyed on the application context rather than the caller's, so all activities share one queue
    // and no activity is held by it.
    Context application = context.getApplicationContext();
    // The synchronized method ensures two threads asking at once get the same queue instead of
    // building two.
    if (requestQueue == null || queueContext != application) {
      requestQueue = Volley.newRequestQueue(application);
      queueContext = application;
    }
    return requestQueue;
  }

  /** Posts the params as form fields; the server answers with JSON. */
  public static void post(Context context, String path, final JSONObject params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    // The null String body means the parent class sends no JSON; getBody below supplies the form
    // instead, while the reply is still parsed as JSON.
    queue(context).add(new JsonObjectRequest(JsonObjectRequest.Method.POST, BASE_URL + path, (String) null, listener, errorListener) {
      @Override
      public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
      }

      @Override
      public byte[] getBody() {
        StringBuilder form = new StringBuilder();
        try {
          // Fields follow the order of keys(), joined with "&". For example, {"a":"x y","b":1}
          // becomes "a=x+y&b=1", because URLEncoder turns spaces into "+" and optString turns
          // numbers into text.
          for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (form.length() > 0) {
              form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
          }
          return form.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
          // Java guarantees UTF-8 support, so this branch is not expected to run.
          throw new IllegalStateException(e);
        }
      }
    });
  }

  /** Posts the params as a JSON body; the server answers with JSON. */
  public static void postJson(Context context, String path, JSONObject params,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    queue(context).add(new JsonObjectRequest(JsonObjectRequest.Method.POST, BASE_URL + path, params, listener, errorListener));
  }
}
