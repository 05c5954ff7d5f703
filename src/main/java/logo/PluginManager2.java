/*
 * Process-wide holder that loads the shape, getback and gather plugins lazily and caches them in
 * static fields. All three getters share one lock, so only one plugin loads at a time. A caller
 * that waits 10 seconds without getting the lock, or is interrupted, gets whatever is already
 * cached, which may be null.
 */
package logo;

import android.content.Context;

import com.jd.sec.plugins.gather.IGather;
import com.jd.sec.plugins.getback.IGetBack;
import com.jd.sec.plugins.shape.IShapeProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PluginManager2 {
    private static PluginManager2 instance;
    private Context context;
    private static ReentrantLock proxyLock = new ReentrantLock();
    private static IShapeProxy shapeProxy;
    private static IGetBack getBackProxy;
    private static IGather gatherProxy;

    private PluginManager2(Context context) {
        // Stores the application context rather than the caller's, since the instance lives for
        // the rest of the process.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation. Once the instance exists, the context passed by later calls is
     * ignored.
     */
    public static PluginManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginManager2.class) {
                if (instance == null) {
                    instance = new PluginManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the three plugins one after another; each call may block for up to 10 seconds while
     * waiting for the lock.
     */
    public void initAll() {
        getShapeProxy();
        getGetBackProxy();
        getGatherProxy();
    }

    public IShapeProxy getShapeProxy() {
        try {
            // Timed wait: if another thread holds the lock for 10 seconds, return the current
            // cached value instead of blocking longer.
            if (!proxyLock.tryLock(10, TimeUnit.SECONDS)) {
                return shapeProxy;
            }
            if (shapeProxy != null) {
                return shapeProxy;
            }
            PluginLoader<IShapeProxy> pluginLoader = new PluginLoader<>(context, "shape");
            // If the loader returns null, the field stays null, so the next call tries to load it
            // again.
            shapeProxy = pluginLoader.getPlugin();
            return shapeProxy;
        } catch (InterruptedException e) {
            // The interrupt is swallowed; the thread's interrupted flag is already cleared when
            // the exception is thrown.
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            // Unlocks only if this thread took the lock; after a timeout or an interrupt the lock
            // is not held, and unlock() would throw IllegalMonitorStateException.
            if (proxyLock.isHeldByCurrentThread()) {
                proxyLock.unlock();
            }
        }
        return shapeProxy;
    }

    public IGetBack getGetBackProxy() {
        try {
            if (!proxyLock.tryLock(10, TimeUnit.SECONDS)) {
                return getBackProxy;
            }
            if (getBackProxy != null) {
                return getBackProxy;
            }
            PluginLoader<IGetBack> pluginLoader = new PluginLoader<>(context, "getback");
            getBackProxy = pluginLoader.getPlugin();
            return getBackProxy;
        } catch (InterruptedException e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (proxyLock.isHeldByCurrentThread()) {
                proxyLock.unlock();
            }
        }
        return getBackProxy;
    }

    public IGather getGatherProxy() {
        try {
            if (!proxyLock.tryLock(10, TimeUnit.SECONDS)) {
                return gatherProxy;
            }
            if (gatherProxy != null) {
                return gatherProxy;
            }
            PluginLoader<IGather> pluginLoader = new PluginLoader<>(context, "gather");
            gatherProxy = pluginLoader.getPlugin();
            return gatherProxy;
        } catch (InterruptedException e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (proxyLock.isHeldByCurrentThread()) {
                proxyLock.unlock();
            }
        }
        return gatherProxy;
    }
}
