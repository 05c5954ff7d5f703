/*
 * Hosts a CustomWebView that opens the URL from the "wapUrl" argument and registers itself as that
 * view's CustomWebViewListener. onCreateView runs initViews, which finds the views, extends the
 * user agent and adds the "gpbridge" interface only for whitelisted URLs, then bindWebViewListener
 * and loadInitialPage, so webView exists before anything uses it. Page starts go to an optional
 * WebPageListener, URL overriding and URL-change handling are left to subclasses, and reaching
 * progress 100 writes device details into the page's localStorage. File-chooser callbacks wait in
 * fields until onActivityResult delivers the picked image, and onDestroy clears and destroys the
 * view.
 */
package com.jd.jr.stock.frame.wap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.common.version.VersionUtils;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.JsBridgeWhitelist;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.webview.CustomWebView;
import com.jd.jr.stock.frame.widget.webview.inter.InJavaScriptBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public abstract class AbstractWapFragment extends BaseFragment implements CustomWebView.CustomWebViewListener {
	/**
	 * 初始加载的地址
	 */
	protected String url;
	/**
	 * 当前的Web地址
	 */
	protected String currentUrl;
	public String pageTitle;
	private ProgressBar progressBar;
	/**
	 * 用于标识jsBridge的注册状态
	 */
	private boolean jsBridgeInjected = false;
	protected CustomWebView webView;

	/**
	 * 用于获得WebView事件
	 */
	protected WebPageListener wapListener = null;

	/**
	 * Held between opening a chooser and onActivityResult, then cleared once its value is
	 * delivered; this one serves request 99 and fileUploadCallback request 100.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	public ValueCallback<Uri[]> fileUploadCallback;


	/**
	 * 是否显示加载进度，默认显示
	 */
	private boolean progressVisible = true;
	/**
	 * js桥事件监听
	 */
	private InJavaScriptBridge.OnJsCallListener jsCallListener;

	public void setWapListener(WebPageListener wapListener) {
		this.wapListener = wapListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments url is ""; with arguments lacking "wapUrl", getString returns null, so
		// url may be null or empty.
		url = bundle == null ? "" : bundle.getString("wapUrl");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wap, container, false);
		initViews(rootView);
		// bindWebViewListener copies the jsCallListener present now, so setOnJsCallListener only
		// reaches the bridge if called before the view is created.
		bindWebViewListener();
		loadInitialPage();
		return rootView;
	}

	private void initViews(View rootView) {
		progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progress);
		webView = (CustomWebView) rootView.findViewById(R.id.wv_stock_web_view);
		// The agent gains a fixed marker and the app version name, then a client-version token in
		// app mode or a payment token otherwise.
		String ua = webView.getSettings().getUserAgentString() + " PaymentSDK acmetrade-android_" + DeviceInfo2.getInstance((Context) activity).getVersionName();
		if (AppConfig2.isAppMode) {//APP所需的UA单独设置区分
			ua = ua + " AcmeFin-App clientVersion=" + VersionUtils.getClientVersion(activity) + " ";
		} else {
			ua = ua + " acmetrade-pay ";
		}
		webView.getSettings().setUserAgentString(ua);
		updateJsInterfaces(url);
	}


	@Override
	public void onPageStarted(WebView view, String url, Bitmap bitmap) {
		if (wapListener != null) {
			wapListener.onPageStarted(view, url, bitmap);
		}
	}


	public void setOnJsCallListener(InJavaScriptBridge.OnJsCallListener jsCallListener) {
		this.jsCallListener = jsCallListener;
	}

	/**
	 * 绑定到webview的消息
	 */
	private void bindWebViewListener() {
		if (webView != null) {
			webView.setOnCustomWebViewListener(this);
			webView.getJsBridge().setOnJsCallListener(jsCallListener);
		}
	}

	/**
	 * 加载第一个页面
	 */
	private void loadInitialPage() {
		// The subclass is told about the initial URL even when an empty url makes loadDefaultUrl
		// skip the load.
		onPageUrlChanged(url);
		loadDefaultUrl();
	}

	/**
	 * 向页面的localStorage注入设备信息
	 */
	private void injectLocalStorage() {
		StringBuilder sb = new StringBuilder();
		// Builds one javascript: URL setting eight localStorage keys; screen is height*width, so a
		// 1920 by 1080 display stores '1920*1080', and platCode is always '2'.
		sb.append("javascript:window.localStorage.setItem('screen',");
		sb.append("'" + DeviceInfo2.getInstance((Context) activity).getScreenHeight() + "*" + DeviceInfo2.getInstance((Context) activity).getScreenWidth() + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('deviceId',");
		sb.append("'" + DeviceIdUtils.getDeviceId(activity) + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('channel',");
		sb.append("'" + DeviceInfo2.getInstance((Context) activity).getChannel() + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('platCode',");
		sb.append("'" + 2 + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('platVersion',");
		sb.append("'" + DeviceInfo2.getInstance((Context) activity).getSystemVersion() + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('appVersion',");
		sb.append("'" + DeviceInfo2.getInstance((Context) activity).getVersionName() + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('machineName',");
		sb.append("'" + DeviceInfo2.getInstance((Context) activity).getModel() + "'");
		sb.append(");");
		sb.append("javascript:window.localStorage.setItem('redGreenFlag',");
		sb.append("'" + LoginUtils.getDisplaySetting(activity) + "'");
		sb.append(");");
		if (webView != null) {
			webView.loadUrl(sb.toString());
		}
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	/**
	 * 当前正在载入的Wap地址发生变化
	 *
	 * @param url
	 */
	public abstract void onPageUrlChanged(String url);


	/**
	 * 当前正在载入的Wap地址请求反馈页面地址是否加载
	 *
	 * @param url
	 * @return true不会加载URL，由应用自行处理 ,false正常加载网页
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// true stops the web view from loading url; false lets it load.
		return shouldOverrideUrl(webView, url);
	}

	public abstract boolean shouldOverrideUrl(WebView webView, String url);

	/**
	 * 处理页面的prompt请求，始终返回true
	 */
	@Override
	public boolean onJsPrompt(WebView webView, String url, String s1, String s2, JsPromptResult jsPromptResult) {
		// Every prompt is cancelled without a value, and returning true keeps the web view from
		// showing its own dialog.
		jsPromptResult.cancel();
		return true;
	}

	@Override
	public void onProgressChanged(int newProgress) {
		// With progressVisible false every update is ignored, including the injection at 100.
		if (progressVisible) {
			// At 100 the device data is injected and the bar hidden, once per page that finishes;
			// below 100, e.g. 40, a hidden bar is shown again and set to 40.
			if (newProgress == 100) {
				//注入设备信息
				injectLocalStorage();
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
		}
	}

	@Override
	public void onOpenFileChooser(ValueCallback<Uri> callback) {
		fileChooserCallback = callback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		// Request code 99 sends the result back to fileChooserCallback in onActivityResult.
		startActivityForResult(Intent.createChooser(i, "File Chooser"), 99);
	}

	@Override
	public void onShowFileChooser(ValueCallback<Uri[]> callback) {
		fileUploadCallback = callback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		startActivityForResult(chooserIntent, 100);
	}

	public boolean canGoBack() {
		if (webView != null) {
			return webView.canGoBack();
		}
		return false;
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 9008 and 9001 are not started in this class; 9001 notifies the subclass and
		// reloads the initial url.
		if (requestCode == 9008) {
			Router.getInstance().route(RouterPaths.create("goyjfk")).open();
		} else if (requestCode == 9001) {
			onPageUrlChanged(url);
			webView.loadUrl(url);
		} else if (requestCode == 99) {
			if (null == fileChooserCallback) return;
			// A cancelled pick or missing data yields null, which is still delivered so the page's
			// pending chooser call completes.
			Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
			fileChooserCallback.onReceiveValue(result);
			fileChooserCallback = null;
		} else if (requestCode == 100) {
			if (null == fileUploadCallback) return;
			Uri uri = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
			// Nothing picked gives an empty array rather than null.
			if (uri != null) {
				fileUploadCallback.onReceiveValue(new Uri[]{uri});
			} else {
				fileUploadCallback.onReceiveValue(new Uri[]{});
			}
			fileUploadCallback = null;
		}
	}

	/**
	 * Returns null before the view exists and after onDestroy.
	 */
	public InJavaScriptBridge getJsBridge2() {
		if (webView != null) {
			return webView.getJsBridge();
		}
		return null;
	}

	/**
	 * 加载URL
	 *
	 * @param url
	 */
	public void loadUrl(String url) {
		if (!StringUtils.isEmpty(url) && webView != null) {
			webView.loadUrl(url);
		}
	}


	/**
	 * Reloads the argument URL, skipping it when empty or when no view exists.
	 */
	public void loadDefaultUrl() {
		if (!StringUtils.isEmpty(url) && webView != null) {
			webView.loadUrl(url);
		}
	}

	public void setProgressVisible(boolean visible) {
		// The flag is stored even before the bar exists; onProgressChanged reads it on every
		// update.
		this.progressVisible = visible;
		if (progressBar != null) {
			if (progressVisible) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * jsBridge安全处理，仅白名单内的页面注册jsBridge
	 */
	public void updateJsInterfaces(String url) {
		if (webView != null) {
			// Checked per URL: a whitelisted URL adds the bridge once, and any other URL removes
			// it if present.
			if (JsBridgeWhitelist.getInstance().isInWhitelist(url)) {
				if (!jsBridgeInjected) {
					webView.addJavascriptInterface(webView.getJsBridge(), "gpbridge");
					jsBridgeInjected = true;
				}
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					webView.removeJavascriptInterface("searchBoxJavaBridge_");
					webView.removeJavascriptInterface("accessibility");
					webView.removeJavascriptInterface("accessibilityTraversal");
				}

			} else {
				if (jsBridgeInjected) {
					webView.removeJavascriptInterface("gpbridge");
					jsBridgeInjected = false;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (webView != null){
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.clearFormData();
			webView.clearHistory();
			webView.clearSslPreferences();
			// about:blank stops the current page before destroy; nulling webView turns canGoBack,
			// goBack, loadUrl and getJsBridge2 into no-ops afterwards.
			webView.loadUrl("about:blank");
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
