/*
 * Callback pair telling the host when the captcha becomes visible and when loading ends.
 */
package com.jd.verify.common;

public interface CaptchaListener {
	/**
	 * 显示
	 */
	void onShow();
	/**
	 * 加载结束、成功或失败
	 */
	void onDismiss();
}
