/*
 * Lists a VIP room's skus and keeps at most one of them flagged selected. refresh gives the list
 * to the base adapter, keeps the first sku the server flagged, clears the flag on the rest, falls
 * back to the first row, and routes the result through select. A tap on a row also calls select.
 * select rewrites every isSelected flag, redraws all rows and tells the listener, so the listener
 * hears the initial pick made by refresh as well as taps. serviceProvider is only stored and
 * returned here.
 */
package com.selroza.stock.vip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.vip.bean.RoomServiceBean;
import com.selroza.stock.vip.listener.SkuSelectListener;

import java.util.List;

/**
 * The service terms of a VIP room to choose from. One row is selected at a time (the server's
 * selected one, else the first); the listener hears each selection.
 */
public class RoomServiceAdapter extends AbstractRecyclerAdapter<RoomServiceBean.Sku> {

    private final Context context;
    private SkuSelectListener skuSelectListener;
    private String serviceProvider;

    public RoomServiceAdapter(Context context) {
        this.context = context;
    }

    public void setOnSkuSelectListener(SkuSelectListener skuSelectListener) {
        this.skuSelectListener = skuSelectListener;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    @Override
    public void refresh(List<RoomServiceBean.Sku> datas) {
        // The loops below read the list back through getList, so the base refresh has to run
        // first.
        super.refresh(datas);
        RoomServiceBean.Sku selected = null;
        for (RoomServiceBean.Sku sku : getList()) {
            // If the server flags several skus, only the first keeps its flag. Flags [false, true,
            // true] leave just the second sku selected.
            if (sku.isSelected && selected == null) {
                selected = sku;
            } else {
                sku.isSelected = false;
            }
        }
        // With no flagged sku the first row is chosen. An empty list leaves selected null, so
        // select and the listener are not called.
        if (selected == null && getListSize() > 0) {
            selected = getList().get(0);
        }
        if (selected != null) {
            select(selected);
        }
    }

    void select(RoomServiceBean.Sku sku) {
        for (RoomServiceBean.Sku item : getList()) {
            // The comparison is by identity, so select needs the very object held in the list. An
            // equal copy would leave every row unselected.
            item.isSelected = item == sku;
        }
        // Both the old and the new selected rows change, so every row is redrawn.
        notifyDataSetChanged();
        if (skuSelectListener != null) {
            // The listener is optional. It is called even when the tapped sku was already
            // selected.
            skuSelectListener.onSkuSelected(sku);
        }
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new SkuHolder(LayoutInflater.from(context).inflate(R.layout.vip_room_service_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The final local lets the click listener capture this row's own sku object rather than a
        // position.
        final RoomServiceBean.Sku sku = getList().get(position);
        SkuHolder skuHolder = (SkuHolder) holder;
        skuHolder.nameText.setText(sku.name);
        skuHolder.priceText.setText(sku.price);
        skuHolder.monthPriceText.setText(sku.pricePerMonth);
        skuHolder.itemView.setSelected(sku.isSelected);
        skuHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(sku);
            }
        });
    }

    static class SkuHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView priceText;
        final TextView monthPriceText;

        SkuHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_room_service_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_room_service_price);
            monthPriceText = (TextView) itemView.findViewById(R.id.tv_room_service_month_price);
        }
    }
}
