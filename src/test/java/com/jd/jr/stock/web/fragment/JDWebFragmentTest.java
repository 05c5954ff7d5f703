/*
 * Runs the Cordova web container under Robolectric against local servers. Most tests open
 * JDWebActivity on a page URL and find its JDWebFragment by tag. They then call the plugins
 * registered in the fragment's Cordova view (StockWebPlugin, KwlInfosecCert) directly through
 * execute, and check the activities started, the views and the PluginResult sent back. The helpers
 * open a screen and idle the main looper, keep a plugin's answer in a one-element array, drive the
 * ID-card scan camera frame by frame, and poll the main looper until a condition holds, since
 * several answers come from background threads. Some tests clear or restore shared state (a static
 * cache, shadow camera parameters, server maps) before use or in finally blocks.
 */
package com.jd.jr.stock.web.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.jd.jr.stock.common.utils.FileUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.quotes.ui.activity.FundRankingActivity;
import com.jd.jr.stock.trade.TradeWebCallAdapter;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.StockWebDelegate;
import com.brirovo.sdk.activity.AnyChatVideoActivity;
import com.jd.jr.stock.web.activity.ScanPhotoActivity;
import com.jd.jr.stock.web.activity.VideoInQueueActivity;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.jd.jr.stock.web.activity.JDWebAccountActivity;
import com.pingan.paphone.VideoActivityNew;
import com.jd.jr.stock.web.base.JDWebBaseActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.WebAccountHandlers;

/** The web container: a page of the server opens in the Cordova web view, and the page's bridge calls reach the screen. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class JDWebFragmentTest {

    @Test
    public void opensTheUrlAndThePagesBridgeSetsTheTitleAndClosesTheScreen() throws Exception {
        // The page path is appended to the local server's base URL, so Cordova loads a page the
        // test server serves.
        String url = StubServer.start().baseUrl() + "JDStockWeb/jd/html/account-progress.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDWebActivity.class)
                .putExtra(JDWebBaseActivity.PARAM_WEB_URL, url).putExtra(JDWebBaseActivity.PARAM_WEB_TITLE, "开户");
        JDWebActivity screen = Robolectric.buildActivity(JDWebActivity.class, intent).setup().get();
        // Lets Cordova's posted load and the fragment transaction finish before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        // the page Cordova loaded (the web view's last load is the page's colour setting, a javascript: URL)
        Field loaded = CordovaWebViewImpl.class.getDeclaredField("loadedUrl");
        // The field is private, so without setAccessible the get below throws
        // IllegalAccessException.
        loaded.setAccessible(true);
        assertEquals(url, loaded.get(page.appView));
        // Before any bridge call, the title view shows the PARAM_WEB_TITLE extra.
        assertEquals("开户", ((TextView) screen.findViewById(R.id.tv_stock_detail_title_main)).getText().toString());
        // the offline view's buttons come only with it, from its stub
        assertEquals(null, screen.findViewById(R.id.load_again_button));

        // The plugin is looked up by its registered service name, so execute runs the same code a
        // page call reaches, without the JavaScript round trip.
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");
        // A real CallbackContext sends its result into appView; the id "1" is not checked
        // anywhere.
        CallbackContext callback = new CallbackContext("1", page.appView);
        // setTitle takes its argument as a JSON string inside the array, not as a JSONObject; true
        // means the action was recognised. Only mainTitle is checked below.
        assertTrue(bridge.execute("setTitle", new JSONArray().put("{\"mainTitle\":\"开户进度\",\"subTitle\":\"第2步\"}"), callback));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开户进度", ((TextView) screen.findViewById(R.id.tv_stock_detail_title_main)).getText().toString());
        // An unknown action returns false, the Cordova convention for an unhandled call, and it
        // must not close the screen.
        assertFalse(bridge.execute("noSuchAction", new JSONArray(), callback));
        assertFalse(screen.isFinishing());
        // closeQuickOrderPage finishes the hosting activity, which the next line checks.
        bridge.execute("closeQuickOrderPage", new JSONArray(), callback);
        assertTrue(screen.isFinishing());

        // offline, the account-opening page opens on the offline view (its settings and reload buttons)
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The finishing screen still records the intent started from it, so the account screen can
        // be built from that intent.
        StockWebDelegate.getInstance().jumpOpenAccount(screen, url);
        JDWebAccountActivity account = Robolectric.buildActivity(JDWebAccountActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Unlike the plain screen above, where the button is null, here the offline view is
        // inflated, and isShown also requires its ancestors to be visible.
        assertTrue(account.findViewById(R.id.load_again_button).isShown());
    }

    @Test
    public void aScreenWithoutAnAddressKeepsItsStateAndClosesOnBack() {
        org.robolectric.android.controller.ActivityController<JDWebActivity> controller = Robolectric.buildActivity(JDWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDWebActivity.class).putExtra(JDWebBaseActivity.PARAM_WEB_TITLE, "帮助")).setup();
        // Saving state of a screen that has no URL must complete without an exception; there is no
        // other check on it.
        controller.saveInstanceState(new android.os.Bundle());
        // With no page to go back in, back is expected to finish the screen.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aRecreatedScreenShowsOnePageAndAPageWhoseViewIsMadeAgainLoadsIntoItsNewWebView() throws Exception {
        String url = StubServer.start().baseUrl() + "JDStockWeb/jd/html/account-progress.html";
        org.robolectric.android.controller.ActivityController<JDWebActivity> controller = Robolectric.buildActivity(JDWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDWebActivity.class).putExtra(JDWebBaseActivity.PARAM_WEB_URL, url)).setup();
        // recreate destroys the activity and rebuilds it from saved state. The size-1 check guards
        // against the restored fragment and a newly added one both being present.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        JDWebActivity screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());

        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        // Detach then attach destroys and rebuilds the fragment's view while the instance
        // survives; commitNow runs each transaction at once, so the two happen in this order.
        screen.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // A reference comparison: the Cordova view must hold the web view made by the second
        // onCreateView, not the one from before the detach.
        assertTrue(page.appView.getView() == page.getWebView());
        Field loaded = CordovaWebViewImpl.class.getDeclaredField("loadedUrl");
        loaded.setAccessible(true);
        // loadedUrl still equals the page's URL after the view is rebuilt.
        assertEquals(url, loaded.get(page.appView));
    }

    @Test
    public void thePagesBridgeOpensANativeScreenByItsRouteAndClosesThePage() throws Exception {
        // The page comes from PersonalServer, while the help address checked below is built from
        // StubServer's base URL.
        String url = com.selroza.stock.personal.PersonalServer.start().baseUrl() + "JDStockWeb/jd/html/fund.html";
        // Sets the process-wide app context before the web calls' listener is registered on the
        // next line.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // the web calls' handler the app's start registers (AppInitializer)
        StockWebDelegate.getInstance().setOnWebCallListener(RuntimeEnvironment.getApplication(), new TradeWebCallAdapter());
        JDWebActivity screen = open(url);
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");
        // the page's help centre: the address of the server config's urlInfo, opened as a web page
        waitFor(() -> StockWebDelegate.getInstance().getHelpCenterUrl(screen) != null);
        // The action runs only once the help address is known; run earlier, the started intent
        // could lack it.
        bridge.execute("jumpOpenHelpCenter", new JSONArray(), new CallbackContext("2", page.appView));
        Intent help = shadowOf(screen).getNextStartedActivity();
        // The check uses contains, so the extra may carry more than the address; the extra itself
        // is the failure message.
        assertTrue(help.getStringExtra("key_skip_param"), help.getStringExtra("key_skip_param").contains(StubServer.start().baseUrl() + "m.stock.example/help"));

        // The first argument is the route JSON, whose "t" value fund_top leads to
        // FundRankingActivity here. The second carries finishPage, so the web screen is also
        // closed.
        bridge.execute("jumpNative", new JSONArray().put("{\"t\":\"fund_top\"}").put("{\"finishPage\":true}"),
                new CallbackContext("2", page.appView));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FundRankingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesBridgeOpensTheIdCardScanAndShowsWhyTheCardWasNotRead() throws Exception {
        String url = StubServer.start().baseUrl() + "JDStockWeb/jd/html/idcard.html";
        JDWebActivity screen = open(url);
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");

        // the front of the ID card, taken with the camera
        bridge.execute("setupWithCaptureMode", new JSONArray().put("{\"isCapturePreferred\":1,\"fileType\":1}"),
                new CallbackContext("3", page.appView));
        // The capture-mode request must start ScanPhotoActivity for a result, with isTakePhoto set
        // to true.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanPhotoActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertTrue(scan.intent.getBooleanExtra("isTakePhoto", false));
        // the scan screen's camera takes the card; the OCR stand-in reads none, and the screen says why
        Application app = RuntimeEnvironment.getApplication();
        // Registers the recognition service's binder, taken from onBind of a service built here,
        // so that binding to its component connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, wintone.idcard.android.RecogService.class),
                Robolectric.buildService(wintone.idcard.android.RecogService.class).create().get().onBind(new Intent()));
        // With connected true, takeTheCard idles after the first frame, so the service connection
        // arrives before the shutter is tapped.
        ScanPhotoActivity camera = takeTheCard(scan.intent, true);
        assertTrue(camera.isFinishing());
        // Robolectric does not pass results between activities, so the scan's result code and
        // intent are handed to the web screen by hand.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The expected text is read from the exception9 resource rather than written as a literal.
        assertEquals(app.getString(R.string.exception9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIdCardScanStaysOpenWhenTheUserLeavesAndComesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPhotoActivity.class)
                .putExtra("request_code", 1001).putExtra("isTakePhoto", false);
        ScanPhotoActivity camera = Robolectric.buildActivity(ScanPhotoActivity.class, intent).setup().get();
        // Robolectric creates no surface, so the surface callbacks are called directly with a null
        // holder.
        camera.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying and then recreating the surface repeats leaving and coming back; afterwards
        // the scan must not be finishing.
        camera.surfaceDestroyed(null);
        camera.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.isFinishing());
    }

    @Test
    public void theShutterTappedBeforeTheRecognitionServiceConnectsClosesTheScanWithItsNotice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPhotoActivity.class)
                .putExtra("request_code", 1001).putExtra("isTakePhoto", true);
        // With connected false, no idle runs between the first frame and the shutter, so the tap
        // comes before the service connects.
        ScanPhotoActivity camera = takeTheCard(intent, false);
        assertTrue(camera.isFinishing());
        // The test expects result code 666 together with the recognized_failed notice in
        // content_dialog_notice.
        assertEquals(666, shadowOf(camera).getResultCode());
        assertEquals(camera.getString(R.string.recognized_failed), shadowOf(camera).getResultIntent().getStringExtra("content_dialog_notice"));
    }

    @Test
    public void theIdCardScanOnACameraWithoutAutoFocusSaysSo() throws Exception {
        // the back camera keeps its parameters from one opening to the next
        android.hardware.Camera.Parameters fixedFocus = android.hardware.Camera.open(0).getParameters();
        // Only "fixed" is offered, so the scan screen finds no auto focus mode when it reads these
        // parameters.
        shadowOf(fixedFocus).setSupportedFocusModes("fixed");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPhotoActivity.class)
                    .putExtra("request_code", 1001).putExtra("isTakePhoto", false);
            ScanPhotoActivity camera = Robolectric.buildActivity(ScanPhotoActivity.class, intent).setup().get();
            camera.surfaceCreated(null);
            // The toast appears asynchronously, so the test polls for the unsupport_auto_focus
            // text.
            waitFor(() -> camera.getString(R.string.unsupport_auto_focus).equals(ShadowToast.getTextOfLatestToast()));
            camera.surfaceDestroyed(null);
        } finally {
            // Restoring "auto" in finally means that later tests opening camera 0 see auto focus
            // again, even if an assertion failed.
            shadowOf(fixedFocus).setSupportedFocusModes("auto");
        }
    }

    @Test
    public void thePagesTwoWayVideoWaitsInTheQueueForAnAgentAndReportsTheCallsResult() throws Exception {
        StubServer server = StubServer.start();
        // server.state holds the handlers' shared objects; the "WebAccount" entry exposes the
        // queue and seat maps, so the test can watch joins and leaves.
        WebAccountHandlers queue = (WebAccountHandlers) server.state.get("WebAccount");
        JDWebActivity screen = open(server.baseUrl() + "JDStockWeb/jd/html/video.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        // A one-element array lets the anonymous callback in answerTo store the result for reading
        // after the flow ends.
        PluginResult[] answer = new PluginResult[1];
        CallbackContext callback = answerTo(page, answer);
        // In these tests companyId 11700, with a CMUrl on the server's videoqueue path, goes to
        // the queue flow, while 11600 goes to the video SDK flow.
        page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("takeBothwayVideo", new JSONArray().put(new JSONObject()
                .put("companyId", "11700").put("navTitle", "视频见证").put("custId", "C100").put("CMUrl", server.baseUrl() + "videoqueue")
                .put("videoHost", "localhost").put("portNum", "8906").put("mobile", "13800000000").put("appGuid", "g1")), callback);
        ShadowActivity.IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoInQueueActivity.class.getName(), wait.intent.getComponent().getClassName());

        // the queue page joins the queue, polls it and hands back the agent's seat once one is free
        VideoInQueueActivity queuePage = Robolectric.buildActivity(VideoInQueueActivity.class, wait.intent).setup().get();
        // The queue page talks to the server off the main thread and finishes once it has a seat;
        // waitFor idles the looper between checks.
        waitFor(queuePage::isFinishing);
        Intent seat = shadowOf(queuePage).getResultIntent();
        assertEquals("3001", seat.getStringExtra("seatId"));
        // On the server side, seat 3001 is now held by customer C100, the custId sent by the page.
        assertEquals("C100", queue.videoSeats.get("3001"));

        // with the seat the page opens the agent's call; the video stand-in can't connect, the queue is left
        shadowOf(screen).receiveResult(wait.intent, shadowOf(queuePage).getResultCode(), seat);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnyChatVideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(3001, call.getIntExtra("anychatRemoteUserId", 0));
        // Only create runs: the call fails to connect, and the failure reaches the page's callback
        // as errorCode -1.
        Robolectric.buildActivity(AnyChatVideoActivity.class, call).create();
        assertEquals(-1, new JSONObject(answer[0].getMessage()).getInt("errorCode"));
        // Leaving empties both the seat and queue maps on the server asynchronously, so the test
        // polls for it.
        waitFor(() -> queue.videoSeats.isEmpty() && queue.videoQueue.isEmpty());
    }

    @Test
    public void leavingTheVideoQueueOrAVideoWithoutItsSerialNumberAnswersThePage() throws Exception {
        StubServer server = StubServer.start();
        JDWebActivity screen = open(server.baseUrl() + "JDStockWeb/jd/html/video.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");
        PluginResult[] answer = new PluginResult[1];
        bridge.execute("takeBothwayVideo", new JSONArray().put(new JSONObject().put("companyId", "11700").put("navTitle", "视频见证")
                .put("custId", "C101").put("CMUrl", server.baseUrl() + "videoqueue").put("videoHost", "localhost").put("portNum", "8906")
                .put("mobile", "13800000000").put("appGuid", "g1")), answerTo(page, answer));
        ShadowActivity.IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        // the user leaves the queue (back): the queue screen closes without a seat
        shadowOf(screen).receiveResult(wait.intent, android.app.Activity.RESULT_CANCELED, null);
        // getStatus returns an int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());

        // Cleared so that the next assertion can pass only on a new answer.
        answer[0] = null;
        // The 11600 flow without serialNo must answer ERROR at once; no waitFor precedes the
        // check.
        bridge.execute("takeBothwayVideo", new JSONArray().put(new JSONObject().put("companyId", "11600").put("navTitle", "视频见证")),
                answerTo(page, answer));
        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());
    }

    @Test
    public void theVideoQueueWithoutAFreeAgentForTenMinutesClosesWithItsTimeoutNotice() throws Exception {
        StubServer server = StubServer.start();
        WebAccountHandlers queue = (WebAccountHandlers) server.state.get("WebAccount");
        // Both seats are held by other customers before the page starts, so polling never finds a
        // free agent; the finally block clears them whatever the outcome.
        queue.videoSeats.put("3001", "C900");
        queue.videoSeats.put("3002", "C901");
        try {
            VideoInQueueActivity queuePage = Robolectric.buildActivity(VideoInQueueActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    VideoInQueueActivity.class).putExtra("custId", "C102").putExtra("cm_url", server.baseUrl() + "videoqueue")).setup().get();
            // polling has begun: the seats are taken, so the agent is being connected
            TextView waiting = queuePage.findViewById(R.id.tv_video_in_queue);
            waitFor(() -> "正在为您连接坐席，请稍后...".equals(waiting.getText().toString()));
            // idleFor advances the main looper's clock by ten minutes, which runs the delayed
            // timeout without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
            assertEquals(666, shadowOf(queuePage).getResultCode());
            assertEquals("排队超时，请重新发起视频验证", shadowOf(queuePage).getResultIntent().getStringExtra("errorMsg"));
            // The timeout also removes C102 from the server's queue, asynchronously.
            waitFor(() -> !queue.videoQueue.containsKey("C102"));
        } finally {
            queue.videoSeats.clear();
        }
    }

    @Test
    public void thePagesTwoWayVideoOfTheVideoSdkChecksTheChannelOpensTheCallAndReportsItsResult() throws Exception {
        StubServer server = StubServer.start();
        // Points the stock.server property at this test's server before the call, so requests
        // built from it go to the local server.
        System.setProperty("stock.server", server.baseUrl());
        JDWebActivity screen = open(server.baseUrl() + "JDStockWeb/jd/html/video.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        PluginResult[] answer = new PluginResult[1];
        page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("takeBothwayVideo", new JSONArray().put(new JSONObject()
                .put("companyId", "11600").put("navTitle", "视频见证").put("serialNo", "C200")), answerTo(page, answer));

        // the SDK fetches its channel's configuration and checks the channel on the video servers, then opens the call
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult call = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoActivityNew.class.getName(), call.intent.getComponent().getClassName());
        assertEquals("jzykh", call.intent.getStringExtra("ownerId"));
        // userId carries the serialNo sent by the page, C200.
        assertEquals("C200", call.intent.getStringExtra("userId"));
        assertEquals("OAS01", new JSONObject(call.intent.getStringExtra("configJsonString")).getString("systemId"));

        // the video stand-in can't place the call; its result reaches the page
        VideoActivityNew video = Robolectric.buildActivity(VideoActivityNew.class, call.intent).create().get();
        shadowOf(screen).receiveResult(call.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertEquals(-1, new JSONObject(answer[0].getMessage()).getInt("errorCode"));
    }

    @Test
    @Config(application = com.selroza.frame.app.AppApplication.class)
    public void thePagesVideoGoesToTheBuiltInRecorderWithoutFFmpegAndTheRecordingReachesThePageAndPlays() throws Exception {
        // Sets the process-wide app context for this test's application, which the Config above
        // sets to AppApplication instead of the class's Application.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/video.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera as index 0, so a recorder looking for a front camera
        // finds one.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        PluginResult[] answer = new PluginResult[1];
        // The single argument "5831" is the code the recorder shows; the page later gets it back
        // as videoRandom.
        page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("takeVideo", new JSONArray().put("5831"), answerTo(page, answer));

        // this machine has no FFmpeg native library: the recorder says so, and the built-in one opens with the page's code
        ShadowActivity.IntentForResult recorder = shadowOf(screen).getNextStartedActivityForResult();
        // Only create runs; the result set there is handed back to the web screen, which then
        // starts the built-in recorder for a result.
        com.selroza.web.activity.FFmpegRecorderActivity ffmpeg = Robolectric.buildActivity(
                com.selroza.web.activity.FFmpegRecorderActivity.class, recorder.intent).create().get();
        shadowOf(screen).receiveResult(recorder.intent, shadowOf(ffmpeg).getResultCode(), shadowOf(ffmpeg).getResultIntent());
        ShadowActivity.IntentForResult builtIn = shadowOf(screen).getNextStartedActivityForResult();
        com.jd.jr.stock.web.activity.TakeVideoActivity camera = Robolectric.buildActivity(
                com.jd.jr.stock.web.activity.TakeVideoActivity.class, builtIn.intent).setup().get();
        assertEquals("5831", ((TextView) camera.findViewById(R.id.tv_take_video_new_code)).getText().toString());

        // MediaRecorder writes nothing here: a recording and its first frame stand in; the page gets both with its code
        File video = new File(com.jd.jr.stock.web.app.AccountParams.CHECK_VIDEO_PATH);
        video.getParentFile().mkdirs();
        // deleteOnExit deletes in reverse order of registration, so the file registered after its
        // folder is deleted first, and the then-empty folder can go.
        video.getParentFile().deleteOnExit();
        // 60 * 1024 = 61440 bytes; the decoded videoDatas below must have this length.
        java.nio.file.Files.write(video.toPath(), new byte[60 * 1024]);
        video.deleteOnExit();
        // A frame at time 1 for this path lets MediaMetadataRetriever return a bitmap as the
        // recording's first frame.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // The recording's path is passed in the video_check_path extra.
        shadowOf(screen).receiveResult(builtIn.intent, builtIn.requestCode, new Intent().putExtra("video_check_path", video.getPath()));
        // The answer is sent from a background thread, hence the poll.
        waitFor(() -> answer[0] != null);
        JSONObject recorded = new JSONObject(answer[0].getMessage());
        assertEquals("5831", recorded.getJSONObject("headerDatas").getString("videoRandom"));
        // Decoding videoDatas gives back the file's 61440 bytes, so the whole recording was sent.
        assertEquals(60 * 1024, android.util.Base64.decode(recorded.getString("videoDatas"), android.util.Base64.NO_WRAP).length);
        // the page plays the recording back in a video player
        page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("playVideo", new JSONArray(), answerTo(page, answer));
        Intent player = shadowOf(screen).getNextStartedActivity();
        // The player intent carries the mp4 type, and its data ends in the recording's file name,
        // as the next line checks.
        assertEquals("video/mp4", player.getType());
        assertTrue(player.getDataString().endsWith("video/video_check.mp4"));
    }

    @Test
    public void thePagesCertificatePluginRequestsInstallsAndSignsWithACertificate() throws Exception {
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/trade-login.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin cert = page.appView.getPluginManager().getPlugin("KwlInfosecCert");
        // Each call builds a new JSONObject from pin's text before adding keys, so pin itself
        // stays unchanged from call to call.
        JSONObject pin = new JSONObject().put("alias", "page_alias").put("certPin", "123456");

        JSONObject request = call(page, cert, "getPKCS10", new JSONObject(pin.toString()).put("CN", "张三").put("O", "金微蓝")
                .put("OU", "信安世纪").put("alg", "2").put("keyLength", "1024"));
        // errorCode 0 means success, and a Base64 DER request begins with "MII".
        assertEquals(0, request.getInt("errorCode"));
        assertTrue(request.getString("data").startsWith("MII"));
        // Before installCert, the alias lookup answers -1; after it, the same lookup answers 0.
        assertEquals(-1, call(page, cert, "ifCertExistOfAlias", pin).getInt("errorCode"));
        assertEquals(0, call(page, cert, "installCert", new JSONObject(pin.toString()).put("cert", "MIIB-issued")).getInt("errorCode"));
        assertEquals(0, call(page, cert, "ifCertExistOfAlias", pin).getInt("errorCode"));
        JSONObject signed = call(page, cert, "signMessageWithArr", new JSONObject(pin.toString()).put("signFormat", "1")
                .put("keyMessage", new JSONObject().put("order", "转账100元")));
        assertEquals(0, signed.getInt("errorCode"));
        assertTrue(signed.getJSONObject("data").getString("order").length() > 0);
        // The same message signed with a different certPin, 654321, must fail with -1.
        assertEquals(-1, call(page, cert, "signMessageWithArr", new JSONObject(pin.toString()).put("certPin", "654321").put("signFormat", "1")
                .put("keyMessage", new JSONObject().put("order", "转账100元"))).getInt("errorCode"));
    }

    @Test
    public void aCertificateToInstallThatThePageLeftOutAnswersAFailure() throws Exception {
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/trade-login.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin cert = page.appView.getPluginManager().getPlugin("KwlInfosecCert");
        JSONObject noCert = new JSONObject().put("alias", "page_alias").put("certPin", "123456");
        // installCert with no "cert" key must still answer, with -1, rather than leave the
        // callback unanswered.
        assertEquals(-1, call(page, cert, "installCert", noCert).getInt("errorCode"));
    }

    @Test
    public void thePagesDataGoesThroughTheSecureChannelBothWays() throws Exception {
        // the app's start registers the web calls' handler, which opens the secure channel
        StockWebDelegate.getInstance().setOnWebCallListener(RuntimeEnvironment.getApplication(), new TradeWebCallAdapter());
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/trade-login.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");
        PluginResult[] answer = new PluginResult[1];

        // the channel's stand-in is plain: its five-byte status is taken off and the data comes back as sent
        bridge.execute("encryptData", new JSONArray().put("{\"encryptMessage\":\"account=10001&pwd=1\"}")
                .put("{\"host\":\"broker.example\"}"), answerTo(page, answer));
        // The value is form-encoded after its key: '=' becomes %3D and '&' becomes %26, so
        // account=10001&pwd=1 becomes account%3D10001%26pwd%3D1. getStrMessage returns the string
        // payload.
        assertEquals("encryptMessage=account%3D10001%26pwd%3D1", answer[0].getStrMessage());
        bridge.execute("decryptData", new JSONArray().put("{\"balance\":\"1000.00\"}"), answerTo(page, answer));
        // decryptData answers the same JSON object it was given.
        assertEquals("1000.00", new JSONObject(answer[0].getMessage()).getString("balance"));
    }

    /** A certificate action of the page; its answer comes on Cordova's thread pool. */
    private static JSONObject call(JDWebFragment page, CordovaPlugin plugin, String action, JSONObject arg) throws Exception {
        PluginResult[] answer = new PluginResult[1];
        // execute must report the action as handled; otherwise the poll below would never see an
        // answer.
        assertTrue(plugin.execute(action, new JSONArray().put(arg), answerTo(page, answer)));
        waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0].getMessage());
    }

    @Test
    public void thePagesBridgeDownloadsAnAgreementsPdfAndOpensItInAViewer() throws Exception {
        String url = StubServer.start().baseUrl() + "download/core-notice.pdf";
        // the app's start keeps its context and registers the web calls' handler, which gives the module its files' folder
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders of the first test that used it; each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        StockWebDelegate.getInstance().setOnWebCallListener(RuntimeEnvironment.getApplication(), new TradeWebCallAdapter());
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/agreement.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);

        // The "?v=2" query is appended, yet the saved file below is named core-notice.pdf, without
        // the query.
        page.appView.getPluginManager().getPlugin("StockWebPlugin").execute("openPdf", new JSONArray().put(url + "?v=2"),
                new CallbackContext("5", page.appView));
        // The download runs off the main thread, so the test polls until the viewer has been
        // started.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(FileUtils.getPath() + "pdf/core-notice.pdf");
        // The saved file's length must equal the UTF-8 byte length of the server's data for that
        // file.
        assertEquals(StubServer.data("core-notice.pdf").getBytes("UTF-8").length, saved.length());
    }

    @Test
    public void theBrokersPageTellsTheAppItsBrokerAndTheNextPageReadsItBack() throws Exception {
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StockWebDelegate.getInstance().setOnWebCallListener(RuntimeEnvironment.getApplication(), new TradeWebCallAdapter());
        JDWebActivity screen = open(StubServer.start().baseUrl() + "JDStockWeb/jd/html/trade-login.html");
        JDWebFragment page = (JDWebFragment) screen.getSupportFragmentManager().findFragmentByTag(JDWebFragment.TAG_JD_WEB_FRAGMENT);
        CordovaPlugin bridge = page.appView.getPluginManager().getPlugin("StockWebPlugin");
        PluginResult[] answer = new PluginResult[1];

        // setLoginInfo takes the JSON as a string inside the array.
        bridge.execute("setLoginInfo", new JSONArray().put(new JSONObject().put("companyId", "10001").put("companyName", "示例证券")
                .put("companyHost", "https://broker.example").put("servicePhone", "95500").toString()), answerTo(page, answer));
        assertEquals(PluginResult.Status.OK.ordinal(), answer[0].getStatus());
        // the broker's next page reads the broker back with the app's defaults
        bridge.execute("loadDefaultOpt", new JSONArray(), answerTo(page, answer));
        JSONObject defaults = new JSONObject(answer[0].getMessage());
        assertEquals("10001", defaults.getString("companyId"));
        assertEquals("示例证券", defaults.getString("companyName"));
        assertEquals("95500", defaults.getString("servicePhone"));
    }

    /** A bridge callback that keeps the page's answer. */
    private static CallbackContext answerTo(JDWebFragment page, PluginResult[] answer) {
        // The id "4" is fixed; sendPluginResult is overridden to keep the result in answer[0]
        // instead of sending it to the web view, each call replacing the last.
        return new CallbackContext("4", page.appView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
            }
        };
    }

    private static JDWebActivity open(String url) {
        JDWebActivity screen = Robolectric.buildActivity(JDWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                JDWebActivity.class).putExtra(JDWebBaseActivity.PARAM_WEB_URL, url)).setup().get();
        // Idles the main looper so Cordova's load and the fragment transaction finish before the
        // screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The scan screen's camera: its first frame binds the recognition service (connected: before the shutter is tapped), the next is taken. */
    private static ScanPhotoActivity takeTheCard(Intent intent, boolean connected) throws Exception {
        ScanPhotoActivity camera = Robolectric.buildActivity(ScanPhotoActivity.class, intent).setup().get();
        camera.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        // ScanPhotoActivity's private camera field holds the device it opened, whose shadow can
        // deliver preview frames.
        Field opened = ScanPhotoActivity.class.getDeclaredField("camera");
        opened.setAccessible(true);
        android.hardware.Camera device = (android.hardware.Camera) opened.get(camera);
        // The frame size follows the NV21 preview format at 12 bits per pixel: for a 640x480
        // preview, 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[device.getParameters().getPreviewSize().width * device.getParameters().getPreviewSize().height * 3 / 2];
        shadowOf(device).invokePreviewCallback(frame);
        if (connected) {
            // The idle delivers the service connection before the shutter is tapped; without it,
            // the tap comes first.
            shadowOf(Looper.getMainLooper()).idle();
        }
        camera.findViewById(R.id.iv_scan_action).performClick();
        // A second frame after the tap is the one taken.
        shadowOf(device).invokePreviewCallback(frame);
        // Removes the card image the scan saves when the JVM exits.
        new java.io.File(camera.PATH + "ic_card_front.jpg").deleteOnExit();
        return camera;
    }

    /** Runs the main looper until the condition holds (the requests answer on threads of their own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 tries with 50 ms sleeps, about five seconds, idling the main looper after
        // each sleep.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with an assertion if the condition still does not hold after the last try.
        assertTrue(condition.call());
    }
}
