/*
 * Maps esport game codes and match status codes to the app's own type numbers, drawables and
 * Chinese status labels, and broadcasts follow changes. The drawable lookups key on the same codes
 * (1–6 and −10) that convertEsportType accepts as input. Other codes fall back to a default
 * drawable or to −1. lastActionTime is a public static that this class only reads, to test a
 * 2-second window.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.content.Intent;

import com.pelnetro.jihai.R;

public class EsportUtils {
    /**
     * Starts at −1 and is not written in this class; isRecentAction measures from it.
     */
    public static long lastActionTime = -1;


    /**
     * Receivers must filter on the action "com.pelnetro.jihai.follow.match" and read "match_id" as
     * a String and "is_follow_match" as an int.
     */
    public static void sendFollowBroadcast(Context context, String matchId, int isFollow) {
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.follow.match");
        intent.putExtra("match_id", matchId);
        intent.putExtra("is_follow_match", isFollow);
        context.sendBroadcast(intent);
    }

    public static int convertEsportType(int originEsportType) {
        // Renumbers the codes: 1→1, 2→3, 3→4, 4→2, 5→6, 6→7 and −10→5. Every other value,
        // including 0 and −1, becomes 8.
        int type = 8;
        switch (originEsportType) {
            case 3:
                type = 4;
                break;
            case 2:
                type = 3;
                break;
            case 1:
                type = 1;
                break;
            case 4:
                type = 2;
                break;
            case 5:
                type = 6;
                break;
            case 6:
                type = 7;
                break;
            case -10:
                type = 5;
                break;
            //其他类型统一返回8
            default:
                type = 8;
                break;
        }
        return type;
    }

    public static int getEsportBgRes(int esportType) {
        // Unmatched types, including 0 and −1, get the default background.
        int esportBgResId = esportType == 3 ? R.drawable
                .esport_bg_star_craft :
                esportType == 2 ? R.drawable.esport_bg_lol : esportType == 4
                        ? R.drawable.esport_bg_dota : esportType == 1
                        ? R.drawable.esport_bg_csgo : esportType == 5
                        ? R.drawable.esport_bg_hearthstone : esportType == 6
                        ? R.drawable.esport_bg_storm_heroes : esportType == -10
                        ? R.drawable.esport_bg_over_watch : R.drawable.esport_bg_default;
        return esportBgResId;
    }

    public static int getEsportLogoRes(int currType) {
        // Stays −1, meaning no logo, for codes outside 1–6 and −10, so callers need to check
        // before using it as a drawable ID.
        int resId = -1;
        if (currType == 1) {
            resId = R.drawable.esport_logo_csgo;
        } else if (currType == 2) {
            resId = R.drawable.esport_logo_lol;
        } else if (currType == 3) {
            resId = R.drawable.esport_logo_star_craft;
        } else if (currType == 4) {
            resId = R.drawable.esport_logo_dota;
        } else if (currType == 5) {
            resId = R.drawable.esport_logo_hearthstone;
        } else if (currType == 6) {
            resId = R.drawable.esport_logo_storm_heroes;
        } else if (currType == -10) {
            resId = R.drawable.esport_logo_over_watch;
        }
        return resId;
    }

    public static int getEsportLittleRes(int currType) {
        // Same code set as getEsportLogoRes, with small icon drawables and −1 when none matches.
        int resId = -1;
        if (currType == 1) {
            resId = R.drawable.esport_little_cs;
        } else if (currType == 2) {
            resId = R.drawable.esport_little_lol;
        } else if (currType == 3) {
            resId = R.drawable.esport_little_starcraft;
        } else if (currType == 4) {
            resId = R.drawable.esport_little_dota;
        } else if (currType == 5) {
            resId = R.drawable.esport_little_heartstone;
        } else if (currType == 6) {
            resId = R.drawable.esport_little_strom_heroes;
        } else if (currType == -10) {
            resId = R.drawable.esport_little_over_watch;
        }
        return resId;
    }

    public static boolean isCsgo(int esportType) {
        return esportType == 1;
    }

    public static boolean isUnknown(int currType) {
        return currType == -1;
    }

    public static boolean isZeroState(int currType) {
        return currType == 0;
    }

    public static String getStatusText(int status) {

        // Unlisted statuses show the same "未开" label as status 0.
        String statusStr = "未开";
        switch (status) {
            case -99:
                statusStr = "删除";
                break;
            case -20:
                statusStr = "取消";
                break;
            case -10:
                statusStr = "放弃";
                break;
            case -1:
                statusStr = "完场";
                break;
            case 0:
                statusStr = "未开";
                break;
            case 1:
                statusStr = "进行中";
                break;
            default:
                statusStr = "未开";
                break;
        }
        return statusStr;

    }

    public static boolean isRecentAction() {
        // True while fewer than 2000 ms separate DateUtil.nowMillis() from lastActionTime.
        return DateUtil.nowMillis() - lastActionTime < 2000;
    }
}
