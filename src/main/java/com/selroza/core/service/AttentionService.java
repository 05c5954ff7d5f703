package com.selroza.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.listener.OnCommentPublishListener;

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
        String params = "themeId=" + encode(topicId) + "&sourceId=" + encode(commentKey) + "&content=" + encode(content)
                + (topicKey == null ? "" : "&topicKey=" + encode(topicKey));
        new Request(context, showProgress, "community/addTopic.html", params) {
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
        new Request(context, false, "community/getTopicKey.html", "topicId=" + encode(topicId)) {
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

    /** A GET request to the app's server. */
    private static class Request extends ApiRequest<TextBean> {
        private final String path;
        private final String params;

        Request(Context context, boolean showProgress, String path, String params) {
            super(context, showProgress, false);
            this.path = path;
            this.params = params;
        }

        @Override
        public Class<TextBean> getParserClass() {
            return TextBean.class;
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
