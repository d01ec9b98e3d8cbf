/*
 * Saves a user parsed with GsonProvider, then clears LoginManager's static state to act like a new
 * process. The user must come back from the "JiHaiLogin" preferences. The restored session is then
 * checked to send its login cookie on a request. Finally, logout must leave nothing to restore
 * after another reset.
 */
package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A new process: LoginManager's statics are gone, the preferences stay. */
    private static void restart() throws Exception {
        // Both fields are static, so they are set through a null receiver; afterwards the next
        // access has to load the user from preferences again.
        for (String name : new String[]{"instance", "currentUser"}) {
            Field field = LoginManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void loggedInUserIsStoredEncryptedAndComesBackAfterRestart() throws Exception {
        // mp_points is given as the text "30", and it must read back as the int 30.
        User user = GsonProvider.getGson().fromJson(
                "{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\",\"mp\":\"1\",\"mp_points\":\"30\"}", User.class);
        UserSession.saveUser(user);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("JiHaiLogin", Context.MODE_PRIVATE)
                .getString("login_user", "");
        // The stored value must exist and must not hold the nickname as plain text.
        assertFalse(stored.isEmpty() || stored.contains("球迷"));

        restart();
        assertEquals("42", UserSession.getUid());
        assertEquals("球迷", LoginManager.getNickname());
        // This value is read after the reset, so it comes from the decoded stored user.
        assertEquals(30, LoginManager.getInstance().getUser().getMp_points());
        assertTrue(UserSession.isLoggedIn() && UserSession.hasMp());

        // requests of the app's client carry the login cookie
        TestApi.start("net");
        // A one-element array, so the anonymous callback can set a flag that the await lambda
        // reads.
        final boolean[] done = new boolean[1];
        // createPublicParams supplies the common request parameters; only onAfter is overridden,
        // to mark that the request ended.
        new HttpRequest(ApiUrls.join(ApiUrls.passportHost, "/user/info"), "t", BaseEntity.createPublicParams(),
                new BaseEntity(), 0).build().execute(new ResponseCallback2() {
            @Override
            public void onAfter(int id) {
                done[0] = true;
            }
        });
        assertTrue(TestApi.await(() -> done[0]));
        // The restored login's JH value is sent as a cookie to the server.
        assertTrue(TestApi.server().lastCookie.contains("JH=abc"));

        UserSession.logout();
        restart();
        // After logout and another reset, no uid is restored, so the stored user has been removed.
        assertNull(UserSession.getUid());
        assertFalse(UserSession.isLoggedIn());
    }
}
