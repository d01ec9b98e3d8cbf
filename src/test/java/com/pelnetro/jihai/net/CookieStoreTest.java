package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelnetro.jihai.net.cookie.CookieJarAdapter;
import com.pelnetro.jihai.net.cookie.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieStoreTest {

    @Test
    public void cookiesComeBackAfterRestartAndExpiredOnesAreDropped() {
        HttpUrl url = HttpUrl.get("http://127.0.0.1:8080/passport/captcha");
        new CookieJarAdapter(new PersistentCookieStore(RuntimeEnvironment.getApplication())).saveFromResponse(url,
                Arrays.asList(Cookie.parse(url, "cryptcode=abc; Path=/"), Cookie.parse(url, "JH=x; Path=/user")));

        CookieJarAdapter restarted = new CookieJarAdapter(new PersistentCookieStore(RuntimeEnvironment.getApplication()));
        assertEquals("[cryptcode=abc; path=/]", restarted.loadForRequest(url).toString());
        assertEquals(2, restarted.loadForRequest(HttpUrl.get("http://127.0.0.1:8080/user/info")).size());

        // the server deletes a cookie by sending it already expired
        restarted.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "cryptcode=; Path=/; Max-Age=0")));
        assertTrue(new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(url).isEmpty());
    }
}
