/*
 * Gathers share keys for the other configured packages on a background thread, then on the main
 * thread packs them into an encrypted request and sends it. doInBackground returns the keys from
 * collectOtherShareKeys. onPostExecute bumps the communion's shared request sequence, builds the
 * packet and records the send time. The response and error handlers it attaches hold the task, so
 * they can reach its communion and callback. The success handler also keeps the random key, which
 * the response handling receives alongside the body.
 */
package jd.wjlogin_sdk.common.communion;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.config.SdkConfig;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.protocol.Packet;
import jd.wjlogin_sdk.protocol.PacketBuilder;
import jd.wjlogin_sdk.util.AppUtil;
import jd.wjlogin_sdk.util.CryptoUtil;
import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.LogUtil;
import jd.wjlogin_sdk.util.LoginUtil;
import jd.wjlogin_sdk.util.net.HttpRequest;
import jd.wjlogin_sdk.util.net.UrlProvider;

final class ShareAppsTask extends AsyncTask<Void, Void, List<String>> {
	final WJLoginCommunion communion;
	final OnDataCallback<List<ShareAppsInfo>> callback;
	
	public ShareAppsTask(WJLoginCommunion wjloginc, OnDataCallback<List<ShareAppsInfo>> sacallback) {
		communion = wjloginc;
		callback = sacallback;
	}
	
	@Override
	protected final List<String> doInBackground(Void... param) {
		return collectOtherShareKeys();
	}
	
	@Override
	protected final void onPostExecute(List<String> keys) {
		try {
			// The sequence is incremented before the header is built, so this request carries the
			// next number from the counter shared on the communion.
			communion.requestSeq++;
			Packet pp = new Packet();
			
			pp.setHeader(PacketBuilder.createHeader((short)30, (short)2, SdkContext.getAppId(), communion.requestSeq));

			// With no keys nothing is sent and the callback is not called; only a debug line is
			// logged.
			if(keys != null && !keys.isEmpty()){
				for(String key: keys){
					PacketBuilder.putShareKey(pp, key);
					// Only whether the key is empty is logged; a present key is masked as "***".
					LogUtil.debug("WJLogin.LoginCommunion", "key = " + (TextUtils.isEmpty(key) ? "empty" : "***"));
				}
				PacketBuilder.putClientInfo(pp, SdkContext.getClientInfo());
				PacketBuilder.putAppInfo(pp, SdkContext.getAppId(), AppUtil.getVersionName(SdkContext.appContext), communion.appName);
				PacketBuilder.putAppId(pp, SdkContext.getAppId());
				
				String deviceUUID = LoginUtil.getDeviceUuid(SdkContext.appContext);
				if(!TextUtils.isEmpty(deviceUUID)){
					PacketBuilder.putDeviceId(pp, deviceUUID);
				}
				
				// The native library must be ready before a key is generated
				DecryptorJni.init();
				// A per-request key: it encrypts the packet bytes and is handed to the success
				// handler for use on the response.
				String random = DecryptorJni.jniRandomKey();
				String content = CryptoUtil.encrypt(pp.toByteArray(), random);
			
				// The send time is stamped on the communion just before the request is created.
				communion.requestTime = System.currentTimeMillis();
			
	            HttpRequest request = new HttpRequest(1, UrlProvider.getUrl("applogin_v2")); 
	            
	            request.setTimeout(WJLoginCommunion.access$3700(communion));
	            if (WJLoginCommunion.access$3800(communion)) {
	                request.setRetryCount(2);
	            }
	            request.setBody(content);
	            request.execute();
	            request.setOnSuccessListener(new ShareAppsResponseHandler(this, random));
	            request.setOnErrorListener(new ShareAppsErrorHandler(this));
			}else{
				LogUtil.debug("WJLogin.LoginCommunion", "keys is empty");
			}
		}catch(Exception ioe){}
	}
	
	
	/**
	 * Returns a list, possibly empty but never null, of the non-empty keys read for each
	 * configured package except this app's own. Empty package names are skipped, and the list
	 * keeps config order.
	 */
	private static List<String> collectOtherShareKeys() {
		String currentpackage = SdkContext.appContext.getPackageName();
		List<String> keys = new ArrayList<String>();
		String[] keychains = SdkConfig.getInstance().getSharePackages();
		if(keychains != null && keychains.length > 0){
			for(int i = 0; i < keychains.length; i++){
				String packagename = keychains[i];
				LogUtil.debug("WJLogin.ShareKeysUtil", "uri = " + packagename);
				if(!TextUtils.isEmpty(packagename)){
					if(currentpackage.equals(packagename)) continue;
					
					String key = ShareKeyReader.readKey(SdkContext.appContext, packagename);
					LogUtil.debug("WJLogin.ShareKeysUtil", "key = " + (TextUtils.isEmpty(key) ? "empty" : "***"));
					if(!TextUtils.isEmpty(key)){
						keys.add(key);
					}
				}
			}
		}
		return keys;
	}

}
