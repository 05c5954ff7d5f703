package com.selroza.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.listener.OnCommentPublishListener;
import com.selroza.frame.http.HttpCallback;
import com.selroza.stock.personal.ui.activity.PersonalHomeActivity;

/**
 * The services the com.selroza modules share: comments under a topic (publish, the topic's key),
 * and the screens of other modules they open (started by class name, so no module depends on another).
 */
public class AttentionService {

    private static volatile AttentionService instance;

    public static AttentionService getInstance() {
        if (instance == null) {
            synchronized (AttentionService.class) {
                if (instance == null) {
                    instance = new AttentionService();
                }
            }
        }
        return instance;
    }

    /** Publishes a comment under a topic; a refusal reaches the listener with the server's code (403: the user is banned). */
    public void publishComment(Context context, boolean showProgress, String content, String topicId, String commentKey,
                               String topicKey, final OnCommentPublishListener listener) {
        // A map, not a "name=value&..." text, so an "&" in the comment stays in it.
        Map<String, String> params = new HashMap<>();
        params.put("themeId", encode(topicId));
        params.put("sourceId", encode(commentKey));
        params.put("content", encode(content));
        if (topicKey != null) {
            params.put("topicKey", encode(topicKey));
        }
        new Request<TextBean>(context, showProgress, "community/addTopic.html", params) {
            @Override
            protected void onExecSuccess(TextBean bean) {
                listener.onSuccess();
                listener.onFinish();
            }

            @Override
            protected void onExecFault(String code, String errorMessage) {
                listener.onFailed(code, errorMessage);
                listener.onFinish();
            }
        }.exec();
    }

    /** Asks the key of a topic (an article's comments are published with it). */
    public void requestTopicKey(Context context, String topicId, final StockWapActivity.LoadCallback callback) {
        new Request<TextBean>(context, false, "community/getTopicKey.html", "topicId=" + encode(topicId)) {
            @Override
            protected void onExecSuccess(TextBean bean) {
                callback.onResult(bean.data);
                callback.onFinished();
            }

            @Override
            protected void onExecFault(String code, String errorMessage) {
                callback.onFinished();
            }
        }.exec();
    }

    /** The appeal form of the feedback page. */
    public void openAppeal(Context context) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.news.ui.activity.SuggestionActivity");
        intent.putExtra("bussType", "14010");
        start(context, intent, 0);
    }

    public void jumpToExpertDetail(Context context, int requestCode, String expertId, int tabPosition) {
        NiuDetailLauncher.launch(context, expertId, tabPosition);
    }

    /** The securities login with the broker and page the bundle names. */
    public void jumpToLogin(Context context, Bundle bundle) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.trade.hs.login.SecuritiesLoginActivity");
        intent.putExtras(bundle);
        start(context, intent, 0);
    }

    /** The user's message center (after the user signs in). */
    public void openMessageCenter(Context context) {
        Navigator.getInstance().openMsgListAfterLogin(context);
    }

    /** Opens the screen of a route type (IntentFactory's tables) on the given tab; a type without a screen opens nothing. */
    public void open(Context context, int requestCode, String type, int tab) {
        Intent intent = IntentFactory.create(context, type, String.valueOf(tab), "");
        if (intent != null) {
            start(context, intent, requestCode);
        }
    }

    public void openPage(Context context, int requestCode, String type, int tab) {
        open(context, requestCode, type, tab);
    }

    public void navigate(Context context, int requestCode, String type, int tab) {
        open(context, requestCode, type, tab);
    }

    /** Back to the main screen (the screens above it close), telling it why by the request code (9010: after a securities login). */
    public void navigate(Context context, int requestCode) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("newIntentType", requestCode);
        start(context, intent, 0);
    }

    /** Leaves a page of the signed-in user (push settings, after a logout) for the main screen's me tab. */
    public void openAttention(Context context, int subId) {
        Navigator.getInstance().openMeTab(context, subId);
    }

    /** The same for the settings pages that an app event ends (strategy and sign-in push settings). */
    public void refreshAttention(Context context, int subId) {
        openAttention(context, subId);
    }

    /** The user's personal home page; its result comes back under the request code. */
    public void openUserCenter(Context context, int requestCode) {
        PersonalHomeActivity.start(context, requestCode);
    }

    /** Adds a stock to a group of the user's watchlist ("" the group of all stocks). */
    public void addAttention(Context context, String groupId, String code, HttpCallback<OptionGroupReturnBean> callback) {
        changeWatchlist(context, "group/relation/addCodes", groupId, code, callback);
    }

    /** Takes a stock off the watchlist; from "" it goes from every group. */
    public void removeAttention(Context context, String groupId, String code, HttpCallback<OptionGroupReturnBean> callback) {
        changeWatchlist(context, "group/relation/deleteCodes", groupId, code, callback);
    }

    public void cancelAttention(Context context, String groupId, String code, HttpCallback<OptionGroupReturnBean> callback) {
        removeAttention(context, groupId, code, callback);
    }

    /** Takes stocks off the watchlist (their codes joined by ","). */
    public void deleteStocks(Context context, String groupId, String codes, HttpCallback<OptionGroupReturnBean> callback) {
        removeAttention(context, groupId, codes, callback);
    }

    private void changeWatchlist(Context context, String path, String groupId, String codes, final HttpCallback<OptionGroupReturnBean> callback) {
        new Request<OptionGroupReturnBean>(context, false, path, "groupId=" + encode(groupId) + "&uniqueCodes=" + encode(codes), OptionGroupReturnBean.class) {
            @Override
            protected void onExecSuccess(OptionGroupReturnBean bean) {
                callback.requestSuccess(bean);
            }

            @Override
            protected void onExecFault(String code, String errorMessage) {
                callback.requestFailed(code, errorMessage);
            }
        }.exec();
    }

    /** The user's unread messages as the app's SessionManager last loaded them (0 before it has). */
    public int getUnreadCount() {
        try {
            Object counter = Class.forName("com.selroza.stock.utils.SessionManager").getMethod("getInstance").invoke(null);
            return (Integer) counter.getClass().getMethod("getMyCount").invoke(counter);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The position changes (调仓) of an expert's portfolio package. */
    public void openTransferPositions(Context context, String expertId) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.find.ui.activity.ConvertHistoryActivity");
        intent.putExtra("expertId", expertId);
        start(context, intent, 0);
    }

    /** An expert's VIP room: the room and its package travel as the skip parameter ("p" and "c"). */
    public void openVipRoom(Context context, String packageId, String roomId) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.vip.ui.activity.VipRoomDetailActivity");
        intent.putExtra("key_skip_param", RouterBuilder.getInstance().setType("vip_buy").setParam(roomId).setChannel(packageId).toJson());
        start(context, intent, 0);
    }

    /** The stock search that adds to the watchlist; the type says what a pick does there ("5" picks stocks for the caller). */
    public void openSearch(Context context, int requestCode, String type) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.selfselect.ui.activity.SelfSearchActivity");
        intent.putExtra("skip_type", type);
        start(context, intent, requestCode);
    }

    /** The page that puts a stock into the user's watchlist groups ("调整分组"). */
    public void adjustGroup(Context context, String stockUnicode) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.selfselect.ui.activity.SelectGroupActivity");
        intent.putExtra("stockUnicode", stockUnicode);
        start(context, intent, 0);
    }

    /** The US list behind a ranking card's "more": its title and type, as that list page reads them. */
    public void openUsRankList(Context context, int rankType, String title) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.market.ui.activity.USMarketChangeTopListActivity");
        intent.putExtra("title_name", title);
        intent.putExtra("stock_type", rankType);
        start(context, intent, 0);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The request's parameters travel as "name=value&..." (the request encodes them). */
    private static String encode(String value) {
        return value == null ? "" : value;
    }

    /** The common envelope with a text as its data. */
    public static class TextBean extends BaseBean {
        public String data;
    }

    /** A GET request to the app's server, its answer parsed to the bean class (TextBean if none is given). */
    public static class Request<T> extends ApiRequest<T> {
        private final String path;
        private final Object params;
        private final Class<T> parserClass;

        Request(Context context, boolean showProgress, String path, Object params) {
            this(context, showProgress, path, params, (Class<T>) TextBean.class);
        }

        public Request(Context context, boolean showProgress, String path, Object params, Class<T> parserClass) {
            super(context, showProgress, false);
            this.path = path;
            this.params = params;
            this.parserClass = parserClass;
        }

        @Override
        public Class<T> getParserClass() {
            return parserClass;
        }

        @Override
        public Object getRequest() {
            return params;
        }

        @Override
        public String getServerUrl() {
            return path;
        }

        @Override
        public String getRequestType() {
            return "get";
        }

        @Override
        public boolean isForceHttps() {
            return false;
        }
    }
}
