/*
 * Settings screen for basketball match alerts: voice, shake, popup window, ring tone, and alerts
 * and pushes for followed matches. Each CheckedTextView is loaded from AppSettings, and its click
 * handler flips it and writes the new value back at once, so there is no separate save step.
 * Tapping the ring row opens a RingSelectPopup with the names and raw sounds in ringSoundMap.
 * applySoundSetting plays a given sound and re-reads the ring name from AppSettings. The left
 * title button finishes with result 508.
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

import java.util.HashMap;

/**
 * 篮球赛事设置界面.
 */
public class BasketballSetActivity extends BaseMatchSetActivity {

    /**
     * Maps each ring name to its raw sound resource; built in initParams, so it exists before any
     * ring click.
     */
    private HashMap<String, Integer> ringSoundMap;

    TextView ringTitleView;
    IconTextView ringView;

    @Override
    protected void initParams() {
        ringSoundMap = new HashMap<>();
        // voiceStyleNames needs at least four entries, or these lines throw
        // ArrayIndexOutOfBoundsException. Duplicate names would keep only the last sound put.
        ringSoundMap.put(voiceStyleNames[0], Integer.valueOf(R.raw.doorbell));
        ringSoundMap.put(voiceStyleNames[1], Integer.valueOf(R.raw.yes));
        ringSoundMap.put(voiceStyleNames[2], Integer.valueOf(R.raw.victory));
        ringSoundMap.put(voiceStyleNames[3], Integer.valueOf(R.raw.whistle));
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.match_set_basketball, "篮球赛事设置", null);

        final CheckedTextView hintVoiceView = (CheckedTextView) findViewById(R.id.set_voice);
        hintVoiceView.setChecked(AppSettings.getBsktHintVoice());
        hintVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the view's own state, not from AppSettings, so the view
                // and the stored setting stay in step only through this handler.
                boolean check = !hintVoiceView.isChecked();
                hintVoiceView.setChecked(check);
                AppSettings.setBsktHintVoice(check);
            }
        });

        final CheckedTextView hintShakeView = (CheckedTextView) findViewById(R.id.set_shake);
        hintShakeView.setChecked(AppSettings.getBsktHintByShake());
        hintShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !hintShakeView.isChecked();
                hintShakeView.setChecked(check);
                AppSettings.setBsktHintByShake(check);
            }
        });

        final CheckedTextView hintWindowView = (CheckedTextView) findViewById(R.id.set_window);
        hintWindowView.setChecked(AppSettings.getBsktHintByWindow());
        hintWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !hintWindowView.isChecked();
                hintWindowView.setChecked(check);
                AppSettings.setBsktHintByWindow(check);
            }
        });

        findViewById(R.id.ring_title).setOnClickListener(this);
        findViewById(R.id.set_ring).setOnClickListener(this);

        // ringView is also the anchor the ring popup is shown near.
        ringView = (IconTextView) findViewById(R.id.set_ring);
        ringView.setOnClickListener(this);

        ringTitleView = (TextView) findViewById(R.id.ring_title);
        // The saved ring name shown here is also what the popup receives as the current selection.
        ringTitleView.setText(AppSettings.getBsktRingName());

        final CheckedTextView hintMyView = (CheckedTextView) findViewById(R.id.hint_my_follow);
        hintMyView.setChecked(AppSettings.getHintBsktFollowed());
        hintMyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !hintMyView.isChecked();
                hintMyView.setChecked(check);
                AppSettings.setHintBsktFollowed(check);
            }
        });

        final CheckedTextView pushMyView = (CheckedTextView) findViewById(R.id.push_my_follow);
        pushMyView.setChecked(AppSettings.getPushBsktFollowed());
        pushMyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !pushMyView.isChecked();
                pushMyView.setChecked(check);
                AppSettings.setPushBsktFollowed(check);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: {
                // Result 508 is set only on this title-button path before finishing.
                setResult(508);
                finish();
                break;
            }
            case R.id.ring_title:
            case R.id.set_ring: {
                // The trimmed label text is passed as the current ring, so label and popup
                // selection agree.
                RingSelectPopup ringPopup = new RingSelectPopup(this, voiceStyleNames, ringSoundMap, ringTitleView.getText().toString().trim());
                ringPopup.setMode(4);
                ringPopup.setSelectedValue(ringTitleView.getText().toString().trim());
                ringPopup.showNearView(ringView);
                break;
            }
        }
    }

    @Override
    public void applySoundSetting(int which, int id) {
        playSound(id);
        // The label takes the name from AppSettings, not from which, so it shows whatever name is
        // stored when this runs.
        ringTitleView.setText(AppSettings.getBsktRingName());
    }

    /**
     * Does nothing while the fragment has no context. Otherwise it starts for result with request
     * code 126, then records the "basketball_setting" analytics event.
     */
    public static void start(Fragment fragment) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), BasketballSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 126);
            com.umeng.analytics.MobclickAgent.onEvent(fragment.getContext(), "basketball_setting");
        }
    }
}
