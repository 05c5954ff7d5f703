/*
 * Sends one JSON payload as a GET query "json=…" to a full URL the caller supplies, and parses the
 * reply into a fastjson JSONObject. getUrl ignores the path it is given, which is why getServerUrl
 * can return null. The constructor is protected, so NormalBothWayTaskManager creates anonymous
 * subclasses that override onExecSuccess. On failure, unless a subclass overrides onExecFault, an
 * info dialog shows the server message.
 */
package com.jd.jr.stock.web.task;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.common.task.BaseHttpTask;
import com.jd.jr.stock.common.utils.DialogUtils;
import com.jd.jr.stock.common.utils.StringUtil;

public class BothWayRequestTask extends BaseHttpTask<JSONObject>{
	private String json;
	private Context context;
	private String CMUrl;
	/**
	 * 构造初始化方法
	 * @param ctx
	 * @param showDialog
	 * @param isShowCancel
	 * @param url
	 * @param requestData
	 */
	protected BothWayRequestTask(Context ctx, boolean showDialog, boolean isShowCancel, String url, String requestData) {
		super(ctx, showDialog, isShowCancel);
		this.context = ctx;
		json = requestData;
		this.CMUrl = url;
	}

	@Override
	public Class<JSONObject> getParserClass() {
		return JSONObject.class;
	}

	@Override
	public Object getRequest() {
		// URL-encoded: a query may not hold the JSON's braces and quotes as they are (RFC 3986).
		return String.format("json=%s", android.net.Uri.encode(json));
	}

	@Override
	public String getServerUrl() {
		return null;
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
	protected String getUrl(String path) {
		return this.CMUrl;
	}
	
	@Override
	protected void onExecFault(String errorType, String faultMsg) {
		super.onExecFault(errorType, faultMsg);
		// An empty fault message is replaced with a fixed "server busy, try later" text so the
		// dialog never shows a blank body.
		faultMsg = StringUtil.isEmpty(faultMsg)? "当前服务器访问人数较多，请稍后再试" : faultMsg;
		DialogUtils.getInstance().showInfoDialog(context, "提示", faultMsg, "知道了",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

}
