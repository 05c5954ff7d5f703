/*
 * Draws a horizontal two-color bar split by a slanted edge, where the left share is left / (left +
 * right) from setBuBe. Each side gets its own vertical gradient, with colors from XML attributes
 * or built-in defaults. onDraw rebuilds one path per side around the split point and clamps the
 * slant so it stays inside the view. It then writes the drawn height back into the RelativeLayout
 * parameters.
 */
package com.selroza.stock.find.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.selroza.stock.R;

public class ProgressView extends View {
    private Paint paint;
    private Path path;
    /**
     * Ranges from 0 to 1 and stays 0.5 until setBuBe is called.
     */
    private float ratio = 0.5f;//left的占比
    private RelativeLayout.LayoutParams layoutParams;
    private int leftStartColor;
    private int leftEndColor;
    private int rightStartColor;
    private int rightEndColor;
    /**
     * Half the horizontal run of the slanted edge; zero makes the edge vertical.
     */
    private float slantOffset;
    /**
     * Starts out scaled to screen height and is replaced by the real view height on each draw.
     */
    private int recHeight;
    private int leftCount = 0;
    private int rightCount = 0;

    public ProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Styleable indices 0 to 3 map to left start, right start, left end and right end; with
        // null attrs all four defaults apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        leftStartColor = a.getColor(0, 0xFFFF7E56);
        leftEndColor = a.getColor(2, 0xFFF6434F);
        rightStartColor = a.getColor(1, 0xFF6891FD);
        rightEndColor = a.getColor(3, 0xFF4E8AF4);
        a.recycle();
        // Scales with screen height: a 1920-pixel screen gives 1920 / 1280 * 146 = 219.
        recHeight = (int) (DeviceInfo2.getInstance(context).getScreenHeight() / 1280.0f * 146);
        updateSlantOffset();
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    /**
     * Does not recompute slantOffset; that waits for the next setBuBe call where both counts are
     * zero or both are nonzero.
     */
    public void setRecHeight(int height) {
        this.recHeight = height;
    }

    /**
     * With recHeight 219 the tangent is about 0.325, giving an offset of about 35.6 pixels on each
     * side of the split.
     */
    private void updateSlantOffset() {
        //倾斜角18度，以弧度计
        slantOffset = (float) (recHeight * Math.tan(0.3141592653589793) / 2);
    }

    /**
     * @param left  左侧数量
     * @param right 右侧数量
     */
    public void setBuBe(float left, float right) {
        // The zero checks use the truncated ints, so a count below 1 such as 0.5 counts as empty,
        // while the ratio below uses the original floats.
        leftCount = (int) left;
        rightCount = (int) right;
        // Both empty gives an even split; one empty side gives a single solid color with no slant;
        // otherwise 3 and 1 give ratio 0.75.
        if (leftCount == 0 && rightCount == 0) {
            ratio = 0.5f;
            updateSlantOffset();
        } else if (leftCount == 0) {
            ratio = 0f;
            slantOffset = 0;
        } else if (rightCount == 0) {
            ratio = 1f;
            slantOffset = 0;
        } else {
            ratio = left / (left + right);
            updateSlantOffset();
        }
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Overwrites recHeight with the laid-out height, while slantOffset keeps the value
        // computed from the earlier height.
        recHeight = getHeight();
        //左右分界位置
        int lastEndPosition = (int) (width * ratio);
        //斜边上下两端的横坐标
        float upRight = lastEndPosition + slantOffset;
        float upLeft = lastEndPosition - slantOffset;
        // Near an edge the slant is moved, not shortened: width 1000, ratio 0.02 and offset 35
        // give split 20 and upLeft -15, which clamp to 0 and 70.
        if (upLeft < 0) {
            upRight = 2 * slantOffset;
            upLeft = 0;
        } else if (upRight > width) {
            upLeft = width - 2 * slantOffset;
            upRight = width;
        }
        // Left piece runs from the top-left corner along the top to upRight, down the slant to
        // upLeft, and back to the bottom-left corner.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(upRight, 0);
        path.lineTo(upLeft, recHeight);
        path.lineTo(0, recHeight);
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, recHeight,
                leftStartColor, leftEndColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawPath(path, paint);
        //剩下的一块
        path.reset();
        // Right piece shares the same slanted edge, so the two pieces cover the bar with no gap.
        path.moveTo(upRight, 0);
        path.lineTo(upRight, 0);
        path.lineTo(width, 0);
        path.lineTo(width, recHeight);
        path.lineTo(upLeft, recHeight);
        linearGradient = new LinearGradient(0, 0, 0, recHeight,
                rightStartColor, rightEndColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawPath(path, paint);
        // The cast requires the parent to supply RelativeLayout.LayoutParams; any other type
        // throws ClassCastException.
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = recHeight;
            setLayoutParams(layoutParams);
        }
    }

}
