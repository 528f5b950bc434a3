/*
 * Wraps a WebView in a layout with a title bar, a navigation row and image buttons, and drives
 * them from WebView callbacks and touch events. The constructor inflates the layout into this view
 * and configures the WebView with no caching and with JavaScript on. It then attaches a
 * WebViewClient that toggles the progress indicator, and calls setupButtons. Vertical drags on the
 * page show or hide the navigation row through a small state machine kept in the touch listener.
 * When mHaveToSetCookies is true, the next finished page has its WebView cookies copied into
 * httpClient's cookie store. Close and home hide this view and then notify the OnCloseListener, if
 * one is set.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URL;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.AbsMemberActivity;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * InnerWebView Custom
 *
 */

public class CommonInnerWebview extends LinearLayout {

	private static final String TAG = "CommonInnerWebview";


	/**
	 * Minimum vertical drag before the navigation row is shown or hidden, in raw screen pixels
	 * measured from the touch-down point.
	 */
	private static final int WEB_CONTROLLER_SCROLL_SENSITIVITY = 15;

	private TextView mTxtTitle;
	private WebView mWebView;
	private AnimationDrawable mLoadingAnimDrawable;
	private Context mContext;
	private String mStrUrl;
	/**
	 * Filled from the WebView's cookies in onPageFinished; it is created with the view, so each
	 * instance has its own cookie store.
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();

	private Handler mHandler = new Handler();
	/**
	 * Arms a one-shot cookie copy: onPageFinished checks it, clears it, and only then copies.
	 */
	private boolean mHaveToSetCookies = false;
	private OnCloseListener mCloseListener;
	private InnerWebviewListener mListener;

	public interface InnerWebviewListener {
		void OnSetupSessionOk(boolean isSuccess);
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	private ProgressBar mIndicatorView;
	private LinearLayout mLayoutNavi;

	public CommonInnerWebview(final Context context, AttributeSet atts) {
		super(context, atts);

		// With this as root, inflate attaches the layout to this view and returns this view, so
		// layout.findViewById and findViewById search the same tree.
		View layout = LayoutInflater.from(context).inflate(
				R.layout.common_inner_webview, this);
		FrameLayout tempLayout = (FrameLayout) findViewById(R.id.layout_common_inner_webview_title);
		// Color.parseColor throws IllegalArgumentException if AbsMemberActivity.colorSetBg is not
		// a color string it can parse, so construction depends on a valid value there.
		tempLayout.setBackgroundColor(Color
				.parseColor(AbsMemberActivity.colorSetBg));

		mTxtTitle = (TextView) layout
				.findViewById(R.id.textview_common_inner_webview_title);

		mLayoutNavi = (LinearLayout) layout
				.findViewById(R.id.layout_common_inner_webview_navi);
		mIndicatorView = (ProgressBar) findViewById(R.id.ProgressBar_indicator_common);

		mWebView = (WebView) layout.findViewById(R.id.webview_custom);
		// Together with clearCache in loadUrl, this makes each load fetch pages from the network
		// rather than from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setOnTouchListener(mOnTouchListener);
		// The alert handler only defers to the default WebChromeClient behavior.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startIndicatorAnimation();
			}

			@Override
			public void onPageFinished(WebView wv, String url) {
				stopIndicatorAnimation();

				// The flag is cleared before the copy, so a failure in the try block does not make
				// later pages repeat the copy.
				if (mHaveToSetCookies) {
					mHaveToSetCookies = false;

					try {
						// WebView の Cookie を HttpClient の CookieStore に移す
						String[] cookies = CookieManager.getInstance()
								.getCookie(url).split(";");

						// Each "name=value" pair becomes a BasicClientCookie for the page URL's
						// host with path "/"; for example the string "a=1; b=2" yields cookies a=1
						// and b=2. An exception from any step ends the copy silently, and cookies
						// already added stay in the store.
						for (String keyValue : cookies) {
							String[] cookieSet = keyValue.trim().split("=");
							BasicClientCookie bCookie = new BasicClientCookie(
									cookieSet[0], cookieSet[1]);
							bCookie.setDomain(new URL(url).getHost());
							bCookie.setPath("/");
							CookieStore store = httpClient.getCookieStore();
							store.addCookie(bCookie);
						}

					} catch (Exception ex) {
					}
				}

			}

			// Shows the progress bar on each page start; the animation drawable is started only if
			// one has been assigned.
			private void startIndicatorAnimation() {
				if (mIndicatorView != null) {
					if (mLoadingAnimDrawable != null) {
						mLoadingAnimDrawable.start();
					}
					mIndicatorView.setVisibility(View.VISIBLE);
				}
			}

			// Hides with INVISIBLE rather than GONE, so the indicator keeps its space in the
			// layout.
			private void stopIndicatorAnimation() {
				if (mIndicatorView != null) {
					if (mLoadingAnimDrawable != null) {
						mLoadingAnimDrawable.stop();
					}
					mIndicatorView.setVisibility(View.INVISIBLE);
				}
			}

		});
		setupButtons();
	}

	/**
	 * Tracks the navigation row in mNaviStatus, starting HIDDEN whatever the layout's initial
	 * visibility; MOVING is set and replaced within one branch, so between events the state is
	 * HIDDEN or VISIBLE.
	 */
	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		private static final int NAVI_HIDDEN = 0;
		private static final int NAVI_MOVING = 1;
		private static final int NAVI_VISIBLE = 2;
		private int mNaviStatus = NAVI_HIDDEN;
		private float mPreMoveY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Only touch-down records the reference Y, so each move measures the total drag
				// since the finger went down. For example, down at 500 then a move to 520 gives
				// 20, which is over 15 and shows the row; moving back to 480 gives -20 and hides
				// it.
				mPreMoveY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				float vectorY = event.getRawY() - mPreMoveY;
				if (vectorY > WEB_CONTROLLER_SCROLL_SENSITIVITY) {// 下にスクロールされる場合
					if (mNaviStatus == NAVI_HIDDEN) {
						mNaviStatus = NAVI_MOVING;
						mLayoutNavi.setVisibility(VISIBLE);
						mNaviStatus = NAVI_VISIBLE;
					}
				} else if (vectorY < -WEB_CONTROLLER_SCROLL_SENSITIVITY) {// 上にスクロールされる場合
					if (mNaviStatus == NAVI_VISIBLE) {
						mNaviStatus = NAVI_MOVING;
						mLayoutNavi.setVisibility(GONE);
						mNaviStatus = NAVI_HIDDEN;
					}
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the WebView still scrolls and
			// handles taps.
			return false;
		}
	};

	public void setTitle(String title) {
		mTxtTitle.setText(title);
	}



	public void loadUrl(String url) {
		// clearCache(true) also removes disk-cached files before the load.
		mWebView.clearCache(true);
		mWebView.loadUrl(url);

	}

	private void setupButtons() {
		ImageView imgClose = (ImageView) findViewById(R.id.imageview_common_inner_webview_close);
		imgClose.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// On release, hides this view and notifies the close listener; returning true
				// consumes every touch on the close image.
				case MotionEvent.ACTION_UP:
					setVisibility(View.GONE);
					if (mCloseListener != null) {
						mCloseListener.onClose();
					}
				default:
					break;
				}

				return true;
			}
		});
		ImageView imgBack = (ImageView) findViewById(R.id.imageView_common_inner_webview_back);
		imgBack.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Back, forward, reload and stop act on each touch event they receive, and return
				// false so the event is not consumed.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
				return false;
			}
		});

		ImageView imgFoward = (ImageView) findViewById(R.id.imageView_common_inner_webview_foward);
		imgFoward.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
				return false;
			}
		});

		ImageView imgHome = (ImageView) findViewById(R.id.imageView_common_inner_webview_home);
		imgHome.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Home does the same as close, but on any touch event rather than only on release.
				setVisibility(View.GONE);
				if (mCloseListener != null) {
					mCloseListener.onClose();
				}
				return false;
			}
		});

		ImageView imgReload = (ImageView) findViewById(R.id.imageView_common_inner_webview_reload);
		imgReload.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mWebView.reload();
				return false;
			}
		});

		ImageView imgStop = (ImageView) findViewById(R.id.imageView_common_inner_webview_stop);
		imgStop.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mWebView.stopLoading();
				return false;
			}
		});

	}

	public interface OnCloseListener {
		void onClose();
	}

}
