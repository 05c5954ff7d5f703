/*
 * Tests the router in two ways. RouterBuilder's fluent builder turns a type, a parameter and a
 * source into a JSON skip string, and RouterPaths maps a short type to a full group path.
 * Router.build(...).navigate(...) on a path that no group lists must return false and start no
 * activity.
 */
package com.jd.jr.stock.frame.jdrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Router: a jump's skip parameter as the opened screen reads it; a path no group lists opens nothing. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void skipParamCarriesTypeParamAndSource() throws Exception {
        // build() returns a JSON string whose one-letter keys t, p and s hold the type, parameter
        // and source set just before it.
        String skip = RouterBuilder.getInstance().newBuilder().setType("nr").setParam("600000").setSource("zixun").build();
        JSONObject o = new JSONObject(skip);
        assertEquals("nr", o.getString("t"));
        assertEquals("600000", o.getString("p"));
        assertEquals("zixun", o.getString("s"));
        // A bare type is expanded to its group's path, while a value already in path form comes
        // back unchanged.
        assertEquals("/jdRouterGroupStock/nr", RouterPaths.getPath("nr"));
        assertEquals("/jdRouterGroupCore/w", RouterPaths.getPath("/jdRouterGroupCore/w"));
    }

    @Test
    public void anUnknownPathOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate reports whether a screen was opened. The skip extra is an empty JSON object, so
        // the false result can come only from the unknown path.
        assertFalse(Router.getInstance().build("/noSuchGroup/page").withString("key_skip_param", "{}").navigate(activity));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
