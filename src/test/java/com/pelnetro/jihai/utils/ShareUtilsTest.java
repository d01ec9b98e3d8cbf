/*
 * Checks ShareUtils.createShareEntity. The title is built from both team names, the content text
 * depends on the video source number, and the URL is fixed. The result is null when a team is
 * empty or null, or when the source is not one it handles.
 */
package com.pelnetro.jihai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelnetro.jihai.entity.BaseShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilsTest {

    @Test
    public void matchShareTextFollowsTheVideoSource() {
        BaseShareEntity entity = ShareUtils.createShareEntity("皇马", "巴萨", 2);
        assertEquals("我在即嗨看 皇马 VS 巴萨 的视频直播", entity.getTitle());
        assertEquals("即嗨无广告比分直播，全面赔率数据，快快下载！", entity.getContent());
        assertEquals("http://h5.app.example/page/share?down=1", entity.getUrl());
        // Source 3 drops the odds phrase that source 2 adds, with the same title and URL.
        assertEquals("即嗨无广告比分直播，快快下载！", ShareUtils.createShareEntity("皇马", "巴萨", 3).getContent());
    }

    @Test
    public void noShareWithoutBothTeamsOrAKnownSource() {
        assertNull(ShareUtils.createShareEntity("", "巴萨", 1));
        assertNull(ShareUtils.createShareEntity("皇马", null, 1));
        // Source 4 gives null even with both teams present, so the source alone decides here.
        assertNull(ShareUtils.createShareEntity("皇马", "巴萨", 4));
    }
}
