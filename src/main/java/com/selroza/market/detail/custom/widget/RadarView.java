/*
 * Draws a four-axis radar chart whose score area is an image rather than a flat fill. A resource
 * image is scaled into a square that fits the view, clipped to the diamond set by the four scores,
 * and cached in scoreBitmap. setStockDetailScore rebuilds that cache from the current width and
 * height, so setWidthHeight should come first; later size changes show only after a new score is
 * set. onDraw draws the background diamond, grid and axes sized to the cached image's half-size,
 * then centres the image over them.
 */
package com.selroza.market.detail.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockDetailScoreBean;

public class RadarView extends View {

    private Paint paint;
    private Path path;
    private StockDetailScoreBean scoreBean;
    /**
     * Half-size of the score image. init takes it from the unscaled resource, createScoreBitmap
     * replaces it with the scaled size, and onDraw uses it for every shape.
     */
    private int bitmapWidth, bitmapHeight;
    private int width, height;
    private float scale = 0.5f;
    /**
     * Clipped score image, rebuilt on each new score and created in onDraw only when still null.
     */
    private Bitmap scoreBitmap;

    public RadarView(Context context) {
        super(context);
        init(context,null);
    }

    public RadarView(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        ScreenUtils screenUtils = ScreenUtils.getInstance(context);
        screenUtils.init();
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), MarketResources.drawable.ic_score_full);
        bitmapWidth = tempBitmap.getWidth() / 2;
        bitmapHeight = tempBitmap.getHeight() / 2;
        LogUtils.log("RadarView", "xyz init() bitmapWidth : " + bitmapWidth + " bitmapHeight : " + bitmapHeight);
        paint = new Paint();
        paint.setStrokeWidth(1);
        path = new Path();
    }

    public void setStockDetailScore(StockDetailScoreBean stockDetailScore){
        this.scoreBean = stockDetailScore;
        scoreBitmap = createScoreBitmap();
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

        // Building the image here, before the geometry below, also updates bitmapWidth and
        // bitmapHeight so the grid matches the image.
        if(scoreBitmap ==  null){
            scoreBitmap = createScoreBitmap();
        }

        int lineWidth = width / 2;
        int lineHeight = height / 2;
        //画背景大菱形
        path.reset();
        path.moveTo(lineWidth, lineHeight - bitmapHeight);
        path.lineTo(lineWidth + bitmapWidth, lineHeight);
        path.lineTo(lineWidth, lineHeight + bitmapHeight);
        path.lineTo(lineWidth - bitmapWidth, lineHeight);
        paint.setColor(getResources().getColor(MarketResources.color.stock_detail_score_line_bg_color));
        canvas.drawPath(path, paint);
        // The grid step is a truncated fifth of the image half-width; e.g. half-width 103 gives
        // rings 20 to 100 px out.
        int num = bitmapWidth / 5;
        int num1 = num * 5;
        float lines[] = new float[16];
        //画网格菱形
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
            canvas.drawLines(lines, paint);
        }
        //画直线
        //画竖线
        canvas.drawLine(lineWidth, lineHeight - num1, lineWidth, lineHeight + num1, paint);
        //画横线
        canvas.drawLine(lineWidth - num1, lineHeight, lineWidth + num1, lineHeight, paint);
        // Offsetting the top-left by the half-size centres the image on the grid; with ARGB_8888
        // the area outside the clipped diamond stays transparent.
        canvas.drawBitmap(scoreBitmap, lineWidth - bitmapWidth, lineHeight - bitmapHeight, paint);
    }

    private Bitmap createScoreBitmap(){
        int sWidth = width / 2;
        int sHeight = height / 2;
        Bitmap scoreSrcBitmap = BitmapFactory.decodeResource(getResources(), MarketResources.drawable.ic_score_full);
        // Uses the smaller half-dimension so the image stays square and fits; e.g. width 300 and
        // height 200 give ww 100, a 200 by 200 image and a half-size of 100.
        int ww = sWidth <= sHeight?sWidth:sHeight;
        Bitmap scoreBitmap = scaleBitmap(scoreSrcBitmap, ww * 2, ww * 2);
        // 按缩放后的图片修改bitmapWidth bitmapHeight
        bitmapWidth = scoreBitmap.getWidth() / 2;
        bitmapHeight = scoreBitmap.getHeight() / 2;

        // A blank canvas the same size as the scaled image; this returns null if even the fallback
        // allocation fails.
        Bitmap output = createBitmapSafe(bitmapWidth * 2, bitmapHeight * 2, Bitmap.Config.ARGB_8888);
        if(output == null){
            return null;
        }
        Canvas canvas = new Canvas(output);
        // Same mapping as the chart corners, measured from the image centre: score4 up, score3
        // right, score2 down and score1 left; e.g. a score of 5 with half-size 100 gives 50.
        float y4 = (float) (bitmapHeight * (scoreBean.data.score4 / 10.0)); //到上 0
        float x3 = (float) (bitmapWidth * (scoreBean.data.score3 / 10.0)); //到右 1
        float y2 = (float) (bitmapHeight * (scoreBean.data.score2 / 10.0)); //到下 2
        float x1 = (float) (bitmapWidth * (scoreBean.data.score1 / 10.0)); //到左 3
        //画背景大菱形上分数边框
        path.reset();
        path.moveTo(bitmapWidth, bitmapHeight - y4);
        path.lineTo(bitmapWidth + x3, bitmapHeight);
        path.lineTo(bitmapWidth, bitmapHeight + y2);
        path.lineTo(bitmapWidth - x1, bitmapHeight);
        // The clip limits the full image to the score diamond, so lower scores show a smaller part
        // of the same picture.
        canvas.clipPath(path);// 只显示path 区域
        canvas.drawBitmap(scoreBitmap, 0, 0, null);
        return output;
    }


    /**
     * Catches any Throwable, including out-of-memory errors, and retries once with RGB_565; a
     * failure in that config is not retried, so the result can be null.
     */
    private Bitmap createBitmapSafe(int width,int height,Bitmap.Config config){
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Throwable e) {
            // ARGB_8888 创建失败时改用 RGB_565 重试
            if (config == Bitmap.Config.ARGB_8888) {
                bitmap = createBitmapSafe(width, height, Bitmap.Config.RGB_565);
            }
        }
        return bitmap;
    }

    private static Bitmap scaleBitmap(Bitmap bm, int w, int h) {
        Bitmap output = null;
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float bw,bh;
        // Separate factors let width and height stretch independently; e.g. a 400 by 300 source
        // scaled to 200 by 200 gives 0.5 and about 0.667.
        bw =  (float)w/width;
        bh = (float)h/height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(bw, bh);
        // 得到新的图片
        output = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return output;
    }

}
