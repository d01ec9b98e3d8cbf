/*
 * Builds and posts the app's notifications. Notifiers create a Notification through one of the
 * buildNotification overloads and then hand it to postNotification, which posts it under a random
 * or given id. The overloads apply the night no-disturb rule, the chosen or default ringtone and
 * an optional custom layout. randomId supplies non-negative PendingIntent request codes.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.DateUtil;

import java.util.Random;

public class NotificationHelper {
    public static void postNotification(Context context, Notification notification, String notificationId) {
        try {
            int id;
            // Without an id, each post gets a fresh random int, which may be negative, so
            // notifications stack instead of replacing each other. A non-numeric id throws
            // NumberFormatException, which the catch below absorbs, and nothing is posted.
            if (TextUtils.isEmpty(notificationId)) {
                Random random = new Random();
                random.setSeed(System.nanoTime());
                id = random.nextInt();
            } else {
                id = Integer.valueOf(notificationId);
            }
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Notification buildNotification(Context context, String title, String content, Intent intent, int defaults,
                                                 RemoteViews remoteViews, String sound) {
        return buildNotification(context, title, content, intent, defaults, remoteViews, sound, true);
    }

    /**
     * The int named defaults is used only as the PendingIntent request code. CLEAR_TOP and
     * NEW_TASK are added to the caller's own intent, and a null intent gives a notification with
     * no content intent.
     */
    public static Notification buildNotification(Context context, String title, String content, Intent intent, int defaults,
                                                 RemoteViews remoteViews, String sound, boolean playSound) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(context, defaults, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return buildNotification(context, title, content, pendingIntent, remoteViews, sound, playSound);
    }

    public static Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent,
                                                 RemoteViews remoteViews, String sound, boolean playSound) {
        Uri uri = null;
        // This keeps every default bit except sound: ~DEFAULT_SOUND is ~1 = -2, so vibrate and
        // lights stay on. At night with no-disturb mode on it becomes ~(1|2) = -4, which also
        // drops vibrate, and uri stays null, so no sound is set even when playSound is true.
        int defaults = ~Notification.DEFAULT_SOUND;
        if (AppSettings.getNoBotherMode() && DateUtil.isNightTime()) {
            defaults = ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            if (TextUtils.isEmpty(sound)) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                uri = Uri.parse(sound);
            }
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.jihai_icon)
                .setContentIntent(pendingIntent)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(title)
                .build();

        // Sound is never among the defaults, so with playSound false the notification has no
        // sound.
        if (playSound && uri != null) {
            notification.sound = uri;
        }
        // Unlike the text-only overload, this one builds even when title or content is empty. The
        // given layout becomes contentView whether or not it is null.
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public static Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, String sound) {
        return buildNotification(context, title, content, pendingIntent, sound, true);
    }

    public static Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent,
                                                 String sound, boolean playSound) {
        Notification notification = null;
        Uri uri = null;
        // Returns null when title or content is empty. The ticker here shows the content rather
        // than the title.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            int defaults = ~Notification.DEFAULT_SOUND;
            if (AppSettings.getNoBotherMode() && DateUtil.isNightTime()) {
                defaults = ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                if (TextUtils.isEmpty(sound)) {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    uri = Uri.parse(sound);
                }
            }
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.jihai_icon)
                    .setContentIntent(pendingIntent)
                    .setDefaults(defaults)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(content)
                    .build();
            if (playSound && uri != null) {
                notification.sound = uri;
            }
        }
        return notification;
    }

    public static int randomId() {
        Random random = new Random();
        // The result lies between 0 and Integer.MAX_VALUE - 1, unlike the ids in postNotification,
        // which may be negative.
        return random.nextInt(Integer.MAX_VALUE);
    }
}
