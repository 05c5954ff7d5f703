/*
 * Supplies drawables for images in HTML shown in an EditText. getDrawable returns an empty
 * URLDrawable at once and starts an asynchronous load through the Universal Image Loader
 * singleton. When the bitmap arrives it is scaled to the available width and stored on that same
 * drawable with matching bounds. The EditText's text is then set to itself so its spans are laid
 * out again at the new size.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selroza.stock.expertlive.helper.ArticleHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HttpImageGetter implements Html.ImageGetter {
    private Context context;
    private EditText editText;
    public HttpImageGetter(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }
    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        // A throwaway ImageView gives the loader a target. The bitmap is taken from the listener
        // callback, never from this view.
        ImageView imageView = new ImageView(context);
        ImageLoader.getInstance().displayImage(source, new ImageViewAware(imageView), new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int availWidth = ArticleHelper.getAvailableWidth(context);
                urlDrawable.bitmap =
                        ArticleHelper.scaleBitmap(context,loadedImage,availWidth);
                // If scaling yields null, the bounds stay at their default empty rectangle and the
                // text is not refreshed, so the image stays invisible.
                if (urlDrawable.bitmap != null) {
                    urlDrawable.setBounds(0, 0,
                            urlDrawable.bitmap.getWidth(), urlDrawable.bitmap
                            .getHeight());
                    editText.setText(editText.getText());
                }
            }
        });
        // Returned before loading finishes. It has no size until onLoadingComplete fills it in.
        return urlDrawable;
    }

}
