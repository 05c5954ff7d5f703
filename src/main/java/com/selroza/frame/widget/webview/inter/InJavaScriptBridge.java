/*
 * Lets the pages in a CustomWebView call into the app, and sends results back into those pages.
 * Calls from JavaScript arrive on the @JavascriptInterface methods. Their JSON argument is parsed
 * with fastjson, and the call is either acted on here (share dialog, login, topic screen) or
 * passed to the registered OnJsCallListener. Replies go back by loading "javascript:" URLs into
 * mWebView, always posted through the Activity's runOnUiThread. Every method first asks PatchProxy
 * whether a patched body should run in its place, and runs its own body only when it should not.
 * JSCreateTopic stores a callback id in onAddTopicCallBack, and addTopicCallBack later reads that
 * id to answer the page.
 */
package com.selroza.frame.widget.webview.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.bean.JsCallReportBean;
import com.jd.jr.stock.frame.bean.JsCallWebBtn;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.widget.webview.CustomWebView;
import com.jd.jr.stock.frame.widget.webview.bean.JsCallUpBean;
import com.jd.jr.stock.frame.widget.webview.bean.JsLoginBean;
import com.jd.jr.stock.frame.widget.webview.bean.JsNewsTopicBean;
import com.jd.jr.stock.frame.widget.webview.bean.JsShareBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

/**
 * web端调用app的桥梁类
 */
public class InJavaScriptBridge {

    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class,
     * including those inside the anonymous Runnables and LoginCallbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cast to Activity for dialogs, runOnUiThread and startActivityForResult, so it must be an
     * Activity for those paths; ActivityUtils.isActivityValid checks it before each UI-thread
     * post.
     */
    private Context mContext;
    /**
     * Every reply to the page goes through loadUrl on this view.
     */
    private CustomWebView mWebView;
    /**
     * Each use checks for null, so until setOnJsCallListener is called, calls that need the host
     * are dropped silently.
     */
    private OnJsCallListener listener;
    /**
     * Only one slot: a second JSCreateTopic overwrites the id saved by the first, and
     * addTopicCallBack answers only the latest one.
     */
    private String onAddTopicCallBack;

    /**
     * The listener is not set here; the host sets it through setOnJsCallListener.
     */
    public InJavaScriptBridge(Context context, CustomWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * 将文本编码为JS字符串字面量
     */
    private static String jsString(String value) {
        // String.valueOf turns null into the text "null", so a null id becomes the JS literal
        // 'null' instead of throwing.
        String text = String.valueOf(value);
        // Capacity allows for the two quotes only; the builder grows as escapes add six characters
        // each.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * 分享
     *
     * @param json
     */
    @JavascriptInterface
    public void JSShareViewWithDic(String json) {
        // If PatchProxy reports a registered patch for this method, accessDispatch runs it with
        // the same arguments and the body in the else branch is skipped. The same guard opens
        // every method below.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect,
                false, 8256, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 8256, new Class[]{String.class},
                    Void.TYPE);
        } else {
            try {
                // Any parse or dialog error is swallowed, so malformed JSON from the page just
                // does nothing.
                JsShareBean bean = JSON.parseObject(json, JsShareBean.class);
                // A share needs a non-empty link; title, desc and imgUrl may be empty and are
                // passed as given.
                if (bean != null && !TextUtils.isEmpty(bean.link)) {
                    ShareDialog manager = new ShareDialog((Activity) mContext,
                            2, bean.title, bean.link, bean.desc, bean.imgUrl);
                    manager.show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 概述：webview设置右上角按钮
     *
     * @param json
     */
    @JavascriptInterface
    public void JSSetNavRightBtn(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect,
                false, 8257, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 8257, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // Stays null when parsing fails, which skips the listener call below.
            List<JsCallWebBtn> bean = null;
            try {
                bean = JSON.parseArray(json, JsCallWebBtn.class);
            } catch (Exception e) {
            }
            if (listener != null && bean != null) {
                //头部按钮
                int count = 0;
                // Keeps at most two ordinary buttons, and any number of "commentBottom" ones.
                // Example: [share, commentBottom, fav, more] counts share=1, fav=2, more=3, so
                // only more is removed, leaving [share, commentBottom, fav].
                for (Iterator<JsCallWebBtn> iterator = bean.iterator(); iterator
                        .hasNext(); ) {
                    JsCallWebBtn btn = iterator.next();
                    if (!"commentBottom".equals(btn.type)) {
                        count++;
                        if (count > 2) {
                            iterator.remove();
                        }
                    }
                }
                // The listener gets the same list object, already trimmed.
                listener.jsSetNavRightBtn(bean);
            }
        }
    }

    /**
     * H5请求登录接口
     *
     * @param json
     */
    @JavascriptInterface
    public void JRLoginView(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect,
                false, 8258, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 8258, new Class[]{String.class},
                    Void.TYPE);
        } else {
            try {
                // Any exception in the whole login flow, such as a null bean, is caught below, and
                // the page then gets no reply.
                final JsLoginBean bean = JSON.parseObject(json,
                        JsLoginBean.class);
                // There are three outcomes. If the user is logged in, the page's callback gets the
                // pin at once. If not, and autoLogin is empty or "1", the login flow runs.
                // Otherwise the callback gets 'false'.
                if (LoginHelperProvider.isLogin()) {
                    final String pin = LoginHelperProvider.getUserPin();
                    //执行h5中的方法，传入用户pin，用户就不需要手动登录，用户展示自己的数据啦
                    if (ActivityUtils.isActivityValid(mContext, true)) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Inside the anonymous classes, this is the Runnable or callback,
                                // while changeQuickRedirect is still the outer class's static
                                // field.
                                if (PatchProxy.isSupport(new Object[0], this,
                                        changeQuickRedirect, false, 8251,
                                        new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0],
                                            this, changeQuickRedirect, false,
                                            8251, new Class[0], Void.TYPE);
                                } else {
                                    // Calls the page's callbacks[id] with the pin. The id and the
                                    // pin both go through jsString. Example: id "cb1", pin "u9"
                                    // gives javascript:callbacks['cb1']('u9').
                                    mWebView.loadUrl("javascript:callbacks["
                                            + jsString(bean.callbackId) + "]("
                                            + jsString(pin) + ")");
                                }
                            }
                        });
                    }
                } else {
                    // An absent or empty autoLogin counts the same as "1".
                    if (StringUtils2.isEmpty(bean.autoLogin)
                            || "1".equals(bean.autoLogin)) {
                        // Starts the login check with a callback. onLoginFailed is empty, so a
                        // failed login sends nothing to the page.
                        LoginHelper.checkLogin(mContext, new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                if (PatchProxy.isSupport(new Object[0], this,
                                        changeQuickRedirect, false, 8249,
                                        new Class[0], Void.TYPE)) {
                                    PatchProxy
                                            .accessDispatch(new Object[0], this,
                                                    changeQuickRedirect, false,
                                                    8249, new Class[0],
                                                    Void.TYPE);
                                } else {
                                    // 是否可以重新加载webview
                                    boolean canReloadWebView = ConfigHelper
                                            .canReloadWebView(mContext);
                                    // When ConfigHelper allows it, the new pin goes to the page's
                                    // callback; when it does not, the host is asked to reload the
                                    // whole page instead.
                                    if (canReloadWebView) {
                                        // The pin is read after login succeeds, so it is the newly
                                        // logged-in user's.
                                        final String pin = LoginHelperProvider
                                                .getUserPin();
                                        //执行h5中的方法，传入用户pin，用户就不需要手动登录，用户展示自己的数据啦
                                        if (ActivityUtils.isActivityValid(mContext, true)) {
                                            ((Activity) mContext)
                                                    .runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            if (PatchProxy
                                                                    .isSupport(new Object[0], this,
                                                                            changeQuickRedirect,
                                                                            false,
                                                                            8248,
                                                                            new Class[0],
                                                                            Void.TYPE)) {
                                                                PatchProxy
                                                                        .accessDispatch(
                                                                                new Object[0],
                                                                                this,
                                                                                changeQuickRedirect,
                                                                                false,
                                                                                8248,
                                                                                new Class[0],
                                                                                Void.TYPE);
                                                            } else {
                                                                mWebView.loadUrl("javascript:callbacks["
                                                                        + jsString(bean.callbackId)
                                                                        + "]("
                                                                        + jsString(pin)
                                                                        + ")");
                                                            }
                                                        }
                                                    });
                                        }
                                    } else {
                                        // With no listener, a successful login gives the page no
                                        // signal at all.
                                        if (listener != null) {
                                            listener.reloadWebView();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoginFailed(String errorMsg) {
                            }
                        });
                    } else {
                        if (ActivityUtils.isActivityValid(mContext, true)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0],
                                            this, changeQuickRedirect, false,
                                            8250, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0],
                                                this, changeQuickRedirect,
                                                false, 8250, new Class[0],
                                                Void.TYPE);
                                    } else {
                                        // Sends the text 'false' as a JS string, not a boolean.
                                        mWebView.loadUrl("javascript:callbacks["
                                                + jsString(bean.callbackId)
                                                + "]('false')");
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 拍照回调给H5
     */
    public void takeIDCardSuccessCallBack(final String funcName, String type) {
        // Not exposed to JavaScript; native code calls it after a capture, passing the page's
        // function name and "video" or "picture". type must be non-null, since type.equals is
        // called on it.
        if (PatchProxy.isSupport(new Object[]{funcName, type}, this,
                changeQuickRedirect, false, 8259, new Class[]{String.class,
                        String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{funcName, type}, this,
                    changeQuickRedirect, false, 8259, new Class[]{String.class,
                            String.class}, Void.TYPE);
        } else {
            // Any other type leaves the path empty; new File("") does not exist, so the user sees
            // the storage toast below.
            String path = "";
            if (type.equals("video")) {
                // Both files are read from fixed paths under external storage, where the capture
                // step is expected to have written them.
                path = Environment.getExternalStorageDirectory()
                        + "/jdstock/video/video_check.mp4";
            } else if (type.equals("picture")) {
                path = Environment.getExternalStorageDirectory()
                        + "/jdstock/ic_card_front.jpg";
            }
            // If the Activity is no longer valid, nothing is sent to the page.
            if (ActivityUtils.isActivityValid(mContext, true)) {
                final String finalPicUrl = path;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this,
                                changeQuickRedirect, false, 8252,
                                new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this,
                                    changeQuickRedirect, false, 8252,
                                    new Class[0], Void.TYPE);
                        } else {
                            File picFile = new File(finalPicUrl);
                            // A missing file shows a toast and never calls the page function.
                            if (!picFile.exists()) {
                                ToastUtils.showToast(mContext,
                                        "文件本地保存失败，请确认储存空间充足并授予文件读取权限。");
                                return;
                            }
                            // try-with-resources also closes the stream if reading throws.
                            try (FileInputStream fis = new FileInputStream(
                                    picFile)) {
                                // available() serves as the size that is reported to the page.
                                long size = fis.available();
                                //如果读取的字节大小5k以上，才将字节数组传给h5
                                if (size > 1024 * 5) {
                                    // The buffer is sized from File.length(), cast to int, and
                                    // filled with a single read call.
                                    byte[] bytes = new byte[(int) picFile
                                            .length()];
                                    fis.read(bytes);
                                    fis.close();
                                    // NO_WRAP keeps the Base64 text on one line. Base64 uses only
                                    // letters, digits, '+', '/' and '=', so it cannot end the
                                    // quoted literal.
                                    String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                    // funcName is inserted as it is, not quoted, so it must be a
                                    // JS expression naming a function. Example: funcName "onPic"
                                    // with a 6000-byte file gives
                                    // javascript:onPic('1','6000','<base64>').
                                    mWebView.loadUrl("javascript:" + funcName
                                            + "('1','" + size + "','"
                                            + encoded + "')");
                                } else {
                                    fis.close();
                                }
                            } catch (Exception e) {
                                // Read errors are only logged, and the page function is not
                                // called.
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * H5调用原生功能，jdreport类型时上报来源信息
     *
     * @param json
     */
    @JavascriptInterface
    public void JSCallUpNatureViewWithDic(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect,
                false, 8260, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 8260, new Class[]{String.class},
                    Void.TYPE);
        } else {
            try {
                // JsCallUpBean is parsed only to check t; the original json string is what goes to
                // jsCallNative.
                JsCallUpBean js = JSON
                        .parseObject(json, JsCallUpBean.class);
                if (js != null) {
                    // For "jdreport", p holds a nested JSON string that is parsed again into a
                    // JsCallReportBean.
                    if ("jdreport".equals(js.t)) {
                        if (listener != null) {
                            JsCallReportBean bean = null;
                            try {
                                // A failed inner parse leaves bean null, so no report is sent; it
                                // does not fall through to jsCallNative.
                                bean = JSON.parseObject(js.p,
                                        JsCallReportBean.class);
                            } catch (Exception e) {
                            }
                            if (bean != null) {
                                listener.jsReport(bean.srctype, bean.srcid);
                            }
                        }
                    } else {
                        if (listener != null) {
                            // Passes the raw json, not the parsed bean, so the host parses it
                            // again itself.
                            listener.jsCallNative(json);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void JSsetTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect,
                false, 8261, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this,
                    changeQuickRedirect, false, 8261, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // Null or empty titles are ignored, and the current title stays.
            if (!StringUtils2.isEmpty(title)) {
                if (listener != null) {
                    listener.jsSetTitleName(title);
                }
            }
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    @JavascriptInterface
    public void setnavbarcolor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect,
                false, 8262, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this,
                    changeQuickRedirect, false, 8262, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // The color is passed unchecked, even when it is null or empty.
            if (listener != null) {
                listener.jsSetTitleColor(color);
            }
        }
    }

    /**
     * 关闭当前web页面
     *
     * @param data
     */
    @JavascriptInterface
    public void JSCloseWebView(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect,
                false, 8263, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this,
                    changeQuickRedirect, false, 8263, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // data is never read; any call closes the page if a listener is set.
            if (listener != null) {
                listener.jsCloseWebView();
            }
        }
    }

    /**
     * 创建话题
     *
     * @param json
     */
    @JavascriptInterface
    public void JSCreateTopic(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect,
                false, 8264, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this,
                    changeQuickRedirect, false, 8264, new Class[]{String.class},
                    Void.TYPE);
        } else {
            try {
                JsNewsTopicBean bean = JSON.parseObject(json,
                        JsNewsTopicBean.class);
                // The id is saved before login, so it stays stored even if login fails or is
                // cancelled.
                onAddTopicCallBack = bean.callbackId;
                LoginHelper.checkLogin(mContext, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this,
                                changeQuickRedirect, false, 8253,
                                new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this,
                                    changeQuickRedirect, false, 8253,
                                    new Class[0], Void.TYPE);
                        } else {
                            // Opens the topic screen by class name. Its result comes back to the
                            // host Activity under request code 9049; this class does not handle
                            // that result, and addTopicCallBack is how the outcome reaches the
                            // page.
                            Intent intent = IntentUtils.createIntent(mContext, "com.selroza.stock.news.ui.activity.NewsAddPointActivity");
                            ((Activity) mContext).startActivityForResult(intent, 9049);
                        }
                    }

                    @Override
                    public void onLoginFailed(String errorMsg) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Answers the page's pending JSCreateTopic using the id stored in onAddTopicCallBack. The id
     * is not cleared afterward, so later calls answer the same id again.
     */
    public void addTopicCallBack(final String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this,
                changeQuickRedirect, false, 8265, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this,
                    changeQuickRedirect, false, 8265, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // Nothing is sent if JSCreateTopic never stored a non-empty id.
            if (!TextUtils.isEmpty(onAddTopicCallBack)) {
                if (ActivityUtils.isActivityValid(mContext, true)) {
                    // 转义内容，使其作为JS字符串字面量传入
                    final String escapedContent = content == null ? null
                            : content.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this,
                                    changeQuickRedirect, false, 8254,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this,
                                        changeQuickRedirect, false, 8254,
                                        new Class[0], Void.TYPE);
                            } else {
                                // content is placed inside single quotes, with backslash, quote,
                                // \n and \r escaped beforehand; a null content is concatenated as
                                // the text null. Example: content "it's" gives ('it\'s'). The id
                                // still goes through jsString.
                                mWebView.loadUrl("javascript:callbacks["
                                        + jsString(onAddTopicCallBack) + "]('" + escapedContent
                                        + "')");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs a complete JS snippet supplied by native code. callBack is appended after "javascript:"
     * without escaping, so it must already be valid JavaScript.
     */
    public void execCallBack(final String callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this,
                changeQuickRedirect, false, 8266, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this,
                    changeQuickRedirect, false, 8266, new Class[]{String.class},
                    Void.TYPE);
        } else {
            // A null or empty snippet is skipped.
            if (!TextUtils.isEmpty(callBack)) {
                if (ActivityUtils.isActivityValid(mContext, true)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this,
                                    changeQuickRedirect, false, 8255,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this,
                                        changeQuickRedirect, false, 8255,
                                        new Class[0], Void.TYPE);
                            } else {
                                // Posted to the UI thread, like every other loadUrl call in this
                                // class.
                                mWebView.loadUrl("javascript:" + callBack);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 概述：与android 交互接口
     */
    public interface OnJsCallListener {

        /**
         * 概述：上报来源类型和来源id
         *
         * @param srctype
         * @param srcid
         */
        void jsReport(String srctype, String srcid);

        /**
         * 概述：将H5传来的数据交给原生处理
         */
        void jsCallNative(String json);

        /**
         * 概述：设置标题栏栏颜色
         *
         * @param color
         */
        void jsSetTitleColor(String color);

        /**
         * 概述：设置标题栏名字
         *
         * @param name
         */
        void jsSetTitleName(String name);

        /**
         * 概述：webview设置右上角按钮
         *
         * @param bean
         */
        void jsSetNavRightBtn(List<JsCallWebBtn> bean);

        /**
         * 让web页重新加载数据
         */
        void reloadWebView();

        /**
         * 概述：关闭webview页面
         */
        void jsCloseWebView();
    }

    /**
     * Replaces any earlier listener. Passing null turns off every host action that depends on the
     * listener.
     */
    public void setOnJsCallListener(OnJsCallListener listener) {
        this.listener = listener;
    }

}
