/*
 * Base for follow-reminder settings screens that preview alert sounds. loadData loads four sounds
 * into a one-stream SoundPool. playSound maps a raw resource id to its loaded id and plays it,
 * reloading first if the pool was released. onDestroy releases the pool. Back sets result 508
 * before finishing.
 */
package com.pelnetro.jihai.activity.match;

import android.media.AudioManager;
import android.media.SoundPool;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;

/**
 * 关注赛事提醒设置界面父类
 */
public abstract class BaseMatchSetActivity extends BaseFragmentActivity {
    /** 用于播放提示音 */
    private SoundPool soundPool;
    // 加载提示音保存的id
    private int yesSoundId, victorySoundId, whistleSoundId, doorbellSoundId;
    /**
     * Display names for the selectable voice styles.
     */
    protected String[] voiceStyleNames = new String[] {"默认版", "人声版", "游戏版", "哨声版"};

    @Override
    protected void loadData() {
        loadSounds();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity.
        setResult(508);
        super.onBackPressed();
    }

    /**
     * 设置提示音
     * @param type 类型
     * @param soundId 提示音Id
     */
    public abstract void applySoundSetting(int type, int soundId);

    @Override
    protected void onDestroy() {
        releaseSoundPool();
        super.onDestroy();
    }

    /**
     * 加载提示音
     */
    private void loadSounds() {
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        // The doorbell slot holds whatever getDefaultSoundRes returns, so a subclass override
        // changes what R.raw.doorbell and unknown ids play.
        doorbellSoundId = soundPool.load(this, getDefaultSoundRes(), 1);
        yesSoundId = soundPool.load(this, R.raw.yes, 1);
        victorySoundId = soundPool.load(this, R.raw.victory, 1);
        whistleSoundId = soundPool.load(this, R.raw.whistle, 1);
    }

    /**
     * 播放提示音
     * @param resId 资源文件Id
     */
    public void playSound(int resId) {
        // Reloads when the pool is missing, for example after releaseSoundPool.
        if (soundPool == null) {
            loadSounds();
        }
        int soundId = 0;
        switch (resId) {
            case R.raw.doorbell:
                soundId = doorbellSoundId;
                break;
            case R.raw.yes:
                soundId = yesSoundId;
                break;
            case R.raw.victory:
                soundId = victorySoundId;
                break;
            case R.raw.whistle:
                soundId = whistleSoundId;
                break;
            default:
                // Unknown resource ids fall back to the default sound.
                soundId = doorbellSoundId;
                break;
        }
        // Full volume on both channels, no loop, normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    /**
     * 释放SoundPool资源
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * 默认声音，子类可重写
     * @return 资源id
     */
    public int getDefaultSoundRes() {
        return R.raw.doorbell;
    }
}
