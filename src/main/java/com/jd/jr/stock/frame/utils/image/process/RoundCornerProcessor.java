/*
 * A Universal Image Loader BitmapProcessor that returns a copy of the bitmap with corners rounded
 * to the radius given at construction, as used by ImageHelper.buildRoundedOptions.
 */
package com.jd.jr.stock.frame.utils.image.process;

import android.graphics.Bitmap;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.BitmapUtils;

import java.lang.reflect.Field;

public class RoundCornerProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

	private int cornerRadius;

	public RoundCornerProcessor(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		if(bitmap != null){
			try {
				//设置Bitmap为可修改类型，生成图片圆角时会使用
				Field field = Bitmap.class.getDeclaredField("mIsMutable");
				field.setAccessible(true);
				field.set(bitmap, true);
				field.setAccessible(false);
				return BitmapUtils.toRoundCorner(bitmap, cornerRadius, true);
			} catch (Exception e) {
				if (AppConfig2.isDebug)
					e.printStackTrace();
			}

		}

		// Reached for a null input or when rounding throws.
		return null;
	}
}
