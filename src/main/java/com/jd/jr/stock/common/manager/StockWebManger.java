/*
 * Routes web-layer requests for login, user data, brokers, encryption and navigation to one
 * host-supplied OnWebCallListener held in a static field, so every StockWebManger instance and the
 * static getApplicationContext use the same host. setOnWebCallListener must run first; until then
 * every query returns a fixed fallback and every action does nothing. The one piece of local logic
 * is saveCurrentBroker, which takes the host's current broker array, builds a TradeBroker from it
 * and persists it through JDWebPreference.
 */
package com.jd.jr.stock.common.manager;

import android.content.Context;

import com.jd.jr.stock.common.listener.OnGetBrokerListListener;
import com.jd.jr.stock.common.listener.OnLoginLintener;
import com.jd.jr.stock.common.listener.OnWebCallListener;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.pref.JDWebPreference;

import java.util.List;

public class StockWebManger {

	/**
	 * Static, so the last listener registered through any instance replaces the one used by all
	 * instances.
	 */
	private static OnWebCallListener callListener;

	/**
	 * A null context leaves the previous listener in place and skips crypto setup; a non-null
	 * context stores the listener even if it is null, which puts every method back on its fallback
	 * path. Crypto is initialised with the application context rather than the context passed in.
	 */
	public void setOnWebCallListener(Context context, OnWebCallListener listener) {
		if (context != null) {
			callListener = listener;
			StockWebDelegate.getInstance().initCrypto(context.getApplicationContext());
		}
	}

	/**
	 * H5打开native
	 * 
	 * @param context
	 * @param url
	 */
	public void jumpNative(Context context, String url) {
		if (callListener != null) {
			callListener.jumpNative(context, url);
		}
	}

	/**
	 * 获取版本名
	 * 
	 * @param context
	 * @return
	 */
	public String getVersionName(Context context) {
		// Falls back to an empty string when no host listener is registered; the other String
		// getters below follow the same pattern.
		String versionName;
		if (callListener != null) {
			versionName = callListener.getVersionName(context);
		} else {
			versionName = "";
		}
		return versionName;
	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public String getUserMobile(Context context) {
		String userMobile;
		if (callListener != null) {
			userMobile = callListener.getUserMobile(context);
		} else {
			userMobile = "";
		}
		return userMobile;
	}

	/**
	 * 是否登录
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLogin(Context context) {
		boolean isLogin;
		if (callListener != null) {
			isLogin = callListener.isLogin(context);
		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 获取加密后的pin
	 * 
	 * @param context
	 * @return
	 */
	public String getEncryptPin(Context context) {
		String encryptPin;
		if (callListener != null) {
			encryptPin = callListener.getEncryptPin(context);
		} else {
			encryptPin = "";
		}
		return encryptPin;
	}
	
	/**
	 * 数据加密
	 * @param data
	 * @return
	 */
	public String getEncryptData(String data) {
		String encryptData;
		if (callListener != null) {
			encryptData = callListener.getEncryptData(data);
		} else {
			encryptData = "";
		}
		return encryptData;
	}

	/**
	 * 获取wsKey
	 * 
	 * @param context
	 * @return
	 */
	public String getWsKey(Context context) {
		String wsKey;
		if (callListener != null) {
			wsKey = callListener.getWsKey(context);
		} else {
			wsKey = "";
		}
		return wsKey;
	}

	/**
	 * 阅读风格读取配置
	 * 
	 * @param context
	 * @return
	 */
	public int readDisplayStyle(Context context) {
		int displayStyle;
		if (callListener != null) {
			displayStyle = callListener.readDisplayStyle(context);
		} else {
			displayStyle = 0;
		}
		return displayStyle;
	}

	/**
	 * 获取Application Context
	 * 
	 * @return
	 */
	public static Context getApplicationContext() {
		// Static so it can be called without an instance; yields null until a listener is
		// registered.
		Context context;
		if (callListener != null) {
			context = callListener.getApplicationContext();
		} else {
			context = null;
		}
		return context;
	}

	/**
	 * 获取帮助中心URL
	 * 
	 * @param context
	 * @return
	 */
	public String getHelpCenterUrl(Context context) {
		String helpCenterUrl;
		if (callListener != null) {
			helpCenterUrl = callListener.getHelpCenterUrl(context);
		} else {
			helpCenterUrl = "";
		}
		return helpCenterUrl;
	}

	/**
	 * 是否登录，跳转至登录
	 * 
	 * @param context
	 */
	public void jumpLogin(Context context, OnLoginLintener lintener) {
		if (callListener != null) {
			callListener.jumpLogin(context, lintener);
		}
	}

	/**
	 * 获取券商列表
	 * 
	 * @param context
	 * @param listener
	 */
	public void getBrokerList(Context context, OnGetBrokerListListener listener) {
		if (callListener != null) {
			callListener.getBrokerList(context, listener);
		}
	}

	/**
	 * 读取券商列表
	 * 
	 * @param context
	 * @return
	 */
	public List<String[]> readBrokerageManageList(Context context) {
		// The host interface returns a raw List, so its elements are assumed to be String arrays;
		// null is returned when no listener is registered.
		List<String[]> dataList;
		if (callListener != null) {
			dataList = callListener.readBrokerageManageList(context);
		} else {
			dataList = null;
		}
		return dataList;
	}

	/**
	 * 保存券商
	 * 
	 * @param context
	 * @return
	 */
	public TradeBroker saveCurrentBroker(Context context) {
		// Takes the host's current broker as an array read as name, code and server URL, then
		// persists it; returns null without saving when there is no listener or the array is null
		// or empty.
		TradeBroker broker;
		if (callListener != null) {
			String[] currentBroker = callListener.getCurrentBroker(context);
			if (currentBroker != null && currentBroker.length > 0) {
				broker = saveCurrentBroker(context, currentBroker[0], currentBroker[1], currentBroker[2]);
			} else {
				broker = null;
			}
		} else {
			broker = null;
		}
		return broker;
	}

	/**
	 * 获取炒股开户帮助中心
	 * 
	 * @param context
	 * @return
	 */
	public String getTradeFAQUrl(Context context) {
		String helpCenterUrl;
		if (callListener != null) {
			helpCenterUrl = callListener.getTradeFAQUrl(context);
		} else {
			helpCenterUrl = "";
		}
		return helpCenterUrl;
	}

	/**
	 * 设置默认券商
	 * 
	 * @param context
	 */
	public void setDefaultBroker(Context context, String code) {
		if (callListener != null) {
			callListener.setDefaultBroker(context, code);
		}
	}

	/**
	 * Fills a new TradeBroker from the three values, stores it as the current account via
	 * JDWebPreference and returns that same object.
	 */
	public TradeBroker saveCurrentBroker(Context context, String name, String code, String serverUrl) {
		TradeBroker broker = new TradeBroker();
		broker.name = name;
		broker.code = code;
		broker.serverUrl = serverUrl;
		JDWebPreference.saveCurrentAccount(context, broker);
		return broker;

	}

}
