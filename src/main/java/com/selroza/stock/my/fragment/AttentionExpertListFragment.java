/*
 * Lists the experts the user follows, loaded through FollowExpertListRequest in loadData, with
 * photo, name, position and cumulative return on each row. Tapping a row opens the expert's route,
 * or only an info dialog when the expert's edd flag is "1". A long press shows LongPressView:
 * delete removes the row at once and unfollows, putting the row back if that fails; move-to-top
 * puts a copy of the expert first and sends the new id order built by getExpertIds. Rows are
 * addressed by the position captured when they were bound.
 */
package com.selroza.stock.my.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.selroza.stock.selfselect.bean.SelfAttExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertNewBean;
import com.selroza.stock.selfselect.request.FollowExpertListRequest;
import com.selroza.stock.utils.ExpertAttentionHelper;

public class AttentionExpertListFragment extends AbstractListFragment<SelfAttExpertBean> {

    public static AttentionExpertListFragment newInstance() {

        return new AttentionExpertListFragment();
    }

    /**
     * The list request in flight; loadData cancels a running one first, and onDestroy cancels
     * whatever is held.
     */
    private FollowExpertListRequest expertListTask = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            setContainerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();

        hideTitleLayout();
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        if (expertListTask != null && expertListTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertListTask.execCancel(true);
        }

        // isLoadMore is passed on to the request; isRefresh is not, and updateList always receives
        // false below.
        expertListTask = new FollowExpertListRequest(activity, isLoadMore) {
            @Override
            protected void onExecSuccess(Object o) {
                handleExperts((SelfExpertNewBean)o);
            }

            protected void handleExperts(SelfExpertNewBean bean) {
                // Runs the request's own success handling before filling the list.
                super.onExecSuccess(bean);
                // Any non-null nrlist, even an empty one, goes to updateList; only missing data
                // shows the no-data empty view.
                if (bean.data != null && bean.data.nrlist != null) {
                    updateList(bean.data.nrlist, false);
                } else {
                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            protected void onExecFault(String error) {
                // On failure, the base class's empty state is shown before the request's own fault
                // handling runs.
                notifyEmpty();
                super.onExecFault(error);
            }
        };

        expertListTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isRun) {
                if (!isRun) {
                    hideRefresh();
                }
            }
        });

        expertListTask.exec();
    }

    @Override
    public void onDestroy() {

        // Cancels any request still held, whatever its status, before the fragment is torn down.
        if (expertListTask != null) {
            expertListTask.execCancel(true);
        }

        super.onDestroy();
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无关注达人";
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // With no activity, no divider is built and the base class receives null.
        return activity != null ? new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL) : null;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ExpertViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_attention_list_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExpertViewHolder) {
            ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
            final SelfAttExpertBean expert = getList2().get(position);

            ImageHelper.displayImageWithOptions(expert.expertPhoto, viewHolder.headImage, ImageHelper.defaultHeadOptions);
            viewHolder.nameView.setText(expert.na);
            viewHolder.descView.setText(expert.position);
            // rts is a fraction: "0.1234" parses to 0.1234, times 100 gives 12.34, shown as a
            // percent with two decimals.
            viewHolder.incomeView.setText(NumberUtils.formatPercent(NumberUtils.parseDouble(expert.rts) * 100.0, 2, false, "0.00%"));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // edd "1" blocks the detail page; the dialog needs a live activity and an
                    // attached fragment, because it reads its strings through getString.
                    if (!StringUtils.isEmpty(expert.edd) && "1".equals(expert.edd)) {
                        if (activity == null) return;
                        if (isAdded()) {
                            DialogUtils2.getInstance().showInfoDialog(activity, getString(R.string.common_dialog_title), getString(R.string.expert_detail_disable), getString(R.string.common_dialog_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                        }
                    } else if (!StringUtils.isEmpty(expert.id)) {
                        // Otherwise the expert id alone is handed to the navigator; a row without
                        // an id does nothing on tap.
                        Navigator.getInstance().openRoute(expert.id);
                    }
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The menu is built on each press; only delete and move-to-top act here, and
                    // the other two actions are empty.
                    LongPressView longPressView = new LongPressView(activity, new LongPressView.OnActionListener() {
                        @Override
                        public void onDelete() {
                            // The row is removed before the unfollow request finishes, and put
                            // back if the request fails.
                            getList2().remove(position);
                            getAdapter().notifyDataSetChanged();
                            ExpertAttentionHelper.executeExpertAttention(activity, true, expert.id, "0", new ExpertAttentionHelper.AttentionCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {
                                    // Math.min keeps the index valid if the list shrank in the
                                    // meantime: position 5 with 3 rows left puts the row back at
                                    // index 3, the end.
                                    getList2().add(Math.min(position, getList2().size()), expert);
                                    getAdapter().notifyDataSetChanged();
                                    ToastUtils2.showToast(activity, "取消关注失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onGoTop() {

                            // Move-to-top removes the row and inserts a field-by-field copy at
                            // index 0; for example, [A, B, C] with C pressed becomes [C, A, B].
                            getList2().remove(position);
                            final SelfAttExpertBean attExpertBean = new SelfAttExpertBean();
                            attExpertBean.expertPhoto = expert.expertPhoto;
                            attExpertBean.company = expert.company;
                            attExpertBean.position = expert.position;
                            attExpertBean.da = expert.da;
                            attExpertBean.na = expert.na;
                            attExpertBean.lss = expert.lss;
                            attExpertBean.iqs = expert.iqs;
                            attExpertBean.id = expert.id;
                            attExpertBean.rtd = expert.rtd;
                            //累计收益率
                            attExpertBean.rts = expert.rts;
                            attExpertBean.edd = expert.edd;
                            attExpertBean.isChecked = expert.isChecked;
                            attExpertBean.viewRtnRS = expert.viewRtnRS;
                            attExpertBean.viewRtnRD = expert.viewRtnRD;
                            attExpertBean.changeRangeValue = expert.changeRangeValue;

                            getList2().add(0, attExpertBean);

                            getAdapter().notifyDataSetChanged();

                            // Sends the whole new order of ids; on failure only a toast is shown,
                            // and the local order stays as moved.
                            StockTaskHelper.fetchDataTask(activity, true, "expert", getExpertIds(), new StockTaskHelper.FinishCallback() {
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

                    DialogUtils2.getInstance().showCustomDialog(activity, longPressView);

                    return true;
                }
            });
        }
    }

    /**
     * Joins every row id with commas in list order; for example, ids 7, 3, 9 give "7,3,9". An
     * empty or null list returns before the loop.
     */
    private String getExpertIds() {
        StringBuilder planIds = new StringBuilder();
        if (getList2() == null || getList2().size() == 0) {
            return planIds.toString();
        }
        for (int i = 0; i < getList2().size(); i++) {
            SelfAttExpertBean result = getList2().get(i);
            if (planIds.length() > 0) {
                planIds.append(",");
            }
            planIds.append(result.id);
        }
        return planIds.toString();
    }

    private class ExpertViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameView;
        private TextView descView;
        private TextView incomeView;
        private TextView incomeDescView;

        public ExpertViewHolder(View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            descView = itemView.findViewById(R.id.description_tv);
            incomeView = itemView.findViewById(R.id.income_tv);
            incomeDescView = itemView.findViewById(R.id.income_desc_tv);

            // The income caption is fixed text, set once here rather than on every bind.
            incomeDescView.setText("累计收益");
        }
    }
}
