/*
 * Hosts the SDK home page. It builds a custom title bar, and on creation it starts the advert
 * load, the long connection client, the theme and a weekly refresh of the download url. The
 * fragment is also the status callback of the long connection: requestAuthInfo stores the given
 * AuthCallback and runs a ConnectAddressRequest whose outcome is passed to that callback. Adverts
 * go from channel loading to the first advert of one channel, then to an image load and a popup
 * whose click opens the advert's jump target. On destroy it clears the cache entry keyed by the
 * activity's class name.
 */
package com.selroza.stock.sdk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.market.config.MarketConfig;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.AbstractBasePageFragment;
import com.jd.jr.stock.core.template.bean.ChannelItemBean;
import com.jd.jr.stock.core.template.callback.ChannelCallback;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ActivityLifecycleHelper;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.AdImagePopup;
import com.selroza.stock.R;
import com.selroza.stock.connect.ConnectAddressRequest;
import com.selroza.stock.longconn.api.bean.ConnectInfoBean;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.api.util.NetworkUtil;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.sdk.bean.DownUrlBean;
import com.selroza.stock.sdk.request.AdvertRequest;
import com.selroza.stock.sdk.request.DownUrlRequest;
import com.selroza.stock.utils.SwitchIpActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 首页
 */
public class StockMainFragment extends AbstractBasePageFragment implements EventDispatcher.StatusCallback {

    /**
     * The latest connect-address request, kept so that a later requestAuthInfo call can cancel it
     * while it is still running.
     */
    private ConnectAddressRequest connectTask = null;
    /**
     * The callback from the most recent requestAuthInfo call. Task handlers read this field when
     * they finish, not the callback that was current when they started.
     */
    private EventDispatcher.AuthCallback connectCallback;
    private TextView titleTv;

    /**
     * Inflates the title bar with no parent and installs it through setTitleContentView. The back
     * icon finishes the host activity, and the search and message icons each log their own click
     * id before making their route call.
     */
    @Override
    protected void alignStatusLayout() {
        View titleView = LayoutInflater.from(this.activity).inflate(R.layout.stock_main_title, null);
        titleView.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockMainFragment.this.activity.finish();
            }
        });
        titleTv = titleView.findViewById(R.id.title_tv);
        titleView.findViewById(R.id.search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBuilder.create().reportClick(StockMainFragment.this.activity, "jdstocksdk_20180222_2");
                RouteFacade.init(activity);
            }
        });
        titleView.findViewById(R.id.msg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBuilder.create().reportClick(StockMainFragment.this.activity, "jdstocksdk_20180222_3");
                RouteFacade.clearCache(activity);
            }

        });
        // The test entry is visible only in debug builds and opens SwitchIpActivity.
        TextView tv_test = titleView.findViewById(R.id.tv_test);
        tv_test.setVisibility(AppConfig2.isDebug ? View.VISIBLE : View.GONE);
        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SwitchIpActivity.class);
                activity.startActivity(intent);
            }
        });
        setTitleContentView(titleView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle helper is set up first, before the advert load and the connection client
        // that follow.
        ActivityLifecycleHelper.init(activity);
        loadAdvert();
        // Passes this fragment as the status callback, through which requestAuthInfo supplies
        // connection details. The client receives the application context rather than the
        // activity.
        LongConnClient.getInstance().init(activity.getApplicationContext(), AppConfig2.isDebug, this);
        ColorUtils2.applyTheme(activity);
        // Runs on every creation, but the check itself only sends a request when the url is
        // missing or stale.
        checkDownUrl(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = "SDK首页";
        // A page view is logged on every resume, not only on the first display, so returning to
        // the page counts again.
        StatisticsBuilder.create().reportPV(activity, pageName);
    }

    /**
     * Loads the channel configuration. If the channel keyed jr_homePage_3 has at least one advert,
     * the first one is shown; a failed load is ignored and no popup appears.
     */
    private void loadAdvert() {
        String adUrl = "jr_homePage_3";
        ChannelPageManager.getInstance().loadChannels(this.activity, true, new ChannelCallback() {
            @Override
            public void onSuccess() {
                // A missing channel, a null or empty advert list, or a null first item all end
                // here without a popup.
                if (ChannelPageManager.getInstance().getChannelItem(adUrl) != null) {
                    ChannelItemBean channelItem = ChannelPageManager.getInstance().getChannelItem(adUrl);
                    if (channelItem != null && channelItem.getAdverts() != null && channelItem.getAdverts().size() > 0) {
                        AdItemBean adItem = channelItem.getAdverts().get(0);
                        if (adItem != null) {
                            showAdPopup(adItem);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        }, null);
    }

    /**
     * The popup is built only once the image has finished loading. A failed or cancelled load does
     * nothing.
     */
    private void showAdPopup(AdItemBean adItem) {
        ImageHelper.loadImage(adItem.imageUrl, new ImageHelper.LoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The activity may have gone away while the image loaded, so its validity is
                // checked again before any view is created.
                if (AppContextUtils.isContextValid(activity, true)) {
                    final AdImagePopup popup = new AdImagePopup(StockMainFragment.this.activity, bitmap);
                    popup.setOnPopupListener(new AdImagePopup.OnPopupListener() {
                        @Override
                        public void onImageClick() {
                            if (adItem != null) {
                                // Logged out: keep the popup only when the ad needs a login
                                if (!LoginUtils.hasPin()) {
                                    String linkUrl = adItem.linkUrl;
                                    // Example: a logged-out user, with mustLogin and needRealSid
                                    // both false but a link containing mustLogin=1, keeps the
                                    // popup open. linkUrl must be non-null for this check.
                                    if (!StringUtils.isTrue(adItem.mustLogin) && !StringUtils.isTrue(adItem.needRealSid) && linkUrl.contains("mustLogin=1") == false) {
                                        popup.close();
                                    }
                                } else {
                                    popup.close();
                                }

                                // Runs after both login branches. jumpInfo is serialised to JSON
                                // for IntentFactory, and a null intent means there is no target to
                                // open.
                                Intent it = IntentFactory.createIntent(activity, new Gson().toJson(adItem.jumpInfo));
                                if (it != null) {
                                    activity.startActivity(it);
                                }
                            }
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    // Sends the advert id to the advert endpoint as soon as the popup is created,
                    // whether or not the user clicks.
                    new AdvertRequest(activity, adItem.id).exec();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Clears the cache entry keyed by the activity's simple class name before the base class tears
     * down. A null activity skips the clearing.
     */
    @Override
    public void onDestroy() {
        if (activity != null) {
            CacheManager.getInstance().clearKey(activity.getClass().getSimpleName());
        }
        super.onDestroy();
    }

    /**
     * Stores the callback before starting the lookup, so the new request's result, and any failure
     * from a cancelled one, reaches it.
     */
    @Override
    public void requestAuthInfo(EventDispatcher.AuthCallback callback) {
        connectCallback = callback;
        requestConnectInfo();
    }

    private void requestConnectInfo() {
        // Only an unfinished task is cancelled. A finished task is simply replaced, so at most one
        // lookup is in flight.
        if (null != connectTask && connectTask.getStatus() != AsyncTask.Status.FINISHED) {
            connectTask.execCancel(true);
        }

        connectTask = new ConnectAddressRequest(AppContextUtils.getAppContext()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleConnectInfo((ConnectInfoBean) result);
            }

            protected void handleConnectInfo(ConnectInfoBean connectAddressInfo) {
                // Without an application context the result cannot be saved, so the reply is
                // dropped and the callback is not told.
                if (AppContextUtils.getAppContext() == null) {
                    return;
                }
                // Success needs a non-null reply, a true success flag and non-null data. The info
                // is saved and MarketConfig.minK is set globally before the callback receives the
                // auth word, ip, port and type.
                if (connectAddressInfo != null && connectAddressInfo.success && connectAddressInfo.data != null) {
                    NetworkUtil.saveConnectInfo(
                            AppContextUtils.getAppContext(),
                            connectAddressInfo
                    );
                    ConnectInfoBean.Data data = connectAddressInfo.data;
                    String authWord = data.authWord;
                    String serverIp = data.serverIp;
                    String serverPort = data.serverPort;
                    String product = data.type;
                    MarketConfig.minK = data.minK;
                    if (null != connectCallback) {
                        connectCallback.onSuccess(authWord, serverIp, serverPort, product);
                    }
                } else {
                    // Any other reply becomes a failure carrying a fixed message.
                    if (null != connectCallback) {
                        connectCallback.onFailure("无数据");
                    }
                }
            }

            @Override
            protected void onExecFault(String resultMsg) {
                // Request faults pass their own message to the current callback, under the same
                // context guard.
                if (AppContextUtils.getAppContext() == null) {
                    return;
                }
                if (null != connectCallback) {
                    connectCallback.onFailure(resultMsg);
                }
            }

            @Override
            protected void onExecCancel() {
                // A cancelled task also reports a failure, to whichever callback the field holds
                // at that moment.
                if (AppContextUtils.getAppContext() == null) {
                    return;
                }
                if (null != connectCallback) {
                    connectCallback.onFailure("请求取消");
                }
            }
        };
        connectTask.exec();
    }


    /**
     * Static and given only a context, so the anonymous request keeps no reference to the
     * fragment. A week is 7 × 24 × 3600 × 1000 = 604,800,000 ms, compared against the time elapsed
     * since the stored timestamp.
     */
    private static void checkDownUrl(final Context context) {
        // Refresh the download url when missing or older than a week
        if (TextUtils.isEmpty(LoginUtils.getDownloadUrl(context))
            || System.currentTimeMillis() - LoginUtils.getStockTimeStamp(context) >= 7 * 24 * 3600 * 1000L) {
            // The timestamp is saved before the request is made. If the request fails, the next
            // attempt waits another week unless the stored url is still empty.
            LoginUtils.saveStockTimeStamp(context);
            new DownUrlRequest(context) {
                @Override
                protected void onExecSuccess(DownUrlBean obj) {
                    handleDownUrl(obj);
                }

                protected void handleDownUrl(DownUrlBean result) {
                    // Only the first url in the list is stored. A null reply or a null or empty
                    // list leaves the previous url in place.
                    if (result != null && result.data != null && result.data.size() > 0) {
                        LoginUtils.setDownloadUrl(context, result.data.get(0));
                    }
                }
            }.exec();
        }
    }
}
