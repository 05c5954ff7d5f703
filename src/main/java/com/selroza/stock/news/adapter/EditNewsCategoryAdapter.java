/*
 * Adapter for an editable list of news categories that the user reorders by dragging. Each row
 * shows the category name and a handle icon, and both the icon and the text colour depend on
 * allowSort. Pressing the handle asks the supplied OnStartDragListener to start a drag, a long
 * press switches dragging on or off in the ItemDragCallback for that row, and onItemMove swaps
 * entries in the backing list. setItemTouchCallback must be called before any long press, because
 * the long-press handler uses the stored callback without a null check.
 */
package com.selroza.stock.news.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.recycler.ItemDragCallback;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchAdapter;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.NewsCategoryBean;

import java.util.Collections;

/**
 * 新闻资讯-栏目编辑列表adapter(支持拖拽)
 */
public class EditNewsCategoryAdapter extends AbstractRecyclerAdapter<NewsCategoryBean.DataBean>  implements ItemTouchAdapter {

    private Context context;
    private OnStartDragListener dragListener;
    private ItemDragCallback itemTouchCallback;

    public EditNewsCategoryAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_news_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Binding stores three things: the bean on the row view for the long-press handler, the bean
     * in the holder for the touch handler, and the holder on the handle for drag start. All three
     * are set again on each bind, so a recycled holder acts on its current item.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder)holder;
            NewsCategoryBean.DataBean bean = mList.get(position);
            viewHolder.itemView.setTag(bean);

            viewHolder.nameView.setText(bean.name);
            viewHolder.setCategory(bean);
            viewHolder.statusView.setTag(viewHolder);
            if (bean.allowSort) {
                viewHolder.statusView.setImageResource(R.mipmap.ic_enable_drag_news_category_item);
                viewHolder.nameView.setTextColor(ContextCompat.getColor(context,R.color.stock_text_black));
            } else {
                viewHolder.statusView.setImageResource(R.mipmap.ic_disenable_drag_news_category_item);
                // Categories that cannot be sorted get a grey name and the no-drag handle icon
                // instead of the black text colour.
                viewHolder.nameView.setTextColor(Color.parseColor("#a5a5a5"));
            }

        }
    }

    /**
     * An empty array gives the base adapter no item animators to run.
     */
    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView statusView;

        private NewsCategoryBean.DataBean category;

        public void setCategory(NewsCategoryBean.DataBean category) {
            this.category = category;
        }

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_edit_news_category_name);
            statusView = itemView.findViewById(R.id.tv_edit_news_category_status);
            statusView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) v.getTag();
                        if(null != categoryViewHolder && category != null && category.allowSort) {
                            dragListener.onStartDrag(categoryViewHolder);
                        }
                    }
                    return false;
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    NewsCategoryBean.DataBean bean = (NewsCategoryBean.DataBean) v.getTag();
                    if(!bean.allowSort) {
                        itemTouchCallback.setDragEnabled(false);
                    } else {
                        itemTouchCallback.setDragEnabled(true);
                    }
                    return false;
                }
            });
        }


    }


    @Override
    public boolean onItemMove(int from, int to) {
        NewsCategoryBean.DataBean toItem = getItemAtPosition(to);
        if(!toItem.allowSort) {
            return false;
        }
        Collections.swap(getList(), from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onItemDismiss(final int toIndex) {

    }

    /**
     * The cast has no instanceof test, so the callback must be an ItemDragCallback; any other
     * Callback type throws ClassCastException here.
     */
    public void setItemTouchCallback(ItemTouchHelper.Callback callback) {
        itemTouchCallback = (ItemDragCallback) callback;
    }

}
