/*
 * Stores the pass mark for mission tests in the "test_filter" preferences file, as a whole
 * percentage between MIN and MAX. init must run before getInstance returns anything other than
 * null, and it keeps only the application context.
 */
package com.alvero.mojidict.exercise;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share of right answers (60 to 100 percent) that passes a mission's test.
 */
public class TestFilterSettings {
    public static final int MIN = 60;
    public static final int MAX = 100;
    private static TestFilterSettings instance;
    private final SharedPreferences preferences;

    private TestFilterSettings(Context context) {
        preferences = context.getSharedPreferences("test_filter", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new TestFilterSettings(context.getApplicationContext());
    }

    public static TestFilterSettings getInstance() {
        return instance;
    }

    public int getFilterValue() {
        // 80 until a value is first set.
        return preferences.getInt("filter_value", 80);
    }

    /** Values outside 60 to 100 are brought to the nearest bound. */
    public void setFilterValue(int value) {
        // Example: 45 is stored as 60 and 120 as 100. apply writes to disk in the background, but
        // a following getFilterValue already sees the new value.
        preferences.edit().putInt("filter_value", Math.max(MIN, Math.min(MAX, value))).apply();
    }
}
