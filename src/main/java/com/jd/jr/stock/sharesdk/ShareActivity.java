/*
 * Shows a slide-up grid of share targets (WeChat friends, WeChat Moments, Weibo, QZone and an
 * optional report entry) and hands the chosen content to the matching ShareSDK platform. onCreate
 * reads the share_params map from the intent into fields, initViews builds the grid, and the first
 * window focus slides the menu in. Share results come back through this activity's
 * PlatformActionListener methods: success posts a ShareResult on the default EventBus, and a "not
 * a directory" error reloads the image and reshares through ShareLauncher. Every dismissal path
 * goes through hideMenu, which animates the menu out and finishes.
 */
package com.jd.jr.stock.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jd.jr.stock.sharesdk.onekeyshare.ShareLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareActivity extends Activity implements PlatformActionListener{

    private RecyclerView shareList;

    private List<Integer> iconList=new ArrayList<>();
    private List<String> labelList=new ArrayList<>();

    private String title;
    private String content;
    private String shareUrl;
    private String imageUri;

    private boolean animationShown;

    private LinearLayout menuLayout;
    /**
     * Must be present in the intent as "share_params". Every value loadParams reads from it is
     * cast to String.
     */
    private HashMap shareParams;
    /**
     * Stays empty unless share_url carries a taskType query parameter. It is sent back in every
     * ShareResult.
     */
    private String taskType="";
    private ImageView titleImage;
    /**
     * When null, doShare registers the activity itself as the callback.
     */
    private PlatformActionListener callback = null;

    // 数据类型，"1" 时按图片分享
    private String dataType="0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so any orientation rewrite is in place when the base class
        // starts creating the activity.
        OrientationFixer.fixOrientation(this);
        super.onCreate(savedInstanceState);

        animationShown=false;

        Intent intent = getIntent();
        shareParams = (HashMap) intent.getSerializableExtra("share_params");
        loadParams();

        setContentView(R.layout.activity_share);
        initViews();
    }

    /**
     * 加载分享参数
     */
    private void loadParams(){
        // Each key is optional. A missing key leaves its field at the default (dataType "0", the
        // others null), and a non-String value throws ClassCastException.
        if(shareParams.containsKey("share_data_type")){
            dataType = (String)shareParams.get("share_data_type");
        }
        if(shareParams.containsKey("share_title")){
            title = (String)shareParams.get("share_title");
        }
        if(shareParams.containsKey("share_content")){
            content = (String)shareParams.get("share_content");
        }
        if(shareParams.containsKey("share_image_uri")){
            imageUri = (String)shareParams.get("share_image_uri");
        }
        if(shareParams.containsKey("share_url")){
            shareUrl = (String)shareParams.get("share_url");
            // taskType is derived only from share_url; see parseTaskType.
            parseTaskType(shareUrl);
        }
    }

    /**
     * 获取分享内容类型：
     * 数据类型为 "1" 时分享图片；
     * 其他：分享网页
     * @return int    分享类型
     */
    private int getShareType(){
        // Example: dataType "1" gives SHARE_IMAGE, while "0", null or any other value gives
        // SHARE_WEBPAGE.
        int iShareType = Platform.SHARE_WEBPAGE;
        if(!"0".equals(dataType)) {
            if("1".equals(dataType)){
                iShareType = Platform.SHARE_IMAGE;
            }
        }
        return iShareType;
    }

    private void parseTaskType(String url){
        if(!TextUtils.isEmpty(url)){
            // Takes the first taskType parameter after ? or &, up to the next &. For
            // "...?a=1&taskType=7&b=2" the result is "7". A name such as mytaskType does not
            // match, because the character before it must be ? or &.
            Pattern p = Pattern.compile("[&\\?]taskType=([^&]+)");
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                taskType=matcher.group(1);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // animationShown makes the slide-in run once. Later focus gains, such as returning from a
        // share app, don't replay it.
        if(!animationShown && hasFocus){
            showMenu();
            animationShown=true;
        }
    }

    private void showMenu(){
        // Y moves from one full menu height below its place to zero, so the menu slides up from
        // the bottom over 300 ms. fillAfter keeps it at the end position.
        Animation showAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        menuLayout.setAnimation(showAnimation);
        menuLayout.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        RelativeLayout parentView = this.findViewById(R.id.rl_view);
        shareList=findViewById(R.id.rlv_share);
        titleImage=findViewById(R.id.iv_share_title);
        menuLayout=findViewById(R.id.ll_menu);

        // The position in these parallel lists is the tag the click handler switches on, so this
        // order must match cases 0 to 3.
        shareList.setLayoutManager(new GridLayoutManager(this,4));
        iconList.add(R.drawable.ic_share_wechat);
        iconList.add(R.drawable.ic_share_friend);
        iconList.add(R.drawable.ic_share_weibo);
        iconList.add(R.drawable.ic_share_qzone);
        labelList.add("微信");
        labelList.add("朋友圈");
        labelList.add("微博");
        labelList.add("QQ空间");

        // The report entry is appended as index 4 only when the string form of share_has_report is
        // "1". The title image is then hidden.
        if(shareParams.containsKey("share_has_report") && "1".equals(shareParams.get("share_has_report").toString())){
            iconList.add(R.drawable.ic_report);
            labelList.add("举报");

            titleImage.setVisibility(View.GONE);
        }

        ShareAdapter adapter=new ShareAdapter(this, iconList, labelList);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position set by ShareAdapter. Positions outside 0 to 4
                // fall through without hiding the menu.
                Object tag = v.getTag();
                if(tag!=null){
                    switch ((int)tag){
                        case 0:
                            shareWechat();
                            hideMenu();
                            break;
                        case 1:
                            shareWechatMoments();
                            hideMenu();
                            break;
                        case 2:
                            shareWeibo();
                            hideMenu();
                            break;
                        case 3:
                            shareQZone();
                            hideMenu();
                            break;
                        case 4:
                            // Report only sets RESULT_OK for the caller; hideMenu then finishes
                            // the activity.
                            setResult(RESULT_OK);
                            hideMenu();
                            break;
                    }
                }
            }
        });
        shareList.setAdapter(adapter);

        // A tap on the backdrop closes the menu without sharing.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; hideMenu finishes the activity after its animation.
        hideMenu();
    }

    /**
     * 使用已加载的图片重新分享
     */
    private void doShare(String platform,Bitmap bitmap) {
		// Used only by the error retry in onError. It shares an already loaded bitmap instead of
		// an image path, and targets the failed platform when its name is known.
		ShareLauncher oks = new ShareLauncher();

		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.applyDefaults();
		oks.setTitle(title);
		oks.setText(content);
		oks.setImageData(bitmap);
		oks.setUrl(shareUrl);

        // Results of the retried share come back to onComplete and onError here unless a separate
        // callback is set.
        if(callback == null){
            oks.setCallback(this);
        }else {
            oks.setCallback(callback);
        }

		oks.show(this);
	}

    /**
     * 分享到微信朋友圈
     */
    private void shareWechatMoments() {
        // 微信朋友圈

        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        // If the WeChat client is missing, a toast is shown, and the caller still hides the menu
        // afterwards.
        if (!wechat.isClientValid()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if(Platform.SHARE_IMAGE == getShareType()) {
            sp.setShareType(Platform.SHARE_IMAGE);
            // In image mode, imageUri is passed as a local file path. If it is empty, no image is
            // set.
            if(!TextUtils.isEmpty(imageUri)){
                sp.setImagePath(imageUri);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            // With no imageUri, the bundled share logo is decoded and sent as bitmap data.
            if(TextUtils.isEmpty(imageUri)){
                Bitmap logo = BitmapFactory.decodeResource(getResources(),
                        R.drawable.stock_share_logo);
                sp.setImageData(logo);
            } else {
                sp.setImageUrl(imageUri);
            }
            sp.setUrl(shareUrl);
        }
        wechat.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        wechat.share(sp);
    }

    private void shareWechat() {
        // 微信好友
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        // Same parameters as shareWechatMoments; only the platform differs.
        if(Platform.SHARE_IMAGE == getShareType()) {
            sp.setShareType(Platform.SHARE_IMAGE);
            if(!TextUtils.isEmpty(imageUri)){
                sp.setImagePath(imageUri);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            if(TextUtils.isEmpty(imageUri)){
                Bitmap logo = BitmapFactory.decodeResource(getResources(),
                        R.drawable.stock_share_logo);
                sp.setImageData(logo);
            } else {
                sp.setImageUrl(imageUri);
            }
            sp.setUrl(shareUrl);
        }
        wechat.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        wechat.share(sp);
    }

    private void shareWeibo() {
        // 新浪微博
        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!sinaweibo.isClientValid()) {
            Toast.makeText(this, "没有安装新浪微博", Toast.LENGTH_SHORT).show();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if(Platform.SHARE_IMAGE == getShareType()) {
            sp.setShareType(Platform.SHARE_IMAGE);
            if(!TextUtils.isEmpty(imageUri)){
                sp.setImagePath(imageUri);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            if(TextUtils.isEmpty(imageUri)){
                // Weibo and QZone fall back to a fixed remote logo URL instead of the bundled
                // bitmap used for WeChat.
                sp.setImageUrl("https://cdn.example/images/stock_logo.jpg");
            } else {
                sp.setImageUrl(imageUri);
            }
            sp.setUrl(shareUrl);
        }
        sinaweibo.setPlatformActionListener(this); // 设置分享事件回调
        sinaweibo.SSOSetting(false);
        // 执行分享
        sinaweibo.share(sp);
    }

    private void shareQZone(){
        // QQ空间
        Platform qzone=ShareSDK.getPlatform(QZone.NAME);
        if (!qzone.isClientValid()) {
            Toast.makeText(this, "没有安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if(Platform.SHARE_IMAGE == getShareType()) {
            sp.setShareType(Platform.SHARE_IMAGE);
            if(!TextUtils.isEmpty(imageUri)){
                sp.setImagePath(imageUri);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(content);
            if (TextUtils.isEmpty(imageUri)) {
                sp.setImageUrl("https://cdn.example/images/stock_logo.jpg");
            } else {
                sp.setImageUrl(imageUri);
            }
            // Only QZone also gets titleUrl, which points the post title at the shared link.
            sp.setTitleUrl(shareUrl); // 标题的超链接
            sp.setUrl(shareUrl);
        }
        qzone.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        qzone.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Platform codes: WeChat 1, Moments 2, QZone 3, Weibo 4. Any other platform also reports
        // 1.
        String shareType = "1";
        if (platform.getName().equals(Wechat.NAME)) {//微信
            shareType =  "1";
        } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
            shareType =  "2";
        }else if (platform.getName().equals(QZone.NAME)) {//qq空间
            shareType =  "3";
        }else if (platform.getName().equals(SinaWeibo.NAME)) {//新浪微博
            shareType =  "4";
        }

        // Posted on the default EventBus. Nothing is posted on error or cancel.
        EventBus.getDefault().post(new ShareResult(taskType,shareType));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A null throwable or an empty message skips the retry.
        String err=throwable == null ? "" : throwable.getMessage();
        // 图片路径不可用时，先加载图片再重新分享
        if(!TextUtils.isEmpty(err) && err.toLowerCase().contains("not a directory") && platform != null){
            ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // 加载完成后重新分享
                    doShare(platform.getName(),bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
	 * 收起菜单并关闭页面
	 */
    private void hideMenu(){
        if(menuLayout!=null && menuLayout.getVisibility()==View.VISIBLE){
            // Reverse of showMenu: the menu slides down by its own height over 200 ms, then the
            // activity finishes with the close and open transitions.
            Animation hideAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
            hideAnimation.setDuration(200);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					finish();
					overridePendingTransition(R.anim.anim_close,R.anim.anim_open);
				}
			});
            menuLayout.setAnimation(hideAnimation);
            // Because GONE is set right away, a second tap during the animation takes the else
            // branch and finishes at once.
            menuLayout.setVisibility(View.GONE);

        }else{
            // If the menu is not visible yet, for example before the first focus, the activity
            // finishes without animation.
            finish();
            overridePendingTransition(R.anim.anim_close,R.anim.anim_open);
        }
    }
}
