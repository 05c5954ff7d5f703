/*
 * Shows hot stocks, each with name, tag, a price and change text colored by direction, and an add
 * button. Selected beans show a check mark with a disabled button; unselected ones forward button
 * clicks to the listener from setOnItemClickListener with the bean as the tag. Tapping the rest of
 * the row opens the stock through the router and reports a click statistic. hasData and
 * allSelected let callers inspect the current list, which setHotStocks replaces as a whole.
 */
package com.selroza.stock.newselfselect.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.HotStockBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 热门股Adapter
 */
public class HotStockAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<HotStockBean> hotStocks;
    private Context context;
    private View.OnClickListener itemClickListener = null;

    public HotStockAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        hotStocks = new ArrayList<HotStockBean>();
    }

    public boolean hasData() {
        return hotStocks != null && hotStocks.size() > 0;
    }

    /**
     * Null entries are skipped, and an empty list returns true since nothing in it is unselected.
     */
    public boolean allSelected() {
        for (HotStockBean bean : hotStocks) {
            if (bean != null && !bean.isSelect) {
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the given list itself and redraws every row.
     */
    public void setHotStocks(List<HotStockBean> stocks) {
        this.hotStocks = stocks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHotStockViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a HotStockViewHolder; there is
        // one view type.
        onBindHotStockViewHolder((HotStockViewHolder) holder, position);
    }

    @NonNull
    public HotStockViewHolder onCreateHotStockViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hot_stock, null);
        return new HotStockViewHolder(view);
    }

    public void onBindHotStockViewHolder(@NonNull HotStockViewHolder viewHolder, int position) {
        final HotStockBean stock = hotStocks.get(position);
        if (!StringUtils.isEmpty(stock.name)) {
            viewHolder.nameView.setText(stock.name);
        } else {
            viewHolder.nameView.setText("");
        }

        if (!StringUtils.isEmpty(stock.stockTag)) {
            viewHolder.tagView.setText(stock.stockTag);
        } else {
            viewHolder.tagView.setText("");
        }

        // The value line needs both price and changeRange; if either is empty it is blanked. The
        // color comes from the parsed changeRange, so its value decides the change color.
        if (!StringUtils.isEmpty(stock.price) && !StringUtils.isEmpty(stock.changeRange)) {
            viewHolder.valueView.setTextColor(ColorUtils2.getChangeColor(context,
                    NumberUtils.parseNumber(stock.changeRange)));

            String price = NumberUtils.formatNumber(stock.price, 2, false, "- -");
            // A ready-made changeRangeStr is preferred; otherwise changeRange is converted and
            // formatted as a percent with 2 decimals, with "0.00%" as fallback. Either way the
            // text is the formatted price, one space, then the range.
            if (!StringUtils.isEmpty(stock.changeRangeStr)) {
                viewHolder.valueView.setText(String.format("%s %s", price, stock.changeRangeStr));
            } else {
                String tempRange = NumberUtils.formatPercent(NumberUtils.convertChangeRange(stock.changeRange), 2, true, "0.00%");
                viewHolder.valueView.setText(String.format("%s %s", price, tempRange));
            }
        } else {
            viewHolder.valueView.setText("");
        }

        // Icon and border both follow isSelect and are set on every bind, since holders are
        // reused.
        if (stock.isSelect) {
            viewHolder.operateIcon.setImageResource(R.mipmap.icon_duigou);
            viewHolder.operateButton.setBackgroundResource(R.drawable.shape_rectangle_write_stroke_gray);
        } else {
            viewHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
            viewHolder.operateButton.setBackgroundResource(R.drawable.shape_rectangle_write_stroke_blue);
        }

        // A selected row keeps any click listener from an earlier bind, but a disabled view
        // delivers no clicks, so it cannot be added twice.
        if (stock.isSelect) {
            viewHolder.operateButton.setEnabled(false);
        } else {
            viewHolder.operateButton.setEnabled(true);

            // The bean is tagged on the view at click time, so the listener reads it from
            // v.getTag().
            viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(stock);
                    itemClickListener.onClick(v);
                }
            });
        }

        //热门股跳转
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the route parameter from the bean's code and type and opens path "gos"
                // with it under "key_skip_param"; then reports the click with stockTag as material
                // and code as sku.
                String param = RouterBuilder.getInstance().create()
                        .setType("gos")
                        .setCode(stock.code)
                        .setStockType(stock.type)
                        .build();

                Router.getInstance()
                        .build(RouterPaths.create("gos"))
                        .withString("key_skip_param", param)
                        .open();

                //自选里面热门股标签点击
                StatisticsBuilder.create().setMaterial("", stock.stockTag).setSku(stock.code).reportClick(context, "jdgp_selected_hotstock");
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotStocks == null ? 0 : hotStocks.size();
    }

    /**
     * Caches a row's views once per holder.
     */
    public class HotStockViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private FrameLayout operateButton;
        private ImageView operateIcon;
        private TextView nameView;
        private TextView tagView;
        private TextView valueView;

        public HotStockViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tagView = (TextView) itemView.findViewById(R.id.tv_stock_des);
            valueView = (TextView) itemView.findViewById(R.id.tv_stock_value);
            operateButton = (FrameLayout) itemView.findViewById(R.id.btn_stock_operate);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_operate);
        }
    }
}
