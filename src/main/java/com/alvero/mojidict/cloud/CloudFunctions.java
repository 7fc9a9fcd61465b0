/*
 * String names handed to CloudManager.call and ParseCloud; the server looks functions up by these
 * exact names.
 */
package com.alvero.mojidict.cloud;

/**
 * Names of the server's cloud functions.
 */
public class CloudFunctions {
    public static final String FETCH_TEST_SCHEDULES = "fetchTestSchedules";
    /**
     * CloudSync.sync sends the device's schedules under this name as the "schedules" parameter.
     */
    public static final String SYNC_TEST_SCHEDULES = "syncTestSchedules";
    /**
     * TestService.fetchTestTargetCount calls it with a folderIds list.
     */
    public static final String FETCH_TEST_TARGET_COUNT = "fetchTestTargetCount";
    /**
     * OnlineSharedAdapter sends sourceType and keyword with it.
     */
    public static final String FETCH_SHARED_FOLDERS = "fetchSharedFolders";
    public static final String FETCH_FOLLOWEES = "fetchFollowees";
    public static final String FETCH_FOLLOWERS = "fetchFollowers";
    public static final String FETCH_USER_FOLDERS = "fetchUserFolders";
    public static final String FETCH_FAV_FOLDERS = "fetchFavFolders";
    public static final String FETCH_USER_ACTIVITIES = "fetchUserActivities";
    /**
     * OnlineSharedAdapter calls both follow functions with targetId, and with follow always set to
     * true.
     */
    public static final String FOLLOW_USER = "followUser";
    public static final String FOLLOW_FOLDER = "followFolder";
    /** Every stored row of a class ("Article", "News", "GGItem"), newest first. */
    public static final String FETCH_ROWS = "fetchRows";
    /** The ids of every object the signed-in account owns. */
    public static final String SYNC_USER_DATA = "syncUserData";
    /** The external sign-in accounts bound to the signed-in account, as "result". */
    public static final String FETCH_BIND_ACCOUNTS = "fetchBindAccounts";
    /** The signed-in user's backups, newest first. */
    public static final String FETCH_BACKUPS = "fetchBackups";
}
