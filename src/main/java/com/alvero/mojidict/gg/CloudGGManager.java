/*
 * Keeps cached ads (GGItem) fresh and serves them to the UI. A single eagerly created instance
 * registers itself with the main page lifecycle, and each ON_CREATE event calls refreshIfStale.
 * That method starts a background load at most once per hour, and only when the config is enabled
 * or the status checker reports authorization. queryGGItems reads the stored items of one type
 * from Realm, sorted by rank or by show count first, and returns detached copies. Static helpers
 * open an item's detail screen, report show events under a per-type key, and count impressions in
 * a per-item state record.
 */
package com.alvero.mojidict.gg;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.db.GGItemDao;
import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.GGItemState;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.loader.GGItemLoader;
import com.alvero.mojidict.lifecycle.MainPageLifecycleManager;
import com.alvero.mojidict.ui.GGDetailActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 获取广告，并且供给客户端获取
 */
public class CloudGGManager implements LifecycleEventObserver {
    /**
     * Created when the class loads, which also runs the constructor's lifecycle registration.
     */
    private static final CloudGGManager instance = new CloudGGManager();

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * Minimum gap between background loads: 3,600,000 ms.
     */
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    //上次更新时间
    private long lastSyncTime = 0;

    /**
     * The single loader; its isLoading state also gates queryGGItems.
     */
    private GGItemLoader ggRequest;

    public static CloudGGManager getInstance() {
        return instance;
    }

    private CloudGGManager() {
        ggRequest = new GGItemLoader();
        // Registration ties refreshes to the main page lifecycle events handled in onStateChanged.
        MainPageLifecycleManager.getInstance().addObserver(this);
    }

    /**
     * 如果有必要则刷新广告内容
     */
    public void refreshIfStale() {
        // Authorization overrides a disabled config: refreshing goes on if either check passes and
        // stops only when both fail.
        if (!GGConfig.getInstance().isEnabled()) {
            boolean hasAuth = GGStatusChecker.getInstance().isAuthorized();
            if (!hasAuth) {
                return;
            }
        }

        // The stamp is set before the load starts, whatever the load's outcome. Example: a last
        // sync at 10:00 skips a call at 10:59 and loads at 11:00:01. With the initial zero stamp,
        // the first call loads.
        boolean shouldSync = System.currentTimeMillis() - lastSyncTime > ONE_HOUR_MILLIS;
        if (shouldSync) {
            lastSyncTime = System.currentTimeMillis();
            ggRequest.load(false, null);
        }
    }

    /**
     * 查询广告
     */
    public List<GGItem> queryGGItems(UserAccount session, int type, boolean needSortByShowTimes) {
        ArrayList<GGItem> ggItems = new ArrayList<>();
        // While a load is running, callers get an empty list, the same as when no items match.
        if (ggRequest.isLoading()) {
            return ggItems;
        }

        List<GGItem> all;
        // Matches the given type where isTrash is null or false, so items that were never flagged
        // count as live.
        RealmQuery query = session.getRealm(GGItem.class).where(GGItem.class)
                .equalTo("type", type).beginGroup()
                .isNull("isTrash").or().equalTo("isTrash", false)
                .endGroup();

        if (needSortByShowTimes) {
            // Least-shown items come first, with rank breaking ties; for example, showTimes 0 with
            // rank 5 comes before showTimes 2 with rank 1.
            query.sort("showTimes", Sort.ASCENDING, "rank", Sort.ASCENDING);
        } else {
            query.sort("rank", Sort.ASCENDING);
        }

        RealmResults<GGItem> results = query.findAll();
        // copyFromRealm detaches the results, so they stay usable after the Realm changes, but
        // edits to them are not persisted.
        all = session.getRealm(GGItem.class).copyFromRealm(results);

        return all;
    }

    public static void openDetail(Context context, GGItem ggItem) {
        if (ggItem == null) {
            return;
        }
        // Only items with a non-empty URL open the detail screen; the show event is reported with
        // view type 1, and only if the start call did not throw.
        if (!TextUtils.isEmpty(ggItem.getUrl())) {
            try {
                GGDetailActivity.start(context, ggItem.getObjectId());
                reportShowEvent(ggItem, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportShowEvent(GGItem ggItem, int viewType) {
        if (ggItem == null) {
            return;
        }

        String key = typeToKey(ggItem.getType());
        CloudManager.getInstance().getGGService().reportEvent(ggItem.getObjectId(), key, viewType, null);
    }

    /**
     * 增加展示次数
     */
    public static void incrementShowTimes(Context context, GGItem ggItem) {
        if (ggItem == null) {
            return;
        }

        UserAccount session = CoreManager.getInstance().getAccount();

        final String objectId = ggItem.getObjectId();
        // An unmanaged copy, such as one from queryGGItems, is replaced by the stored item so the
        // showTimes set inside the transaction is written to Realm; an item not found in storage
        // stops the update.
        GGItem managedGGItem = ggItem.isManaged() ? ggItem : GGItemDao.findItem(session, objectId);
        if (managedGGItem == null) {
            return;
        }

        final GGItem finalGgItem = managedGGItem;
        session.getRealm(GGItem.class).executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Counts live in a separate state record keyed by objectId and created on first
                // show. A missing state gives 1 and a state at 4 gives 5; the same value is
                // mirrored onto the item.
                GGItemState state = GGItemDao.findState(session, objectId);
                int showTimes;
                if (state == null) {
                    state = new GGItemState(objectId);
                    showTimes = 1;
                } else {
                    showTimes = state.getShowTimes() + 1;
                }
                state.setShowTimes(showTimes);
                finalGgItem.setShowTimes(showTimes);
                realm.insertOrUpdate(state);
            }
        });
    }

    /**
     * 广告类型对应的 key
     *
     * @param type 广告类型
     * @return key
     */
    public static String typeToKey(int type) {
        // Only types 2 and 3 map to a key; every other type returns the initial empty string.
        String key = "";
        if (type == 2) {
            key = "uIi88rjzmR";
        } else if (type == 3) {
            key = "vQKOegEXys";
        }
        return key;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only creation events trigger a refresh; all other events are ignored.
        if (Lifecycle.Event.ON_CREATE == event) {
            refreshIfStale();
        }
    }

    /**
     * Daily window parsed from text such as 09:30-18:00, with both ends inclusive. Every field
     * starts at zero, which isValid rejects, so an unparsed or reset section contains no time.
     */
    public static class TimeSection {
        private int startHour = 0;
        private int startMinute = 0;
        private int endHour = 0;
        private int endMinute = 0;

        public void parse(String sectionText) {
            // Null input, or input without exactly one hyphen-separated pair of two-part colon
            // times, returns early and leaves the fields unchanged.
            if (sectionText == null) return;

            String[] times = sectionText.split("-");
            if (times == null || times.length != 2) return;

            String startText = times[0];
            String endText = times[1];

            if (startText == null || endText == null) return;

            String[] startTimes = startText.split(":");
            String[] endTimes = endText.split(":");
            if (startTimes == null || startTimes.length != 2) return;
            if (endTimes == null || endTimes.length != 2) return;

            try {
                startHour = Integer.parseInt(startTimes[0]);
                startMinute = Integer.parseInt(startTimes[1]);
                endHour = Integer.parseInt(endTimes[0]);
                endMinute = Integer.parseInt(endTimes[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean containsTime(int hour, int minute) {
            if (!isValid()) {
                return false;
            }
            // Hour bounds are checked first, then minutes only on the boundary hours. Example with
            // 09:30-18:00: 09:15 fails on minutes, 12:00 and 18:00 pass, and 18:01 fails.
            if (hour < startHour || hour > endHour) {
                return false;
            } else if (hour == startHour && minute < startMinute) {
                return false;
            } else if (hour == endHour && minute > endMinute) {
                return false;
            }

            return true;
        }

        public boolean isValid() {
            // A section is valid only when its end is strictly later than its start within one
            // day, so 10:00-10:00 and 22:00-06:00 are both invalid.
            if (endHour > startHour) {
                return true;
            } else if (endHour == startHour && endMinute > startMinute) {
                return true;
            }
            return false;
        }

        public void reset() {
            startHour = 0;
            startMinute = 0;
            endHour = 0;
            endMinute = 0;
        }

        @Override
        public String toString() {
            return "TimeSection{" +
                    "startHour=" + startHour +
                    ", startMinute=" + startMinute +
                    ", endHour=" + endHour +
                    ", endMinute=" + endMinute +
                    '}';
        }
    }
}
