package jp.co.garvebex.sdk.push.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One notice (push message) as the push server sends it.
 */
public class NoticeResponseDto implements Serializable {
    public int id;
    public String title;
    public String content;
    public String link_url;
    public Date send_datetime;
}
