/*
 * Renders a share card into a bitmap and saves it as a JPEG file. saveShareImage measures two
 * image resources, scales them to the requested width with scaleBitmap, lays out two text blocks
 * with StaticLayout, and sizes a white background so all four pieces stack with padding and margin
 * between them. It then draws them in order through canvas translations, writes the file and
 * recycles the bitmaps.
 */
package com.selroza.stock.newnews.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImage {
    /**
     * Stacks the top image, content text, title text and bottom image at the given width, writes
     * the result into dir and returns the absolute path, or "" if writing fails, e.g. when dir
     * does not exist.
     */
    public static String saveShareImage(File dir, Resources resources, int width, String title, String content) {
        int padding = NumberUtils.dp2px(AppContextUtils.getAppContext(), 25);
        int margin = NumberUtils.dp2px(AppContextUtils.getAppContext(), 17);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled, so the size is read
        // without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.mipmap.share_flash_top, opts);
        // Keeps the aspect ratio at the target width, multiplying before dividing to avoid
        // truncation: a 750x300 image at width 1080 gives 300*1080/750 = 432.
        int height1 = opts.outHeight * width / opts.outWidth;
        Bitmap top = BitmapFactory.decodeResource(resources, R.mipmap.share_flash_top);
        top = scaleBitmap(top, width, height1);

        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.mipmap.share_flash_bottom, opts2);
        int height2 = opts2.outHeight * width / opts2.outWidth;
        Bitmap bottom = BitmapFactory.decodeResource(resources, R.mipmap.share_flash_bottom);
        bottom = scaleBitmap(bottom, width, height2);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(resources.getColor(R.color.stock_text_black));
        // Text sizes are raw pixels, not density-scaled like padding and margin.
        textPaint.setTextSize(36);
        // Both blocks wrap to the width minus padding on each side with 1.5x line spacing; that
        // width must not be negative.
        StaticLayout textLayout = new StaticLayout(content, textPaint,
                width - padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, false);

        TextPaint textTitle = new TextPaint();
        textTitle.setAntiAlias(true);
        textTitle.setColor(resources.getColor(R.color.stock_text_black));
        textTitle.setTextSize(42);
        StaticLayout textTitleLayout = new StaticLayout(title, textTitle,
                width - padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, false);

        //新图
        int heightTotal = height1 + height2 + textLayout.getHeight() + textTitleLayout.getHeight() + padding * 3 + margin;
        // The background is stretched to the summed height: both images, both text blocks, three
        // paddings and one margin, matching the draw offsets below.
        Bitmap newBitmap = BitmapFactory.decodeResource(resources, R.mipmap.white);
        newBitmap = scaleBitmap(newBitmap, width, heightTotal);

        //绘制
        Canvas canvas = new Canvas(newBitmap);
        //顶部
        canvas.drawBitmap(top, 0, 0, null);
        // Translations are cumulative; the content block starts one padding below the top image,
        // indented by padding.
        canvas.translate(padding, height1 + padding);
        textLayout.draw(canvas);
        canvas.translate(0, textLayout.getHeight() + margin);
        textTitleLayout.draw(canvas);
        // Removing the indent puts the bottom image at the left edge; its offset of title height
        // plus two paddings places it at height1 + content + margin + title + three paddings, so
        // it ends exactly at heightTotal.
        canvas.translate(-padding, 0);
        // 底部，相对于标题起点绘制
        canvas.drawBitmap(bottom, 0, textTitleLayout.getHeight() + padding * 2, null);

        // The name is the current time in milliseconds; an existing file with that name is reused
        // and truncated.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        String path = "";
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 30 of 100 trades image quality for a smaller file.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The path is set only after the file is written and closed; if any step throws, "" is
            // returned.
            path = file.getAbsolutePath();
        } catch (IOException IO) {
            // Outside debug builds a write failure shows only as the empty returned path.
            if (AppConfig.debug) {
                IO.printStackTrace();
            }
        }
        top.recycle();
        bottom.recycle();
        newBitmap.recycle();
        return path;
    }

    //缩放图片
    public static Bitmap scaleBitmap(Bitmap bitmap, double targetWidth,
                                     double targetHeight) {
        //得到图片的宽，高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        //取得想要缩放的matrix参数
        Matrix ma = new Matrix();
        // Each axis gets its own factor, so aspect ratio is kept only if the caller passes a
        // matching height; 750x300 to 1080x432 scales both axes by 1.44.
        ma.postScale((float) targetWidth / width, (float) targetHeight / height);
        //得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,(int) width, (int) height, ma, true);
    }
}
