/*
 * Sends HTTP POST requests, each on a newly started thread, over connections that getInstence
 * prepares as POST with output enabled and caching off. fetchCallUuId posts call identifiers to
 * GlobalConstants.serverPath and only logs the responseCode, retrying itself on failure.
 * sendPostRequest and post pass the response text to an HttpRequestCallback instead. Every request
 * uses 10-second timeouts, writes the body before reading the reply, and closes its streams again
 * in a finally block.
 */
package com.pingan.paphone.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.paphone.GlobalConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	private static final String TAG = "shadowfaxghh";
	/**
	 * Retry counter shared by all fetchCallUuId threads: a failure retries only while it is at
	 * most 1, so from the initial 1 one retry runs (1 to 2, then stop); after a response is read
	 * it is reset to 0, allowing two retries.
	 */
	static int callIdCount = 1;
	public static String CONTENT_TYPE = "application/x-www-form-urlencoded";
	public static String CHARSET = "UTF-8";

	/**
	 * Builds the URL from logo.HttpClient.target(serverUrl), not from serverUrl directly. On
	 * failure null is returned, so each caller's first setter throws NullPointerException, which
	 * that caller's catch block handles.
	 */
	public static HttpURLConnection getInstence(String serverUrl) {
		HttpURLConnection con = null;
		try {
			URL url = new URL(logo.HttpClient.target(serverUrl));
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"初始化HttpURLConnection--异常="+Log.getStackTraceString(e));
		}
		return con;
	}
	
	/**
	 * Returns at once; the request runs on a new thread and its outcome is only logged. The
	 * Context is used only to pass to the retry call.
	 */
	public static void fetchCallUuId(final Context mContext,final String flowSN,final String tokenKey,final String channelId,final String coockie, final String user_id){
		Log.e(TAG," fetchCallUuId start"+" -- user_id="+user_id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream inputstream = null;
				DataOutputStream dos = null;
				BufferedReader reader =null;
				OutputStream outputstream =null;
				try {
					connection = getInstence(GlobalConstants.serverPath);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					// The value is sent under the fixed cookie name sis_oas_user_ticket_$, and the
					// header is omitted when the value is null or empty.
					if (!TextUtils.isEmpty(coockie)) connection.setRequestProperty("Cookie", "sis_oas_user_ticket_$="+coockie);
					connection.setRequestProperty("Charset", CHARSET);
					connection.setRequestProperty("connection", "keep-alive");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					Params params = new Params();
					params.put("funcNo", "700010");
					params.put("user_id", user_id);
					params.put("flow_sn", flowSN);
					params.put("token_key", tokenKey);
					params.put("channel_id", channelId);
					Log.e(TAG,"fetchCallUuId---flow_sn="+flowSN+"   url="+GlobalConstants.serverPath);
					outputstream = connection.getOutputStream();
					dos = new DataOutputStream(outputstream);
					dos.write(params.toString().getBytes(CHARSET));
					outputstream.close();
					dos.flush();
					dos.close();
					
					inputstream = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
					String line = "";
					StringBuilder stringBuilder = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						stringBuilder.append(line);
					}
					inputstream.close();
					String content = stringBuilder.toString();
					try{
						// The reset comes after the whole body is read but before parsing, so even
						// an unparseable body counts as a completed call for retries.
						callIdCount=0;
						JSONObject jsonT=new JSONObject(content);
						// A body without responseCode throws JSONException and takes the log
						// below, not the retry path.
						String responseCode = jsonT.getString("responseCode");
						Log.e(TAG, "fetchCallUuId-->呼叫号flowSN保存成功--> responseCode="+responseCode+"content="+content);
					}catch (JSONException e) {
						Log.e(TAG, "fetchCallUuId-->呼叫号ee保存-->结果json解析失败。content="+content);
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "fetchCallUuId onFailure。content="+Log.getStackTraceString(e));
					// Any exception from connecting, writing or reading lands here; the retry is a
					// fresh call that starts another thread with the same arguments.
					if(callIdCount <=1){
						callIdCount ++;
						Log.e(TAG, "fetchCallUuId---呼叫号保存重试"+" callIdCount="+callIdCount+"  serverPath:"+GlobalConstants.serverPath);
						HttpUtils.fetchCallUuId(mContext,flowSN,tokenKey,channelId,coockie, user_id);
					}else
						Log.e(TAG, "fetchCallUuId---呼叫号保存重试5次均失败。");

				} finally {
					try {
						if (dos != null)
							dos.close();
						if (outputstream != null)
							outputstream.close();
						if (inputstream != null)
							inputstream.close();
						if (reader != null)
							reader.close();
						
					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
		
			}
		}).start();
	
	}


	
	/**
	 * 客户端向服务器请求数据
	 * */
	public static void sendPostRequest(final String url, final Params header,
			final Params params, final HttpRequestCallback hrcb) {
		// hrcb, if not null, is called on this worker thread, so any UI work in it needs a hop to
		// the main thread.
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				InputStream inputstream = null;
				DataOutputStream dos = null;
				BufferedReader reader = null;
				OutputStream outputstream = null;
				try {
					connection = getInstence(url);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					// header is dereferenced unconditionally, so a null header throws and is
					// reported through onFailure.
					if (!TextUtils.isEmpty(header.getString("Cookie"))) {
						connection.setRequestProperty("Cookie",
								"sis_oas_user_ticket_$"
										+ "="
										+ header.getString("Cookie"));
					}
					connection.setRequestProperty("Charset", "UTF-8");
					connection.setRequestProperty("connection", "keep-alive");
					connection.setRequestProperty("Content-Type", CONTENT_TYPE);
					outputstream = connection.getOutputStream();
					dos = new DataOutputStream(outputstream);
					dos.write(params.toString().getBytes("UTF-8"));
					outputstream.close();
					dos.flush();
					dos.close();

					inputstream = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(
							inputstream, "GBK"));
					String line = "";
					StringBuilder stringBuilder = new StringBuilder();
					// readLine strips line terminators, so the callback gets all lines joined with
					// no separator, e.g. a reply "a\nb" arrives as "ab".
					while ((line = reader.readLine()) != null) {
						stringBuilder.append(line);
					}
					inputstream.close();
					String content = stringBuilder.toString();
					if (hrcb != null)
						hrcb.onSuccess(content);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "请求" + url + "失败信息：" + Log.getStackTraceString(e));
					// onFailure receives the full stack trace text, not just the exception
					// message.
					if (hrcb != null)
						hrcb.onFailure(Log.getStackTraceString(e));
				} finally {
					try {
						if (dos != null)
							dos.close();
						if (outputstream != null)
							outputstream.close();
						if (inputstream != null)
							inputstream.close();
						if (reader != null)
							reader.close();

					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
		}).start();
	}

	/**
	 * Sends a ready-made string body as JSON and copies each String-valued header entry into
	 * request properties, skipping other value types; there is no cookie handling of its own.
	 */
	public static void post(final String url, final Params header, final String params, final HttpRequestCallback hrcb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream inputstream = null;
				DataOutputStream dos = null;
				BufferedReader reader = null;
				try {
					connection = getInstence(url);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestProperty("Charset", HttpUtils.CHARSET);
					connection.setRequestProperty("connection", "keep-alive");
					connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
					connection.setRequestProperty("Charset", "UTF-8");

					// Entries are applied after the defaults, so an entry named Content-Type or
					// Charset replaces the value set above.
					Iterator<String> iter = header.keys();
					while (iter.hasNext()){
						String headerKey = iter.next();
						Object obj = header.getObject(headerKey);
						if(obj instanceof String) connection.setRequestProperty(headerKey, (String) obj);
					}

					dos = new DataOutputStream(connection.getOutputStream());
					dos.write(params.getBytes(HttpUtils.CHARSET));
					dos.flush();
					dos.close();

					inputstream = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
					String line ;
					StringBuilder stringBuilder = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						stringBuilder.append(line);
					}
					inputstream.close();
					String content = stringBuilder.toString();
					if (hrcb != null)
						hrcb.onSuccess(content);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "请求" + url + "失败信息：" + Log.getStackTraceString(e));
					if (hrcb != null)
						hrcb.onFailure(Log.getStackTraceString(e));
				} finally {
					try {
						if (dos != null)
							dos.close();
						if (inputstream != null)
							inputstream.close();
						if (reader != null)
							reader.close();
					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
		}).start();
	}

	public interface HttpRequestCallback {
		void onSuccess(String result);

		void onFailure(String msg);
	}
}
