/*
 * Shows the experts the user follows, loaded through a FollowExpertListRequest whose result list
 * goes to the base list's updateList. loadData keeps one request in loadTask and cancels an
 * unfinished one before starting the next; onDestroy cancels it as well. Tapping a row opens the
 * expert unless edd is "1". A long press offers delete, which drops the row before unfollowing and
 * restores it on failure, or move to top, which reorders locally and then sends the full
 * comma-joined id order. A custom empty view offers a reload and a route link, or a failure prompt
 * when the adapter's empty type is TAG_EXCEPTION.
 */
package com.selroza.stock.my.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.view.LongPressView;
import com.selroza.stock.selfselect.bean.SelfAttExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertNewBean;
import com.selroza.stock.selfselect.request.FollowExpertListRequest;
import com.selroza.stock.utils.ExpertAttentionHelper;

/**
 * 自选达人关注的达人列表
 *
 */
public class NewAttentionExpertListFragment extends AbstractListFragment<SelfAttExpertBean> {
    /**
     * Holds the latest list request. loadData cancels it if its status is not FINISHED before
     * replacing it, and onDestroy cancels it.
     */
    private FollowExpertListRequest loadTask = null;

    public static NewAttentionExpertListFragment newInstance() {
        return new NewAttentionExpertListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        hideTitleLayout();
    }

    @Override
    protected int getPageSize() {
        // Asks for up to 100 experts per page. The value is passed to FollowExpertListRequest
        // together with getPageNum().
        return 100;
    }

    @Override
    public void onUserVisible() {
        // dataLoaded becomes true only when a response carries a non-null nrlist. After a failed
        // or empty load, the fragment tries again the next time it becomes visible.
        if (!dataLoaded) {
            loadData(false, true);
        }
    }

    @Override
    protected void loadData(final boolean refresh, boolean showLoading) {
        super.loadData(refresh, showLoading);
        // An earlier request that has not finished is cancelled first, so its late result is not
        // handed to updateList after the newer one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        loadTask = new FollowExpertListRequest(activity, showLoading, getPageSize(), getPageNum()) {
            @Override
            protected void onExecSuccess(Object result) {
                SelfExpertNewBean bean = (SelfExpertNewBean) result;
                handleExperts(bean);
            }

            // super.onExecSuccess runs before the list handling. A non-null nrlist goes to
            // updateList with the same refresh flag. A missing one shows the no-data empty state
            // only when refresh is false, so an empty refresh changes no rows here.
            protected void handleExperts(SelfExpertNewBean bean) {
                super.onExecSuccess(bean);
                if (bean.data != null && bean.data.nrlist != null) {
                    dataLoaded = true;
                    updateList(bean.data.nrlist, refresh);
                } else if (!refresh) {
                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            protected void onExecFault(String msg) {
                // A failed non-refresh load shows the empty view, and this happens before the base
                // fault handling runs.
                if (!refresh) {
                    notifyEmpty();
                }
                super.onExecFault(msg);
            }
        };
        // Once the task reports that it is no longer executing, the pull-to-refresh indicator is
        // hidden.
        loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean execing) {
                if (!execing) {
                    hideRefresh();
                }
            }
        });
        loadTask.exec();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.execCancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected String getEmptyMessage() {
        return "您还没有关注达人";
    }

    @Override
    public RecyclerView.ViewHolder createCustomEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.empty_experts, parent, false);
        // The empty view fills the parent's current height, less the navigation bar when the
        // device has one. For example, a parent of height 1800 with a bar of 120 gives 1680.
        int height = parent.getBottom() - parent.getTop();
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            view.getLayoutParams().height = height - DeviceInfo2.getNavigationBarHeight(activity);
        } else {
            view.getLayoutParams().height = height;
        }
        return new EmptyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_new_attention_list_item, parent, false);
        return new ExpertViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExpertViewHolder) {
            ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
            final SelfAttExpertBean expert = getList2().get(position);
            // Only the first row shows its divider. The else branch is needed because a recycled
            // holder keeps the visibility set for its earlier position.
            if (position == 0) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
            ImageHelper.displayImageWithOptions(expert.expertPhoto, viewHolder.headImage, ImageHelper.defaultHeadOptions);
            viewHolder.nameView.setText(expert.na);
            viewHolder.descriptionView.setText(expert.position);
            // An empty fansNum shows as 0. Counts above 9999 go through NumberUtils.formatNumber
            // with pattern "0.0", and smaller ones are shown as received, so "850" gives "850粉丝".
            viewHolder.fansNumView.setText(
                    (TextUtils.isEmpty(expert.fansNum) ? 0 : (Integer.valueOf(expert.fansNum) > 9999 ? NumberUtils.formatNumber(NumberUtils.toDouble(expert.fansNum), "0.0") : expert.fansNum)) + "粉丝");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap is reported with the row position and the expert id before the
                    // target is chosen.
                    new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", expert.id)
                            .reportClick(activity, "jdgp_mine_myfollow_list_userclick");
                    // When edd equals "1", no page is opened. An info dialog with the
                    // expert_detail_disable text is shown instead, and only while the fragment is
                    // attached to its activity.
                    if (expert != null && !StringUtils.isEmpty(expert.edd) && "1".equals(expert.edd)) {
                        if (activity != null && isAdded()) {
                            DialogUtils2.getInstance().showInfoDialog(activity, getString(R.string.common_dialog_title), getString(R.string.expert_detail_disable), getString(R.string.common_dialog_know),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } else {
                        if (expert != null && !StringUtils.isEmpty(expert.id)) {
                            // Otherwise the expert id is passed to Navigator.openRoute; nothing
                            // happens when the id is empty.
                            Navigator.getInstance().openRoute(expert.id);
                        }
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils2.getInstance().showCustomDialog(activity, new LongPressView(activity, new LongPressView.OnActionListener() {
                        @Override
                        public void onDelete() {
                            // position was captured when the row was bound, so it is checked
                            // against the current list size before anything is removed.
                            if (getList2() != null && position < getList2().size()) {
                                new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", expert.id)
                                        .reportClick(activity, "jdgp_mine_myfollow_list_longpressdeleteclick");
                                // The row is removed locally before the unfollow request is sent,
                                // and put back if the request fails.
                                getList2().remove(position);
                                getAdapter().notifyDataSetChanged();
                                // Removing the last row switches to the no-data empty view at
                                // once, without waiting for the server.
                                if (getList2().size() == 0) {
                                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                                }
                                // Sends the unfollow for this expert with "0" as the fourth
                                // argument. Success needs no work because the row is already gone.
                                ExpertAttentionHelper.executeExpertAttention(activity, true, expert.id, "0",
                                        new ExpertAttentionHelper.AttentionCallback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onFailure() {
                                                // Puts the expert back at its old position, clamped
                                                // to the current size in case rows were removed
                                                // meanwhile. For example, position 4 in a list that
                                                // now holds 2 rows reinserts at index 2, the end.
                                                getList2().add(Math.min(position, getList2().size()), expert);
                                                getAdapter().notifyDataSetChanged();
                                                ToastUtils2.showToast(activity, "取消关注失败，请重试");
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onAdjustGroup() {

                        }

                        @Override
                        public void onGoTop() {
                            new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", expert.id)
                                    .reportClick(activity, "jdgp_mine_myfollow_list_longpresssettopclick");
                            // Moves the row to the top by removing it and inserting a
                            // field-by-field copy of the bean at index 0.
                            getList2().remove(position);
                            SelfAttExpertBean selfAttExpertBean = new SelfAttExpertBean();
                            selfAttExpertBean.expertPhoto = expert.expertPhoto;
                            selfAttExpertBean.company = expert.company;
                            selfAttExpertBean.position = expert.position;
                            selfAttExpertBean.da = expert.da;
                            selfAttExpertBean.na = expert.na;
                            selfAttExpertBean.lss = expert.lss;
                            selfAttExpertBean.iqs = expert.iqs;
                            selfAttExpertBean.id = expert.id;
                            selfAttExpertBean.rtd = expert.rtd;
                            selfAttExpertBean.rts = expert.rts;
                            selfAttExpertBean.edd = expert.edd;
                            selfAttExpertBean.isChecked = expert.isChecked;
                            selfAttExpertBean.viewRtnRS = expert.viewRtnRS;
                            selfAttExpertBean.viewRtnRD = expert.viewRtnRD;
                            selfAttExpertBean.changeRangeValue = expert.changeRangeValue;
                            selfAttExpertBean.fansNum = expert.fansNum;
                            getList2().add(0, selfAttExpertBean);
                            getAdapter().notifyDataSetChanged();
                            // The new order is sent as the comma-joined ids of every row, under
                            // the "expert" type. A failure only shows a toast; the local order is
                            // not rolled back.
                            StockTaskHelper.fetchSelfSelectDefault(activity, true, "expert", getExpertIds(), new StockTaskHelper.FinishCallback() {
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
                    }, true, 0, false));
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Joins the ids of all rows in display order with commas; for example, rows with ids a, b and
     * c give "a,b,c". A null or empty list yields an empty string.
     */
    private String getExpertIds() {
        StringBuffer sb = new StringBuffer();
        String ids = "";
        if (getList2() != null && getList2().size() != 0) {
            for (int i = 0; i < getList2().size(); i++) {
                SelfAttExpertBean expert = getList2().get(i);
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(expert.id);
            }
            return sb.toString();
        }
        return ids;
    }


    /**
     * Looks up the row's views once per inflated item, so bindItemView only has to set data on
     * them.
     */
    private class ExpertViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameView;
        private TextView descriptionView;
        private View dividerView;
        private TextView fansNumView;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            this.headImage = (CircleImageView) itemView.findViewById(R.id.head_iv);
            this.nameView = (TextView) itemView.findViewById(R.id.name_tv);
            this.descriptionView = (TextView) itemView.findViewById(R.id.description_tv);
            this.dividerView = itemView.findViewById(R.id.divider_view);
            this.fansNumView = (TextView) itemView.findViewById(R.id.funs_num_tv);
        }
    }

    /**
     * Wires the empty view once, at creation. Tapping the icon reloads as a non-refresh load with
     * loading shown, and the link text routes to "nrph".
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
            ImageView emptyIcon = (ImageView) view.findViewById(R.id.empty_iv);
            emptyIcon.setImageResource(R.mipmap.empty_expert_dynamic);
            TextView emptyText = (TextView) view.findViewById(R.id.empty_tv);
            TextView goExpertText = (TextView) view.findViewById(R.id.go_expert_tv);
            emptyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false, true);
                }
            });
            goExpertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build(RouterPaths.create("nrph")).navigation();
                }
            });
            emptyText.setText(getEmptyMessage());
            // With the TAG_EXCEPTION empty type, the view becomes a load-failure prompt: the
            // exception icon and a reload message are shown and the route link is hidden. The icon
            // still triggers the reload.
            if (getAdapter().getEmptyType() != null && getAdapter().getEmptyType() == EmptyNewView.Type.TAG_EXCEPTION) {
                emptyIcon.setImageResource(R.mipmap.view_exception);
                emptyText.setText("数据加载失败，点击重新加载");
                goExpertText.setVisibility(View.GONE);
            }
        }
    }

}
