package com.jd.jr.stock.frame.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that shows its picture through a matrix, so that subclasses can zoom and move it. */
public abstract class AbstractImageViewTouchBase extends ImageView {

    /** How the picture fits the view at scale 1: as it is, or scaled to fit the screen. */
    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    protected final Matrix imageMatrix = new Matrix();
    protected float scale = 1f;

    public AbstractImageViewTouchBase(Context context) {
        this(context, null);
    }

    public AbstractImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(type == DisplayType.FIT_TO_SCREEN ? ScaleType.FIT_CENTER : ScaleType.CENTER);
    }

    /** Scales the picture by the factor around (x, y), between 1 and 4 times its fitted size. */
    protected void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(4f, scale * factor));
        if (target == scale) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            imageMatrix.set(getImageMatrix());
        }
        setScaleType(ScaleType.MATRIX);
        imageMatrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(imageMatrix);
    }
}
