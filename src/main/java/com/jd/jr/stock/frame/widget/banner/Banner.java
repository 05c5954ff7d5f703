/*
 * Builds its own ViewPager and a title strip in code, and maps each pager position back to an
 * image index as position modulo the number of images. Callers set images, titles, loader, style
 * and listeners, then call start(), which attaches a fresh adapter, jumps to a page far from zero
 * that is a multiple of the image count, and begins autoplay. Autoplay is a Runnable that advances
 * one page and posts itself again; startAutoPlay and stopAutoPlay remove any pending copy first.
 */
package com.jd.jr.stock.frame.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.adapter.RotatePagerAdapter;
import com.jd.jr.stock.frame.widget.banner.listener.OnBannerClickListener;
import com.jd.jr.stock.frame.widget.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of ImageViews filled by the image loader, endless when there is more
 * than one image, paging on its own while autoplay runs, with the current image's title at the
 * bottom (style 0 hides it). Clicks and page changes report the image's index in setImages' list.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private final TextView titleView;
    private List<String> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BannerImageLoader imageLoader = new BannerImageLoader();
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int bannerStyle;
    private boolean autoPlay;

    /**
     * Re-posts itself after each turn, so one posted instance keeps paging until removeCallbacks
     * stops it.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setSingleLine(true);
        // 8 dp of side padding, half of that above and below the title.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The empty check avoids a modulo by zero when no images are set.
                if (pageChangeListener != null && !images.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % images.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (images.isEmpty()) {
                    return;
                }
                // The title follows the image index, not the raw pager position.
                showTitle(position % images.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position % images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * The pager is only rebuilt from this list by start().
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /** Shows the images given last, from the first one, and starts autoplay if it is on. */
    public void start() {
        viewPager.setAdapter(new ImagePagerAdapter());
        int count = images.size();
        if (count > 1) {
            // The start page sits near the middle of the int range so there is room to swipe back,
            // rounded down to a multiple of count so it maps to image 0: with 5 images, 1073741823
            // % 5 is 3, giving page 1073741820.
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % count, false);
        }
        // Called directly because the start page is image 0 whether or not the jump above ran.
        showTitle(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removing first keeps a second call from posting a second runnable and doubling the
        // paging speed.
        removeCallbacks(nextPage);
        // A single image never autoplays.
        if (autoPlay && images.size() > 1) {
            postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    private void showTitle(int position) {
        // Style 0, a missing title for this index or a null title hides the strip.
        boolean shown = bannerStyle != 0 && position < titles.size() && titles.get(position) != null;
        titleView.setVisibility(shown ? View.VISIBLE : View.GONE);
        titleView.setText(shown ? titles.get(position) : "");
    }

    private class ImagePagerAdapter extends RotatePagerAdapter {

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public Object instantiateRotateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same position indexes the image list and is what the click listener reports.
            imageLoader.displayImage(images.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                }
            });
            // ViewPager expects the page view to be in the container before it is returned as the
            // page's key.
            container.addView(imageView);
            return imageView;
        }
    }
}
