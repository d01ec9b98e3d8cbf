/*
 * Checks two of the app's broadcast receivers against the "push" API set from TestApi. A date
 * change must make the app ask the server for its time and store the server's offset from the
 * local clock in AppState.lastTimestamp. A click broadcast to ClickReceiver must start the intent
 * it carries under "realIntent".
 */
package com.pelnetro.jihai.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.push.PushDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's other receivers: a change of date or time takes the server's time again, and a click
 * on a notification starts the intent it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void dateChangeTakesTheServerTimeAndAClickStartsItsIntent() {
        Application app = RuntimeEnvironment.getApplication();
        TestApi.start("push");
        // Zeroed so that the await below can tell when the receiver has stored a new offset, since
        // its condition is simply "not 0".
        AppState.lastTimestamp = 0;
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        assertTrue(TestApi.await(() -> AppState.lastTimestamp != 0));
        // lastPath is the last request the server saw, which shows that the time came from this
        // endpoint and not from a value kept locally.
        assertEquals("/passport/int/getcurtime", TestApi.server().lastPath);
        // The offset is server time less the local clock. The 10000 ms tolerance on the next line
        // covers the time between the request and this line.
        long expected = 1700000000000L - System.currentTimeMillis();
        assertTrue(AppState.lastTimestamp + " " + expected, Math.abs(AppState.lastTimestamp - expected) < 10000);

        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when an activity is started
        // from outside an activity, as the receiver does.
        Intent real = new Intent(app, PushDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.sendBroadcast(new Intent(app, ClickReceiver.class).putExtra("msg_id", "1").putExtra("realIntent", real));
        // Broadcasts are delivered on the main looper, so it is run until idle before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(PushDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
