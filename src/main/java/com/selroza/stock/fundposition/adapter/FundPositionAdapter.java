/*
 * Renders a fund holdings screen made of a summary header, one row for each held fund, and an
 * empty-state footer. setHeaderData stores the summary and rebinds; rows come from the base
 * adapter's list. Row taps and the header's two shortcut buttons open other screens through the
 * router, and each reports a statistics click first. The caller's showFooter flag and an empty
 * list together decide whether the footer appears. The footer's link opens the fund market screen.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundPositionHeaderBean;
import com.selroza.stock.fundposition.bean.FundPositionListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FundPositionAdapter extends AbstractRecyclerAdapter<FundPositionListBean.Data.ListBean> {
    /**
     * Summary for the header; it stays null until setHeaderData, and while it is null
     * bindHeaderView fills nothing.
     */
    private FundPositionHeaderBean.Data headerData;
    /**
     * Set directly by the caller. The footer is shown only when this is true and the list is
     * empty: true with 0 items shows it, while true with 3 items or false with 0 items does not.
     */
    public boolean showFooter = false;
    private final Context context;

    public FundPositionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    @Override
    protected boolean hasCustomFooter() {
        return showFooter && getListSize() == 0;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.header_fund_position_list, parent, false);
        return new PositionHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_fund_position_list, parent, false);
        return new PositionItemViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        // The footer reuses a generic empty-state layout; EmptyViewHolder replaces its icon,
        // texts, link colour and click target.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_experts, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * Replacing the summary triggers a full rebind, so the header picks up the new values; rows
     * are not touched here.
     */
    public void setHeaderData(FundPositionHeaderBean.Data headerData) {
        this.headerData = headerData;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PositionItemViewHolder) {
            bindItemView(holder, position);
        } else if (holder instanceof PositionHeaderViewHolder) {
            bindHeaderView(holder);
        }
    }


    private void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PositionItemViewHolder) {
            final PositionItemViewHolder positionItemHolder = (PositionItemViewHolder) holder;
            // Each field of the bean maps to one view: left value to the amount, left and right
            // item names to the tag and fund name, and left and middle messages to their labels.
            final FundPositionListBean.Data.ListBean bean = getList().get(position);

            positionItemHolder.allAmountView.setText(bean.leftValue + "");
            positionItemHolder.tagView.setText(bean.itemNameLeft);
            positionItemHolder.nameView.setText(bean.itemNameRight);
            positionItemHolder.topLeftView.setText(bean.leftMsg);
            positionItemHolder.middleMsgView.setText(bean.middleMsg);
            // 标签注释
            if (!StringUtils.isEmpty(bean.itemNameLeft)) {
                positionItemHolder.tagView.setVisibility(View.VISIBLE);
                positionItemHolder.dividerView.setVisibility(View.VISIBLE);
                positionItemHolder.tagView.setText(bean.itemNameLeft);
            } else {
                positionItemHolder.tagView.setVisibility(View.GONE);
                positionItemHolder.dividerView.setVisibility(View.GONE);
                positionItemHolder.tagView.setText("");
            }

            // The income-update tag follows the same pattern. It is shown with its text when
            // present, and otherwise hidden and cleared for the reused holder.
            if (!StringUtils.isEmpty(bean.incomeUpdateTag)) {
                positionItemHolder.profitTagView.setVisibility(View.VISIBLE);
                positionItemHolder.profitTagView.setText(bean.incomeUpdateTag);
            } else {
                positionItemHolder.profitTagView.setVisibility(View.GONE);
                positionItemHolder.profitTagView.setText("");
            }

            // 昨（今）日收益
            int color = ColorUtils2.getColorByValue(context, NumberUtils.toDouble(bean.middleValue),
                    ContextCompat.getColor(context, R.color.stock_text_black));
            positionItemHolder.profitInfoView.setText(bean.middleValue + "");
            positionItemHolder.profitInfoView.setTextColor(color);
            // 累计收益
            int allColor = ColorUtils2.getColorByValue(context, NumberUtils.toDouble(bean.rightValue),
                    ContextCompat.getColor(context, R.color.stock_text_black));
            // The cumulative value is coloured the same way as the middle value, from its own
            // parsed number with the same black fallback.
            positionItemHolder.profitAllView.setText(bean.rightValue + "");
            positionItemHolder.profitAllView.setTextColor(allColor);
            positionItemHolder.rightMsgView.setText(bean.rightMsg + "");

            //底部交易信息
            if (StringUtils.isEmpty(bean.bottomTitleLeft) || StringUtils.isEmpty(bean.bottomTitleRight)) {
                positionItemHolder.bottomLayout.setVisibility(View.GONE);
            } else {
                positionItemHolder.bottomLayout.setVisibility(View.VISIBLE);
                positionItemHolder.tradeExtraInfoView.setText(bean.bottomTitleLeft + bean.bottomTitleRight);
            }

            // A row tap packs distinctCode and status into a JSON extra, reports the click with
            // the fund code as sku, and then opens the position detail route. The built skip
            // parameter is passed under key_skip_param. A JSON failure is only printed in debug
            // builds, and the route still opens with whatever the JSON holds.
            positionItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("distinctCode", bean.distinctCode);
                        json.put("extInfo", bean.status);
                    } catch (JSONException e) {
                        if (AppConfig2.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    StatisticsBuilder.create().setSku(bean.fundCode).reportClick(context, "jdgp_fundposition_positionitem");
                    String skipParam = RouterBuilder.create().withDefaults().setProductId(bean.productId).setExtInfo(json.toString()).build();
                    Router.getInstance().route(RouterPaths.getPath("fund_position_detail")).addParam("key_skip_param", skipParam).open();
                }
            });
            // Only the last row shows the closing divider. With 5 items, position 4 shows it and
            // positions 0 to 3 hide it; both branches are set because holders are reused.
            if (position == mList.size() - 1) {
                positionItemHolder.lastDividerView.setVisibility(View.VISIBLE);
            } else {
                positionItemHolder.lastDividerView.setVisibility(View.GONE);
            }
        }
    }

    private void bindHeaderView(RecyclerView.ViewHolder holder) {
        if (holder instanceof PositionHeaderViewHolder) {
            final PositionHeaderViewHolder positionHeaderViewHolder = (PositionHeaderViewHolder) holder;
            if (headerData != null) {
                // Amount values are shown as their string form. The three captions come from
                // string resources, not from the data.
                positionHeaderViewHolder.allAmountView.setText(headerData.totalLicaiProperty + "");
                positionHeaderViewHolder.allAmountTextView.setText(context.getResources().getString(R.string.fund_position_all_asset_text));
                positionHeaderViewHolder.yesterdayProfitTextView.setText(context.getResources().getString(R.string.fund_position_yesteday_profit_text));
                positionHeaderViewHolder.allProfitTextView.setText(context.getResources().getString(R.string.fund_position_all_profit_text));
                positionHeaderViewHolder.yesterdayProfitView.setText(headerData.yestdayIncome + "");
                positionHeaderViewHolder.allProfitView.setText(headerData.totalIncome + "");
                // 总金额的提示
                positionHeaderViewHolder.profitQuestionView.setVisibility(StringUtils.isEmpty(headerData.totalLicaiInfo) ? View.GONE : View.VISIBLE);
                positionHeaderViewHolder.profitQuestionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsBuilder.create().setMaterial("", "总金额").reportClick(context, "jdgp_fundposition_explain");
                        AlertDialogBuilder.with(context).
                                setContent(context.getResources().getString(R.string.fund_position_all_asset_text), headerData.totalLicaiInfo).show();
                    }
                });
                // 交易明细
                positionHeaderViewHolder.tradeDetailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the first middleList entry. The tap does nothing unless the list
                        // has at least one element and that element and its jumpInfo are non-null.
                        // The jump type picks the route path and also goes into the skip
                        // parameter, together with the ext info and product id.
                        if (headerData != null && headerData.middleList != null && headerData.middleList.size() != 0 &&
                                headerData.middleList.get(0) != null && headerData.middleList.get(0).jumpInfo != null) {
                            StatisticsBuilder.create().reportClick(context, "jdgp_fundposition_tradedetail");
                            String skipParam = RouterBuilder.create().withDefaults().setType(headerData.middleList.get(0).jumpInfo.getT()).
                                    setExtInfo(headerData.middleList.get(0).jumpInfo.getEx()).setProductId(headerData.middleList.get(0).jumpInfo.getP()).build();
                            Router.getInstance().route(RouterPaths.getPath(headerData.middleList.get(0).jumpInfo.getT())).addParam("key_skip_param", skipParam).open();
                        }
                    }
                });
                // 我的定投
                positionHeaderViewHolder.speculationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the trade-detail button, but it uses the second entry, so the
                        // list needs at least two elements; with one element the tap is inert.
                        if (headerData != null && headerData.middleList != null && headerData.middleList.size() > 1 &&
                                headerData.middleList.get(1) != null && headerData.middleList.get(1).jumpInfo != null) {
                            StatisticsBuilder.create().reportClick(context, "jdgp_fundposition_myautoinvest");
                            String skipParam = RouterBuilder.create().withDefaults().setType(headerData.middleList.get(1).jumpInfo.getT()).setExtInfo(headerData.middleList.get(1).jumpInfo.getEx()).setProductId(headerData.middleList.get(1).jumpInfo.getP()).build();
                            Router.getInstance().route(RouterPaths.getPath(headerData.middleList.get(1).jumpInfo.getT())).addParam("key_skip_param", skipParam).open();
                        }
                    }
                });
                if (headerData != null) {
                    // The header is 180 dp tall when a redemption confirmation amount is present,
                    // and that line is then shown. Otherwise the height is 163 dp (180 - 17) and
                    // the line is hidden, so the 17 dp goes with that line's visibility.
                    if (!StringUtils.isEmpty(headerData.fundRedeConfirmAmount)) {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 180));
                        positionHeaderViewHolder.headerLayout.setLayoutParams(linearParams);
                        positionHeaderViewHolder.redeConfirmAmountView.setVisibility(View.VISIBLE);
                        positionHeaderViewHolder.redeConfirmAmountView.setText(headerData.fundRedeConfirmAmount);
                    } else {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 180 - 17));
                        positionHeaderViewHolder.headerLayout.setLayoutParams(linearParams);
                        positionHeaderViewHolder.redeConfirmAmountView.setVisibility(View.GONE);
                    }

                    // Button labels are set only when there are at least two entries. Entry 0
                    // labels trade detail and entry 1 labels auto-invest, matching the indexes the
                    // click handlers use.
                    if (headerData.middleList != null && headerData.middleList.size() > 1) {
                        positionHeaderViewHolder.mySpeculationView.setText(headerData.middleList.get(1).title);
                        positionHeaderViewHolder.tradeDetailView.setText(headerData.middleList.get(0).title);
                    }
                } else {
                    // Falls back to the shorter header with the redemption line hidden, the same
                    // as the branch with no amount.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 180 - 17));
                    positionHeaderViewHolder.headerLayout.setLayoutParams(linearParams);
                    positionHeaderViewHolder.redeConfirmAmountView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holder for one held-fund row: tag and divider, name, income tag, three values with their
     * labels, the bottom trade strip and the closing divider.
     */
    class PositionItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView;
        private View dividerView;
        private TextView nameView;
        private TextView profitTagView;
        private TextView allAmountView;
        private TextView profitInfoView;
        private TextView profitAllView;
        private TextView tradeExtraInfoView;
        private TextView topLeftView;
        private TextView middleMsgView;
        private TextView rightMsgView;
        private LinearLayout bottomLayout;
        private View lastDividerView;

        public PositionItemViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_fund_tag);
            dividerView = itemView.findViewById(R.id.divider);
            nameView = (TextView) itemView.findViewById(R.id.tv_fund_name);
            profitTagView = (TextView) itemView.findViewById(R.id.tv_fund_profit_tag);
            allAmountView = (TextView) itemView.findViewById(R.id.tv_all_amount);
            profitInfoView = (TextView) itemView.findViewById(R.id.tv_profit_info);
            profitAllView = (TextView) itemView.findViewById(R.id.tv_profit_all);
            tradeExtraInfoView = (TextView) itemView.findViewById(R.id.tv_trade_extra_info);
            topLeftView = (TextView) itemView.findViewById(R.id.tv_top_left);
            middleMsgView = (TextView) itemView.findViewById(R.id.tv_middle_msg);
            rightMsgView = (TextView) itemView.findViewById(R.id.tv_right_msg);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
            lastDividerView = itemView.findViewById(R.id.last_divider);

        }
    }

    /**
     * Holder for the summary header: totals with captions, the info icon, the two shortcut buttons
     * with their labels, the resizable header container and the redemption line.
     */
    class PositionHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView allAmountView;// 总金额
        private TextView allAmountTextView;
        private TextView yesterdayProfitView;// 昨（今）日收益
        private TextView yesterdayProfitTextView;
        private TextView allProfitTextView;
        private TextView allProfitView;// 累计收益
        private ImageView profitQuestionView;// 总金额提示

        private LinearLayout tradeDetailLayout; // 交易明细按钮
        private LinearLayout speculationLayout; // 定投按钮
        private TextView mySpeculationView;
        private TextView tradeDetailView;
        private ImageView arrowDownView;
        private RelativeLayout headerLayout;
        private TextView redeConfirmAmountView;

        public PositionHeaderViewHolder(View itemView) {
            super(itemView);
            allAmountView = (TextView) itemView.findViewById(R.id.tv_all_amount);
            allAmountTextView = (TextView) itemView.findViewById(R.id.tv_all_amount_text);
            yesterdayProfitView = (TextView) itemView.findViewById(R.id.tv_profit_yestoday);
            yesterdayProfitTextView = (TextView) itemView.findViewById(R.id.tv_yes_profit_text);
            allProfitTextView = (TextView) itemView.findViewById(R.id.tv_profit_all_text);
            allProfitView = (TextView) itemView.findViewById(R.id.tv_profit_all);
            profitQuestionView = (ImageView) itemView.findViewById(R.id.iv_profit_question);

            tradeDetailLayout = (LinearLayout) itemView.findViewById(R.id.ll_fund_trade_detail);
            speculationLayout = (LinearLayout) itemView.findViewById(R.id.ll_fund_speculation);
            mySpeculationView = (TextView) itemView.findViewById(R.id.tv_my_speculation);
            tradeDetailView = (TextView) itemView.findViewById(R.id.tv_trade_detail);
            arrowDownView = (ImageView) itemView.findViewById(R.id.iv_arrow_down);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_header_layout);
            redeConfirmAmountView = (TextView) itemView.findViewById(R.id.tv_fund_rede_confirm_amount);
            // When a summary is already stored at creation, the header is filled immediately
            // rather than waiting for bindView, which fills it again later.
            if (headerData != null) {
                bindHeaderView(PositionHeaderViewHolder.this);
            }

        }
    }

    /**
     * Footer holder. It pushes the empty view 50 dp down, sets the empty icon and message, and
     * styles the link with a right arrow. The link's tap reports a click and opens the fund market
     * route.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, NumberUtils.dipToPx(context, 50), 0, 0);
            view.setLayoutParams(params);
            ImageView iconView = (ImageView) view.findViewById(R.id.empty_iv);
            TextView textView = (TextView) view.findViewById(R.id.empty_tv);
            TextView goExpertView = (TextView) view.findViewById(R.id.go_expert_tv);
            iconView.setImageResource(R.mipmap.empty_expert_dynamic);
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.arrow_right_blue);
            // setCompoundDrawables draws using bounds already set on the drawable, so bounds are
            // set here to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            goExpertView.setCompoundDrawables(null, null, drawable, null);
            textView.setText(context.getResources().getString(R.string.fund_position_no_position_list_text));
            goExpertView.setTextColor(0xff5D6FA2);
            goExpertView.setText(context.getResources().getString(R.string.fund_position_go_market_text));
            goExpertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsBuilder.create().reportClick(context, "jdgp_fundposition_noposition");
                    Router.getInstance().route(RouterPaths.getPath("fund_market")).open();
                }
            });
        }
    }
}
