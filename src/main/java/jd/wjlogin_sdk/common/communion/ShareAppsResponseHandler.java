/*
 * Success listener for the ShareAppsTask request. It hands the response body, the random key that
 * encrypted the request, and the task's callback to the communion object.
 */
package jd.wjlogin_sdk.common.communion;

import jd.wjlogin_sdk.util.net.OnSuccessListener;

final class ShareAppsResponseHandler implements OnSuccessListener{
	final ShareAppsTask task;
	final String key;
	
	ShareAppsResponseHandler(ShareAppsTask keystask, String a) {
		task = keystask;
		key = a;
	}
	
	@Override
	public final void onSuccess(String s) {
		WJLoginCommunion.access$2900(task.communion, s, key, task.callback);
	}
}
