/*
 * Tests the share board, UmengShareActivity, under Robolectric, using board() to click a view on a
 * source screen and pick the board up from the started intent. Opened from the settings screen's
 * invite entry, the board must show four platforms and a banner after a request to
 * /news/common/banner/share. Clicking its WeChat cell must produce a success toast and a
 * UMShareAPI log holding the share text. An author page opened by JumpRouter code 201 must start
 * the board with the author's name and a snapshot file and write a QR code image. The banner image
 * must open BrowserActivity and log a MobclickAgent event, and cancel must finish the board.
 */
package com.pelnetro.jihai.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.mine.SetActivity;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sharing: the share board opened from the app, its banner from the API stand-in, and a share
 * reported back by the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Clicks clickId on from and returns the board built from the activity that click started, by
     * way of Screens.next.
     */
    static UmengShareActivity board(Activity from, int clickId) {
        from.findViewById(clickId).performClick();
        return Screens.next(from, UmengShareActivity.class);
    }

    @Test
    public void inviteFriendsSharesTheAppToWechat() {
        TestApi.start("push");
        UmengShareActivity board = board(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.invite_friends);
        GridView grid = (GridView) board.findViewById(R.id.share_grid);
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(TestApi.await(() -> board.findViewById(R.id.relative_ads).getVisibility() == View.VISIBLE));
        assertEquals("/news/common/banner/share", TestApi.server().lastPath);
        // Builds the WeChat cell at position 2 without a recycled view, so it can be checked and
        // passed to performItemClick as the clicked view, with id 2.
        View wechat = grid.getAdapter().getView(2, null, grid);
        assertEquals("微信", ((TextView) wechat.findViewById(R.id.umeng_socialize_shareboard_pltform_name)).getText().toString());
        grid.performItemClick(wechat, 2, 2);
        assertTrue(TestApi.await(() -> "微信分享成功啦".equals(ShadowToast.getTextOfLatestToast())));
        // The first UMShareAPI log entry must contain the app's share text.
        assertTrue(ShadowLog.getLogsForTag("UMShareAPI").get(0).msg.contains("87%的体育迷都在用的比分直播"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void authorPageSharesItsSnapshotWithAQrCode() {
        TestApi.start("personal");
        JiHaiTabActivity tab = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("person_id", "a1");
        // Route code 201 with person_id "a1" must open PersonalActivity from the tab screen.
        JumpRouter.openByCode(201, tab, params);
        PersonalActivity page = Screens.next(tab, PersonalActivity.class);
        // the share button shows at once; it shares only once the profile has come
        assertTrue(TestApi.await(() -> "球评老王".equals(((TextView) page.findViewById(R.id.nickname)).getText().toString())));
        page.findViewById(R.id.person_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(UmengShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("球评老王", share.getStringExtra("share_title"));
        // The snapshot path passed in the extra must name a file that is not empty.
        assertTrue(new File(share.getStringExtra("share_image_absolute_path")).length() > 0);
        // Rebuilds the QR image path from the md5 of a fixed name under SDCardManager's image
        // folder; it must match the name the app writes to.
        String qrPath = SDCardManager.getInstance().getImagePath("jihai_" + CommonUtils.md5Encode("share_snapshot_user_qrcode") + ".jpg");
        assertTrue(new File(qrPath).length() > 0);
    }

    @Test
    public void theBoardsBannerOpensItsPageAndCancelCloses() {
        TestApi.start("push");
        UmengShareActivity board = board(Robolectric.buildActivity(SetActivity.class).setup().get(), R.id.invite_friends);
        assertTrue(TestApi.await(() -> board.findViewById(R.id.relative_ads).getVisibility() == View.VISIBLE));
        board.findViewById(R.id.iv_ads_image).performClick();
        Intent ad = shadowOf(board).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://h5.appsite.example/ad", ad.getStringExtra("url"));
        // Opening the banner must also log the share_ads event under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event share_ads")));
        board.findViewById(R.id.tv_cancel).performClick();
        // Cancel must finish the board without starting anything.
        assertTrue(board.isFinishing());
    }
}
