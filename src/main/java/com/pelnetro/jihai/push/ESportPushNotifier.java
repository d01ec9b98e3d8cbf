/*
 * Builds and posts the notification for an e-sports push, with the same flow as the basketball
 * notifier. The base class resolves the intent first, then the params are checked, then either a
 * custom layout or a plain notification is built. The custom layout shows the game icon, the
 * names, and either the score or "VS", depending on the event state. The two-argument constructor
 * turns the custom layout off.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.ESportPushEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.EsportUtils;

/**
 * 描          述： 电竞Push通知
 */
public class ESportPushNotifier extends BasePushNotifier<ESportPushEntity> {
    private boolean useRemoteView;

    public ESportPushNotifier(Context context, ESportPushEntity pushEntity) {
        this(context, pushEntity, false);
    }

    public ESportPushNotifier(Context context, ESportPushEntity pushEntity, boolean useRemoteView) {
        super(context, pushEntity);
        this.useRemoteView = useRemoteView;
    }

    @Override
    public void resolveIntent() {
        super.resolveIntent();

        // Nothing is posted when the base class produced no intent or the push has no params.
        if (intent == null || pushEntity == null) {
            return;
        }

        ESportPushEntity.ESportPushParams params = pushEntity.getParams();
        if (params == null) {
            return;
        }

        // 构建通知
        String title = pushEntity.getTitle();
        String description = pushEntity.getContent();
        // There is no override of getChannelId here, so this is the base class's null channel id.
        String chanelId = getChannelId();
        boolean cancelable = isNotMatchTab();
        Notification notification;
        // The custom layout is used only when requested and the brand check passes.
        if (useRemoteView && isNotOppoDevice()) {
            RemoteViews contentView = buildRemoteViews(context, params);
            notification = NotificationHelper.buildNotification(context, title, description,
                    intent, NotificationHelper.randomId(), contentView, chanelId, cancelable);
        } else {
            // A random request code keeps this PendingIntent separate from those of other
            // notifications under FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = NotificationHelper.buildNotification(context, title,
                    description, pendingIntent, chanelId, cancelable);
        }

        // 显示通知
        if (notification != null) {
            NotificationHelper.postNotification(context, notification, null);
        }
    }

    private RemoteViews buildRemoteViews(Context context, ESportPushEntity.ESportPushParams params) {
        RemoteViews notifyView = new RemoteViews(context.getPackageName(),
                R.layout.view_esport_push_notify_layout);

        // 设置游戏图标
        notifyView.setImageViewResource(R.id.iv_game_logo, EsportUtils.getEsportLittleRes(params.getGame_id()));

        // 设置游戏、联赛及比赛类型
        notifyView.setTextViewText(R.id.tv_game_name, params.getGame_name());
        notifyView.setTextViewText(R.id.tv_league_name, params.getTournaments_name());
        // The event type text fills the match-type view, and the match-event view is cleared on
        // the next line.
        notifyView.setTextViewText(R.id.tv_match_type, params.getEvent_type());
        notifyView.setTextViewText(R.id.tv_match_event, "");

        // 设置主客队名称及比分
        notifyView.setTextViewText(R.id.tv_home_name, params.getHome_name());
        int eventState = params.getEvent_state();
        String vsText;
        // The score is shown only for states accepted by isCsgo or isUnknown, and every other
        // state shows "VS". For example, home 2 and away 1 render as "2 : 1".
        if (EsportUtils.isCsgo(eventState) || EsportUtils.isUnknown(eventState)) {
            vsText = params.getHome_score() + " : " + params.getAway_score();
        } else {
            vsText = "VS";
        }
        notifyView.setTextViewText(R.id.tv_match_status, vsText);
        notifyView.setTextColor(R.id.tv_match_status, getStateColor(eventState));
        notifyView.setTextViewText(R.id.tv_away_name, params.getAway_name());
        return notifyView;
    }

    /**
     * 比赛状态颜色
     */
    private int getStateColor(int eventState) {
        // Uses the same state tests as the score text: isCsgo states are green, isUnknown states
        // red, and the rest black. isCsgo is tested first, so a state that matches both is green.
        if (EsportUtils.isCsgo(eventState)) {
            return CommonUtils.getColor(R.color.text_green_color);
        } else if (EsportUtils.isUnknown(eventState)) {
            return CommonUtils.getColor(R.color.text_red_color);
        } else {
            return CommonUtils.getColor(R.color.text_black_color);
        }
    }
}
