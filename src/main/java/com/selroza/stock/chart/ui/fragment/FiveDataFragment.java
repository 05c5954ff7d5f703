/*
 * Shows ten order-book rows, five sell levels above five buy levels, each with a price and an
 * amount. createContentView binds the rows once, and onCreate reads the number format from the
 * "digitStr" argument. updateFiveData fills every row from a summary bean, passing the previous
 * close with each price and dividing each volume by the given divisor.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.market.chart.ui.widget.BuySellFiveItem;

/**
 * 买卖五档(卖5到买5)
 */
public class FiveDataFragment extends BaseStockFragment {

    private BuySellFiveItem sellItem5, sellItem4, sellItem3, sellItem2, sellItem1, buyItem1, buyItem2, buyItem3, buyItem4, buyItem5;

    private String digitFormat;

    /**
     * Divides each parsed volume before display, e.g. 12500 with divisor 100 shows 125; starts at
     * 1 and is replaced by each accepted updateFiveData call.
     */
    private int amountDivisor = 1;

    public FiveDataFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Price and amount share digitFormat; the price text also receives the previous close.
     */
    private void bindFiveItem(BuySellFiveItem buySellFiveItem, String volume, String price, float preClose) {
        buySellFiveItem.setFivePriceText(price, preClose, digitFormat);
        buySellFiveItem.setFiveAmountText(FormatUtils.parseFloat(volume) / amountDivisor, digitFormat);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chart_min_five, container, false);
        sellItem5 = (BuySellFiveItem) contentView.findViewById(R.id.sellView5);
        sellItem4 = (BuySellFiveItem) contentView.findViewById(R.id.sellView4);
        sellItem3 = (BuySellFiveItem) contentView.findViewById(R.id.sellView3);
        sellItem2 = (BuySellFiveItem) contentView.findViewById(R.id.sellView2);
        sellItem1 = (BuySellFiveItem) contentView.findViewById(R.id.sellView1);
        buyItem1 = (BuySellFiveItem) contentView.findViewById(R.id.buyView1);
        buyItem2 = (BuySellFiveItem) contentView.findViewById(R.id.buyView2);
        buyItem3 = (BuySellFiveItem) contentView.findViewById(R.id.buyView3);
        buyItem4 = (BuySellFiveItem) contentView.findViewById(R.id.buyView4);
        buyItem5 = (BuySellFiveItem) contentView.findViewById(R.id.buyView5);
        return contentView;
    }

    /**
     * The bundle should carry "digitStr"; without it digitFormat stays null.
     */
    public static FiveDataFragment newInstance(Bundle bundle) {
        FiveDataFragment fiveDataFragment = new FiveDataFragment();
        fiveDataFragment.setArguments(bundle);
        return fiveDataFragment;
    }

    /**
     * Nothing to do here: the rows are bound in createContentView and filled by updateFiveData.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
    }


    public void updateFiveData(USStockDetailSummaryBean.DataBean data, int amountDivisor) {
        // Rows exist only after createContentView, so updates before that are dropped, as are null
        // beans; the divisor is not stored in either case.
        if (sellItem5 == null) {
            return;
        }

        if (data == null) {
            return;
        }

        this.amountDivisor = amountDivisor;
        // Parsed once and shared by all ten rows.
        float preClose = FormatUtils.parseFloat(data.preClose);

        bindFiveItem(sellItem5, data.sellVolume5, data.sellPrice5, preClose);
        bindFiveItem(sellItem4, data.sellVolume4, data.sellPrice4, preClose);
        bindFiveItem(sellItem3, data.sellVolume3, data.sellPrice3, preClose);
        bindFiveItem(sellItem2, data.sellVolume2, data.sellPrice2, preClose);
        bindFiveItem(sellItem1, data.sellVolume1, data.sellPrice1, preClose);
        bindFiveItem(buyItem1, data.buyVolume1, data.buyPrice1, preClose);
        bindFiveItem(buyItem2, data.buyVolume2, data.buyPrice2, preClose);
        bindFiveItem(buyItem3, data.buyVolume3, data.buyPrice3, preClose);
        bindFiveItem(buyItem4, data.buyVolume4, data.buyPrice4, preClose);
        bindFiveItem(buyItem5, data.buyVolume5, data.buyPrice5, preClose);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            digitFormat = args.getString("digitStr");
        }
    }
}
