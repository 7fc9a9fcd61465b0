/*
 * Builds HTML links for the sign-in page and lists the sign-in platforms' type numbers, both
 * through the single LinkFormatter instance.
 */
package c.h.a.j.x0;

import android.text.TextUtils;

import c.h.a.q.ThirdLoginPlatform;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the sign-in page.
 */
public final class LoginUtils {

    public static final class LinkFormatter {
        public static final LinkFormatter INSTANCE = new LinkFormatter();

        private LinkFormatter() {
        }

        /** An HTML link with the text to the url. */
        public final String formatLink(String url, String text) {
            // Both url and text are HTML-escaped, so quotes or angle brackets in them cannot break
            // out of the attribute or the tag.
            return "<a href=\"" + TextUtils.htmlEncode(url) + "\">" + TextUtils.htmlEncode(text) + "</a>";
        }

        /** The type numbers of the services offered for signing in. */
        public final List<Integer> getLoginPlatforms() {
            // The order is fixed, 1 to 4, and the list from Arrays.asList cannot grow or shrink.
            return Arrays.asList(ThirdLoginPlatform.WECHAT, ThirdLoginPlatform.QQ, ThirdLoginPlatform.WEIBO, ThirdLoginPlatform.APPLE);
        }
    }
}
