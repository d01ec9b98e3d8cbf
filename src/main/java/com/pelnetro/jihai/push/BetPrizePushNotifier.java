/*
 * Turns a bet-prize push into a posted notification whose title states the winnings. After the
 * base class resolves intent, the entity title is read as an amount, divided by 100, and formatted
 * into the congratulation title. The result of isNotOppoDevice picks either a plain text
 * notification or one using the match_bet_win_prize layout. A notification is posted only when one
 * is built, and the analytics event is logged either way.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BasePushEntity;
import com.pelnetro.jihai.utils.TextFormatUtils;

public class BetPrizePushNotifier extends BasePushNotifier<BasePushEntity> {
    public BetPrizePushNotifier(Context context, BasePushEntity entity) {
        super(context, entity);
    }

    @Override
    public void resolveIntent() {
        super.resolveIntent();
        if (intent != null && pushEntity != null) {
            String prizeStr = pushEntity.getTitle();
            String prize = "";
            if (!TextUtils.isEmpty(prizeStr)){
                // An empty title leaves prize as "", while a non-empty title that does not parse
                // falls back to 0. Example: title "1250" parses to 1250.0, and 1250.0 / 100 gives
                // 12.5 before formatting.
                float f = TextFormatUtils.parseFloatOrDefault(prizeStr, 0.0F);
                prize = TextFormatUtils.formatFloat(f / 100.0f);
            }
            String winLotteryTitle = "恭喜您，已中奖" + prize + "嗨币";
            Notification notification;
            if (!isNotOppoDevice()) {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = NotificationHelper.buildNotification(context, winLotteryTitle,
                        pushEntity.getContent(), pendingIntent, null);
            } else {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.match_bet_win_prize);
                // The custom layout's title view shows only the formatted amount, while
                // winLotteryTitle still becomes the notification title and ticker.
                remoteViews.setTextViewText(R.id.title, prize);
                remoteViews.setTextViewText(R.id.content, pushEntity.getContent());
                notification = NotificationHelper.buildNotification(context, winLotteryTitle,
                        pushEntity.getContent(), intent, NotificationHelper.randomId(), remoteViews, null);
            }
            if (notification != null) {
                NotificationHelper.postNotification(context, notification, null);
            }
            com.umeng.analytics.MobclickAgent.onEvent(context, "bet_prize_push");
        }
    }
}
