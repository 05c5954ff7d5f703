/*
 * ListView adapter for A+H share rows: each row shows the name, the premium rate, and the price
 * and change of both listings, all coloured by direction of change. Tapping a row opens trading
 * for the Hong Kong code and, when an element group is set, reports a click statistic with the
 * floor, group and row position.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.HKAhBean;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class HKAhAdapter extends BaseListAdapter<HKAhBean>{
    private Context context;
    private String pageName;
    /**
     * Optional; without it rows still open trading but no click statistic is sent.
     */
    protected ElementGroupBean elementGroup;
    public HKAhAdapter(Context context, String pageName){
        this.context = context;
        this.pageName = pageName;
    }

    public void setElementGroup(ElementGroupBean elementGroup) {
        this.elementGroup = elementGroup;
    }

    @Override
    protected View newItemView(final int position, View convertView, ViewGroup parent) {

        HKAhHolder viewHolder = null;
        // New rows are 50 dp tall; recycled rows keep the holder already attached to them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.market_hk_ah_item, null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50f)));
            viewHolder = new HKAhHolder(convertView);
        }

        // Works for new and recycled rows alike because the HKAhHolder constructor stores itself
        // as the view's tag.
        viewHolder = (HKAhHolder) convertView.getTag();

        final HKAhBean bean = getDataList().get(position);

        if (bean != null) {
            bindData(viewHolder, bean, position);
        }

        return convertView;
    }

    private void bindData(HKAhHolder viewHolder, final HKAhBean bean, final int position) {
        viewHolder.nameText.setText(bean.cnName);
        // Premium rate: colour follows its sign, and the text has two decimals plus "%", with
        // "0.00" used when the value cannot be formatted.
        ColorUtils2.setChangeColor(context, viewHolder.rateText, NumberUtils.parseDouble(bean.premiumRate));
        viewHolder.rateText.setText(NumberUtils.formatNumberOrDefault(bean.premiumRate, 2, true, "0.00") + "%");

        viewHolder.aPriceText.setText(NumberUtils.formatNumber(bean.cnCurrent, 2));
        // The change is parsed once and colours both the change text and the price, so the A price
        // shares its change's colour.
        double aChange = NumberUtils.parseDouble(bean.cnChangeRange);
        ColorUtils2.setChangeColor(context, viewHolder.aChangeText, aChange);
        ColorUtils2.setChangeColor(context, viewHolder.aPriceText, aChange);
        // Change ranges arrive as fractions and are scaled to percent: 0.0123 becomes 1.23 before
        // formatting.
        viewHolder.aChangeText.setText(NumberUtils.formatPercent((aChange * 100), 2, true));

        // The H price shows three decimals and "0.000" as its fallback, while the A price shows
        // two.
        viewHolder.hPriceText.setText(NumberUtils.formatNumberOrDefault(bean.hkCurrent, 3, "0.000"));
        double hChange = NumberUtils.parseDouble(bean.hkChangeRange);
        ColorUtils2.setChangeColor(context, viewHolder.hChangeText, hChange);
        ColorUtils2.setChangeColor(context, viewHolder.hPriceText, hChange);
        viewHolder.hChangeText.setText(NumberUtils.formatPercent((hChange * 100), 2, true));

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Trading opens with the Hong Kong unique code and the bean's security type.
                    TradeDispatcher.getInstance().dispatchTrade(context,0, bean.secType,bean.hkUniqueCode);
                    if (elementGroup != null){
                        // Position in the statistic is floor id plus element-group id; order is
                        // floor position, 0, and the row position.
                        new StatisticsBuilder().setPosition(elementGroup.getFloorId(),  elementGroup.getEgId(),"")
                                .setOrder(elementGroup.getFloorPosition()+"", "0", position + "")
                                .setSku(bean.hkUniqueCode).reportClick(context, "jdgp_market_hkquotations_Ahstockclick");
                    }
                }
            }
        });
    }


    private class HKAhHolder {
        private FrameLayout itemLayout;
        private TextView nameText;
        private TextView aPriceText;
        private TextView aChangeText;
        private TextView hPriceText;
        private TextView hChangeText;
        private TextView rateText;

        public HKAhHolder(View view){
            itemLayout = (FrameLayout) view.findViewById(R.id.ll_market_quotation_company_item);
            nameText = (TextView)view.findViewById(R.id.tv_ah_item_name);
            aPriceText = (TextView)view.findViewById(R.id.tv_a_item_price);
            aChangeText = (TextView)view.findViewById(R.id.tv_a_item_change);
            hPriceText = (TextView)view.findViewById(R.id.tv_h_item_price);
            hChangeText = (TextView)view.findViewById(R.id.tv_h_item_change);
            rateText = (TextView)view.findViewById(R.id.tv_ah_item_rate);
            view.setTag(this);
        }
    }
}
