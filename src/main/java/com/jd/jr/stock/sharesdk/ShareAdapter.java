/*
 * Backs the share grid with two parallel lists, one drawable id and one label per cell. Each cell
 * view is tagged with its position, so a single shared click listener can tell cells apart.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder.
 */
package com.jd.jr.stock.sharesdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<Integer> iconList;
    private List<String> labelList;

    private View.OnClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only makes ShareViewHolder instances.
        bindHolder((ShareViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShareAdapter(Context ctx,List<Integer> iconList,List<String> labelList){
        inflater=LayoutInflater.from(ctx);
        // Keeps the caller's list references. iconList sets the item count, so labelList needs at
        // least as many entries.
        this.iconList=iconList;
        this.labelList=labelList;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener=clickListener;
    }

    @NonNull
    public ShareViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareViewHolder(inflater.inflate(R.layout.item_channel,null));
    }

    public void bindHolder(@NonNull ShareViewHolder holder, int position) {
        holder.iconView.setImageResource(iconList.get(position));
        holder.labelView.setText(labelList.get(position));
        // ShareActivity's listener casts this Integer tag back to int to pick a platform.
        holder.itemView.setTag(position);
        // With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_channel_icon);
            labelView = (TextView) itemView.findViewById(R.id.tv_channel_name);
        }
    }
}
