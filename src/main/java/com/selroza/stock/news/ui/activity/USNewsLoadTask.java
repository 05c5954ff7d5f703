/*
 * Loads one page of USNewsListActty's US news and writes it into the activity's adapter and
 * recycler view. The page either replaces the rows or is appended to them. The item count tells
 * the recycler whether more pages follow. A failure counts as an empty page, which stops paging.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Context;

import com.selroza.stock.newnews.bean.NewsBean;
import com.selroza.stock.newnews.bean.NewsBeanContainer;
import com.selroza.stock.news.task.USNewsListTask;

import java.util.List;

/**
 * A page of USNewsListActty's list: appended (append) or replacing the rows shown; the list
 * pages on while full pages come.
 */
class USNewsLoadTask extends USNewsListTask {

    private final USNewsListActty activity;
    private final boolean append;

    USNewsLoadTask(Context context, USNewsListActty activity, boolean showLoading, int pageSize, int pageNum, boolean append) {
        super(context, showLoading, pageSize, pageNum);
        this.activity = activity;
        this.append = append;
        // Marks the request as a further page exactly when it appends, so the flag and the append
        // mode always agree.
        isTaskLoadMore = append;
    }

    @Override
    protected void onExecSuccess(NewsBeanContainer bean) {
        // The items sit in data.result; a null bean or null data gives a null list.
        List<NewsBean> list = bean == null || bean.data == null ? null : bean.data.result;
        if (append) {
            activity.adapter.appendToList(list);
        } else {
            activity.adapter.refresh(list);
        }
        // A null list counts as zero items, which ends paging.
        activity.adapter.setHasMore(activity.recyclerView.updateHasMore(list == null ? 0 : list.size()));
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        activity.adapter.setHasMore(activity.recyclerView.updateHasMore(0));
    }
}
