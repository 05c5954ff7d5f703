/*
 * Base for HTTP tasks that run only while their context is still valid. On a failed request it
 * shows the message as a toast, then passes code and message to the onExecFault(code, message)
 * hook, which does nothing unless overridden.
 */
package com.jd.jr.stock.common.task;

import android.content.Context;

import com.jd.jr.stock.common.http.HttpTask;
import com.jd.jr.stock.common.utils.AppUtils;
import com.jd.jr.stock.common.utils.ToastUtils;

public abstract class BaseHttpTask<T> extends HttpTask<T>{

	public BaseHttpTask(Context mTaskContext) {
		super(mTaskContext);
	}
	
	public BaseHttpTask(Context mTaskContext, boolean isShowProgress) {
		super(mTaskContext, isShowProgress);
	}

	public BaseHttpTask(Context mTaskContext, boolean isShowProgress, boolean cancelable) {
		super(mTaskContext, isShowProgress, cancelable);
	}
	
	@Override
	protected void init(Context mTaskContext, boolean isShowProgress, boolean cancelable) {
		super.init(mTaskContext, isShowProgress, cancelable);
	}
	
	@Override
	public void exec(boolean isAddReqeustHeader) {
		if(AppUtils.isContextValid(mTaskContext)) {
			super.exec(isAddReqeustHeader);
		}
	}
	
	/**
	 * Shorthand for exec(false), which passes false for the request-header flag.
	 */
	public void exec() {
		exec(false);
	}
	
	@Override
	protected void onExecFault(T dataBody, String message, String code) {
		ToastUtils.showMiddleToast(mTaskContext, message);
		onExecFault(code, message);
	}
	
	protected void onExecFault(String code, String message) {
		
	}

}
