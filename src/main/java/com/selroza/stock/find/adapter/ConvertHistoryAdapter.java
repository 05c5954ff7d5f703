/*
 * Shows the position changes of a package as a flat, mixed list in which each change takes three
 * entries in order: a ConvertBean, a List of ConvertStockBean, and a separating entry. getItemType
 * picks the row kind from each entry's class. getItemViewHolder inflates a text row for a change
 * and builds a plain vertical LinearLayout for the other two kinds, and bindView fills whichever
 * row it gets. setSysTime should be called before rows bind so that formatTime compares years with
 * the server's clock; until then the device clock is used.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.ConvertStockBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The position changes of an expert's package. The list holds, for each change, the change
 * itself (its time and label), the list of its stocks (each from one weight to another, tapping
 * one opens it) and an empty string that separates it from the next.
 */
public class ConvertHistoryAdapter extends AbstractRecyclerAdapter<Object> {

    /**
     * Row kinds returned by getItemType; an entry that is neither a ConvertBean nor a List, such
     * as the empty separating string, counts as a divider.
     */
    private static final int TYPE_CONVERT = 10;
    private static final int TYPE_STOCKS = 11;
    private static final int TYPE_DIVIDER = 12;

    private final Context context;
    private final OnConvertStockClickListener listener;
    /**
     * Zero until setSysTime is called, which makes formatTime fall back to
     * System.currentTimeMillis().
     */
    private long sysTime;

    public ConvertHistoryAdapter(Context context, OnConvertStockClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The server's time of the answer: changes of its year show without the year. */
    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Returning true asks the base adapter for its loading footer below the rows.
        return true;
    }

    @Override
    protected int getItemType(int position) {
        Object item = getList().get(position);
        // The class tests run in order: a ConvertBean is a change, any List is its stocks, and
        // everything else is a divider.
        return item instanceof ConvertBean ? TYPE_CONVERT : item instanceof List ? TYPE_STOCKS : TYPE_DIVIDER;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONVERT) {
            return new TextHolder(LayoutInflater.from(context).inflate(R.layout.live_content_item, parent, false));
        }
        // Stock lists and dividers share a bare vertical LinearLayout; a stock row's lines are
        // only added later, in bindView.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A divider is a fixed 8dp tall (16 px at density 2.0), while a stock layout wraps however
        // many lines it gets.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_DIVIDER ? (int) (8 * context.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_DIVIDER) {
            layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are skipped, so getList().get is never called with a bad
        // index.
        if (position < 0 || position >= getListSize()) {
            return;
        }
        Object item = getList().get(position);
        if (item instanceof ConvertBean && holder instanceof TextHolder) {
            ConvertBean convert = (ConvertBean) item;
            TextHolder row = (TextHolder) holder;
            // A change without ext shows an empty label rather than failing.
            row.nameView.setText(convert.ext != null ? convert.ext.label : "");
            row.timeView.setText(formatTime(convert.tradeTime));
            // A change has no body text, so the shared layout's text line is left empty.
            row.textView.setText("");
        } else if (item instanceof List) {
            LinearLayout layout = (LinearLayout) holder.itemView;
            // A recycled layout still holds the lines of the stock list it last showed, so they
            // are removed before the new ones are added.
            layout.removeAllViews();
            for (Object o : (List<?>) item) {
                // Each element is cast to ConvertStockBean; the final copy lets the click listener
                // report this line's stock.
                final ConvertStockBean stock = (ConvertStockBean) o;
                TextView line = new TextView(context);
                // 10dp of padding at the sides and half that above and below, e.g. 30 px and 15 px
                // at density 3.0.
                int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
                line.setPadding(padding, padding / 2, padding, padding / 2);
                // With proportionFrom "0.1" and proportionTo "0.25", the line reads the stock name
                // followed by "10.00% → 25.00%".
                line.setText(stock.stockName + " " + percent(stock.proportionFrom) + " → " + percent(stock.proportionTo));
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onStockClick(stock);
                        }
                    }
                });
                layout.addView(line);
            }
        }
    }

    /**
     * Parses a fraction, multiplies it by 100 and keeps two decimals; Locale.US keeps a dot as the
     * decimal sign, so "0.0512" becomes "5.12%". A null value (NullPointerException) or
     * non-numeric text (NumberFormatException) are both RuntimeExceptions and yield "--".
     */
    private static String percent(String fraction) {
        try {
            return String.format(Locale.US, "%.2f%%", Double.parseDouble(fraction) * 100);
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /**
     * Formats both years in the device's default time zone. A change in the same year as sysTime
     * (or now) is shown as "MM-dd HH:mm"; any other year uses "yyyy-MM-dd HH:mm".
     */
    private String formatTime(long millis) {
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.CHINA);
        boolean thisYear = year.format(new Date(millis)).equals(year.format(new Date(sysTime > 0 ? sysTime : System.currentTimeMillis())));
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Looks up the three text views of live_content_item once per inflated change row.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView textView;

        TextHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_content_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_live_content_time);
            textView = (TextView) itemView.findViewById(R.id.tv_live_content_text);
        }
    }

    /**
     * Receives the ConvertStockBean of a tapped stock line; when the adapter was given a null
     * listener, taps do nothing.
     */
    public interface OnConvertStockClickListener {
        void onStockClick(ConvertStockBean stock);
    }
}
