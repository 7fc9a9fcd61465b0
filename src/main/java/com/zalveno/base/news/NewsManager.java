/*
 * Keeps one shared list of news items. Each load refills it from the server's News class, newest
 * first.
 */
package com.zalveno.base.news;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zalveno.base.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the news from the server, newest first, and keeps the last list until released.
 */
public class NewsManager {
    private static final NewsManager instance = new NewsManager();
    private final List<NewsItem> news = new ArrayList<>();

    public interface NewsCallback {
        void onLoaded(List<NewsItem> news);
    }

    public static NewsManager getInstance() {
        return instance;
    }

    public void load(final NewsCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("News");
        query.orderByDescending("createdAt");
        query.findInBackground((objects, e) -> {
            // Cleared first so that an empty or failed query leaves no items from an earlier load;
            // when objects is null, the callback gets an empty list.
            news.clear();
            if (objects != null) {
                for (ParseObject object : objects) {
                    news.add(new NewsItem(object));
                }
            }
            // The callback gets a copy, so a later load or release does not change the list it
            // holds.
            callback.onLoaded(new ArrayList<>(news));
        });
    }

    public void release() {
        news.clear();
    }
}
