/*
 * Shows stock search results as rows of name, market badge, code, price and percent change, with
 * the search keyword passed in for highlighting the name and code. setData replaces the held list
 * and keyword, and clear empties both. onBindViewHolder tags each row and its operate button with
 * the bean and its position as a String, so the two click listeners can find what was tapped.
 * Those listeners are attached in the holder constructor, so they must be set before holders are
 * created. getItems hands out the held list itself, letting callers change isChecked on a bean and
 * then refresh.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.StockSearchBean;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapter extends RecyclerView.Adapter<StockSearchAdapter.StockSearchHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<StockSearchBean> items;
    private View.OnClickListener operateClickListener;
    private View.OnClickListener itemClickListener;

    private String keyword;

    public StockSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }

    public List<StockSearchBean> getItems() {
        return items;
    }

    //设置数据
    public void setData(List<StockSearchBean> items, String keyword) {
        // Empties the previous list in place, which is the list the previous caller passed in, and
        // then replaces the reference; the new list is kept as given, not copied.
        this.items.clear();
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the list held from the last setData in place, so that caller's own list is
        // emptied too.
        this.keyword = "";
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setOperateClickListener(View.OnClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    public StockSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_stock_search, viewGroup, false);
        return new StockSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockSearchHolder stockSearchHolder, int i) {
        StockSearchBean bean = items.get(i);
        if (!StringUtils.isEmpty(bean.na)) {
            // The name is rendered through SpanUtils.highlightWithColor with the current keyword
            // and the stock red colour; a missing name shows the "- -" placeholder instead.
            stockSearchHolder.nameView.setText(SpanUtils.highlightWithColor(bean.na, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            stockSearchHolder.nameView.setText("- -");
        }

        // Market badge: US and HK have their own icons. CN picks SZ or SH by searching the
        // upper-cased code, so "sz000001" gets the SZ icon. When m is empty, or CN has an empty
        // code, the badge is hidden.
        stockSearchHolder.signImage.setVisibility(View.GONE);
        // Because holders are recycled, the badge was reset to GONE just above, so any path below
        // that sets no icon, such as an unknown market like "SG", does not show the previous row's
        // badge.
        if (!StringUtils.isEmpty(bean.m)) {
            if ("US".equals(bean.m)) {
                stockSearchHolder.signImage.setVisibility(View.VISIBLE);
                stockSearchHolder.signImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
            } else if ("HK".equals(bean.m)) {
                stockSearchHolder.signImage.setVisibility(View.VISIBLE);
                stockSearchHolder.signImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
            } else if ("CN".equals(bean.m)) {
                if (!StringUtils.isEmpty(bean.code)) {
                    String code = bean.code.toUpperCase();
                    if (code.contains("SZ")) {
                        stockSearchHolder.signImage.setVisibility(View.VISIBLE);
                        stockSearchHolder.signImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sz_stock_sign_bg));
                    } else if (code.contains("SH")) {
                        stockSearchHolder.signImage.setVisibility(View.VISIBLE);
                        stockSearchHolder.signImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sh_stock_sign_bg));
                    } else {
                        stockSearchHolder.signImage.setVisibility(View.GONE);
                    }
                }
            } else {
                stockSearchHolder.signImage.setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(bean.viewPrice)) {
            stockSearchHolder.valueView.setText(bean.viewPrice);
        } else {
            stockSearchHolder.valueView.setText("- -");
        }

        if (!StringUtils.isEmpty(bean.viewSigCr)) {
            // The percent sign is appended here, so a viewSigCr of "+1.25" shows as "+1.25%". The
            // text colour comes from the numeric cr, not from viewSigCr.
            stockSearchHolder.changeView.setText(String.format("%s%%", bean.viewSigCr));
            stockSearchHolder.changeView.setTextColor(ColorUtils2.getStockColor(context, NumberUtils.convertToDouble(bean.cr)));
        } else {
            stockSearchHolder.changeView.setText("- -");
        }

        if (!StringUtils.isEmpty(bean.vcode)) {
            stockSearchHolder.codeView.setText(SpanUtils.highlightWithColor(bean.vcode, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            stockSearchHolder.codeView.setText("- -");
        }

        // isChecked selects the minus icon, otherwise the plus icon; the bean tag set below lets
        // the operate click listener read and flip this flag.
        if (bean.isChecked) {
            stockSearchHolder.operateIcon.setImageResource(R.mipmap.icon_minus);
        } else {
            stockSearchHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
        }

        // The bean goes in the default tag and the position, as a String, under R.id.position, on
        // both the button and the whole row. Either listener can therefore read back a value like
        // "3" with Integer.parseInt.
        stockSearchHolder.operateLayout.setTag(bean);
        stockSearchHolder.operateLayout.setTag(R.id.position, String.valueOf(i));

        stockSearchHolder.itemView.setTag(bean);
        stockSearchHolder.itemView.setTag(R.id.position, String.valueOf(i));
    }


    @Override
    public int getItemCount() {
        // Returns 0 when setData was given null instead of a list.
        return items == null ? 0 : items.size();
    }


    class StockSearchHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView signImage;
        private TextView codeView;
        private TextView valueView;
        private TextView changeView;
        private FrameLayout operateLayout;
        private ImageView operateIcon;

        public StockSearchHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_stock_name);
            signImage = (ImageView) view.findViewById(R.id.tv_stock_sign);
            codeView = (TextView) view.findViewById(R.id.tv_stock_code);
            valueView = (TextView) view.findViewById(R.id.tv_stock_value);
            changeView = (TextView) view.findViewById(R.id.tv_stock_change);
            operateLayout = (FrameLayout) view.findViewById(R.id.btn_stock_operate);
            operateIcon = (ImageView) view.findViewById(R.id.iv_operate);

            // Only a listener already set when the holder is built is attached; holders built
            // earlier keep whatever they had.
            if (operateClickListener != null) {
                operateLayout.setOnClickListener(operateClickListener);
            }

            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }
}
