package com.alvero.mojidict.cloud;

/**
 * Names of the server's cloud functions.
 */
public class CloudFunctions {
    public static final String FETCH_TEST_SCHEDULES = "fetchTestSchedules";
    public static final String SYNC_TEST_SCHEDULES = "syncTestSchedules";
    public static final String FETCH_TEST_TARGET_COUNT = "fetchTestTargetCount";
}
