/*
 * Hosts a JavaScript-enabled WebView and keeps a progress dialog up until the last page of a load,
 * redirects included, has finished. A subclass binds the views with initControlTopGuide or
 * initWebScreen, and each hands the WebView to initWebView. MyWebViewClient then tracks loading
 * through the shared redirect and loadingFinished flags. A load error clears isConnect and shows a
 * blank overlay layout over the page.
 */
package jp.co.garvebex.app.camera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

public class WebScreenActivity extends BaseActivity {
    public WebView webview;
    private FrameLayout whiteLayout;
    boolean redirect = false;
    boolean loadingFinished = true;
    private boolean isConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onPageFinished in MyWebViewClient stops this dialog, so it stays up while the
        // layout is bound and the first URL is fetched.
        Common.showProgressDialog(WebScreenActivity.this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isConnect = true;
    }

    public void initControlTopGuide() {
        // Both binders need a layout with these ids to be set first; otherwise findViewById
        // returns null and initWebView fails on the null WebView.
        webview = (WebView) findViewById(R.id.webview);
        whiteLayout = (FrameLayout) findViewById(R.id.blank_layout);
        initWebView();
    }

    public void initWebScreen(String url, int idStringTitle) {
        webview = (WebView) findViewById(R.id.content_webview);
        whiteLayout = (FrameLayout) findViewById(R.id.layout_webview_blank);
        initWebView();
        webview.loadUrl(url);
        TextView txtHeader = (TextView) findViewById(R.id.txt_title_header);
        // idStringTitle is a string resource id, not text.
        txtHeader.setText(idStringTitle);

        ImageView btnback = (ImageView) findViewById(R.id.btn_back_header);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new CustomWebChromeClient());
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    // Tracks redirects so the progress dialog closes only once the final page has loaded
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An override that arrives while a page is still loading counts as a redirect, so the
            // finish of the page being replaced does not close the dialog.
            if (!loadingFinished) {
                redirect = true;
            }

            loadingFinished = false;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isConnect = false;
            whiteLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Trace: page A starts (loadingFinished false), then redirects to B (redirect true).
            // A's finish only clears redirect and keeps the dialog. B's finish then sets
            // loadingFinished and stops the dialog.
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                // HIDE LOADING IT HAS FINISHED
                Common.stopProgressDialog();
            } else {
                redirect = false;
            }

        }
    }

}
