/*
 * Turns each activity row from the user-activities cloud function into a sentence and a day. The
 * parent class does the fetching and builds the list.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.content.Context;
import android.text.format.DateFormat;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.entities.UserInfoItem;

import java.util.Date;
import java.util.Map;

/**
 * What the user did, newest first: folders made, words collected, users and folders followed.
 */
public class ActivityProfileViewHelper extends CloudListViewHelper {

    public ActivityProfileViewHelper(Context context, UserInfoItem userInfoItem) {
        super(context, userInfoItem, CloudFunctions.FETCH_USER_ACTIVITIES, R.drawable.img_none_collect, R.string.empty_page_no_activity_title);
    }

    @Override
    String[] toRow(Map<String, Object> row) {
        int text;
        // A String switch throws a NullPointerException if the row has no type. Any type not
        // listed here falls through to the follow-folder text.
        switch ((String) row.get("type")) {
            case "createFolder":
                text = R.string.activity_create_folder;
                break;
            case "addToFolder":
                text = R.string.activity_add_to_folder;
                break;
            case "followUser":
                text = R.string.activity_follow_user;
                break;
            default:
                text = R.string.activity_follow_folder;
                break;
        }
        // The row's title is put into the chosen format string. The date value must be a
        // java.util.Date, and it is shown as year-month-day.
        return new String[]{context.getString(text, row.get("title")), DateFormat.format("yyyy-MM-dd", (Date) row.get("date")).toString()};
    }
}
