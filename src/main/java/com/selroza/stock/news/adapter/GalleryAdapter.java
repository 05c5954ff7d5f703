/*
 * Shows picked images as tiles, plus an add tile while fewer than three images are held.
 * getItemCount adds that extra slot. Binding shows a real position as its image with a delete
 * button, and the extra slot as a plus image without one. Deleting removes the item from the list
 * passed in and redraws every tile, and tapping any tile reports its position to the listener.
 */
package com.selroza.stock.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.GalleryImage;

import java.util.ArrayList;

/**
 * 图片图廊
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;

    protected Context context;
    protected ArrayList<GalleryImage> images;

    public  GalleryAdapter(Context context, ArrayList<GalleryImage> images, OnItemClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.suggestion_item, parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With a null list getItemCount returns 0, so this guard matters only if a bind is
        // requested anyway.
        if (images != null) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            if (position < images.size()) {    //已添加的图片，显示删除按钮；否则显示加号图片
                GalleryImage image = images.get(position);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                ImageHelper.displayImage("file:///" + image.folderName, viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.ipa);
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            // 删除按钮
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The bound position is checked against the current size, because the list may
                    // have shrunk since binding. The removal changes the caller's own list.
                    if (position < images.size()) {
                        images.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            //条目点击
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * For example, 0 images give 1 tile (the add tile), 2 images give 3 tiles with the add tile at
     * position 2, and 3 images give 3 tiles with no add tile.
     */
    @Override public int getItemCount() {
        if (images == null) {
            return 0;
        } else {
            int size = images.size();
            return size < 3 ? size+1 : size;
        }
    }

    private class ImageViewHolder extends SelectableViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            deleteView = (ImageView) itemView.findViewById(R.id.deleteImage);
        }
    }
}
