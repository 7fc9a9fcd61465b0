/*
 * Copies the title, link and creation time out of a server object once, at construction.
 */
package com.zalveno.base.news.model;

import com.parse.ParseObject;

import java.util.Date;

/**
 * One news article the server publishes.
 */
public class NewsItem {
    private final String title;
    private final String url;
    private final Date date;

    public NewsItem(ParseObject object) {
        title = object.getString("title");
        url = object.getString("url");
        // The date is the server's creation time of the object, not a field of its own.
        date = object.getCreatedAt();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }
}
