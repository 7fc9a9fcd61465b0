/*
 * A WebView whose settings are not applied on construction. Callers must call initSettings after
 * creating it to turn on JavaScript and DOM storage and to read pages that declare no charset as
 * UTF-8.
 */
package com.alvero.hcbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView, with the settings its pages need.
 */
public class MojiWebView extends WebView {

    public MojiWebView(Context context) {
        super(context);
    }

    public MojiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
