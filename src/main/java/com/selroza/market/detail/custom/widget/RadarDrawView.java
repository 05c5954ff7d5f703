/*
 * Draws a four-axis radar chart from a score object. The chart is a filled background diamond,
 * five nested grid diamonds with two axes, and a filled, outlined diamond whose corners sit at
 * score/10 of the half-width or half-height. Size comes from the width and height fields rather
 * than the measured view size, and only setWidthHeight fills those fields; until it runs,
 * everything collapses to a point. setStockDetailScore stores the data and asks for a redraw, and
 * onDraw draws nothing until the data is present.
 */
package com.selroza.market.detail.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockDetailScoreBean;

public class RadarDrawView extends View {
    private Paint paint;
    private Path path;
    private StockDetailScoreBean scoreBean;
    /**
     * Drawing size in pixels, read by onDraw in place of getWidth and getHeight.
     */
    private int width, height;

    public RadarDrawView(Context context) {
        super(context);
        init(context,null);
    }

    public RadarDrawView(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        path  = new Path();
    }

    public void setStockDetailScore(StockDetailScoreBean stockDetailScore){
        this.scoreBean = stockDetailScore;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置宽高，值不大于0时取布局参数中的宽高
     */
    public void setWidthHeight(int width,int height){
        this.width = width;
        this.height = height;

        // getLayoutParams must be non-null here, so call this once the view belongs to a layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        // 设置宽度
        if(width > 0){
            params.width = width;
        }else{
            // 获取宽度
            this.width = params.width;
        }
        // 设置高度
        if(height > 0){
            params.height = height;
        }else{
            // 获取高度
            this.height = params.height;
        }
        setLayoutParams(params);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(scoreBean == null || scoreBean.data == null){
            return;
        }
        // Half-sizes give the centre; e.g. width 200 and height 160 give centre (100, 80), with
        // the background corners at the middle of each edge.
        int lineWidth = width / 2;
        int lineHeight = height / 2;
        //画背景大菱形
        path.reset();
        path.moveTo(lineWidth, 0);
        path.lineTo(lineWidth * 2, lineHeight);
        path.lineTo(lineWidth, lineHeight * 2);
        path.lineTo(0, lineHeight);
        paint.setColor(getResources().getColor(MarketResources.color.stock_detail_score_line_bg_color));
        canvas.drawPath(path, paint);
        // The grid step comes from the half-width only and is used on both axes. With width 203,
        // lineWidth is 101 and num is 20, so the rings reach 20 to 100 px out and num1 (100) ends
        // the axes at the outer ring rather than at 101.
        int num = lineWidth / 5;
        int num1 = num * 5;
        float lines[] = new float[16];
        //画网格菱形
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(MarketResources.color.stock_detail_score_line_color));
        for (int i = 1; i < 6; i ++){
            //画右上方路线
            lines[0] = lineWidth;
            lines[1] = lineHeight - num * i;
            lines[2] = lineWidth + num * i;
            lines[3] = lineHeight;
            //画右下方路线
            lines[4] = lineWidth + num * i;
            lines[5] = lineHeight;

            lines[6] = lineWidth;
            lines[7] = lineHeight + num * i;
            //画左下方路线
            lines[8] = lineWidth;
            lines[9] = lineHeight + num * i;

            lines[10] = lineWidth - num * i;
            lines[11] = lineHeight;
            //画左上方路线
            lines[12] = lineWidth - num * i;
            lines[13] = lineHeight;

            lines[14] = lineWidth;
            lines[15] = lineHeight - num * i;
            // Each ring is four segments taken as x,y pairs from lines: top to right, right to
            // bottom, bottom to left, and left to top.
            canvas.drawLines(lines, paint);
        }
        //画直线
        //画竖线
        canvas.drawLine(lineWidth, lineHeight - num1, lineWidth, lineHeight + num1, paint);
        //画横线
        canvas.drawLine(lineWidth - num1, lineHeight, lineWidth + num1, lineHeight, paint);
        // A score of 10 reaches the outer background corner; e.g. score3 of 7 with half-width 100
        // puts x3 at 70 px right of centre.
        float y4 = (float) (lineHeight * (scoreBean.data.score4 / 10.0)); //到上 0
        float x3 = (float) (lineWidth * (scoreBean.data.score3 / 10.0)); //到右 1
        float y2 = (float) (lineHeight * (scoreBean.data.score2 / 10.0)); //到下 2
        float x1 = (float) (lineWidth * (scoreBean.data.score1 / 10.0)); //到左 3

        //画背景大菱形上分数边框
        path.reset();
        path.moveTo(lineWidth, lineHeight - y4);
        path.lineTo(lineWidth + x3, lineHeight);
        path.lineTo(lineWidth, lineHeight + y2);
        path.lineTo(lineWidth - x1, lineHeight);
        paint.setColor(getResources().getColor(MarketResources.color.stock_detail_score_line_fill_color));
        // The default fill style fills the score diamond, and the same lines array is then reused
        // for its outline.
        canvas.drawPath(path, paint);
        //画分数 边框
        lines[0] = lineWidth;
        lines[1] = lineHeight - y4;
        //画右上方路线
        lines[2] = lineWidth + x3;
        lines[3] = lineHeight;
        //画右下方路线
        lines[4] = lineWidth + x3;
        lines[5] = lineHeight;

        lines[6] = lineWidth;
        lines[7] = lineHeight + y2;
        //画左下方路线
        lines[8] = lineWidth;
        lines[9] = lineHeight + y2;

        lines[10] = lineWidth - x1;
        lines[11] = lineHeight;
        //画左上方路线
        lines[12] = lineWidth - x1;
        lines[13] = lineHeight;

        lines[14] = lineWidth;
        lines[15] = lineHeight - y4;
        // The thicker stroke draws the border over the fill.
        paint.setStrokeWidth(3);
        paint.setColor(getResources().getColor(MarketResources.color.stock_detail_score_line_fill_border_color));
        canvas.drawLines(lines, paint);// 划线
    }

}
