/*
 * Exposes JavascriptInterface methods that page script calls with strings; most parse that JSON
 * with fastjson into a bean and either act themselves (share, login) or forward the bean to one
 * OnJsCallListener. Native code answers the page by loading javascript: URLs on the owning
 * CustomWebView, always posted with runOnUiThread after AppContextUtils.isContextValid accepts the
 * context, which is then cast to Activity. Most answers go through buildJSCallBackString, which
 * calls a page-side callbacks table keyed by an ID the page supplied. JSCreateTopic stores one
 * such ID that addTopicCallBack later uses, so those two must be called in that order.
 */
package com.jd.jr.stock.frame.widget.webview.inter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.bean.JsBottomToolBarBean;
import com.jd.jr.stock.frame.bean.JsCallWebBtn;
import com.jd.jr.stock.frame.bean.JsPostsNotificationBean;
import com.jd.jr.stock.frame.bean.JsReplyCommentBean;
import com.jd.jr.stock.frame.bean.JsSetJSCallbacksBean;
import com.jd.jr.stock.frame.bean.JsSetReportBean;
import com.jd.jr.stock.frame.bean.JsTuneUpCommentBean;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.webview.CustomWebView;
import com.jd.jr.stock.frame.widget.webview.bean.JsLoginBean;
import com.jd.jr.stock.frame.widget.webview.bean.JsNewsTopicBean;
import com.jd.jr.stock.frame.widget.webview.bean.JsShareBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：Native与JS交互辅助类
 * 供Web访问的方法需添加@JavascriptInterface注解
 */
public class InJavaScriptBridge {
    //上下文
    private Context mContext;
    //调用该类的CustomWebView对象
    private CustomWebView mWebView;
    //添加话题时，Native回调JS函数的函数名称
    private String onAddTopicCallBack;

    /**
     * JSSetBottomToolBar, JSReplyComment, JSSetJSCallbacks, JSSetReport, JSTuneUpComment and
     * JSPostsNotification call it without checking, so it must be set before the page can reach
     * them.
     */
    private OnJsCallListener listener;

    /**
     * Stores only the context and view; the listener is attached separately through
     * setOnJsCallListener.
     */
    public InJavaScriptBridge(Context context, CustomWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * 分享方法
     *
     * @param shareJson 分享的参数
     */
    @JavascriptInterface
    public void JSShareViewWithDic(String shareJson) {
        try {
            JsShareBean jsShareBean = JSON.parseObject(shareJson, JsShareBean.class);
            // Sharing needs a non-empty link; a null bean or empty link returns without sharing,
            // and any parse or share exception is swallowed.
            if (jsShareBean == null || TextUtils.isEmpty(jsShareBean.link)) {
                return;
            }
            // Title, desc, imgUrl and link map to the share_* keys passed to ShareManager; null
            // title, desc or image values are put as they are.
            HashMap<String, String> shareData = new HashMap<>(16);
            shareData.put("share_title", jsShareBean.title);
            shareData.put("share_content", jsShareBean.desc);
            shareData.put("share_image_uri", jsShareBean.imgUrl);
            shareData.put("share_url", jsShareBean.link);

            ShareManager.share(mContext, shareData);
        } catch (Exception ignored) {
        }
    }

    /**
     * js设置原生导航栏右按钮，非commentBottom类型的按钮最多保留2个
     *
     * @param navRightBtnsJson 导航栏按钮列表JSON
     */
    @JavascriptInterface
    public void JSSetNavRightBtn(String navRightBtnsJson) {
        List<JsCallWebBtn> list = null;
        // A parse failure leaves list null, and then the listener is not called at all.
        try {
            list = JSON.parseArray(navRightBtnsJson, JsCallWebBtn.class);
        } catch (Exception ignored) {}
        if (listener != null && list != null) {
            Iterator<JsCallWebBtn> iterator = list.iterator();
            // Counts only buttons whose type is not commentBottom and removes each one past the
            // second, in list order; e.g. types share, more, commentBottom, share keep the first
            // three and drop the last, and commentBottom entries are never removed.
            int shareCount = 0;
            while (iterator.hasNext()) {
                String type = iterator.next().type;
                if (!"commentBottom".equals(type)) {
                    shareCount++;
                    if (shareCount > 2) {
                        iterator.remove();
                    }
                }
            }

            listener.jsSetNavRightBtn(list);
        }
    }

    /**
     * 登陆方法
     *
     */
    @JavascriptInterface
    public void JRLoginView(String jsonBean) {
        try {
            final JsLoginBean bean = JSON.parseObject(jsonBean, JsLoginBean.class);
            // Three outcomes: already logged in sends the pin to the page callback; not logged in
            // with autoLogin empty or "1" starts login; any other autoLogin value answers with the
            // string false without logging in.
            if (LoginUtils.isLoggedIn()) {
                final String pin = LoginUtils.getPin2();
                if (AppContextUtils.isContextValid(mContext, true)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Builds a script such as javascript:callbacks["id"]("pin") for the
                            // page's callbacks table.
                            mWebView.loadUrl(buildJSCallBackString(bean.callbackId, pin));
                        }
                    });
                }
            } else {
                //判断是否自动跳转登陆页面
                if (StringUtils.isEmpty(bean.autoLogin) || "1".equals(bean.autoLogin)) {
                    LoginHelper.login(mContext, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // Login state is checked again on success; if the user still is not
                            // logged in, the listener reloads the page instead of answering the
                            // callback.
                            if (LoginUtils.isLoggedIn()) {
                                final String pin = LoginUtils.getPin2();
                                if (AppContextUtils.isContextValid(mContext, true)) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl(buildJSCallBackString(bean.callbackId, pin));
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    listener.reloadWebView();
                                }
                            }
                        }

                        // On login failure the page callback is never answered.
                        @Override
                        public void onLoginFail(String failMsg) {
                        }
                    });
                } else {
                    if (AppContextUtils.isContextValid(mContext, true)) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The literal false is encoded as a quoted string, so the page
                                // receives "false" and not a boolean.
                                mWebView.loadUrl(buildJSCallBackString(bean.callbackId, "false"));
                            }
                        });
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Not a JavascriptInterface method; native code calls it to send a captured file to the page
     * function funcName, where type video or picture selects a fixed file under
     * FileUtils2.getBasePath() and any other type leaves the path empty.
     */
    public void takeIDCardSuccessCallBack(final String funcName, final String type) {
        String picUrl = "";
        if ("video".equals(type)) {
            picUrl = FileUtils2.getBasePath() + "video/video_check.mp4";
        } else if ("picture".equals(type)) {
            picUrl = FileUtils2.getBasePath() + "ic_card_front.jpg";
        }
        final String finalPicUrl = picUrl;
        if (AppContextUtils.isContextValid(mContext, true)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The file is opened and read on the UI thread inside the posted Runnable.
                    File file = new File(finalPicUrl);
                    //判断文件是否存在，用来判断是否写入文件成功。
                    if (file.exists()) {
						FileInputStream inputStream = null;
						try {
							inputStream = new FileInputStream(file);
                            long fileLen = inputStream.available();
							// Only files larger than 5 * 1024 = 5120 bytes are sent; smaller ones
							// are closed and the page gets no call. A 6000-byte file, for example,
							// is read whole, Base64-encoded without line breaks and passed as
							// funcName('1','6000','<data>').
							if (fileLen > 5 * 1024) {
                                byte[] buffer = new byte[(int) file.length()];
								inputStream.read(buffer);
								inputStream.close();
								String content = Base64.encodeToString(buffer, Base64.NO_WRAP);

								mWebView.loadUrl("javascript:" + funcName + "('1'," +
										"'" + fileLen + "'," +
										"'" + content + "')");
							}else{
								inputStream.close();
							}
					    } catch (Exception e) {
						    e.printStackTrace();
					    } finally {
						    // The stream may already be closed in the try block; closing again is
						    // wrapped so any error there is ignored.
						    if (inputStream != null) {
							    try {
								    inputStream.close();
							    } catch (Exception ignored) {
							    }
						    }
					    }
                    } else {
                        //文件本地保存失败，弹出Toast提示
                        ToastUtils2.showToast(mContext, "文件本地保存失败，请确认储存空间充足并授予文件读取权限。");
                    }
                }
            });
        }
    }

    /**
     * Native跳转方法
     *
     * @param jsonTarturl 跳转目标路径
     */
    @JavascriptInterface
    public void JSCallUpNatureViewWithDic(String jsonTarturl) {
        // Passes the raw string through unparsed; nothing happens without a listener.
        if (this.listener != null) {
            listener.jsCallNative(jsonTarturl);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void JSsetTitle(String title) {
        // Empty titles are dropped before reaching the listener.
        if (!StringUtils.isEmpty(title) && this.listener != null) {
            this.listener.jsSetTitleName(title);
        }
    }

    /**
     * 设置导航栏颜色，注意该方法名为小写
     *
     * @param color 颜色字符串
     */
    @JavascriptInterface
    public void setnavbarcolor(String color) {
        // The color string is forwarded as given, with no emptiness check.
        if (this.listener != null) {
            this.listener.jsSetTitleColor(color);
        }
    }

    /**
     * 关闭当前WebView
     */
    @JavascriptInterface
    public void JSCloseWebView(String hasNologin) {
        // The argument is not used; the listener alone decides how to close.
        if (listener != null) {
            this.listener.jsCloseWebView();
        }
    }

    /**
     * 转跳到创建话题的Activity
     */
    @JavascriptInterface
    public void JSCreateTopic(String path) {
        try {
            JsNewsTopicBean bean = JSON.parseObject(path, JsNewsTopicBean.class);
            // Stored before login so addTopicCallBack can answer this ID later; each later
            // JSCreateTopic call overwrites it.
            onAddTopicCallBack = bean.callbackId;
            LoginHelper.login(mContext, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Navigation happens only when the context is an Activity, passing 9049 as the
                    // request code.
                    if (mContext instanceof Activity) {
                        //发布话题
                        Router.getInstance()
                                .build(RouterPaths.create( "publish_topic"))
                                .navigation((Activity) mContext, 9049);
                    }
                }

                @Override
                public void onLoginFail(String failMsg) {
                }
            });
        } catch (Exception e) {
            // Exceptions are printed only in debug builds and otherwise dropped.
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JS来调用修改底部工具栏
     *
     * @param json 底部工具栏
     */
    @JavascriptInterface
    public void JSSetBottomToolBar(String json) {
        JsBottomToolBarBean bottomToolBarBean = null;
        try {
            bottomToolBarBean = JSON.parseObject(json, JsBottomToolBarBean.class);
        } catch (Exception ignored) {
        }
        // The listener is called even when parsing failed, with a null bean, so implementations
        // must accept null; the bean-forwarding methods below behave the same way.
        listener.JsSetBottomToolBar(bottomToolBarBean);
    }

    /**
     * JS来调用回复评论功能
     *
     * @param json 评论
     */
    @JavascriptInterface
    public void JSReplyComment(String json) {
        JsReplyCommentBean replyCommentBean = null;
        try {
            replyCommentBean = JSON.parseObject(json, JsReplyCommentBean.class);
        } catch (Exception ignored) {
        }
        listener.JsReplyComment(replyCommentBean);
    }

    /**
     * JS来设置回调
     *
     * @param json JsSetJSCallbacksBean
     */
    @JavascriptInterface
    public void JSSetJSCallbacks(String json) {
        JsSetJSCallbacksBean setJSCallbacksBean = null;
        try {
            setJSCallbacksBean = JSON.parseObject(json, JsSetJSCallbacksBean.class);
        } catch (Exception ignored) {
        }
        listener.JsSetJSCallbacks(setJSCallbacksBean);
    }

    @JavascriptInterface
    public void JSSetReport(String json) {
        JsSetReportBean bean = null;
        try {
            bean = JSON.parseObject(json, JsSetReportBean.class);
        } catch (Exception ignored) {
        }
        listener.JsSetReport(bean);
    }

    /**
     * JS来调用调高评论功能
     *
     * @param json TuneUpCommentBean
     */
    @JavascriptInterface
    public void JSTuneUpComment(String json) {
        JsTuneUpCommentBean tuneUpCommentBean = null;
        try {
            tuneUpCommentBean = JSON.parseObject(json, JsTuneUpCommentBean.class);
        } catch (Exception ignored) {
        }
        listener.JsTuneUpComment(tuneUpCommentBean);
    }

    /**
     * JS来调用H5通知
     * @param json
     */
    @JavascriptInterface
    public void JSPostsNotification(String json) {
        JsPostsNotificationBean bean = null;
        try {
            bean = JSON.parseObject(json, JsPostsNotificationBean.class);
        } catch (Exception ignored) {
        }
        listener.JsPostsNotification(bean);
    }

    /**
     * 执行本地js方法
     *
     * @param callBackId JsCallback回调方法的name,该name由JS指定
     * @param mparams    回调时传递过去的参数
     */
    public void execCallBackById(final String callBackId, final String mparams) {
        // An empty ID returns early; params is not checked, and a null one is sent as the string
        // null.
        if (TextUtils.isEmpty(callBackId)) {
            return;
        }
        if (AppContextUtils.isContextValid(mContext, true)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(buildJSCallBackString(callBackId, mparams));
                }
            });
        }
    }

    private String buildJSCallBackString(String callBackId, String params) {
        // Both values are JSON-encoded, so quotes and backslashes are escaped; e.g. ID cb1 and
        // params {"a":1} give javascript:callbacks["cb1"]("{\"a\":1}"), handing the page the
        // params as a string it must parse itself.
        return "javascript:callbacks[" + toJsString(callBackId) + "](" + toJsString(params) + ")";
    }

    private static String toJsString(String value) {
        // String.valueOf turns null into the text null before encoding, so the result is always a
        // quoted JavaScript string literal.
        return JSON.toJSONString(String.valueOf(value));
    }

    /**
     * 添加话题——回调为JS
     */
    public void addTopicCallBack(final String content) {
        // Returns early unless JSCreateTopic has stored a callback ID; the ID is kept after use,
        // so repeated calls answer the same page callback.
        if (TextUtils.isEmpty(onAddTopicCallBack)) {
            return;
        }
        if (AppContextUtils.isContextValid(mContext, true)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onAddTopicCallBack is read when the Runnable runs, not when it is posted.
                    mWebView.loadUrl(buildJSCallBackString(onAddTopicCallBack, content));
                }
            });
        }


    }

    public void execCallBack(final String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        if (AppContextUtils.isContextValid(mContext, true)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike execCallBackById, the script is loaded exactly as given after the
                    // javascript: prefix with no encoding, so the caller must supply complete,
                    // escaped script.
                    mWebView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    public void setOnJsCallListener(OnJsCallListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the hosting screen; each bridge method maps to one call, and the bean methods
     * may receive null when the page sent JSON that failed to parse.
     */
    public interface OnJsCallListener {
        void jsCallNative(String jsonTarturl);
        void jsSetTitleName(String title);
        void jsSetTitleColor(String color);
        void jsCloseWebView();
        void jsSetNavRightBtn(List<JsCallWebBtn> list);
        void reloadWebView();
        void JsReplyComment(JsReplyCommentBean bean);
        void JsSetBottomToolBar(JsBottomToolBarBean bean);
        void JsSetJSCallbacks(JsSetJSCallbacksBean bean);
        /**
         * js调用上报
         * @param name 事件名
         * @param map 上报参数
         */
        void jsReport(String name, String map);

        void JsSetReport(JsSetReportBean bean);
        void JsTuneUpComment(JsTuneUpCommentBean bean);
        void JsPostsNotification(JsPostsNotificationBean bean);
    }
}
