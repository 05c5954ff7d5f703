/*
 * Shows one theme's detail in a RecyclerView: a header row with the theme's name, probability,
 * suggested holding days, summary and a followed-since date, then one row per related stock from
 * the base adapter's list. setTheme supplies the header data and the focus time, and until it is
 * called with a non-null theme the header row is left unbound. Binding the header also derives the
 * priority text and, when the context is a ThemeDetailActivity, passes share text built from it
 * back to the activity. Each stock row formats price and change, hands its stock code to
 * TradeDispatcher on a row click, and from its button opens the stock's URL through the
 * file_browse router path.
 */
package com.selroza.stock.find.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ThemeBean;
import com.selroza.stock.find.ui.activity.ThemeDetailActivity;

import java.util.Date;

public class ThemeDetailAdapter extends AbstractRecyclerAdapter<ThemeBean.AffairStock> {
    private Context context;
    /**
     * Header data; null until setTheme, and bindView skips the header while it is null.
     */
    private ThemeBean theme;
    /**
     * Milliseconds since the epoch, turned into a Date for the month and day in the header title.
     */
    private long focusTime;

    public ThemeDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the values; the header shows them on its next bind.
     */
    public void setTheme(ThemeBean theme, long focusTime) {
        this.theme = theme;
        this.focusTime = focusTime;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        return new ThemeStockHolder(LayoutInflater.from(context).inflate(R.layout.theme_detail_list_item, null));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new ThemeHeaderHolder(LayoutInflater.from(context).inflate(R.layout.theme_detail_list_header, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the base adapter's list directly; holders of other kinds stay unbound.
        if (holder instanceof ThemeStockHolder) {
            ThemeBean.AffairStock stock = getList().get(position);
            bindStockItem((ThemeStockHolder) holder, stock);
        } else if (holder instanceof ThemeHeaderHolder) {
            if (theme != null) {
                bindThemeHeader((ThemeHeaderHolder) holder);
            }
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    class ThemeHeaderHolder extends RecyclerView.ViewHolder {
        private TextView themeName;
        private TextView priority;
        private TextView changeRate;
        private TextView holdDays;
        private TextView summary;
        private TextView holdTitle;
        private TextView changeRateTitle;

        public ThemeHeaderHolder(View view) {
            super(view);
            // Inflated with a null parent, so width and height are set here rather than taken from
            // the layout.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            themeName = (TextView) view.findViewById(R.id.tv_detail_theme_name);
            priority = (TextView) view.findViewById(R.id.tv_detail_theme_priority);
            changeRate = (TextView) view.findViewById(R.id.tv_detail_theme_change);
            holdDays = (TextView) view.findViewById(R.id.tv_detail_theme_hold);
            summary = (TextView) view.findViewById(R.id.tv_detail_theme_content);
            holdTitle = (TextView) view.findViewById(R.id.tv_detail_theme_hold_title);
            changeRateTitle = (TextView) view.findViewById(R.id.tv_detail_theme_change_title);
        }
    }

    private void bindThemeHeader(ThemeHeaderHolder holder) {
        holder.themeName.setText(theme.name);
        // The probability is a fraction string: "0.82" becomes 82 after scaling and formatting
        // with "0", with no decimals and no percent sign in this view.
        float probability = NumberUtils.toFloat(theme.probability);
        holder.changeRate.setText(NumberUtils.format(probability * 100, "0"));
        holder.holdDays.setText(theme.days);
        holder.summary.setText(theme.summary);

        // Formats focusTime with a month-and-day pattern and appends a fixed caption.
        holder.holdTitle.setText(NumberUtils.formatDate(new Date(focusTime), "MM月dd日") + " 关注以下个股");

        // Without a priority, the priority view, the probability title and the share text are all
        // left as they were.
        if (theme.priority != null) {
            // Must run first: the next two lines read the priority view's text back after this
            // call, so they show whatever it leaves there.
            ColorUtils2.setPriority(context, holder.priority, theme.priority);
            holder.changeRateTitle.setText(holder.priority.getText() + "概率");
            // Share text reaches the activity only when the adapter was built with a
            // ThemeDetailActivity context; for example, a probability of "0.82" contributes "82%"
            // along with the holding days.
            if (context instanceof ThemeDetailActivity) {
                ((ThemeDetailActivity) context).setShareContent(holder.priority.getText() + "概率：" + NumberUtils.format(probability * 100, "0") + "%", "，建议持有天数：" + theme.days + "天");
            }
        }
    }

    class ThemeStockHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView stockName;
        private TextView stockCode;
        private TextView currentPrice;
        private TextView changeRange;
        private TextView lookButton;

        public ThemeStockHolder(View view) {
            super(view);
            // Inflated with a null parent, so the row sets full width and content height itself.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_detail_theme_list_item);
            stockName = (TextView) view.findViewById(R.id.tv_detail_theme_stock_name);
            stockCode = (TextView) view.findViewById(R.id.tv_detail_theme_stock_code);
            currentPrice = (TextView) view.findViewById(R.id.tv_detail_theme_current);
            changeRange = (TextView) view.findViewById(R.id.tv_detail_theme_change);
            lookButton = (TextView) view.findViewById(R.id.tv_detail_theme_look);
        }
    }

    /**
     * Both listeners capture the stock bound here, and a recycled row replaces them on its next
     * bind; the row click is skipped for a null stock.
     */
    private void bindStockItem(ThemeStockHolder holder, final ThemeBean.AffairStock stock) {
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stock != null) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.code);
                }
            }
        });
        holder.stockName.setText(stock.name);
        holder.stockCode.setText(stock.code);
        holder.currentPrice.setText(NumberUtils.format(NumberUtils.toFloat(stock.current), "0.00"));

        // A positive change gets an explicit plus sign and zero or a negative does not: 1.5 shows
        // "+1.50%", -2 shows "-2.00%", 0 shows "0.00%".
        float changeRange = NumberUtils.toFloat(stock.changeRange);
        String str = "";
        if (changeRange > 0) {
            str = "+" + NumberUtils.format(changeRange, "0.00");
        } else {
            str = NumberUtils.format(changeRange, "0.00");
        }
        // Passes the trade type and the numeric change to the helper together with the formatted
        // text.
        ColorUtils2.setColorText(context, holder.changeRange, stock.tradeType, changeRange, str + "%");

        holder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing URL makes the button do nothing; otherwise a JSON skip
                // parameter of type file_browse, carrying the URL and a fixed title, is sent to
                // the file_browse router path under key_skip_param.
                if (!StringUtils.isEmpty(stock.url)) {
                    String skipParam = RouterBuilder.getInstance().create().setType("file_browse").setUrl(stock.url).setTitle("公告详情").toJsonString();
                    Router.getInstance().build(RouterPaths.getPath("file_browse")).withString("key_skip_param", skipParam).navigation();
                }
            }
        });
    }


}
