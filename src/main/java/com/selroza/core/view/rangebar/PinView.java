/*
 * Draws one range-bar pin as a bitmap icon centred on a point, and tests whether a touch falls
 * near it. setup must run first: it loads and scales the icon, sets the pin height and hit radius
 * in pixels, and fixes the vertical position, while setX later moves the pin sideways. draw,
 * hitTest and getIconWidth read that shared icon and position state, and press and release only
 * flip a flag read by isPressed. Methods with a PatchProxy check hand the call to
 * PatchProxy.accessDispatch when isSupport reports a redirect, and run their own body otherwise.
 */
package com.selroza.core.view.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PinView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Resources resources;
    private Paint paint;
    private Bitmap icon;
    /**
     * Half-width, in pixels, of the square touch area used by hitTest.
     */
    private float hitRadius;

    /**
     * Pixel offset above pinY where the touch area is centred; set in setup and replaced by
     * setSize.
     */
    private float pinHeight;
    private boolean pressed = false;

    /**
     * Centre of the drawn icon in the canvas coordinates used by draw.
     */
    private float pinX;
    private float pinY;

    public PinView(Context context) {
        super(context);
    }

    public void setup(Context context, float locationY, int id, float density) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(locationY), new Integer(id), new Float(density)}, this, changeQuickRedirect, false, 6051, new Class[]{Context.class, Float.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Float(locationY), new Integer(id), new Float(density)}, this, changeQuickRedirect, false, 6051, new Class[]{Context.class, Float.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        resources = context.getResources();

        // Truncated to whole pixels; at density 2 this gives 30.
        pinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, resources.getDisplayMetrics());
        int circleRadiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, resources.getDisplayMetrics());
        paint = new Paint();
        try {
            // A failed decode leaves icon null, and an exception such as an unknown id is only
            // printed; either way draw skips the icon and getIconWidth reports 0.
            icon = BitmapFactory.decodeResource(resources, id);
            if (icon != null) {
                // Target height is 4 px per density unit, so at density 2 the icon becomes 8 px
                // tall.
                icon = scaleBitmap(icon, 4 * density); //mdpi 默认density=1,xhdpi density=2
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set the thumb's hit radius in pixels.
        hitRadius = Math.max(24, 0);
        // 24dp in pixels, which is 48 at density 2.
        hitRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, hitRadius, resources.getDisplayMetrics());

        // The vertical position is set only here; later moves change just pinX.
        pinY = locationY;

    }

    /**
     * Stores the pin's own x instead of calling View.setX, so the view itself is not moved; getX
     * reads this value back.
     */
    @Override
    public void setX(float locationX) {
        pinX = locationX;
    }

    @Override
    public float getX() {
        return pinX;
    }

    /**
     * Reports the flag set by press and cleared by release, not the View's own pressed state.
     */
    @Override
    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
    }

    /**
     * Only the height is kept, truncated to whole pixels, and it shifts the centre used by
     * hitTest; invalidate requests a redraw.
     */
    public void setSize(float width, float hight) {
        if (!PatchProxy.isSupport(new Object[]{new Float(width), new Float(hight)}, this, changeQuickRedirect, false, 6052, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            pinHeight = (int) hight;
            invalidate();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(hight)}, this, changeQuickRedirect, false, 6052, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
    }

    public void release() {
        pressed = false;
    }

    public boolean hitTest(float x, float y) {
        // Hits when x is within hitRadius of pinX and y is within hitRadius of pinY minus
        // pinHeight; with pinY 100, pinHeight 30 and hitRadius 48, y from 22 to 118 counts.
        return (!PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 6053, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) ? Math.abs(x - pinX) <= hitRadius && Math.abs(y - pinY + pinHeight) <= hitRadius : ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 6053, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
    }


    @Override
    public void draw(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 6054, new Class[]{Canvas.class}, Void.TYPE)) {
            // The icon is painted centred on (pinX, pinY) before super.draw, so the view's own
            // drawing lands on top of it.
            if (icon != null) {
                // getIconWidth() / 2 is integer division, so a 7 px wide icon is shifted by 3.
                canvas.drawBitmap(icon, pinX - getIconWidth() / 2, pinY - icon.getHeight() * 0.5f, paint);
            }
            super.draw(canvas);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 6054, new Class[]{Canvas.class}, Void.TYPE);
    }

    //等比例缩放
    private Bitmap scaleBitmap(Bitmap origin, float newHeight) {
        if (PatchProxy.isSupport(new Object[]{origin, new Float(newHeight)}, this, changeQuickRedirect, false, 6055, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, new Float(newHeight)}, this, changeQuickRedirect, false, 6055, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        }
        // Both axes use newHeight / height; a 30x40 bitmap scaled to height 8 uses 0.2 and becomes
        // 6x8, with filtering on for smoother resampling.
        int width = origin.getWidth();
        int height = origin.getHeight();
        float magnification = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(magnification, magnification);

        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public int getIconWidth() {
        // Pixel width of the scaled icon, or 0 when none was loaded.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6056, new Class[0], Integer.TYPE)) ? icon != null ? icon.getWidth() : 0 : ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6056, new Class[0], Integer.TYPE)).intValue();
    }


}
