/*
 * Loads and shows the list of users a given user follows. The constructor builds a FolloweeProcess
 * for that user, hands it to the adapter, and sets the empty-page image and title. refresh asks
 * the process to load. Its callbacks drive the refresh indicator, the "USER_PROFILE" analytics
 * timing and adapter redraws.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.app.Activity;
import android.content.Context;

import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.FolloweeListAdapter;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.process.FolloweeProcess;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.entities.UserInfoItem;
import com.parse.ParseException;

import java.util.HashMap;

public class FolloweeProfileViewHelper extends
        AbsProfileViewHelper<FolloweeListAdapter> {

    private FolloweeProcess process;

    public FolloweeProfileViewHelper(Context context, UserInfoItem userInfoItem) {
        super(context, userInfoItem);

        // The request parameters carry the fetch-followees function, a 0 and the user id, and the
        // user id is also given to the process directly.
        process = new FolloweeProcess(NetApiParams.newInstance(CloudFunctions.FETCH_FOLLOWEES,
                0, userInfoItem.getUserId()), userInfoItem.getUserId());
        // The inherited adapter must already exist here, because it is used inside this
        // constructor.
        adapter.setProcess(process);

        showData(R.drawable.img_none_collect, context.getResources().getString(
                R.string.empty_page_no_attention_title));
    }

    @Override
    protected FolloweeListAdapter newAdapter() {
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        return new FolloweeListAdapter((Activity) context);
    }

    @Override
    public void refresh(boolean forceRefresh) {

        process.load(forceRefresh, new CloudApi.Callback<HashMap<String, Object>>() {
            @Override
            public void onStart() {
                recyclerViewFrameLayout.startRefreshing();
                AnalyticsTracker.trackStart("USER_PROFILE");
            }

            @Override
            public boolean onLoadLocalData() {
                // Local data stands in for the pull-down header. The return value says whether any
                // rows were loaded.
                recyclerViewFrameLayout.setShowRefreshHeader(false);
                adapter.refreshData();
                return adapter.getDataCount() > 0;
            }

            @Override
            public void onCacheDBLoadDone(boolean hasCache) {
                // Turns pull-to-refresh off once loading is done, then redraws with the final
                // data.
                setSupportRefresh(false);
                AnalyticsTracker.trackEnd("USER_PROFILE");
                adapter.refreshData();
            }

            @Override
            public void done(CloudResult<HashMap<String, Object>> result, ParseException e) {

            }
        });

    }

    @Override
    public void destroy() {

    }
}
