/*
 * Shows a fund's trading rules as a fixed list of four cards filled from one TradeDescriptionBean.
 * getItemViewType maps each position to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches by holder class to one bind method per card. The first
 * two cards pack bean fields into a TradeDesData through its builder and hand it to a
 * TradeDescriptionView. The first card can add a nested FeiLvAdapter table with an explanation
 * dialog, the third lays out up to three title and description slots, and the fourth shows formula
 * text whose link opens a help page or a login. Click listeners read the shared bean when tapped,
 * not when bound.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.TradeDesData;
import com.jd.jr.stock.market.chart.bean.TradeDescriptionBean;
import com.jd.jr.stock.market.detail.newfund.widget.TradeDescriptionView;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

/**
 * Describe: 功能说明，用于展示购买过程和买卖规则及费率明细
 */
public class TradeDescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The only data source: every bind method reads it, and a null bean leaves the cards' content
     * unset.
     */
    private TradeDescriptionBean bean;

    public TradeDescriptionAdapter(Context context, TradeDescriptionBean bean) {
        this.context = context;
        this.bean = bean;
    }

    /**
     * 绘制类型 购买过程、赎回过程、定投规则、其他说明
     */
    private static final int BUY = 0xff01;
    /**
     * These view type ids only need to differ from each other; the numbers carry no other meaning
     * here.
     */
    private static final int SH = 0xff02;
    private static final int DT = 0xff03;
    private static final int INDU = 0xff04;
    private static final int OTHER = 0xff05;

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map to the first four types, and any later position maps to OTHER; for
        // example, position 2 gives DT.
        if (position == 0) {
            return BUY;
        } else if (position == 1) {
            return SH;
        } else if (position == 2) {
            return DT;
            //主题行业
        } else if (position == 3) {
            return INDU;
        } else {
            return OTHER;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a grid layout needs a span lookup, since a linear layout already gives each item
        // the full width.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount;
                    // Every type listed returns the full span count, so each card fills a whole
                    // grid row; the default of 1 applies only to ids outside these five.
                    switch (getItemViewType(position)) {
                        case BUY:
                        case SH:
                        case DT:
                        case INDU:
                        case OTHER:
                            spanCount = gridLayoutManager.getSpanCount();
                            break;
                        default:
                            spanCount = 1;
                            break;
                    }
                    return spanCount;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemCount returns 4, so only the four types with a case here are requested.
        switch (viewType) {
            case BUY:
                viewHolder = new BuyViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.recycle_trade_item_buy, parent, false));
                break;
            case SH:
                viewHolder = new ShViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.recycle_trade_item_sh, parent, false));
                break;
            case DT:
                viewHolder = new DtViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.recycle_trade_item_dt, parent, false));
                break;
            case INDU:
                viewHolder = new IndustryViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.recycle_trade_item_des, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, so each bind method receives the
        // holder it expects.
        if (holder instanceof BuyViewHolder) {
            bindBuyViewHolder((BuyViewHolder) holder, position);
        } else if (holder instanceof ShViewHolder) {
            bindShViewHolder((ShViewHolder) holder, position);
        } else if (holder instanceof DtViewHolder) {
            bindDtViewHolder((DtViewHolder) holder, position);
        } else if (holder instanceof IndustryViewHolder) {
            bindIndustryViewHolder((IndustryViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed whatever the bean holds; a card with no data hides its own content
        // instead of leaving the list.
        return 4;
    }

    /**
     * Holds the purchase card's TradeDescriptionView plus an optional second table with its title.
     */
    private class BuyViewHolder extends RecyclerView.ViewHolder {
        TradeDescriptionView tradeDesView;
        RecyclerView rgRecycler;
        TextView rgSecondTitle;
        LinearLayout rgContainer;
        View spaceView;

        public BuyViewHolder(View itemView) {
            super(itemView);
            tradeDesView = (TradeDescriptionView) itemView.findViewById(R.id.trade_des_view);
            // The spacer is looked up inside the custom view and may not exist, hence the null
            // check when binding.
            spaceView = tradeDesView.findViewById(R.id.view_item_space);
            rgRecycler = (RecyclerView) itemView.findViewById(R.id.rg_trade_recy);
            rgSecondTitle = (TextView) itemView.findViewById(R.id.rg_second_title);
            rgContainer = (LinearLayout) itemView.findViewById(R.id.rg_container);
            // The nested list gets its layout manager once, at creation, so each bind only swaps
            // its adapter.
            rgRecycler.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    private void bindBuyViewHolder(BuyViewHolder holder, int position) {
        if (bean != null) {
            if (holder.spaceView != null) {
                holder.spaceView.setVisibility(View.GONE);
            }
            // Collects the sg-prefixed bean fields and the sgvalues table into one TradeDesData;
            // creat() builds it and setData renders it.
            TradeDesData tradeData = new TradeDesData.Builder()
                    .setTotalTitle("购买")
                    .setFirstTitle(bean.sgmainTitle)
                    .setFeedTitle1(bean.sgsubTitle1).setFeedTitle2(bean.sgsubTitle2).setFeedTitle3(bean.sgsubTitle3)
                    .setFeedDes1(bean.sgsubText1).setFeedDes2(bean.sgsubText2).setFeedDes3(bean.sgsubText3)
                    .setSecondtitle(bean.sgratioTitle)
                    .setmData(bean.sgvalues)
                    .setFeiLvDes(bean.sgdescription).creat();
            holder.tradeDesView.setData(tradeData);

            // The second table shows only when it has both a title and at least one row. For
            // example, a title with empty rgvalues hides the whole container.
            if (StringUtils.isEmpty(bean.rgratioTitle) || bean.rgvalues == null || bean.rgvalues.size() == 0) {
                holder.rgContainer.setVisibility(View.GONE);
            } else {
                holder.rgContainer.setVisibility(View.VISIBLE);
                holder.rgSecondTitle.setText(bean.rgratioTitle);
                if (bean.rgvalues != null && bean.rgvalues.size() != 0) {
                    // A new FeiLvAdapter per bind; its first row, rgvalues[0], is drawn as the
                    // header row.
                    FeiLvAdapter rgTradeAdapter = new FeiLvAdapter(context, bean.rgvalues);
                    holder.rgRecycler.setAdapter(rgTradeAdapter);
                }
                // The listener is set again on every bind, replacing the one from the holder's
                // previous use.
                holder.rgSecondTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is checked again at tap time, because the listener runs long
                        // after binding.
                        if (bean != null) {
                            AlertDialogBuilder.with(context)
                                    .setContent(bean.rgratioTitle, bean.rgdescription)
                                    .show();

                            // The click report carries the table title as its material.
                            StatisticsBuilder.create().setMaterial("", bean.rgratioTitle)
                                    .reportClick(context, FundDetailTrack.explain);
                        }
                    }
                });
            }
        }
    }

    private class ShViewHolder extends RecyclerView.ViewHolder {
        TradeDescriptionView tradeDesView;

        public ShViewHolder(View itemView) {
            super(itemView);
            tradeDesView = (TradeDescriptionView) itemView.findViewById(R.id.trade_des_view);
        }
    }

    private void bindShViewHolder(ShViewHolder holder, int position) {
        if (bean != null) {
            // Built like the purchase card from the sh-prefixed fields, with setShowShDetail(true)
            // and three extra detail titles; this card has no second table.
            TradeDesData tradeData = new TradeDesData.Builder()
                    .setTotalTitle("赎回")
                    .setFirstTitle(bean.shmainTitle)
                    .setFeedTitle1(bean.shsubTitle1).setFeedTitle2(bean.shsubTitle2).setFeedTitle3(bean.shsubTitle3)
                    .setFeedDes1(bean.shsubText1).setFeedDes2(bean.shsubText2).setFeedDes3(bean.shsubText3)
                    .setShowShDetail(true)
                    .setShTitle1(bean.shdays).setShTitle2(bean.shshare).setShTitle3(bean.shrule)
                    .setSecondtitle(bean.shratioTitle).setmData(bean.shvalues)
                    .setFeiLvDes(bean.shdescription).creat();
            holder.tradeDesView.setData(tradeData);
        }
    }

    private class DtViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each of the three slots has a single-title view and a title-plus-description pair, and
         * binding shows one or the other.
         */
        LinearLayout container;
        TextView title1Single;
        TextView title1;
        TextView des1;
        TextView title2Single;
        TextView title2;
        TextView des2;
        TextView title3Single;
        TextView title3;
        TextView des3;
        TextView tips;

        public DtViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.dt_container);
            title1Single = (TextView) itemView.findViewById(R.id.feed_title1_single);
            title1 = (TextView) itemView.findViewById(R.id.feed_title1);
            des1 = (TextView) itemView.findViewById(R.id.feed_des1);
            title2Single = (TextView) itemView.findViewById(R.id.feed_title2_single);
            title2 = (TextView) itemView.findViewById(R.id.feed_title2);
            des2 = (TextView) itemView.findViewById(R.id.feed_des2);
            title3Single = (TextView) itemView.findViewById(R.id.feed_title3_single);
            title3 = (TextView) itemView.findViewById(R.id.feed_title3);
            des3 = (TextView) itemView.findViewById(R.id.feed_des3);
            tips = (TextView) itemView.findViewById(R.id.tv_dt_tips);
        }
    }

    private class IndustryViewHolder extends RecyclerView.ViewHolder {
        TextView industryText;
        LinearLayout issueContainer;

        public IndustryViewHolder(View itemView) {
            super(itemView);
            industryText = (TextView) itemView.findViewById(R.id.tv_industry);
            issueContainer = (LinearLayout) itemView.findViewById(R.id.ll_lookisue);
        }
    }

    private void bindDtViewHolder(DtViewHolder holder, int position) {
        if (bean != null) {
            // The main title is only tested here, never displayed; when it is empty, the whole
            // card is hidden.
            if (StringUtils.isEmpty(bean.dtmainTitle)) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);

                // A slot with no description shows only its single title. For example, dtsubTitle1
                // = "A" with an empty dtsubText1 shows "A" in title1Single and hides title1 and
                // des1. Titles are written only when non-empty.
                if (StringUtils.isEmpty(bean.dtsubText1)) {
                    if (!StringUtils.isEmpty(bean.dtsubTitle1)) {
                        holder.title1Single.setText(bean.dtsubTitle1);
                    }
                    holder.title1Single.setVisibility(View.VISIBLE);
                    holder.title1.setVisibility(View.GONE);
                    holder.des1.setVisibility(View.GONE);
                } else {
                    holder.title1Single.setVisibility(View.GONE);
                    holder.title1.setVisibility(View.VISIBLE);
                    holder.des1.setVisibility(View.VISIBLE);
                    holder.des1.setText(bean.dtsubText1);
                    if (!StringUtils.isEmpty(bean.dtsubTitle1)) {
                        holder.title1.setText(bean.dtsubTitle1);
                    }
                }

                // Slot two follows the same rule, choosing between single title and title plus
                // description by dtsubText2.
                if (StringUtils.isEmpty(bean.dtsubText2)) {
                    if (!StringUtils.isEmpty(bean.dtsubTitle2)) {
                        holder.title2Single.setText(bean.dtsubTitle2);
                    }
                    holder.title2Single.setVisibility(View.VISIBLE);
                    holder.title2.setVisibility(View.GONE);
                    holder.des2.setVisibility(View.GONE);
                } else {
                    holder.title2Single.setVisibility(View.GONE);
                    holder.title2.setVisibility(View.VISIBLE);
                    holder.des2.setVisibility(View.VISIBLE);

                    if (!StringUtils.isEmpty(bean.dtsubTitle2)) {
                        holder.title2.setText(bean.dtsubTitle2);
                    }
                    holder.des2.setText(bean.dtsubText2);
                }

                // Slot three applies the same choice using dtsubText3.
                if (StringUtils.isEmpty(bean.dtsubText3)) {
                    if (!StringUtils.isEmpty(bean.dtsubTitle3)) {
                        holder.title3Single.setText(bean.dtsubTitle3);
                    }
                    holder.title3Single.setVisibility(View.VISIBLE);
                    holder.title3.setVisibility(View.GONE);
                    holder.des3.setVisibility(View.GONE);
                } else {
                    holder.title3Single.setVisibility(View.GONE);
                    holder.title3.setVisibility(View.VISIBLE);
                    holder.des3.setVisibility(View.VISIBLE);

                    holder.des3.setText(bean.dtsubText3);
                    if (!StringUtils.isEmpty(bean.dtsubTitle3)) {
                        holder.title3.setText(bean.dtsubTitle3);
                    }
                }

                // The tips line is hidden when there is no comment; otherwise it receives
                // dtcomment.
                if (StringUtils.isEmpty(bean.dtcomment)) {
                    holder.tips.setVisibility(View.GONE);
                } else {
                    holder.tips.setText(bean.dtcomment);
                }
            }
        }
    }

    private void bindIndustryViewHolder(IndustryViewHolder holder, int position) {
        // The text is set only when the bean has formula text, but the click listener below is
        // attached in every case.
        if (bean != null && !StringUtils.isEmpty(bean.formulaText)) {
            holder.industryText.setText(bean.formulaText);
        }
        holder.issueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToHelpOrLogin();
            }
        });
    }

    private void jumpToHelpOrLogin() {
        // A user with a pin gets a JSON skip parameter of type "w" carrying bean.helpURL, passed
        // under key_skip_param to the route for "w". Without a pin, a login is started whose
        // callbacks are both empty, so after logging in the user has to tap again to reach the
        // page.
        if (LoginUtils.hasPin()) {
            String skipParam = RouterBuilder.getInstance().newParam()
                    .setType("w")
                    .setUrl(bean.helpURL)
                    .toJson();
            Router.getInstance().build(RouterPaths.getPath("w"))
                    .withString("key_skip_param", skipParam).navigation();
        } else {
            LoginHelper.login(context, new LoginListener() {
                @Override
                public void onLoginSuccess() {

                }

                @Override
                public void onLoginFail(String s) {

                }
            });
        }
    }
}
