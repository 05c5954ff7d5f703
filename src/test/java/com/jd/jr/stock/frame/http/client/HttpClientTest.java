/*
 * Checks the request client end to end in one test. A JRequest with a form goes through
 * HttpClient's shared instance to StubServer, and the JSON reply must repeat both form fields
 * under its data object. A GET to a port where nothing is listening must then return isSuccess
 * false and no body.
 */
package com.jd.jr.stock.frame.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.jr.stock.frame.http.bean.JRequest;
import com.jd.jr.stock.frame.http.bean.JResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The request client: a form post reaches the server and its answer comes back; no connection gives no answer. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void aFormPostIsAnsweredAndAClosedPortIsAFailure() throws Exception {
        JRequest request = new JRequest();
        request.mUrl = StubServer.start().baseUrl() + "taskCenter/updateTaskStatu";
        request.mForm = new java.util.HashMap<>();
        request.mForm.put("taskType", "share");
        request.mForm.put("shareTarget", "wx");
        // The second argument picks the request kind, and "post-form" sends mForm as the body, so
        // both fields must be put in the map before this call.
        JResponse response = HttpClient.getInstance().execute(request, "post-form");
        assertTrue(response.isSuccess);
        // mBodyString is the raw reply text, so the test parses it itself and reads the repeated
        // fields from data.
        JSONObject data = new JSONObject(response.mBodyString).getJSONObject("data");
        assertEquals("share", data.getString("taskType"));
        assertEquals("wx", data.getString("shareTarget"));

        JRequest unreachable = new JRequest();
        // Port 1 on the loopback address is expected to have no listener, so the connection is
        // refused before any HTTP exchange.
        unreachable.mUrl = "http://127.0.0.1:1/taskCenter/updateTaskStatu";
        JResponse failed = HttpClient.getInstance().execute(unreachable, "get");
        assertFalse(failed.isSuccess);
        assertNull(failed.mBodyString);
    }
}
