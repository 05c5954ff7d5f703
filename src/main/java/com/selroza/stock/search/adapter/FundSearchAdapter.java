/*
 * Adapter for fund search results. setData installs the list and the keyword used to highlight
 * names and codes, and bindItem fills each row. Clicks on a row or its operate button are
 * forwarded to listeners set from outside. Before forwarding, the clicked view is tagged with the
 * row's bean and its position as a String.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.FundSearchBean;

import java.util.ArrayList;
import java.util.List;

public class FundSearchAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Held by reference: setData adopts the caller's list rather than copying it, and getFundList
     * returns that same object.
     */
    private List<FundSearchBean> fundList;
    private String keyword;
    private View.OnClickListener operateClickListener;
    private View.OnClickListener itemClickListener;
    private Context context;

    public FundSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fundList = new ArrayList<>();
    }

    public List<FundSearchBean> getFundList() {
        return fundList;
    }

    /**
     * When a different list is passed, the old one is emptied first, which also empties it for
     * anyone else still holding it. Passing the same list keeps its contents. The keyword is
     * replaced in either case.
     */
    public void setData(List<FundSearchBean> list, String key) {
        if (fundList != list) {
            fundList.clear();
        }
        fundList = list;
        keyword = key;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place and resets the keyword to an empty string before
     * redrawing.
     */
    public void clear() {
        keyword = "";
        fundList.clear();
        notifyDataSetChanged();
    }


    public void setOperateClickListener(View.OnClickListener clickListener) {
        this.operateClickListener = clickListener;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return fundList == null ? 0 : fundList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       bindItem((FundViewHolder) holder, position);
    }

    @NonNull
    public FundViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_fund_search,null);
        return new FundViewHolder(itemView);
    }

    /**
     * Missing name, code, type, value and title show "- -".
     */
    public void bindItem(@NonNull FundViewHolder holder, int position) {
        FundSearchBean bean = fundList.get(position);
        if (!StringUtils.isEmpty(bean.fundName)) {
            holder.fundNameView.setText(SpanUtils.highlightWithColor(bean.fundName, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            holder.fundNameView.setText("- -");
        }
        // The fund badge is set on every bind, whatever the data.
        holder.fundSignView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_fund_sign_bg));

        if (!StringUtils.isEmpty(bean.fundViewCode)) {
            holder.fundCodeView.setText(SpanUtils.highlightWithColor(bean.fundViewCode, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            holder.fundCodeView.setText("- -");
        }

        if (!StringUtils.isEmpty(bean.fundTypeName)) {
            holder.fundTypeView.setText(bean.fundTypeName);
        } else {
            holder.fundTypeView.setText("- -");
        }

        // The value's color comes from ColorUtils2, based on the value text. When the value is
        // missing, the color saved in the holder restores the layout's default, so a recycled row
        // does not keep an earlier row's color.
        if (!StringUtils.isEmpty(bean.fundValue)) {
            holder.fundValueView.setText(bean.fundValue);
            holder.fundValueView.setTextColor(ColorUtils2.getValueColor(context, bean.fundValue));
        } else {
            holder.fundValueView.setText("- -");
            holder.fundValueView.setTextColor(holder.defaultValueColor);
        }

        if (!StringUtils.isEmpty(bean.fundTitle)) {
            holder.fundTextView.setText(bean.fundTitle);
        } else {
            holder.fundTextView.setText("- -");
        }

        //是否选中
        if (bean.isChecked) {
            holder.operateIcon.setImageResource(R.mipmap.icon_minus);
        } else {
            holder.operateIcon.setImageResource(R.mipmap.icon_plus);
        }

        // New listeners are made on each bind and capture this bean and position. The tags are set
        // at click time, just before the outside listener runs; without a listener, a click only
        // sets the tags.
        holder.operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(bean);
                v.setTag(R.id.position, String.valueOf(position));
                if (operateClickListener != null) {
                    operateClickListener.onClick(v);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(bean);
                v.setTag(R.id.position, String.valueOf(position));
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    class FundViewHolder extends RecyclerView.ViewHolder {

        private TextView fundNameView;
        private ImageView fundSignView;
        private TextView fundCodeView;
        private TextView fundTypeView;
        private TextView fundValueView;
        private TextView fundTextView;

        private FrameLayout operateView;
        private ImageView operateIcon;
        /**
         * Text colors read from the inflated layout before any bind changes them.
         */
        private ColorStateList defaultValueColor;

        public FundViewHolder(View itemView) {
            super(itemView);
            fundNameView = itemView.findViewById(R.id.tv_fund_name);
            fundSignView = itemView.findViewById(R.id.tv_fund_sign);
            fundCodeView = itemView.findViewById(R.id.tv_fund_code);
            fundTypeView = itemView.findViewById(R.id.tv_fund_type);
            fundValueView = itemView.findViewById(R.id.tv_fund_value);
            defaultValueColor = fundValueView.getTextColors();
            fundTextView = itemView.findViewById(R.id.tv_fund_text);
            operateView = itemView.findViewById(R.id.btn_fund_operate);
            operateIcon = itemView.findViewById(R.id.iv_operate);
        }
    }
}
