/*
 * Drives periodic refresh events from a single one-second CountDownTimer. Each tick increments
 * tickCount and tests it against several periods: account, A-share and US/HK periods read from
 * RefreshIntervalPrefs, fixed 60- and 3-tick periods, the config-driven refreshInterval, and
 * per-key listener intervals. Events go out over EventBus only when a subscriber exists, and
 * market events go out only while the matching market is active. The constructor starts a config
 * request that can raise refreshInterval, and nothing ticks until startTimer is called. After an
 * hour the timer restarts itself, resetting the count, until stopTimer cancels it.
 */
package com.jd.jr.stock.frame.refresh;

import android.os.CountDownTimer;

import com.selroza.frame.bean.TemplateListenerBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.AdRefreshEvent;
import com.jd.jr.stock.frame.event.ChatRefreshEvent;
import com.jd.jr.stock.frame.event.GeneralRefreshEvent;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.OneMinuteRefreshEvent;
import com.jd.jr.stock.frame.event.OneSecondRefreshEvent;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.event.USStockRefreshEvent;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.prefs.RefreshIntervalPrefs;
import com.jd.jr.stock.frame.listener.OnTemplateRefreshListener;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * 刷新管理类
 */
public class RefreshManager {
    /**
     * 对象实例
     */
    private static volatile RefreshManager instance;

    /**
     * The one running timer; startTimer cancels it before replacing it so two timers never tick
     * the same schedules twice.
     */
    private CountDownTimer timer;

    /**
     * Seconds since the last (re)start; every schedule is a modulus of it, so each restart also
     * resets the phase of every period.
     */
    private long tickCount = 0;

    /**
     * 刷新后间隔时间
     */
    private int refreshInterval = 3;

    /**
     * Caller key to listener plus its interval in milliseconds; read on every tick by
     * notifyTemplateListeners.
     */
    private HashMap<String, TemplateListenerBean> listeners;

    /**
     * Every construction issues its own config request, so the first getInstance call is what
     * triggers it for the shared instance.
     */
    public RefreshManager() {
        listeners = new HashMap<String, TemplateListenerBean>(16);
        requestConfig();
    }

    /**
     * Double-checked locking on the volatile field: the unlocked check skips the lock once the
     * instance exists, and the locked re-check stops two racing threads from each creating one.
     */
    public static RefreshManager getInstance() {
        if (instance == null) {
            synchronized (RefreshManager.class) {
                if (instance == null) {
                    instance = new RefreshManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听
     */
    public void addListener(String key, OnTemplateRefreshListener listener, int interval) {
        // The first registration for a key wins; adding the same key again is ignored, so changing
        // an interval needs removeListener first.
        if (listeners != null && !listeners.containsKey(key)) {
            listeners.put(key, new TemplateListenerBean(listener, interval));
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(String key) {
        if (listeners != null && listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    /**
     * Must be called to begin ticking; calling it again cancels the old timer and starts counting
     * from zero.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }

        tickCount = 0;

        // One hour at 1000 ms per tick, about 3600 ticks, after which onFinish starts a fresh
        // timer.
        timer = new CountDownTimer(3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Incremented before any check, so the first tick is 1 and a 3-tick task first
                // fires at tick 3, not at tick 0.
                tickCount++;

                // Read from prefs on every tick, so a changed interval applies without a restart;
                // a value of 0 switches this schedule off and also keeps the modulus from dividing
                // by zero.
                long refreshIntervalAccount = RefreshIntervalPrefs.getRefreshInterval(AppContextUtils.getAppContext());
                if (0 != refreshIntervalAccount && tickCount % refreshIntervalAccount == 0) {
                    runAccountTask();
                }

                long refreshIntervalHs = RefreshIntervalPrefs.getRefreshIntervalHs(AppContextUtils.getAppContext());
                // One A-share period drives two tasks: the A-share-only event and the any-market
                // quote event.
                if (0 != refreshIntervalHs && tickCount % refreshIntervalHs == 0) {
                    runCnTask();
                    runMarketTask();
                }

                long refreshIntervalUs = RefreshIntervalPrefs.getRefreshIntervalUs(AppContextUtils.getAppContext());
                if (0 != refreshIntervalUs && tickCount % refreshIntervalUs == 0) {
                    runUsHkTask();
                }

                if (tickCount % 60 == 0) {
                    runMinuteTask();
                }

                if (tickCount % 3 == 0) {
                    runThreeTickTask();
                }

                // refreshInterval is 3 by default and is never set below 3, so this modulus never
                // divides by zero.
                if (tickCount % refreshInterval == 0) {
                    runCountTask();
                }

                if (listeners != null && listeners.size() > 0) {
                    notifyTemplateListeners();
                }
                // 每秒任务
                runEveryTickTask();
                // The cache gets its one-second tick after all events for this second have been
                // posted.
                CacheManager.getInstance().tick();

            }

            @Override
            public void onFinish() {
                // Restarting resets tickCount to 0, so a 7-tick period that was mid-cycle at the
                // hour mark starts its count again.
                startTimer();
            }
        }.start();
    }

    /**
     * Cancels only; tickCount keeps its value until the next startTimer resets it.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void runAccountTask() {

        // The subscriber check means no event object is built while nothing listens.
        if (EventBusUtils.hasSubscriber(GeneralRefreshEvent.class)) {
            EventBusUtils.post(new GeneralRefreshEvent());
        }

    }

    private void runCnTask() {
        // Needs both a subscriber and an active CN market; outside trading hours the event is
        // skipped.
        if (EventBusUtils.hasSubscriber(HuShenRefreshEvent.class) && ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "CN")) {
            EventBusUtils.post(new HuShenRefreshEvent());
        }
    }

    private void runUsHkTask() {
        // Fires if either the US or the HK market is active, on the US-period schedule.
        if (EventBusUtils.hasSubscriber(USStockRefreshEvent.class) && (ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "US") || ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "HK"))) {
            EventBusUtils.post(new USStockRefreshEvent());
        }
    }

    /**
     * 分钟轮询任务
     */
    private void runMinuteTask() {
        if (EventBusUtils.hasSubscriber(OneMinuteRefreshEvent.class)) {
            EventBusUtils.post(new OneMinuteRefreshEvent());
        }
    }

    /**
     * 行情刷新
     */
    private void runMarketTask() {
        // Fires on the A-share period, and only while at least one of CN, US or HK is active.
        if (EventBusUtils.hasSubscriber(Refresh3sEvent.class) && (
                ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "CN")
                        || ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "US")
                        || ColorUtils2.isMarketActive(AppContextUtils.getAppContext(), "HK"))) {
            EventBusUtils.post(new Refresh3sEvent());
        }
    }

    /**
     * 间隔三秒轮询
     */
    private void runThreeTickTask() {
        if (EventBusUtils.hasSubscriber(AdRefreshEvent.class)) {
            EventBusUtils.post(new AdRefreshEvent());
        }
    }

    /**
     * 间隔时间刷新 默认为三秒一次
     */
    private void runCountTask() {
        if (EventBusUtils.hasSubscriber(ChatRefreshEvent.class)) {
            EventBusUtils.post(new ChatRefreshEvent());
        }
    }

    /**
     * 每秒轮询事件
     */
    private void runEveryTickTask() {
        if (EventBusUtils.hasSubscriber(OneSecondRefreshEvent.class)) {
            EventBusUtils.post(new OneSecondRefreshEvent());
        }
    }

    /**
     * 客户端配置
     */
    private void requestConfig() {
        // Asks for the "textInfo" config; the callback returns true only when it accepted a value.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null && commonConfigBean.data != null && commonConfigBean.data.text != null && !StringUtils.isEmpty(commonConfigBean.data.text.zhiboRefresh)) {
                    // Any parsed value below 3, such as 1, becomes 3; a value of 5 makes the chat
                    // event fire on every 5th tick.
                    refreshInterval = NumberUtils.parseInt(commonConfigBean.data.text.zhiboRefresh);
                    if (refreshInterval < 3) {
                        refreshInterval = 3;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Runs on each tick after the fixed schedules and tests every registered listener against the
     * current tickCount.
     */
    private void notifyTemplateListeners() {
        if (listeners != null) {
            Set<String> keys = listeners.keySet();
            for (String key : keys) {
                TemplateListenerBean templateListenerBean = listeners.get(key);
                // Tick period is interval divided by 1000, at least 1; for example, 3000 ms fires on
                // every 3rd tick.
                if (templateListenerBean != null && (tickCount % Math.max(1, templateListenerBean.interval / 1000) == 0) && templateListenerBean.listener != null) {
                    templateListenerBean.listener.onTemplateRefresh();
                }
            }
        }
    }

}
