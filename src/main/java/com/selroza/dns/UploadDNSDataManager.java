/*
 * Gathers metrics about one cached DNS result together with device details into a JSON object and
 * posts it, encoded, to a metrics endpoint. uploadDNSDataSetContent has to be called first to
 * store the cached content, device id and function list. uploadData then builds the JSON through
 * getHttpdnsMetrics and sends nothing when that returns null. The outcome of the post is only
 * logged.
 */
package com.selroza.dns;

import android.content.Context;

import com.selroza.httpdns.DeviceInfo2;
import com.selroza.httpdns.Logger;
import com.selroza.httpdns.UploadHelper;
import com.selroza.net.HttpClient;
import com.selroza.net.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDNSDataManager {
	private final static String TAG = "UploadDNSDataThread";

	private HttpClient httpHandler = null;

	private DeviceInfo2 deviceInfo = null;

	/**
	 * Set by uploadDNSDataSetContent; while it is null, getHttpdnsMetrics returns null and
	 * uploadData sends nothing.
	 */
	private DnsCachedContent mCachedContent = null;

	private String mDeviceId;

	private String mFuncList;

	private UploadHelper mUtil = null;

	public UploadDNSDataManager(Context context) {
		httpHandler = new HttpClient(context);
		deviceInfo = DeviceInfo2.create(context);
		mUtil = new UploadHelper();
	}

	public void uploadDNSDataSetContent(DnsCachedContent cachedContent, String deviceId, String funcList) {
		mCachedContent = cachedContent;
		mDeviceId = deviceId;
		mFuncList = funcList;
	}

	/**
	 * Builds the payload: a "speeds" array pairing each address with the speed at the same index,
	 * plus flat fields for device, domain, strategy, target ip and target speed. Returns null when
	 * the content is missing or inconsistent.
	 */
	private JSONObject getHttpdnsMetrics() {
		String separateStragy = null;
		String invalidTime;
		String countHit;
		String ip;
		JSONObject result = null;
		ArrayList<String> IPAddressList = null;
		ArrayList<Integer> speedList = null;
		String targetIp = null;
		String targetSpeed = null;
		String domain = null;
		if (mCachedContent == null) {
			return null;
		}
		result = new JSONObject();
		JSONArray speeds = new JSONArray();
		IPAddressList = mCachedContent.getIPAddressList();
		speedList = mCachedContent.getSpeedTestList();
		targetIp = mCachedContent.getTargetIpAddress();
		// The numeric target speed becomes text, e.g. 180 becomes "180".
		targetSpeed = String.valueOf(mCachedContent.getTargetSpeedTest());
		domain = mCachedContent.getDomain();
		mCachedContent.getInvalidTimes();
		// the "invalid" field is always reported as "1"
		invalidTime = "1";
		countHit = String.valueOf(mCachedContent.getCachedhitCnt());
		separateStragy = mCachedContent.getSeparateStragy();
		JSONObject speedObject = null;
		// Any null or empty required string, a null list, or lists of unequal length abort the
		// build. For example, three addresses with two speeds return null, because the loop below
		// reads both lists by the same index.
		boolean mark = (targetIp == null || targetIp.length() == 0 || domain == null || domain.length() == 0
				|| separateStragy == null || separateStragy.length() == 0 || IPAddressList == null || speedList == null)
				|| IPAddressList.size() != speedList.size();
		if (mark) {
			return null;
		}
		try {
			for (int i = 0; i < IPAddressList.size(); i++) {
				speedObject = new JSONObject();
				ip = IPAddressList.get(i);
				speedObject.put("ip", ip);
				speedObject.put("speed", speedList.get(i));
				// Using the loop index keeps the array in list order.
				speeds.put(i, speedObject);

			}
			// The arguments alternate between key and value.
			DeviceInfo2.putFields(result, "app_info", deviceInfo.getAppInfo(), "app_version",
					deviceInfo.getAppVersion(), "device_id", deviceInfo.getDeviceId(), "device_type",
					deviceInfo.getDeviceType(), "os_type", deviceInfo.getOsType(), "os_info", deviceInfo.getOsInfo(),
					"position", deviceInfo.getPosition(), "domain", domain, "invalid", invalidTime, "cacheHit",
					countHit, "tactics", separateStragy, "httpdns_version", deviceInfo.getHttpdnsVersion(), "ip",
					targetIp, "speed", targetSpeed, "func_list", mFuncList, "app_device_id", mDeviceId);
			result.put("speeds", speeds);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void uploadData() {
		Logger.logInfo(TAG, "uploadData() -- ");
		JSONObject httpdnsMetrics = getHttpdnsMetrics();
		if (httpdnsMetrics != null) {
			String data = httpdnsMetrics.toString();
			String dataUrl = "http://metrics.example/up/httpdns";
			String versionCode = "0001";
			String payRequestId = "0001";
			// The JSON text is wrapped by mUtil.encode with the fixed version and request id
			// "0001" before posting.
			String content = mUtil.encode(versionCode, payRequestId, data);
			httpHandler.post(content, dataUrl, new HttpClient.ResultCallback() {
				
				@Override
				public void getResultMessage(HttpResponse response) {
					// Success needs code "00000" and a body longer than 17 characters. Its first
					// 17 characters are read as the server time and passed to isOver20Minutes,
					// which only decides which message is logged.
					if (response.getCode().equals("00000") && response.getBodyText() != null && response.getBodyText().length() > 17) {
						String serverTime = response.getBodyText().substring(0, 17);
						if (mUtil.isOver20Minutes(serverTime)) {
							Logger.logInfo(TAG, "uploadData() -- sendHttpRequest is over 20 minutes");
						} else {
							Logger.logInfo(TAG, "uploadData() success");
						}
					} else {
						Logger.logInfo(TAG, "uploadData() failed");
					}
				}
			});
		}
	}

}
