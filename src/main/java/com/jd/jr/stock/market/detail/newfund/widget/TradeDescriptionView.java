/*
 * Compound view for a fund's subscription and redemption section. It inflates a fixed layout,
 * keeps references to its text views and a fee list, and fills them from the TradeDesData given to
 * setData. bindData decides each block's visibility: the three-title header row, the overall
 * title, and the fee container. It also handles three fee rows and the fee RecyclerView. Each row
 * switches between a title-with-description form and a stand-alone title form. The fee-rate title
 * opens a dialog with the fee description from the most recent data, and each click is reported to
 * statistics.
 */
package com.jd.jr.stock.market.detail.newfund.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.TradeDesData;
import com.jd.jr.stock.market.detail.newfund.adapter.FeiLvAdapter;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

/**
 * 交易详情页面申赎描述view
 */

public class TradeDescriptionView extends FrameLayout {

    /**
     * Used for inflating, the dialog, statistics and the fee adapter.
     */
    private Context context;
    private TextView firstTitle;
    private TextView totalTitle;
    private LinearLayout shContainer;
    //申赎的三个标题
    private TextView tvShTime;
    private TextView tvShShare;
    private TextView tvShRule;
    //申赎费率的标题
    private TextView tvSecondTitle;
    //申赎费率描述的标题
    private TextView tvFeedTitle1;
    private TextView tvFeedTitle2;
    private TextView tvFeedTitle3;
    //申赎费率描述的标题单独部分（无描述情况）
    private TextView tvFeedTitle1Single;
    private TextView tvFeedTitle2Single;
    private TextView tvFeedTitle3Single;
    //申赎费率描述的描述
    private TextView tvFeedDes1;
    private TextView tvFeedDes2;
    private TextView tvFeedDes3;
    private RecyclerView tradeRecycler;
    /**
     * Last value passed to setData, including null; the click handler reads it at click time, so
     * null makes the fee-title click do nothing.
     */
    private TradeDesData tradeData;
    private LinearLayout feedContainer;

    /**
     * The constructors chain into the three-argument one, so initViews runs once per instance.
     */
    public TradeDescriptionView(@NonNull Context context) {
        this(context, null);
    }

    public TradeDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trade_description, this, true);
        totalTitle = view.findViewById(R.id.total_title);
        //申赎描述标题
        firstTitle = view.findViewById(R.id.first_title);
        feedContainer = view.findViewById(R.id.ll_feed_container);
        //申赎3个标题
        shContainer = view.findViewById(R.id.ll_container);
        tvShTime = view.findViewById(R.id.sh_time);
        tvShShare = view.findViewById(R.id.sh_share);
        tvShRule = view.findViewById(R.id.sh_rule);
        //申赎费率标题
        tvSecondTitle = view.findViewById(R.id.second_title);
        //申赎费率描述的标题
        tvFeedTitle1 = view.findViewById(R.id.feed_title1);
        tvFeedTitle2 = view.findViewById(R.id.feed_title2);
        tvFeedTitle3 = view.findViewById(R.id.feed_title3);
        //申赎费率描述的标题单独部分（无描述情况）
        tvFeedTitle1Single = view.findViewById(R.id.feed_title1_single);
        tvFeedTitle2Single = view.findViewById(R.id.feed_title2_single);
        tvFeedTitle3Single = view.findViewById(R.id.feed_title3_single);

        //申赎费率描述的描述
        tvFeedDes1 = view.findViewById(R.id.feed_des1);
        tvFeedDes2 = view.findViewById(R.id.feed_des2);
        tvFeedDes3 = view.findViewById(R.id.feed_des3);

        tradeRecycler = view.findViewById(R.id.trade_recy);
        // Vertical list of fee rows; an adapter is only attached once bindData sees a non-empty
        // list.
        tradeRecycler.setLayoutManager(new LinearLayoutManager(context));

        tvSecondTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the second title and fee description of whatever data was bound
                // last.
                if (null != tradeData) {
                    AlertDialogBuilder builder = AlertDialogBuilder.with(context);
                    builder.setContent(tradeData.getSecondtitle(), tradeData.getFeiLvDes())
                            .show();

                    // Reports the click with the fee title under the fund-detail explain event.
                    StatisticsBuilder.getInstance().setParams("", tradeData.getSecondtitle())
                            .report(context, FundDetailTrack.explain);
                }
            }
        });
    }

    public void setData(TradeDesData tradeData) {
        this.tradeData = tradeData;
        // Null data stores null but leaves every view as it was.
        if (null != tradeData) {
            bindData();
        }
    }

    private void bindData() {
        if (tradeData.isShowShDetail()) {
            shContainer.setVisibility(VISIBLE);

            // Each header title replaces the layout's text only when non-empty; an empty value
            // keeps whatever text the view already had.
            if (!StringUtils.isEmpty(tradeData.getShTitle1())) {
                tvShTime.setText(tradeData.getShTitle1());
            }
            if (!StringUtils.isEmpty(tradeData.getShTitle2())) {
                tvShShare.setText(tradeData.getShTitle2());
            }
            if (!StringUtils.isEmpty(tradeData.getShTitle3())) {
                tvShRule.setText(tradeData.getShTitle3());
            }
        } else {
            shContainer.setVisibility(GONE);

        }
        if (!StringUtils.isEmpty(tradeData.getTotalTitle())) {
            totalTitle.setVisibility(VISIBLE);
            totalTitle.setText(tradeData.getTotalTitle());
        } else {
            totalTitle.setVisibility(GONE);
        }
        // The whole fee block is hidden when the first title is empty, whatever the rows below
        // contain.
        if (!StringUtils.isEmpty(tradeData.getFirstTitle())) {
            feedContainer.setVisibility(VISIBLE);
            firstTitle.setText(tradeData.getFirstTitle());
        } else {
            feedContainer.setVisibility(GONE);
        }
        // Applies even when row 2 has no description, though the paired title is then hidden
        // below.
        if (!StringUtils.isEmpty(tradeData.getFeedTitle2())) {
            tvFeedTitle2.setText(tradeData.getFeedTitle2());
        }

        //第一行费率是否有描述
        if (!StringUtils.isEmpty(tradeData.getFeedDes1())) {
            //第一行费率有描述
            if (!StringUtils.isEmpty(tradeData.getFeedTitle1())) {
                tvFeedTitle1.setVisibility(VISIBLE);
                tvFeedTitle1.setText(tradeData.getFeedTitle1());
            }
            // Set whether or not the row has a title; with an empty title the paired title view
            // keeps its earlier visibility.
            tvFeedDes1.setText(tradeData.getFeedDes1());
            //单独的标题隐藏
            tvFeedTitle1Single.setVisibility(GONE);
            tvFeedDes1.setVisibility(VISIBLE);
        } else {
            // Without a description both paired views are hidden. The stand-alone title is shown
            // only when the title is non-empty; otherwise its visibility is left untouched. E.g.
            // title "A" with no description shows "A" in the stand-alone view only.
            tvFeedTitle1.setVisibility(GONE);
            tvFeedDes1.setVisibility(GONE);
            //无描述的标题显示
            if (!StringUtils.isEmpty(tradeData.getFeedTitle1())) {
                tvFeedTitle1Single.setVisibility(VISIBLE);
                tvFeedTitle1Single.setText(tradeData.getFeedTitle1());
            }
        }

        //第2行费率是否有描述
        if (!StringUtils.isEmpty(tradeData.getFeedDes2())) {
            //第2行费率有描述
            if (!StringUtils.isEmpty(tradeData.getFeedTitle2())) {
                tvFeedTitle2.setVisibility(VISIBLE);
                tvFeedTitle2.setText(tradeData.getFeedTitle2());
            }
            tvFeedDes2.setText(tradeData.getFeedDes2());
            //单独的标题隐藏
            tvFeedTitle2Single.setVisibility(GONE);
            tvFeedDes2.setVisibility(VISIBLE);
        } else {
            // Same rule as row 1: no description means only the stand-alone title can show.
            tvFeedTitle2.setVisibility(GONE);
            tvFeedDes2.setVisibility(GONE);
            //无描述的标题显示
            if (!StringUtils.isEmpty(tradeData.getFeedTitle2())) {
                tvFeedTitle2Single.setVisibility(VISIBLE);
                tvFeedTitle2Single.setText(tradeData.getFeedTitle2());
            }
        }

        //第3行费率是否有描述
        if (!StringUtils.isEmpty(tradeData.getFeedDes3())) {
            //第3行费率有描述
            if (!StringUtils.isEmpty(tradeData.getFeedTitle3())) {
                tvFeedTitle3.setVisibility(VISIBLE);
                tvFeedTitle3.setText(tradeData.getFeedTitle3());
            }
            tvFeedDes3.setText(tradeData.getFeedDes3());
            //单独的标题隐藏
            tvFeedTitle3Single.setVisibility(GONE);
            tvFeedDes3.setVisibility(VISIBLE);
        } else {
            // Same rule as rows 1 and 2, for the third fee row.
            tvFeedTitle3.setVisibility(GONE);
            tvFeedDes3.setVisibility(GONE);
            //无描述的标题显示
            if (!StringUtils.isEmpty(tradeData.getFeedTitle3())) {
                tvFeedTitle3Single.setVisibility(VISIBLE);
                tvFeedTitle3Single.setText(tradeData.getFeedTitle3());
            }
        }

        // An empty value keeps the layout's text on the clickable fee title.
        if (!StringUtils.isEmpty(tradeData.getSecondtitle())) {
            tvSecondTitle.setText(tradeData.getSecondtitle());
        }
        // A null or empty list leaves the current adapter in place; a non-empty one is wrapped in
        // a fresh FeiLvAdapter on every bind.
        if (null != tradeData.getmData() && tradeData.getmData().size() != 0) {
            FeiLvAdapter feiLvAdapter = new FeiLvAdapter(context, tradeData.getmData());
            tradeRecycler.setAdapter(feiLvAdapter);
        }
    }


}
