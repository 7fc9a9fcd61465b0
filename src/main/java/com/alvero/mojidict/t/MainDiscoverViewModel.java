/*
 * Builds the discover feed by calling Parse cloud functions through the synchronous
 * ParseCloud.callFunction, then publishes it through LiveData. The sections come in a fixed order:
 * a title with up to MAX_FOLDERS shared folders, one ad banner, then a reading title over articles
 * and news interleaved. Because setValue is used, loadFeed must run on the main thread. Any
 * ParseException replaces the whole feed with a single empty row.
 */
package com.alvero.mojidict.t;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.entities.AdBannerEntity;
import com.alvero.mojidict.entities.DiscoverShareEntity;
import com.alvero.mojidict.entities.DiscoverTitleEntity;
import com.alvero.mojidict.entities.EmptyEntity;
import com.alvero.mojidict.entities.SearchResultItem;
import com.alvero.mojidict.gg.CloudGGManager;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.model.Article;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.Nanews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discover feed from the server: the recommended shared folders, an ad banner, articles and
 * news, each section under its title; an empty row when there is nothing.
 */
public class MainDiscoverViewModel extends ViewModel {
    /**
     * Caps the shared folder section at four cards.
     */
    public static final int MAX_FOLDERS = 4;
    public static final int BANNER_TYPE = 1;
    private final MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    private final MutableLiveData<List<Object>> items = new MutableLiveData<>();

    /**
     * Every call sends the one given parameter along with a blank keyword.
     */
    private static List<Map<String, Object>> call(String function, String key, Object value) throws ParseException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        params.put("keyword", "");
        return ParseCloud.callFunction(function, params);
    }

    /** Loads the feed; force is a pull to refresh, which finishes by telling the finish-refresh data. */
    public void loadFeed(boolean force) {
        List<Object> feed = new ArrayList<>();
        try {
            List<Map<String, Object>> folders = call(CloudFunctions.FETCH_SHARED_FOLDERS, "sourceType", 0);
            // The section title is added only when there are folders, so an empty section shows no
            // heading.
            if (!folders.isEmpty()) {
                feed.add(new DiscoverTitleEntity(R.string.discover_shared_title));
                // Example: 7 folders returned gives cards for the first 4.
                for (Map<String, Object> folder : folders.subList(0, Math.min(MAX_FOLDERS, folders.size()))) {
                    feed.add(new DiscoverShareEntity(new SearchResultItem(folder)));
                }
            }
            List<GGItem> banners = CloudGGManager.getInstance().queryGGItems(CoreManager.getInstance().getAccount(), BANNER_TYPE, true);
            if (!banners.isEmpty()) {
                // Only the first banner is shown.
                feed.add(new AdBannerEntity(banners.get(0)));
            }
            // Both lists are fetched before the title is added, so one heading covers articles and
            // news together.
            List<Map<String, Object>> articles = call(CloudFunctions.FETCH_ROWS, "className", "Article");
            List<Map<String, Object>> news = call(CloudFunctions.FETCH_ROWS, "className", "News");
            if (!articles.isEmpty() || !news.isEmpty()) {
                feed.add(new DiscoverTitleEntity(R.string.discover_reading_title));
            }
            // Interleaves the two lists until the longer one runs out. Example: 3 articles and 1
            // news item give A0, N0, A1, A2.
            for (int i = 0; i < Math.max(articles.size(), news.size()); i++) {
                if (i < articles.size()) {
                    feed.add(new Article(articles.get(i)));
                }
                if (i < news.size()) {
                    feed.add(new Nanews(news.get(i)));
                }
            }
        } catch (ParseException e) {
            // Drops everything added so far, including folders already in the list, so a failed
            // call never leaves a partial feed.
            feed.clear();
        }
        // Also covers a successful load that returned nothing, so the list always has at least one
        // row.
        if (feed.isEmpty()) {
            feed.add(new EmptyEntity());
        }
        items.setValue(feed);
        if (force) {
            // Set only for a pull to refresh, so a plain load does not signal the end of a
            // refresh.
            finishRefresh.setValue(true);
        }
    }

    public LiveData<Boolean> getFinishRefresh() {
        return finishRefresh;
    }

    public LiveData<List<Object>> getFeedItems() {
        return items;
    }
}
