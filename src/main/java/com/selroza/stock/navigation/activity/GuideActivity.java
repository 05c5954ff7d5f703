/*
 * Shows a four-page image pager and sends the user to the main screen from its last page. Entering
 * launches NavigationActivity, saves the current app version code in VersionStore and finishes.
 * The "activityType" intent extra picks the mode: 0 also enters on a leftward swipe of more than
 * 10 px on the last page, and 1 does not. The tv_guide_entry view is shown only while the last
 * page is selected. onCreate must call readExtras, findViews and then initGuidePages in that
 * order.
 */
package com.selroza.stock.navigation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.version.VersionStore;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
    /**
     * The page count and the last index (3) used by the entry-button and swipe checks both come
     * from this array's length.
     */
    private int[] guideImages = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    private List<View> pageViews;
    private List<ImageView> dotViews;
    /**
     * Set by onPageSelected. It starts at 0, which matches setCurrentItem(0).
     */
    private int currentPage;
    private ViewPager viewPager;
    private TextView enterButton;
    private int activityType;
    /**
     * Touch coordinates shared across the DOWN, MOVE and UP calls to onTouch.
     */
    int downX;
    int upX;
    int downY;
    int upY;

    /**
     * The intent carries no "activityType" extra, so the guide runs with the default mode 0.
     */
    public static void startGuide(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        skipArgs = "引导页";
        // Must run before initGuidePages, which branches on activityType. findViews must also come
        // first, because initGuidePages uses viewPager.
        readExtras();
        findViews();
        initGuidePages();
    }

    private void readExtras() {
        activityType = getIntent().getIntExtra("activityType", 0);
    }

    /**
     * 打开引导页
     */
    private void initGuidePages() {

        // Both lists are rebuilt on each call, and both are indexed in page order.
        pageViews = new ArrayList<View>();
        dotViews = new ArrayList<ImageView>();
        // 初始化图片资源
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < guideImages.length; i++) {
            View vView = inflater.inflate(R.layout.guide, null);
            pageViews.add(vView);
            // 引导页图片
            ImageView imageView = (ImageView) vView.findViewById(R.id.guide_iv);
            //进入主页
            Button button = (Button) vView.findViewById(R.id.guid_goto_main);
            // A null bitmap leaves the image view with whatever the page layout defines.
            Bitmap bitmap = ImageHelper.decodeResourceLowMemory(this, guideImages[i]);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            // In mode 0 every page's button is hidden, and only the last page's gets a click
            // listener. In mode 1 all are hidden with no listener. Any other mode leaves the
            // layout's own visibility.
            if (activityType == 0) {
                if (i == guideImages.length - 1) {
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(this);
                } else {
                    button.setVisibility(View.GONE);
                }

            } else if (activityType == 1) {
                button.setVisibility(View.GONE);
            }
            // Collects the page image views rather than dots. onDestroy walks this list.
            dotViews.add(imageView);
        }
        GuidePagerAdapter viewPagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side alive, so with four pages at most one page is ever
        // detached through destroyItem.
        viewPager.setOffscreenPageLimit(2);
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);
        // onTouch returns false except on a qualifying UP, so the pager still handles the swipe
        // itself.
        viewPager.setOnTouchListener(this);
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        enterButton = (TextView) findViewById(R.id.tv_guide_entry);
        // Its visibility is driven by onPageSelected. It keeps the layout's visibility until the
        // first page change, because the page listener is added after setCurrentItem(0).
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the global entry view and the per-page button end in enterMain.
        switch (v.getId()) {
            case R.id.tv_guide_entry:
            case R.id.guid_goto_main://进入主页
                // 进入主界面，当前引导页设为已阅读，以后不再显示
                enterMain();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting index 3 shows the entry view, and indexes 0 to 2 hide it.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        enterButton.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 进入首页
     */
    private void enterMain() {
        NavigationActivity.launch(this,true);
        VersionStore.setVersionCode(this, DeviceInfo2.getInstance(this).getVersionCode());
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // Setting up to down means a tap with no MOVE gives a distance of 0, so it never
                // counts as a swipe.
                downX = (int) event.getX();
                downY = (int) event.getY();
                upX = downX;
                upY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both coordinates are tracked, but only the x distance is checked on UP.
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The horizontal distance uses the last MOVE position, e.g. down at 300 and last
                // move at 250 gives 50, more than 10. If no MOVE came, upX equals the
                // ACTION_DOWN position. Returning true consumes the UP event.
                if ((activityType == 0) && downX - upX > 10 && currentPage == guideImages.length - 1) {//向左滑动
                    LogUtils2.debug("GuideActivity", "向左滑动");
                    enterMain();//进入主页
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // An exception per view is swallowed, for example when getDrawingCache returns null
        // because no cache was built.
        if (dotViews != null) {
            for (int i = 0; i < dotViews.size(); i++) {
                try {
                    dotViews.get(i).getDrawingCache().recycle();
                } catch (Exception e) {
                }
            }
            super.onDestroy(); // 生命周期实现
        }
    }

    /**
     * ViewPage适配类
     */
    public class GuidePagerAdapter extends PagerAdapter {

        /**
         * Shares the activity's page list. instantiateItem adds the stored view itself, and
         * isViewFromObject matches by identity.
         */
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return pages != null ? pages.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
