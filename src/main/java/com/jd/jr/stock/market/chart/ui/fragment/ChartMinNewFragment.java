/*
 * Shows a US stock intraday chart. When showFive is set, it also shows a detail panel with the
 * level-1 sell and buy quotes and two child fragments, FiveDataFragment and TradeDetailFragment.
 * initViews inflates the panel, attaches the child fragments and restores the expanded state saved
 * in chartData. mergeDetailData fills the quote rows from each detail update. A click on the
 * toggle or the panel switches between an expanded panel as tall as its parent and a collapsed one
 * 100 dp high, and the state is kept in isDetailShow and mirrored to chartData's detail mode.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.market.chart.ui.fragment.FiveDataFragment;
import com.selroza.market.chart.ui.widget.BuySellFiveItem;
import com.selroza.stock.chart.ui.fragment.TradeDetailFragment;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

/**
 * @description 美股分时界面
 */
public class ChartMinNewFragment extends BaseChartMinNewFragment implements View.OnClickListener
{

    /**
     * These views are bound only when showFive is true; otherwise they stay null, and setFiveLevel
     * skips a null row.
     */
    private TextView tvShowDetail;
    private BuySellFiveItem sellView;
    private BuySellFiveItem buyView;
    /**
     * Current panel state; onClick passes its negation to toggleShowDetail.
     */
    private boolean isDetailShow;

    public ChartMinNewFragment()
    {
    }

    public static ChartMinNewFragment newMinInstance(Bundle arguments, String subType)
    {
        ChartMinNewFragment minTrendFragment = new ChartMinNewFragment();
        minTrendFragment.setArguments(arguments);
        minTrendFragment.setStockCode(subType);
        // arguments must not be null, because the stock unicode is read from it directly.
        minTrendFragment.setStockUnicode(arguments.getString("stockUnicode"));
        return minTrendFragment;
    }


    @Override
    protected void initViews(View fragmentView)
    {
        super.initViews(fragmentView);
        if (showFive)
        {
            // The panel lives in a ViewStub, so it is inflated only for charts that show it.
            ViewStub fiveViewStub = (ViewStub) fragmentView.findViewById(R.id.fiveViewStub);
            fiveViewStub.inflate();
            container = (LinearLayout) fragmentView.findViewById(R.id.ll_detail_layout);
            tvShowDetail = (TextView) fragmentView.findViewById(R.id.tv_show_detail);
            sellView = (BuySellFiveItem) fragmentView.findViewById(R.id.sellView1);
            buyView = (BuySellFiveItem) fragmentView.findViewById(R.id.buyView1);
            tvShowDetail.setOnClickListener(this);
            fragmentView.findViewById(R.id.ll_detail_layout).setOnClickListener(this);
            // Attaches the two child fragments and passes them the chart's number format so their
            // decimals match the chart.
            reportStatistics(chartView.getChartAttr().getNumberFormat());
            // Deferred with post because expanding copies the parent's height, which is read when
            // the toggle runs. Detail mode 1 saved in chartData brings the expanded panel back.
            activity.getWindow().getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (chartData != null && chartData.getDetailMode() == 1)
                    {
                        toggleShowDetail(true);
                    }
                }
            });
        }
    }

    @Override
    public void mergeDetailData(USStockDetailSummaryBean.DataBean detailData)
    {
        if (detailData != null)
        {
            // A null update is skipped entirely, including the base merge.
            super.mergeDetailData(detailData);
            float preClose = NumberUtils.parseFloat(detailData.preClose);
            // When showPh is set, the Ph fields are shown instead of the regular level-1 sell and
            // buy values.
            setFiveLevel(sellView, detailData.showPh ? detailData.sellVolume1Ph : detailData.sellVolume1,
                    detailData.showPh ? detailData.sellPrice1Ph : detailData.sellPrice1, preClose);
            setFiveLevel(buyView, detailData.showPh ? detailData.buyVolume1Ph : detailData.buyVolume1,
                    detailData.showPh ? detailData.buyPrice1Ph : detailData.buyPrice1, preClose);
        }
    }

    private void setFiveLevel(BuySellFiveItem view, String volume, String price, float preClose)
    {
        if (view != null)
        {
            view.setFivePriceText(price, preClose, chartView.getChartAttr().getNumberFormat());
            // Volume is divided by 100 first. Example: 250000 gives 2500, which is below 10000, so
            // it prints as 2500 with no decimals. 5000000 gives 50000, which goes to the overload
            // that takes the chart's number format. An exact zero prints as 0.
            float vol = NumberUtils.parseFloat(volume) / 100;
            if (vol < 10000)
            {
                view.setFiveAmountText(vol == 0 ? "0" : NumberUtils.formatFloat(vol, 0));
            } else {
                view.setFiveAmountText(vol, chartView.getChartAttr().getNumberFormat());
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The toggle text and the whole panel both flip the state.
        if (id == R.id.tv_show_detail || id == R.id.ll_detail_layout)
        {
            toggleShowDetail(!isDetailShow);
        }
    }

    /**
     * Must run only after the panel was inflated, because the views are used here without null
     * checks.
     */
    private void toggleShowDetail(boolean showDetail)
    {
        if (showDetail)
        {
            sellView.setVisibility(View.VISIBLE);
            buyView.setVisibility(View.VISIBLE);
            tvShowDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
            // Expanded, the panel takes its parent's current height; collapsed, it is fixed at 100
            // dp.
            container.getLayoutParams().height = ((View) container.getParent()).getHeight();
            if (chartData != null)
            {
                // initViews reads the mode saved here to restore the expanded panel.
                chartData.setDetailMode(1);
            }
            isDetailShow = true;
        } else {
            sellView.setVisibility(View.GONE);
            buyView.setVisibility(View.GONE);
            tvShowDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0);
            container.getLayoutParams().height = NumberUtils.dipToPx(activity, 100);
            if (chartData != null)
            {
                chartData.setDetailMode(0);
            }
            isDetailShow = false;
        }
        tvShowDetail.setCompoundDrawablePadding(10);
        // Reports the click, tagged with the state just set and the screen direction.
        new StatisticsBuilder().putExtra("act", isDetailShow ? "fold" : "open")
            .putExtra("screendirec", titleVisible ? "h" : "v").reportClick(activity, StockDetailTrack.priceDetailClick);
    }

    private void reportStatistics(String FORMAT)
    {
        // Both child fragments receive the same arguments, with stockCode set to stockUnicode.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();
        args.putString("digitStr", FORMAT);
        args.putBoolean("isLandscape", titleVisible);
        args.putString("stockCode", stockUnicode);
        fiveDataFragment = FiveDataFragment.newInstance(args);
        tradeDetailFragment = TradeDetailFragment.newInstance(args);
        ft.replace(R.id.fl_fivedata_layout, fiveDataFragment);
        ft.replace(R.id.fl_detaildata_layout, tradeDetailFragment);
        // The transaction is committed only when the activity is usable. commitAllowingStateLoss
        // avoids the exception a plain commit throws after state is saved. Any other failure is
        // swallowed and printed only in debug builds.
        if (AppContextUtils.isUsable(activity))
        {
            try
            {
                ft.commitAllowingStateLoss();
            } catch (Exception e)
            {
                if (AppConfig2.isDebug)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadData(boolean isRefresh)
    {
        super.loadData(isRefresh);
    }

}
