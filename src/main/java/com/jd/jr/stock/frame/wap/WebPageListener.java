package com.jd.jr.stock.frame.wap;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * Receives page-start events forwarded by AbstractWapFragment when set.
 */
public interface WebPageListener {

	/**
	 * 页面开始加载的时候
	 * 
	 * @param view
	 * @param url
	 * @param favicon
	 */
	void onPageStarted(WebView view, String url, Bitmap favicon);

}
