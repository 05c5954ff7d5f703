package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A user's round picture with a mark at its lower right: "V" for a verified person, "机" for an
 * organisation (isV / isOrg 1), none otherwise.
 */
public class CircleImageViewWithFlag extends FrameLayout {

    private final CircleImageView imageView;
    private final TextView flagView;

    public CircleImageViewWithFlag(Context context) {
        this(context, null);
    }

    public CircleImageViewWithFlag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewWithFlag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = new CircleImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flagView = new TextView(context);
        flagView.setTextSize(9);
        flagView.setTextColor(0xFFFFFFFF);
        flagView.setGravity(Gravity.CENTER);
        flagView.setVisibility(GONE);
        addView(flagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    private void setFlag(int isV, int isOrg) {
        if (isOrg == 1) {
            flagView.setText("机");
            flagView.setBackgroundColor(0xFF3B7DED);
            flagView.setVisibility(VISIBLE);
        } else if (isV == 1) {
            flagView.setText("V");
            flagView.setBackgroundColor(0xFFF5A623);
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }
    }

    /** Loads the picture from url (when the image loader is set up) and shows the mark. */
    public void setHeadUrl(String url, int isV, int isOrg) {
        if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        setFlag(isV, isOrg);
    }

    public void setHeadUrlWithType(String url, int isV) {
        setHeadUrl(url, isV, 0);
    }

    public void setDefaultHeadDrawable(int resId, int isV, int isOrg) {
        imageView.setImageResource(resId);
        setFlag(isV, isOrg);
    }

    public View getImageView() {
        return imageView;
    }
}
