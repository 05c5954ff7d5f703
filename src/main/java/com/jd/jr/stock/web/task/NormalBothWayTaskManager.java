/*
 * Builds the request JSON for the two-way queue service by request code, sends it through
 * BothWayRequestTask subclasses, and parses multi-part replies. Code 101 starts a video request,
 * 103 cancels queuing, 111 asks for the queue position and 115 checks status. Each send method
 * builds its payload with getRequestJson and forwards the parsed JSONObject to a
 * RequestStatusInterface. parseBothWayResponse then splits a reply into per-session parts for a
 * ParseCompleteListener.
 */
package com.jd.jr.stock.web.task;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class NormalBothWayTaskManager {
	
	/**
	 * 取标准双向请求json
	 * @param code 请求的类型
	 * @param sessionID 交易账号或交易id
	 * @return
	 */
	public static String getRequestJson(int code, String sessionID){
		// The result always has "code" and "body". Code 101 fills the full join body with an
		// allocation group, 111 and 115 put only the name, 103 adds publicUserId, and any other
		// code gets an empty body. For example, (111, "s1") gives code 111 with body
		// {"name":"s1"}.
		JSONObject resultJson = new JSONObject();
    	resultJson.put("code", code);  
    	
    	JSONObject bodyJson = new JSONObject();
    	if (code == 101) {
    		bodyJson.put("action", "0");
        	bodyJson.put("devicetype", "android");
        	bodyJson.put("publicUserId", "web_00000001");
        	bodyJson.put("flag", "0");
        	bodyJson.put("priority", "1");
        	bodyJson.put("name", sessionID);
        	bodyJson.put("linkModel", "http");
        	//队列
        	JSONArray alArray = new JSONArray();
        	JSONObject temAl = new JSONObject();
        	temAl.put("group", "9999");
        	alArray.add(temAl);
        	bodyJson.put("allocations", alArray);
        	bodyJson.put("priority", "1");
    	} else if (code == 111) {
    		bodyJson.put("name", sessionID);
    	} else if (code == 115)  {
    		bodyJson.put("name", sessionID);
    	} else if (code == 103)  {
    		bodyJson.put("name", sessionID);
    		bodyJson.put("publicUserId", "web_00000001");
    	}
    	resultJson.put("body", bodyJson);  
    	return resultJson.toJSONString();
	}
	
	/**
	 * 开始视频请求
	 * @param sessionID
	 */
	public static void startVideoRequest(Context ctx, String sessionID, String url, final RequestStatusInterface<JSONObject> iface){
		
		// Sends code 101 with a loading dialog. Success is forwarded only when the reply holds
		// "errcode", so other replies are dropped silently. iface is not null-checked here, so it
		// must be non-null. Failures fall to the base class dialog.
		BothWayRequestTask bwTask = new BothWayRequestTask(ctx, true, true, url,getRequestJson(101, sessionID)){
			@Override
			protected void onExecSuccess(JSONObject t) {
				if (t != null && t.containsKey("errcode")) {
					iface.requestSuccess(t);
				}
			}
		};
		bwTask.exec();	
	}
	
	/**
	 * 取消排队
	 * @param ctx
	 * @param showDialog
	 * @param sessionID
	 * @param cmURL
	 * @param iface
	 */
	public static void cancelStayInQueue(Context ctx, boolean showDialog, String sessionID, String cmURL, final RequestStatusInterface<JSONObject> iface){
		
		BothWayRequestTask bwTask = new BothWayRequestTask(ctx, true, showDialog,cmURL, getRequestJson(103, sessionID)){
			// Sends code 103. The failure override does not call super, so no info dialog appears
			// and the caller receives the message first and the code second.
			@Override
			protected void onExecSuccess(JSONObject t) {
				if (iface!= null) {
					iface.requestSuccess(t);
				}
			}
			@Override
			protected void onExecFault(String errorCode, String errorMessage) {
				if (iface!= null) {
					iface.requestFailed(errorMessage, errorCode);
				}
			}
		};
		bwTask.exec();		
	}
	
	/**
	 * 循环请求排队位置
	 * @param ctx
	 * @param sessionID
	 * @param cmUrl
	 * @param iface
	 */
	public static void loopQueueIndex(Context ctx, String sessionID, String cmUrl, final RequestStatusInterface<JSONObject> iface){
		
		// Sends code 111 once without a loading dialog; any repetition of this request is up to
		// the caller.
		BothWayRequestTask bwTask = new BothWayRequestTask(ctx, false, true, cmUrl,getRequestJson(111, sessionID)){
			@Override
			protected void onExecSuccess(JSONObject t) {
				if (iface!= null) {
					iface.requestSuccess(t);
				}
			}
			@Override
			protected void onExecFault(String errorCode, String errorMessage) {
				if (iface!= null) {
					iface.requestFailed(errorMessage, errorCode);
				}
			}
		};
		bwTask.exec();		
	}
	
	/**
	 * 检测排队状态
	 * @param ctx
	 * @param sessionID
	 * @param cmUrl
	 * @param iface
	 */
	public static void checkStatusInfo(Context ctx, String sessionID, String cmUrl, final RequestStatusInterface<JSONObject> iface){
		
		// Sends code 115 with neither a loading dialog nor a cancel option. Failures reach the
		// callback instead of a dialog.
		BothWayRequestTask bwTask = new BothWayRequestTask(ctx, false, false, cmUrl,getRequestJson(115, sessionID)){
			@Override
			protected void onExecSuccess(JSONObject t) {
				if (iface!= null) {
					iface.requestSuccess(t);
				}
			}
			@Override
			protected void onExecFault(String errorCode, String errorMessage) {
				if (iface!= null) {
					iface.requestFailed(errorMessage, errorCode);
				}
			}
		};
		bwTask.exec();		
	}
	
	/**
	 * Receives one reply part: its sessionid, its inner body object, and its code as a string.
	 */
	public interface ParseCompleteListener {
		public void complete(String sessionid, JSONObject infoJSON, String methodTag);
	}
	
	/**
	 * 解析双向返回内容
	 * @param response
	 * @param iface
	 */
	public static void parseBothWayResponse(JSONObject response,final ParseCompleteListener iface){
		if (response != null && response.containsKey("body")) {
			JSONArray body = response.getJSONArray("body");
			if (body != null && body.size() > 0) {
				for (int i = 0; i < body.size(); i++) {
					JSONObject temBody = body.getJSONObject(i);
					if (temBody != null && temBody.containsKey("code")) {
						String methodTag = temBody.getString("code");
						if (temBody.containsKey("body")) {
							JSONObject temSecBody = temBody.getJSONObject("body");
							if (temSecBody != null && temSecBody.containsKey("sessionid")) {
								String sessionID = temSecBody.getString("sessionid");
								iface.complete(sessionID, temSecBody, methodTag);
							}
						}
					}
				}
			}
		}
	}
	
	
}
