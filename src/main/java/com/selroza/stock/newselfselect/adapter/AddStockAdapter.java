/*
 * Lists stocks in a RecyclerView, each row showing name, code, a market badge and a plus or minus
 * button, followed by one footer row. setStocks appends an empty SelfStockBean to the caller's
 * list, and getItemViewType treats the last index as footer type 1, so the placeholder and the
 * footer are the same entry. onCreateViewHolder picks the layout from that type, and
 * onBindViewHolder fills only type 0 rows. A click on a row's button goes to the listener from
 * setOnItemClickListener with the row's bean as the view tag, so that listener should be set
 * before rows can be tapped.
 */
package com.selroza.stock.newselfselect.adapter;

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

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 添加自选股Adapter
 */
public class AddStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty, so until setStocks runs getItemCount is 0 and no footer shows. After setStocks
     * its last element is the footer placeholder, not real data.
     */
    private List<SelfStockBean> stocks;
    private Context context;
    private View.OnClickListener itemClickListener = null;

    public AddStockAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        stocks = new ArrayList<SelfStockBean>();
    }

    /**
     * Keeps the caller's list itself and adds one blank bean to it, so the list passed in grows by
     * one: 3 stocks become 4 entries, with index 3 as the footer. No notify call is made here.
     */
    public void setStocks(List<SelfStockBean> stocks) {
        this.stocks = stocks;
        this.stocks.add(new SelfStockBean());
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index is the footer; every other position falls back to the default type,
        // which RecyclerView.Adapter returns as 0, the value onBindViewHolder checks for.
        if (position == stocks.size() - 1) {//Footer
            return 1;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 gets the footer layout with a holder that binds nothing; any other type gets a
        // stock row.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.item_custom_add_stock_footer, null);
            holder = new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_custom_add_stock, null);
            holder = new AddStockViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows are skipped, so the blank placeholder bean is never read.
        if (getItemViewType(position) == 0) {
            final SelfStockBean stock = stocks.get(position);
            if (holder instanceof AddStockViewHolder) {
                AddStockViewHolder item = (AddStockViewHolder) holder;
                if (!StringUtils.isEmpty(stock.na)) {
                    item.nameView.setText(stock.na);
                } else {
                    item.nameView.setText("");
                }

                // Reset first because holders are recycled: a row that showed a badge for its old
                // bean must hide it when the new bean matches no case below, such as an empty ae
                // or a CN code with neither SZ nor SH.
                item.signView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(stock.ae)){
                    if ("US".equals(stock.ae)) {
                        item.signView.setVisibility(View.VISIBLE);
                        item.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
                    } else if ("HK".equals(stock.ae)) {
                        item.signView.setVisibility(View.VISIBLE);
                        item.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
                    } else if ("CN".equals(stock.ae)) {
                        // uco is upper-cased before matching, so "x.sz" becomes "X.SZ" and
                        // matches. SZ is tested before SH, so a code containing both gets the SZ
                        // badge. With empty uco the badge stays hidden from the reset above.
                        if (!StringUtils.isEmpty(stock.uco)) {
                            String tempCode = stock.uco.toUpperCase();
                            if (tempCode.contains("SZ")) {
                                item.signView.setVisibility(View.VISIBLE);
                                item.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sz_stock_sign_bg));
                            } else if (tempCode.contains("SH")) {
                                item.signView.setVisibility(View.VISIBLE);
                                item.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sh_stock_sign_bg));
                            } else {
                                item.signView.setVisibility(View.GONE);
                            }
                        }
                    } else if ("JJ".equals(stock.ae)){
                        item.signView.setVisibility(View.VISIBLE);
                        item.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_fund_sign_bg));
                    } else {
                        item.signView.setVisibility(View.GONE);
                    }
                }

                if (!StringUtils.isEmpty(stock.co)) {
                    item.codeView.setText(stock.co);
                } else {
                    item.codeView.setText("");
                }

                // getIsAttention picks the minus icon when true and the plus icon otherwise.
                if (stock.getIsAttention()) {
                    item.operateIcon.setImageResource(R.mipmap.icon_minus);
                } else {
                    item.operateIcon.setImageResource(R.mipmap.icon_plus);
                }

                // The bean is captured at bind time and attached as the tag only when clicked, so
                // the listener reads it from v.getTag().
                item.operateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(stock);
                        itemClickListener.onClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer entry too, so n stocks give n+1 rows.
        return stocks == null ? 0 : stocks.size();
    }

    /**
     * Holds the views of one stock row, looked up once when the row is created.
     */
    public class AddStockViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView signView;
        private TextView codeView;
        private FrameLayout operateView;
        private ImageView operateIcon;

        public AddStockViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_name);
            signView = (ImageView) itemView.findViewById(R.id.tv_self_select_us_stock_sign);
            codeView = (TextView) itemView.findViewById(R.id.tv_self_select_stock_code);
            operateView = (FrameLayout) itemView.findViewById(R.id.btn_stock_operate);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_operate);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
