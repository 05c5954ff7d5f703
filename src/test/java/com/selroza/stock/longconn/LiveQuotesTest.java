/*
 * Tests drive the long-connection client end to end against a local StubServer. Each test inits a
 * client with AddressFromServer, which fetches the sign-in token and quote server address over
 * HTTP. It then registers a receiver or push listener for a push topic, subscribes a code, and
 * waits on a blocking queue that the client's callbacks fill. The first three tests share the
 * LongConnClient singleton, so the @After hook stops it between tests; the last test builds its
 * own client and stops it itself. The negative checks (unsubscribe, listener removal, refused
 * token) wait a short while and expect the queue to stay empty.
 */
package com.selroza.stock.longconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.PushListener;
import com.selroza.stock.longconn.api.message.TimeDivPush;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.netty.LongConnClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Live quotes over the long connection: the netty client gets the address and token from the stand-in
 * server's connect/address, signs in to the loopback quote server, subscribes and receives price pushes.
 */
// JApplication is not in the build yet: the plain Application stands in for it here.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LiveQuotesTest {

    /** Hands the client the answer of connect/address, as the main screen's ConnectInfoListener does. */
    static class AddressFromServer implements EventDispatcher.StatusCallback {
        /**
         * When true, the token handed to the client gets an extra trailing "x", so it no longer
         * matches the one the server issued.
         */
        final boolean spoilToken;

        AddressFromServer(boolean spoilToken) {
            this.spoilToken = spoilToken;
        }

        /**
         * Called by the client when it needs credentials. The answer goes back only through
         * callback: onSuccess with the token, host, port and type read from the JSON "data"
         * object, or onFailure.
         */
        @Override
        public void requestAuthInfo(EventDispatcher.AuthCallback callback) {
            try {
                // Each call asks StubServer.start() for its base URL and appends the
                // connect/address path to it.
                HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + "connect/address").openConnection();
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                    // The "\\A" delimiter matches only at the start of input, so next() returns
                    // the whole response body as one token before it is parsed.
                    JSONObject data = new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data");
                    // Spoiling touches the token only; the address, port and type stay as served.
                    callback.onSuccess(data.getString("authWord") + (spoilToken ? "x" : ""), data.getString("serverIp"),
                            data.getString("serverPort"), data.getString("type"));
                }
            } catch (Exception e) {
                // Any failure (connection, missing JSON key or parse error) is reported as the
                // exception's string rather than thrown, so the client sees a failed auth request.
                callback.onFailure(e.toString());
            }
        }
    }

    @After
    public void stop() {
        // The singleton outlives each test; stopping it here ends its connection, so the next
        // test's init starts from a stopped client.
        LongConnClient.getInstance().stop();
    }

    @Test
    public void subscribedCodeGetsPricePushesUntilUnsubscribed() throws Exception {
        BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        LongConnClient client = LongConnClient.getInstance();
        client.init(RuntimeEnvironment.getApplication(), false, new AddressFromServer(false));
        client.addListener(MessageType.TOPIC_MKT_PUSH, new MessageReceiver() {
            @Override
            public void onMessage(MessageType type, byte[] bytes) {
                // The payload is read as UTF-8 text; the queue lets the test thread block until
                // the client's callback delivers it.
                pushes.add(new String(bytes, StandardCharsets.UTF_8));
            }
        });
        // Asked before the sign-in: kept and sent once the server accepts the token.
        client.subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, "SH-600000");

        // Waits up to 10 s for the first push, which covers the address lookup, the sign-in and
        // the held subscription.
        String quote = pushes.poll(10, TimeUnit.SECONDS);
        assertTrue("no price push arrived", quote != null);
        // A price push is pipe-separated: field 0 is the code, field 4 must parse to a positive
        // number and field 5 must equal "10.20". A payload with fewer than six fields fails here
        // with an index error.
        String[] fields = quote.split("\\|");
        assertEquals("SH-600000", fields[0]);
        assertEquals("10.20", fields[5]);
        assertTrue(Double.parseDouble(fields[4]) > 0);
        assertTrue(client.isConnected());

        client.unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, "SH-600000");
        // The 700 ms pause lets pushes sent before the unsubscribe arrive; clearing them
        // afterwards means only later pushes can fail the 1.5 s empty check.
        Thread.sleep(700);
        pushes.clear();
        assertEquals(null, pushes.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aTokenTheServerDidNotGiveIsRefused() throws Exception {
        BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        LongConnClient client = LongConnClient.getInstance();
        // Passing true spoils the token, so the server must refuse the sign-in.
        client.init(RuntimeEnvironment.getApplication(), false, new AddressFromServer(true));
        client.addListener(MessageType.TOPIC_MKT_PUSH, (type, bytes) -> pushes.add(new String(bytes, StandardCharsets.UTF_8)));
        client.subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, "SH-600000");

        // With the token refused, no push may arrive within 3 s, and the client must report itself
        // disconnected.
        assertEquals(null, pushes.poll(3, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
    }

    /** The chart's landscape page: a PushListener gets the time-sharing minutes of the code it subscribed. */
    @Test
    public void timeSharingPushesReachAPushListenerUntilRemoved() throws Exception {
        BlockingQueue<TimeDivPush.MarketMessage> minutes = new LinkedBlockingQueue<>();
        LongConnClient client = LongConnClient.getInstance();
        client.init(RuntimeEnvironment.getApplication(), false, new AddressFromServer(false));
        // Each push is decoded into a MarketMessage, whose code, price and time the assertions
        // below check.
        PushListener page = (type, bytes) -> minutes.add(new TimeDivPush.MarketMessage().decode(bytes));
        client.addPushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, page);
        client.subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, "SH-600000");

        TimeDivPush.MarketMessage minute = minutes.poll(10, TimeUnit.SECONDS);
        assertTrue("no time-sharing push arrived", minute != null);
        assertEquals("SH-600000", minute.uniqueCode);
        assertTrue(minute.price.doubleValue() > 0);
        assertTrue(minute.time != null);

        // Only the listener is removed here, not the subscription, so the empty check shows that
        // removal alone stops delivery to the page.
        client.removePushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, page);
        Thread.sleep(700);
        minutes.clear();
        assertEquals(null, minutes.poll(1500, TimeUnit.MILLISECONDS));
    }

    /** A page that asked for pushes before the connection was started asks again once it runs: the pushes reach it. */
    @Test
    public void aPushListenerAddedAgainAfterTheStartGetsPushes() throws Exception {
        BlockingQueue<TimeDivPush.MarketMessage> minutes = new LinkedBlockingQueue<>();
        // A fresh instance rather than the singleton, so the @After stop does not reach it and the
        // finally block has to.
        LongConnClient client = new LongConnClient();
        PushListener page = (type, bytes) -> minutes.add(new TimeDivPush.MarketMessage().decode(bytes));
        // Registered while the client is not yet initialised; the test asserts delivery only after
        // the second registration below.
        client.addPushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, page);
        client.init(RuntimeEnvironment.getApplication(), false, new AddressFromServer(false));
        try {
            client.addPushListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, page);
            client.subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, "SH-600000");
            assertTrue("no time-sharing push arrived", minutes.poll(10, TimeUnit.SECONDS) != null);
        } finally {
            // Stopping in finally ends this instance's connection even when the poll assertion
            // fails.
            client.stop();
        }
    }
}
