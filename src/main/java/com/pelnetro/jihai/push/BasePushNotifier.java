/*
 * Base for push notifiers; it turns a push entity into the Intent that a notification will open.
 * resolveIntent drops pushes outside the app's version range or channel and picks a target by jump
 * type. When no target can be built, it falls back to a push dialog activity, and it leaves the
 * result in the shared intent field. Subclasses call super.resolveIntent first, then read intent,
 * and override getChannelId and isNotMatchTab to tune their notification.
 */
package com.pelnetro.jihai.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BasePushEntity;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.JumpRouter;

/**
 * 描          述： Push通知基类
 */
public class BasePushNotifier<T extends BasePushEntity> {
    static public String BTN_TEXT_KEY = "btn_text";
    static public String JUMP_CODE_KEY = "jump_code";
    static public String JUMP_TYPE_KEY = "jump_type";
    static public String JUMP_PARAMS_KEY = "jump_params";
    protected Context context;
    protected T pushEntity;
    /**
     * Stays null when the entity is null or is filtered out by version or channel; subclasses test
     * it to decide whether to notify.
     */
    protected Intent intent;

    public BasePushNotifier(Context context, T pushEntity) {
        this.context = context;
        this.pushEntity = pushEntity;
    }

    /**
     * Default of no channel id; subclasses may return one per event.
     */
    protected String getChannelId() {
        return null;
    }

    public void resolveIntent() {
        if (pushEntity == null) {
            return;
        }

        // 版本号限制
        int versionCode = AppInfo.getVersionCode();
        int minVersion = pushEntity.getMin_version();
        int maxVersion = pushEntity.getMax_version();
        // Both bounds are inclusive: with min 100 and max 120, versions 100 and 120 pass, while 99
        // and 121 are dropped.
        if (versionCode < minVersion || versionCode > maxVersion) {
            return;
        }

        // 渠道限制
        String src = pushEntity.getSrc();
        // A src of "all" matches every channel; any other src passes only when it contains the
        // current channel as a substring, and a null or empty src always rejects the push.
        if (TextUtils.isEmpty(src) || !("all".equals(src) || src.contains(AppInfo.getChannel()))) {
            return;
        }

        // 构建Intent
        int jumpType = pushEntity.getJump_type();
        String url = pushEntity.getUrl();
        int jumpCode = pushEntity.getJump_code();
        Bundle jumpParams = JumpRouter.parseQueryToBundle(pushEntity.getJump_params());
        // Type 1 builds from the jump code and falls back to the browser when that yields null and
        // a url exists. Types 2 and 4 need a url and build a browser or view intent from it. Type
        // 3 also needs a url but builds its intent from the whole entity. Other types build
        // nothing here.
        switch (jumpType) {
            case 1:
                intent = JumpRouter.buildIntentByCode(jumpCode, context, jumpParams);
                if (intent == null && !TextUtils.isEmpty(url)) {
                    intent = JumpRouter.buildBrowserIntent(context, url);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(url)) {
                    intent = JumpRouter.buildBrowserIntent(context, url);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(url)) {
                    intent = JumpRouter.buildPushIntent(context, pushEntity);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(url)) {
                    intent = JumpRouter.buildViewIntent(context, url);
                }
                break;
            default:
                break;
        }

        // A push that passed the filters but produced no target still opens the push dialog
        // activity, which is resolved by class name.
        if (intent == null) {
            intent = JumpRouter.buildIntentByClassName("com.pelnetro.jihai.activity.push.PushDialogActivity", context);
        }
    }

    protected boolean isNotMatchTab() {
        // True when the app is in the background or the selected tab is not the match tab;
        // subclasses pass it as the notification's cancelable flag.
        return !CommonUtils.isAppForeground() || AppState.selectedTab != R.id.tab_match;
    }

    public boolean isNotOppoDevice() {
        // Case-insensitive brand comparison; subclasses skip their custom RemoteViews layout when
        // the brand matches.
        return !"oppo".equalsIgnoreCase(DeviceUtils.getBrand());
    }

}
