/*
 * Shows the 24-hour hot-stocks list on top of Stock24HotBaseActivity. loadData requests 20 hot
 * stocks through StockService on the IO scheduler. A non-empty result goes to setData, and
 * bindItemView then shows each stock's name, optional tag, code, price and change rate, with the
 * rate coloured by its value. Tapping a row opens the stock detail route and reports a click
 * statistic with the row position. A custom empty holder fills the list's visible height, minus
 * the navigation bar if there is one.
 */
package com.selroza.stock.market.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.news.c.ListDividerDecoration;
import com.selroza.stock.R;
import com.selroza.stock.api.StockService;
import com.selroza.stock.my.bean.HotStockListBean;

/**
 * @Description: 24小时热点
 */
@Route(path = "/jdRouterGroupStock/24hotstocks")
public class Stock24HotListActivity extends Stock24HotBaseActivity<ElementHotStockBean> {


    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
    }

    @Override
    protected String getPageTitle() {
        // The base onCreate also copies this into skipArgs.
        return "24小时热股";
    }

    @Override
    protected String getEmptyText() {
        return "没有24小数热股信息";
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives itemView layout params, which the
        // height assignment below relies on.
        View itemView = LayoutInflater.from(this).inflate(R.layout.empty_collections, parent, false);
        int emptyHeight;
        // The height is the parent's drawn height, less the navigation bar when the device has
        // one; for example, a parent spanning 0 to 1800 px with a 120 px bar gives 1680.
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            emptyHeight = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight(Stock24HotListActivity.this);
        } else {
            emptyHeight = parent.getBottom() - parent.getTop();
        }
        itemView.getLayoutParams().height = emptyHeight;
        return new ListEmptyViewHolder(itemView);
    }

    @Override
    protected void loadData(final boolean isLoadMore, boolean showLoadingView) {
        // super resets the page number to 1 for non-load-more calls before the request is built.
        super.loadData(isLoadMore, showLoadingView);
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // The request observable is getHotStocks(20) from the service created here, subscribed on
        // the IO scheduler; each call always asks for 20 items.
        requestBuilder.createService(this, StockService.class).execute(new ResponseCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                HotStockListBean stock24HotStockBean = (HotStockListBean) result;
                // Only a non-empty list reaches setData. A null or empty response leaves the
                // current rows, and the load-more state, untouched.
                if (stock24HotStockBean != null && stock24HotStockBean.data != null) {
                    if (stock24HotStockBean.data.size() > 0) {
                        setData(stock24HotStockBean.data, isLoadMore);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The server message is shown when present; otherwise a generic retry message is
                // shown.
                Toast.makeText(Stock24HotListActivity.this,
                        StringUtils.isEmpty(msg) ? "加载失败，请稍后重试" : msg, Toast.LENGTH_SHORT).show();
            }
        }, ((StockService) requestBuilder.getService()).getHotStocks(20).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 股票项ViewHolder
     */
    private class StockItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView tagView;
        private TextView codeView;
        private TextView priceView;
        private TextView rateView;

        public StockItemViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            tagView = (TextView) itemView.findViewById(R.id.tag_tv);
            codeView = (TextView) itemView.findViewById(R.id.code_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            rateView = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The base class attaches this divider only while the list has rows.
        return new ListDividerDecoration(this, LinearLayoutManager.VERTICAL);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //返回一个股票项界面Holder
        return new StockItemViewHolder(LayoutInflater.from(this).inflate(R.layout.element_item_market_place_hot_stock, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int itemPos) {
        // Holders of other types, such as the empty holder, are left unbound.
        if (holder instanceof StockItemViewHolder) {
            final StockItemViewHolder stockItemViewHolder = (StockItemViewHolder) holder;
            //获取指定位置的数据
            final ElementHotStockBean stock = getDataList().get(itemPos);

            // The position is copied into a final local so the click listener can report it as the
            // order value.
            final int position = itemPos;
            stockItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != stock) {
                        // The skip parameter carries the stock's code and type under the "gos"
                        // route, and is passed to the detail screen as key_skip_param.
                        String param = RouterBuilder.getInstance().create()
                                .route("gos")
                                .code(stock.code)
                                .stockType(stock.type).build();
                        Router.getInstance().build(RouterPaths.getPath("gos"))
                                .withString("key_skip_param", param).navigation();

                        // The click is reported with the stock code as SKU and the row index,
                        // turned into a string, as the order position.
                        new StatisticsBuilder().setSku(stock.code)
                                .setOrder("", "", position + "")
                                .reportClick(Stock24HotListActivity.this, "jdgp_market_24hlist_stockclick");
                    }
                }
            });

            stockItemViewHolder.nameView.setText(stock.name);
            String tagText = stock.stockTag;
            // The tag view is hidden whenever the tag string is empty, so rows without a tag take
            // no space for it.
            if (!StringUtils.isEmpty(tagText)) {
                stockItemViewHolder.tagView.setVisibility(View.VISIBLE);
                stockItemViewHolder.tagView.setText(tagText);
            } else {
                stockItemViewHolder.tagView.setVisibility(View.GONE);
            }
            stockItemViewHolder.codeView.setText(stock.viewCode);
            ColorUtils2.setMarketTag(stockItemViewHolder.codeView, stock.market, stock.code);
            stockItemViewHolder.priceView.setText(stock.price);

            stockItemViewHolder.rateView.setText(stock.changeRangeStr);
            // The text shows the preformatted changeRangeStr, while the colour comes from the
            // numeric changeRange parsed here.
            double diff = NumberUtils.parseDouble(stock.changeRange);
            //按涨跌幅设置颜色
            stockItemViewHolder.rateView.setTextColor(ColorUtils2.getChangeColor(Stock24HotListActivity.this, diff));
        }
    }

    /**
     * 创建空列表Holder
     */
    private class ListEmptyViewHolder extends RecyclerView.ViewHolder {

        ListEmptyViewHolder(View itemView) {
            super(itemView);

            // Tapping the empty image reloads the first page with the loading view, and the tip
            // text comes from getEmptyText.
            ImageView emptyImgIV = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView emptyTipTV = (TextView) itemView.findViewById(R.id.empty_tv);

            emptyImgIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false, true);
                }
            });
            emptyTipTV.setText(getEmptyText());
        }
    }
}
