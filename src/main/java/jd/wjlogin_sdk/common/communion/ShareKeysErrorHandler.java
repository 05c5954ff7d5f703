/*
 * Error listener for the ShareKeysTask request. It forwards the failure to the task's callback
 * when one is set, then to the communion object with 3 and 8, the same values the task's packet
 * header uses.
 */
package jd.wjlogin_sdk.common.communion;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.util.net.OnErrorListener;

final class ShareKeysErrorHandler implements OnErrorListener{
	final ShareKeysTask task;
	ShareKeysErrorHandler(ShareKeysTask keystask) {
		task = keystask;
	}
	
	@Override
	public final void onError(ErrorResult errresult) {
		OnCommonCallback commoncb = task.callback;
		if(commoncb != null){
			commoncb.onErrorHandleInner(errresult);
		}
		WJLoginCommunion.access$3600(task.communion, (byte)-1, (short)3, (short)8);
	}
}
