/*
 * Fetches every row of the server's GGItem class through a cloud function and stores each as a
 * GGItem in the current account's realm. Each item keeps the show count from its saved state, so a
 * refresh does not reset it. A single flag marks a fetch in flight: it is set when the call starts
 * and cleared when the call finishes. The caller's callback then learns whether the call
 * succeeded.
 */
package com.alvero.mojidict.cloud.loader;

import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.parse.ParseException;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.db.GGItemDao;
import com.zalveno.mojidict.core.model.GGItem;
import com.zalveno.mojidict.core.model.GGItemState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the server's ad items into the ads database, keeping how often each was shown here.
 */
public class GGItemLoader {
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void load(boolean force, final CloudCallback<Boolean> callback) {
        // A call made while a fetch is in flight is dropped unless forced. A forced call starts a
        // second fetch alongside the first.
        if (loading && !force) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("className", "GGItem");
        CloudManager.call(CloudFunctions.FETCH_ROWS, params, new CloudCallback<List<Map<String, Object>>>() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void done(CloudResult<List<Map<String, Object>>> result, ParseException e) {
                loading = false;
                if (result.data != null) {
                    final UserAccount account = CoreManager.getInstance().getAccount();
                    // All rows go in one transaction, so the table takes either the whole answer
                    // or none of it.
                    account.getRealm(GGItem.class).executeTransaction(realm -> {
                        for (Map<String, Object> row : result.data) {
                            GGItemState state = GGItemDao.findState(account, (String) row.get("objectId"));
                            // An item with no saved state starts at zero shows.
                            realm.insertOrUpdate(new GGItem(row, state == null ? 0 : state.getShowTimes()));
                        }
                    });
                }
                if (callback != null) {
                    // Both the success flag and the carried value are true only when there was no
                    // error.
                    callback.done(new CloudResult<>(e == null, e == null), e);
                }
            }
        });
    }
}
