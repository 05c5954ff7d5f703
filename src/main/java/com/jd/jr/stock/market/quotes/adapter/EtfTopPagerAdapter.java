/*
 * Supplies the pages of the header banner carousel, each showing a top ETF item's image, name and
 * description. Tapping a page's image searches the category list for a secondary category whose
 * key equals the item's code, opens the sub-list screen for the owning first-level category, and
 * reports a banner click with the page position.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.adapter.RotatePagerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.bean.USMarketEtfTopBean;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListSubActivity;

import java.util.List;

/**
 * ETF 列表顶部头部数据 广告
 */
public class EtfTopPagerAdapter extends RotatePagerAdapter {
    private Context context;
    private List<USMarketEtfTopBean.Item> items;
    /**
     * Item count captured at construction.
     */
    private int itemCount;//banner图片数量
    private List<USEtfCategoryBean.FirstCategory> categories;

    /**
     * 构造
     * @param context
     * @param categories ETF分类列表
     * @param items 顶部数据列表
     */
    public EtfTopPagerAdapter(Context context, List<USEtfCategoryBean.FirstCategory> categories, List<USMarketEtfTopBean.Item> items) {
        this.context = context;
        this.items = items;
        this.categories = categories;
        // items must be non-null here because size() is called on it.
        this.itemCount = items.size();
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list size; three items give three pages.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object instantiateRotateItem(ViewGroup container, final int position) {
        // Inflated against the container without attaching; it is added below with match-parent
        // size.
        View v = LayoutInflater.from(context).inflate(R.layout.etf_pager_item, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_etf_category);
        TextView titleView = (TextView) v.findViewById(R.id.tv_etf_category_name);
        TextView contentView = (TextView) v.findViewById(R.id.tv_etf_category_content);

        final USMarketEtfTopBean.Item item = items.get(position);
        // The banner image uses ImageHelper's ad display options.
        ImageHelper.displayImageWithOptions(item.imgUrl, imageView, ImageHelper.adOptions);
        titleView.setText(item.name);
        contentView.setText(item.discription);
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //goto sub
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every first-level category is scanned; each secondary key equal to item.code
                // starts the sub-list screen with that category's name, the item's name and its
                // children. Categories with null children are skipped, and an item with a null
                // code matches nothing.
                for (int i = 0; i < categories.size(); i++) {
                    USEtfCategoryBean.FirstCategory category = categories.get(i);
                    List<USEtfCategoryBean.SecondaryCategory> secondaryCategories = category.children;

                    if (secondaryCategories != null) {
                        for (int j = 0; j < secondaryCategories.size(); j++) {
                            if (item != null && item.code != null && item.code.equals(secondaryCategories.get(j).key)) {
                                USMarketEtfListSubActivity.start(context, category.name, item.name, category.children);
                            }
                        }
                    }
                }

                // 埋点
                StatisticsBuilder builder = new StatisticsBuilder();
                // Sent whether or not a category matched; the page position goes in as a string,
                // so position 2 becomes "2".
                builder.setOrder("","","" + position);
                builder.reportClick(context, "jdgp_market_usetf_bannerclick");
            }
        });
        return v;
    }
}
