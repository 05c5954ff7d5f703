/*
 * Displays one plan row: name, target income rate in percent, and price. The constructor inflates
 * the layout once, and setData stores the plan and binds it immediately. Exceptions during either
 * step are swallowed and printed only in debug builds.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.PlanInfo;

/**
 * 计划单item View
 */


public class PlanItemView extends LinearLayout {
    private Context context;
    private TextView planNameText;
    private TextView targetMoneyText;
    private TextView buyMoneyText;

    private PlanInfo planInfo;

    public PlanItemView(Context context) {
        this(context, null);
    }

    public PlanItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }



    /**
     * Empty fields are skipped, so a reused row keeps their previous text; a null plan changes
     * nothing.
     */
    private void bindData(){
        try {
            if (planInfo != null){
                if (!StringUtils.isEmpty(planInfo.planName)){
                    planNameText.setText(planInfo.planName);
                }

                if (!StringUtils.isEmpty(planInfo.incomeRateTarget)){
                    // The rate is stored as a fraction and shown as a percentage with two
                    // decimals; for example, "0.15" becomes 15.00.
                    targetMoneyText.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(planInfo.incomeRateTarget)*100d,2));
                }

                if (!StringUtils.isEmpty(planInfo.price)){
                    // The price is shown as received, with no number formatting.
                    buyMoneyText.setText(planInfo.price);
                }
            }
        }catch (Exception e){
            if (AppConfig2.isDebug){
                e.printStackTrace();
            }
        }

    }

    private void initViews(Context context){
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.view_plan_item,this,true);

            planNameText = view.findViewById(R.id.tv_plan_mame);
            targetMoneyText = view.findViewById(R.id.tv_talen_target_money);
            buyMoneyText = view.findViewById(R.id.tv_talent_buy_money);
        }catch (Exception e){
            if (AppConfig2.isDebug){
                e.printStackTrace();
            }
        }

    }



    public void setData(PlanInfo planInfo){
        this.planInfo = planInfo;
        bindData();
    }

}
