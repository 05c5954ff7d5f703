/*
 * Lists funds for one market section, with an empty view that is always on and the base adapter's
 * loading footer. Each row shows the short name, the code with any prefix before the first "-"
 * removed, and two value columns. Those columns depend on the adapter's section code and the row's
 * fund type: either per-million revenue with a 4-decimal annual yield, or unit net value with a
 * 2-decimal rate. Binding stamps the bean with its position and stores it as the row view's tag.
 * The click listener, set once per holder, reads that tag to route to the fund page and report a
 * click with the position and statistics source.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.NewFundMarketBean;

public class NewFundAdapter extends AbstractRecyclerAdapter<NewFundMarketBean> {

    private Context context;
    private String title;
    /**
     * The section code that bindView compares with "0" and "99" to choose the value columns.
     */
    private String fundTypeCode;
    private String statisticsSource; //埋点来源

    /**
     * fromType is kept as statisticsSource and sent as the material source in click reports.
     */
    public NewFundAdapter(Context context, String title, String fundTypeCode, String fromType) {
        this.context = context;
        this.title = title;
        this.fundTypeCode = fundTypeCode;
        this.statisticsSource = fromType;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        // A null emptyType falls back to the no-data type.
        EmptyNewView view = new EmptyNewView(parent.getContext(), true);
        if (emptyType == null) {
            view.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            view.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(view);
    }

    /**
     * Returning true makes the base adapter add its loading footer row after the items.
     */
    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(LayoutInflater.from(context).inflate(R.layout.new_fund_smarket_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FundViewHolder) {
            FundViewHolder viewHolder = (FundViewHolder) holder;

            // A position outside the list, or a null bean, leaves the holder as it was.
            if (getList() != null && position < getList().size()) {
                final NewFundMarketBean bean = getList().get(position);
                if (bean != null) {
                    // The position is written into the shared bean so the click handler, which
                    // sees only the tag, can report the row's order.
                    bean.position = position;
                    viewHolder.itemView.setTag(bean);
                    viewHolder.sortNameView.setText(bean.fundSortName);
                    if (!StringUtils.isEmpty(bean.fundCode)) {
                        // Only the part after the first "-" is shown, so "A-123" becomes "123".
                        // With no "-", indexOf gives -1 and the whole code is shown. An empty code
                        // clears the code text.
                        viewHolder.codeView.setText(bean.fundCode.substring(bean.fundCode.indexOf("-") + 1));
                    } else {
                        viewHolder.codeView.setText("");
                    }

                    // Revenue and yield columns are used only when the section code is neither "0"
                    // nor "99" and the bean's fund type is not "8". For example, section "3" with
                    // fund type "2" shows revenue and yield, while section "0" always shows net
                    // value and rate.
                    if (!"0".equals(fundTypeCode) && !"99".equals(fundTypeCode) && !"8".equals(bean.fundType)) {
                        viewHolder.centerView.setText(NumberUtils.formatDecimalOrDefault(bean.revenuePerMillion, 4, "--"));
                        // The yield is parsed once and used for both the text and the color, so
                        // its sign picks the color.
                        double yielded = NumberUtils.toDouble(bean.annualYielded);
                        viewHolder.rightView.setText(NumberUtils.formatDouble(yielded, 4, false));
                        viewHolder.rightView.setTextColor(ColorUtils2.getColorByValue(context, yielded));
                    }
                    else {
                        viewHolder.centerView.setText(NumberUtils.formatDecimalOrDefault(bean.unitNetValue, 4, "--"));
                        // The rate is formatted with 2 decimals and the true flag, against 4
                        // decimals and false for the yield.
                        double rate = NumberUtils.toDouble(bean.rate);
                        viewHolder.rightView.setText(NumberUtils.formatDouble(rate, 2, true));
                        viewHolder.rightView.setTextColor(ColorUtils2.getColorByValue(context, rate));
                    }
                }
            }

        }
    }

    /**
     * Holds the four row text views. Its click listener is registered once, at creation.
     */
    class FundViewHolder extends RecyclerView.ViewHolder {
        private TextView sortNameView;
        private TextView codeView;
        private TextView centerView;
        private TextView rightView;

        public FundViewHolder(View view) {
            super(view);
            sortNameView = (TextView) view.findViewById(R.id.tv_left_top_value);
            codeView = (TextView) view.findViewById(R.id.tv_left_bottom_value);
            centerView = (TextView) view.findViewById(R.id.tv_center_value);
            rightView = (TextView) view.findViewById(R.id.tv_right_value);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time, so the latest bound bean is used. A holder
                    // that was never bound has no tag, and its clicks are ignored.
                    NewFundMarketBean bean = (NewFundMarketBean) v.getTag();
                    if (bean != null) {
                        // The params carry type "gos", the fund code and the fund type as sub
                        // type. They are passed under key_skip_param to the route resolved for the
                        // same "gos" path.
                        String params = RouterBuilder.getInstance().newParams()
                                .setType("gos")
                                .setCode(bean.fundCode)
                                .setSubType(bean.fundType)
                                .build();
                        Router.getInstance().route(RouterPaths.getPath(
                                "gos"))
                                .putParam("key_skip_param", params)
                                .navigate();
                        // The row's position, stored during bind, is sent as the order, and
                        // statisticsSource as the material source.
                        new StatisticsBuilder().setSku(bean.fundCode)
                                .setOrder("", "", bean.position + "")
                                .setMaterial("", statisticsSource)
                                .reportClick(context, "jdgp_market_fund_fundmallswitchror");
                    }
                }
            });
        }
    }

}
