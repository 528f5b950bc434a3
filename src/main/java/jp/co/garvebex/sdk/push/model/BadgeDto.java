package jp.co.garvebex.sdk.push.model;

/**
 * Reply of push/badge: the number of unread notices.
 */
public class BadgeDto {
    public int badge;
}
