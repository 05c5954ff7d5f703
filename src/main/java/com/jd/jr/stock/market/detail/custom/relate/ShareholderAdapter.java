/*
 * Flattens a shareholder bean's three lists into one mixed list and puts a title row before each
 * non-empty section. The list is built once, in the constructor, and no method replaces it
 * afterwards. getItemViewType maps each entry to one of four row types, using the type stored in a
 * title's index for title rows. onCreateViewHolder inflates the matching layout, and any unknown
 * type gets a divider layout. onBindViewHolder casts the entry at the same position and fills that
 * row's text views.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.SimpleViewHolder;
import com.jd.jr.stock.frame.tab.TabTitle;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.ShareholderBean;

import java.util.ArrayList;

/**
 * function:股东人数 Adapter
 */
public class ShareholderAdapter extends RecyclerView.Adapter {

    /**
     * dataBean must not be null, because addSections reads its fields without checking.
     */
    public ShareholderAdapter(Context context, ShareholderBean.DataBean dataBean) {
        this.context = context;
        addSections(dataBean);
    }

    private Context context;
    /**
     * Row view types. A TabTitle carries one of the title types in its index, so title rows report
     * their type directly. Type 4, returned for unrecognized entries, is not listed here and falls
     * to the divider branch.
     */
    private static final int TYPE_NUM_TITLE = 0;
    private static final int TYPE_NUM = 1;
    private static final int TYPE_RADIO_TITLE = 2;
    private static final int TYPE_RADIO = 3;
    /**
     * Holds TabTitle, ShareholderBean.GDRS and ShareholderBean.GD objects in display order.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Sections are added as holder count, then top ten holders, then top ten circulating holders.
     * A null or empty list is skipped together with its title. Example: gdrs has 3 entries, gd is
     * empty and ltgd has 10, giving 1+3+1+10 = 15 items.
     */
    private void addSections(ShareholderBean.DataBean dataBean) {
        if (dataBean.gdrs != null && dataBean.gdrs.size() > 0) {
            items.add(new TabTitle(TYPE_NUM_TITLE, "股东人数"));
            items.addAll(dataBean.gdrs);
        }
        if (dataBean.gd != null && dataBean.gd.size() > 0) {
            items.add(new TabTitle(TYPE_RADIO_TITLE, "十大股东"));
            items.addAll(dataBean.gd);
        }
        // ltgd entries show as radio rows only if they are ShareholderBean.GD instances. Any other
        // class maps to type 4 and is drawn as a divider.
        if (dataBean.ltgd != null && dataBean.ltgd.size() > 0) {
            TabTitle tabTitle = new TabTitle(TYPE_RADIO_TITLE, "十大流通股东");
            items.add(tabTitle);
            items.addAll(dataBean.ltgd);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof TabTitle) {
            // Yields 0 or 2, the type the title was built with in addSections.
            return ((TabTitle) item).index;
        }
        if (item instanceof ShareholderBean.GDRS) {
            return TYPE_NUM;
        } else if (item instanceof ShareholderBean.GD) {
            return TYPE_RADIO;
        } else {
            // any other item is shown as a divider
            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View convertView = null;
        // The default branch takes type 4 and any other value, so every position gets a holder.
        switch (viewType) {
            case TYPE_NUM_TITLE:
                convertView = LayoutInflater.from(context).inflate(R.layout.shareholder_item_num_title, parent, false);
                viewHolder = new ShareholderTitleViewHolder(convertView);
                break;
            case TYPE_NUM:
                convertView = LayoutInflater.from(context).inflate(R.layout.shareholder_item_num, parent, false);
                viewHolder = new ShareholderNumViewHolder(convertView);
                break;
            case TYPE_RADIO_TITLE:
                convertView = LayoutInflater.from(context).inflate(R.layout.shareholder_item_radio_title, parent, false);
                viewHolder = new ShareholderTitleViewHolder(convertView);
                break;
            case TYPE_RADIO:
                convertView = LayoutInflater.from(context).inflate(R.layout.shareholder_item_radio, parent, false);
                viewHolder = new ShareholderRadioViewHolder(convertView);
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_detail_divider, parent, false);
                viewHolder = new SimpleViewHolder(convertView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same entry, so each cast below matches the holder that
        // onCreateViewHolder made for it.
        switch (getItemViewType(position)) {
            case TYPE_RADIO_TITLE:
                ShareholderTitleViewHolder shareholderTitleViewHolder = (ShareholderTitleViewHolder) holder;
                // Type 2 only comes from a TabTitle, so this cast holds.
                TabTitle tabTitle = (TabTitle) items.get(position);
                shareholderTitleViewHolder.nameView.setText(tabTitle.title);
                break;
            case TYPE_NUM:
                ShareholderNumViewHolder shareholderNumViewHolder = (ShareholderNumViewHolder) holder;
                ShareholderBean.GDRS gdrs = (ShareholderBean.GDRS) items.get(position);
                shareholderNumViewHolder.timeView.setText(gdrs.time);
                shareholderNumViewHolder.numView.setText(gdrs.num);
                // One parsed value drives both the text, formatted to 2 decimals, and the color,
                // so the two stay consistent.
                float change = NumberUtils.parseFloat(gdrs.change);
                shareholderNumViewHolder.changeView.setText(NumberUtils.formatChange(change, 2, true));
                shareholderNumViewHolder.changeView.setTextColor(NumberUtils.getChangeColor(context, change));
                break;
            case TYPE_RADIO:
                ShareholderRadioViewHolder shareholderRadioViewHolder = (ShareholderRadioViewHolder) holder;
                ShareholderBean.GD gd = (ShareholderBean.GD) items.get(position);
                shareholderRadioViewHolder.companyView.setText(gd.name);
                shareholderRadioViewHolder.amountView.setText(gd.num);
                shareholderRadioViewHolder.radioView.setText(gd.radio);
                // The text comes from the preformatted changeStr, while the color is taken from
                // parsing the separate change field.
                shareholderRadioViewHolder.changeView.setText(gd.changeStr);
                shareholderRadioViewHolder.changeView.setTextColor(NumberUtils.getChangeColor(context, NumberUtils.parseFloat(gd.change)));
                break;
            // Rows of any type not listed here are left as inflated.
            default:
                break;
        }
    }

    /**
     * Used for both title types, so both title layouts need a TextView with the id nameText.
     */
    class ShareholderTitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ShareholderTitleViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.nameText);
        }
    }

    class ShareholderNumViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView numView;
        TextView changeView;

        public ShareholderNumViewHolder(View convertView) {
            super(convertView);
            timeView = (TextView) convertView.findViewById(R.id.timeText);
            numView = (TextView) convertView.findViewById(R.id.numText);
            // The number and radio layouts both use the id changText for their change column.
            changeView = (TextView) convertView.findViewById(R.id.changText);
        }
    }

    class ShareholderRadioViewHolder extends RecyclerView.ViewHolder {
        TextView companyView;
        TextView amountView;
        TextView radioView;
        TextView changeView;

        public ShareholderRadioViewHolder(View convertView) {
            super(convertView);
            companyView = (TextView) convertView.findViewById(R.id.companyText);
            amountView = (TextView) convertView.findViewById(R.id.amountText);
            radioView = (TextView) convertView.findViewById(R.id.radioText);
            changeView = (TextView) convertView.findViewById(R.id.changText);
        }
    }
}
