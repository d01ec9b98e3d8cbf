/*
 * Runs an EntityListRequest against TestApi's "net" answers with a callback that records each
 * stage in order. The success path and a refused connection are both checked. The recorded
 * sequence proves that onStart and onFinish surround exactly one of onSuccess or onFailure. It
 * also proves that success is delivered on the main looper with Gson's lenient number and list
 * handling.
 */
package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataHandpickEntity;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * The stage names in call order; the tests compare its toString with the exact sequence.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Stays null unless onSuccess runs, which is how the failure test proves no entity was
     * delivered.
     */
    private IEntity parsed;

    @Before
    public void setUp() {
        // Started before each test. The failure test then overrides the base URL, so its request
        // never reaches this server.
        TestApi.start("net");
    }

    /**
     * A new callback per request. It writes into the shared calls list and parsed field, so each
     * test makes one request.
     */
    private ResponseCallback2 recorder() {
        return new ResponseCallback2() {
            @Override
            public void onStart(Request request, int id) {
                calls.add("before");
            }

            @Override
            public void onFailure(Call call, Exception exception, int id) {
                calls.add("error");
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                // An assertion error here would be thrown inside the callback, and onSuccess would
                // stop before recording "response".
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                parsed = entity;
                calls.add("response");
            }

            @Override
            public void onFinish(int id) {
                calls.add("after");
            }
        };
    }

    @Test
    public void listRequestParsesDataFileOnMainThread() {
        new EntityListRequest(ApiUrls.join(ApiUrls.scHost, "/schedule_recommend.txt"), "t", null,
                new DataHandpickEntity(), 0).build().execute(recorder());
        // "after" is the last stage, so waiting for it means the whole sequence has been recorded.
        assertTrue(TestApi.await(() -> calls.contains("after")));
        assertEquals("[before, response, after]", calls.toString());
        DataHandpickEntity entity = (DataHandpickEntity) parsed;
        assertEquals(2, entity.getMaster().size());
        // GsonProvider's adapters: a number given as text is read, "" reads as 0, "" for a list as null
        assertEquals(1.5f, entity.getMaster().get(0).getMax(), 0);
        // The second item's empty max text must read as 0.
        assertEquals(0f, entity.getMaster().get(1).getMax(), 0);
        assertNull(entity.getDare());
        // The list request is sent with GET.
        assertEquals("GET", TestApi.server().lastMethod);
    }

    @Test
    public void failedConnectionTakesErrorPath() {
        // Port 1 refuses the connection, so the request ends on the error path.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        new EntityListRequest(ApiUrls.join(ApiUrls.scHost, "/schedule_recommend.txt"), "t", null,
                new DataHandpickEntity(), 0).build().execute(recorder());
        assertTrue(TestApi.await(() -> calls.contains("after")));
        assertEquals("[before, error, after]", calls.toString());
        assertNull(parsed);
    }
}
