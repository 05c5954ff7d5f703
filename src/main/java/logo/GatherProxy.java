/*
 * Singleton front for the gather plugin. It remembers a debug flag and, on init, loads the plugin
 * through PluginManager2 and then passes on both the flag and the key.
 */
package logo;

import android.content.Context;

import com.jd.sec.plugins.gather.IGather;

public class GatherProxy implements IGather {
    private boolean debugMode;

    static class InstanceHolder {
        final static GatherProxy INSTANCE = new GatherProxy();
    }

    public static GatherProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Context context, String key) {
        PluginManager2 pluginManager = PluginManager2.getInstance(context);
        IGather gatherProxy = pluginManager.getGatherProxy();
        if (gatherProxy != null) {
            gatherProxy.setDebugMode(debugMode);
            // If the plugin cannot be loaded, init does nothing and reports nothing.
            gatherProxy.init(context, key);
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // Takes effect only on the next init call.
        this.debugMode = debugMode;
    }
}
