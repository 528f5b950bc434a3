/*
 * Shows one notice handed in through the fragment arguments. newInstance stores it, and
 * onCreateView inflates the layout and passes it to updateNoticeDto. That method fills title, date
 * and content, marks the notice read through PushSDKManager, and offers the host's URL menu item
 * when there is a link.
 */
package jp.co.garvebex.sdk.push.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.R;
import jp.co.garvebex.sdk.push.activity.PushSDKNoticeList;
import jp.co.garvebex.sdk.push.model.NoticeResponseDto;
import jp.co.garvebex.sdk.push.utils.DateTimeUtils;

/**
 * One notice's detail. Showing a notice marks it read.
 */
public class SdkMessageDetailFragment extends Fragment {
    private static final String ARG_NOTICE = "notice";
    /**
     * The notice shown last; stays null until the first updateNoticeDto, so getLinkUrl returns
     * null before then.
     */
    private NoticeResponseDto mNotice;
    private View mView;

    public static SdkMessageDetailFragment newInstance(NoticeResponseDto notice) {
        SdkMessageDetailFragment fragment = new SdkMessageDetailFragment();
        Bundle args = new Bundle();
        // Stored in the arguments rather than a field so the framework can restore it when it
        // recreates the fragment; NoticeResponseDto is Serializable for this.
        args.putSerializable(ARG_NOTICE, notice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sdk_fragment_message_detail, container, false);
        updateNoticeDto((NoticeResponseDto) getArguments().getSerializable(ARG_NOTICE));
        return mView;
    }

    /**
     * Uses mView, so it only works once onCreateView has inflated the layout; it can be called
     * again to show another notice in the same view.
     */
    public void updateNoticeDto(NoticeResponseDto notice) {
        mNotice = notice;
        ((TextView) mView.findViewById(R.id.sdk_detail_title)).setText(notice.title);
        ((TextView) mView.findViewById(R.id.sdk_detail_date)).setText(DateTimeUtils.dateToString(notice.send_datetime, "yyyy/MM/dd HH:mm"));
        ((TextView) mView.findViewById(R.id.sdk_detail_content)).setText(notice.content);
        // Each display of a notice marks it read, including a repeated display of the same one.
        PushSDKManager.readNotice(getActivity(), notice);
        // A null or empty link, or a host other than PushSDKNoticeList, leaves the menu item as it
        // is.
        if (getLinkUrl() != null && getLinkUrl().length() > 0 && getActivity() instanceof PushSDKNoticeList) {
            ((PushSDKNoticeList) getActivity()).showUrlMenuItem();
        }
    }

    public String getLinkUrl() {
        return mNotice == null ? null : mNotice.link_url;
    }
}
