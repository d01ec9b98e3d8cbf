package com.pelnetro.jihai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.utils.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The start: a first run goes through the guide, a later run shows the splash with its advert and moves on
 * to the match tab, and a link opens its screen over the match tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Gives each test a fresh folder for the served advert files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Removes and returns the earliest intent the activity started that has not yet been read, or
     * null when there is none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * tab_id falls back to 0, so an intent without the extra fails the check.
     */
    private static void assertMatchTab(Intent intent) {
        assertEquals(JiHaiTabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.tab_match, intent.getIntExtra("tab_id", 0));
    }

    @Test
    public void firstRunOpensTheGuideWhoseStartButtonOpensTheTabScreen() {
        TestApi.start("empty");
        // No AppSettings are set first, so the splash must take the guide path and finish itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guideIntent = next(splash);
        assertEquals(GuideMainActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideMainActivity guide = Robolectric.buildActivity(GuideMainActivity.class, guideIntent).setup().get();
        View start = guide.findViewById(R.id.btn_start);
        // The start button stays GONE on earlier pages and becomes visible once the pager is moved
        // to index 3.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertMatchTab(next(guide));
        // Pressing start must clear the first-run flag, so later runs skip the guide.
        assertFalse(AppSettings.getFirstRun());
        Robolectric.buildActivity(JiHaiTabActivity.class, next(guide)).setup();
    }

    @Test
    public void laterRunShowsTheAdvertAndOpensTheMatchTabAfterFourSecondsOrTheAdvertOnATap() throws Exception {
        // Clearing first run and storing the current version code keeps the splash from sending
        // this run to the guide.
        AppSettings.setFirstRun(false);
        AppSettings.setAppVer(AppInfo.getVersionCode());
        // the advert list names its image on the stand-in, so it is written for the stand-in's port
        String base = TestApi.start("empty");
        File data = folder.newFolder();
        new File(data, "info/banner").mkdirs();
        // Writes the one-entry advert list that the server returns for info/banner/list.json, with
        // its image at base + "/ad.png".
        Files.write(new File(data, "info/banner/list.json").toPath(), ("{\"errno\":0,\"data\":[{\"id\":\"8\",\"imgurl\":\""
                + base + "/ad.png\",\"url\":\"http://127.0.0.1/h5/page/act\",\"jumptype\":2}]}").getBytes("UTF-8"));
        // A PNG copied from the app's resources serves as the advert image; the relative path
        // assumes the test runs from the module directory.
        Files.copy(new File("src/main/res/drawable/avatar_messi.png").toPath(), new File(data, "ad.png").toPath());
        TestApi.server().setFolder(data);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView advert = splash.findViewById(R.id.iv_advertisement);
        assertTrue(TestApi.await(() -> advert.getDrawable() != null));
        // Before the timer runs, nothing has been started yet.
        assertNull(next(splash));
        // Moving the main looper four seconds ahead runs the delayed move to the match tab.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertMatchTab(next(splash));
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView advert2 = again.findViewById(R.id.iv_advertisement);
        assertTrue(TestApi.await(() -> advert2.getDrawable() != null));
        advert2.performClick();
        // Intents are read in the order they were started, so a tap must start the browser first
        // and the match tab second.
        Intent target = next(again);
        assertMatchTab(next(again));
        assertEquals(BrowserActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/page/act", target.getStringExtra("url"));
        Robolectric.buildActivity(BrowserActivity.class, target).setup();
        // the timer it cancelled starts nothing more
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After the tap, a further four seconds must start nothing, because the tap cancelled the
        // timer.
        assertNull(next(again));
    }

    @Test
    public void aLinkOpensItsScreenOverTheMatchTabAndAnUnknownOneTheSplash() {
        AppSettings.setFirstRun(false);
        AppSettings.setAppVer(AppInfo.getVersionCode());
        TestApi.start("personal");
        // an author's link in the app's own scheme reaches the app from outside
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jihai://open?code=201&uid=501"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route a browsable view of this link to SplashActivity.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The link starts its target first and the match tab second, with no splash delay.
        Intent target = next(splash);
        assertMatchTab(next(splash));
        assertEquals(PersonalActivity.class.getName(), target.getComponent().getClassName());
        // The link's uid parameter must reach PersonalActivity as the user_id extra.
        assertEquals("501", target.getStringExtra("user_id"));
        PersonalActivity page = Screens.open(PersonalActivity.class, target);
        // The page must go on to show the profile name that the "personal" scenario returns.
        assertTrue(TestApi.await(() -> Screens.shows(page, "球评老王")));

        // a link the router does not know shows the splash as usual
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("jihai://open?code=999"))).setup().get();
        // An unknown code starts nothing at once and follows the usual four-second path to the
        // match tab.
        assertNull(next(plain));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertMatchTab(next(plain));
    }
}
