/*
 * Builds the football alert settings screen. Each on/off row reads its flag from AppSettings, and
 * a tap flips the row and writes the new value straight back. Four ring rows (home goal, away
 * goal, home red card, away red card) open a RingSelectPopup with the style names, a name-to-sound
 * map, the current ring name and a mode from 0 to 3. applySoundSetting takes a mode and a sound
 * id, plays the sound and refreshes the label for that mode from AppSettings. A click on lly_left
 * returns result code 508 and finishes.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.popu.RingSelectPopup;
import com.pelnetro.jihai.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 足球赛事设置页面
 */
public class FootballSetActivity extends BaseMatchSetActivity {
    /**
     * Labels show the stored ring names; the icons are the anchors the popups are shown next to.
     */
    TextView homeRingLabel;
    IconTextView homeRingIcon;
    TextView awayRingLabel;
    IconTextView awayRingIcon;
    TextView redCardHomeLabel;
    IconTextView redCardHomeIcon;
    TextView redCardAwayLabel;
    IconTextView redCardAwayIcon;

    private HashMap<String, Integer> homeSoundMap;// 主队进球声音列表
    private HashMap<String, Integer> awaySoundMap;// 客队进球声音列表

    private HashMap<String, Integer> redCardHomeSoundMap;// 主队红卡声音列表
    private HashMap<String, Integer> redCardAwaySoundMap;// 客队红卡声音列表



    @Override
    protected void initParams() {
        // The home-goal map binds the first four voiceStyleNames to raw sounds, so voiceStyleNames
        // must hold at least four entries. The other three maps are copies: they start with the
        // same entries but are separate HashMap objects, so a change to one does not appear in the
        // others.
        homeSoundMap = new HashMap<>();
        homeSoundMap.put(voiceStyleNames[0], R.raw.doorbell);
        homeSoundMap.put(voiceStyleNames[1], R.raw.yes);
        homeSoundMap.put(voiceStyleNames[2], R.raw.victory);
        homeSoundMap.put(voiceStyleNames[3], R.raw.whistle);
        awaySoundMap = new HashMap<>(homeSoundMap);
        redCardHomeSoundMap = new HashMap<>(homeSoundMap);
        redCardAwaySoundMap = new HashMap<>(homeSoundMap);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.match_set_football, "足球赛事设置", null);
        // CheckedTextView does not toggle itself on click, so each listener flips the state by
        // hand and then saves it. Every on/off row below follows the same read, flip and save
        // pattern with its own AppSettings key.
        final CheckedTextView voiceView = (CheckedTextView) findViewById(R.id.set_voice);
        voiceView.setChecked(AppSettings.getHintVoice());
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !voiceView.isChecked();
                voiceView.setChecked(checked);
                AppSettings.setHintVoice(checked);
            }
        });
        final CheckedTextView shakeView = (CheckedTextView) findViewById(R.id.set_shake);
        shakeView.setChecked(AppSettings.getHintByShake());
        shakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !shakeView.isChecked();
                shakeView.setChecked(checked);
                AppSettings.setHintByShake(checked);
            }
        });
        final CheckedTextView windowView = (CheckedTextView) findViewById(R.id.set_window);
        windowView.setChecked(AppSettings.getHintByWindow());
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !windowView.isChecked();
                windowView.setChecked(checked);
                AppSettings.setHintByWindow(checked);
            }
        });
        final CheckedTextView redCardVoiceView = (CheckedTextView) findViewById(R.id.set_red_card_voice);
        redCardVoiceView.setChecked(AppSettings.getHintRcardVoice());
        redCardVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardVoiceView.isChecked();
                redCardVoiceView.setChecked(checked);
                AppSettings.setHintRcardVoice(checked);
            }
        });
        final CheckedTextView redCardShakeView = (CheckedTextView) findViewById(R.id.set_red_card_shake);
        redCardShakeView.setChecked(AppSettings.getHintRcardByShake());
        redCardShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardShakeView.isChecked();
                redCardShakeView.setChecked(checked);
                AppSettings.setHintRcardByShake(checked);
            }
        });
        final CheckedTextView redCardWindowView = (CheckedTextView) findViewById(R.id.set_red_card_window);
        redCardWindowView.setChecked(AppSettings.getHintRcardByWindow());
        redCardWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !redCardWindowView.isChecked();
                redCardWindowView.setChecked(checked);
                AppSettings.setHintRcardByWindow(checked);
            }
        });
        // 我关注的比赛提醒
        final CheckedTextView hintMyFollowView = (CheckedTextView) findViewById(R.id.hint_my_follow);
        hintMyFollowView.setChecked(AppSettings.getHintMyFollowed());
        hintMyFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !hintMyFollowView.isChecked();
                hintMyFollowView.setChecked(checked);
                AppSettings.setHintMyFollowed(checked);
            }
        });
        // 我关注的比赛推送提醒
        final CheckedTextView pushMyFollowView = (CheckedTextView) findViewById(R.id.push_my_follow);
        pushMyFollowView.setChecked(AppSettings.getPushMyFollowed());
        pushMyFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !pushMyFollowView.isChecked();
                pushMyFollowView.setChecked(checked);
                AppSettings.setPushMyFollowed(checked);
            }
        });
        // 显示排名
        final CheckedTextView showPaiMingView = (CheckedTextView) findViewById(R.id.show_pai_ming);
        showPaiMingView.setChecked(AppSettings.getShowPaiMing());
        showPaiMingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !showPaiMingView.isChecked();
                showPaiMingView.setChecked(checked);
                AppSettings.setShowPaiMing(checked);
            }
        });
        // 显示角球数
        final CheckedTextView showJiaoQiuView = (CheckedTextView) findViewById(R.id.show_jiao_qiu);
        showJiaoQiuView.setChecked(AppSettings.getShowJiaoQiu());
        showJiaoQiuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !showJiaoQiuView.isChecked();
                showJiaoQiuView.setChecked(checked);
                AppSettings.setShowJiaoQiu(checked);
            }
        });
        // The text, the label and the icon of each ring row share one handler, so a tap anywhere
        // on the row opens the same popup. home_ring, away_ring, redcard_home_ring and
        // redcard_away_ring are also the label views looked up below.
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.home_ring).setOnClickListener(this);
        findViewById(R.id.tv_away).setOnClickListener(this);
        findViewById(R.id.away_ring).setOnClickListener(this);
        findViewById(R.id.tv_redcard_home).setOnClickListener(this);
        findViewById(R.id.redcard_home_ring).setOnClickListener(this);
        findViewById(R.id.tv_redcard_away).setOnClickListener(this);
        findViewById(R.id.redcard_away_ring).setOnClickListener(this);

        homeRingIcon = (IconTextView) findViewById(R.id.set_home_ring);
        homeRingIcon.setOnClickListener(this);
        awayRingIcon = (IconTextView) findViewById(R.id.set_away_ring);
        awayRingIcon.setOnClickListener(this);
        homeRingLabel = (TextView) findViewById(R.id.home_ring);
        awayRingLabel = (TextView) findViewById(R.id.away_ring);
        // The trimmed label text is what onClick passes to the popup as the current ring name.
        homeRingLabel.setText(AppSettings.getHomeRingName());
        awayRingLabel.setText(AppSettings.getAwayRingName());
        redCardHomeIcon = (IconTextView) findViewById(R.id.set_redcard_home_ring);
        redCardHomeIcon.setOnClickListener(this);
        redCardAwayIcon = (IconTextView) findViewById(R.id.set_redcard_away_ring);
        redCardAwayIcon.setOnClickListener(this);
        redCardHomeLabel = (TextView) findViewById(R.id.redcard_home_ring);
        redCardAwayLabel = (TextView) findViewById(R.id.redcard_away_ring);
        redCardHomeLabel.setText(AppSettings.getRedHomeRingName());
        redCardAwayLabel.setText(AppSettings.getRedAwayRingName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: {
                // Closing through lly_left sets result 508 before finish.
                setResult(508);
                finish();
                break;
            }
            case R.id.tv_home:
            case R.id.home_ring:
            case R.id.set_home_ring: {
                // Modes 0 to 3 say which ring the popup is editing, and applySoundSetting uses the
                // same numbers to pick the label to refresh. Each tap builds a new popup.
                RingSelectPopup popup = new RingSelectPopup(this, voiceStyleNames, homeSoundMap, homeRingLabel.getText().toString().trim());
                popup.setMode(0);
                popup.showNearView(homeRingIcon);
                break;
            }
            case R.id.tv_away:
            case R.id.away_ring:
            case R.id.set_away_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, voiceStyleNames, awaySoundMap, awayRingLabel.getText().toString().trim());
                popup.setMode(1);
                popup.showNearView(awayRingIcon);
                break;
            }
            case R.id.tv_redcard_home:
            case R.id.redcard_home_ring:
            case R.id.set_redcard_home_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, voiceStyleNames, redCardHomeSoundMap, redCardHomeLabel.getText().toString().trim());
                popup.setMode(2);
                popup.showNearView(redCardHomeIcon);
                break;
            }
            case R.id.tv_redcard_away:
            case R.id.redcard_away_ring:
            case R.id.set_redcard_away_ring: {
                RingSelectPopup popup = new RingSelectPopup(this, voiceStyleNames, redCardAwaySoundMap, redCardAwayLabel.getText().toString().trim());
                popup.setMode(3);
                popup.showNearView(redCardAwayIcon);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 更换指定声音，并更新列表
     * @param mode 更换的声音类型 0：主队进球声音
     *                         1：客队进球声音
     *                         2：主队红卡声音
     *                         3：客队红卡声音
     * @param soundId 声音ID
     * */
    @Override
    public void applySoundSetting(int mode, int soundId) {
        // The sound is played for any mode, before the label is updated; a mode outside 0 to 3
        // plays it but changes no label. The label is reread from AppSettings rather than derived
        // from soundId, so it shows the name stored for that ring.
        playSound(soundId);
        switch (mode) {
            case 0: {// 主队进球声音
                homeRingLabel.setText(AppSettings.getHomeRingName());
                break;
            }
            case 1: {// 客队进球声音
                awayRingLabel.setText(AppSettings.getAwayRingName());
                break;
            }
            case 2: {// 主队红卡声音
                redCardHomeLabel.setText(AppSettings.getRedHomeRingName());
                break;
            }
            case 3: {// 客队红卡声音
                redCardAwayLabel.setText(AppSettings.getRedAwayRingName());
                break;
            }
        }
    }

    /**
     * 启动足球赛事设置页面
     * @param fragment 启动用到的Fragment
     * */
    public static void launchFromFragment(Fragment fragment) {
        // Skips the launch when the fragment is null or has no context. The screen starts for a
        // result with request code 126, so the caller can receive the 508 result, and the
        // analytics event is recorded only when the launch happens.
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), FootballSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 126);
            MobclickAgent.onEvent(fragment.getContext(),"mat_setting");
        }
    }
}
