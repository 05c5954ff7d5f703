/*
 * Binds each hot-discussion item into the shared row, with the participant count formatted through
 * a string resource in the time slot, and opens the item's h5Url as a "w" jump on tap.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.StockHotspotBean;

/**
 * The market's hot discussions: the topic, its summary and how many take part; a row opens the
 * topic's page.
 */
public class StockHotspotAdapter extends NewsTextAdapter<StockHotspotBean.Item> {

    public StockHotspotAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final StockHotspotBean.Item item = getItemAtPosition(position);
        if (item == null || !(holder instanceof NewsTextHolder)) return;
        ((NewsTextHolder) holder).bind(item.title, item.summary, context.getString(R.string.news_hotspot_partake, item.partakeNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time; the listener is replaced on each bind, and a
                // null intent makes the tap do nothing.
                Intent intent = IntentFactory.create(context, "w", item.h5Url, item.title);
                if (intent != null) context.startActivity(intent);
            }
        });
    }
}
