/*
 * Exercises three small widgets inside a plain AppCompatActivity that is built fresh before each
 * test: the article web view container, the confirm dialog and the app recommendation banner.
 * Launched screens are checked by taking the next started intent from the application's shadow.
 */
package com.alvero.mojidict.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ScreenTests;
import com.alvero.mojidict.widget.dialog.CommonTipsDialog;
import com.zalveno.base.recommend.AppRecommendBanner;
import com.zalveno.base.recommend.AppRecommendItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    private AppCompatActivity activity;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void articleLoadsAsHtmlAndLinksOpenTheBrowser() {
        NewsWebViewContainer container = new NewsWebViewContainer(activity);
        container.loadHtml("<p>日本</p>");
        // The HTML reaches the WebView Base64-encoded, so it is decoded before being compared with
        // the text passed to loadHtml.
        String data = shadowOf(container.getWebView()).getLastLoadData().data;
        assertEquals("<p>日本</p>", new String(Base64.decode(data, Base64.DEFAULT)));

        // Calling the client's shouldOverrideUrlLoading directly acts as a tapped link; the
        // container starts BrowserActivity with the URL in its extras, and that activity then
        // shows the URL as its toolbar title.
        shadowOf(container.getWebView()).getWebViewClient().shouldOverrideUrlLoading(container.getWebView(), "https://example.com/a");
        Intent opened = nextStarted();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString().contains("https://example.com/a"));
        BrowserActivity browser = ScreenTests.start(BrowserActivity.class, opened);
        assertEquals("https://example.com/a", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void tipsDialogConfirmsOnlyOnAffirm() {
        // A one-element array lets the lambda count its calls.
        final int[] affirmed = {0};
        CommonTipsDialog dialog = new CommonTipsDialog(activity);
        dialog.setTitleText("Delete?");
        dialog.setAffirmListener(() -> affirmed[0]++);
        dialog.show();
        // Cancel and affirm both close the dialog, but only affirm runs the listener, so the count
        // goes from 0 to 1; show() is called again because the first click dismissed it.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, affirmed[0]);

        dialog.show();
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, affirmed[0]);
    }

    @Test
    public void bannerOpensItsLinkOrTheAppAndStaysClosed() {
        AppRecommendItem item = new AppRecommendItem();
        item.id = "com.example.reader";
        item.title = "Reader";
        AppRecommendBanner banner = new AppRecommendBanner(activity);
        banner.setItem(item);
        // With no link set, the banner opens the store page for the item's id; once link is set,
        // it opens that URL instead.
        banner.performClick();
        assertEquals("market://details?id=com.example.reader", nextStarted().getData().toString());

        item.link = "https://example.com/reader";
        banner.setItem(item);
        banner.performClick();
        assertEquals("https://example.com/reader", nextStarted().getData().toString());

        // Closing hides the banner, and a new banner given the same item starts hidden, so the
        // close outlives the view that received it.
        banner.findViewById(com.zalveno.base.recommend.R.id.close_btn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        AppRecommendBanner again = new AppRecommendBanner(activity);
        again.setItem(item);
        assertEquals(View.GONE, again.getVisibility());
    }
}
