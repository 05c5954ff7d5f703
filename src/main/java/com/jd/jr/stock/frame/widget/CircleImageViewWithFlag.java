package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A user's round picture with a mark at its lower right: "V" for a verified person, "机" for an
 * organisation (isV / isOrg 1), none otherwise. It is an image view itself, as callers cast it.
 */
public class CircleImageViewWithFlag extends CircleImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String flag;
    private int flagColor;

    public CircleImageViewWithFlag(Context context) {
        this(context, null);
    }

    public CircleImageViewWithFlag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewWithFlag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(9 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private void setFlag(int isV, int isOrg) {
        if (isOrg == 1) {
            flag = "机";
            flagColor = 0xFF3B7DED;
        } else if (isV == 1) {
            flag = "V";
            flagColor = 0xFFF5A623;
        } else {
            flag = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flag != null) {
            float r = paint.getTextSize() * 0.8f;
            float cx = getWidth() - r;
            float cy = getHeight() - r;
            paint.setColor(flagColor);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(flag, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** Loads the picture from url (when the image loader is set up), the default head without one, and shows the mark. */
    public void setHeadUrl(String url, int isV, int isOrg) {
        if (url == null || url.length() == 0) {
            setImageResource(R.mipmap.ic_default_head);
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this, ImageHelper.defaultHeadOptions);
        }
        setFlag(isV, isOrg);
    }

    public void setHeadUrlWithType(String url, int isV) {
        setHeadUrl(url, isV, 0);
    }

    public void setDefaultHeadDrawable(int resId, int isV, int isOrg) {
        setImageResource(resId);
        setFlag(isV, isOrg);
    }

    public View getImageView() {
        return this;
    }
}
