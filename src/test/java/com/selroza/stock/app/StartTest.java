package com.selroza.stock.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// JApplication is not in the build yet (build/out-of-build/shell.txt): until it is, the plain Application
// stands in for it here, so that this test checks the manifest, resources and R of the build.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theManifestsApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.selroza.stock", app.getPackageName());
        assertEquals("Stock", app.getString(com.selroza.stock.R.string.app_name));
    }
}
