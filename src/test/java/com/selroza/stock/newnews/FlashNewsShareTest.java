/*
 * Checks that sharing a flash item produces an image file and opens ShareActivity with it. The
 * test points the app at StubServer and registers the share handler and image loader. It hosts
 * FlashNewsFragment and polls, laying the list out by hand, until the first row shows its share
 * view. After checking the row's text and time it clicks share. It then reads the share_params map
 * from the started intent and checks the title, where the image file is, and that the image
 * decodes with a plausible size.
 */
package com.selroza.stock.newnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.newnews.ui.fragment.FlashNewsFragment;
import com.jd.jr.stock.sharesdk.ShareActivity;
import com.selroza.stock.share.ShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The news tab's flash page (FlashNewsFragment) shares a flash item as an image (ShareImage) drawn from its text, handed to the share page. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class FlashNewsShareTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aFlashItemIsSharedAsAnImage() throws Exception {
        // Setting the property first matters, because the host and https flag below are derived
        // from it.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ShareManager.setShareHandler(new ShareHandler()); // as the app's start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The image loader is set up before the fragment is added, so the list's rows can load
        // images from their first bind.
        ImageHelper.initImageLoader(activity);
        FlashNewsFragment fragment = FlashNewsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View share = null;
        // A RecyclerView creates child views only during layout, so each round sleeps, runs queued
        // main-thread work, and then measures and lays the list out at an exact 1080 by 3000.
        // There are at most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && share == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 3000);
            // Only the first row is checked; once its share view is found, the loop stops.
            if (list.getChildCount() > 0) share = list.getChildAt(0).findViewById(R.id.tv_share);
        }
        assertNotNull(share);
        assertEquals("Shanghai index up 0.8% at the close", ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().startsWith("2025-12-18 ")); // its day against the server's time
        share.performClick();
        // The intent is read from the application's shadow rather than the activity's, so the
        // share page is expected to be started from the application context.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        // The extra is deserialised as a HashMap, so the cast is unchecked, which the annotation
        // on the method silences.
        HashMap<String, String> params = (HashMap<String, String>) opened.getSerializableExtra("share_params");
        assertEquals("Shanghai index up 0.8% at the close", params.get("share_title"));
        File image = new File(params.get("share_image_uri"));
        // The image has to be written under the app's external files directory.
        assertTrue(image.getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill in only outWidth and outHeight, without
        // allocating a bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), size);
        // The height must be more than a quarter of the width; for example, a 1080-wide image
        // needs a height above 270.
        assertTrue(size.outWidth > 0 && size.outHeight > size.outWidth / 4);
    }
}
