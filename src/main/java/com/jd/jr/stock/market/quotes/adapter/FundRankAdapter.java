/*
 * Renders a ranked fund list in a RecyclerView on top of a base adapter, which picks the holder
 * kind for each position and calls the hooks here to create and bind it. Each row shows a
 * zero-padded rank, with badge images for ranks 1 to 3, then the name, type, display code, unit
 * net value and recent growth. The net value column is shown or hidden for the whole adapter by
 * the constructor flag. An empty view is always offered for an empty list, and a footer carrying
 * one line of text is added while setFooter has turned it on. Row clicks go to the base adapter's
 * item click listener with the bound position.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.FundRankItemInfo;

/**
 * 基金榜单增加footer
 */
public class FundRankAdapter extends AbstractRecyclerAdapter<FundRankItemInfo> {
    /**
     * Used to inflate row and footer layouts and to resolve colors, instead of the parent's
     * context.
     */
    private Context context;
    /**
     * Fixed at construction and applied to the net value column on every bind, so a recycled
     * holder always gets the right visibility.
     */
    private boolean showNewPrice;
    private boolean showFooter; //设置footer
    private String footerText;//footer文字说明

    public FundRankAdapter(Context context, boolean showNewPrice) {
        this.context = context;
        this.showNewPrice = showNewPrice; //当前价入口
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    /**
     * Reports the flag that only setFooter changes; the footer is off until setFooter is called
     * with true.
     */
    @Override
    protected boolean hasCustomFooter() {
        return showFooter;
    }

    /**
     * Stores both the flag and the text. The text is read only when a footer holder is bound, so
     * null text shows an empty line.
     */
    public void setFooter(boolean showFooter, String text) {
        this.showFooter = showFooter;
        this.footerText = text;
    }

    /**
     * emptyType is inherited state; while it is null the no-data type is used.
     */
    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyNewView view = new EmptyNewView(parent.getContext(), false);
        if (emptyType == null) {
            view.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            view.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(view);
    }


    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RankItemViewHolder(LayoutInflater.from(context).inflate(R.layout.fund_rank_item, parent, false));
    }

    /**
     * Rows and the footer share this one bind hook, so the holder class decides what to fill. Any
     * other holder, such as the empty view, is left as created.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankItemViewHolder) {
            bindItem((RankItemViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, position);
        }
    }

    private void bindFooter(FooterViewHolder viewHolder, int position) {
        viewHolder.declarationView.setText(footerText);
    }

    /**
     * position is final so the click listener attached at the end reports the row it was bound
     * for.
     */
    private void bindItem(RankItemViewHolder viewHolder, final int position) {
        //当前价入口
        if (showNewPrice) {
            viewHolder.newPriceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newPriceView.setVisibility(View.GONE);
        }

        // mList is the base adapter's data list, and position is expected to be inside it.
        FundRankItemInfo itemInfo = mList.get(position);
        //排行
        int rankNum = itemInfo.rank;
        // Ranks 9 and below get a leading zero, so 3 becomes "03" and 12 stays "12". Either branch
        // yields a non-empty string.
        String rank = "";
        if (rankNum <= 9) {
            rank = "0" + rankNum;
        } else {
            rank = rankNum + "";
        }

        if (!StringUtils.isEmpty(rank)) {
            viewHolder.rankView.setText(rank);
        }

        // Ranks 1 to 3 get badge images with white text. Every other rank resets to a plain white
        // background and gray text, which also clears a badge left by the holder's previous row.
        if (rankNum == 1) {
            viewHolder.rankView.setBackgroundResource(R.mipmap.icon_fund_rank1);
            viewHolder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (rankNum == 2) {
            viewHolder.rankView.setBackgroundResource(R.mipmap.icon_fund_rank2);
            viewHolder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (rankNum == 3) {
            viewHolder.rankView.setBackgroundResource(R.mipmap.icon_fund_rank3);
            viewHolder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else {
            viewHolder.rankView.setBackgroundResource(R.color.white_100);
            viewHolder.rankView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        }
        //基金名称
        if (!StringUtils.isEmpty(itemInfo.fundSortName)) {
            viewHolder.nameView.setText(itemInfo.fundSortName);
        } else {
            // A missing name or code shows two spaces, while a missing type shows "--".
            viewHolder.nameView.setText("  ");
        }
        //基金类型--股票型
        if (!StringUtils.isEmpty(itemInfo.fundType)) {
            viewHolder.typeView.setText(itemInfo.fundType);
        } else {
            viewHolder.typeView.setText("--");
        }
        //基金代码
        if (!StringUtils.isEmpty(itemInfo.fundCode)) {
            // The display code is built from an empty first argument, the numeric type field
            // turned into a string, and the fund code.
            String code = ColorUtils2.buildDisplayCode("", "" + itemInfo.type, itemInfo.fundCode);
            viewHolder.codeView.setText(code);
        } else {
            viewHolder.codeView.setText("  ");
        }
        //单位净值
        if (!StringUtils.isEmpty(itemInfo.value)) {
            viewHolder.newPriceView.setText(itemInfo.value);
        } else {
            viewHolder.newPriceView.setText("  ");
        }
        if (!StringUtils.isEmpty(itemInfo.value)) {
            viewHolder.newPriceView.setText(itemInfo.value);
        } else {
            viewHolder.newPriceView.setText("  ");
        }
        //近n日增长
        if (!StringUtils.isEmpty(itemInfo.rateed)) {
            viewHolder.growthView.setText(itemInfo.rateed);
        } else {
            viewHolder.growthView.setText("  ");
        }

        // The color comes from the raw rateed string and is set on every bind, even when the text
        // is only the two-space placeholder.
        viewHolder.growthView.setTextColor(ColorUtils2.getValueColor(context, itemInfo.rateed));

        // Each bind attaches a new listener that replaces the one from the holder's earlier row. A
        // click does nothing while no item listener is registered.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.fund_rank_footer, parent, false));
    }

    /**
     * Looks up the row's views once per inflated layout, so binds can reuse them.
     */
    class RankItemViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView nameView; //基金名字
        TextView codeView; //基金代码
        TextView typeView;//基金类型
        TextView newPriceView; //基金最新净值
        TextView growthView; //基金增长率

        public RankItemViewHolder(View view) {
            super(view);
            rankView = view.findViewById(R.id.tv_rank_num);
            nameView = view.findViewById(R.id.tv_fund_name);
            codeView = view.findViewById(R.id.tv_fund_code);
            typeView = view.findViewById(R.id.tv_fund_type);
            newPriceView = view.findViewById(R.id.tv_fund_new_price);
            growthView = view.findViewById(R.id.tv_recent_growth);
        }
    }

    /**
     * Holds the footer's text view, which gets footerText on each footer bind.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView declarationView;//基金仓位提示

        public FooterViewHolder(View view) {
            super(view);
            declarationView = view.findViewById(R.id.tv_fund_declaration);
        }
    }

}
