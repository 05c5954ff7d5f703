/*
 * Drives the task-center list: a fixed header holding the sign-in state and a seven-day streak
 * row, followed by rows from the TaskItemBean list, each shown as a title, an expand/collapse row
 * or a task row according to the item's type. Adapter position 0 is always the header, so list
 * index is position minus 1 everywhere. Binding the header stores its total-count view and
 * floating label in fields, and the sign-in and coin-claim callbacks later animate those fields,
 * so they rely on the header having been bound first. Each kind of request keeps one instance in
 * flight, cancelling an unfinished one before starting again. On success each updates the shared
 * signInfo and, when the host is TaskCenterActivity, asks it to reload the task list.
 */
package com.selroza.stock.personal.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.GetCoinBean;
import com.selroza.stock.personal.bean.TaskCenterDataBean;
import com.selroza.stock.personal.bean.TaskCenterItemBean;
import com.selroza.stock.personal.bean.TaskItemBean;
import com.selroza.stock.personal.bean.TaskSignBean;
import com.selroza.stock.personal.request.GetCoinRequest;
import com.selroza.stock.personal.request.TaskSignRequest;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;
import com.selroza.stock.personal.ui.widget.CountView;
import com.selroza.stock.personal.ui.widget.GoldCoinDialog;

/**
 * @description 任务中心
 */

public class TaskCenterAdapter extends AbstractRecyclerAdapter<TaskItemBean> {
    /**
     * View type codes used by getItemViewType and onCreateViewHolder: title 0, more 1, content 2,
     * header 3. Each is built from the previous one, so the four stay distinct.
     */
    private static int TYPE_TITLE = 0;
    private static int TYPE_MORE = TYPE_TITLE + 1;
    private static int TYPE_CONTENT = TYPE_MORE + 1;
    private static int TYPE_HEADER = TYPE_CONTENT + 1;
    /**
     * Counter of the most recently bound header. The sign and coin callbacks read its text as the
     * starting total and animate it.
     */
    private CountView countView;
    /**
     * Floating "+N" label of the most recently bound header, animated by playFloatAnimation after
     * a successful sign-in.
     */
    private TextView floatTextView;
    /**
     * Header sign view, captured only when the header binds in the unsigned state. The sign
     * request callbacks re-enable it and swap its click listener.
     */
    private TextView signButton;
    /**
     * Filled asynchronously by the "urlInfo" config listener in the constructor; it stays null
     * until that config arrives with a URL.
     */
    private String taskLimitUrl;
    private Activity activity;
    /**
     * Current sign-in request. requestSign cancels it if unfinished before replacing it, so at
     * most one runs at a time.
     */
    private TaskSignRequest signTask;
    /**
     * Current coin-claim request, replaced the same way by requestCoin.
     */
    private GetCoinRequest coinTask;
    /**
     * Sign-in state shown in the header. It stays null until setSignInfo is called, and the sign
     * and coin callbacks change it in place.
     */
    private TaskCenterItemBean.SignInfo signInfo = null;

    /**
     * Only stores the value. The header shows it on its next bind, so the caller has to trigger a
     * refresh.
     */
    public void setSignInfo(TaskCenterItemBean.SignInfo signInfo) {
        this.signInfo = signInfo;
    }


    public TaskCenterAdapter(Activity activity) {
        this.activity = activity;
        // The listener reads actualTaskLimitUrl from the nested config. It returns true only when
        // that URL is non-empty, and false when the config, its data or its url part is null.
        ConfigManager.getInstance().requestConfig(activity, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean config) {
                if (config != null && config.data != null && config.data.url != null) {
                    taskLimitUrl = config.data.url.actualTaskLimitUrl;
                    return !StringUtils.isEmpty(taskLimitUrl);
                }
                return false;
            }
        });
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list maps every position to the header. Otherwise position 0 is the header and
        // the rest look up list index position-1. Example: items of type [1, 0, 2] give header,
        // title, content, more at positions 0 to 3.
        if (getList().size() == 0 || (position == 0 && hasHeader())) {
            return TYPE_HEADER;
        } else {
            // Item type 1 is a title, 2 and 3 are the expand/collapse row, and any other value is
            // a task row.
            if (getList().get(position - 1).type == 1) {
                return TYPE_TITLE;
            } else if (getList().get(position - 1).type == 2 || getList().get(position - 1).type == 3) {
                return TYPE_MORE;
            } else {
                return TYPE_CONTENT;
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_task_center_header, parent, false);
        return new TaskHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        // onCreateViewHolder below builds every holder itself, so this hook returns no holder.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header goes through getHeaderViewHolder; the other types use the private create
        // methods.
        if (viewType == TYPE_HEADER) {
            return getHeaderViewHolder(parent);
        } else if (viewType == TYPE_TITLE) {
            return createTitleViewHolder(parent);
        } else if (viewType == TYPE_MORE) {
            return createMoreViewHolder(parent);
        } else {
            return createContentViewHolder(parent);
        }
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch goes by the holder's class rather than by position, so each bind method
        // receives the adapter position and subtracts 1 itself.
        if (viewHolder instanceof TaskHeaderViewHolder) {
            bindHeaderViewHolder((TaskHeaderViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TaskTitleViewHolder) {
            bindTitleViewHolder((TaskTitleViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TaskMoreViewHolder) {
            bindMoreViewHolder((TaskMoreViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TaskContentViewHolder) {
            bindContentViewHolder((TaskContentViewHolder) viewHolder, position);
        }
    }

    /**
     * header viewHolder
     */
    public class TaskHeaderViewHolder extends RecyclerView.ViewHolder {
        private CountView totalCountView;
        private TextView totalAnimationText;
        private TextView signHeaderText;
        private TextView todaySignCoinText;

        private ImageView signDayIcon1;
        private ImageView signDayIcon2;
        private ImageView signDayIcon3;
        private ImageView signDayIcon4;
        private ImageView signDayIcon5;
        private ImageView signDayIcon6;
        private ImageView signDayIcon7;

        private TextView signDayText1;
        private TextView signDayText2;
        private TextView signDayText3;
        private TextView signDayText4;
        private TextView signDayText5;
        private TextView signDayText6;
        private TextView signDayText7;

        public TaskHeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        /**
         * Looks up every header view once when the holder is created, so later binds only set
         * values on them.
         */
        public void bindViews(View itemView) {

            signHeaderText = (TextView) itemView.findViewById(R.id.tv_task_header_sign);
            totalCountView = (CountView) itemView.findViewById(R.id.tv_task_header_total);

            signDayIcon1 = (ImageView) itemView.findViewById(R.id.iv_sign_day1);
            signDayIcon2 = (ImageView) itemView.findViewById(R.id.iv_sign_day2);
            signDayIcon3 = (ImageView) itemView.findViewById(R.id.iv_sign_day3);
            signDayIcon4 = (ImageView) itemView.findViewById(R.id.iv_sign_day4);
            signDayIcon5 = (ImageView) itemView.findViewById(R.id.iv_sign_day5);
            signDayIcon6 = (ImageView) itemView.findViewById(R.id.iv_sign_day6);
            signDayIcon7 = (ImageView) itemView.findViewById(R.id.iv_sign_day7);

            signDayText1 = (TextView) itemView.findViewById(R.id.tv_sign_day1);
            signDayText2 = (TextView) itemView.findViewById(R.id.tv_sign_day2);
            signDayText3 = (TextView) itemView.findViewById(R.id.tv_sign_day3);
            signDayText4 = (TextView) itemView.findViewById(R.id.tv_sign_day4);
            signDayText5 = (TextView) itemView.findViewById(R.id.tv_sign_day5);
            signDayText6 = (TextView) itemView.findViewById(R.id.tv_sign_day6);
            signDayText7 = (TextView) itemView.findViewById(R.id.tv_sign_day7);

            todaySignCoinText = (TextView) itemView.findViewById(R.id.tv_today_sign_coin);
            totalAnimationText = (TextView) itemView.findViewById(R.id.tv_task_header_total_animation);


        }
    }

    /**
     * bind header
     *
     * @param holder
     * @param position
     */
    private void bindHeaderViewHolder(TaskHeaderViewHolder holder, int position) {
        // With no signInfo, only the animation view fields below are updated and the header shows
        // whatever its layout holds.
        if (signInfo != null) {
            holder.totalCountView.setText(signInfo.total);
            // Tapping the total routes to "myGoldCoin" and reports a click event.
            holder.totalCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().route(RouterPaths.build("myGoldCoin")).go();
                    StatisticsBuilder.create().reportClick("jdgp_mine_taskcenter_goldcoinquantityclick");
                }
            });
            // Only "0" counts as unsigned. Any other isSign value, null included, takes the signed
            // branch, because "0".equals tolerates null.
            if ("0".equals(signInfo.isSign)) {
                holder.signHeaderText.setText("签到");
                // Stored so the sign request callbacks can re-enable and rebind this view after
                // the response.
                signButton = holder.signHeaderText;
                bindSignButton(holder.signHeaderText, true);
                holder.todaySignCoinText.setText(activity.getResources().getString(R.string.today_sign_coin));
            } else {
                holder.signHeaderText.setText("已签到");
                holder.signHeaderText.setAlpha(0.7f);
                bindAlreadySignedClick(holder.signHeaderText);
                // The signed text is formatted with signInfo.todayNum, the coins earned today.
                holder.todaySignCoinText.setText(StringUtils2.formatText(activity.getResources().getString(R.string.today_signed_coin, signInfo.todayNum)));
            }
            // seriesDays is a string and is parsed with NumberUtils.toInt before being handed to
            // bindSignDays.
            int days = NumberUtils.toInt(signInfo.seriesDays);
            bindSignDays(holder, days);
        }
        //播放动画的view
        countView = holder.totalCountView;
        // Both fields are overwritten on every header bind, so animations always target the latest
        // bound header holder.
        floatTextView = holder.totalAnimationText;
    }

    /**
     * bind sign days
     *
     * @param holder
     * @param days
     */
    private void bindSignDays(TaskHeaderViewHolder holder, int days) {
        // Day i counts as signed when days > i-1. Example: days = 3 marks days 1–3 signed and days
        // 4–6 unsigned. Day 7 uses a separate double-reward icon while still unsigned.
        holder.signDayIcon1.setImageResource(days > 0 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon2.setImageResource(days > 1 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon3.setImageResource(days > 2 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon4.setImageResource(days > 3 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon5.setImageResource(days > 4 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon6.setImageResource(days > 5 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_unsign_date);
        holder.signDayIcon7.setImageResource(days > 6 ? R.mipmap.ic_task_sign_date : R.mipmap.ic_task_double_sign_date);

        // Text colours use the same thresholds as the icons, and day 7 again has its own unsigned
        // colour.
        holder.signDayText1.setTextColor(ContextCompat.getColor(activity, days > 0 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText2.setTextColor(ContextCompat.getColor(activity, days > 1 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText3.setTextColor(ContextCompat.getColor(activity, days > 2 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText4.setTextColor(ContextCompat.getColor(activity, days > 3 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText5.setTextColor(ContextCompat.getColor(activity, days > 4 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText6.setTextColor(ContextCompat.getColor(activity, days > 5 ? R.color.personal_task_center_signed : R.color.personal_task_center_sign));
        holder.signDayText7.setTextColor(ContextCompat.getColor(activity, days > 6 ? R.color.personal_task_center_signed : R.color.personal_task_center_double_sign));
    }


    /**
     * Replaces any sign listener, so a tap on an already signed button only shows a toast.
     */
    public void bindAlreadySignedClick(TextView signButton) {
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils2.showToast(activity, activity.getResources().getString(R.string.personal_task_signed));
            }
        });
    }

    /**
     * Once clicked, the listener sends the sign request without a progress indicator, optionally
     * flips the button around X (0→270→0 over 1000 ms), disables it and reports the click.
     */
    public void bindSignButton(final TextView signButton, final boolean showAnimation) {
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSign(false);
                if (showAnimation) {
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(signButton, "rotationX", 0, 270, 0);
                    rotation.setDuration(1000);
                    rotation.start();
                }
                // Blocks repeat taps while the request runs; both the success and fault callbacks
                // set it clickable again.
                signButton.setClickable(false);
                StatisticsBuilder.create().reportClick("jdgp_mine_taskcenter_signinclick");
            }
        });
    }

    /**
     * 请求签到
     */
    private void requestSign(boolean showProgress) {
        // A still-running sign request is cancelled so that only the newest response updates the
        // header.
        if (signTask != null && signTask.getStatus() != AsyncTask.Status.FINISHED) {
            signTask.execCancel(true);
        }
        signTask = new TaskSignRequest(activity, showProgress) {
            @Override
            protected void onExecSuccess(Object object) {
                TaskSignBean signBean = (TaskSignBean) object;
                onSignSuccess(signBean);
            }

            // Uses the captured signButton, countView and floatTextView fields, so the header must
            // have been bound in the unsigned state beforehand.
            protected void onSignSuccess(TaskSignBean signBean) {
                signButton.setClickable(true);
                // An empty response counts as failure: show a toast and restore the sign listener
                // so the user can retry.
                if (signBean == null || signBean.data == null) {
                    ToastUtils2.showToast(activity, activity.getString(R.string.personal_task_center_sign_fail));
                    bindSignButton(signButton, true);
                    return;
                }
                int basicNum = NumberUtils.toInt(signBean.data.count);
                boolean isDoubleDay = signBean.data.isDouble;
                // On a double day the label shows half the count and plays twice. Example: count
                // 20 on a double day shows "+10" twice; on a normal day it shows "+20" once.
                playFloatAnimation(floatTextView, isDoubleDay ? basicNum / 2 + "" : basicNum + "", 500, isDoubleDay);
                // The start value is parsed from the counter's displayed text, so the new total
                // builds on what the header currently shows.
                int startNum = NumberUtils.toInt(countView.getText().toString());
                countView.animateNumber(startNum, basicNum);

                // signInfo is updated in place so the header rebind shows the signed state.
                // Example: seriesDays "2" becomes "3", and a displayed 100 plus count 20 gives
                // total "120".
                signInfo.isSign = "1";
                signInfo.seriesDays = NumberUtils.toInt(signInfo.seriesDays) + 1 + "";
                signInfo.total = startNum + basicNum + "";
                signInfo.todayNum = basicNum + "";
                // Rebinds only the header, which now takes the signed branch and redraws the
                // streak.
                notifyItemChanged(0);
                bindAlreadySignedClick(signButton);
                // Asks the host activity to reload the task list, passing true, so task rows can
                // reflect the sign-in.
                if (activity != null && activity instanceof TaskCenterActivity) {
                    ((TaskCenterActivity) activity).loadTaskList(true);
                }
            }

            @Override
            protected void onExecFault(String faultCode, String faultMessage) {
                // On failure the button is re-enabled and gets a fresh sign listener, so another
                // tap retries the request.
                signButton.setClickable(true);
                bindSignButton(signButton, true);
            }
        };
        signTask.exec();
    }

    /**
     * title
     *
     * @param parent
     */
    private RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        // Inflates the section title row; bindTitleViewHolder fills its text.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_task_center_title, parent, false);
        return new TaskTitleViewHolder(view);
    }

    public class TaskTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private LinearLayout rootLayout;

        private TaskTitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_item_task_center_title);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_task_center_root);
        }
    }

    /**
     * bind title viewHolder
     *
     * @param viewHolder
     * @param position
     */
    private void bindTitleViewHolder(TaskTitleViewHolder viewHolder, final int position) {
        // Title text comes from list index position-1, because position 0 is the header.
        if (mList.size() != 0) {
            viewHolder.titleText.setText(mList.get(position - 1).title);
        }
    }

    /**
     * 创建“更多”viewHolder
     *
     * @param parent
     */
    private RecyclerView.ViewHolder createMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_task_center_more, parent, false);
        return new TaskMoreViewHolder(view);
    }

    public class TaskMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView moreText;

        private TaskMoreViewHolder(View view) {
            super(view);
            moreText = (TextView) view.findViewById(R.id.tv_item_task_center_more);
        }
    }

    /**
     * 更多
     *
     * @param viewHolder
     * @param position
     */
    private void bindMoreViewHolder(TaskMoreViewHolder viewHolder, int position) {
        // This row toggles the list between its collapsed and expanded forms.
        if (mList.size() != 0) {
            TaskItemBean itemBean = mList.get(position - 1);
            if (itemBean != null) {
                // Type 2 shows "get more coins" with a down arrow and expands the list. The other
                // type reaching here, 3, shows "collapse" with an up arrow. Each passes
                // TaskCenterDataBean.getMoreList(expanded) to refresh.
                if (itemBean.type == 2) {// 点击展开
                    viewHolder.moreText.setText("领取更多金币");
                    viewHolder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_taskcenter_arrow_more_down, 0);
                    viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refresh(TaskCenterDataBean.getMoreList(true));
                            StatisticsBuilder.create().reportClick("jdgp_mine_taskcenter_moretaskclick");
                        }
                    });
                } else {
                    viewHolder.moreText.setText("收起");
                    viewHolder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_taskcenter_arrow_more_up, 0);
                    viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refresh(TaskCenterDataBean.getMoreList(false));
                        }
                    });
                }
                // The gap between the text and its arrow drawable is 10 pixels.
                viewHolder.moreText.setCompoundDrawablePadding(10);
            } else {
                // A null item clears the listener so a recycled holder cannot act on a previous
                // item.
                viewHolder.moreText.setOnClickListener(null);
            }
        }
    }

    /**
     * 创建任务条目 viewHolder
     *
     * @param parent
     */
    private RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_task_center_content, parent, false);
        return new TaskContentViewHolder(view);
    }

    /**
     * 任务条目 viewHolder
     */
    public class TaskContentViewHolder extends RecyclerView.ViewHolder {
        private TextView subTitleText;
        private ImageView tipIcon;
        private TextView numText;
        private TextView taskButton;
        private ImageView typeIcon;
        private View divider;

        public TaskContentViewHolder(View itemView) {
            super(itemView);
            subTitleText = (TextView) itemView.findViewById(R.id.tv_item_task_center_title_sub);
            tipIcon = (ImageView) itemView.findViewById(R.id.tv_task_tip_info);
            numText = (TextView) itemView.findViewById(R.id.tv_item_task_center_num);
            taskButton = (TextView) itemView.findViewById(R.id.task_button);
            typeIcon = (ImageView) itemView.findViewById(R.id.task_type);
            divider = itemView.findViewById(R.id.v_item_task_center_line);
        }
    }


    /**
     * 每一条实体
     * 任务中心-除标题和“展开”以外的实体类
     */
    private void bindContentViewHolder(final TaskContentViewHolder viewHolder, final int position) {
        // Binds one task row: title, optional info icon, reward tip, type image, action button by
        // status, and divider.
        if (mList.size() != 0) {
            // Final copy of the list index, captured by the click listeners below.
            final int listPosition = position - 1;
            final TaskItemBean itemBean = mList.get(listPosition);
            if (itemBean != null) {
                viewHolder.subTitleText.setText(itemBean.title);

                // The info icon shows only for items with hasAlert. Its tap opens alertInfo
                // through IntentFactory when an intent can be built.
                if (itemBean.hasAlert) {
                    viewHolder.tipIcon.setVisibility(View.VISIBLE);
                    viewHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent alertIntent = IntentFactory.createIntent(activity, itemBean.alertInfo);
                            if (activity != null && alertIntent != null) {
                                activity.startActivity(alertIntent);
                            }
                            // The report label follows the item status: "去做任务" for status "0",
                            // otherwise "点击领取".
                            new StatisticsBuilder().setPosition("", "", listPosition + "")
                                    .setMaterial(mList.get(listPosition).title, "0".equals(itemBean.status) ? "去做任务" : "点击领取")
                                    .putExtra("reward", mList.get(listPosition).newTip)
                                    .report(activity, "jdgp_mine_taskcenter_taskexplainclick");
                        }
                    });
                } else {
                    viewHolder.tipIcon.setVisibility(View.GONE);
                    // The listener is cleared along with hiding the icon, because holders are
                    // reused across items.
                    viewHolder.tipIcon.setOnClickListener(null);
                }
                viewHolder.numText.setText(mList.get(listPosition).newTip);
                ImageHelper.displayImage(mList.get(listPosition).img, viewHolder.typeIcon);
                // 调转任务
                viewHolder.numText.setClickable(false);
                // Status "0" is to-do (blue, opens jumpInfo), "1" is claimable (red, requests
                // coins), and any other value is done (grey, disabled).
                if ("0".equals(itemBean.status)) {
                    viewHolder.taskButton.setText("去做任务");
                    viewHolder.taskButton.setBackgroundResource(R.mipmap.taskcenter_blue_bg);
                    viewHolder.taskButton.setEnabled(true);
                    viewHolder.taskButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With an empty jumpInfo the tap does nothing at all, not even the
                            // report.
                            if (!TextUtils.isEmpty(itemBean.jumpInfo)) {
                                new StatisticsBuilder().setPosition("", "", listPosition + "")
                                        .setMaterial(mList.get(listPosition).title, "去做任务")
                                        .putExtra("reward", mList.get(listPosition).newTip)
                                        .report(activity, "jdgp_mine_taskcenter_taskclick");
                                Intent intent = IntentFactory.createIntent(activity, itemBean.jumpInfo);
                                if (activity != null && intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    });
                } else if ("1".equals(itemBean.status)) {
                    viewHolder.taskButton.setText("领取奖励");
                    viewHolder.taskButton.setEnabled(true);
                    viewHolder.taskButton.setBackgroundResource(R.mipmap.taskcenter_red_bg);
                    viewHolder.taskButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new StatisticsBuilder().setPosition("", "", listPosition + "")
                                    .setMaterial(mList.get(listPosition).title, "领取奖励")
                                    .putExtra("reward", mList.get(listPosition).newTip)
                                    .report(activity, "jdgp_mine_taskcenter_taskclick");
                            // Claims the reward for this item's taskType; the result handling is
                            // in requestCoin.
                            requestCoin(false, itemBean.taskType, listPosition);
                        }
                    });
                } else {
                    viewHolder.taskButton.setText("已完成");
                    viewHolder.taskButton.setBackgroundResource(R.mipmap.taskcenter_gray_bg);
                    viewHolder.taskButton.setEnabled(false);
                }
                // The divider is hidden under the last item and under items after the first whose
                // type is above 0; otherwise it shows. Example: with 5 items, index 4 hides it.
                if (position - 1 == getListSize() - 1) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else if (position - 1 > 0 && mList.get(position - 1).type > 0) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Follows the same cancel-then-replace pattern as requestSign, keeping one coin request
     * active.
     */
    private void requestCoin(boolean showProgress, String type, final int position) {
        if (coinTask != null && coinTask.getStatus() != AsyncTask.Status.FINISHED) {
            coinTask.execCancel(true);
        }

        coinTask = new GetCoinRequest(activity, showProgress, type) {
            @Override
            protected void onExecSuccess(Object object) {
                GetCoinBean coinBean = (GetCoinBean) object;
                onCoinSuccess(coinBean);
            }

            protected void onCoinSuccess(GetCoinBean coinBean) {
                // An empty response is ignored silently: no animation, no dialog and no list
                // reload.
                if (coinBean == null || coinBean.data == null) {
                    return;
                }
                int basicNum = NumberUtils.toInt(coinBean.data.count);
                // When taskRewardType is "1", the counter animation and coin dialog are skipped,
                // though the list still reloads. Other values animate the counter from its shown
                // value, show a GoldCoinDialog with the amount and update signInfo.total.
                if (!"1".equals(coinBean.data.taskRewardType)) {
                    int startNum = NumberUtils.toInt(countView.getText().toString());
                    countView.animateNumber(startNum, basicNum);
                    GoldCoinDialog coinDialog = new GoldCoinDialog(activity, basicNum);
                    coinDialog.show();
                    // The total is stored without notifying the adapter, so the header picks it up
                    // on its next bind. Example: shown 120 plus 30 gives "150".
                    signInfo.total = (basicNum + startNum) + "";
                }
                // Reloads the task list with false, unlike the sign-in path, so the claimed task
                // can show its new status.
                if (activity instanceof TaskCenterActivity) {
                    ((TaskCenterActivity) activity).loadTaskList(false);
                }
            }


            @Override
            protected void onExecFault(String faultCode, String faultMessage) {
                // Failure only shows a toast; the item's button and listener are left as bound.
                ToastUtils2.showToast(activity, "领取失败，请稍后再试");
            }
        };
        coinTask.exec();
    }

    /**
     * play animation
     *
     * @param textView
     * @param text
     * @param duration
     * @param isRepeat
     */
    private void playFloatAnimation(final TextView textView, final String text, final long duration, final boolean isRepeat) {
        // Shows "+text" and moves it from offset (0, -10) to (60, -80) pixels over the given
        // duration with ease-in-out timing.
        textView.setVisibility(View.VISIBLE);
        textView.setText("+" + text);
        TranslateAnimation animation = new TranslateAnimation(0, 60, -10, -80);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // When repeating, the end listener replays the animation once with isRepeat false, so a
        // double-day reward floats exactly twice.
        if (isRepeat) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playFloatAnimation(textView, text, duration, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        textView.startAnimation(animation);
        // The label is hidden right after starting. The parent still draws a child that has an
        // animation attached, so it shows while moving and vanishes when the animation ends.
        textView.setVisibility(View.INVISIBLE);
    }


}
