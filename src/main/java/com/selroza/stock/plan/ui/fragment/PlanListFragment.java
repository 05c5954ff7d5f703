/*
 * Shows one page of plans in a paged list, with the item layout, labels and values chosen by a
 * page type string taken from the arguments. Each load cancels an unfinished earlier task and then
 * starts a PlanListTask. On success the task passes the response's description to the host
 * PlanListActivity and hands the plans to updateList. Rows bind plan fields into a shared view
 * holder and open the plan detail route when tapped. On creation the page also sets the host's app
 * bar state from a stored preference.
 */
package com.selroza.stock.plan.ui.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.selroza.stock.R;
import com.selroza.stock.plan.bean.DescBean;
import com.selroza.stock.plan.bean.PlanBean;
import com.selroza.stock.plan.bean.PlanSortListBean;
import com.selroza.stock.plan.task.PlanListTask;
import com.selroza.stock.plan.ui.activity.PlanListActivity;

public class PlanListFragment extends AbstractListFragment {

    /**
     * Type string "1", "2" or "3", read from the arguments in initData; any other value, null
     * included, binds rows as the third kind.
     */
    private String pageType;

    /**
     * The latest load, kept so that a new load can cancel it while it is still running.
     */
    private PlanListTask loadTask;


    /**
     * The type travels in the arguments bundle under "type", so it survives fragment re-creation.
     */
    public static PlanListFragment newInstance(String pageType) {

        PlanListFragment fragment = new PlanListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a PlanListActivity host gets its app bar adjusted, because updateBarDescState casts
        // to it.
        if (this.getActivity() != null && this.getActivity() instanceof PlanListActivity) {
            updateBarDescState();
        }
    }

    private void updateBarDescState(){
        if (getActivity() != null) {
            PrefsStore store = PrefsStore.getInstance(getContext());
            // The preference defaults to true until the first call writes false. Every later call,
            // including from the sibling pages created alongside, passes false to
            // setAppBarExpanded.
            boolean expanded = store.getBoolean("bar_des_stick", true);

            ((PlanListActivity) getActivity()).setAppBarExpanded(expanded);
            store.putBoolean2("bar_des_stick", false);
        }
    }

    @Override
    protected void initData() {

        if (getArguments() != null) {
            // Without arguments pageType stays null, so rows use the first layout and bind as the
            // past-success kind.
            pageType = (String) getArguments().get("type");
        }
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无达人计划";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        // The base list's own title area is hidden because the host activity supplies the title.
        hideTitleLayout();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type "2" gets the second item layout and every other type shares the first; both must
        // contain the ids that PlanViewHolder looks up.
        return "2".equals(pageType) ? new PlanViewHolder(LayoutInflater.from(activity).inflate(R.layout.plan_list_fragment_item2_layout, parent, false)) : new PlanViewHolder(LayoutInflater.from(activity).inflate(R.layout.plan_list_fragment_item_layout, parent, false));
    }

    @Override
    protected void bindItemView(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PlanViewHolder) {
            try {
                final PlanViewHolder viewHolder = (PlanViewHolder) holder;
                PlanBean bean = (PlanBean) getList2().get(position);
                if (bean == null) {
                    return;
                }

                // The row and the subscribe icon carry the bean as a tag, and the click listener
                // reads the plan back from the tag.
                viewHolder.itemView.setTag(bean);
                viewHolder.subscribeIcon.setTag(bean);

                viewHolder.nameText.setText(StringUtils.defaultIfEmpty(bean.name, ""));

                if (bean.expVo != null) {
                    viewHolder.expNameText.setText(StringUtils.defaultIfEmpty(bean.expVo.name, ""));
                    viewHolder.headImage.setHeadUrl(bean.expVo.imageS, bean.isV, bean.isOrg);
                }

                String label1, label2, value1, value2;

                // Example: type "1" shows target income and success rate with plan days and
                // success count; "2" shows actual then target income with the days run; any other
                // type shows final then target income and a success badge.
                if ("1".equals(pageType)) {
                    //未运行
                    label1 = "目标收益";
                    label2 = "成功率";

                    value1 = bean.incomeRateTarget;
                    value2 = bean.successRateHistory;

                    // setBackground needs API 16; on older versions the status background is left
                    // as it was.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.statusText.setBackground(null);
                    }

                    viewHolder.dayText.setText(String.format("%s天", StringUtils.defaultIfEmpty(bean.daysPlan, "0")));
                    viewHolder.timesText.setText(String.format("%s次", StringUtils.defaultIfEmpty(bean.successCnt, "0")));

                } else if ("2".equals(pageType)) {
                    //已运行
                    label1 = "当前收益";
                    label2 = "目标收益";

                    value1 = bean.incomeRateActual;
                    value2 = bean.incomeRateTarget;

                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.statusText.setBackground(null);
                    }

                    // The formats nest: daysActual "5" becomes "已运行5" and then "已运行5天".
                    viewHolder.dayText.setText(String.format("%s天", String.format("已运行%s", StringUtils.defaultIfEmpty(bean.daysActual, "0"))));
                    viewHolder.timesText.setText("");

                } else {
                    //往期成功
                    label1 = "最终收益";
                    label2 = "目标收益";

                    value1 = bean.incomeRateActual;
                    value2 = bean.incomeRateTarget;

                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.statusText.setBackground(ContextCompat.getDrawable(activity, R.mipmap.ic_plan_success));
                    }

                    viewHolder.dayText.setText(String.format("%s天", StringUtils.defaultIfEmpty(bean.daysActual, "0")));
                    viewHolder.timesText.setText("");

                }

                viewHolder.dynamicLabel1.setText(label1);
                viewHolder.dynamicLabel2.setText(label2);

                // Only the first value is colored from its parsed number; the second keeps the
                // layout's color.
                double p = NumberUtils.toDouble(value1);
                ColorUtils2.setColorByValue(activity, viewHolder.dynamicValue1, p);
                viewHolder.dynamicValue1.setText(NumberUtils.formatPercent(value1, "0.00%"));
                viewHolder.dynamicValue2.setText(NumberUtils.formatPercent(value2, "0.00%"));
                // Shows actual over planned subscriptions; for example, numberActual "12" and
                // numberPlan "50" give "12/50订购", and empty fields show as 0.
                viewHolder.subscriptionCountText.setText(String.format("%s/%s订购", StringUtils.defaultIfEmpty(bean.numberActual, "0"), StringUtils.defaultIfEmpty(bean.numberPlan, "0")));

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanBean tag = (PlanBean) v.getTag();
                        // Navigation needs both pkgId and planId; without either one the tap does
                        // nothing.
                        if (tag != null && !StringUtils.isEmpty(tag.pkgId) && !StringUtils.isEmpty(tag.planId)) {

                            // The statistic records the position captured at bind time and the
                            // plan's status.
                            new StatisticsBuilder().setPosition("", "", position + "")
                                    .putExtra("state", tag.status + "")
                                    .report(activity, "jdgp_kol_coverpage_plan_detail");

                            // planId becomes the id and pkgId the sub id of the plan_detail skip
                            // parameter.
                            String skipParam = RouterBuilder.getInstance().create()
                                    .setType("plan_detail").setId(tag.planId)
                                    .setSubId(tag.pkgId)
                                    .build();
                            Router.getInstance()
                                    .build(RouterPaths.getPath("plan_detail"))
                                    .withString("key_skip_param", skipParam)
                                    .navigation();
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception while binding, such as an item that is not a PlanBean, is
                // swallowed, and the stack trace prints only in debug builds.
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void loadData(boolean showRefresh, boolean isSilent) {
        // The base class's loadData runs first, then the request is issued.
        super.loadData(showRefresh, isSilent);
        loadData8(isSilent, showRefresh);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is on, and getPageNum and getPageSize supply the values for each request.
        return true;
    }


    /**
     * One holder serves both item layouts; findViewById returns null for any id that a layout
     * lacks.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView nameText;
        TextView dynamicLabel1, dynamicLabel2;
        TextView dayText;
        TextView dynamicValue1, dynamicValue2;
        TextView timesText;
        TextView statusText;
        TextView subscriptionCountText;
        ImageView subscribeIcon;
        TextView expNameText;
        CircleImageViewWithFlag headImage;

        public PlanViewHolder(View itemView) {
            super(itemView);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_strategy_content_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_strategy_name_id);
            dynamicLabel1 = (TextView) itemView.findViewById(R.id.tv_dynamic_label_1_id);
            dynamicLabel2 = (TextView) itemView.findViewById(R.id.tv_dynamic_label_2_id);

            dayText = (TextView) itemView.findViewById(R.id.tv_day_id);
            dynamicValue1 = (TextView) itemView.findViewById(R.id.tv_dynamic_value_1_id);
            dynamicValue2 = (TextView) itemView.findViewById(R.id.tv_dynamic_value_2_id);
            timesText = (TextView) itemView.findViewById(R.id.tv_times_id);
            statusText = (TextView) itemView.findViewById(R.id.tv_status_id);
            subscriptionCountText = (TextView) itemView.findViewById(R.id.tv_subscription_count_id);

            subscribeIcon = (ImageView) itemView.findViewById(R.id.iv_subscribe_id);

            expNameText = (TextView) itemView.findViewById(R.id.tv_name_id);
            headImage = (CircleImageViewWithFlag) itemView.findViewById(R.id.civ_head_id);

        }
    }

    private void loadData8(boolean showRefresh, final boolean isLoadMore) {
        // A task that has not reached FINISHED is cancelled through execCancel before the new one
        // is created.
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.execCancel(true);
            }
        }

        // The request carries the page type along with the base class's current page number and
        // page size.
        loadTask = new PlanListTask(activity, showRefresh, pageType, getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleSortList((PlanSortListBean) o);
            }

            protected void handleSortList(PlanSortListBean bean) {

                // A response without data changes nothing; data without plans still updates the
                // host's description.
                if (bean != null && bean.data != null) {
                    if (PlanListFragment.this.getActivity() instanceof PlanListActivity) {
                        // vipPlanDesc may be null, which makes showDesc hide the tip text and
                        // icon.
                        DescBean descBean = bean.data.vipPlanDesc;
                        ((PlanListActivity) PlanListFragment.this.getActivity()).showDesc(descBean);
                    }
                    if (bean.data.plans != null) {
                        PlanListFragment.this.updateList(bean.data.plans, isLoadMore);
                    }
                }
            }
        };

        loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {

            @Override
            public void onExecStateChanged(boolean execState) {
                // When the listener is called with false, the refresh indicator is hidden.
                if (!execState) {
                    hideRefresh();
                }
            }
        });
        loadTask.exec();
    }
}
