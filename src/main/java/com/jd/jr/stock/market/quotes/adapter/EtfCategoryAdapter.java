/*
 * Backs the ETF category screen: a header row with a paged carousel of top ETF items, then rows
 * that each hold a list of first-level categories, of which the first two appear side by side as
 * cards with icon, name and description. The header holder's constructor stores the carousel
 * ViewPager in this adapter's viewPager field, and bindHeader and scrollToNext both act on that
 * shared reference. The carousel is shown only once both setCategories and setTopItems have
 * supplied lists, and only setTopItems triggers a refresh, so categories should be set first.
 * Tapping a card opens the sub-list screen for that category and reports a click event.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.bean.USMarketEtfTopBean;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListSubActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * ETF分类Adapter
 */
public class EtfCategoryAdapter extends AbstractRecyclerAdapter<ArrayList<USEtfCategoryBean.FirstCategory>> {

    /**
     * Used for inflation, decoding the fallback icon, resolving the corner radius and starting the
     * sub-list screen.
     */
    private Context context;

    /**
     * Given to the carousel adapter so a banner tap can find its category; the card rows come from
     * getList(), not from this list.
     */
    private List<USEtfCategoryBean.FirstCategory> categories;
    /**
     * Pages for the header carousel; while null the carousel block stays hidden.
     */
    private List<USMarketEtfTopBean.Item> topItems;
    /**
     * Assigned only by HeaderViewHolder's constructor, so it stays null until a header holder
     * exists and then points at the most recently created one.
     */
    private ViewPager viewPager;

    public EtfCategoryAdapter(Context context) {
        this.context = context;

    }

    /**
     * Forces a full rebind so bindHeader runs again with the new items; if categories is still
     * null at that moment the carousel stays hidden.
     */
    public void setTopItems(List<USMarketEtfTopBean.Item> topItems) {
        this.topItems = topItems;
        notifyDataSetChanged();
    }

    /**
     * Stores without refreshing, so the new list only reaches the carousel at the next rebind,
     * such as the one setTopItems causes.
     */
    public void setCategories(List<USEtfCategoryBean.FirstCategory> categories) {
        this.categories = categories;
    }

    /**
     * 当前项滑动到下一项
     */
    public void scrollToNext() {
        // Does nothing before a header holder has set viewPager; the next index is not clamped
        // here, so what happens past the last page is left to the pager and its adapter.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected boolean hasHeader() {
        // Reserves a header row for the carousel even when bindHeader hides its contents.
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        // No loading footer is shown below the category rows.
        return false;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root's XML layout params are dropped;
        // CategoryViewHolder sets width and height itself.
        View view = LayoutInflater.from(context).inflate(R.layout.etf_list_main_item, null);
        return new CategoryViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Constructing the holder also captures the carousel pager into viewPager, which
        // bindHeader relies on.
        View view = LayoutInflater.from(context).inflate(R.layout.etf_list_main_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {

        // Row holders get the two-card binding and the header holder the carousel binding; any
        // other holder type is left unbound here.
        if (holder instanceof CategoryViewHolder) {

            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            bindCategory(categoryViewHolder, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            bindHeader(headerViewHolder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array: no item animators are supplied for the rows.
        return new Animator[0];
    }

    /**
     * Shared by every card icon load: the bundled background shows while loading, for an empty URI
     * and on failure, and results are cached in memory and on disk.
     */
    private static DisplayImageOptions imageOptions

            = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_etf_category_bg)

            .showImageForEmptyUri(R.mipmap.ic_etf_category_bg).showImageOnFail(R.mipmap.ic_etf_category_bg).cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * 头部绑定
     * @param headerViewHolder
     */
    private void bindHeader(HeaderViewHolder headerViewHolder) {
        // Both lists are required because the pager adapter uses topItems for its pages and
        // categories for banner-tap lookup; if either is missing only the inner block is collapsed
        // with GONE and the header row itself remains.
        if (categories == null || topItems == null) {

            headerViewHolder.topLayout.setVisibility(View.GONE);
            headerViewHolder.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }

        headerViewHolder.topLayout.setVisibility(View.VISIBLE);

        // Reassigned because the header was inflated without a parent.
        headerViewHolder.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A new pager adapter is built on every header bind and replaces the old one; the
        // indicator is re-attached so it follows the new adapter. viewPager is non-null here
        // because this header holder set it when constructed.
        EtfTopPagerAdapter adapterTop = new EtfTopPagerAdapter(context, categories, topItems);
        viewPager.setAdapter(adapterTop);
        headerViewHolder.indicator.setViewPager(viewPager);
    }

    private void bindCategory(final CategoryViewHolder categoryViewHolder, final int position) {
        // Each row element is a list of categories; only indexes 0 and 1 are shown, any further
        // entries are not displayed.
        List<USEtfCategoryBean.FirstCategory> list = getList().get(position);
        // For an empty row list nothing is bound for the first card, and the else branch below
        // hides the second.
        if (list.size() > 0) {
            categoryViewHolder.firstLayout.setVisibility(View.VISIBLE);
            final USEtfCategoryBean.FirstCategory firstCategory = list.get(0);
            categoryViewHolder.firstName.setText(firstCategory.name);
            categoryViewHolder.firstDesc.setText(firstCategory.description);
            categoryViewHolder.firstLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Numbers cards across the two-column rows starting at 1: row 0 gives 1 and 2,
                    // row 3 gives 7 (left) and 8 (right).
                    openCategory(firstCategory, position * 2 + 1);
                }
            });
            //第一个icon 图片
            categoryViewHolder.firstBound = firstCategory;
            // The bitmap comes back through the listener instead of being set on a view, which
            // lets the rounding and the stale-holder check run first.
            ImageHelper.loadImageWithOptions(firstCategory.icon, imageOptions, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    try {
                        // A completed load with no bitmap falls back to the bundled background
                        // image.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_etf_category_bg);
                        }
                        // decodeResource may return null, so the bitmap is checked again before
                        // drawing.
                        if (bitmap != null && categoryViewHolder.firstImage != null && categoryViewHolder.firstBound == firstCategory) {
                            // Rounds the corners using the shared radius dimension, with a margin
                            // of 0.
                            RoundedDrawable round = new RoundedDrawable(bitmap, context.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            categoryViewHolder.firstImage.setImageDrawable(round);
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug)
                            e.printStackTrace();
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    try {
                        // On failure the bundled image is decoded directly and drawn with the same
                        // rounding and stale-holder check as a successful load.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_etf_category_bg);
                        if (bitmap != null && categoryViewHolder.firstImage != null && categoryViewHolder.firstBound == firstCategory) {
                            RoundedDrawable round = new RoundedDrawable(bitmap, context.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            categoryViewHolder.firstImage.setImageDrawable(round);
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug)
                            e.printStackTrace();
                    }
                }
            });
        }
        // The right-hand card mirrors the left one, using index 1 and secondBound.
        if (list.size() > 1) {
            categoryViewHolder.secondLayout.setVisibility(View.VISIBLE);
            final  USEtfCategoryBean.FirstCategory firstSubCategory = list.get(1);
            categoryViewHolder.secondName.setText(firstSubCategory.name);
            categoryViewHolder.secondDesc.setText(firstSubCategory.description);
            categoryViewHolder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(firstSubCategory, position * 2 + 2);
                }
            });
            //第二个icon 图片
            categoryViewHolder.secondBound = firstSubCategory;
            ImageHelper.loadImageWithOptions(firstSubCategory.icon, imageOptions, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_etf_category_bg);
                        }
                        if (bitmap != null && categoryViewHolder.secondImage != null && categoryViewHolder.secondBound == firstSubCategory) {

                            RoundedDrawable round = new RoundedDrawable(bitmap, context.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            categoryViewHolder.secondImage.setImageDrawable(round);
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug)
                            e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_etf_category_bg);
                        if (bitmap != null && categoryViewHolder.secondImage != null && categoryViewHolder.secondBound == firstSubCategory) {
                            RoundedDrawable round = new RoundedDrawable(bitmap, context.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            categoryViewHolder.secondImage.setImageDrawable(round);
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug)
                            e.printStackTrace();
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the second slot's space in the row layout when the
            // row has a single category.
            categoryViewHolder.secondLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 打开ETF分类
     *
     * @param firstCategory
     * @param position
     */
    private void openCategory(USEtfCategoryBean.FirstCategory firstCategory, int position) {
        // Passes the category name, an empty second argument and the category's children; a banner
        // tap passes the item name in that second place instead.
        USMarketEtfListSubActivity.start(context, firstCategory.name, "", firstCategory.children);

        // 统计
        StatisticsBuilder builder = new StatisticsBuilder();
        // The click event carries the category id as sku and "etf" with the category name as
        // material.
        builder.setSku(firstCategory.id).setMaterial("etf", firstCategory.name)
                .reportClick(context, "jdgp_market_usetf_typeclick");
    }

    /**
     * Apart from caching its views, the constructor writes into the enclosing adapter's viewPager
     * field, which is how bindHeader and scrollToNext reach the pager.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private CustomPointIndicator indicator;
        private TextView title;
        private View root;
        private RelativeLayout topLayout;

        public HeaderViewHolder(View view) {
            super(view);
            root = view;

            topLayout = (RelativeLayout) view.findViewById(R.id.rl_in_etf_top_layout);

            viewPager = (ViewPager) view.findViewById(R.id.vp_etf_category);
            indicator = (CustomPointIndicator) view.findViewById(R.id.in_etf_category);
            title = (TextView) view.findViewById(R.id.tv_category_title);
        }
    }

    /**
     * Holds the views of both cards in one row plus the category each card was last bound to.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout firstLayout;
        private RelativeLayout secondLayout;

        private ImageView firstImage;
        private ImageView secondImage;

        /**
         * Read by the image callbacks to tell whether the holder still shows the category a load
         * was started for.
         */
        private USEtfCategoryBean.FirstCategory firstBound;
        private USEtfCategoryBean.FirstCategory secondBound;

        private LinearLayout firstNameLayout;
        private LinearLayout secondNameLayout;

        private TextView firstName;
        private TextView secondName;

        private TextView firstDesc;
        private TextView secondDesc;

        public CategoryViewHolder(View view) {
            super(view);
            // Replaces the params lost by parentless inflation: full width, height from content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            firstLayout = (RelativeLayout) view.findViewById(R.id.ll_etf_category_layout);
            firstImage = (ImageView) view.findViewById(R.id.etf_category_img);
            firstNameLayout = (LinearLayout) view.findViewById(R.id.ll_etf_catetory_name);
            firstName = (TextView) view.findViewById(R.id.tv_etf_category_name);
            firstDesc = (TextView) view.findViewById(R.id.tv_etf_category_content);

            secondLayout = (RelativeLayout) view.findViewById(R.id.ll_etf_category_layout2);
            secondImage = (ImageView) view.findViewById(R.id.etf_category_img2);
            secondNameLayout = (LinearLayout) view.findViewById(R.id.ll_etf_catetory_name2);
            secondName = (TextView) view.findViewById(R.id.tv_etf_category_name2);
            secondDesc = (TextView) view.findViewById(R.id.tv_etf_category_content2);
        }

    }


}
