/*
 * Backs a RecyclerView of selectable, expandable indicator rows held in one list of SmartIndexBean
 * objects, which the adapter reorders in place. Taps on a row or its check icon go to
 * toggleSelection. It asks the listener whether the selection limit is reached, flips the bean's
 * select flag, moves a newly selected bean to the end of the selected block at the head of the
 * list and reports it to the listener. Tapping the arrow expands one bean at a time by collapsing
 * every other bean first. Views find their data through tags set in bindItem: the row and the
 * check icon hold the position, and the arrow holds the bean itself.
 */
package com.selroza.stock.smartselect.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 智能选股-指标-适配器
 */
public class SmartIndexAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored by reference; toggleSelection and markSelectedAndSort reorder this list and change
     * the beans' flags directly.
     */
    private List<SmartIndexBean> indexList;//指标列表
    private OnIndexSelectListener listener;//点击监听器

    public void setIndexList(List<SmartIndexBean> indexList) {
        // Does not notify the adapter, so the caller must refresh the view after swapping the
        // list.
        this.indexList = indexList;
    }

    public SmartIndexAdapter2(Context context) {
        this.context = context;
    }

    //获取Item
    public SmartIndexBean getItem(int position) {
        // Returns null when no list is set or the position is at or past its end.
        if (indexList != null && indexList.size() > position) {
            return indexList.get(position);
        } else {
            return null;
        }
    }

    //加载ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    //加载ViewHolder
    public IndexViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.smart_select_index_item_layout, null, false);
        return new IndexViewHolder(view);
    }

    //绑定Item
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((IndexViewHolder) viewHolder, position);
    }

    //绑定Item
    public void bindItem(@NonNull IndexViewHolder viewHolder, int position) {
        try {
            // A null item or any view error throws here and is swallowed by the catch, so the
            // recycled row keeps whatever it showed before.
            SmartIndexBean item = getItem(position);
            viewHolder.nameView.setText(item.getName());
            viewHolder.descView.setText(item.getDescription());
            viewHolder.arrowView.setTag(item);
            // Positions are stored as tags at bind time. After a row moves, the rows must be
            // rebound, as toggleSelection does with notifyItemRangeChanged, or taps would act on
            // the old position.
            viewHolder.selectStatusView.setTag(position);
            viewHolder.itemView.setTag(position);
            // 是否选中
            if (item.isSelect()) {
                viewHolder.selectStatusView.setImageResource(R.mipmap.ic_checked);
            } else {
                viewHolder.selectStatusView.setImageResource(R.mipmap.ic_unchecked);
            }
            // 是否展开
            if (!item.isExpand()) {
                viewHolder.arrowView.setImageResource(R.mipmap.ic_arrow_index_down);
                viewHolder.expandLayout.setVisibility(View.GONE);
            } else {
                viewHolder.arrowView.setImageResource(R.mipmap.ic_arrow_index_up);
                viewHolder.expandLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    //列表项个数
    @Override
    public int getItemCount() {
        return indexList == null ? 0 : indexList.size();
    }

    //收缩所有已展开项
    public void collapseExpanded() {
        // Only clears flags and does not notify, so the caller must refresh, as the arrow listener
        // does with notifyDataSetChanged.
        if (indexList != null) {
            for (SmartIndexBean item : indexList) {
                if (item.isExpand()) {
                    item.setExpand(!item.isExpand());
                }
            }
        }
    }

    //列表选项布局
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        ImageView selectStatusView;
        ImageView arrowView;
        TextView nameView;
        TextView descView;
        LinearLayout expandLayout;

        public IndexViewHolder(View view) {
            super(view);
            selectStatusView = view.findViewById(R.id.iv_select_index_status);
            arrowView = view.findViewById(R.id.iv_select_index_arrow);
            nameView = view.findViewById(R.id.tv_select_index_name);
            descView = view.findViewById(R.id.tv_select_index_desc);
            expandLayout = view.findViewById(R.id.ll_select_index_desc);
            //监听器
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Integer) {
                        int position = (int) v.getTag();
                        toggleSelection(position);
                    }
                }
            });
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SmartIndexBean) {
                        SmartIndexBean item = (SmartIndexBean) v.getTag();
                        if (item != null) {
                            // 收缩展开
                            if (item.isExpand()) {
                                item.setExpand(false);
                            } else {
                                // Collapsing every other bean before expanding keeps at most one
                                // row open at a time.
                                collapseExpanded();//收缩
                                item.setExpand(true);
                            }
                            // A full refresh is needed because the collapse may have changed any
                            // row, not just this one.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            selectStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Integer) {
                        int position = (int) v.getTag();
                        toggleSelection(position);
                    }
                }
            });
        }
    }

    //选中（取消选中）
    public void toggleSelection(int position) {
        SmartIndexBean item = getItem(position);
        boolean isSelect = item.isSelect();
        //已到选中上限
        if (!isSelect && listener != null && listener.isLimitReached(true)) {
            // Reached only when selecting an unselected bean and the listener reports the limit;
            // deselecting is never blocked, and with no listener there is no limit. The bean stays
            // unchanged and the listener is not told.
            ToastUtils.showToast(context, "指标最多可同时添加10个");
        } else {
            // Counted before the flag flips, so it is the number of other selected beans, which is
            // also the index just past the selected block when selected beans sit at the head of
            // the list.
            int selectPosition = countSelected();
            //切换选中状态
            item.setSelect(!isSelect);
            //非取消选中
            if (!isSelect) {
                //非第一个且不是已选中的全部且不在已选中的最后一个位置
                if (position != 0 && selectPosition != getItemCount() && position != selectPosition) {
                    // Example: with [A*, B*, C, D, E], tapping E at position 4 gives
                    // selectPosition 2, so E is removed and reinserted at index 2, giving [A*, B*,
                    // E*, C, D]. Rows from index 2 on are then rebound so their position tags
                    // match. The move is skipped when the bean is at position 0 or already sits at
                    // index selectPosition.
                    indexList.remove(item);
                    indexList.add(selectPosition, item);
                    //移动到已选项末尾
                    notifyItemMoved(position, selectPosition);
                    notifyItemRangeChanged(selectPosition, getItemCount());
                } else {
                    notifyItemChanged(position);
                }
            } else {
                notifyItemChanged(position);
            }
            //选中监听器
            if (listener != null) {
                // Called on both selecting and deselecting, after any reordering.
                listener.onIndexSelected(item);
            }
        }
    }

    //统计已选个数
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            count = getItem(i).isSelect() ? count + 1 : count;
        }
        return count;
    }

    //设置监听
    public void setSelectListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    //点击监听器接口
    public interface OnIndexSelectListener {
        //选中事件
        void onIndexSelected(SmartIndexBean item);

        //是否达到上限
        boolean isLimitReached(boolean isToast);
    }

    //标记选择的指标并排序
    public void markSelectedAndSort(List<SmartIndexBean> selectedIndex) {
        // Does nothing when either list is null or empty.
        if (selectedIndex != null && !selectedIndex.isEmpty() && indexList != null && !indexList.isEmpty()) {
            for (SmartIndexBean selectItem : selectedIndex) {
                for (SmartIndexBean item : indexList) {
                    // Matching uses SmartIndexBean.equals, so beans from another list can mark
                    // these. Matched beans get sort 1; the others keep their current sort value.
                    if (selectItem.equals(item)) {
                        item.setSelect(true);
                        item.setSort(1);
                    }
                }
            }
            Collections.sort(indexList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySort((SmartIndexBean) o1, (SmartIndexBean) o2);
                }

                public int compareBySort(SmartIndexBean o1, SmartIndexBean o2) {
                    // Sorts in descending order of sort. Collections.sort is stable, so beans with
                    // equal sort keep their order: sorts [0, 1, 0, 1] for A, B, C, D give B, D, A,
                    // C.
                    return o2.getSort() - o1.getSort();
                }
            });
            notifyDataSetChanged();
        }
    }
}
