/*
 * A vertical stack of ten TradeInfoItemView rows, five above and five below a thin spacer, all
 * built once in the constructor. Each row carries a string tag for its side and depth. A click on
 * any row reaches the single OnTradeItemClickListener along with that row and its tag. The
 * itemViews list holds only the rows, in top-to-bottom order, so callers can fill them through
 * getCount and getItem without touching the spacer.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TradeInfoListView extends LinearLayout {
    /**
     * Rows in display order: indexes 0 to 4 are the upper rows and 5 to 9 the lower ones.
     */
    private List<TradeInfoItemView> itemViews = new ArrayList();
    private TradeInfoListView.OnTradeItemClickListener listener;

    public TradeInfoListView(Context context) {
        super(context);
        this.initViews();
    }

    public TradeInfoListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews();
    }

    public TradeInfoListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initViews();
    }

    // Upper rows are tagged "-5".."-1", lower rows "1".."5", separated by a half-weight spacer.
    private void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Ten rows at weight 1 plus the spacer at 0.5 make 10.5, so each row gets 1/10.5 of the
        // height and the spacer half a row.
        this.setWeightSum(10.5F);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(params);

        int i;
        // Counting i down from 5 gives the top row the tag "-5" and the row just above the spacer
        // "-1".
        for(i = 5; i > 0; --i) {
            final TradeInfoItemView itemView = new TradeInfoItemView(this.getContext());
            final String tag = String.valueOf(-i);
            itemView.setTag(tag);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
            itemView.setClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set later still gets
                    // clicks, and clicks before any listener is set are dropped.
                    if(TradeInfoListView.this.listener != null) {
                        TradeInfoListView.this.listener.onTradeItemClick(itemView, tag);
                    }

                }
            });
            this.addView(itemView);
            this.itemViews.add(itemView);
        }

        LinearLayout.LayoutParams spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5F);
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setBackgroundColor(16711680);
        layout.setLayoutParams(spacerParams);
        // The spacer is added as a child but not to itemViews, so in the lower half child
        // positions and getItem indexes differ by one: getItem(5) is child 6.
        this.addView(layout);

        for(i = 0; i < 5; ++i) {
            final TradeInfoItemView itemView = new TradeInfoItemView(this.getContext());
            final String tag = String.valueOf(i + 1);
            itemView.setTag(tag);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
            itemView.setClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(TradeInfoListView.this.listener != null) {
                        TradeInfoListView.this.listener.onTradeItemClick(itemView, tag);
                    }

                }
            });
            this.addView(itemView);
            this.itemViews.add(itemView);
        }

    }

    public int getCount() {
        return this.itemViews.size();
    }

    /**
     * The index runs from 0 to 9 over rows only; values outside that range throw from the list.
     */
    public TradeInfoItemView getItem(int i) {
        return this.itemViews.get(i);
    }

    public void setOnTradeItemClickListener(TradeInfoListView.OnTradeItemClickListener onTradeItemClickListener) {
        this.listener = onTradeItemClickListener;
        // Replaces each row's click handler with one that reads the tag back from the view at
        // click time, so a tag changed later with setTag is what the listener receives; it must
        // still be a String or the cast fails.
        if(this.itemViews != null) {
            Iterator iterator = this.itemViews.iterator();

            while(iterator.hasNext()) {
                final TradeInfoItemView itemView = (TradeInfoItemView)iterator.next();
                itemView.setClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if(TradeInfoListView.this.listener != null) {
                            TradeInfoListView.this.listener.onTradeItemClick(itemView, (String)itemView.getTag());
                        }

                    }
                });
            }
        }

    }

    public interface OnTradeItemClickListener {
        void onTradeItemClick(TradeInfoItemView itemView, String tag);
    }
}
