/*
 * Shows a RecyclerView list of DetailNrBean trade records between a header and a footer, built on
 * AbstractRecyclerAdapter, which picks the holder for each position and calls bindView for it. The
 * header title combines the count set by setRecentTradeCount with the keyword given at
 * construction, and its description ends in a tappable link. That link and the footer button both
 * open the expertListKey page. Each row's labels, prices and tag colour switch on whether hs is
 * "1" or "0", its colours follow the sign of cc, and a tap opens the route in nid. Creating the
 * header holder stores its layout in noHpTagLayout, which updateDividerVisibility then shows or
 * hides from the current list.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.DetailNrBean;

/**
 * Description: 牛人交易列表
 */
public class ExpertAdapter extends AbstractRecyclerAdapter<DetailNrBean> {
    private Context context;
    /**
     * Assigned only when the header holder is created, so it stays null until then, and
     * updateDividerVisibility does nothing while it is null.
     */
    private LinearLayout noHpTagLayout;
    private String keyword;
    /**
     * Passed with each sold row's t to NumberUtils.formatDisplayTime; it is 0 until setRelateId is
     * called.
     */
    private long relateId;
    /**
     * Raw text of the recent trade count, parsed each time the header is bound, so a value set
     * later shows only after the header is bound again.
     */
    private String tradeCount;
    /**
     * Resolved once here and applied to the header link in updateDrawState.
     */
    private int linkColor;

    public ExpertAdapter(Context context, String keyword) {
        this.context = context;
        // this.context is assigned first because the colour lookup needs it.
        linkColor = ContextCompat.getColor(this.context, R.color.relate_title_url_color);
        this.keyword = keyword;
    }

    public void setRelateId(long related) {
        this.relateId = related;
    }

    public void setRecentTradeCount(String value) {
        this.tradeCount = value;
    }

    /**
     * Together with hasCustomFooter, this makes the base adapter add a header and a footer around
     * the rows, so the two extra holder factories below are used.
     */
    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasCustomFooter() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_nr_header, parent, false);
        return new ExpertHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_nr_list_item, parent, false);
        return new ExpertViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_nr_footer, parent, false);
        return new ExpertFooterViewHolder(view);
    }

    /**
     * Dispatches on holder type: the header goes to bindHeader and item rows read
     * getList().get(position), using position directly as a list index. The footer needs no
     * binding because its click is wired in its constructor.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpertHeaderViewHolder) {
            bindHeader((ExpertHeaderViewHolder) holder);
        } else if (holder instanceof ExpertViewHolder) {
            ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
            final DetailNrBean bean = getList().get(position);
            // 头像
            ImageHelper.displayImageWithOptions(bean.hu, viewHolder.headImageView, ImageHelper.defaultHeadOptions);
            // 昵称
            viewHolder.nameView.setText(bean.na);
            // iqs=0 标签不显示
            if (bean.iqs == 0) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }

            viewHolder.symbolView.setText(getSignPrefix(bean.cc)); // 正负号
            viewHolder.changeView.setText(bean.cc); // 盈亏

            // 隐藏时间
            viewHolder.timeView.setVisibility(View.GONE);

            // 	0-已卖出，1-持有中
            if ("1".equals(bean.hs)) {
                // Holding rows (hs "1") get a red tag and current-price labels, with cp as the
                // price and sp as the buy price. The time view stays hidden here because every
                // bind hides it first, so a reused holder never keeps a sold row's time.
                viewHolder.bsTagView.setBackgroundResource(R.color.stock_detail_red_color);
                viewHolder.fromTagView.setText("持有仓位：");
                viewHolder.statusView.setText("当前盈亏");
                viewHolder.sellPriceStatusView.setText("当前价格");
                viewHolder.sellPriceView.setText(bean.cp); // 当前价格
                viewHolder.buyPriceView.setText(bean.sp); // 买入价
            } else if ("0".equals(bean.hs)) {
                // Sold rows (hs "0") get a blue tag, show p as the sell price and turn the time
                // back on. Any other hs value leaves the labels, prices and tag colour as the
                // reused holder last showed them.
                viewHolder.bsTagView.setBackgroundResource(R.color.common_color_pool_blue);
                viewHolder.fromTagView.setText("剩余仓位：");
                viewHolder.statusView.setText("卖出盈亏");
                viewHolder.sellPriceStatusView.setText("卖出价格");
                viewHolder.buyPriceView.setText(bean.sp); // 买入价
                viewHolder.sellPriceView.setText(bean.p); // 卖出价
                //显示时间
                viewHolder.timeView.setVisibility(View.VISIBLE);
                // t is parsed with NumberUtils.parseLong and formatted together with relateId.
                viewHolder.timeView.setText(NumberUtils.formatDisplayTime(relateId, NumberUtils.parseLong(bean.t)));

            }

            // ht gets a percent sign appended, so "30" shows as "30%".
            viewHolder.fromView.setText(bean.ht + "%"); // 仓位
            viewHolder.bsTagView.setText(bean.hss); // 持有状态
            // A single colour, taken from cc after toChangeRate, goes to the sign, change and
            // percent views, so the three always match.
            applyChangeColor(NumberUtils.toChangeRate(bean.cc), viewHolder.symbolView, viewHolder.changeView, viewHolder.percentView); // 根据不同状态添加颜色

             //去跳转
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new listener replaces the previous record's one on each bind; it opens nid
                    // only when nid is non-empty.
                    if (null != bean && !StringUtils.isEmpty(bean.nid)) {
                        Navigator.getInstance().openRoute(bean.nid);
                    }
                }
            });

        }
    }

    /**
     * If tradeCount throws NumberFormatException, the count stays 0 and the title reads
     * "近期0笔交易曾涉及-" plus keyword. Any other exception is caught by the outer try and leaves the
     * header partly bound.
     */
    private void bindHeader(ExpertHeaderViewHolder holder) {
        try {
            int value = 0;
            try {
                value = NumberUtils.parseInt(tradeCount);
            } catch (NumberFormatException e) {
                if (AppConfig2.debug) e.printStackTrace();
            }
            // 动态拼接标题
            holder.titleView.setText("近期" + value + "笔交易曾涉及-" + keyword);

            String title = context.getResources().getString(R.string.relate_nr_des);

            if (!TextUtils.isEmpty(title)) {
                SpannableString sp = new SpannableString(title);
                // The link spans the last "【更多牛人】".length() characters, which is 6, so
                // relate_nr_des is expected to end with that text. A shorter string gives a
                // negative start, which setSpan rejects with an exception that the outer catch
                // absorbs.
                sp.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super is not called, so the link gets linkColor but none of
                        // ClickableSpan's default underline.
                        ds.setColor(linkColor);
                    }

                    @Override
                    public void onClick(View view) {
                        Navigator.getInstance().openPhRoute(AppConfig3.expertListKey);
                    }
                }, sp.length() - "【更多牛人】".length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descView.setText(sp);
                // LinkMovementMethod is what lets the span's onClick fire on a tap; long-click is
                // switched off on the description view.
                holder.descView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.descView.setLongClickable(false);
            }
        } catch (Exception e) {
            if (AppConfig2.debug) e.printStackTrace();
        }

    }

    /**
     * Non-static so it can write the adapter's noHpTagLayout, and it calls updateDividerVisibility
     * right away so the tag matches the list as it stands when the header is created.
     */
    class ExpertHeaderViewHolder extends SelectableViewHolder {
        private TextView titleView;
        private TextView descView;

        public ExpertHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.rt_nr_title);
            descView = (TextView) itemView.findViewById(R.id.rt_nr_des);
            noHpTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_hp_tag);
            updateDividerVisibility();
        }
    }

    /**
     * Static holder that only looks up the views of relate_nr_list_item; bindView sets all of
     * their content.
     */
    private static class ExpertViewHolder extends SelectableViewHolder {

        private LinearLayout itemLayout;
        // 头像
        private CircleImageView headImageView;
        // 昵称
        private TextView nameView;
        // 标签
        private TextView iconView;
        // 正负号
        private TextView symbolView;
        // 盈亏
        private TextView changeView;
        // 持有状态
        private TextView bsTagView;
        // 百分比
        private TextView percentView;
        // 时间
        private TextView timeView;
        // 仓位
        private TextView fromView;
        // 盈亏状态
        private TextView statusView;
        // 卖出价格
        private TextView sellPriceView;
        // 价格标题
        private TextView sellPriceStatusView;
        // 买入价格
        private TextView buyPriceView;
        // 仓位标签
        private TextView fromTagView;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_self_select_list_item);
            headImageView = (CircleImageView) itemView.findViewById(R.id.headImage);
            nameView = (TextView) itemView.findViewById(R.id.nameText);
            symbolView = (TextView) itemView.findViewById(R.id.symbolText);
            iconView = (TextView) itemView.findViewById(R.id.iconText);
            bsTagView = (TextView) itemView.findViewById(R.id.bsTag);
            timeView = (TextView) itemView.findViewById(R.id.timeText);
            statusView = (TextView) itemView.findViewById(R.id.statusText);
            changeView = (TextView) itemView.findViewById(R.id.changeText);
            percentView = (TextView) itemView.findViewById(R.id.percentText);
            sellPriceStatusView = (TextView) itemView.findViewById(R.id.sellPriceStatus);
            buyPriceView = (TextView) itemView.findViewById(R.id.buyPriceText);
            sellPriceView = (TextView) itemView.findViewById(R.id.sellPriceText);
            fromView = (TextView) itemView.findViewById(R.id.fromText);
            fromTagView = (TextView) itemView.findViewById(R.id.tv_from_tag);

        }
    }

    // 更多牛人跳转
    private class ExpertFooterViewHolder extends SelectableViewHolder {
        /**
         * The click is wired once at creation because the footer shows no record data; it opens
         * the same page as the header link.
         */
        public ExpertFooterViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.goText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.getInstance().openPhRoute(AppConfig3.expertListKey);
                }
            });
        }
    }

    /**
     * 列表中没有持有中的记录时显示无持仓标签
     */
    public void updateDividerVisibility() {
        // Walks the list in order. The first record with hs "1" hides the tag and stops the loop,
        // and reaching the last element without one shows the tag. For example, ["0","1"] hides it
        // at index 1 and ["0","0"] shows it at index 1, while an empty or null list hides it. A
        // null element hides the tag but the loop goes on, so [null,"0"] still ends visible, while
        // a null last element leaves it hidden.
        if (null != noHpTagLayout) {
            if (getList() != null && getList().size() > 0) {
                for (int i = 0; i < getList().size(); i++) {
                    if (getList().get(i) == null) {
                        noHpTagLayout.setVisibility(View.GONE);
                    } else {
                        //  hs:0-已卖出，1-持有中
                        if ("1".equals(getList().get(i).hs)) {
                            noHpTagLayout.setVisibility(View.GONE);
                            break;
                        } else if (i == getList().size() - 1) {
                            noHpTagLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                noHpTagLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 根据上涨、下跌、平盘，设置不同的颜色
     */
    private void applyChangeColor(float value, TextView signView, TextView contentView, TextView extraView) {
        // A single colour lookup is shared by all three views.
        int textColor = NumberUtils.getColorForValue(context, value);
        signView.setTextColor(textColor);
        contentView.setTextColor(textColor);
        extraView.setTextColor(textColor);
    }

    /**
     * Adds "+" only when change is non-empty and contains no minus sign. So "2.50" shows as
     * "+2.50", "-1.30" gets "" because the text already carries its minus, "0.00" gets "+", and an
     * empty value gets "".
     */
    private String getSignPrefix(String change) {
        String prefix = "";
        if (!StringUtils.isEmpty(change) && !change.contains("-"))
            prefix = "+";
        return prefix;
    }

}
