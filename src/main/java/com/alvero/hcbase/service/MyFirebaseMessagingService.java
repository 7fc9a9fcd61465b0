/*
 * Posts a system notification for each incoming push message that has a notification part.
 * onMessageReceived checks the data map first, then hands the notification part to
 * showNotification. showNotification builds a tap intent for NotificationActivity carrying the
 * title and body as "title" and "content" extras. It then picks a channel, creating it on Android
 * 8.0 and later when missing, and posts under a fixed id.
 */
package com.alvero.hcbase.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvero.hcbase.R;
import com.alvero.hcbase.config.AppConfig;
import com.alvero.hcbase.ui.NotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data payload
        if (remoteMessage != null && remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
            // Reached only for a non-null message with a non-empty data map. A message that also
            // has a notification part runs the branch below as well.
            handleDataPayload();
        }

        //if notification payload is not empty,show notification
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void showNotification(RemoteMessage.Notification remoteNotification) {
        // NotificationActivity falls back to the extras "title" and "content" when its intent has
        // no notification id.
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("title", remoteNotification.getTitle());
        intent.putExtra("content", remoteNotification.getBody());
        // The activity is launched from outside any activity, through the pending intent, so it
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT gives it this
        // message's extras, and Android 12 and later ask for FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty channel id sends the message to the "moji_notification" channel.
        String channelId = remoteNotification.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            channelId = "moji_notification";
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The large icon resource id comes from AppConfig, while the small icon and accent color
        // are fixed resources. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_moji_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), AppConfig.getInstance().getNotificationLargeIcon()))
                .setContentTitle(remoteNotification.getTitle())
                .setContentText(remoteNotification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(getResources().getColor(R.color.notification_color_default))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left as it is, so it keeps its earlier name and importance.
            // Only a missing channel is created, with default importance.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (null == channel) {
                channel = new NotificationChannel(channelId,
                        getString(R.string.notification_mojidict_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Every notification is posted under id 0, so a new message replaces one still on screen
        // instead of adding a second.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Data payloads are currently ignored.
     * */
    private void handleDataPayload() {
    }
}
