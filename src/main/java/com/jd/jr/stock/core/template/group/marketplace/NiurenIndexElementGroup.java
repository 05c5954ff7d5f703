/*
 * Renders one index card. initView inflates the layout, looks up the text views and makes the card
 * open the "nrzs" router path while reporting a click. fillElementGroup then reads the "indices"
 * object of the first data element and fills the views. The index value and the day change amount
 * and rate share one color picked from the day change. This month's rate and the cumulative rate
 * appear as signed percentages under fixed labels.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

import me.grantland.widget.AutofitTextView;

public class NiurenIndexElementGroup extends BaseElementGroup {
    private TextView tvIndexChange;
    private TextView tvIndexChangeRange;
    private AutofitTextView tvIndex;
    private TextView itemName2;
    private AutofitTextView itemValue2;
    private TextView itemName4;
    private AutofitTextView itemValue4;

    public NiurenIndexElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        // The layout is inflated with a null root, so the match-parent and wrap-content size is
        // given through addView.
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_expert_index_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.ll_market_nr_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs even when groupBean is null; only the statistics report needs
                // the bean.
                Router.instance().withPath(RouterPaths.getPath("nrzs")).navigate();
                if (groupBean != null){
                    StatisticsBuilder.create().setPosition(groupBean.getFloorId() , groupBean.getEgId() , "")
                            .setOrder(groupBean.getFloorPosition()  + "" , "" , "")
                            .reportClick(context , "jdgp_kol_coverpage_index_press");
                }

            }
        });
        tvIndex = (AutofitTextView) findViewById(R.id.tv_index);
        tvIndexChange = (TextView) findViewById(R.id.tv_index_change);
        tvIndexChangeRange = (TextView) findViewById(R.id.tv_index_change_range);
        itemName2 = (TextView) findViewById(R.id.item_name2);
        itemValue2 = (AutofitTextView) findViewById(R.id.item_value2);
        itemName4 = (TextView) findViewById(R.id.item_name4);
        itemValue4 = (AutofitTextView) findViewById(R.id.item_value4);
    }

    @Override
    public void fillElementGroup(JSONArray data) {
        // Null or empty data returns early, which leaves whatever texts were shown before.
        if (data == null || data.size() == 0){
            return;
        }
        // Only the first element is read; any further elements are ignored.
        JSONObject elementBean = (JSONObject) data.get(0);
        if (elementBean == null || elementBean.getJSONObject("indices") == null){
            return;
        }
        JSONObject jsonObject = elementBean.getJSONObject("indices");
        // fastjson's getDoubleValue gives 0 for a missing key, so every field below still gets a
        // formatted value.
        double indexChange = jsonObject.getDoubleValue("dayChange");
        double index = jsonObject.getDoubleValue("indices");
        double indexChangeAmount = jsonObject.getDoubleValue("dayChange");
        double indexChangeRange = jsonObject.getDoubleValue("dayChangeRate");
        double monthRange = jsonObject.getDoubleValue("termChangeRate");
        double totalRange = jsonObject.getDoubleValue("indexRate");

        // One color, taken from the day change, is applied to the index, the change amount and the
        // change rate so all three agree.
        int textColor = ColorUtils2.getChangeColor(getContext(), indexChange);
        tvIndex.setText(NumberUtils.formatDecimal(index + "",2,"0.00"));
        tvIndexChange.setText(NumberUtils.formatSignedDecimal(indexChangeAmount + "",2,true,"0.00"));
        // The rate string goes through NumberUtils.toPercent and is then formatted signed to two
        // decimals, with "0.00%" as the fallback text.
        tvIndexChangeRange.setText(NumberUtils.formatSignedValue(NumberUtils.toPercent(indexChangeRange+""),2,true,"0.00%"));
        tvIndex.setTextColor(textColor);
        tvIndexChange.setTextColor(textColor);
        tvIndexChangeRange.setTextColor(textColor);

        // The labels mean this month and cumulative; they are set in code next to the values they
        // describe.
        itemName2.setText("本月");
        itemValue2.setText(NumberUtils.formatSignedValue(NumberUtils.toPercent(monthRange+""),2,true,"0.00%"));
        itemName4.setText("累计");
        itemValue4.setText(NumberUtils.formatSignedValue(NumberUtils.toPercent(totalRange+""),2,true,"0.00%"));
    }
}
