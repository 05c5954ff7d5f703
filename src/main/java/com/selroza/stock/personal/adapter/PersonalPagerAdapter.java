/*
 * Feeds a ViewPager with one inflated page per action; setData copies the list and notifies, and
 * getItemPosition makes the pager rebuild every page afterwards. instantiateItem adds each page to
 * the container and returns the page itself as its key, which both isViewFromObject and
 * destroyItem rely on.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.ActionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal home's dynamic pages: one page per latest action of a followed expert (who, what kind).
 */
public class PersonalPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Own copy of the shown actions, so the caller's list can change later without altering the
     * pages.
     */
    private final List<ActionBean.DataBean> items = new ArrayList<>();

    public PersonalPagerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the pages; null clears them. */
    public void setData(List<ActionBean.DataBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ActionBean.DataBean item = items.get(position);
        // The same layout NewsAdapter uses for its rows.
        View page = LayoutInflater.from(context).inflate(R.layout.personal_dynamic_page_item, container, false);
        ((TextView) page.findViewById(R.id.tv_personal_dynamic_name)).setText(item.name);
        ((TextView) page.findViewById(R.id.tv_personal_dynamic_category)).setText(item.category);
        ImageHelper.displayImage(item.image, (ImageView) page.findViewById(R.id.iv_personal_dynamic_image));
        // The pager expects instantiateItem itself to add the page to the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no old page keeps its place, so after setData every
        // page is destroyed and made again with the new data.
        return POSITION_NONE;
    }
}
