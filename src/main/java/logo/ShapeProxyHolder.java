/*
 * Singleton that loads the shape plugin through PluginManager2 and asks it for extra HTTP headers
 * for each URL. setApplication must be called before initShape, and setDebugMode must also come
 * before initShape for the flag to reach the plugin. Until initShape has loaded the plugin, each
 * header request reports an error and returns an empty map.
 */
package logo;

import android.app.Application;

import com.jd.sec.plugins.shape.IShapeProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * shape代理类
 */
public class ShapeProxyHolder {
    private Application application;
    private IShapeProxy shapeProxy;
    private boolean debugMode;

    private ShapeProxyHolder() {
    }

    static class InstanceHolder {
        public static ShapeProxyHolder INSTANCE = new ShapeProxyHolder();
    }

    public static ShapeProxyHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void initShape() {
        if (application == null) {
            // Without an application there is no context from which to load the plugin.
            throw new IllegalArgumentException("application instance is null, please call setApplication first.");
        }
        PluginManager2 pluginManager = PluginManager2.getInstance(application.getApplicationContext());
        shapeProxy = pluginManager.getShapeProxy();
        // A plugin that fails to load leaves shapeProxy null, so later header requests take the
        // error path.
        if (shapeProxy != null) {
            shapeProxy.setDebugMode(debugMode);
            shapeProxy.init(application);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 返回需要添加的header
     */
    public Map<String, String> getHttpHeaders(String url) {
        Map<String, String> headers;
        if (shapeProxy != null) {
            headers = shapeProxy.requestHttpHeader(url);
        } else {
            ErrorReporter.getInstance().report(ErrorCode.INIT_UNFINISHED.setDesc("init unfinished when requestHttpHeader"));
            // An empty map rather than null, so callers need no null check.
            headers = new HashMap<>();
        }
        return headers;
    }
}
