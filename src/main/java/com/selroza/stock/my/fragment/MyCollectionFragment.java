/*
 * Shows the user's saved news items as a paged list that can switch into a multi-select edit mode
 * for deleting entries. Each list load goes through loadData, which cancels any unfinished
 * request, and the result either fills the adapter or switches the page to an empty or error view.
 * The fields editMode and allChecked, plus each item's isDelete flag, are shared by the row
 * binder, the select-all methods and deleteSelected. When every item is selected, deleteSelected
 * sends a single clearCollects call; otherwise it sends the IDs of the checked items joined with
 * '-'. A delayed handler message reloads the list after the first visible pass, and onDestroy
 * removes any message still pending.
 */
package com.selroza.stock.my.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.wap.utils.WapUtils;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.MyCollectionActivity;
import com.selroza.stock.my.api.PersonalApi;
import com.selroza.stock.my.request.NewsCollectListRequest;
import com.selroza.stock.news.bean.NewsTopicBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends AbstractListFragment<NewsTopicBean.DataBean> {
    /**
     * The most recent list request, kept so that a new load can cancel one that has not yet
     * FINISHED.
     */
    private NewsCollectListRequest listTask;
    /**
     * Read by bindCollectionItem to show or hide each row's checkbox, so it must be set through
     * setEditMode for visible rows to redraw.
     */
    public boolean editMode = false;
    /**
     * True when the user has chosen select-all. It makes deleteSelected call clearCollects rather
     * than sending IDs, and forces isDelete on every row as it is bound.
     */
    public boolean allChecked = false;
    /**
     * Holds the activity only through a weak reference and posts the delayed reload started in
     * onFirstVisible.
     */
    private CollectionHandler handler4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here from the host activity, so it exists before onFirstVisible
        // posts to it.
        handler4 = new CollectionHandler(activity);
    }

    @Override
    public void onDestroy() {
        if (handler4 != null) {
            // Passing null removes every pending message, so the delayed reload cannot call
            // loadData after the fragment is destroyed.
            handler4.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void deleteSelected() {
        // Does nothing while the activity is unusable or the list is null or empty.
        if (!AppContextUtils.isUsable(activity) || getList2() == null || getList2().size() <= 0) {
            return;
        }

        // Select-all does not build an ID list. On success it clears the activity's select-all and
        // edit-mode controls, resets allChecked and reloads the first page without a dialog.
        if (allChecked) {
            RequestBuilder<PersonalApi> builder = new RequestBuilder<>();
            builder.createService(activity, PersonalApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(BaseBean bean) {
                            if (activity instanceof MyCollectionActivity) {
                                MyCollectionActivity myCollectionActivity = (MyCollectionActivity) activity;
                                myCollectionActivity.setSelectAllChecked(false);
                                myCollectionActivity.setEditMode(false);
                            }
                            allChecked = false;
                            ToastUtils2.showToast(activity, "删除成功");
                            loadData(false, false);
                        }

                        @Override
                        public void onFailure(String errcode, String errmsg) {
                            ToastUtils2.showToast(activity, "删除失败");
                        }
                    }, builder.getService().clearCollects().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            // Collects the IDs of rows whose isDelete is set, each followed by '-'. For IDs 12 and
            // 34 the builder holds "12-34-", and the trailing dash is cut to give "12-34".
            HashMap<String, String> paramsMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < getList2().size(); i++) {
                if (getList2().get(i).isDelete) {
                    sb.append(getList2().get(i).id + "-");
                }
            }
            String ids = sb.toString();
            // If no row is checked the builder is empty and no request is sent.
            if (sb.toString().length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
                paramsMap.put("ids", ids);
                RequestBuilder<PersonalApi> builder = new RequestBuilder<>();
                builder.createService(activity, PersonalApi.class)
                        .execute(new ResponseCallback<BaseBean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(BaseBean bean) {
                                // Unlike the select-all branch, this one leaves edit mode and the
                                // activity's controls as they are and only reloads the list.
                                ToastUtils2.showToast(activity, "删除成功");
                                loadData(false, false);
                            }

                            @Override
                            public void onFailure(String errcode, String errmsg) {
                                ToastUtils2.showToast(activity, "删除失败");
                            }
                        }, builder.getService().deleteCollects(paramsMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void loadData(final boolean loadMore, boolean showDialog) {
        if (AppContextUtils.isUsable(activity)) {
            // The superclass call comes first; the page size and number passed to the new request
            // come from the base class through getPageSize and getPageNum.
            super.loadData(loadMore, showDialog);
            // Cancelling an unfinished request keeps an older response from landing after, and
            // overwriting, the newer one.
            if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
                listTask.execCancel(true);
            }
            listTask = new NewsCollectListRequest(activity, showDialog, getPageSize(), getPageNum()) {
                @Override
                protected void onExecSuccess(NewsTopicBean t) {
                    super.onExecSuccess(t);
                    // Marks the data as loaded even when the result is empty, so onUserVisible
                    // does not load again on its own.
                    dataLoaded = true;
                    if (t != null && t.data!=null && t.data.size() > 0) {
                        updateList(t.data, loadMore);
                        // The edit button is updated only on a fresh load (not on load-more), and
                        // it is shown here only because the page has items.
                        if(!loadMore && activity instanceof MyCollectionActivity) {
                            ((MyCollectionActivity) activity).setEditButtonVisible(t.data!=null && t.data.size()>0);
                        }
                    } else {
                        // An empty load-more page leaves the current rows in place; only an empty
                        // first page shows the no-data view.
                        if (!loadMore) {
                            notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                        }
                    }
                }

                @Override
                protected void onExecFault(String code, String msg) {
                    // A failed first page shows the error view and hides the edit button, since
                    // there is nothing to edit. A failed load-more leaves the list unchanged.
                    if (!loadMore) {
                        notifyEmptyWithType(EmptyNewView.Type.TAG_EXCEPTION);
                        if(activity instanceof MyCollectionActivity) {
                            ((MyCollectionActivity) activity).setEditButtonVisible(false);
                        }
                    }
                    super.onExecFault(code, msg);
                }
            };

            listTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
                @Override
                public void onExecStateChanged(boolean loading) {
                    // The refresh spinner is hidden once the request stops loading, whether it
                    // succeeded or failed.
                    if (!loading) {
                        hideRefresh();
                    }
                }
            });
            listTask.exec();
        }
    }

    @Override
    public void onUserVisible() {
        // Loads once, with a dialog, the first time the fragment becomes visible without data.
        if(!dataLoaded) {
            loadData(false, true);
        }
        // Pull-to-refresh clears select-all both in the activity and here before reloading,
        // because the reloaded rows would otherwise be bound as checked.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(activity instanceof MyCollectionActivity) {
                    //下拉刷新去除全选状态
                    ((MyCollectionActivity) activity).setSelectAllChecked(false);
                }
                allChecked = false;
                loadData(false, false);
            }
        });
        // When needRefresh is set, a visible pass also runs the onFirstVisible sequence: spinner,
        // scroll to top and a delayed reload.
        if(needRefresh) {
            onFirstVisible();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Shows the spinner and scrolls to the top at once, then sends message 0 with a 1500 ms
        // delay; the handler answers it with loadData(false, false).
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        handler4.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * 初始化页面之前
     */
    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        //隐藏标题
        hideTitleLayout();
    }

    /**
     *设置编辑模式
     * @param editMode edit mode
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The adapter is refreshed unless the list is both scrolling and computing its layout.
        if (recyclerView.getScrollState() == 0
                || !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选功能
     */
    public void selectAll(boolean defaultChecked) {
        // allChecked is set even when the row flags below are skipped, and bindCollectionItem
        // still forces isDelete on rows while it is true.
        allChecked = defaultChecked;
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || !recyclerView.isComputingLayout()) {
            List<NewsTopicBean.DataBean> tempList = getList2();
            // Sets or clears isDelete on every loaded item so that the checkboxes and
            // deleteSelected agree.
            for (NewsTopicBean.DataBean matterBean : tempList) {
                matterBean.isDelete = defaultChecked;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 内容具体Decoration
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected String getEmptyMessage() {
        return "您还没有收藏任何内容";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        // Item type 3 is a saved-article row and 4 is a dynamic row; any other type returns null.
        if (itemType == 3) {
            return new CollectionViewHolder(LayoutInflater.from(activity).
                    inflate(R.layout.layout_collection_item, parent, false));
        } else if (itemType == 4) {
            return new DynamicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_topic_dynamic_list, parent, false));
        }
        return null;
    }


    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class, so each binder can cast safely.
        if (holder instanceof CollectionViewHolder) {
            bindCollectionItem(holder, position);
        } else if (holder instanceof DynamicViewHolder) {
            bindDynamicItem(holder, position);
        }
    }

    private void bindCollectionItem(RecyclerView.ViewHolder holder, final int position) {
        CollectionViewHolder collectionHolder = (CollectionViewHolder) holder;
        final NewsTopicBean.DataBean dataBean = getList2().get(position);
        collectionHolder.titleText.setText(dataBean.title);
        collectionHolder.readingQuantityText.setText(TextUtils.isEmpty(dataBean.sourceFrom) ? "" : dataBean.sourceFrom);
        // pubTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown relative to the
        // current time.
        collectionHolder.timeText.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), NumberUtils.parseDate(dataBean.pubTime, "yyyy-MM-dd HH:mm:ss").getTime()));

        // The row's bean is stored as the view tag so the row can be linked back to its data.
        collectionHolder.itemView.setTag(dataBean);
        collectionHolder.coverImage.setVisibility(View.VISIBLE);
        ImageHelper.displayImageWithOptions(dataBean.imageURL, collectionHolder.coverImage,
                ImageHelper.buildSimpleOptions(R.mipmap.ic_news_default_bg));
        collectionHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click with the row position and item ID, then opens the article page
                // with the parameters below, using request code 9002.
                new StatisticsBuilder().setOrder("", "", "" + position).putExtra("skuid", dataBean.id).reportClick(activity, "jdgp_mine_mycollection_collectionclick");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("wapTitle", getResources().getString(R.string.news_info_details));
                params.put("wapUrl", dataBean.url);
                params.put("shareTitle", dataBean.title);
                params.put("shareContent", dataBean.summary);
                params.put("shareImageUrl", dataBean.imageURL);

                // Sharing is enabled only when the item has a non-empty title.
                if (!com.jd.jr.stock.frame.utils.StringUtils.isEmpty(dataBean.title)) {
                    params.put("isShare", true);
                } else {
                    params.put("isShare", false);
                }
                params.put("fromPage", "zixun");
                params.put("disCode", dataBean.id);
                params.put("itemRect", WapUtils.getViewRect(activity, v));

                StockWapActivity.openWapPage(activity, 9002, params);
            }
        });

        collectionHolder.selectBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // While select-all is on, each newly bound row is marked for deletion, including rows
        // loaded by a later page.
        if (allChecked) {
            dataBean.isDelete = true;
        }
        // The old listener is removed before setChecked. Otherwise a recycled view would fire the
        // previous row's listener and change that row's isDelete flag.
        collectionHolder.selectBox.setOnCheckedChangeListener(null);
        collectionHolder.selectBox.setChecked(dataBean.isDelete);
        collectionHolder.selectBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                getList2().get(position).isDelete = isChecked;
                // Unchecking any row turns off select-all. Checking a row sets select-all only
                // when no pages remain to load and every loaded item is checked.
                if (!isChecked) {
                    allChecked = false;
                } else {
                    if (!adapter.hasMore) {
                        allChecked = true;
                        List<NewsTopicBean.DataBean> beans = getList2();
                        for (NewsTopicBean.DataBean bean : beans) {
                            if (!bean.isDelete) {
                                allChecked = false;
                                break;
                            }
                        }
                    }
                }
                // The updated select-all state is pushed to the host activity so its toggle
                // matches the rows.
                MyCollectionActivity myCollectionActivity=(MyCollectionActivity)activity;
                if(myCollectionActivity!=null){
                    myCollectionActivity.setSelectAllChecked(allChecked);
                }
                StatisticsBuilder.create().reportClick("jdgp_mine_mycollection_multiselectclick");
            }
        });
    }

    private void bindDynamicItem(RecyclerView.ViewHolder holder, final int position) {
    }

    /**
     * Looks up the saved-article row's views once, when the row is created, so that binding does
     * not search the layout again.
     */
    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView industryText;
        private TextView readingQuantityText;
        private TextView timeText;
        private ImageView coverImage;
        private CheckBox selectBox;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            industryText = (TextView) itemView.findViewById(R.id.industry_tv);
            readingQuantityText = (TextView) itemView.findViewById(R.id.reading_quantity_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
            selectBox = (CheckBox) itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Holds the views of a dynamic row, looked up by ID from item_topic_dynamic_list.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headerImage;
        private TextView nameText;
        private ImageView headerTagImage;
        private TextView timeText;
        private TextView dynamicTitleText;
        private TextView contentText;
        private TextView detailsText;
        private TextView replyText;
        private TextView goodText;

        /**
         * @param itemView the inflated view for this item
         */
        public DynamicViewHolder(View itemView) {
            super(itemView);
            headerImage = (CircleImageView) itemView.findViewById(R.id.iv_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            headerTagImage = (ImageView) itemView.findViewById(R.id.iv_header_tag);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_dynamic_content);
            detailsText = (TextView) itemView.findViewById(R.id.tv_go_dynamic_details);
            replyText = (TextView) itemView.findViewById(R.id.tv_go_reply);
            goodText = (TextView) itemView.findViewById(R.id.tv_say_good);
            dynamicTitleText = (TextView) itemView.findViewById(R.id.tv_dynamic_title);
        }


    }

    /**
     * Posting a message does not keep the activity alive. The reload runs only while the weak
     * reference still resolves to the activity.
     */
    class CollectionHandler extends Handler {
        WeakReference<Activity> activityRef;

        CollectionHandler(Activity activityRef) {
            this.activityRef = new WeakReference<Activity>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 0 is the message sent by onFirstVisible; it reloads the first page without
                // a dialog.
                case 0:
                    if (activityRef.get() != null) {
                        loadData(false, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
