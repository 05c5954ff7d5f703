package com.jd.jr.stock.frame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.security.SecurityChannelConfig;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The app's request chain (RequestBuilder, the Retrofit ApiService, the JSON converter, the response
 * observer) against the stand-in server: an answer is parsed into the caller's bean, a server error code
 * reaches the failure callback with the server's message; ConfigManager keeps the config it fetched.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    private Application app;

    @Before
    public void pointAtStandInServer() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        // the setting is read once when the classes load; an earlier test in this sandbox may have loaded them
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        app = RuntimeEnvironment.getApplication();
    }

    private static <T> T await(AtomicReference<T> ref) {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return ref.get();
    }

    private String fetch(String block, final AtomicReference<CommonConfigBean> ok) {
        return fetch(block, ok, 0, null);
    }

    /** The request is sent again up to retryCount times after a failure; a silent request's view is given. */
    private String fetch(String block, final AtomicReference<CommonConfigBean> ok, int retryCount, EmptyView2 silentView) {
        final AtomicReference<String> failure = new AtomicReference<>();
        RequestBuilder<ApiService> builder = new RequestBuilder<>();
        builder.createService(app, ApiService.class).setRetryCount(retryCount).setLoadingDialog(silentView)
                .setSilent(silentView != null).execute(new ResponseCallback<CommonConfigBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                ok.set(bean);
            }

            @Override
            public void onFailure(String code, String message) {
                failure.set(code + ": " + message);
            }
        }, builder.getService().getCommonConfig(block, "0").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        for (int i = 0; i < 100 && ok.get() == null && failure.get() == null; i++) {
            await(new AtomicReference<>());
        }
        return failure.get();
    }

    @Test
    public void anAnswerIsParsedAndAServerErrorReachesTheFailureCallback() {
        AtomicReference<CommonConfigBean> ok = new AtomicReference<>();
        fetch("urlInfo", ok);
        assertNotNull(ok.get());
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/privacy", ok.get().data.url.yszc);

        assertEquals("0: no config nosuch", fetch("nosuch", new AtomicReference<CommonConfigBean>()));
    }

    @Test
    public void aSilentRequestsFailureShowsNoErrorOnItsView() {
        EmptyView2 view = new EmptyView2(app, null);
        assertEquals("0: no config nosuch", fetch("nosuch", new AtomicReference<CommonConfigBean>(), 0, view));
        assertFalse(view.isShowing());
    }

    // a post whose body is no form (JSON) keeps its body; the common parameters and the signature go in the url
    @Test
    public void aJsonPostKeepsItsBody() {
        okhttp3.RequestBody json = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"a\":1}");
        okhttp3.Request sent = new com.jd.jr.stock.frame.network.request.RequestBuilder(app, "POST", null)
                .buildRequest(new okhttp3.Request.Builder().url(StubServer.start().baseUrl() + "x").post(json).build(), false);
        assertEquals(json, sent.body());
        assertNotNull(sent.url().queryParameter("mm"));
    }

    @Test
    public void withTheSecureChannelOnAQueryStillReachesTheServer() {
        // the stand-in's channel hands the data back unencrypted, so the request goes out plain, with its query
        AppContextUtils.setAppContext(app);
        SecurityChannelConfig.setSecurityChannelEnabled(app, true);
        try {
            AtomicReference<CommonConfigBean> ok = new AtomicReference<>();
            assertNull(fetch("urlInfo", ok));
            assertEquals(StubServer.start().baseUrl() + "m.stock.example/privacy", ok.get().data.url.yszc);
        } finally {
            SecurityChannelConfig.setSecurityChannelEnabled(app, false);
        }
    }

    @Test
    public void configManagerAnswersFromItsSavedCopyWhenTheServerHasNothingNewer() {
        final AtomicReference<CommonConfigBean> first = new AtomicReference<>();
        ConfigManager.getInstance().requestConfig(app, "expert", bean -> {
            first.set(bean);
            return true;
        });
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/expert/share", await(first).data.url.expert_share_url);

        // the saved version (pv 1) goes with the next request: the server sends no data, the saved copy answers
        final AtomicReference<CommonConfigBean> second = new AtomicReference<>();
        ConfigManager.getInstance().requestConfig(app, "expert", bean -> {
            second.set(bean);
            return true;
        });
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/expert/share", await(second).data.url.expert_share_url);
    }

    // a request given a retry that the server fails once is sent again, and its answer arrives
    @Test
    public void aRequestGivenARetryIsSentAgainAfterAFailure() {
        StubServer server = StubServer.start();
        StubServer.Handler config = server.handler("properties/getJson");
        AtomicInteger calls = new AtomicInteger();
        server.on("properties/getJson", r -> {
            if (calls.incrementAndGet() == 1) {
                throw new IllegalStateException("busy");
            }
            return config.handle(r);
        });
        try {
            AtomicReference<CommonConfigBean> ok = new AtomicReference<>();
            assertNull(fetch("urlInfo", ok, 1, null));
            assertEquals(StubServer.start().baseUrl() + "m.stock.example/privacy", ok.get().data.url.yszc);
            assertEquals(2, calls.get());
        } finally {
            server.on("properties/getJson", config);
        }
    }
}
