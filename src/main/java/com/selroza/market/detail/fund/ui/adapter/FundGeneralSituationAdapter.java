/*
 * Lists a fund's general situation as fixed label/value rows, followed by one row per manager.
 * rows() rebuilds the label/value pairs from the current bean on every call. Both getItemCount and
 * bind use it, so setting new data is reflected at the next count or bind.
 */
package com.selroza.market.detail.fund.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selroza.stock.fund.bean.FundGeneralSituationBean;

import java.util.ArrayList;
import java.util.List;

/** The fund's general situation as label/value rows ("--" where the server gave nothing), then one row per manager. */
public class FundGeneralSituationAdapter extends FundRowAdapter {
    /**
     * When this is null, rows() yields nothing and only manager rows are shown.
     */
    private FundGeneralSituationBean situation;
    /**
     * A null list counts as zero managers.
     */
    private List<FundGeneralSituationBean.FundManager> managers = new ArrayList<>();

    public FundGeneralSituationAdapter(Context context) {
        super(context);
    }

    public void setSituationData(FundGeneralSituationBean situation) {
        this.situation = situation;
    }

    public void setManagerList(List<FundGeneralSituationBean.FundManager> managers) {
        this.managers = managers;
    }

    /** The situation's rows: label, value. */
    private String[][] rows() {
        // Built fresh on every call, so there is no cached state to keep in step with
        // setSituationData.
        FundGeneralSituationBean s = situation;
        if (s == null) {
            return new String[0][];
        }
        return new String[][]{{"基金名称", s.name}, {"基金代码", s.code}, {"基金类型", s.typeSzh}, {"投资类型", s.investTypeSzh},
                {"基金性质", s.natureSzh}, {"成立日期", s.found}, {"基金份额", s.share}, {"资产净值", s.assetNet},
                {"单位净值", s.unitNet}, {"累计净值", s.cumuNet}, {"净值日期", s.unitNetDate}, {"基金管理人", s.orgSzh},
                {"基金托管人", s.trusteeSzh}, {"投资范围", s.investScopeSzh}, {"业绩比较基准", s.standardDef}};
    }

    @Override
    public int getItemCount() {
        // A bean with two managers gives 15 + 2 = 17 rows. A null bean with two managers gives 2.
        return rows().length + (managers == null ? 0 : managers.size());
    }

    @Override
    protected void bind(int position, TextView labelView, TextView valueView) {
        String[][] rows = rows();
        String label;
        String value;
        // Positions below the situation row count are situation rows. With 15 of them, position 16
        // maps to managers.get(1).
        if (position < rows.length) {
            label = rows[position][0];
            value = rows[position][1];
        } else {
            FundGeneralSituationBean.FundManager m = managers.get(position - rows.length);
            label = "基金经理 " + m.name;
            // An empty serv drops the years part. For serv "5", the text is "从业5年 " followed by
            // the bio, or by nothing when bio is null.
            value = (TextUtils.isEmpty(m.serv) ? "" : "从业" + m.serv + "年 ") + (m.bio == null ? "" : m.bio);
        }
        labelView.setText(label);
        // An empty value from either branch is shown as "--".
        valueView.setText(TextUtils.isEmpty(value) ? "--" : value);
    }
}
