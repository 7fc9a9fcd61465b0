/*
 * Lists the users who follow the user, one name per row, loaded from the followers cloud function.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.content.Context;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.entities.UserInfoItem;

import java.util.Map;

/**
 * The list of the users who follow the user.
 */
public class FollowerProfileViewHelper extends CloudListViewHelper {

    public FollowerProfileViewHelper(Context context, UserInfoItem userInfoItem) {
        super(context, userInfoItem, CloudFunctions.FETCH_FOLLOWERS, R.drawable.img_none_collect, R.string.empty_page_no_follower_title);
    }

    @Override
    String[] toRow(Map<String, Object> row) {
        // The second string is empty; a row carries only the follower's name.
        return new String[]{(String) row.get("name"), ""};
    }
}
