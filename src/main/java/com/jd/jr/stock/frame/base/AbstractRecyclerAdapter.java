/*
 * Generic RecyclerView adapter base that keeps its rows in mList and lays them out as an optional
 * header, the data rows, and then at most one footer. When notifyEmpty has run and there is no
 * data, it shows a single empty row instead. Callers change the list through the append, refresh
 * and notify methods, and each method chooses how much of the view to rebind. getItemCount and
 * getItemViewType turn the flags and the list size into row types, which onCreateViewHolder maps
 * to holders. Subclasses supply item holders and binding, and turn on the header, footers and
 * empty row by overriding the has* methods; the hasMore and isFirstLoad flags drive the loading
 * footer.
 */
package com.jd.jr.stock.frame.base;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @name: AbstractRecyclerAdapter
 * @description: create adapter extends this
 */

public abstract class AbstractRecyclerAdapter<T> extends RecyclerView.Adapter {

    private static final String TAG = "AbstractRecyclerAdapter";
    private LoadMoreListener footerLoadingListener;
    private EmptyJumpInfoListener onEmptyJumpInfoListener;
    private EmptyReloadListener onEmptyReloadListener;

    public OnItemClickListener mOnItemClickListener;

    /**
     * These constants are also the view types, and subclass values from getItemType share the same
     * int space. A custom item type equal to 0, 1, 2 or -1 is created as a header, footer or empty
     * row instead of an item. TYPE_HEADER, which is 0, is also compared with the position, so only
     * row 0 can be the header.
     */
    protected static final int TYPE_HEADER = 0;

    public static final int TYPE_FOOTER = 1;

    public static final int TYPE_FOOTER_LOADING = 2;

    public static final int TYPE_ITEM = 3;

    public static final int TYPE_EMPTY = -1;

    /**
     * mDuration and mInterpolator are applied to every animator that getAnimators returns when a
     * row is bound.
     */
    private int mDuration = 200;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest adapter position that has been animated. With isFirstOnly, which nothing here
     * clears, rows at or below it are bound again without animation.
     */
    private int mLastPosition = -1;
    private boolean isFirstOnly = true;
    protected final ArrayList<T> mList = new ArrayList();
    public boolean hasMore = false;
    /**
     * Stays true until either setHasMore runs; while it is true, the loading footer shows neither
     * its loading layout nor its complete layout.
     */
    private boolean isFirstLoad = true;
    private String loadOverText;
    /**
     * Color resource id for the load-over text. The default -1 means none, because
     * getFooterLoadingViewHolder applies only values above zero.
     */
    private int loadOverTextColor = -1;
    protected EmptyNewView.Type emptyType = null;
    private String emptyTip = "";
    /**
     * Data index last passed to getItemType by getItemViewType, read back through getItemPosition.
     */
    protected int itemPosition;

    /**
     * Set only by notifyEmpty. The empty row appears only once this is true, so an adapter that
     * has never been told it is empty shows no rows instead of an empty view.
     */
    protected boolean isInitData = false;

    public List<T> getList() {
        return this.mList;
    }

    /**
     * Marks the first load as done. Only hasMore false triggers a full refresh, which switches the
     * footer to its complete layout; true leaves the view as it is until the next bind.
     */
    public void setHasMore(boolean hasMore) {
        isFirstLoad = false;
        this.hasMore = hasMore;
        if (!hasMore) {
            notifyDataSetChanged();
        }
    }

    /**
     * When isRefresh is set, only the last row is rebound, which is the footer when one is shown.
     * An exception from the notify call is swallowed and printed only when debugging is enabled.
     */
    public void setHasMore(boolean hasMore, boolean isRefresh) {
        isFirstLoad = false;
        this.hasMore = hasMore;
        if (isRefresh) {
            try {
                notifyItemChanged(getItemCount() - 1);
            } catch (Exception e) {
                if (AppConfig2.debugEnabled) e.printStackTrace();
            }
        }
    }

    public int getListSize() {
        return this.mList.size();
    }

    /**
     * Adds the data without notifying, so the new rows appear only after a later notify call.
     */
    public void appendToListNotRefreshUI(final List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mList.ensureCapacity(mList.size() + datas.size());
            mList.addAll(datas);
        }
    }

    public void appendToList(final List<T> datas) {
        if (datas != null) {
            if (datas.size() > 0) {
                mList.ensureCapacity(mList.size() + datas.size());
                mList.addAll(datas);
                // Only the appended rows are notified, as inserted after the header. For example, 10
                // old items plus 5 new insert the rows 10 to 14. A list that was empty (it may show
                // its empty row) and an empty page get a full refresh instead.
                if (mList.size() > datas.size()) {
                    notifyItemRangeInserted(mList.size() - datas.size() + (hasHeader() ? 1 : 0), datas.size());
                } else {
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Everything is refreshed because every existing row shifts down; an empty list still triggers
     * the refresh.
     */
    public void appendToTopList(final List<T> datas) {
        if (datas != null) {
            mList.ensureCapacity(mList.size() + datas.size());
            mList.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * id is the index in mList where the rows go, from 0 to the list size; ArrayList.addAll throws
     * IndexOutOfBoundsException outside that range.
     */
    public void appendToTopList(int id, final List<T> datas) {
        if (datas != null) {
            mList.ensureCapacity(mList.size() + datas.size());
            mList.addAll(id, datas);
            notifyDataSetChanged();
        }
    }

    public void appendToList(final T t) {
        if (t != null) {
            mList.ensureCapacity(mList.size() + 1);
            mList.add(t);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element equal to t; a value not in the list leaves it unchanged, but the
     * view is still refreshed.
     */
    public void removeFromList(final T t) {
        if (t == null) return;
        mList.ensureCapacity(mList.size() - 1);
        mList.remove(t);
        notifyDataSetChanged();
    }

    public void appendToTopList(final T t) {
        if (t != null) {
            mList.ensureCapacity(mList.size() + 1);
            mList.add(0, t);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list goes through notifyEmpty with TAG_NO_DATA, which empties mList and
     * enables the empty row. Any other list replaces the data and rebinds every row.
     */
    public void refresh(List<T> datas) {

        if (datas == null || datas.size() == 0) {
            notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
            return;
        }
        clearList();
        mList.ensureCapacity(datas.size());
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void refreshVisiablePart(List<T> datas, int fromPosition, int itemCount) {

        // The range must fit inside the new list. For example, with 20 items, from 5 with count 10
        // passes, but from 15 with count 10 is ignored. Rows outside the range are not rebound,
        // unless the new list has another size: then every row is.
        if (datas == null || datas.size() == 0 || fromPosition < 0
                || fromPosition + itemCount > datas.size()) {
            return;
        }

        // The old size must be read before mList is cleared, because it is gone afterwards.
        boolean sameSize = mList.size() == datas.size();
        mList.clear();
        mList.addAll(datas);
        if (sameSize) {
            notifyItemRangeChanged(fromPosition + (hasHeader() ? 1 : 0), itemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Behaves like refresh, including the switch to the empty row, but without presizing the list.
     */
    public void refreshAll(List<T> datas) {
        if (datas == null || datas.size() == 0) {
            notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
            return;
        }
        clearList();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void notifyEmpty() {
        notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
    }

    /**
     * isInitData and emptyType are set before notifyDataSetChanged, so getItemCount and
     * getItemViewType already see the empty state; getEmptyViewHolder reads emptyType when the
     * holder is created.
     */
    public void notifyEmpty(EmptyNewView.Type type) {
        isInitData = true;
        clearList();
        setEmptyType(type);
        notifyDataSetChanged();
    }

    /* 刷新数据，但是不刷新视图（一般加载更多）*/
    public void refreshNotRefreshUI(List<T> datas) {

        // An empty list clears mList here without switching to the empty row, null leaves the list
        // as it is, and nothing is notified.
        if (datas == null) {
            return;
        }
        clearList();
        mList.ensureCapacity(datas.size());
        mList.addAll(datas);
    }

    private void clearList() {
        mList.clear();
    }

    /**
     * isInitData is kept, so if notifyEmpty ran earlier and hasEmptyView is true, clearing brings
     * the empty row back.
     */
    public void clear() {

        clearList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In the empty case the count is 1, whatever the header and footers. Otherwise, for
        // example, a header, 10 items and a loading footer give 12 rows; when both footers are
        // enabled, only the custom one counts.
        if (getListSize() == 0 && isInitData && hasEmptyView()) {
            return 1;
        }
        int itemCount = mList.size();
        // 如果有头部
        if (hasHeader()) {
            itemCount++;
        }
        // 如果有自定义底部
        if (hasCustomFooter()) {
            itemCount++;
        }
        // 如果有加载更多底部
        if (!hasCustomFooter() && hasFooterLoading()) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // The empty state outranks every other type, and the position is not consulted.
        if (isInitData && getListSize() == 0 && hasEmptyView()) {
            return TYPE_EMPTY;
        }
        // 头部显示
        if (position == TYPE_HEADER && hasHeader()) {
            return TYPE_HEADER;
        }

        // 尾部显示
        if (position + 1 == getItemCount() && hasCustomFooter()) {

            // On the last row with a custom footer, the row is TYPE_FOOTER while hasMore is false.
            // With hasMore true the code falls through to the final return, so the row becomes
            // TYPE_FOOTER_LOADING.
            if (!hasMore) {
                return TYPE_FOOTER;
            }
        } else if (position + 1 == getItemCount() && !hasCustomFooter() && hasFooterLoading()) {
            return TYPE_FOOTER_LOADING;
        } else {
            // Converts the adapter position to a data index: with a header, position 3 is mList
            // index 2.
            itemPosition = hasHeader() ? position - 1 : position;
            return getItemType(itemPosition);
        }

        return TYPE_FOOTER_LOADING;
    }

    /**
     * Subclasses override this to return several item types for data indexes; the values must
     * avoid the reserved row types.
     */
    protected int getItemType(int position) {
        return TYPE_ITEM;
    }

    protected int getItemPosition() {
        return itemPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder result;

        // Dispatches on the type from getItemViewType; any other value, including subclass item
        // types, goes to getItemViewHolder.
        if (viewType == TYPE_HEADER) {
            result = getHeaderViewHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            result = getCustomFooterViewHolder(parent);
        } else if (viewType == TYPE_FOOTER_LOADING) {
            result = getFooterLoadingViewHolder(parent);
        } else if (viewType == TYPE_EMPTY) {
            result = getEmptyViewHolder(parent);
        } else {
            result = getItemViewHolder(parent, viewType);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every holder except the loading footer reaches bindView, including header, empty and
        // custom footer holders. A header at row 0 is passed position -1, so bindView has to check
        // the holder type.
        if (holder instanceof FooterLoadingViewHolder) {
            FooterLoadingViewHolder loadingViewHolder = (FooterLoadingViewHolder) holder;
            showFooterLoadingUI(loadingViewHolder);
        } else {
            // header layer offset
            bindView(holder, hasHeader() ? position - 1 : position);
            // animation
            final Animator[] animators = getAnimators(holder.itemView);
            // For example, after rows 0 to 5 have animated, mLastPosition is 5. Binding row 3
            // again clears its animation through AnimationHelper, while row 6 animates and becomes
            // the new mark. The default empty array still advances the mark, with nothing played.
            if (animators != null) {
                if (isFirstOnly && position <= mLastPosition) {
                    AnimationHelper.clear(holder.itemView);
                } else {
                    for (final Animator anim : animators) {
                        anim.setDuration(mDuration).start();
                        anim.setInterpolator(mInterpolator);
                    }
                    mLastPosition = position;
                }
            }
        }

    }

    /**
     * 根据footer控件加载状态显示
     * 加载中：显示loadingLayout
     * 加载完成：显示completeLayout
     * 首次加载：什么都不显示
     **/
    private void showFooterLoadingUI(FooterLoadingViewHolder holder) {
        if (isFirstLoad) {
            holder.loadingLayout.setVisibility(View.GONE);
            holder.completeLayout.setVisibility(View.GONE);
        } else {
            if (hasMore) {
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.completeLayout.setVisibility(View.GONE);
                // The next page is requested on every bind of the loading footer while hasMore is
                // true, so onLoadMore can run again for the same page, for example after
                // setHasMore(true, true).
                if (footerLoadingListener != null) {
                    footerLoadingListener.onLoadMore();
                }
            } else {
                holder.loadingLayout.setVisibility(View.GONE);
                holder.completeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    protected RecyclerView.ViewHolder getFooterLoadingViewHolder(ViewGroup parent) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // parent without adding it yet.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_load_more, parent, false);

        FooterLoadingViewHolder loadingViewHolder = new FooterLoadingViewHolder(itemView);
        if (!StringUtils.isEmpty(loadOverText)) {
            loadingViewHolder.loadOverTextView.setText(loadOverText);
        }
        if (loadOverTextColor > 0) {
            loadingViewHolder.loadOverTextView.setTextColor(ContextCompat.getColor(parent.getContext(), loadOverTextColor));
        }

        return loadingViewHolder;
    }

    protected abstract RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindView(RecyclerView.ViewHolder holder, int position);

    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    /**
     * All four flags default to false, so the list has no header, footers or empty row until a
     * subclass overrides them.
     */
    protected boolean hasHeader() {
        return false;
    }

    // CustomFooter 适用于在列表最后显示“已经没有更多”样式的提示
    protected boolean hasCustomFooter() {
        return false;
    }

    // FooterLoading 为加载更多功能样式
    protected boolean hasFooterLoading() {
        return false;
    }

    protected boolean hasEmptyView() {
        return false;
    }

    /**
     * Subclasses that return true from hasHeader supply the header holder here; the default
     * returns null.
     */
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * A null emptyType falls back to TAG_NO_DATA. The type is applied only when the holder is
     * created, and nothing here updates it on rebind.
     */
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyNewView view = new EmptyNewView(parent.getContext());

        if (emptyType == null) {
            view.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            view.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(view);
    }

    public void setEmptyType(EmptyNewView.Type type) {
        emptyType = type;
    }

    public EmptyNewView.Type getEmptyType() {
        return emptyType;
    }

    protected String getEmptyInfo() {
        return emptyTip;
    }

    public void setEmptyTip(String s) {
        emptyTip = s;
    }

    private int getEmptyImg() {
        return 0;
    }

    protected String getEmptyJumpInfoText() {
        return "";
    }

    /**
     * 获取空页是否显示下方文字布局
     */
    protected boolean getEmptyJumpInfoTextIsShow() {
        return false;
    }

    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {

        // setLayoutParams replaces the inflated params, so the footer spans the full width and
        // wraps its height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_no_more, parent, false);
        itemView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new NoMoreViewHolder(itemView);
    }

    /**
     * position is an mList index, not an adapter position, so no header offset applies; an
     * out-of-range index gives null.
     */
    public T getItemAtPosition(int position) {
        return position < mList.size() && position >= 0 ? mList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.footerLoadingListener = listener;
    }

    public void setOnEmptyJumpInfoListener(EmptyJumpInfoListener listener) {
        this.onEmptyJumpInfoListener = listener;
    }

    public void setOnEmptyReloadListener(EmptyReloadListener listener) {
        this.onEmptyReloadListener = listener;
    }

    protected void setLoadOverText(String text) {
        this.loadOverText = text;
    }

    protected void setLoadOverTextColor(int colorId) {
        this.loadOverTextColor = colorId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface EmptyJumpInfoListener {
        void onEmptyJumpInfoClick();
    }
    public interface EmptyReloadListener {
        void onEmptyReload();
    }

    /**
     * As an inner class, its click handlers read the adapter's current listeners at click time,
     * while the tip text and image come from the adapter state when the holder is built.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView img = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView textView = (TextView) itemView.findViewById(R.id.empty_tv);
            TextView jumpInfoTv = (TextView) itemView.findViewById(R.id.go_expert_tv);

            // Without both the image and the text view, nothing is wired, not even the jump link.
            if (img == null || textView == null) return;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onEmptyReloadListener != null) {
                        onEmptyReloadListener.onEmptyReload();
                    }
                }
            });

            // The custom tip and the no-data image are applied only when the empty type is
            // TAG_NO_DATA.
            if (!StringUtils.isEmpty(getEmptyInfo())) {
                if (EmptyNewView.Type.TAG_NO_DATA == emptyType) {
                    textView.setText(getEmptyInfo());
                    img.setImageResource(R.mipmap.view_no_data);
                }
            }

            if (getEmptyImg() != 0) {
                img.setImageResource(getEmptyImg());
            }

            // The jump text is shown only when a subclass enables it and the empty type is
            // TAG_NO_DATA.
            if (getEmptyJumpInfoTextIsShow() && EmptyNewView.Type.TAG_NO_DATA == emptyType) {
                jumpInfoTv.setVisibility(View.VISIBLE);
                jumpInfoTv.setText(getEmptyJumpInfoText());
            }

            if (jumpInfoTv != null) {
                jumpInfoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onEmptyJumpInfoListener != null) {
                            onEmptyJumpInfoListener.onEmptyJumpInfoClick();
                        }
                    }
                });
            }

        }
    }

    /** A holder for a view that binds itself (an empty or loading view of a list). */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
