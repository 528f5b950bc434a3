/*
 * Hosts the push notice screen, swapping a message list fragment and a message detail fragment in
 * one container. The intent decides what is shown. A "push_data" extra carrying a
 * NoticeResponseDto opens that notice's detail. Without it, the list is shown. The
 * mIsMessageListOn flag records which fragment is current, and back navigation, new intents and
 * the header buttons act on it or on the stored detail fragment. Finishing may first start the
 * host app and then plays an exit animation chosen by the static directionMode.
 */
package jp.co.garvebex.sdk.push.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import jp.co.garvebex.sdk.push.R;
import jp.co.garvebex.sdk.push.fragment.SdkMessageDetailFragment;
import jp.co.garvebex.sdk.push.fragment.SdkMessageListFragment;
import jp.co.garvebex.sdk.push.model.NoticeResponseDto;
import jp.co.garvebex.sdk.push.utils.PresentDirectionMode;
import jp.co.garvebex.sdk.push.views.HeaderView;

public class PushSDKNoticeList extends PushSDKBaseActivity implements
		SdkMessageListFragment.OnFragmentSdkNoticeListener {

	private static final String TAG = "MessageList";
	public HeaderView headerView;
	private SdkMessageDetailFragment messageDetailFrament;
	/**
	 * True while the list fragment is shown. In that state onBackPressed finishes the screen;
	 * otherwise it returns to the list.
	 */
	private boolean mIsMessageListOn = true;
	/**
	 * Static, so it is shared by every instance of this screen. finish switches on it to pick the
	 * exit animation, and it is not assigned in this class.
	 */
	public static PresentDirectionMode directionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_sdknotice_list);

		// Get header from layout
		ViewGroup headerContainer = (ViewGroup) findViewById(R.id.gr_header);
		if (null != headerContainer) {
			headerView = new HeaderView(this);
			headerContainer.addView(headerView);
			// The first listener runs the same back logic as the system back key. The second opens
			// the stored detail fragment's link in a browser.
			headerView.setOnClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					},
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openBrowser(PushSDKNoticeList.this.messageDetailFrament
									.getLinkUrl());
						}
					});
		}

		Bundle bundle = getIntent().getExtras();
		// The extra is cast straight to NoticeResponseDto, so whatever sends "push_data" must put
		// that type under the key.
		if (bundle != null && bundle.containsKey("push_data")) {
			NoticeResponseDto item = (NoticeResponseDto) bundle
					.get("push_data");
			showMessageDetail(item);
		} else {
			showMessageListFrament();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("push_data")) {
			NoticeResponseDto item = (NoticeResponseDto) bundle
					.get("push_data");
			// A notice that arrives while the list is shown, or before any detail exists, replaces
			// the container with a new detail fragment. If a detail is already on screen, it is
			// refreshed in place instead.
			if (mIsMessageListOn || messageDetailFrament == null) {
				showMessageDetail(item);
			} else {
				messageDetailFrament.updateNoticeDto(item);
			}
		} else {
			showMessageListFrament();
		}
	}

	private void showMessageListFrament() {
		// Header id 0 is used for the list and 1 for the detail, and HeaderView receives it only
		// if the header container was found.
		setHeader(0);
		setTitle(getString(R.string.sdk_message_title_text));
		mIsMessageListOn = true;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_fragment, new SdkMessageListFragment())
				.commit();
		// INVISIBLE rather than GONE keeps the right header button's space in the layout.
		hideUrlMenuItem();
	}

	protected void showMessageDetailFrament(final NoticeResponseDto item) {
		setHeader(1);
		setTitle(getString(R.string.sdk_message_detail_title_text));
		mIsMessageListOn = false;
		// The new fragment is kept so onNewIntent can update it and the header's link button can
		// read its URL.
		messageDetailFrament = SdkMessageDetailFragment.newInstance(item);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.layout_fragment, this.messageDetailFrament)
				.commit();

	}

	public void showUrlMenuItem() {
		View v = findViewById(R.id.btn_header_right);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void hideUrlMenuItem() {
		View v = findViewById(R.id.btn_header_right);
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showProgressBar() {
		showProgressDialog(getString(R.string.sdk_acquiring_log_progress_dialog_message));
	}

	@Override
	public void hideProgressBar() {
		dismissProgressDialog();
	}

	@Override
	public void setTitle(String string) {
	}

	@Override
	public void setHeader(int header_id) {
		if (headerView != null) {
			headerView.setHeader_id(header_id);
		}
	}

	@Override
	public void showMessageDetail(final NoticeResponseDto item) {
		mIsMessageListOn = false;
		showMessageDetailFrament(item);
	}

	@Override
	public void showMessageList() {
		mIsMessageListOn = true;
		showMessageListFrament();
	}

	@Override
	public void onBackPressed() {
		if (mIsMessageListOn) {
			finish();
		} else {
			showMessageList();
		}
	}

	public void openBrowser(String url) {
		try {
			// Any exception from parsing the URL or starting the viewer is caught and dropped,
			// leaving the screen as it was.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		// When this is the only activity in its task, the app's launch activity is started before
		// finishing, so closing the notices lands in the app rather than leaving the task.
		if (isTaskRoot()) {
			String packageName = this.getPackageName();
			Intent launchIntent = this.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				startActivity(launchIntent);
			}
		}
		super.finish();
		// The transition is overridden right after super.finish so it applies to this exit; the
		// four modes map to four enter/exit animation pairs.
		switch (directionMode) {
		case PresentDirectionMode_Left:
			overridePendingTransition(R.anim.slide_to_left_in,
					R.anim.slide_to_left_out);
			break;
		case PresentDirectionMode_Right:
			overridePendingTransition(R.anim.slide_from_right_in,
					R.anim.slide_from_right_out);
			break;
		case PresentDirectionMode_Top:
			overridePendingTransition(R.anim.slide_in_up_fast,
					R.anim.slide_out_up_fast);
			break;
		case PresentDirectionMode_Bottom:
			overridePendingTransition(R.anim.slide_in_top_to_bottom,
					R.anim.slide_out_top_to_bottom);
		}
	}

}
