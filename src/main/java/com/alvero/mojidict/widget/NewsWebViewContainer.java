/*
 * A frame that holds a numeric progress bar, a web view and a loading spinner, all inflated from
 * one layout. The clients set up at init make page progress drive the bar and report each load
 * outcome (a title, or a failure text) through an optional WebViewCallback. Any link navigation is
 * sent to BrowserActivity instead of loading here. loadHtml shows raw HTML through base64. The web
 * view is destroyed when the frame is detached, so a detached container cannot load pages again.
 */
package com.alvero.mojidict.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.hcbase.widget.MojiWebView;
import com.alvero.mojidict.R;

/**
 * 资讯链接的webview 包括加载进度图 和 webview
 */
public class NewsWebViewContainer extends FrameLayout {

    private static final String TAG = NewsWebViewContainer.class.getSimpleName();

    private Context context;

    /**
     * True from page start until the page finishes or the main frame fails.
     */
    private boolean loading = false;

    private ProgressBar loadingView;
    private NumberProgressBar progressBar;
    private MojiWebView webView;
    /**
     * Optional; every call site checks for null, so leaving it unset is allowed.
     */
    private WebViewCallback webViewCallback;

    public interface WebViewCallback {
        /**
         * Can fire several times for one load: when the title arrives, when the page finishes, and
         * on a main-frame error with the failure text passed as the title.
         */
        void onLoadResult(MojiWebView webView, String url, String title);
    }

    public NewsWebViewContainer(Context context) {
        super(context);
        initView(context);
    }

    public NewsWebViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsWebViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true makes the layout's
     * children children of this frame, which is why findViewById on this view finds them.
     */
    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.moji_webview_container, this, true);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.loadingProgressBar);
        initWebView();
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        loadingView = findViewById(R.id.loadingProgressBar);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown here and hidden again on finish or on a main-frame error.
                progressBar.setVisibility(VISIBLE);
                loading = true;
                if (null != webViewCallback) {
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing counts: a missing image or script leaves the load
                // going.
                if (!request.isForMainFrame()) {
                    return;
                }
                progressBar.setVisibility(INVISIBLE);
                loading = false;
                if (null != webViewCallback) {
                    // The URL reported is the view's current URL, and the title slot carries the
                    // loading-failure string.
                    webViewCallback.onLoadResult(webView, view.getUrl(), getResources().getString(R.string.loading_fail));
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(INVISIBLE);
                String title = webView.getTitle();
                loading = false;
                if (null != webViewCallback) {
                    // When the page has no title, its URL is reported as the title instead.
                    webViewCallback.onLoadResult(NewsWebViewContainer.this.webView, url, (title == null ? url : title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (s != null) {
                    Intent intent = BrowserActivity.newIntent(view.getContext(), s);
                    getContext().startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, s);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (null != request.getUrl()) {
                    Intent intent = BrowserActivity.newIntent(view.getContext(), request.getUrl().toString());
                    getContext().startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The platform reports progress as 0 to 100, and the value is passed to the bar
                // unchanged.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Reports the view's current URL, not a URL from the load event; a null title
                // falls back to that URL.
                String currentUrl = webView.getUrl();

                if (null != webViewCallback) {
                    webViewCallback.onLoadResult(NewsWebViewContainer.this.webView, currentUrl, (title == null ? currentUrl : title));
                }
            }
        });
        // Settings are applied only after both clients are attached.
        webView.initSettings();
    }

    public NumberProgressBar getProgressBar() {
        return this.progressBar;
    }

    public MojiWebView getWebView() {
        return this.webView;
    }

    public ProgressBar getLoadingView() {
        return this.loadingView;
    }

    /**
     * Stops any load in progress first. Null or empty content then loads nothing, so the stopped
     * page is left as it is.
     */
    public void loadHtml(String content) {
        // 先停止加载html
        webView.stopLoading();
        // 加载网页
        if (!TextUtils.isEmpty(content)) {
            // Base64 keeps loadData from treating characters such as '#' or '%' in the HTML
            // specially. The bytes come from the platform default charset, which is UTF-8 on
            // Android and matches the declared charset.
            String gettext = Base64.encodeToString(content.getBytes(), Base64.NO_PADDING);
            webView.loadData(gettext, "text/html; charset=UTF-8", "base64");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After destroy the web view accepts no further calls, so this container is not meant to
        // be attached again.
        webView.destroy();
    }
}
