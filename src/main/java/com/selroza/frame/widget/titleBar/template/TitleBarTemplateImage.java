/*
 * Builds a title-bar button from one drawable: a LinearLayout holding a single ImageView whose
 * padding on every side comes from the title_bar_btn_padding_width integer resource. Each
 * constructor stores the image id, listener and padding, then calls initView, which adds the child
 * and puts the click handler on the container itself, so a tap anywhere in it reaches the
 * listener. The ClickListener and View.OnClickListener constructors wrap their argument in an
 * ImageClickListener, so every click path ends in onClick2. setImageResource swaps the picture
 * after construction.
 */
package com.selroza.frame.widget.titleBar.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selroza.frame.R;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标题栏左右布局自定义控件（图片）
 */
public class TitleBarTemplateImage extends LinearLayout {

    /**
     * Patch redirect passed to PatchProxy.isSupport at the start of initView.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private int imageResId;
    public ImageView imageView;
    private ImageClickListener listener;

    /**
     * Raw values that initView passes through NumberUtils.dip2px; the 8 defaults are overwritten
     * by the resource value in the constructor before initView reads them.
     */
    private int paddingLeft = 8;
    private int paddingTop = 8;
    private int paddingRight = 8;
    private int paddingBottom = 8;

    /**
     * 构造函数
     * @param context
     */
    public TitleBarTemplateImage(Context context, int imageResId, ImageClickListener listener){
        super(context);

        this.context = context;
        this.listener = listener;
        this.imageResId = imageResId;

        // All four sides read the same resource, so the padding is even; initView must run after
        // these assignments or it would use the 8 defaults.
        paddingLeft = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingTop = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingRight = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);
        paddingBottom = context.getResources().getInteger(R.integer.title_bar_btn_padding_width);

        initView();
    }

    /**
     * 初始化
     */
    public void initView(){
        // When PatchProxy reports a patch redirect for this method it runs that and returns, so no
        // ImageView or click handler is created and imageView stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8180, new Class[0], Void.TYPE);
            return;
        }
        if (listener != null) {
        }
        // A new ImageView is made on each call, so calling initView again adds a second image and
        // points imageView at the newest one.
        imageView = new ImageView(getContext());
        imageView.setImageResource(imageResId);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setPadding(NumberUtils.dip2px(context, paddingLeft), NumberUtils.dip2px(context, paddingTop), NumberUtils.dip2px(context, paddingRight), NumberUtils.dip2px(context, paddingBottom));
        addView(imageView, params);
        // The handler is set on this layout, not on imageView, so the view handed to onClick2 is
        // the TitleBarTemplateImage itself.
        setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8179, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8179, new Class[]{View.class}, Void.TYPE);
                } else if (listener != null) {
                    listener.onClick2(v);
                }
            }
        });
    }

    /**
     * 图片点击事件
     */
    public interface ImageClickListener{
        void onClick2(View view);
    }

    /** The click listener of the com.jd.jr.stock screens. */
    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Declaring OnClickListener here hides View's nested OnClickListener by that name inside this
     * class, which is why the code spells out View.OnClickListener; an instance of this type
     * matches the ClickListener constructor.
     */
    public interface OnClickListener extends ClickListener {
    }

    /**
     * Adapts a ClickListener so clicks arrive through onClick2; null is checked at click time, and
     * a bare null argument needs a cast because three constructors accept a listener.
     */
    public TitleBarTemplateImage(Context context, int imageResId, final ClickListener listener) {
        this(context, imageResId, new ImageClickListener() {
            @Override
            public void onClick2(View view) {
                if (listener != null) listener.onClick(view);
            }
        });
    }

    public TitleBarTemplateImage(Context context, int imageResId, final View.OnClickListener listener) {
        this(context, imageResId, new ImageClickListener() {
            @Override
            public void onClick2(View view) {
                if (listener != null) listener.onClick(view);
            }
        });
    }

    /**
     * Keeps imageResId in step with the shown picture; imageView is null only when a patch
     * redirect skipped initView.
     */
    public void setImageResource(int resId) {
        imageResId = resId;
        if (imageView != null) imageView.setImageResource(resId);
    }
}
