/*
 * Posts content to Weibo from a translucent screen and reports the result. On a fresh start it
 * reads the title, content, image path and link from the intent extras and hands them to
 * WeiboShareTask. The Weibo reply arrives through onNewIntent or a recreated instance and is
 * passed to onResponse. onResponse shows a toast, records a success through ShareHelper, and
 * finishes. onResume closes the screen when it comes back a second time without a response the API
 * can handle.
 */
package com.selroza.frame.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.share.task.WeiboShareTask;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class ShareWeiboActivity extends BaseActivity implements IWeiboHandler.Response{

    private IWeiboShareAPI shareApi;
    public boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_translucent);
        // The API is created with the app ID and registered before any share or response handling
        // below.
        shareApi = WeiboShareSDK.createWeiboAPI(ShareWeiboActivity.this, DesUtils.get_WEIBO_APP_ID());

        shareApi.registerApp();
        // A restored instance only checks its intent for a response, so the share is not started a
        // second time.
        if(savedInstanceState!=null){
            shareApi.handleWeiboResponse(getIntent(), this);
        } else if(getIntent() != null && getIntent().getExtras() != null) {
            String mWeiboShareTitle = getIntent().getExtras().getString("mShareTitle");
            String mWeiboShareContent = getIntent().getExtras().getString("mShareContent");
            String mWeiboShareImageUrl = getIntent().getExtras().getString("shareImagePath");
            String mWeiboShareUrl = getIntent().getExtras().getString("mShareUrl");
            // A missing image path becomes an empty string so that Uri.parse always gets a
            // non-null value.
            if(mWeiboShareImageUrl==null){
                 mWeiboShareImageUrl = "";
            }
            Uri imgUri = Uri.parse(mWeiboShareImageUrl);
            WeiboShareTask weiboShareTask = new WeiboShareTask(ShareWeiboActivity.this, shareApi,
                    mWeiboShareTitle, mWeiboShareContent, imgUri, mWeiboShareUrl);
            weiboShareTask.share();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reply from Weibo arrives as a new intent; handing it to the API leads to onResponse
        // through this handler.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back without a Weibo response means the share was abandoned
        if(resumed) {
            boolean r = shareApi.handleWeiboResponse(getIntent(), ShareWeiboActivity.this);
            if(!r) {
                finish();
            }
        }
        // Set only after the check, so the first resume, right after onCreate, never finishes the
        // screen.
        resumed =true;
    }
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtils.show(getApplicationContext(), "分享成功");
                // Only ERR_OK counts as a successful share; cancel and fail just show their
                // toasts.
                ShareHelper.onShareSuccess(getApplicationContext(), ShareDialog.WEIBO);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtils.show(getApplicationContext(), "分享取消");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtils.show(getApplicationContext(), "分享失败");
                break;
            default:
                break;
        }
        // Every error code, including unlisted ones, closes the screen.
        finish();
    }
}
