/*
 * Shows one image, whose URL comes in the imageUrl extra, full screen in a zoomable view fitted to
 * the screen; a single tap closes it with no transition animation.
 */
package com.selroza.stock.expertlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.imagezoom.AbstractImageViewTouchBase;
import com.jd.jr.stock.frame.widget.imagezoom.ImageViewTouch;
import com.selroza.stock.R;

/**
 * 查看图片大图
 */
public class LookBigImageActivity extends BaseActivity {
    //图片地址
    private String imageUrl;
    private ImageViewTouch imageView;

    /**
     * context is cast to Activity, so it must be an Activity; its pending transition is set to
     * none before the new screen starts.
     */
    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, LookBigImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        ((Activity) context).overridePendingTransition(0,0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features once content is set; the full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.look_big_image_activity_layout);
        skipArgs = "查看大图";
        readImageUrl();
        initViews();
    }

    @Override
    protected void initSystemBar() {
        super.setTranslucentStatus(false);
    }

    private void readImageUrl() {
        // With no intent, imageUrl stays null and is passed to ImageHelper as is.
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
    }

    private void initViews() {
        imageView = (ImageViewTouch) findViewById(R.id.iv_image_touch_id);
        imageView.setDisplayType(AbstractImageViewTouchBase.DisplayType.FIT_TO_SCREEN);//调整为适应屏幕的大小
        // 根据地址加载图片
        ImageHelper.displayImageWithOptions(imageUrl, imageView, ImageHelper.adOptions);
        imageView.setSingleTapListener(new ImageViewTouch.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // Calling overridePendingTransition right after finish removes the closing
                // animation.
                finish();
                overridePendingTransition(0,0);
            }
        });
    }
}
