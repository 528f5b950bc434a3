package jp.co.garvebex.sdk.push;

/**
 * Receives the result of a push SDK request.
 *
 * @param <T> the response type
 */
public interface PushSdkResponseHandler<T> {

    void onResponseSuccess(T response);

    void onResponseError(int code, String message);
}
