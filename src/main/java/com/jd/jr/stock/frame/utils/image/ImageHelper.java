/*
 * Wraps the Universal Image Loader singleton: initImageLoader configures it, then the display and
 * load methods pass trimmed, non-empty URIs to it with either the shared options fields or options
 * from the factory methods. The options differ in placeholder drawables, decode settings and, for
 * rounded images, a RoundCornerProcessor. Two further helpers work on bitmaps directly: one
 * centre-crops a file stored through FileUtils2 to a target aspect ratio and writes it back, the
 * other decodes a drawable resource in RGB_565.
 */
package com.jd.jr.stock.frame.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.process.RoundCornerProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageHelper {

	/**
	 * Caches in memory and on disk but sets no placeholder drawable for loading, empty URI or
	 * failure.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	public static DisplayImageOptions defaultHeadOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_head)
			.showImageOnFail(R.mipmap.ic_default_head)
			.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Same as defaultHeadOptions but also shows ic_default_head while loading.
	 */
	public static DisplayImageOptions defaultHeadOptionsWithError = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_head)
			.showImageOnFail(R.mipmap.ic_default_head).showImageOnLoading(R.mipmap.ic_default_head)
			.cacheInMemory(true).cacheOnDisk(true).build();
	public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_head)
			.showImageOnFail(R.mipmap.ic_default_head)
			.cacheInMemory(true).cacheOnDisk(true).build();
	public static DisplayImageOptions headOptionsAlt = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_head)
			.showImageOnFail(R.mipmap.ic_default_head)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_version_ad_default)
			.showImageOnFail(R.mipmap.ic_version_ad_default)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions adDisabledOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_version_ad_default_dis)
			.showImageOnFail(R.mipmap.ic_version_ad_default_dis)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public ImageHelper() {

	}

	/**
	 * Must run before any display or load call here, since they all go to
	 * ImageLoader.getInstance(); any exception is swallowed, so the caller is not told if init
	 * fails.
	 */
	public static void initImageLoader(Context context) {
		try {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			// 初始化失败时忽略
		}
	}

	/**
	 * 创建自适应宽高的options
	 */
	public static DisplayImageOptions buildDisplayOptions(int loadingResId) {
		// One resource id serves as the loading, empty-URI and failure image; EXIF orientation is
		// applied, and the view keeps its previous image while loading.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(loadingResId)
				.showImageOnFail(loadingResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片的缩放方式
				.resetViewBeforeLoading(false).build();
	}

	/**
	 * 创建options
	 */
	public static DisplayImageOptions buildSimpleOptions(int loadingResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(loadingResId)
				.showImageOnFail(loadingResId)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public static DisplayImageOptions buildRoundedOptions(int loadingResId, int radius) {
		// No loading placeholder is set; as a preProcessor, the rounding runs before the bitmap
		// enters the memory cache.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(loadingResId)
				.showImageOnFail(loadingResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.preProcessor(new RoundCornerProcessor(radius)).build();
	}

	public static void clearMemoryCache() {
		// Only the memory cache is cleared; disk-cached files stay.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * @param uri       图片的uri
	 * @param imageView 显示图片的view对象
	 */
	public static void displayImage(String uri, ImageView imageView) {
		// An empty URI makes no loader call, so the view keeps what it already showed.
		if (!StringUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri.trim(), imageView, defaultOptions);
		}
	}

	/**
	 * @param uri     图片的uri
	 * @param options 图片显示的配置
	 */
	public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
		if (!StringUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri.trim(), imageView, options);
		}
	}

	/**
	 * 用于获取bitmap的方法
	 */
	public static void loadImage(String uri, LoadingListener loadingListener) {
		// Results arrive only through the listener, and an empty URI means no callback fires at
		// all.
		if (!StringUtils.isEmpty(uri)) {
			ImageLoader.getInstance().loadImage(uri.trim(), loadingListener);
		}
	}

	public static void loadImageWithOptions(String uri, DisplayImageOptions options, LoadingListener loadingListener) {
		if (!StringUtils.isEmpty(uri)) {
			ImageLoader.getInstance().loadImage(uri.trim(), options, loadingListener);
		}
	}

	/**
	 * Adds no methods, so an implementation supplies the four ImageLoadingListener callbacks.
	 */
	public interface LoadingListener extends ImageLoadingListener {

	}

	/**
	 * 已缓存图片进行裁剪
	 */
	public static void cropCachedImage(String dirName, String fileName, int width, int height) {
		String baseDir = FileUtils2.getBaseDir();
		if (!TextUtils.isEmpty(baseDir)) {
			String fillPath = baseDir + dirName + "/" + fileName;
			if (FileUtils2.isFileExists(dirName, fileName)) {
				Bitmap bp = BitmapFactory.decodeFile(fillPath);
				// A file that cannot be decoded is deleted.
				if (bp == null) {
					File file = new File(fillPath);
					file.delete();
				} else {
					int rawWidth = bp.getWidth();
					int rawHeight = bp.getHeight();
					//计算新的宽高比
					float rate = width * 1.0f / height;
					float timage = rawWidth * 1.0f / rawHeight;
					//计算坐标
					int x = 0;
					int y = 0;
					// Centre-crops to the target ratio: for a 100x50 target (rate 2.0) and a
					// 400x300 image (1.33), newHeight is 400/2.0 = 200 and y = (300-200)/2 = 50,
					// keeping 400x200 from (0,50); a 600x200 image (3.0) gives newWidth 400 and x
					// = 100.
					if (timage > rate) {
						int newWidth = (int) (rate * rawHeight);
						x = (rawWidth - newWidth) / 2;
						rawWidth = newWidth;
					} else if (timage < rate) {
						int newHeight = (int) (rawWidth / rate);
						y = (rawHeight - newHeight) / 2;
						rawHeight = newHeight;
					}
					// A target height of 0 makes rate infinite, so newHeight becomes 0; a width of
					// 0 makes newWidth 0; either case skips the crop and leaves the file as it is.
					if (rawWidth > 0 && rawHeight > 0) {
						bp = Bitmap.createBitmap(bp, x, y, rawWidth, rawHeight);
						FileUtils2.saveBitmap(dirName, fileName, bp);
					}
				}
			}
		}
	}

	/**
	 * 以低内存方式解码资源图片，尽量避免oom
	 */
	public static Bitmap decodeResourceLowMemory(Context context, int resResopurce) {
		Bitmap result = null;
		if (resResopurce != 0) {
			//1.从Resource读取Bitmap的基本宽高信息
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only dimensions without allocating pixels; the flag is cleared
			// before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resResopurce, options);
			int width = Math.min(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			options.inTempStorage = new byte[100 * 1024];
			options.inInputShareable = true;
			options.inPurgeable = true;
			// RGB_565 keeps colour at two bytes per pixel. A 200x200 image takes 80000 bytes
			// instead of 160000 in ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			try {
				// OutOfMemoryError is not an Exception, so it needs its own catch to end in a null
				// result.
				result = BitmapFactory.decodeResource(context.getResources(), resResopurce, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}
}
