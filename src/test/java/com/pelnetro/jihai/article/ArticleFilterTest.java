/*
 * Opens the author's column through router code 202 and drives its filter popup. The status and
 * plate grids start fully chosen, and each tap toggles one choice. Confirm needs at least one
 * choice in each grid and reloads the article list, while reset chooses every item and reloads.
 * The checks read the status and plates parameters of the latest my-news request.
 */
package com.pelnetro.jihai.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.popu.ArticleFilterPopup;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Filtering the author's articles of the column by status and plate.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleFilterTest {

    private static PopupWindow openFilter() throws InterruptedException {
        Screens.serve("article");
        Screens.login("{\"uid\":\"5\",\"JH\":\"c5\",\"mp\":\"1\",\"mp_points\":10}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.openByCode(202, host, null);
        Activity column = Screens.next(host);
        // a tap before the options arrive only asks for them
        assertTrue(TestApi.await(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown instanceof ArticleFilterPopup && shown.isShowing()) {
                return true;
            }
            column.findViewById(R.id.linear_filter).performClick();
            return false;
        }));
        // options asked for twice may arrive late: they are in before the popup opens again
        for (int i = 0; i < 20; i++) {
            // About a second in all (twenty rounds of 50 ms) of running the main looper, so that
            // late option responses are handled.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Dismissing and reopening builds the popup anew from the options that have arrived.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        column.findViewById(R.id.linear_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Both parameters of the last list request must match exactly, as comma-joined strings.
     */
    private static boolean listAsked(String status, String plates) {
        return status.equals(Screens.param("/news/common/home/my-news", "status"))
                && plates.equals(Screens.param("/news/common/home/my-news", "plates"));
    }

    @Test
    public void articlesAreListedByTheChosenStatusAndPlate() throws Exception {
        PopupWindow popup = openFilter();
        // everything is chosen at first
        assertEquals("[已发布, 审核中]", Screens.texts(popup.getContentView().findViewById(R.id.grid_article_status)).toString());
        GridView status = (GridView) popup.getContentView().findViewById(R.id.grid_article_status);
        GridView plate = (GridView) popup.getContentView().findViewById(R.id.grid_article_plate);
        // Everything starts chosen, so tapping the first item of each grid drops it: statuses
        // "1,2" leave "2" and plates "11,12" leave "12".
        status.performItemClick(null, 0, 0);
        plate.performItemClick(null, 0, 0);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertFalse(popup.isShowing());
        assertTrue(TestApi.await(() -> listAsked("2", "12")));
    }

    @Test
    public void confirmNeedsAStatusAndAPlateAndResetChoosesAll() throws Exception {
        PopupWindow popup = openFilter();
        GridView status = (GridView) popup.getContentView().findViewById(R.id.grid_article_status);
        GridView plate = (GridView) popup.getContentView().findViewById(R.id.grid_article_plate);
        status.performItemClick(null, 0, 0);
        // Dropping both statuses leaves none, so confirm is refused with a toast and the popup
        // stays.
        status.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择文章状态", ShadowToast.getTextOfLatestToast());
        // The second status is chosen again, so only the plate check can fail now.
        status.performItemClick(null, 1, 1);
        plate.performItemClick(null, 0, 0);
        plate.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择文章类型", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // Reset chooses every item, closes the popup and asks again with all values: "1,2" and
        // "11,12".
        popup.getContentView().findViewById(R.id.btn_reset).performClick();
        assertFalse(popup.isShowing());
        assertTrue(TestApi.await(() -> listAsked("1,2", "11,12")));
    }
}
