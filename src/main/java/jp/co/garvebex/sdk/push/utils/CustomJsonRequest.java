/*
 * Volley request that sends an optional JSONObject as a UTF-8 JSON body and maps the JSON reply
 * onto a given class with one shared Gson. parseNetworkResponse turns the raw reply into the
 * object or a ParseError. deliverResponse hands the object to the success listener, and errors go
 * to the error listener kept by the base Request. The static getUrl builds a GET URL before a
 * request is constructed.
 */
package jp.co.garvebex.sdk.push.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley request that sends a JSON body and maps the JSON reply onto the given class with Gson.
 *
 * @param <T> the reply type
 */
public class CustomJsonRequest<T> extends Request<T> {
    /**
     * Dates in replies must match this pattern; otherwise Gson throws a JsonParseException, which
     * becomes a ParseError.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private final Class<T> clazz;
    private final JSONObject body;
    private final Response.Listener<T> listener;

    public CustomJsonRequest(int method, String url, Class<T> clazz, JSONObject body,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.body = body;
        this.listener = listener;
    }

    /**
     * @return the path with the parameters as a query string for GET, else the path
     */
    public static String getUrl(int method, String path, Map<String, String> params) {
        // Parameters are appended only for GET; other methods, or a null or empty map, return the
        // path unchanged.
        if (method != Method.GET || params == null || params.isEmpty()) {
            return path;
        }
        StringBuilder url = new StringBuilder(path);
        // The first pair gets '?' and later ones '&': {a=1, b=x y} gives path?a=1&b=x+y, in the
        // map's iteration order.
        char separator = '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports; here the URL built so far is
            // returned.
            PushSDKLog.e("CustomJsonRequest", e.toString());
        }
        return url.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends no body.
        return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from Content-Type, defaulting to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // Bad JSON reaches the error listener as a ParseError, not the success listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
