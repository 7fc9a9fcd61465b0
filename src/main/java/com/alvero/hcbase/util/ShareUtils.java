/*
 * Builds implicit intents and always wraps them in a system chooser, so the user picks the target
 * app every time.
 */
package com.alvero.hcbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvero.hcbase.R;

/**
 * Shares a text through the apps the user picks.
 */
public class ShareUtils {

    public static void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Opens a mail to the app's makers in the user's mail app. */
    public static void contactUs(Context context) {
        // A bare mailto: leaves the recipient empty, and ACTION_SENDTO with it limits the choice
        // to mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject is the app name and the contact-us text joined by a space.
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.setting_contact_us));
        Intent chooser = Intent.createChooser(mail, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
