/*
 * Opens the URL from the intent extra, or a search URL built by SearchUrlBuilder, in a
 * MojiWebView. The title first shows the URL. Each time a page finishes loading, the title changes
 * to the page's title, or to the URL when the page has none.
 */
package com.alvero.hcbase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.alvero.hcbase.R;
import com.alvero.hcbase.widget.MojiWebView;
import com.alvero.mojidict.SearchUrlBuilder;

/**
 * In-app browser: shows the page of the given URL, or a web search for a text, and follows its
 * links inside.
 */
public class BrowserActivity extends BaseActivity {
    private static final String EXTRA_URL = "com.alvero.hcbase.browser.extra.url";

    /** The browser on a web search for the text. */
    public static Intent createIntent(Context context, String searchText) {
        SearchUrlBuilder builder = new SearchUrlBuilder();
        // The engine is fixed here; the search text goes to buildUrl unchanged.
        builder.setEngine("百度");
        return newIntent(context, builder.buildUrl(searchText));
    }

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base onCreate, so this screen uses its own androidx
        // Toolbar through initToolbar.
        setContentView(R.layout.activity_hc_browser);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        MojiWebView webView = findViewById(R.id.web_view);
        webView.initSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle() == null ? url : view.getTitle());
            }
        });
        // newIntent is the only place shown that writes this extra.
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        webView.loadUrl(url);
    }
}
