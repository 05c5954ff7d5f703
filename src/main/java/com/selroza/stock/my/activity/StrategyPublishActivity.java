/*
 * Lists the user's published strategies in a paged list, with one of two row layouts chosen by
 * login state. LoginUtils.hasPin() decides, when each holder is created, whether a row is a
 * StrategyItemViewHolder with prices, rate and status or an UnloadStrategyViewHolder with the
 * author photo and summary figures. bindItemView sends each holder to bindItem or bindUnloadItem
 * by its class. loadData fetches pages with PersonalStrategyRequest, and onCreate sends one
 * MessageReadRequest for the "HUITOU" key.
 */
package com.selroza.stock.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.PersonalStrategyBean;
import com.selroza.stock.personal.request.MessageReadRequest;
import com.selroza.stock.personal.request.PersonalStrategyRequest;

/**
 * Desc：个人中心我的发布策略类
 */

@Deprecated
public class StrategyPublishActivity extends AbstractListActivity<PersonalStrategyBean.DataBean> {

    /**
     * Opens the list of strategy messages for a page that waits for the result under requestCode.
     */
    public static void start(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, StrategyPublishActivity.class), requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the messages read once, when the page is created; the reply is ignored.
        markMessagesRead();
    }

    /**
     * 获取标题栏的文字
     *
     * @return
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.my_strategy_publish);
    }

    /**
     * 无数据时的提示文字
     *
     * @return
     */
    @Override
    protected String getEmptyText() {
        return "暂无策略发布消息";
    }

    /**
     * 创建ItemViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is decided for each holder when it is created, so a row reflects the login
        // state at that moment, not at bind time.
        return LoginUtils.hasPin() ? new StrategyItemViewHolder(LayoutInflater.from(this).
                inflate(R.layout.activity_personal_strategy_item, parent, false)) : new UnloadStrategyViewHolder(LayoutInflater.from(this).inflate(R.layout.activity_personal_strategy_item_unload, parent, false));
    }

    /**
     * 绑定ItemView
     *
     * @param holder
     * @param position
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // Dispatching by holder class keeps each bind method working only with the views its
        // layout has.
        if (holder instanceof StrategyItemViewHolder) {
            bindItem((StrategyItemViewHolder) holder, position);
        } else if (holder instanceof UnloadStrategyViewHolder) {
            bindUnloadItem((UnloadStrategyViewHolder) holder, position);
        }
    }

    @Override
    protected boolean hasLoadMore() {
        // The list is treated as paged: loadData passes getPageNum and getPageSize to each
        // request.
        return true;
    }

    private PersonalStrategyRequest listTask;

    @Override
    protected void loadData(final boolean refresh, final boolean silent) {
        super.loadData(refresh, silent);
        // An unfinished earlier request is asked to cancel before it is replaced.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // This request takes the page number before the page size.
        listTask = new PersonalStrategyRequest(this, silent, getPageNum(), getPageSize()) {

            @Override
            protected void onExecSuccess(Object data) {
                handleResult((PersonalStrategyBean) data);
            }

            protected void handleResult(PersonalStrategyBean data) {
                // Rows go to the base list with the refresh flag; no empty-view type is chosen
                // here, and a null list is passed on as it is.
                setListData(data.data, refresh);
            }

            @Override
            protected void onExecFault(String errorCode, String errorMsg) {
                // Only delegates to the base fault handling.
                super.onExecFault(errorCode, errorMsg);
            }
        };
        listTask.setOnTaskExecStateListener(this);
        listTask.exec();
    }

    public class UnloadStrategyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView photoImage;
        private TextView titleText;
        private TextView profitText;
        private TextView daysText;
        private TextView successText;
        private TextView timesText;
        private TextView bookText;
        private LinearLayout lineLayout;

        public UnloadStrategyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View convertView) {
            lineLayout = convertView.findViewById(R.id.person_home_strategy_item_line1);
            photoImage = convertView.findViewById(R.id.person_home_strategy_item_unload_img);
            titleText = convertView.findViewById(R.id.person_home_strategy_item_title);
            // itemView is the view given to the constructor, set by super before bindViews runs,
            // so these lookups search the same view as convertView.
            profitText = itemView.findViewById(R.id.person_home_strategy_item_profit);
            daysText = itemView.findViewById(R.id.person_home_strategy_item_days);
            successText = itemView.findViewById(R.id.person_home_strategy_item_success);
            timesText = itemView.findViewById(R.id.person_home_strategy_item_times);
            bookText = itemView.findViewById(R.id.person_home_strategy_item_book);
        }
    }

    public class StrategyItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView timeText;
        private TextView successText;
        private TextView ratioText;
        private TextView startPriceText;
        private TextView endPriceText;
        private RelativeLayout rootLayout;

        public StrategyItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View convertView) {
            rootLayout = convertView.findViewById(R.id.rl_person_home_strategy_root);
            titleText = convertView.findViewById(R.id.person_home_strategy_item_title);
            successText = convertView.findViewById(R.id.person_home_strategy_item_suc);
            ratioText = convertView.findViewById(R.id.person_home_strategy_item_ratio);
            startPriceText = convertView.findViewById(R.id.person_home_strategy_item_sprice);
            endPriceText = convertView.findViewById(R.id.person_home_strategy_item_eprice);
            timeText = convertView.findViewById(R.id.person_home_strategy_item_time);
        }
    }

    /**
     * Fills a logged-in row. Prices, rate and name come straight from the bean, the time is
     * formatted against the current clock, and statusDesc is shown on a background colored by
     * status.
     */
    public void bindItem(StrategyItemViewHolder vh, final int position) {

        final PersonalStrategyBean.DataBean item = getItem(position);
        vh.endPriceText.setText(item.closePrice);
        vh.startPriceText.setText(item.stockPrice);
        vh.ratioText.setText(item.rate);
        vh.ratioText.setTextColor(getResources().getColor(R.color.stock_detail_red_color));
        String time = NumberUtils.formatElapsedTime(System.currentTimeMillis(), item.createTime);
        vh.timeText.setText(time);
        vh.titleText.setText(item.strategyName);
        vh.successText.setText(item.statusDesc);
        // Status colors: "0" or "1" gives red, "2" or "3" blue, "4" orange, and anything else,
        // null included, gray. yn equal to 1 overrides all of these, so status "2" with yn 1 is
        // gray.
        int color = R.color.color_a5a5a5;
        if (("0".equals(item.status)) || ("1".equals(item.status))) {
            color = R.color.stock_detail_red_color;
        } else if (("2".equals(item.status)) || ("3".equals(item.status))) {
            color = R.color.common_blue;
        } else if ("4".equals(item.status)) {
            color = R.color.common_orange;
        } else {
            color = R.color.color_a5a5a5;
        }
        if (item.yn == 1) {
            color = R.color.color_a5a5a5;
        }

        vh.successText.setBackgroundColor(getResources().getColor(color));

        // A row without an id gets no click listener here; with an id, the tap opens the "clxq"
        // route with that id.
        if (item.id != null) {
            vh.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String skipParam = RouterBuilder.getInstance().create().setType("clxq").setData(item.id).toJsonString();
                    Router.getInstance().build(RouterPaths.getPath("clxq")).withParam("key_skip_param", skipParam).navigate();
                }
            });
        }
    }

    /**
     * Fills a row of the other layout; a null item leaves the recycled view as it was.
     */
    public void bindUnloadItem(UnloadStrategyViewHolder vh, final int position) {


        final PersonalStrategyBean.DataBean item = getItem(position);
        if (item == null) {
            return;
        }

        ImageHelper.displayImage(item.lcsPhoto, vh.photoImage);
        // The photo listener is added only when financierId is set, but the route it opens is
        // pkgId.
        if (item.financierId != null) {
            vh.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.getInstance().openRoute(item.pkgId);
                }
            });
        }
        // The text is built by concatenation, so null fields print as "null". For example, lcsName
        // "A" with strategyName "B" gives "A-B", and currentPerson 3 with maxPerson 10 gives
        // "3/10".
        vh.titleText.setText(item.lcsName + "-" + item.strategyName);
        vh.timesText.setText(item.totalSucStrategy + "次");
        vh.bookText.setText(item.currentPerson + "/" + item.maxPerson);
        vh.daysText.setText(item.incomeDay + "天");
        vh.profitText.setText(item.rate);
        vh.successText.setText(item.successRate);
        vh.profitText.setTextColor(getResources().getColor(R.color.stock_detail_red_color));
        if (item.id != null) {
            vh.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String skipParam = RouterBuilder.getInstance().create().setType("clxq").setData(item.id).toJsonString();
                    Router.getInstance().build(RouterPaths.getPath("clxq")).withParam("key_skip_param", skipParam).navigate();
                }
            });
        }
    }


    /**
     * Keeps the read request so that a repeated call can cancel an unfinished one.
     */
    private MessageReadRequest statusTask;

    private void markMessagesRead() {
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
            statusTask.execCancel(true);
        }
        // Reports the "HUITOU" messages as read. handleResult is empty, so the reply changes
        // nothing on screen.
        statusTask = new MessageReadRequest(this, "HUITOU") {

            @Override
            protected void onExecSuccess(Object data) {
                handleResult((BaseBean) data);
            }

            protected void handleResult(BaseBean data) {
            }
        };
        statusTask.exec();
    }

}
