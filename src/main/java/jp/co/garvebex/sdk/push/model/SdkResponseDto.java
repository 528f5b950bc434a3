package jp.co.garvebex.sdk.push.model;

/**
 * Common reply of the push server; user/init also gives the new user's uuid.
 */
public class SdkResponseDto {
    public int status;
    public String message;
    public String user_uuid;
}
