/*
 * Posts a news push that opens NewsDetailActivity on the pushed url. It does so only when the
 * installed version code lies within the entity's min and max version, both inclusive, and the
 * channel is targeted. Unlike the other notifiers, it skips the base resolveIntent and builds its
 * own intent.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.entity.BasePushEntity;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.JumpRouter;

public class NewsPushNotifier extends BasePushNotifier<BasePushEntity> {
    public NewsPushNotifier(Context context, BasePushEntity entity) {
        super(context, entity);
    }

    @Override
    public void resolveIntent() {
        if (pushEntity != null) {
            int versionCode = AppInfo.getVersionCode();
            if (versionCode >= pushEntity.getMin_version() && versionCode <= pushEntity.getMax_version()) {
                String src = pushEntity.getSrc();
                // An empty src targets no one and "all" targets every channel. Any other value
                // matches by substring; for example, channel "b" is accepted by src "a,b".
                if (!TextUtils.isEmpty(src) && ("all".equals(src) || src.contains(AppInfo.getChannel()))) {
                    String url = pushEntity.getUrl();
                    intent = new Intent(context, NewsDetailActivity.class);
                    // The detail screen receives an empty title extra alongside the url.
                    intent.putExtra("title", "");
                    intent.putExtra("url", url);
                    if (intent == null) {
                        intent = JumpRouter.buildIntentByClassName("com.pelnetro.jihai.activity.push.PushDialogActivity", context);
                    }
                    if (intent != null && pushEntity != null) {
                        // A random request code keeps FLAG_UPDATE_CURRENT from replacing the url
                        // extra of an earlier news notification, since intents that differ only in
                        // extras match.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = NotificationHelper.buildNotification(context, pushEntity.getTitle(),
                                pushEntity.getContent(), pendingIntent, null);
                        NotificationHelper.postNotification(context, notification, null);
                        com.umeng.analytics.MobclickAgent.onEvent(context, "jihai_news_push");
                    }
                }
            }
        }
    }
}
