package com.selroza.stock.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): runs the app in Robolectric. Robolectric creates the manifest's Application,
 * this starts the launcher activity (or -Dstart.activity=CLASS with -Dstart.extras=key=value,...), runs
 * the main looper for -Dstart.seconds (default 5) and follows the activities the app starts, then prints
 * the activity in front with the texts it shows and writes its picture to target/screen.png. On a first
 * launch it taps through the privacy agreement and the guide as a user who agrees does.
 * Not a test of its own (surefire runs it only when named: -Dtest=StartApp). While the manifest's
 * Application is not in the build, Robolectric can't create it: then this says so and stops.
 */
public class StartApp {

    static final String APPLICATION = "com.selroza.stock.app.JApplication";
    static final String LAUNCHER = "com.selroza.stock.navigation.activity.LaunchActivity";

    @Test
    public void start() {
        if (!exists(APPLICATION)) {
            System.out.println(APPLICATION + " is not in the build yet (build/out-of-build/shell.txt): "
                    + "Robolectric can't start the app until it is");
            return;
        }
        // the setting is read when the app's classes load: it is set before Robolectric creates the Application
        StubServer server = StubServer.start();
        System.setProperty("stock.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        // Robolectric's native graphics read image files only when java.base opens java.io (the app decodes
        // its downloaded pictures): without it the app runs with the legacy graphics and no picture is drawn
        boolean nativeGraphics = Object.class.getModule().isOpen("java.io", StartApp.class.getModule());
        if (!nativeGraphics) {
            System.out.println("no picture: run with JDK_JAVA_OPTIONS=--add-opens=java.base/java.io=ALL-UNNAMED to get one");
        }
        Result result = JUnitCore.runClasses(nativeGraphics ? Run.class : Run.RunWithoutPicture.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        assertTrue("the app did not start", result.wasSuccessful());
    }

    static boolean exists(String name) {
        try {
            Class.forName(name, false, StartApp.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Runs the app in Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            String name = System.getProperty("start.activity", LAUNCHER);
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                System.out.println(name + " is not in the build yet (see build/out-of-build/): nothing to start");
                return;
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            String extras = System.getProperty("start.extras", "");
            for (String pair : extras.split(",")) {
                int i = pair.indexOf('=');
                if (i > 0) intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
            }
            long seconds = Long.parseLong(System.getProperty("start.seconds", "5"));
            Activity front = launch(intent);
            for (int hop = 0; hop < 6; hop++) {
                ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) next = Shadows.shadowOf(front).getNextStartedActivity();
                if ((next == null || next.getComponent() == null) && tapOn(front)) {
                    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                    next = Shadows.shadowOf(front).getNextStartedActivity();
                }
                if (next == null || next.getComponent() == null) break;
                System.out.println("the app starts " + next.getComponent().getClassName());
                front = launch(next);
            }
            ShadowLooper.idleMainLooper(Duration.ofSeconds(1).getSeconds(), java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("in front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
            View root = front.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("texts shown:" + (texts.length() == 0 ? " (none)" : texts));
            if (getClass() != Run.class) return;
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        }

        /** The same run with Robolectric's legacy graphics, which draw nothing. */
        @GraphicsMode(GraphicsMode.Mode.LEGACY)
        public static class RunWithoutPicture extends Run {
        }

        /**
         * On a first launch, taps what a user who goes on taps: "同意" on the privacy agreement, the entry
         * button on the guide's last page (-Dstart.taps=false stops at them). True when it tapped.
         */
        private static boolean tapOn(Activity front) {
            if (!Boolean.parseBoolean(System.getProperty("start.taps", "true"))) return false;
            String name = front.getClass().getSimpleName();
            String button = "PrivacyInfoActivity".equals(name) ? "tv_privacy_yes" : "GuideActivity".equals(name) ? "tv_guide_entry" : null;
            if (button == null) return false;
            View pages = front.findViewById(front.getResources().getIdentifier("viewpager", "id", front.getPackageName()));
            if (pages instanceof android.support.v4.view.ViewPager) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages;
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            }
            View tapped = front.findViewById(front.getResources().getIdentifier(button, "id", front.getPackageName()));
            System.out.println("a first-time user taps \"" + ((TextView) tapped).getText() + "\" on " + name);
            return tapped.performClick();
        }

        private static Activity launch(Intent intent) {
            return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void collect(View view, StringBuilder into) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence t = ((TextView) view).getText();
                if (t != null && t.length() > 0) into.append("\n  ").append(t);
            }
            if (view instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), into);
            }
        }
    }
}
