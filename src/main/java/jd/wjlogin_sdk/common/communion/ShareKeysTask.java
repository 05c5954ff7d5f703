/*
 * Reads share keys for every configured package, including this app's own, on a background thread,
 * then sends them with the stored A2 value in an encrypted request. Unlike ShareAppsTask, the
 * request goes out even when no keys were found. A failure while building or sending it reaches
 * the callback as error -102. The attached handlers route the server's answer or error back
 * through the communion object.
 */
package jd.wjlogin_sdk.common.communion;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.config.SdkConfig;
import jd.wjlogin_sdk.protocol.Packet;
import jd.wjlogin_sdk.protocol.PacketBuilder;
import jd.wjlogin_sdk.util.AppUtil;
import jd.wjlogin_sdk.util.CryptoUtil;
import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.LogUtil;
import jd.wjlogin_sdk.util.LoginUtil;
import jd.wjlogin_sdk.util.net.HttpRequest;
import jd.wjlogin_sdk.util.net.UrlProvider;

final class ShareKeysTask extends AsyncTask<Void, Void, List<String>> {
	final WJLoginCommunion communion;
	final OnCommonCallback callback;
	
	public ShareKeysTask(WJLoginCommunion wjloginc, OnCommonCallback commoncb) {
		communion = wjloginc;
		callback = commoncb;
	}
	
	@Override
	protected final List<String> doInBackground(Void... param) {
		return collectShareKeys();
	}
	
	@Override
	protected final void onPostExecute(List<String> keys) {
		try {
			// This is the same counter on the communion that ShareAppsTask increments.
			communion.requestSeq++;
			Packet pp = new Packet();
			
			pp.setHeader(PacketBuilder.createHeader((short)3, (short)8, SdkContext.getAppId(), communion.requestSeq));
			PacketBuilder.putClientInfo(pp, SdkContext.getClientInfo());
			PacketBuilder.putAppInfo(pp, SdkContext.getAppId(), AppUtil.getVersionName(SdkContext.appContext), communion.appName);
			PacketBuilder.putAppId(pp, SdkContext.getAppId());
			
			// A null or empty key list just adds no share-key fields; the packet is still built
			// and sent.
			if(keys != null && !keys.isEmpty()){
				for(String key: keys){
					PacketBuilder.putShareKey(pp, key);
				}
			}
			
			String a2 = communion.getA2();
			// A missing A2 is sent as an empty string, so the field is always present.
			PacketBuilder.putA2(pp, a2==null ? "" : a2);

			String deviceUUID = LoginUtil.getDeviceUuid(SdkContext.appContext);
			if(!TextUtils.isEmpty(deviceUUID)){
				PacketBuilder.putDeviceId(pp, deviceUUID);
			}
			
			communion.requestTime = System.currentTimeMillis();
			
            HttpRequest request = new HttpRequest(1, UrlProvider.getUrl("applogin_v2")); 
            // The native library must be ready before a key is generated
            DecryptorJni.init();
            String random = DecryptorJni.jniRandomKey();
            // The random key encrypts the whole packet and is kept by the success handler for the
            // reply.
            String content = CryptoUtil.encrypt(pp.toByteArray(), random);
            
            request.setTimeout(WJLoginCommunion.access$4200(communion));
            if (WJLoginCommunion.access$4300(communion)) {
                request.setRetryCount(2);
            }
            request.setBody(content);
            request.execute();
            request.setOnSuccessListener(new ShareKeysResponseHandler(this, random));
            request.setOnErrorListener(new ShareKeysErrorHandler(this));
		}catch(Exception e){
			e.printStackTrace();
			if(callback != null){
				callback.onErrorHandleInner(LoginUtil.createError(-102));
			}
		}
	}
	
	
	/**
	 * Unlike collectOtherShareKeys, this keeps the current package. The result is never null and
	 * holds only non-empty keys, in config order.
	 */
	private static List<String> collectShareKeys() {
		List<String> keys = new ArrayList<String>();
		String[] keychains = SdkConfig.getInstance().getSharePackages();
		if(keychains != null && keychains.length > 0){
			for(int i = 0; i < keychains.length; i++){
				String packagename = keychains[i];
				LogUtil.debug("WJLogin.ShareKeysUtil", "uri = " + packagename);
				if(!TextUtils.isEmpty(packagename)){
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
