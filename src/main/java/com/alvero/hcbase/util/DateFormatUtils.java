/*
 * A single formatter for four-digit year, month and day joined by hyphens, using the locale
 * current when the class loads.
 */
package com.alvero.hcbase.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date format of the app's pages.
 */
public class DateFormatUtils {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
}
