/*
 * Starts the activity for a recommended app or for a link, from any context.
 */
package com.zalveno.base.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a recommended app: the app itself when installed, else its store page; or a link.
 */
public class RecommendLauncher {

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // No launch intent means the app is not installed, so the store page for that package
            // is opened instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Needed because the context may not be an activity; if no app can handle the intent,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
