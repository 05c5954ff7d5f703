/*
 * Feeds every touch to a ScaleGestureDetector and, when no pinch is running, to a GestureDetector.
 * Pinches call the base class's zoomBy, which keeps the scale between 1 and 4 and edits the shared
 * imageMatrix; one-finger drags shift that same matrix, but only while zoomed in.
 */
package com.jd.jr.stock.frame.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** A picture that zooms with two fingers and moves with one while zoomed; a single tap reaches the listener. */
public class ImageViewTouch extends AbstractImageViewTouchBase {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private OnSingleTapListener singleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Back at scale 1 the view stays in MATRIX mode, so zoomBy would not reload the
                // matrix; copying the current one here starts each new zoom from what is on
                // screen.
                if (scale == 1f) {
                    imageMatrix.set(getImageMatrix());
                }
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 drags are ignored, so the unzoomed picture cannot be moved.
                if (scale > 1f) {
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(new Matrix(imageMatrix));
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the two-finger move from also panning
        // or counting as a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture so its later events keep arriving.
        return true;
    }
}
