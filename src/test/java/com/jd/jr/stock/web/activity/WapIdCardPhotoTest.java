/*
 * Opens the web page container through openWapPage against a local StubServer and feeds its web
 * view client a getUserMedia URL. It then checks that the camera activity is started for a result,
 * with the ID-card notice shown. Finally it writes a file where the camera page saves its photo,
 * hands the result back, and checks that the page's JavaScript callback is loaded with the photo's
 * length and Base64 data.
 */
package com.jd.jr.stock.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.widget.webview.CustomWebView;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * An account page in the app's web page container asks for the ID card's photo: the camera page opens, and
 * the photo it saved goes back to the page's callback.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class WapIdCardPhotoTest {

    @Test
    public void thePagesPhotoRequestOpensTheCameraPageAndHandsThePhotoToThePage() throws Exception {
        // SERVER_HOST is a static field, so it is recomputed here from the property that was just
        // set; otherwise it would keep the value derived before the property changed.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        // The plain Activity only acts as the caller: openWapPage starts the container from it,
        // and the started intent is read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", "http://m.example/account/idcard.html");
        params.put("wapTitle", "开户");
        StockWapActivity.openWapPage(from, 0, params);
        // getNextStartedActivity takes the intent recorded by openWapPage, so the container is
        // built with the wapUrl and wapTitle extras put in above.
        StockWapActivity page = Robolectric.buildActivity(StockWapActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        CustomWebView web = (CustomWebView) page.findViewById(com.selroza.core.R.id.wv_stock_web_view);

        // Calling shouldOverrideUrlLoading directly stands for the page navigating to the custom
        // scheme; the JSON after '?' names the photo type, the camera direction and onIdCard, the
        // JavaScript function to call back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "anxins://getUserMedia?{\"type\":\"picture\",\"direction\":\"back\",\"callback\":\"onIdCard\"}");
        // The camera page must be started for a result; a plain start would leave this null, and
        // the next line would throw.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, camera.intent).setup().get();
        assertEquals("请将身份证放入方框中", ((TextView) photo.findViewById(com.jd.jr.stock.web.R.id.tv_take_photo_notice)).getText().toString());

        // the camera stand-in takes no picture: the file the page saves stands for one
        File saved = new File(Environment.getExternalStorageDirectory(), "jdstock/ic_card_front.jpg");
        // The folder does not exist yet in Robolectric's external storage, and FileOutputStream
        // fails without it.
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // 8 * 1024 = 8192 zero bytes: the callback's second argument is expected to be '8192',
            // and the Base64 of zero bytes begins with "AAAA".
            out.write(new byte[8 * 1024]);
        }
        // The result intent is empty, so the photo can reach the page only through the file
        // written above.
        shadowOf(page).receiveResult(camera.intent, 9044, new Intent());
        // Runs work posted to the main looper, so the javascript: URL is loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String called = shadowOf(web).getLastLoadedUrl();
        // The expected prefix traces the call: '1', then '8192' for the file's length, then the
        // Base64 data. The actual URL is the failure message.
        assertTrue(called, called.startsWith("javascript:onIdCard('1','8192','AAAA"));
    }
}
