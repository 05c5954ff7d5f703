/*
 * Success listener for the ShareKeysTask request. It passes the response body, the random
 * encryption key and the task's callback to the communion object.
 */
package jd.wjlogin_sdk.common.communion;

import jd.wjlogin_sdk.util.net.OnSuccessListener;

final class ShareKeysResponseHandler implements OnSuccessListener{
	final ShareKeysTask task;
	final String key;
	
	ShareKeysResponseHandler(ShareKeysTask keystask, String a) {
		task = keystask;
		key = a;
	}
	
	@Override
	public final void onSuccess(String s) {
		WJLoginCommunion.access$3400(task.communion, s, key, task.callback);
	}
}
