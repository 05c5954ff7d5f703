/*
 * Builds the stock detail title bar. It has a back button that returns the stock code as a result,
 * a middle title that combines name and code by market, and a follow button on the right. The
 * subtitle has two modes: collapsed shows price, change and change range, while expanded shows
 * status and extra text. onScrolled switches modes only when the offset crosses zero. detailModel
 * is loaded in onViewCreated, and updateTitle and onScrolled rely on it and on the views set up
 * there.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;

public class HeaderFragment extends BaseFragment {
    private TextView mainTitle;
    private TextView subTitle;
    /**
     * Every method below dereferences it, so it must be loaded before updateTitle or onScrolled is
     * called.
     */
    StockDetailModel detailModel;
    /**
     * Starts false, so the subtitle shows the status line until an offset of zero or less arrives.
     */
    private boolean isCollapsed;
    private ImageView attentionButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(MarketResources.Layout2.common_titlebar, null);

        return rootView;
    }

    private void loadDetailModel() {
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The model is loaded before the title bar is built, so handlers and later title updates
        // have data.
        loadDetailModel();
        setupTitleBar(view);
    }

    /**
     * US titles use the symbol, and HK titles use the display code and may be shortened. Other
     * markets use the name and display code separated by two spaces. Example: HK name "ABC" with
     * code "00001" gives "ABC(00001)", 10 characters, which is left unshortened.
     */
    public void updateTitle() {
        if ("US".equals(detailModel.getMarketType())) {
            mainTitle.setText(detailModel.getStockName() + "(" + detailModel.getSymbol() + ")");
        } else if ("HK".equals(detailModel.getMarketType())) {
            String title = detailModel.getStockName() + "(" + detailModel.getDisplayCode() + ")";
            mainTitle.setText(shortenTitle(title));
        } else {
            mainTitle.setText(detailModel.getStockName() + "  " + detailModel.getDisplayCode());
        }

        updateSubTitle();
    }

    private void setupTitleBar(View rootView) {
        rootView.findViewById(MarketResources.Id.titleLayout).setBackgroundColor(getResources().getColor(MarketResources.Color.transparent));
        setTitleLeft(new TitleBarTemplateImage(getActivity(), MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                Intent intent = new Intent();
                // The caller receives the stock code under "stockCode" with RESULT_OK.
                intent.putExtra("stockCode", detailModel.getStockCode());
                ((BaseActivity) getActivity()).finishWithResultIntent(Activity.RESULT_OK, intent);
            }
        }));

        View titleView = View.inflate(getActivity(), MarketResources.Layout2.stock_detail_title, null);
        mainTitle = (TextView) titleView.findViewById(MarketResources.Id.tv_stock_detail_title_main);
        subTitle = (TextView) titleView.findViewById(MarketResources.Id.tv_stock_detail_title_sub);
        setTitleMiddle(titleView);

        attentionButton = (ImageView) View.inflate(activity, MarketResources.Layout2.view_detail_attention, null);
        setTitleRight(attentionButton);

        setTitleHideLine(true);

        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionService.getInstance().handleAttention(activity, 0);
            }
        });
    }


    public void onScrolled(int verticalOffset) {
        // Only a change of state triggers work. For example, offsets -5 then -10 refresh the
        // subtitle once, and a later offset of 3 expands it again.
        if (verticalOffset <= 0 && !isCollapsed) {
            isCollapsed = true;
            updateSubTitle();
        } else if (verticalOffset > 0 && isCollapsed) {
            isCollapsed = false;
            updateSubTitle();
        }
    }

    private void updateSubTitle() {
        // Returns early when the activity is invalid or the fragment is not added, since
        // getResources needs an attached fragment.
        if (!ActivityUtils.isValid(activity) || !this.isAdded()) {
            return;
        }
        if (isCollapsed) {
            // The number of decimal digits depends on market and stock type, and it is shared by
            // the price and change text.
            int scale = MarketUtils.getDecimalDigits(this.detailModel.getMarketType(), this.detailModel.getStockType());
            String unit = this.detailModel.getChangeText();
            subTitle.setTextColor(MarketUtils.getChangeColor(activity, getChangeValue()));
            subTitle.setText(getCurrentPriceText() + "  " + NumberUtils.formatNumber("" + getChangeValue(), scale, false, unit) + "  " + getChangeRangeText());
        } else {
            subTitle.setText(this.detailModel.getStatusText() + "  " + getExtraInfo());
            subTitle.setTextColor(getResources().getColor(MarketResources.Color.stock_detail_title_sub_color));
        }
    }


    private String getCurrentPriceText() {
        int scale = MarketUtils.getDecimalDigits(detailModel.getMarketType(), detailModel.getStockType());
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSummaryData();
        // Shows "--" when there is no summary, and "--" is also the formatting fallback.
        return dataBean != null ? NumberUtils.formatNumber(dataBean.current, scale, false, "--") : "--";
    }

    private String getChangeRangeText() {
        String changeRange = detailModel.getChangeRange();
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSummaryData();
        // A summary with a non-empty range overrides the model's range. A summary with an empty
        // range keeps the model's value. No summary gives "--".
        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.changeRange)) {
                changeRange = dataBean.changeRange;
            }
        } else {
            changeRange = "--";
        }
        return changeRange;
    }

    private double getChangeValue() {
        double change = 0;
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSummaryData();
        // Is 0 without a summary, so the color comes from a zero change.
        change = (dataBean != null ? NumberUtils.toDouble(dataBean.change) : 0);
        return change;
    }

    private String getExtraInfo() {
        return detailModel.getExtraText();
    }

    /**
     * 处理超过16个字符的标题，用"8个字符 + ... + 8个字符"的方式
     */
    private String shortenTitle(String s) {
        // Example: the 20-character "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGH...MNOPQRST". A title
        // of exactly 16 characters is returned as is.
        if (!TextUtils.isEmpty(s) && (s.length() > 16)) {
            String head = s.substring(0, 8);
            String tail = s.substring(s.length() - 8, s.length());
            return head + "..." + tail;
        }
        return s;
    }

}
