/*
 * Performs a GET handshake to "<host>/server/handshake" with the query "message=" plus the
 * caller's data, and parses the reply into HandShakeBean. The host comes from the constructor or,
 * when that is empty, from the broker account saved in JDWebPreference.
 */
package com.jd.jr.stock.web.task;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.common.task.BaseHttpTask;
import com.jd.jr.stock.web.bean.HandShakeBean;
import com.jd.jr.stock.web.pref.JDWebPreference;

public class HandShakeTask extends BaseHttpTask<HandShakeBean> {
	private Context context;	
	private String shakeData;
	private String host;
	public HandShakeTask(Context ctx, String hostUrl, String shakeData) {
		super(ctx);
		this.context = ctx;
		this.host = hostUrl;
		this.shakeData = shakeData;
	}

	@Override
	public Class<HandShakeBean> getParserClass() {
		return HandShakeBean.class;
	}

	@Override
	public Object getRequest() {
		return "message="+shakeData;
	}

	@Override
	public String getServerUrl() {
		return "server/handshake";
	}
	

	@Override
	protected String getUrl(String path) {
		String tempHost = host;
		if (!TextUtils.isEmpty(tempHost)) {
			tempHost+="/";
		}else{
			tempHost = JDWebPreference.getBrokerHost(context)+"/";
		}		
		return tempHost +path;
	}
	
	@Override
	protected void init(Context ctx, boolean showDialog, boolean isShowCancel) {
		super.init(ctx, showDialog, isShowCancel);
	}
	
	@Override
	public String getRequestType() {
		return "get";
	}

	@Override
	public boolean isForceHttps() {
		return false;
	}
	
	@Override
	protected void onExecFault(String errorType, String faultMsg) {
		super.onExecFault(errorType, faultMsg);
	}
	
}
