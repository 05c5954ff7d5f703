/*
 * Runs the app's one-time start-up: a static block fixes build-wide flags, and a lazily created
 * singleton's init performs an ordered sequence of library and service set-up on the given
 * context. init first loads security and crypto state, registers the network listener and asks for
 * two remote configs whose listeners apply the security-channel, certificate, login-cache and
 * URL-whitelist settings. It then sets up images, DNS, error handling, route handlers, the
 * debug-only scheme check, logging and ARouter. Finally it branches on AppConfig2.sdkBuild: the
 * SDK build only installs SDK statistics and share handlers, while the app build also defers
 * browser-core set-up, tracks version changes for DAU reports and upgrade clean-up, and starts
 * crash reporting, MobSDK and the device fingerprint.
 */
package com.selroza.stock.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jd.jr.stock.common.app.AppConfig;
import com.jd.jr.stock.core.dispatch.AccountDispatcher;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.app.AppScheme;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.device.DnsHelper;
import com.jd.jr.stock.frame.extra.ExtraInitializer;
import com.jd.jr.stock.frame.login.device.DeviceFingerprint;
import com.jd.jr.stock.frame.network.NetStatusManager;
import com.jd.jr.stock.frame.network.security.CryptoClient;
import com.jd.jr.stock.frame.network.security.SecurityChannelConfig;
import com.jd.jr.stock.frame.prefs.AppPrefs;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.AppInfoUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.JsBridgeWhitelist;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.trade.TradeWebCallAdapter;
import com.jd.jr.stock.trade.navigation.TradeNavigator;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jrapp.security.JDJRSecurity;
import com.selroza.frame.utils.DesUtils;
import com.selroza.stock.navigation.MarketRouteHandler;
import com.selroza.stock.navigation.OpenAccountHandler;
import com.selroza.stock.navigation.StockRouteHandler;
import com.selroza.stock.push.PushUtils;
import com.selroza.stock.share.ShareHandler;
import com.selroza.stock.statistics.StatisticsHandlerAdapter;
import com.selroza.stock.utils.ServerErrorHandler;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AppInitializer {
    /**
     * Log tag for the browser-core messages in initX5Browser.
     */
    private static String TAG = "Application";
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile AppInitializer instance;

    private int initCount = 0;


    static {

        // Hard-coded version values written into the shared AppConfig2 before any instance exists,
        // so every reader sees them from class load on.
        AppConfig2.versionName = "3.0.0";
        AppConfig2.versionCode = 44;

        // 是否开启debug模式
        AppConfig2.debug = false;
        // 日志是否写到文件
        AppConfig2.logToFile = false;
        // 是否开启额外初始化
        AppConfig2.enableExtraInit = false;
        // Enables the network check flag that other code reads from AppConfig2.
        AppConfig2.enableNetworkCheck = true;
        // 统计debug模式
        AppConfig2.statisticsDebug = true;


        // The H5 host goes through AppConstants.onServer before it is stored, rather than being
        // used as the literal string.
        AppConfig.COMPANY_JD_H5_HOST = AppConstants.onServer("https://gpm.example/");

    }


    /**
     * Lazily creates the single instance; the outer null check skips locking once it exists, and
     * the inner one stops two threads that both passed the outer check from creating two
     * instances.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null)
                    instance = new AppInitializer();
            }
        }
        return instance;
    }

    /**
     * APP初始化
     *
     * @param context
     */
    public void init(final Context context) {


        // 加载安全信息
        JDJRSecurity.getInstance(context).getSecurityInfo();

        // 加密加载
        CryptoClient.getInstance().init(context);

        // 注册网络监听
        NetStatusManager.getInstance().register();

        // The listener reports true only when configBean, its data and data.text are all present;
        // in every other case no setting is changed.
        ConfigManager.getInstance().requestConfig(context, "baseInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                // 返回结果
                boolean success = false;
                if (configBean != null) {
                    if (configBean.data != null) {
                        if (configBean.data.text != null) {
                            // A flag counts as on only when it equals 1, so 0, 2 or any other
                            // value turns the security channel or certificate check off.
                            SecurityChannelConfig.setSecurityChannelEnabled(context, configBean.data.text.useSecurityChannel == 1);
                            SecurityChannelConfig.setCertificateEnabled(context, configBean.data.text.useHttpsVerify == 1);
                            // The server's login cache time is kept as the auth host interval.
                            AppPrefs.saveAuthHostInterval(configBean.data.text.userLoginCacheTime);
                            success = true;
                        }
                    }
                }
                return success;
            }
        });

        //配置app原生跳转白名单
        ConfigManager.getInstance().requestConfig(context, "urlWhiteList", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean data) {
                boolean success = false;
                if (data != null) {
                    if (data.data != null) {
                        if (data.data.text != null) {
                            // The whitelist host is replaced with whatever the server sends, and
                            // only when data.text is present.
                            JsBridgeWhitelist.getInstance().setHost(data.data.text.host);
                            success = true;
                        }
                    }
                }
                return success;
            }

        });

        // 图片加载
        ImageHelper.initImageLoader(context);

        // DnsHelper needs init with a context before preloadDomains, hence this order.
        DnsHelper.getInstance().init(context);

        DnsHelper.getInstance().preloadDomains();

        // 配置全局的错误处理类
        ServerErrorHandler.getInstance().registerHttpListener();

        // Route handlers are registered before ARouter.init and before any page can navigate.
        registerHandlers();

        // 检查APP的scheme是否合法
        checkAppSchemes();

        // 命令行log设置
        LogUtils2.init(AppConfig2.debug, AppConfig2.logToFile);

        // 初始化ARouter
        if (AppConfig2.debug) {
            // Log and debug mode are switched on before ARouter.init so that init runs with them
            // active.
            ARouter.openLog();
            ARouter.openDebug();
        }
        // ARouter needs the Application object, so the application context is cast; a context
        // whose application context is not an Application would throw ClassCastException here.
        ARouter.init((Application) context.getApplicationContext());

        // The SDK build swaps in the SDK's own statistics and share handlers and skips the browser
        // core, version tracking, crash reporting, MobSDK and fingerprint steps of the other
        // branch.
        if (AppConfig2.sdkBuild) {
            DesUtils.get_DES_KEY();
            DesUtils.get_MTA_APP_KEY();
            DesUtils.get_BUGLY_APP_ID();
            DesUtils.get_HASH_KEY();
            DesUtils.get_MI_PUSH_APP_ID();
            DesUtils.get_MI_PUSH_APP_KEY();
            DesUtils.get_MEIZU_PUSH_APP_ID();
            DesUtils.get_MEIZU_PUSH_APP_KEY();
            DesUtils.get_SERT_DATA();
            StatisticsBuilder.setHandler(new com.selroza.stock.sdk.handler.StatisticsHandler());
            StatisticsBuilder.init(context, AppConfig2.statisticsDebug);
            ShareManager.setShareHandler(new com.selroza.stock.sdk.handler.ShareHandler());

        } else {

            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // with one, such as the main thread in onCreate; posting delays the browser-core
            // set-up until the current message, such as onCreate, has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initX5Browser();
                }

            });

            try {
                DesUtils.get_SERT_DATA();
            } catch (UnsatisfiedLinkError e) { // the native StockConfig library is absent: the start goes on
            }
            // 配置统计
            StatisticsBuilder.setHandler(new StatisticsHandlerAdapter());
            StatisticsBuilder.init(context, AppConfig2.statisticsDebug);


            ShareManager.setShareHandler(new ShareHandler());

            // 版本埋点
            if (!DeviceInfo2.getInstance(context).getVersionName().equals(AppPrefs.getAppVersion(context))) {
                if (AppPrefs.getAppVersion(context).length() == 0) {
                    StatisticsBuilder.create().reportDAU("", "", "2", "1", "");
                } else {
                    StatisticsBuilder.create().reportDAU("", "", "1", "1", "");
                }
                // Storing the new name makes later starts take the "0" path; the patch version is
                // reset to 0 for the new build.
                AppPrefs.saveAppVersion(context, DeviceInfo2.getInstance(context).getVersionName());
                AppPrefs.savePatchVersion(context, 0);

                // 升级时预处理
                int oldAppVersionCode = AppPrefs.getAppVersionCode(context);
                // Upgrade steps key on the previously stored version code: for example 29 clears
                // user info, refreshes quotes, logs out and, if a pin exists, uploads the push
                // token, while 35 only uploads the token when a pin exists and 43 or above does
                // neither.
                if (oldAppVersionCode < 30) {
                    UserPrefs.clearUserInfo(context);
                    QuoteDispatcher.getInstance().dispatchRefresh(context);
                    LoginUtils.getWJLoginHelper().exitLogin(null);
                }
                // 升级时上传push
                if (oldAppVersionCode < 43 && LoginUtils.hasPin())
                    PushUtils.getInstance().uploadToken();

                // The current code is saved as a string only after both thresholds were tested
                // against the old value, so the checks see the code from before the upgrade.
                AppPrefs.saveAppVersionCode(context, "" + DeviceInfo2.getInstance(context).getVersionCode());
            } else {
                StatisticsBuilder.create().reportDAU("", "", "0", "1", "");
            }

            // The static block sets enableExtraInit to false, so this step runs only when that
            // flag is changed.
            if (AppConfig2.enableExtraInit) {
                ExtraInitializer.getInstance().init(context);
            }


            // 初始化bugly
            try {
                // As with the certificate data above, a missing native library raises
                // UnsatisfiedLinkError, which is swallowed so the start goes on.
                DesUtils.get_BUGLY_APP_ID();
            } catch (UnsatisfiedLinkError e) {
            }
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance(context);
            // Both crash reporters start only outside debug mode and are tagged with the channel
            // and version name.
            if (!AppConfig2.debug)
                AppInfoUtils.getInstance(context).initBugly(deviceInfo.getChannel(), deviceInfo.getVersionName());

            // 初始化JDCrashReport
            if (!AppConfig2.debug)
                AppInfoUtils.getInstance(context).initJDCrashReport(deviceInfo.getChannel(), deviceInfo.getVersionName());

            // 初始化分享
            MobSDK.init(context);
            // The device fingerprint set-up is the last step of the app-build branch.
            DeviceFingerprint.initSecurity(context);
        }
    }

    /**
     * 检查项目中定义的Scheme是否存在合法的类
     */
    private void checkAppSchemes() {
        // Runs only in debug mode: each String field of AppScheme must hold a class name that
        // Class.forName can load, and non-String fields are only logged and skipped.
        if (AppConfig2.debug) {
            try {
                AppScheme appScheme = new AppScheme();
                String beanClass;
                Field[] declaredFields = appScheme.getClass().getDeclaredFields();
                int fieldLength = declaredFields.length;
                int index = 0;
                for (int i = 0; i < fieldLength; i++) {
                    Field declaredField = declaredFields[i];
                    // setAccessible lets private or otherwise hidden fields be read through
                    // reflection.
                    declaredField.setAccessible(true);
                    if (declaredField.getType() == String.class) {
                        beanClass = (String) declaredField.get(appScheme);
                        Class.forName(beanClass);
                        // index counts only the fields that passed, so the number in the message
                        // skips non-String fields.
                        LogUtils2.debug("AppScheme_check", "第" + (++index) + "个类检查通过：" + declaredField.get(appScheme));
                    } else {
                        LogUtils2.logMessage("AppScheme_check", "请不要在AppScheme类中添加除String以外类型的属性，已忽略检查" + declaredField.getGenericType().toString() + "类型属性" + declaredField.getName());
                    }
                }
            } catch (IllegalAccessException e) {
                // Both checked failures become RuntimeExceptions thrown out of init, so the start
                // steps after checkAppSchemes do not run.
                throw new RuntimeException("AppScheme_check: AppScheme中有不可访问属性." + e.toString());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("AppScheme_check: AppScheme中引用了不存在的类." + e.toString());
            }
        }
    }

    /**
     * 通用跳转处理
     */
    private void registerHandlers() {
        // StockRouteHandler serves the Navigator, MarketRouteHandler the TradeDispatcher and
        // TradeNavigator the QuoteDispatcher; these three are set in both builds.
        Navigator.getInstance().setCallback(new StockRouteHandler());
        TradeDispatcher.getInstance().setListener(new MarketRouteHandler());
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());

        // The account handler and the trade web-call adapter are registered only outside the SDK
        // build.
        if (!AppConfig2.sdkBuild) {
            AccountDispatcher.getInstance().setListener(new OpenAccountHandler());
            // 交易消息回调接口
            StockWebDelegate.getInstance().setOnWebCallListener(AppContextUtils.getAppContext(), new TradeWebCallAdapter());
        }
    }

    /**
     * X5浏览器
     */
    private void initX5Browser() {
        // Sets up the browser core; the callbacks only log and query the installed core version.
        if (LogUtils2.enabled)
            LogUtils2.logMessage(TAG, ("---->X5浏览器"));
        HashMap<String, Object> map = new HashMap<String, Object>();
        // TBS settings are passed in before initX5Environment so that they apply to that
        // environment set-up.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(AppContextUtils.getAppContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                if (LogUtils2.enabled)
                    LogUtils2.logMessage(TAG, ("X5浏览器") + "成功" + isX5Core);
                QbSdk.getTbsVersion(AppContextUtils.getAppContext());
            }

            @Override
            public void onCoreInitFinished() {
                if (LogUtils2.enabled)
                    LogUtils2.logMessage(TAG, ("X5浏览器"));
                QbSdk.getTbsVersion(AppContextUtils.getAppContext());
            }
        });
    }
}
