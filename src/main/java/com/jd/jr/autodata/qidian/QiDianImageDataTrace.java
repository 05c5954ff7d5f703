/*
 * Records which image URL was loaded into each ImageView, and later finds the URL of a wide image
 * inside a layout. Callers register URLs through traceImageUrl, keyed by the view's identity hash
 * code. traceImageInLayout walks a view tree depth-first and, for the first ImageView wider than
 * four-fifths of the screen, asks getImageResourceUrl. That method reads the map and falls back to
 * the drawable's resource entry name, read by reflection. The map is state of the single lazily
 * created instance and is emptied by clearImageTrace.
 */
package com.jd.jr.autodata.qidian;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class QiDianImageDataTrace {
    private static final String TAG = "QiDianImageDataTrace";
    /**
     * Keys are identity hash codes rather than the views themselves, so the map holds no reference
     * to any ImageView; a later put for the same view replaces its URL.
     */
    private Map<Integer, String> mImageMap = new HashMap();
    private static QiDianImageDataTrace sInstance;

    private QiDianImageDataTrace() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static QiDianImageDataTrace getInstance() {
        if (sInstance == null) {
            sInstance = new QiDianImageDataTrace();
        }
        return sInstance;
    }

    public void traceImageUrl(ImageView imageView, String url) {
        if (mImageMap == null) {
            mImageMap = new HashMap<>();
        }
        // A null view or an empty URL is ignored, and any earlier entry for that view stays in
        // place.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            mImageMap.put(System.identityHashCode(imageView), url);
        }
    }


    public String traceImageInLayout(ViewGroup viewGroup) {
        // Children are searched in index order, and a match inside a nested group wins over later
        // siblings.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                int imageWidth = imageView.getWidth();
                int mScreenWidth = ReportTools.getScreenWidth(QidianAnalysis.getContext());
                Timber.d(TAG, "traceImageInLayout" + imageWidth);
                Timber.d(TAG, "traceImageInLayout" + mScreenWidth);
                // Integer arithmetic: a screen width of 1080 gives 1080*4/5 = 864, so the image
                // must be at least 865 pixels wide. A view not yet laid out has width 0 and never
                // matches.
                if (imageWidth > (mScreenWidth * 4 / 5)) {
                    String url = getImageResourceUrl(imageView);
                    Timber.d(TAG, "traceImageInLayout" + url);
                    // Returns even when the lookup yields an empty string, so later siblings are
                    // not searched.
                    return url;
                }
            } else if (view instanceof ViewGroup) {
                String url = traceImageInLayout((ViewGroup) view);
                // An empty result from a nested group does not stop the search; the loop goes on
                // to the next child.
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }

    public String getImageResourceUrl(ImageView imageView) {
        String url = "";
        if (mImageMap != null) {
            // get returns null for an untracked view, and TextUtils.isEmpty treats null as empty,
            // so the fallback below runs.
            url = mImageMap.get(System.identityHashCode(imageView));
        }
        if (TextUtils.isEmpty(url)) {
            url = getLocalResourceName(imageView);
        }
        Timber.d(TAG, "getImageResourceUrl:" + url);
        return url;
    }

    private String getLocalResourceName(ImageView imageView) {
        String name = "";
        try {
            // getDeclaredField looks only at the runtime class itself, so a subclass that does not
            // declare this field throws, and the catch below returns an empty string.
            Field field = imageView.getClass().getDeclaredField("mResource");
            field.setAccessible(true);
            Object object = field.get(imageView);
            Integer id = (Integer) object;
            // Turns the integer id held in the field into its entry name; an unknown id throws
            // Resources.NotFoundException, and a null value fails on unboxing.
            name = imageView.getContext().getResources().getResourceEntryName(id);
            Timber.d(TAG, "getLocalResourceName:" + object.toString());
            Timber.d(TAG, "getLocalResourceName:" + name);
        } catch (Exception e) {
            // Any failure (missing field, refused access, cast, unknown id) yields an empty name.
            name = "";
        }
        return name;
    }

    /**
     * After clearing, lookups for every view fall back to resource names.
     */
    public void clearImageTrace() {
        if (mImageMap != null) {
            mImageMap.clear();
        }
    }
}
