/*
 * Error listener for the request that ShareAppsTask sends. It forwards the failure to the task's
 * callback and then to the task's communion object.
 */
package jd.wjlogin_sdk.common.communion;

import java.util.List;

import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.util.net.OnErrorListener;

final class ShareAppsErrorHandler implements OnErrorListener{
	final ShareAppsTask task;
	ShareAppsErrorHandler(ShareAppsTask keystask) {
		task = keystask;
	}
	
	@Override
	public final void onError(ErrorResult errresult) {
		OnDataCallback<List<ShareAppsInfo>> commoncb = task.callback;
		if(commoncb != null){
			commoncb.onErrorHandleInner(errresult);
		}
		// This call runs even when no callback was given. The values 30 and 2 match the header
		// values ShareAppsTask puts in its packet.
		WJLoginCommunion.access$3300(task.communion, (byte)-1, (short)30, (short)2);
	}
}
