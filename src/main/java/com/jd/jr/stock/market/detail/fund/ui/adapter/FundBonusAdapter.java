/*
 * Backs an AdapterView with its own copy of the fund records. setListData replaces that copy and
 * notifies, and getView fills three text columns of a shared row layout. The third column comes
 * from value, the hook that a subclass overrides to show a different field in the same layout.
 */
package com.jd.jr.stock.market.detail.fund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.DateUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;

import java.util.ArrayList;
import java.util.List;

/** A fund's bonus records: registration date, ex-dividend date and the dividend. */
public class FundBonusAdapter extends BaseAdapter {

    protected final Context context;
    /** Set by the page that lists every record (true) rather than a summary (false). */
    protected final boolean fullList;
    private final List<FundBonusAndSplitBean> items = new ArrayList<>();

    public FundBonusAdapter(Context context, boolean fullList) {
        this.context = context;
        this.fullList = fullList;
    }

    /**
     * Copies the given entries instead of keeping the caller's list, and a null list clears it.
     * notifyDataSetChanged then makes the list redraw with the new count.
     */
    public void setListData(List<FundBonusAndSplitBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FundBonusAndSplitBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with a record across setListData
        // calls.
        return position;
    }

    /** The third column: the dividend. */
    protected String value(FundBonusAndSplitBean item) {
        return item.dividend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every text below is set on each call, so no stale
        // value remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_fund_dividend, parent, false);
        FundBonusAndSplitBean item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_sign_date)).setText(DateUtils.format("yyyy-MM-dd", item.regDate));
        ((TextView) view.findViewById(R.id.tv_dividend_date)).setText(DateUtils.format("yyyy-MM-dd", item.exDate));
        ((TextView) view.findViewById(R.id.tv_dividend_value)).setText(value(item));
        return view;
    }
}
