/*
 * Adapter that shows each FloorBean as a FloorView, giving every floor id its own view type so
 * that views are only recycled between floors of the same kind. Page id and name are passed into
 * each FloorView when it is created, and the floor position and data are pushed in on every bind.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.core.template.view.FloorView;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;

@SuppressWarnings("unused")
public class FloorAdapter extends AbstractRecyclerAdapter<FloorBean> {

    private Context context;

    private String pageName;
    private String pageId;
    public FloorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before views are created, because getItemViewHolder passes these values into
     * each new FloorView and existing views keep the ones they were built with.
     */
    public void setPageInfo(String pageId,String pageName){
        this.pageId=pageId;
        this.pageName=pageName;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        FloorView floorView = new FloorView(context,pageId,pageName);
        // Reverses the + 3 offset from getItemViewType: floor index 2 gives view type 5, and 5 - 3
        // gives the label "2".
        String positionLabel = String.valueOf(viewType - 3);
        return new FloorViewHolder(floorView, positionLabel);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FloorViewHolder) {
            FloorViewHolder floorHolder = (FloorViewHolder) holder;
            FloorBean bean = getList().get(position);
            // The position is set before updateFloor so the floor already knows it while it
            // renders the new data.
            floorHolder.floorView.setFloorPosition(position);
            floorHolder.floorView.updateFloor(bean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int viewType = super.getItemViewType(position);
        // Only the base type 3 is replaced; any other base type is returned unchanged.
        if (3 == viewType) {
            // One row is subtracted when a header exists so the index points into the data list.
            int index = hasHeader() ? position - 1: position;
            FloorBean floorBean = getList().get(index);
            // Adding 3 keeps each floor type above 3, so a floor index of 0 gives type 3 and a
            // floor index of 2 gives type 5.
            return NumberUtils.floorIndexOf(floorBean.getFloorId()) + 3;
        }
        return viewType;
    }

    private class FloorViewHolder extends RecyclerView.ViewHolder {

        private FloorView floorView;
        private String positionLabel;

        FloorViewHolder(View itemView, String positionLabel) {
            super(itemView);
            this.floorView = (FloorView) itemView;
            this.positionLabel = positionLabel;
        }
    }
}
