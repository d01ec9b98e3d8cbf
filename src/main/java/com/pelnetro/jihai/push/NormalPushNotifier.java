/*
 * Posts a general push as a plain text notification with the entity's title and content, opening
 * the intent resolved by the base class, and logs an analytics event.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.pelnetro.jihai.entity.BasePushEntity;

public class NormalPushNotifier extends BasePushNotifier<BasePushEntity> {
    public NormalPushNotifier(Context context, BasePushEntity entity) {
        super(context, entity);
    }

    @Override
    public void resolveIntent() {
        super.resolveIntent();
        if (intent != null && pushEntity != null) {
            // A random request code stops FLAG_UPDATE_CURRENT from rewriting the extras of an
            // earlier notification's PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationHelper.buildNotification(context, pushEntity.getTitle(),
                    pushEntity.getContent(), pendingIntent, null);
            NotificationHelper.postNotification(context, notification, null);
            com.umeng.analytics.MobclickAgent.onEvent(context, "normal_message_push");
        }
    }
}
