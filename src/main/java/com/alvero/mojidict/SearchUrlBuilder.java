/*
 * Builds a web search address by appending the percent-encoded text to a base address chosen by
 * engine name. The engine must be set first, and its name has to match one of the listed labels
 * exactly.
 */
package com.alvero.mojidict;

import android.net.Uri;

/**
 * The address of a web search for a text on one of the engines the browser offers.
 */
public class SearchUrlBuilder {
    private String engine;

    public void setEngine(String engineName) {
        this.engine = engineName;
    }

    /** Null for an unknown engine or no text. */
    public String buildUrl(String searchText) {
        if (searchText == null || engine == null) {
            return null;
        }
        // Uri.encode percent-encodes reserved characters, so for example "a b" becomes "a%20b" and
        // the text cannot break the address.
        String text = Uri.encode(searchText);
        switch (engine) {
            case "百度":
                return "https://www.baidu.com/s?wd=" + text;
            case "YAHOO":
                return "https://search.yahoo.co.jp/search?p=" + text;
            case "Y!辞書":
                return "https://dic.yahoo.co.jp/search/?p=" + text;
            case "Jisho":
                return "https://jisho.org/search/" + text;
            // Here the text goes after "#", so it lands in the fragment part of the address rather
            // than the query.
            case "百度翻译":
                return "https://fanyi.baidu.com/#jp/zh/" + text;
            // Any other name, including one with a different case, gives null.
            default:
                return null;
        }
    }
}
