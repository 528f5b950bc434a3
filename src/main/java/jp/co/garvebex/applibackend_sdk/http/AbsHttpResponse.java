/*
 * Mutable holder for one HTTP reply: status code, headers in insertion order, and body. The status
 * is 0 and the body null until they are set.
 */
package jp.co.garvebex.applibackend_sdk.http;

import java.util.LinkedHashMap;

/**
 * HTTP通信の結果(ステータス・ヘッダ・ボディ)
 */
public class AbsHttpResponse {
    private int mStatus;
    private LinkedHashMap<String, String> mHeader = new LinkedHashMap<>();
    private String mBody;

    public AbsHttpResponse() {
    }

    public int getStatus() {
        return mStatus;
    }
    public void setStatus(int status) {
        this.mStatus = status;
    }

    public LinkedHashMap<String, String> getHeader() {
        return mHeader;
    }
    public void setHeader(LinkedHashMap<String, String> header) {
        // Keeps the given map itself, so the caller and getHeader share one object.
        this.mHeader = header;
    }

    public String getBody() {
        return mBody;
    }
    public void setBody(String body) {
        this.mBody = body;
    }
}
