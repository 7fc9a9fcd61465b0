package com.alvero.hcbase.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text through the apps the user picks.
 */
public class ShareUtils {

    public static void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
