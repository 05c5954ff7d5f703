/*
 * Routed at "/jdRouterGroupStock/my_order_tk", a list of purchased plans loaded 20 per page
 * through MyToukanRequest. Its success result is cast to MyToukanBean and passed to setListData.
 * Starting a load calls execCancel on any earlier task that has not finished. Rows show name,
 * description, trade time and amount. payStatus and status decide whether a pay text calling
 * OrderPayManager.paySdk or a cancelled label appears, and tapping a row opens
 * PlanConvertHistoryActivity for its planId. The empty page fills the list height, reloads on an
 * image tap and links to the plan list.
 */
package com.selroza.stock.my.activity;

import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyToukanBean;
import com.selroza.stock.my.request.MyToukanRequest;
import com.selroza.stock.plan.ui.activity.PlanConvertHistoryActivity;
import com.selroza.stock.utils.OrderPayManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的偷看
 */

@Route(path = "/jdRouterGroupStock/my_order_tk")
public class MyToukanActivity extends AbstractListActivity {


    /**
     * The latest request, kept so a newer load can cancel it; null until the first load.
     */
    private MyToukanRequest loadTask;
    /**
     * 服务器时间
     */
    private long systime;

    @Override
    protected String getTitleText() {
        return "我的偷看";
    }

    @Override
    protected String getEmptyText() {
        return "您还没有购买偷看的计划\n现在快去看看正在运行的计划吧！";
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Page size 20 is what getPageSize returns to requestData.
        setPageSize(20);
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        // Example: a parent from top 0 to bottom 1920 with a 144 px navigation bar gives an empty
        // page 1776 px tall; without the bar it is 1920.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_page, parent, false);
        //有虚拟导航栏时，需要减去虚拟导航栏的高度
        int childLayoutHeight;
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            childLayoutHeight = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight(this);
        } else {
            childLayoutHeight = parent.getBottom() - parent.getTop();
        }
        // Inflating with the parent and attachToRoot false gives the view layout params from the
        // parent, so getLayoutParams is not null here.
        view.getLayoutParams().height = childLayoutHeight;
        return new MyToukanActivity.EmptyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyToukanActivity.PlanItemViewHolder(LayoutInflater.from(this).inflate(R.layout.layout_toukan_item, viewGroup, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyToukanActivity.PlanItemViewHolder) {
            MyToukanActivity.PlanItemViewHolder planViewHolder = (MyToukanActivity.PlanItemViewHolder) viewHolder;
            // The base list is untyped, so each item is cast to MyToukanBean.DataBean; any other
            // element type would throw ClassCastException.
            final MyToukanBean.DataBean dataBean = (MyToukanBean.DataBean) getList().get(position);

            // The click listener is replaced on every bind with the current dataBean captured, so
            // a recycled row opens its own plan.
            planViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanConvertHistoryActivity.start(MyToukanActivity.this, 0, dataBean.planId, false, dataBean.status);
                }
            });

            planViewHolder.titleTv.setText(dataBean.skuName);
            planViewHolder.descTv.setText(dataBean.orderDesc);
            planViewHolder.desc2Tv.setText(dataBean.tradeTime);
            planViewHolder.timeTv.setText(dataBean.amount + "元");
            // Every branch sets payTv's text and listener and status2Tv's visibility, so recycled
            // rows keep nothing from an earlier binding. Only payStatus 0 with status 2 gets a
            // clickable pay text, payStatus 5 shows the gray cancelled label, and any other value
            // shows neither.
            switch (dataBean.payStatus) {
                case 0:
                    if (2 == dataBean.status) {
                        planViewHolder.status2Tv.setVisibility(View.GONE);
                        planViewHolder.payTv.setText("待支付");
                        planViewHolder.payTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // paySdk receives an empty string as its second argument and the
                                // row's orderNum.
                                OrderPayManager.getInstance().paySdk(MyToukanActivity.this, "", dataBean.orderNum);
                            }
                        });
                    } else {
                        planViewHolder.payTv.setText("");
                        planViewHolder.payTv.setOnClickListener(null);
                        planViewHolder.status2Tv.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    planViewHolder.payTv.setText("");
                    planViewHolder.payTv.setOnClickListener(null);
                    planViewHolder.status2Tv.setVisibility(View.VISIBLE);
                    planViewHolder.status2Tv.setText("系统已取消");
                    planViewHolder.status2Tv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                    break;
                default:
                    planViewHolder.payTv.setText("");
                    planViewHolder.payTv.setOnClickListener(null);
                    planViewHolder.status2Tv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void loadData(boolean clean, boolean showDialog) {
        // Delegates to requestData, which is public so a reload from elsewhere gets the same
        // cancel-then-request behaviour.
        requestData(clean, showDialog);
    }

    public void requestData(final boolean clean, final boolean showDialog) {
        // A task that is pending or running is cancelled first; a FINISHED task is simply
        // replaced.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        // Page number and size are read when the task is created, so they stay fixed for that
        // request.
        loadTask = new MyToukanRequest(MyToukanActivity.this, showDialog, getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object result) {
                MyToukanBean planListBean = (MyToukanBean) result;
                handleResult(planListBean);
            }

            protected void handleResult(MyToukanBean bean) {
                // A null response or null data leaves both the list and systime unchanged.
                if (null != bean && null != bean.data) {
                    systime = bean.systime;
                    setListData(bean.data, clean);
                }
            }

        };
        // The activity itself receives the task's execution-state callbacks.
        loadTask.setOnTaskExecStateListener(MyToukanActivity.this);
        loadTask.exec();
    }

    /**
     * Holds the views of one layout_toukan_item row, looked up once by id.
     */
    class PlanItemViewHolder extends RecyclerView.ViewHolder {
        // 布局根布局
        private LinearLayout mainLayout;
        // 计划名称/标题
        private TextView titleTv;

        //状态
        private TextView statusTv;
        //附加状态
        private TextView status2Tv;
        //描述
        private TextView descTv;
        //描述2
        private TextView desc2Tv;
        // 时间
        private TextView timeTv;
        //支付按钮
        private TextView payTv;

        PlanItemViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_layout);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            status2Tv = (TextView) itemView.findViewById(R.id.status2_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
            desc2Tv = (TextView) itemView.findViewById(R.id.desc2_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            payTv = (TextView) itemView.findViewById(R.id.pay_tv);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Sets up the empty view once per holder: tapping the image reloads, and a phrase in the
         * empty text becomes a link.
         */
        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.empty_iv);
            final TextView textView = (TextView) itemView.findViewById(R.id.empty_tv);
            //点击重新加载
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reload passes clear false and shows the loading dialog; the page requested
                    // is whatever getPageNum returns at that moment.
                    loadData(false, true);
                }
            });
            textView.setLinkTextColor(ContextCompat.getColor(MyToukanActivity.this, R.color.common_color_pool_blue));
            SpannableString spannableString = new SpannableString(getEmptyText());
            // In the empty text the phrase sits at indexes 18 to 25, after the 11-character first
            // line, the newline and six more characters.
            Pattern patten = Pattern.compile("正在运行的计划", Pattern.CASE_INSENSITIVE);
            Matcher matcher = patten.matcher(getEmptyText());
            // If the phrase is not found, no span or movement method is set and the text is shown
            // plain.
            if (matcher.find()) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        //跳转到计划列表
                        Router.getInstance().build(RouterPaths.buildPath("plan_list")).navigate();
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //设置TextView可点击
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                //禁止长按
                textView.setLongClickable(false);
            }
            // The text is set after the span is attached, so the link is part of what is
            // displayed, coloured by the earlier setLinkTextColor.
            textView.setText(spannableString);
        }
    }
}
