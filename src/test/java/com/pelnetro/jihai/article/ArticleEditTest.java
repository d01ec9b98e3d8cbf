/*
 * Drives the article editor under Robolectric against canned server responses. Each test signs in
 * the author, serves a named response set, and walks from a bare host activity through router code
 * 202, the column screen, the type dialog and the match list into the editor. It then acts on the
 * editor's views and checks the decoded publish request and the screens that start. The helpers
 * share the work: started polls one activity for a matching intent and opens it, openMatchList
 * stores the match-list request in a static field, and pick drives whichever popup window was
 * shown last.
 */
package com.pelnetro.jihai.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.match.MatchSelectListActivity;
import com.pelnetro.jihai.activity.news.ArticleEditActivity;
import com.pelnetro.jihai.activity.news.ArticlePreviewActivity;
import com.pelnetro.jihai.activity.news.ArticlePublishResultActivity;
import com.pelnetro.jihai.dialog.CustomContentDialog;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.popu.AddPicturePopup;
import com.pelnetro.jihai.view.SwitchWebView;
import com.pelnetro.jihai.view.muli_image_selector.MultiImageSelectorActivity;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Writing a recommendation article: from the column's publish entry through the type choice and the
 * match list to the editor, its options, price and checks, then publishing or previewing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditTest {

    /**
     * Runs before each test, so each flow below starts with this user signed in.
     */
    @Before
    public void loginAsAuthor() {
        Screens.login("{\"uid\":\"5\",\"JH\":\"c5\",\"mp\":\"1\",\"mp_points\":10}");
    }

    /** Waits until from has started an activity of the class given, skips others, and opens it. */
    static Activity started(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda below store the intent, since a lambda may only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        if (!TestApi.await(() -> {
            // Each poll takes one started intent off the queue. An intent for another class is
            // dropped, not put back, so a later call of started on the same activity cannot find
            // it.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        })) {
            // await returning false means the wait ran out before a matching intent appeared.
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        // The activity is opened with the intent exactly as it was sent, so its extras reach it.
        return Screens.open(type, found[0]);
    }

    /** The request of the match list opened last. */
    static String matchListRequest;

    /** The column's publish entry, then the type button given: the match list. */
    static Activity openMatchList(int typeButton) {
        // The bare activity only gives the router a context to start from; Screens.next opens
        // whatever it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.openByCode(202, host, null);
        Activity column = Screens.next(host);
        column.findViewById(R.id.fly_right).performClick();
        // The type buttons live in a dialog that appears after the tap, so the code waits for it
        // before clicking inside it.
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() instanceof CustomContentDialog));
        ShadowDialog.getLatestDialog().findViewById(typeButton).performClick();
        Activity select = started(column, MatchSelectListActivity.class);
        ListView list = (ListView) select.findViewById(R.id.listview);
        // Rows load asynchronously, and clicking an empty list would pick nothing.
        assertTrue(TestApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // This is read only after rows exist, so it is the request that filled this list.
        matchListRequest = TestApi.lastBody("/odds/match/news");
        return select;
    }

    /** Taps the first match of the list; the editor it opens. */
    static Activity pickFirstMatch(Activity select) {
        ListView list = (ListView) select.findViewById(R.id.listview);
        // Item positions count header views, so getHeaderViewsCount() is the first data row, while
        // position 0 would hit a header if the list has one.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        return started(select, ArticleEditActivity.class);
    }

    static Activity openEditor(int typeButton) {
        return pickFirstMatch(openMatchList(typeButton));
    }

    /**
     * Screens.texts gives a list and List.contains matches whole strings, so a text that merely
     * contains the given one does not count.
     */
    static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The last publish request, decoded. */
    static String body() throws Exception {
        // The request is form-encoded, and decoding it lets the checks look for plain text;
        // URLDecoder also turns + into spaces, which is why a result such as "小于 2.5个球 (2.00)" can
        // be matched with its spaces.
        return URLDecoder.decode(TestApi.lastBody("/news/hao/news/add-match"), "UTF-8");
    }

    /**
     * This is the application's latest popup of any kind, and it is null until one has been shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Sets the wheel's value, then submits; popup() is read again each time, so both steps act on
     * whatever popup is latest.
     */
    static void pick(int index) {
        ((NumberPicker) popup().getContentView().findViewById(R.id.options1)).setValue(index);
        popup().getContentView().findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * btn_first opens the recommendation type, whose editor shows handicap odds first; the right
     * method radio then switches the odds line that is shown.
     */
    @Test
    public void recommendationIsWrittenPricedAndPublished() throws Exception {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_first);
        // Odds arrive after the editor opens, so the check waits for them.
        assertTrue(TestApi.await(() -> shows(edit, "客胜 -0.5 (1.95)")));
        assertTrue(shows(edit, "米兰") && shows(edit, "澳门"));

        Screens.type(edit, R.id.edit_article_title, "米兰国米前瞻");
        Screens.type(edit, R.id.edit_article_content, "第一段\n第二段");
        edit.findViewById(R.id.radio_btn_method_right).performClick();
        assertTrue(shows(edit, "小于 2.5个球 (2.00)"));
        edit.findViewById(R.id.radio_btn_recommend_right).performClick();

        // a paid price opens the pay content; an amount the server marks unusable is refused
        // (the price picker is there once the author's status has come and set the price to free)
        assertTrue(TestApi.await(() -> Screens.texts(edit.findViewById(R.id.tv_money_set)).contains("免费")));
        edit.findViewById(R.id.relative_money_set).performClick();
        pick(2);
        assertEquals("暂时不能选择该金额", ShadowToast.getTextOfLatestToast());
        // After a refused value the picker can still be used, and the second value sets the price.
        pick(1);
        assertEquals("10元", Screens.texts(edit.findViewById(R.id.tv_money_set)).get(0));
        // A paid price makes the pay content section appear.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_pay_content).getVisibility());
        Screens.type(edit, R.id.edit_pay_article_content, "付费分析");

        // Publishing asks for confirmation first, and nothing is sent until the positive button is
        // pressed.
        edit.findViewById(R.id.btn_publish_article).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CustomDialog && Screens.texts(confirm.getWindow().getDecorView())
                .contains("文章发布后不可修改，确定发布吗？"));
        confirm.findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(() -> TestApi.lastBody("/news/hao/news/add-match") != null));
        String body = body();
        // Each parameter is checked as a substring of the whole decoded body. For example, the two
        // typed lines "第一段\n第二段" become one <p> per line in maintext, and the price of 10 becomes
        // free=2 with fee=10.
        for (String param : new String[]{"plates=11", "type=2", "status=4", "title=米兰国米前瞻", "matchid=2001",
                "maintext=<p>第一段</p><p>第二段</p>", "betKind=DXQ", "result=小于 2.5个球 (2.00)", "free=2", "fee=10",
                "feetext=<p>付费分析</p>", "end_open=1"}) {
            assertTrue(param + " in " + body, body.contains(param));
        }
        // The result screen is started from the editor itself.
        Activity result = started(edit, ArticlePublishResultActivity.class);
        assertTrue(shows(result, "本文已发布到即嗨号[推荐]"));
    }

    @Test
    public void lotteryArticleTakesTheMatchesAndOddsOfTheLottery() throws Exception {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_second);
        // The second type asks for lottery matches with jc=1; the request is passed as the
        // message, so a failure shows it.
        assertTrue(matchListRequest, matchListRequest.contains("jc=1"));
        assertTrue(TestApi.await(() -> shows(edit, "主胜1.50") && shows(edit, "客胜2.40")));
        // the odds help comes from the server's text
        edit.findViewById(R.id.icon_text_help).performClick();
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && Screens.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("竞彩赔率以体彩中心公布为准")));
        ShadowDialog.getLatestDialog().dismiss();
        edit.findViewById(R.id.checked_text_spf_home).performClick();
        edit.findViewById(R.id.btn_publish_article).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(() -> TestApi.lastBody("/news/hao/news/add-match") != null));
        String body = body();
        // betOdds and betCode list all three options of the play in the same order, even though
        // only one was checked.
        for (String param : new String[]{"plates=12", "type=9", "betKind=JCSPF", "betOdds=1.50,3.80,5.60", "betCode=3,1,0"}) {
            assertTrue(param + " in " + body, body.contains(param));
        }

        // another match is chosen from the lottery list
        edit.findViewById(R.id.btn_anew_select).performClick();
        // Reselecting opens the same match list, now started from the editor.
        Activity select = started(edit, MatchSelectListActivity.class);
        ListView list = (ListView) select.findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // The list finishes after the row tap, and Screens.result then passes its result back to
        // the editor.
        assertTrue(TestApi.await(select::isFinishing));
        Screens.result(edit, select);
        // The header now shows the newly chosen match.
        assertTrue(shows(edit, "意甲 12月15日 20:00"));
    }

    @Test
    public void anotherMatchWithoutOddsKeepsNoneOfTheFirstMatchsOdds() {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_first);
        assertTrue(TestApi.await(() -> shows(edit, "客胜 -0.5 (1.95)")));

        edit.findViewById(R.id.btn_anew_select).performClick();
        Activity select = started(edit, MatchSelectListActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(select.findViewById(R.id.listview), "尤文")));
        // Picks the row by its text rather than the first row, so that a match without odds is
        // chosen.
        Screens.clickRow(Screens.find(select.findViewById(R.id.listview), "尤文"));
        assertTrue(TestApi.await(select::isFinishing));
        Screens.result(edit, select);
        assertTrue(TestApi.await(() -> "暂无赔率".equals(ShadowToast.getTextOfLatestToast())));
        edit.findViewById(R.id.radio_btn_method_right).performClick();
        // The first match's odds line is gone after the switch, so odds are not carried over to
        // the new match.
        assertFalse(shows(edit, "小于 2.5个球 (2.00)"));
    }

    @Test
    public void previewIsPublishedFromItsPageAndTheResultClosesTheEditor() throws Exception {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_first);
        assertTrue(TestApi.await(() -> shows(edit, "客胜 -0.5 (1.95)")));
        Screens.type(edit, R.id.edit_article_title, "米兰国米前瞻");
        edit.findViewById(R.id.btn_preview_article).performClick();
        Activity preview = started(edit, ArticlePreviewActivity.class);
        // Previewing first saves the article with status 0 and only then opens the preview.
        assertEquals("0", Screens.param("/news/hao/news/pre-match-news", "status"));
        // The preview page URL is built from the id the served preview response gives.
        assertEquals(ApiUrls.haoPreInfoUrl("a77"), preview.getIntent().getStringExtra("url"));

        preview.findViewById(R.id.btn_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Activity result = started(preview, ArticlePublishResultActivity.class);
        String body = body();
        // Publishing from the preview sends the editor's fields with status 4; free=1 because no
        // price was set.
        for (String param : new String[]{"status=4", "title=米兰国米前瞻", "betKind=RQSF", "result=主胜 +0.5 (1.90)", "free=1"}) {
            assertTrue(param + " in " + body, body.contains(param));
        }
        assertTrue(shows(result, "本文已发布到即嗨号[推荐]"));
        assertTrue(shows(result, "这是您发布的第3篇文章，已推送给120位粉丝，分享该内容可增加文章曝光度"));

        // Closing the result finishes the preview, and the preview's result in turn finishes the
        // editor; each result is handed down by Screens.result.
        result.findViewById(R.id.btn_close).performClick();
        Screens.result(preview, result);
        assertTrue(preview.isFinishing());
        Screens.result(edit, preview);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aMatchWrittenAboutIsRefusedAndAPaidPriceNeedsThePermission() {
        Screens.serve("article");
        Activity select = openMatchList(R.id.btn_first);
        // The response set is switched before the tap, so the check made on picking a match
        // refuses it.
        Screens.serve("article_refused");
        ListView list = (ListView) select.findViewById(R.id.listview);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertTrue(TestApi.await(() -> "该比赛您已发布过推荐".equals(ShadowToast.getTextOfLatestToast())));
        // peek leaves the queue intact, and null means no editor was started.
        assertEquals(null, shadowOf(select).peekNextStartedActivity());

        // This set leaves the author unable to publish paid articles.
        Screens.serve("article_unpaid");
        Activity edit = Screens.onTop(pickFirstMatch(select));
        // the price picker is there once the author's status has come
        assertTrue(TestApi.await(() -> {
            if (popup() != null && popup().isShowing()) {
                return true;
            }
            // Tapping inside the poll retries on every round, and a tap that opened the popup is
            // seen on the next poll.
            edit.findViewById(R.id.relative_money_set).performClick();
            return false;
        }));
        pick(1);
        assertEquals("您暂时不能发布付费文章", ShadowToast.getTextOfLatestToast());
        // The refused value leaves the popup open and the price unchanged.
        assertTrue(popup().isShowing());
        assertEquals("免费", Screens.texts(edit.findViewById(R.id.tv_money_set)).get(0));
    }

    @Test
    public void lotteryOptionsOfOnePlayExcludeTheOtherAndOneIsNeeded() {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_second);
        assertTrue(TestApi.await(() -> shows(edit, "主胜1.50")));
        // With no option checked, publishing gives only a toast and no confirm dialog.
        edit.findViewById(R.id.btn_publish_article).performClick();
        assertEquals("请选择推荐选项", ShadowToast.getTextOfLatestToast());

        CheckedTextView spfHome = (CheckedTextView) edit.findViewById(R.id.checked_text_spf_home);
        spfHome.performClick();
        // Checking an option of the other play unchecks the first, so at most one option is
        // checked across both plays.
        edit.findViewById(R.id.checked_text_rqspf_away).performClick();
        assertFalse(spfHome.isChecked());
        edit.findViewById(R.id.btn_publish_article).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(() -> TestApi.lastBody("/news/hao/news/add-match") != null));
        assertEquals("JCRQSF", Screens.param("/news/hao/news/add-match", "betKind"));
        assertEquals("客胜2.40", Screens.param("/news/hao/news/add-match", "result"));
        // odds carries the handicap of the checked play, and betOdds lists that play's three odds.
        assertEquals("-1", Screens.param("/news/hao/news/add-match", "odds"));
        assertEquals("2.60,3.30,2.40", Screens.param("/news/hao/news/add-match", "betOdds"));
    }

    @Test
    public void aPictureForThePreviewedArticleIsPickedFromTheAlbum() {
        Screens.serve("article");
        Activity edit = openEditor(R.id.btn_first);
        assertTrue(TestApi.await(() -> shows(edit, "客胜 -0.5 (1.95)")));
        // the system engine, as the general settings choose when the X5 core is off
        AppSettings.setUseX5WebCore(false);
        edit.findViewById(R.id.btn_preview_article).performClick();
        Activity preview = started(edit, ArticlePreviewActivity.class);
        // The setting is restored right after the preview is built, so code that runs later sees
        // it on again.
        AppSettings.setUseX5WebCore(true);

        // the page asks for a file: the picture panel opens, the album gives one picture back
        WebView page = (WebView) ((SwitchWebView) preview.findViewById(R.id.web_view)).getWebView();
        Uri[][] chosen = new Uri[1][];
        // The callback lambda stores the chosen URIs in the array, and the file chooser parameters
        // are passed as null.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, null);
        PopupWindow panel = popup();
        assertTrue(panel instanceof AddPicturePopup && panel.isShowing());
        // The permission is granted before the album tap, and the album picker then starts for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        panel.getContentView().findViewById(R.id.tv_photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/DCIM/match.jpg");
        // The picker's result carries the paths under "select_result".
        shadowOf(preview).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertEquals(Uri.parse("file:////sdcard/DCIM/match.jpg"), chosen[0][0]);
    }
}
