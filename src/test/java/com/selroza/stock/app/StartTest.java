package com.selroza.stock.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theManifestsApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JApplication);
        assertEquals("com.selroza.stock", app.getPackageName());
        assertEquals("Stock", app.getString(com.selroza.stock.R.string.app_name));
    }
}
