package jp.co.garvebex.sdk.push.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.garvebex.sdk.push.R;

/**
 * Header of the notice screens: back, the title, and a right button (open the notice's link).
 */
public class HeaderView extends FrameLayout {
    private final TextView mTitle;

    public HeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sdk_header_view, this, true);
        mTitle = (TextView) findViewById(R.id.sdk_header_title);
    }

    public void setOnClick(View.OnClickListener back, View.OnClickListener right) {
        findViewById(R.id.btn_header_left).setOnClickListener(back);
        findViewById(R.id.btn_header_right).setOnClickListener(right);
    }

    /**
     * @param header_id 0: the notice list, 1: a notice's detail
     */
    public void setHeader_id(int header_id) {
        mTitle.setText(header_id == 0 ? R.string.sdk_message_title_text : R.string.sdk_message_detail_title_text);
    }
}
