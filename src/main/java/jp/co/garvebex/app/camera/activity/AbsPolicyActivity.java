/*
 * Shows the agreement page in the in-app web view and closes the screen by two routes: the web
 * view's own close callback, or a touch on the close image.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.BackendApiHelper;
import jp.co.garvebex.app.camera.utils.CommonInnerWebview;

public class AbsPolicyActivity extends BaseActivity {
	private Context mContext = this;
	private static final int IMAGE_VIEW_KIND_CLOSE = 0;
	private ImageView mAbsMemberClose;
	private CommonInnerWebview mInnerWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even if a field in the page takes
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_abs_policy);

		mAbsMemberClose = (ImageView) findViewById(R.id.imageView_abs_member_close);
		mAbsMemberClose.setOnTouchListener(createTouchListenerImageView(IMAGE_VIEW_KIND_CLOSE, mAbsMemberClose));

		mInnerWebView = (CommonInnerWebview) findViewById(R.id.commoninnerwebview_agreement);
		mInnerWebView.setTitle(getResources().getString(R.string.activity_abs_title_policy));
		mInnerWebView.setOnCloseListener(new CommonInnerWebview.OnCloseListener() {
			@Override
			public void onClose() {
 				finish();
			}
		});

		mInnerWebView.setVisibility(View.VISIBLE);
		// The web view is made visible before loading. The address comes from BackendApiHelper for
		// this context.
		mInnerWebView.loadUrl(BackendApiHelper.getGidAgreementUrl(this));
	}

	/**
	 * Builds a listener that acts on the first touch, not on release. The id decides the action,
	 * and only IMAGE_VIEW_KIND_CLOSE has one.
	 */
	private View.OnTouchListener createTouchListenerImageView(final int id, final View view) {
		return new View.OnTouchListener() {

			private final int touchId = id;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Masking strips the pointer index bits, so a second finger's ACTION_POINTER_DOWN
				// does not match ACTION_DOWN.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					switch (touchId) {
					case IMAGE_VIEW_KIND_CLOSE:
						finish();
						break;
					default:
						break;
					}
					break;

				default:
					break;
				}

				// Returning true consumes every event, so the image gets no click of its own.
				return true;
			}
		};
	}
}
