/*
 * Renders one ranked fund row from a JSON item whose keys match ElementFundTopItemBean. initView
 * inflates the layout and caches the views, and onDataLoaded fills rank, name, type, code and
 * recent growth. The rank is one-based and zero-padded, and the top three ranks get their own
 * badge background. The growth text is coloured by its value only when isRedColor is true.
 */
package com.jd.jr.stock.market.template.element.newfund;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;

/**
 * 基金top榜
 */
public class FundTopElement extends BaseElement {
    TextView rankView;
    TextView nameView;
    TextView codeView;
    TextView typeView;
    TextView growthView;
    /**
     * Public so the owning group can tag it with the row's bean and attach the click handler.
     */
    public LinearLayout contentLayout;

    public FundTopElement(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.element_item_fund_top_item, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        rankView = (TextView) findViewById(R.id.tv_rank_num);
        nameView = (TextView) findViewById(R.id.tv_fund_name);
        codeView = (TextView) findViewById(R.id.tv_fund_code);
        typeView = (TextView) findViewById(R.id.tv_fund_type);
        growthView = (TextView) findViewById(R.id.tv_recent_growth);
    }

    @Override
    public void onDataLoaded(JSONObject itemJson) {

        //排行
        int rankValue = NumberUtils.parseInt(itemJson.getString("position"));
        // position is zero-based, so it is shifted to a one-based rank; single digits get a
        // leading zero, e.g. position 0 shows 01 and position 11 shows 12.
        rankValue += 1;
        String rankStr = "";
        if(rankValue <= 9){
            rankStr = "0" + rankValue;
        }else{
            rankStr = "" + rankValue;
        }

        rankView.setText(rankStr);
        // Ranks 1 to 3 get a medal image with white text; every other rank gets a white background
        // and gray text, which also resets a recycled view.
        if (rankValue == 1) {
            rankView.setBackgroundResource(R.mipmap.icon_fund_rank1);
            rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (rankValue == 2) {
            rankView.setBackgroundResource(R.mipmap.icon_fund_rank2);
            rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (rankValue == 3) {
            rankView.setBackgroundResource(R.mipmap.icon_fund_rank3);
            rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            rankView.setBackgroundResource(R.color.white_100);
            rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray));
        }
        //基金名
        String name = itemJson.getString("fundName");
        nameView.setText(name);

        //基金类型
        String type = itemJson.getString("fundTypeName");
        typeView.setText(type);

        //基金code
        String fundCode = itemJson.getString("fundCode");
        // Keeps only the part after the first hyphen, e.g. X-000001 shows 000001; with no hyphen
        // indexOf is -1 and the whole code is kept, and an empty or missing code shows as blank.
        if(StringUtils.isEmpty(fundCode)){
            fundCode = "";
        }else{
            fundCode = fundCode.substring(fundCode.indexOf("-")+1);
        }
        codeView.setText(fundCode);

        //近期增长
        boolean isRedColor = StringUtils.isTrue(itemJson.getString("isRedColor"));
        String rateValue = itemJson.getString("rateed");
        growthView.setText(rateValue);
        // Value-based colour when isRedColor is true, plain black otherwise, so recycled rows
        // never keep a stale colour.
        if(isRedColor){
            growthView.setTextColor(ColorUtils2.getChangeColor(getContext(), rateValue,
                    ContextCompat.getColor(getContext(), R.color.stock_text_black)));
        }else{
            growthView.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_black));
        }
    }
}
