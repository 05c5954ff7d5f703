/*
 * Builds on AbstractRecyclerAdapter to place an empty-state row either after a header or alone,
 * depending on headerFirst. Callers pick the mode through showEmptyHeaderFirst or
 * showEmptyHeaderLast, which record login state before notifyEmpty. getItemCount and
 * getItemViewType must agree on that layout. onCreateViewHolder then maps the returned view types
 * to header, footer, empty or item holders. listType chooses the empty message, whether the empty
 * view's bottom layout shows, and whether a login prompt appears.
 */
package com.selroza.stock.talent.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.List;

public abstract class BaseEmptyAdapter<T> extends AbstractRecyclerAdapter<T> {

    /**
     * Types 0, 1 and 6 hide the empty view's bottom layout. Types 0 and 2 have their own empty
     * messages, and type 5 shows the login prompt when logged out.
     */
    protected int listType = 0;
    /**
     * true时头部排在空状态之前
     */
    protected boolean headerFirst;
    /**
     * 是否显示头部
     */
    protected boolean headerVisible;
    /**
     * true,已登录
     */
    protected boolean loggedIn;

    public void showEmptyHeaderFirst(EmptyNewView.Type type, boolean loggedIn) {
        this.headerFirst = true;
        this.loggedIn = loggedIn;
        notifyEmpty(type);
    }

    public void showEmptyHeaderLast(EmptyNewView.Type type, boolean loggedIn) {
        this.headerFirst = false;
        this.loggedIn = loggedIn;
        notifyEmpty(type);
    }

    @Override
    protected boolean hasHeader() {
        return headerVisible;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        // For example, listType 3 matches no case, so the bottom layout stays visible.
        boolean isShowBottomLayout = true;
        switch (listType) {
            case 0:
            case 6:
            case 1:
                isShowBottomLayout = false;
                break;
        }
        EmptyNewView emptyNewView = new EmptyNewView(parent.getContext(), isShowBottomLayout);
        // A null emptyType falls back to TAG_NO_DATA.
        if (emptyType == null){
    emptyNewView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
    } else{
        emptyNewView.setEmptyViewType(emptyType);
    }
        return new EmptyViewHolder(emptyNewView);
    }

    @Override
    protected boolean getEmptyJumpInfoTextIsShow() {
        switch (listType) {
            case 5:
                // Only listType 5 can show the jump text, and only while logged out.
                return !loggedIn;
        }
        return false;
    }

    @Override
    protected String getEmptyJumpInfoText() {
        return "登录后可查看更多精彩内容";
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    @Override
    protected String getEmptyInfo() {
        String c;
        switch (listType) {
            case 0:
                c = "暂未发表个人动态";
                break;
            case 2:
                c = "暂无相关动态";
                break;
            default:
                c = super.getEmptyInfo();
                // Other list types use the parent's message, or a generic one if that is empty.
                c = !StringUtils.isEmpty(c) ? c : "暂无相关内容";
                break;
        }
        return c;
    }

    @Override
    public int getItemCount() {
        // Header-first example: header visible, empty list after initial load gives 1 + 1 = 2.
        // With three items and no custom footer it gives 1 + 3 + 1 = 5, since hasFooterLoading is
        // always true.
        if (headerFirst) {
            int size = 0;
            if (hasHeader()) {
                size = 1;
            }
            if (getListSize() == 0 && isInitData && hasEmptyView()) {
                return size + 1;
            } else {
                size += mList.size();
            }
            if (hasCustomFooter()) {
                size += 1;
            }
            if (!hasCustomFooter() && hasFooterLoading()) {
                size += 1;
            }
            return size;
        } else {
            //没数据加载头，或者没有头部
            int size = 0;
            if (getListSize() == 0 && isInitData && hasEmptyView()) {
                // In header-last mode an empty list shows only the empty row, so the header is
                // dropped.
                return 1;
            } else {
                size = mList.size();
                if (hasHeader()) {
                    size += 1;
                }
            }
            //footer
            if (hasCustomFooter()) {
                size += 1;
            }
            if (!hasCustomFooter() && hasFooterLoading()) {
                size += 1;
            }
            return size;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // View types used here are 0 header, 1 custom footer, 2 loading footer, and 100 or -1 for
        // the empty row. getItemType values must stay clear of these.
        if (headerFirst) {
            //有头部加载
            if (position == 0 && hasHeader()) {
                return 0;
            }
            //没数据加载头，或者没有头部
            if (isInitData && getListSize() == 0 && hasEmptyView()){
    // Inside this branch headerFirst is true, so this yields 100, the holder with the bottom
    // layout always shown.
    return headerFirst ? 100 : -1;
}
        } else {
            //没数据加载头，或者没有头部
            if (isInitData && getListSize() == 0 && hasEmptyView()){
    // Inside this branch headerFirst is false, so this yields -1, whose bottom layout depends on
    // listType.
    return headerFirst ? 100 : -1;
}
            //有头部加载
            if (position == 0 && hasHeader()) {
                return 0;

            }
        }
        //FooterLoading
        if (position + 1 == getItemCount() && hasCustomFooter()) {
            if (hasMore) {
                return 2;
            } else {
                return 1;
            }
        } else if (position + 1 == getItemCount() && !hasCustomFooter() && hasFooterLoading()) {
            return 2;
        } else {
            // The header shifts items by one: position 3 with a header maps to item 2.
            itemPosition = hasHeader() ? position - 1 : position;
            return getItemType(itemPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return getHeaderViewHolder(parent);
        } else if (viewType == 1) {
            return getCustomFooterViewHolder(parent);
        } else if (viewType == 2) {
            return getFooterLoadingViewHolder(parent);
        } else if (viewType == -1){
    return getEmptyViewHolder(parent);
        } else if(viewType == 100){
            return createEmptyViewHolder(parent);
        }else {
            return getItemViewHolder(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        // Unlike getEmptyViewHolder, the bottom layout is shown for every listType.
        EmptyNewView emptyNewView = new EmptyNewView(parent.getContext(), true);
        if (emptyType == null){
            emptyNewView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else{
            emptyNewView.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(emptyNewView);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public T getItemAtPosition(int position) {
        return super.getItemAtPosition(position);
    }

    @Override
    public List<T> getList() {
        return super.getList();
    }
}
