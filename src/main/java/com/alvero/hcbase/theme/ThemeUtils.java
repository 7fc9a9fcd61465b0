/*
 * Wraps a context in AppCompat's dark or light alert-dialog theme, picked by
 * ThemeManager.isNightMode when called. Dialogs are built on that wrapped context so they match
 * the mode of that moment.
 */
package com.alvero.hcbase.theme;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Contexts and dialogs in the app's current day or night look.
 */
public class ThemeUtils {

    public static Context themedContext(Context context) {
        return new ContextThemeWrapper(context, ThemeManager.isNightMode()
                ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    public static AlertDialog.Builder createAlertDialog(Context context) {
        return new AlertDialog.Builder(themedContext(context));
    }
}
