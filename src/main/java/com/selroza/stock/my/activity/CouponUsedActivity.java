/*
 * Lists what a single coupon can be used on, identified by the couponNum and categ read from the
 * page's JSON parameter. categ decides everything that depends on type: the title, the row layout
 * and holder, and which bean class the request parses ("1" is experts, "3" is VIP rooms, and any
 * other value is expert plans). loadList starts a request paged at 20 items, and on success it
 * passes the list to setListData and the response's description to the header tip. bindItemView
 * fills each row according to its holder type, and each holder's click listener reads the bean
 * stored as the row's tag in order to navigate.
 */
package com.selroza.stock.my.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.CouponTargetExpertBean;
import com.selroza.stock.my.bean.CouponTargetExpertPlanBean;
import com.selroza.stock.my.bean.CouponTargetVIPRoomBean;
import com.selroza.stock.my.request.BaseCouponRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：优惠券适用列表
 */
@Route(path = "/jdRouterGroupStock/goquanlist")
public class CouponUsedActivity extends AbstractListActivity {

    /**
     * Sent with every list request to identify the coupon, and stays null if the page parameter is
     * empty or is not valid JSON.
     */
    private String couponNum;
    /**
     * Category code. When it is null or unrecognised, the row type and request fall back to the
     * expert-plan case.
     */
    private String categ;

    /**
     * Stays null until TipViewHolder is constructed, so setTipText must check it before writing.
     */
    private TextView tipView;
    /**
     * Keeps the last non-empty description so that a header created after the response arrives can
     * still show it.
     */
    private String tipText;
    /**
     * Holds the current list request, so the next loadList call can cancel it while it is still
     * pending or running.
     */
    private BaseCouponRequest listTask;

    @Override
    protected String getTitleText() {
        // "2" and "4" share the plan title. createItemViewHolder and loadList treat every code
        // other than "1" and "3" as plans, so unknown codes get plan rows under the generic "优惠券"
        // title.
        if ("1".equals(categ)) {
            return "达人";
        } else if ("2".equals(categ) || "4".equals(categ))
        {
            return "达人计划";
        } else if ("3".equals(categ)) {
            return "VIP房间";
        }

        return "优惠券";
    }

    @Override
    protected String getEmptyText() {
        return "该优惠券没有适用";
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        // With an empty parameter both fields stay null and the expert-plan branches are used.
        if (!StringUtils.isEmpty(pageParam)) {
            try {
                JSONObject paramObj = new JSONObject(pageParam);
                couponNum = paramObj.optString("couponNum");
                categ = paramObj.optString("categ");
            } catch (JSONException e) {
                LogUtils.error("JSONException", e.toString());
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each page of the list request asks for 20 items.
        setPageSize(20);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // tipView is assigned only by TipViewHolder; a tip that arrived before this header was
        // created is kept in tipText and shown when it is.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_used_tip_item, parent, false);
        return new TipViewHolder(item);
    }

    @Override
    protected boolean hasHeader2() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The holder chosen here must match the bean class chosen in loadList, because
        // bindItemView casts each list item to the type its holder expects.
        if ("1".equals(categ)) {
            return new ExpertViewHolder(
                    LayoutInflater.from(this).inflate(R.layout.expert_coupon_used_item, parent, false));
        } else if ("3".equals(categ)) {
            return new VipRoomViewHolder(
                    LayoutInflater.from(this).inflate(R.layout.layout_vip_room_list_item, parent, false));
        } else {
            return new PlanViewHolder(
                    LayoutInflater.from(this).inflate(R.layout.plan_list_fragment_item_layout, parent, false));
        }
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // The holder type decides which bean class getList().get(position) is cast to, and this
        // relies on loadList having parsed the same category.
        if (holder instanceof VipRoomViewHolder) {
            VipRoomViewHolder vipRoomViewHolder = (VipRoomViewHolder) holder;
            CouponTargetVIPRoomBean.DateBean.VIPRoom vipRoom = (CouponTargetVIPRoomBean.DateBean.VIPRoom) getList().get(position);
            // The bean is stored as the row's tag so the holder's click listener can read it back.
            vipRoomViewHolder.itemView.setTag(vipRoom);
            // With no image URL the avatar view is left untouched.
            if (!StringUtils.isEmpty(vipRoom.image)) {
                ImageHelper.displayImageWithOptions(vipRoom.image, vipRoomViewHolder.avatar, ImageHelper.defaultHeadOptions);
            }
            // Empty fields are set to "" so that a reused holder does not keep text from an
            // earlier row.
            if (!StringUtils.isEmpty(vipRoom.title)) {
                vipRoomViewHolder.title.setText(vipRoom.title);
            } else {
                vipRoomViewHolder.title.setText("");
            }
            if (!StringUtils.isEmpty(vipRoom.priceM)) {
                vipRoomViewHolder.price.setText(String.format("%s元/月", vipRoom.priceM));
            } else {
                vipRoomViewHolder.price.setText("");
            }
            if (!StringUtils.isEmpty(vipRoom.returnRateSum)) {
                // The rate is treated as a fraction and scaled by 100, for example "0.1234"
                // becomes 12.34 and is shown as "12.34%", because %% in the pattern prints a
                // literal percent sign.
                double rate = NumberUtils.parseDouble(vipRoom.returnRateSum) * 100;
                vipRoomViewHolder.sumRate.setText(String.format("%s%%", NumberUtils.format(rate, "0.00")));
            } else {
                vipRoomViewHolder.sumRate.setText("");
            }
            if (!StringUtils.isEmpty(vipRoom.returnRateW)) {
                double rate = NumberUtils.parseDouble(vipRoom.returnRateW) * 100;
                vipRoomViewHolder.weekRate.setText(String.format("%s%%", NumberUtils.format(rate, "0.00")));
            } else {
                vipRoomViewHolder.weekRate.setText("");
            }
        } else if (holder instanceof ExpertViewHolder) {
            ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
            CouponTargetExpertBean.DataBean.Expert expertBean = (CouponTargetExpertBean.DataBean.Expert) getList().get(position);
            expertViewHolder.itemView.setTag(expertBean);
            ImageHelper.displayImageWithOptions(expertBean.image, expertViewHolder.avatar, ImageHelper.defaultHeadOptions);

            if (!StringUtils.isEmpty(expertBean.name)) {
                expertViewHolder.expertName.setText(expertBean.name);
            } else {
                expertViewHolder.expertName.setText("");
            }
            // Company and title are shown together, separated by a space, only when both are
            // present, and otherwise the line is cleared.
            if (!StringUtils.isEmpty(expertBean.company) && !StringUtils.isEmpty(expertBean.title)) {
                expertViewHolder.expertCompany.setText(String.format("%s %s", expertBean.company, expertBean.title));
            } else {
                expertViewHolder.expertCompany.setText("");
            }
            // On these rows the flag is always hidden and the fans label is fixed, whatever the
            // bean holds.
            expertViewHolder.expertFlag.setVisibility(View.GONE);
            expertViewHolder.fansTitle.setText("粉丝总量");
            if (!StringUtils.isEmpty(expertBean.funs)) {
                expertViewHolder.fansNum.setText(expertBean.funs);
            } else {
                expertViewHolder.fansNum.setText("");
            }
        } else if (holder instanceof PlanViewHolder) {
            PlanViewHolder planViewHolder = (PlanViewHolder) holder;
            CouponTargetExpertPlanBean.DateBean.ExpertPlan expertPlan = (CouponTargetExpertPlanBean.DateBean.ExpertPlan) getList().get(position);
            // A null plan entry skips binding completely, so the holder keeps whatever it showed
            // before.
            if (null != expertPlan) {
                planViewHolder.itemView.setTag(expertPlan);
                planViewHolder.subscribeIcon.setTag(expertPlan);
                //策略名称
                planViewHolder.strategyName.setText(StringUtils.defaultIfEmpty(expertPlan.title, ""));
                planViewHolder.planName.setText(StringUtils.defaultIfEmpty(expertPlan.name,""));
                ImageHelper.displayImageWithOptions(expertPlan.image,planViewHolder.planHead, ImageHelper.defaultHeadOptions);

                // 目标收益率/成功率
                String incomeRateTarget = expertPlan.incomeRateTarget;
                String successRateHistory = expertPlan.successRateHistory;

                // View.setBackground exists only from API 16 (JELLY_BEAN), so on older devices the
                // status background is left as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    planViewHolder.statusText.setBackground(null);
                }

                //策略天数
                planViewHolder.dayText.setText(String.format("%s天",StringUtils.defaultIfEmpty(expertPlan.daysPlan,"0")));
                //组合次数
                planViewHolder.timesText.setText(String.format("%s次",StringUtils.defaultIfEmpty(expertPlan.successCnt,"0")));

                planViewHolder.label1.setText("目标收益");
                planViewHolder.label2.setText("成功率");

                // 数值颜色变化
                double roi = NumberUtils.parseDouble(incomeRateTarget);
                // The text colour follows the parsed target rate, while the text itself comes from
                // formatOrDefault on the raw string below.
                ColorUtils2.applyRateColor(this, planViewHolder.value1, roi);

                // 数值文本
                planViewHolder.value1.setText(NumberUtils.formatOrDefault(incomeRateTarget, "0.00%"));
                planViewHolder.value2.setText(NumberUtils.formatOrDefault(successRateHistory, "0.00%"));

                //订阅数量
                planViewHolder.subscriptionCount.setText(String.format("%s/%s订购",StringUtils.defaultIfEmpty(expertPlan.numberActual,"0"),StringUtils.defaultIfEmpty(expertPlan.numberPlan,"0")));
            }
        }
    }

    @Override
    protected void loadData(final boolean reset, final boolean append) {
        // reset and append are passed unchanged to loadList.
        loadList(reset, append);
    }

    /**
     * Empty descriptions are ignored so that an earlier tip stays. The text is kept in tipText in
     * either case, so a header built later can still show it.
     */
    private void setTipText(String desc) {
        if (!StringUtils.isEmpty(desc)) {
            tipText = desc;
            if (tipView != null) tipView.setText(desc);
        }
    }

    public void loadList(final boolean reset, final boolean append) {
        // An unfinished request is cancelled first so that only the newest response fills the
        // list.
        if (null != listTask && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }

        // The three branches differ only in the parsed bean class and the item types, and each one
        // forwards the captured reset flag to setListData.
        if ("1".equals(categ)) {
            listTask = new BaseCouponRequest(this, append, couponNum) {
                @Override
                protected void onExecSuccess(Object result) {
                    handleResult((CouponTargetExpertBean) result);
                }

                @Override
                public Class getParserClass() {
                    return CouponTargetExpertBean.class;
                }

                protected void handleResult(CouponTargetExpertBean dataBean) {
                    if (dataBean != null && dataBean.data != null) {
                        setTipText(dataBean.data.desc);
                        setListData(dataBean.data.list, reset);
                    }
                }
            };
        } else if ("3".equals(categ)) {
            listTask = new BaseCouponRequest(this, append, couponNum) {
                @Override
                protected void onExecSuccess(Object result) {
                    handleResult((CouponTargetVIPRoomBean) result);
                }

                @Override
                public Class getParserClass() {
                    return CouponTargetVIPRoomBean.class;
                }

                protected void handleResult(CouponTargetVIPRoomBean dataBean) {
                    if (dataBean != null && dataBean.data != null) {
                        setTipText(dataBean.data.desc);
                        setListData(dataBean.data.list, reset);
                    }
                }
            };
        } else {
            listTask = new BaseCouponRequest(this, append, couponNum) {
                @Override
                protected void onExecSuccess(Object result) {
                    handleResult((CouponTargetExpertPlanBean) result);
                }

                @Override
                public Class getParserClass() {
                    return CouponTargetExpertPlanBean.class;
                }

                protected void handleResult(CouponTargetExpertPlanBean dataBean) {
                    if (dataBean != null && dataBean.data != null) {
                        setTipText(dataBean.data.desc);
                        setListData(dataBean.data.list, reset);
                    }
                }
            };
        }
        // The activity is registered as the task's state listener before exec, so the listener is
        // in place for the whole run.
        listTask.setOnTaskExecStateListener(this);
        listTask.exec();
    }

    /**
     * 对应已使用头部tip
     */
    class TipViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigns the outer activity's tipView, which connects later setTipText calls to this
         * header, and replays any tip that arrived before the header existed.
         */
        TipViewHolder(View view) {
            super(view);
            tipView = (TextView) view.findViewById(R.id.tv_coupon_used_tip);
            if (tipText != null) tipView.setText(tipText);
        }
    }

    //达人优惠券条目
    class ExpertViewHolder extends RecyclerView.ViewHolder {
        //达人头像
        private CircleImageView avatar;
        private TextView fansTitle;
        //达人标题与简介
        private TextView expertName;
        private TextView expertCompany;
        private TextView expertFlag;
        // 粉丝数量
        private TextView fansNum;

        /**
         * Forces the row to fill the width and wrap its height, whatever parameters came from
         * inflation.
         */
        ExpertViewHolder(final View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            avatar = (CircleImageView) view.findViewById(R.id.iv_find_expert_head);
            fansTitle = (TextView) view.findViewById(R.id.tv_fans_title);
            fansNum = (TextView) view.findViewById(R.id.tv_fans_num);
            //标题
            expertName = (TextView) view.findViewById(R.id.tv_find_expert_name);
            //副标题
            expertCompany = (TextView) view.findViewById(R.id.tv_find_expert_company);
            //额外扩展字段
            expertFlag = (TextView) view.findViewById(R.id.tv_find_expert_flag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Reads the tag set in bindItemView from the captured row view, which is the
                    // same view passed in as clickedView.
                    CouponTargetExpertBean.DataBean.Expert dataBean = (CouponTargetExpertBean.DataBean.Expert) view.getTag();
                    if (null != dataBean) {
                        // Opens the expert's targetId through Navigator, and does nothing if the
                        // row has no bean tagged.
                        Navigator.getInstance().openRoute(dataBean.targetId);
                    }
                }
            });
        }
    }

    //达人计划订阅条目
    class PlanViewHolder extends RecyclerView.ViewHolder {
        /**
         * 策略条目内容父布局
         */
        LinearLayout contentLayout;

        /**
         * 策略名称
         */
        TextView strategyName;
        /**
         * 标签一文字
         */
        TextView label1;
        /**
         * 天数
         */
        TextView dayText;
        /**
         * 标签二文字
         */
        TextView label2;
        /**
         * 标签值一
         */
        TextView value1;
        /**
         * 标签值二
         */
        TextView value2;
        /**
         * 组合次数
         */
        TextView timesText;
        /**
         * 策略状态
         */
        TextView statusText;
        /**
         * 订阅数量
         */
        TextView subscriptionCount;
        /**
         * 订阅图标ImageView
         */
        ImageView subscribeIcon;
        /**
         * 发布人名称
         */
        TextView planName;

        /**
         * 发布头像
         */
        ImageView planHead;

        PlanViewHolder( View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_strategy_content_id);
            strategyName = (TextView) view.findViewById(R.id.tv_strategy_name_id);

            label1 = (TextView) view.findViewById(R.id.tv_dynamic_label_1_id);
            label2 = (TextView) view.findViewById(R.id.tv_dynamic_label_2_id);
            dayText = (TextView) view.findViewById(R.id.tv_day_id);
            value1 = (TextView) view.findViewById(R.id.tv_dynamic_value_1_id);
            value2 = (TextView) view.findViewById(R.id.tv_dynamic_value_2_id);
            timesText = (TextView) view.findViewById(R.id.tv_times_id);
            statusText = (TextView) view.findViewById(R.id.tv_status_id);

            subscriptionCount = (TextView) view.findViewById(R.id.tv_subscription_count_id);
            subscribeIcon = (ImageView) view.findViewById(R.id.iv_subscribe_id);
            planName = (TextView)view.findViewById(R.id.tv_name_id);
            planHead = (ImageView)view.findViewById(R.id.civ_head_id);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Navigation happens only when the tagged plan has both a packageId and a
                    // targetId. The plan_detail parameter carries targetId as the param and
                    // packageId as the extra.
                    CouponTargetExpertPlanBean.DateBean.ExpertPlan dataBean = (CouponTargetExpertPlanBean.DateBean.ExpertPlan) clickedView.getTag();
                    if (null != dataBean && !StringUtils.isEmpty(dataBean.packageId)) {
                        if (!StringUtils.isEmpty(dataBean.targetId)) {
                            String skipParam = RouterBuilder.getInstance().newBuilder()
                                    .path("plan_detail")
                                    .param(dataBean.targetId)
                                    .extra(dataBean.packageId)
                                    .build();
                            Router.getInstance()
                                    .route(RouterPaths.getPath("plan_detail"))
                                    .withString("key_skip_param",skipParam)
                                    .open();
                        }
                    }
                }
            });
        }
    }

    // vip房间订阅条目
    class VipRoomViewHolder extends RecyclerView.ViewHolder {
        //房间头像
        private CircleImageView avatar;

        //房间标题
        private TextView title;

        //价格
        private TextView price;

        //总回报率
        private TextView sumRate;

        //周回报率
        private TextView weekRate;

        VipRoomViewHolder(final View view) {
            super(view);

            avatar = (CircleImageView) view.findViewById(R.id.head_iv);
            //标题
            title = (TextView) view.findViewById(R.id.title_tv);
            //价格
            price = (TextView) view.findViewById(R.id.price_tv);
            //总回报率
            sumRate = (TextView) view.findViewById(R.id.tv_sum_rate);
            //周回报率
            weekRate = (TextView) view.findViewById(R.id.tv_week_rate);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Passes the tagged room's packageId and targetId to forwardNavigationByKey,
                    // with this activity as the context.
                    CouponTargetVIPRoomBean.DateBean.VIPRoom vipRoom = (CouponTargetVIPRoomBean.DateBean.VIPRoom) clickedView.getTag();
                    Navigator.getInstance().forwardNavigationByKey(CouponUsedActivity.this, vipRoom.packageId, vipRoom.targetId);
                }
            });
        }
    }
}
