/*
 * Shows web search results for a piece of text handed in through the launching intent. newIntent
 * stores the text as an extra, and onCreate reads it back, wires up the web view callbacks and the
 * engine toolbar, and loads the default engine's results when text is present. Each toolbar button
 * calls loadSearch with an engine label, which gets a URL from SearchUrlBuilder and loads it. The
 * WebViewClient callbacks keep the title label and progress bar in step with page loading, and
 * each resume reports a screen view to the analytics tracker.
 */
package com.alvero.mojidict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BrowserActivity extends AppCompatActivity {
    /**
     * The key is private, so other screens can only set the search text through newIntent.
     */
    private static final String EXTRA_SEARCH_TEXT = "com.alvero.mojidict.browser.extra.searchText";

    private TextView titleLabel;
    private WebView webView;
    private String searchText;
    private ProgressBar progressBar;
    private Tracker tracker;


    /**
     * Null search text is allowed; onCreate then skips the initial load and waits for a toolbar
     * tap.
     */
    public static Intent newIntent(Context packageContext, String searchText) {
        Intent intent= new Intent(packageContext,BrowserActivity.class);
        intent.putExtra(EXTRA_SEARCH_TEXT, searchText);
        return intent;
    }

    /**
     * Stops any load still running so a slow earlier page cannot replace the new search. A fresh
     * builder is made on each call, so no engine choice carries over. When the builder gives no
     * URL, the current page and title are left unchanged.
     */
    private void loadSearch(String engine) {
        webView.stopLoading();
        SearchUrlBuilder builder = new SearchUrlBuilder();
        builder.setEngine(engine);
        String url = builder.buildUrl(searchText);
        if (url != null) {
            // This placeholder stays until a client callback below replaces it with the page title
            // or URL.
            titleLabel.setText("加载中...");
            webView.loadUrl(url);
        }
    }

    /**
     * The annotation silences the lint warning raised by enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Loading shows the progress bar in onPageStarted, updates the title on each loaded
        // resource, and hides the bar in onPageFinished or on an error.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // This runs once per resource, so the label changes many times during one load.
                // The URL is shown until the page reports a title.
                String title = view.getTitle();
                if (title == null)
                    title = url;
                titleLabel.setText(title);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                titleLabel.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request-based overload also fires for failed sub-resources, so a single
                // broken image can show the error title.
                super.onReceivedError(view, request, error);
                titleLabel.setText("出错:(");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initToolbar() {
        // Each button passes its engine label to loadSearch exactly as written.
        findViewById(R.id.web_toolbar_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearch("百度");
            }
        });
        findViewById(R.id.web_toolbar_yahoo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearch("YAHOO");
            }
        });
        findViewById(R.id.web_toolbar_yahooDict).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearch("Y!辞書");
            }
        });
        findViewById(R.id.web_toolbar_jisho).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearch("Jisho");
            }
        });
        findViewById(R.id.web_toolbar_baidu_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearch("百度翻译");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        titleLabel = (TextView) findViewById(R.id.web_title_label);
        // Starts empty so nothing shows before a load sets the title.
        titleLabel.setText("");
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        // These must run before loadSearch below, because loadSearch and the client callbacks use
        // webView, titleLabel and progressBar.
        initWebView();
        initToolbar();


        searchText = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);

        if (searchText != null) {
            // The first engine label is the default for the initial load.
            loadSearch("百度");
        }
        tracker = ((MyApplication)getApplication()).getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker may be null, so screen reporting is skipped in that case.
        if (tracker != null) {
            tracker.setScreenName("BrowserActivity");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
