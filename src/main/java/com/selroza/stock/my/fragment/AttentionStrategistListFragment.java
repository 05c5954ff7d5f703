/*
 * Loads and shows the list of strategists the user follows, and lets the user unfollow one or move
 * one to the top. loadData cancels any unfinished request and starts a FollowStygistListRequest.
 * Its success feeds stslist into updateList, a missing payload shows the no-data view, and a
 * failure shows the exception view. Rows show photo, name, position and hsr as a percentage. A tap
 * routes by id, and a long press opens a LongPressView dialog. Both dialog actions change
 * getList2() locally first and then call the server; delete is rolled back if the server call
 * fails, but reorder is not.
 */
package com.selroza.stock.my.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.view.LongPressView;
import com.selroza.stock.selfselect.bean.SelfAttStygistBean;
import com.selroza.stock.selfselect.bean.SelfStygistBean;
import com.selroza.stock.selfselect.request.FollowStygistListRequest;
import com.selroza.stock.utils.ExpertAttentionHelper;

public class AttentionStrategistListFragment extends AbstractListFragment<SelfAttStygistBean> {

    //http请求
    private FollowStygistListRequest loadTask = null;

    public static AttentionStrategistListFragment newInstance() {
        return new AttentionStrategistListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The colour lookup needs a Context, so the background is set only while attached to
            // an activity.
            setContainerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        //隐藏标题栏
        hideTitleLayout();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the request's callbacks from touching the list or empty view after
        // the fragment is gone.
        if (this.loadTask != null) {
            this.loadTask.execCancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void loadData(boolean showProgress, boolean refreshListData) {
        super.loadData(showProgress, refreshListData);
        // Only a request that has not FINISHED is cancelled, so a new load replaces a pending one
        // instead of both calling updateList.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED)
            this.loadTask.execCancel(true);

        // refreshListData goes to the request constructor, and the anonymous subclass routes the
        // result back into this fragment's list methods.
        this.loadTask = new FollowStygistListRequest(this.activity, refreshListData) {
            @Override
            protected void onExecSuccess(Object o) {
                handleStygists((SelfStygistBean) o);
            }

            protected void handleStygists(SelfStygistBean bindStygistsBean) {
                // Both data and stslist must be non-null to reach updateList; an empty but present
                // stslist is still passed on rather than shown as no-data.
                if (bindStygistsBean.data != null && bindStygistsBean.data.stslist != null) {
                    updateList(bindStygistsBean.data.stslist, false);
                } else {
                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            protected void onExecFault(String msg) {
                //请求失败时，显示异常界面
                notifyEmptyWithType(EmptyNewView.Type.TAG_EXCEPTION);
                // The exception view is set first, then the base class handles the message.
                super.onExecFault(msg);
            }
        };
        this.loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean execState) {
                // A false state means the request stopped, whether it succeeded, failed or was
                // cancelled, so the pull-to-refresh indicator is hidden in every case.
                if (!execState) {
                    hideRefresh();
                }
            }
        });
        loadTask.exec();
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无关注策略师";
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        if (this.activity == null) {
            // When not attached to an activity, no divider is supplied.
            return null;
        }
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_attention_list_item, parent, false);
        return new AttentionStrategistViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AttentionStrategistViewHolder) {
            AttentionStrategistViewHolder attentionHolder = (AttentionStrategistViewHolder) holder;
            // Declared final so the click and long-press listeners below can capture this row's
            // bean.
            final SelfAttStygistBean stygist = getList2().get(position);

            //头像
            ImageHelper.displayImageWithOptions(stygist.expertPhoto, attentionHolder.headView, ImageHelper.defaultHeadOptions);
            //姓名
            attentionHolder.nameView.setText(stygist.na);
            //简介
            attentionHolder.descriptionView.setText(stygist.position);
            //成功率
            attentionHolder.incomeView.setText(NumberUtils.formatPercent(stygist.hsr, 2, "0.00%"));

            attentionHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rows with no bean or an empty id ignore taps.
                    if (stygist == null || StringUtils.isEmpty(stygist.id)) {
                        return;
                    }
                    Navigator.getInstance().openRoute(stygist.id);
                }
            });

            //长按
            attentionHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //操作菜单列表弹框
                    LongPressView mLongPressView = new LongPressView(activity, new LongPressView.OnActionListener() {
                        @Override
                        public void onDelete() {
                            //删除列表
                            getList2().remove(position);
                            getAdapter().notifyDataSetChanged();

                            ExpertAttentionHelper.executeExpertAttention(activity, true, stygist.pid, "6", new ExpertAttentionHelper.AttentionCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure() {
                                    // On failure the bean is put back at its old position, clamped
                                    // to the current size. For example, if the list held 4 items
                                    // and position 3 was removed, size is 3 and min(3, 3) = 3
                                    // re-appends it at the end.
                                    getList2().add(Math.min(position, getList2().size()), stygist);
                                    getAdapter().notifyDataSetChanged();
                                    ToastUtils2.showToast(activity, "取消关注失败，请重试");
                                }
                            });

                        }

                        @Override
                        public void onGoTop() {
                            // The row is removed and a field-by-field copy is inserted at index 0,
                            // so the list order changes before the server is told.
                            getList2().remove(position);

                            SelfAttStygistBean bean = new SelfAttStygistBean();
                            bean.expertPhoto = stygist.expertPhoto;
                            bean.company = stygist.company;
                            bean.position = stygist.position;
                            bean.na = stygist.na;
                            bean.lss = stygist.lss;
                            bean.id = stygist.id;
                            bean.edd = stygist.edd;
                            bean.isChecked = stygist.isChecked;
                            bean.arr = stygist.arr;
                            bean.hns = stygist.hns;
                            bean.hsr = stygist.hsr;
                            bean.viewArr = stygist.viewArr;
                            bean.viewHsr = stygist.viewHsr;
                            bean.pid = stygist.pid;
                            bean.changeRangeValue = stygist.changeRangeValue;

                            getList2().add(0, bean);
                            getAdapter().notifyDataSetChanged();

                            // buildIdList runs after the move, so the server receives the new
                            // order with the moved id first. On failure only a toast is shown and
                            // the local order stays moved.
                            StockTaskHelper.executeSort(activity, true, "strategists", buildIdList(), new StockTaskHelper.OnSortListener() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure() {
                                    ToastUtils2.showToast(activity, "排序请求失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onSty() {
                        }

                        @Override
                        public void onAdjustGroup() {
                        }
                    }, true, 0, false);
                    DialogUtils2.getInstance().showDialog(activity, mLongPressView);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Caches the row's views once per inflated item. The label under the rate is constant, so it
     * is set here rather than on every bind.
     */
    private class AttentionStrategistViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headView;
        private TextView nameView;
        private TextView descriptionView;
        private TextView incomeView;
        private TextView incomeDescView;

        public AttentionStrategistViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.head_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            descriptionView = (TextView) itemView.findViewById(R.id.description_tv);
            incomeView = (TextView) itemView.findViewById(R.id.income_tv);
            incomeDescView = (TextView) itemView.findViewById(R.id.income_desc_tv);
            incomeDescView.setText("历史成功率");
        }
    }

    //拼接ID
    private String buildIdList() {
        // Joins the ids of the current list in display order with commas. For ids a, b and c the
        // result is "a,b,c", and an empty list gives "".
        StringBuilder idList = new StringBuilder();
        if (getList2() == null || getList2().size() == 0) {
            return "";
        }
        for (int i = 0; i < getList2().size(); i++) {
            SelfAttStygistBean stygist = getList2().get(i);
            // The separator is added only once something is already appended, so there is no
            // leading or trailing comma.
            if (idList.length() > 0) idList.append(",");
            idList.append(stygist.id);
        }
        return idList.toString();
    }

}
