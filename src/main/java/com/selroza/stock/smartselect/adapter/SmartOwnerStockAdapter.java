/*
 * Binds each of the user's saved smart stock-picking strategies to a card in a RecyclerView. A
 * card shows the strategy name, its indicator names, the stock count, a badge for newly added
 * stocks and preview rows for at most the first two stocks. bindView stores beans as view tags,
 * and the click listeners set once in OwnerViewHolder read them back. The title opens the
 * strategy's page through the router, and a stock row opens that stock's detail screen.
 */
package com.selroza.stock.smartselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.launcher.StockDetailLauncher;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.MultiRowTextViewAutoView;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartOwnerItemBean;
import com.selroza.stock.smartselect.bean.SmartStockItemBean;

/**
 * 我的智能选股-适配器
 */
public class SmartOwnerStockAdapter extends AbstractRecyclerAdapter<SmartOwnerItemBean.Data> {

    /**
     * Used for inflating, for string and colour lookup, and for launching screens from the click
     * listeners.
     */
    private Context context;

    public SmartOwnerStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Always returns true, turning on the base adapter's footer loading.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the card's root layout parameters
        // from XML are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.smart_select_owner_stock_item_layout, parent, false);
        return new OwnerViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Holders of any other type are left untouched.
            if (viewHolder instanceof OwnerViewHolder) {
                SmartOwnerItemBean.Data item = getItemAtPosition(position);
                if (item != null) {
                    OwnerViewHolder holder = (OwnerViewHolder) viewHolder;
                    // The title layout carries the bean so its click listener can read the
                    // strategy id.
                    holder.titleLayout.setTag(item);
                    holder.titleView.setText(item.name);
                    holder.indexView.setData(item.indexNameArray);
                    // Example: stockSize 12 shows 共12支股票; this text is replaced below when there
                    // are no stocks.
                    holder.stockCountView.setText(String.format("共%s支股票", item.stockSize));
                    // Both stock rows and their divider lines are hidden first, so a recycled card
                    // never keeps rows from an earlier strategy. Each row is shown again only when
                    // its stock exists.
                    holder.firstStockLayout.setVisibility(View.GONE);
                    holder.firstStockLine.setVisibility(View.GONE);
                    holder.secondStockLayout.setVisibility(View.GONE);
                    holder.secondStockLine.setVisibility(View.GONE);
                    //新增股票
                    if (item.stockAddedSize > 0) {
                        holder.newStockView.setVisibility(View.VISIBLE);
                        holder.newStockView.setText(String.format("新增%s支", item.stockAddedSize));
                    } else {
                        holder.newStockView.setVisibility(View.GONE);
                    }

                    //第一只股票
                    if (item.stocks != null && item.stocks.size() > 0) {
                        // Reached only with at least one stock. With a null or empty list, the
                        // else branch replaces the count text with the not-found message and both
                        // rows stay hidden.
                        SmartStockItemBean firstStock = item.stocks.get(0);
                        holder.firstStockName.setText(firstStock.getName());
                        holder.firstStockCode.setText(firstStock.getCode());
                        // The red flag shows only when status is exactly 1; the else branch is
                        // needed because holders are reused.
                        if (firstStock.getStatus() == 1) {
                            holder.firstStockRedFlag.setVisibility(View.VISIBLE);
                        } else {
                            holder.firstStockRedFlag.setVisibility(View.GONE);
                        }
                        // The price uses the 0.00 pattern. The change is formatted as a percent
                        // with two decimals and coloured by NumberUtils from the same value.
                        holder.firstStockValue.setText("" + NumberUtils.formatValue(firstStock.getCurrent(), "0.00"));
                        holder.firstStockRatio.setText(NumberUtils.formatPercent(firstStock.getChange1Range(), 2, true));
                        holder.firstStockRatio.setTextColor(NumberUtils.getChangeColor(context, firstStock.getChange1Range()));
                        // Read by the first row's click listener to open this stock.
                        holder.firstStockLayout.setTag(firstStock);
                        holder.firstStockLayout.setVisibility(View.VISIBLE);
                        holder.firstStockLine.setVisibility(View.VISIBLE);
                    }  else{
                        holder.stockCountView.setText("未找到符合条件的股票");
                    }
                    //第二只股票
                    if (item.stocks != null && item.stocks.size() > 1) {
                        // Same steps as the first row, reached only with at least two stocks; any
                        // stocks past the second are never shown on the card.
                        SmartStockItemBean secondStock = item.stocks.get(1);
                        holder.secondStockName.setText(secondStock.getName());
                        holder.secondStockCode.setText(secondStock.getCode());
                        if (secondStock.getStatus() == 1) {
                            holder.secondRedFlag.setVisibility(View.VISIBLE);
                        } else {
                            holder.secondRedFlag.setVisibility(View.GONE);
                        }
                        holder.secondStockValue.setText("" + NumberUtils.formatValue(secondStock.getCurrent(), "0.00"));
                        holder.secondStockRatio.setText(NumberUtils.formatPercent(secondStock.getChange1Range(), 2, true));
                        holder.secondStockRatio.setTextColor(NumberUtils.getChangeColor(context, secondStock.getChange1Range()));
                        holder.secondStockLayout.setTag(secondStock);
                        holder.secondStockLayout.setVisibility(View.VISIBLE);
                        holder.secondStockLine.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception e) {
            // Any binding error is swallowed and printed only in debug builds, so a bad bean can
            // leave a partly bound card.
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public class OwnerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout titleLayout;
        MultiRowTextViewAutoView indexView;
        LinearLayout firstStockLayout;
        View firstStockLine;
        TextView firstStockName;
        TextView firstStockCode;
        ImageView firstStockRedFlag;
        TextView firstStockValue;
        TextView firstStockRatio;
        LinearLayout secondStockLayout;
        View secondStockLine;
        TextView secondStockName;
        TextView secondStockCode;
        ImageView secondRedFlag;
        TextView secondStockValue;
        TextView secondStockRatio;
        TextView stockCountView;
        TextView newStockView;

        public OwnerViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_smart_select_stock_title);
            this.titleLayout = view.findViewById(R.id.ll_smart_select_stock_title);
            this.indexView = view.findViewById(R.id.ll_smart_index);
            this.firstStockLayout = view.findViewById(R.id.ll_smart_select_owner_stock_item_first);
            this.firstStockLine = view.findViewById(R.id.vv_smart_select_owner_stock_item_line_first);
            this.firstStockName = view.findViewById(R.id.tv_my_smart_select_stock_name_first);
            this.firstStockCode = view.findViewById(R.id.tv_my_smart_select_stock_code_first);
            this.firstStockRedFlag = view.findViewById(R.id.img_my_smart_select_stock_first_red);
            this.firstStockValue = view.findViewById(R.id.tv_my_smart_select_stock_value_first);
            this.firstStockRatio = view.findViewById(R.id.tv_my_smart_select_stock_ratio_first);
            this.secondStockLayout = view.findViewById(R.id.ll_smart_select_owner_stock_item_second);
            this.secondStockLine = view.findViewById(R.id.vv_smart_select_owner_stock_item_line_second);
            this.secondStockName = view.findViewById(R.id.tv_my_smart_select_stock_name_second);
            this.secondStockCode = view.findViewById(R.id.tv_my_smart_select_stock_code_second);
            this.secondRedFlag = view.findViewById(R.id.img_my_smart_select_stock_second_red);
            this.secondStockValue = view.findViewById(R.id.tv_my_smart_select_stock_value_second);
            this.secondStockRatio = view.findViewById(R.id.tv_my_smart_select_stock_ratio_second);
            this.stockCountView = view.findViewById(R.id.tv_smart_select_stock_count);
            this.newStockView = view.findViewById(R.id.tv_smart_select_stock_new);
            // Builds a route parameter of type znxgonechange that carries the strategy id and the
            // owner title string. It then navigates to the router path for the same type, passing
            // that parameter under key_skip_param.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SmartOwnerItemBean.Data) {
                        SmartOwnerItemBean.Data item = (SmartOwnerItemBean.Data)v.getTag();
                        if (item != null) {
                            String ownerStockUrl = RouterBuilder.getInstance().create().setType("znxgonechange").setId(item.id).setTitle(
                                    context.getString(R.string.smart_select_title_owner)).build();
                            Router.getInstance().build(RouterPaths.getPath("znxgonechange")).withString("key_skip_param", ownerStockUrl).navigation();
                        }
                    }
                }
            });
            // Reads the stock tagged in bindView at tap time, so this listener is set once per
            // holder and still follows recycled data.
            firstStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SmartStockItemBean) {
                        SmartStockItemBean item = (SmartStockItemBean) v.getTag();
                        if (item != null) {
                            StockDetailLauncher.getInstance().launch(context, 9003, "0", item.getCode());
                        }
                    }
                }
            });
            // Same as the first row, using the second stock's tag.
            secondStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SmartStockItemBean) {
                        SmartStockItemBean item = (SmartStockItemBean) v.getTag();
                        if (item != null) {
                            StockDetailLauncher.getInstance().launch(context, 9003, "0", item.getCode());
                        }
                    }
                }
            });
        }
    }
}
