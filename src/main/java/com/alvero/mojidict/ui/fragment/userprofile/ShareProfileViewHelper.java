/*
 * Lists the folders the user made, loaded from the user-folders cloud function.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.content.Context;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.entities.UserInfoItem;

import java.util.Map;

/**
 * The list of the folders the user made.
 */
public class ShareProfileViewHelper extends CloudListViewHelper {

    public ShareProfileViewHelper(Context context, UserInfoItem userInfoItem) {
        super(context, userInfoItem, CloudFunctions.FETCH_USER_FOLDERS, R.drawable.img_none_collect, R.string.empty_page_no_share_title);
    }

    @Override
    String[] toRow(Map<String, Object> row) {
        // The second string fills the shared-item format with owner name, item count and follow
        // count, in that order, the same as the collected-folders list.
        return new String[]{(String) row.get("title"), context.getString(R.string.online_shared_item, row.get("ownerName"), row.get("itemCount"), row.get("followCount"))};
    }
}
