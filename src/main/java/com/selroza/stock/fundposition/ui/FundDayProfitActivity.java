/*
 * Shows a fund's daily profit rows in the list framework of AbstractListActivity, where each row
 * is a list of strings: index 0 is a numeric date value and index 1 is the amount text.
 * parseSkipParam takes the fund code from pageParam and distinctCode from the JSON in extraParam.
 * loadData then requests page "1" through fetchDayProfit with those two values and hands a
 * non-empty list to setListData. bindItemView formats each row. The overrides below also give the
 * list a header and a footer, and the footer appears only once rows exist.
 */
package com.selroza.stock.fundposition.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundPositionDetailDayProfit;
import com.selroza.stock.fundposition.service.FundPositionApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/jdRouterGroupStock/fund_day_profit")
public class FundDayProfitActivity extends AbstractListActivity<List<String>> {

    /**
     * Taken from pageParam. It stays null when pageParam is empty, and is then sent as null to
     * fetchDayProfit.
     */
    private String fundCode;
    /**
     * Read from the "distinctCode" key of the extraParam JSON. optString yields an empty string
     * when the key is absent. The field stays null when extraParam is empty or is not valid JSON.
     */
    private String distinctCode;

    @Override
    protected String getTitleText() {
        return "每日收益";
    }

    @Override
    protected String getEmptyText() {
        return "暂无收益信息";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_fund_day_profit_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void parseSkipParam() {
        // Runs the base parsing before pageParam and extraParam are read below.
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            fundCode = pageParam;
        }
        if (!StringUtils.isEmpty(extraParam)) {
            try {
                // Malformed JSON throws JSONException, which is caught below, so the page still
                // loads with distinctCode left null.
                JSONObject object = new JSONObject(extraParam);
                distinctCode = object.optString("distinctCode");
            } catch (JSONException e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // Only item rows are bound here. Header and footer holders fall through with nothing done.
        if (viewHolder instanceof ItemViewHolder) {
            List<String> item = getList().get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            String value = item.get(1);
            // Commas are removed only for parsing. The displayed text keeps the original grouping,
            // so "1,234.56" is parsed as 1234.56 but shown as "+1,234.56".
            String valueWithoutThousand = value.replace(",", "");//要去掉千分位的这个逗号。
            // Trace: "-3.20" gets a color but no prefix, and "0.00" gets no prefix. Text such as
            // "--" throws NumberFormatException, is caught, and is shown unchanged in the layout's
            // default color.
            try {
                // The black color is passed to ColorUtils2 as its default value; which values fall
                // back to it is decided inside ColorUtils2.
                int color = ColorUtils2.getColorByValue(this, Double.valueOf(valueWithoutThousand), ContextCompat.getColor(this, R.color.stock_text_black));
                holder.valueView.setTextColor(color);
                if (Double.valueOf(valueWithoutThousand) > 0) {
                    value = "+" + value;
                }
            } catch (Exception e) {
            }
            try {
                // A date cell that is not a parsable long shows "--" instead.
                holder.timeView.setText(NumberUtils.formatDate(Long.parseLong(item.get(0)), "yyyy.MM.dd"));
            } catch (Exception e) {
                holder.timeView.setText("--");
            }
            // Set after both try blocks so that an unparsable amount still shows its raw text.
            holder.valueView.setText(value);
        }
    }

    @Override
    protected void loadData(final boolean refresh, boolean showLoading) {
        super.loadData(refresh, showLoading);
        RequestBuilder<FundPositionApi> builder = new RequestBuilder<>();
        // The cache is used only when this load shows the loading state.
        builder.createService(this, FundPositionApi.class).
                setCacheEnabled(showLoading)
                .execute(new ResponseCallback<FundPositionDetailDayProfit>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundPositionDetailDayProfit result) {
                        // Only a non-empty list reaches setListData. The refresh flag decides
                        // there whether the rows replace or extend the current ones.
                        if (result != null && result.data != null && result.data.list != null && result.data.list.size() > 0) {
                            setListData(result.data.list, refresh);
                        } else {
                            // An empty reply shows the no-data state only when refresh is false.
                            // With refresh true, the existing rows stay as they are.
                            if (!refresh) {
                                setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Any failure switches to the exception state, whatever the refresh flag
                        // is.
                        setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                    }
                }, builder.getService().fetchDayProfit(fundCode, "1", distinctCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    protected boolean hasHeader2() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading2() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_header_fund_day_profit_list, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected boolean hasCustomFooter2() {
        // Makes the footer appear only after at least one row has loaded, so an empty list shows
        // no footer.
        return getList().size() > 0;
    }

    @Override
    protected RecyclerView.ViewHolder createCustomFooterViewHolder(ViewGroup parent) {
        // The view is inflated without a parent, so the width-filling layout params are set by
        // hand on the next lines.
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_view_no_more, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(lp);
        return new FooterViewHolder(footView);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView valueView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

            // Reuses the shared footer layout's text view and overrides its text and its color to
            // gray.
            TextView moreView = itemView.findViewById(R.id.stock);
            moreView.setTextColor(ContextCompat.getColor(FundDayProfitActivity.this, R.color.stock_text_gray));
            moreView.setText("- 仅展示三个月每日收益记录 -");
        }
    }

}
