/*
 * Sends HTTP requests with HttpURLConnection and turns each reply into an AbsHttpResponse. doGet
 * builds an encoded query string through createGetParam and createParam. Both doPost overloads
 * write a JSON body and also copy that JSON into a "data" request header. Header names and values
 * are URL-encoded before being set, with Cookie left as-is in the Map overload. Every request ends
 * in getResponse, which records the status, joins each header's values and reads the body as
 * UTF-8, and I/O failures reach the caller as IOException.
 */
package jp.co.garvebex.applibackend_sdk.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.garvebex.applibackend_sdk.util.SDKLogUtil;

import org.json.JSONObject;

/**
 * HttpConnection による通信接続
 *
 */
public class AbsHttpConnection {

    /**
     * The charset used for every URL encoding and for decoding the response body.
     */
    String webEncode = "utf-8";

    /**
     * リクエストをGetで行う
     *
     * @param uri           リクエストURI
     * @param getData       Getのパラメータ（URLの？に設定する値）
     * @param getHeader     Getのヘッダ情報
     * @return 実行結果のデータ
     * @throws IOException
     */
    public AbsHttpResponse doGet(String uri, Map getData, Map getHeader) throws IOException {
        // With null getData no "?" is added; otherwise the query keeps a trailing "&", so {a=1}
        // gives uri + "?a=1&".
        URL urlObj = new URL(uri + createGetParam(getData));
        HttpURLConnection http = (HttpURLConnection) urlObj.openConnection();
        http.setRequestMethod("GET");

        // getHeader must not be null, and each key and value must be a String, or the cast throws
        // ClassCastException.
        Iterator headerData = getHeader.keySet().iterator();
        while (headerData.hasNext()) {
            String key = (String) headerData.next();
            String val = (String) getHeader.get(key);

            key = URLEncoder.encode(key, webEncode);
            // Encoding and then restoring "/" keeps slashes literal, while spaces stay as "+",
            // unlike doPost, which turns "+" back into a space.
            val = URLEncoder.encode(val, webEncode).replace("%2F", "/");
            http.setRequestProperty(key, val);
        }
        http.connect();

        return getResponse(http, webEncode);
    }

    /**
     * リクエストパラメータの作成
     *
     * @param param リクエストパラメータ
     * @return リクエストパラメータが?で始まる形式
     */
    public String createGetParam(Map<String, String> param) {
        return (param == null) ? "" : "?" + createParam(param);
    }

    /**
     * リクエストパラメータの作成
     *
     * @param param リクエストパラメータ
     * @return リクエストパラメータの文字列
     */
    public String createParam(Map<String, String> param) {
        if (param == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        // Pairs are joined in the map's iteration order; a pair that fails to encode is logged and
        // skipped rather than ending the loop.
        for (Map.Entry<String, String> p : param.entrySet()) {
            try {
                String key = URLEncoder.encode(p.getKey(), webEncode);
                String val = URLEncoder.encode(p.getValue(), webEncode);
                // For example, the value "a/b c" becomes "a/b+c": the space is encoded as "+" and
                // the slash is restored.
                val = val.replace("%2F", "/");

                result.append(key).append('=').append(val).append('&');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * リクエストをPostで行う
     *
     * @param uri           リクエストURI
     * @param postData      Postのパラメータ
     * @param postHeader    Postのヘッダ情報
     * @return 実行結果のデータ
     * @throws IOException
     */
    public AbsHttpResponse doPost(String uri, Map postData, Map postHeader) throws IOException {
        new StringBuilder();
        URL urlObj = new URL(uri);
        HttpURLConnection http = (HttpURLConnection) urlObj.openConnection();
        http.setRequestMethod("POST");
        // Output must be enabled before getOutputStream is called, or that call throws.
        http.setDoOutput(true);
        Iterator headerData = postHeader.keySet().iterator();
        while (headerData.hasNext()) {
            String key = (String) headerData.next();
            String val = (String) postHeader.get(key);
            // Cookieヘッダはエンコードせずにそのまま設定する
            if (!"Cookie".equals(key)) {
                key = URLEncoder.encode(key, webEncode);
                val = URLEncoder.encode(val, webEncode).replace("+", " ").replace("%2F", "/");
            }

            http.setRequestProperty(key, val);
        }

        JSONObject json = null;
        if (postData != null) {
            // The same JSON text goes both into the "data" header and into the request body
            // written below.
            json = new JSONObject(postData);
            http.setRequestProperty("data", json.toString());
        }

        // Opening the output stream connects, so every setRequestProperty call has to happen
        // before this point.
        OutputStream os = http.getOutputStream();
        PrintStream ps = new PrintStream(os);
        ps.print(json);
        // Closing the PrintStream closes the connection's output stream, which ends the request
        // body before getResponse reads the reply.
        ps.close();

        return getResponse(http, webEncode);
    }

    /**
     *
     * リクエストをJSON_POSTで行う
     *
     * @param uri           リクエストURI
     * @param json          JSONのパラメータ
     * @param postHeader    Postのヘッダ情報
     * @return 実行結果のデータ
     * @throws IOException
     */
    public AbsHttpResponse doPost(String uri, JSONObject json, Map postHeader) throws IOException {
        new StringBuilder();
        URL urlObj = new URL(uri);
        HttpURLConnection http = (HttpURLConnection) urlObj.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // This overload encodes every header, Cookie included, unlike the Map overload.
        Iterator headerData = postHeader.keySet().iterator();
        while (headerData.hasNext()) {
            String key = (String) headerData.next();
            String val = (String) postHeader.get(key);

            key = URLEncoder.encode(key, webEncode);
            val = URLEncoder.encode(val, webEncode).replace("+", " ").replace("%2F", "/");

            http.setRequestProperty(key, val);
        }


        // json must not be null, since toString is called on it before anything is written.
        SDKLogUtil.d("JSON形式", json.toString());
        http.setRequestProperty("data", json.toString());


        OutputStream os = http.getOutputStream();
        PrintStream ps = new PrintStream(os);
        ps.print(json);
        ps.close();

        return getResponse(http, webEncode);
    }

    private AbsHttpResponse getResponse(HttpURLConnection http, String webEncode) throws IOException {
        AbsHttpResponse response = new AbsHttpResponse();
        // getResponseCode blocks until the server's status line has been read.
        response.setStatus(http.getResponseCode());

        LinkedHashMap<String, String> resHeader = new LinkedHashMap<>();
        Map<String, List<String>> header = http.getHeaderFields();
        Iterator<String> headerIt = header.keySet().iterator();
        while (headerIt.hasNext()) {
            String key = headerIt.next();
            List<String> valList = header.get(key);
            // HttpURLConnection reports the status line under a null key; skipping it keeps only
            // real headers.
            if (key != null) {
                StringBuilder sb = new StringBuilder();
                // Repeated headers are joined with newlines; for example, two values "a=1" and
                // "b=2" become "a=1\nb=2".
                for (String val : valList) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(val);
                }
                resHeader.put(key, sb.toString());
            }
        }
        response.setHeader(resHeader);

        // For status codes of 400 and above, getInputStream throws IOException, so error replies
        // reach the caller as exceptions with no response object.
        InputStream is = http.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, webEncode));
        StringBuilder sbBody = new StringBuilder();
        for (; ; ) {
            String s = reader.readLine();
            if (s == null) {
                break;
            }

            // readLine drops line endings and each line gets "\n" added back, so CRLF becomes LF
            // and a non-empty body always ends with a newline.
            sbBody.append(s);
            sbBody.append("\n");
        }
        reader.close();
        response.setBody(sbBody.toString());

        SDKLogUtil.d("MSG", response.getBody());

        return response;
    }

}
