/*
 * Creates the notification channel with id "game" that notifications must name from Android 8 on.
 * init should run before any notification is posted.
 */
package com.privolin.game.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The app's notification channel, which notifications need from Android 8 on.
 */
public class Notification {
    public static final String CHANNEL_ID = "game";

    public static void init(Context context) {
        // Channels only exist from API 26, and older versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is named after the app's label and uses default importance.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                NotificationManager.IMPORTANCE_DEFAULT);
        // Calling this again with the same id does not create a second channel.
        manager.createNotificationChannel(channel);
    }
}
