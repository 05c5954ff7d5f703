/*
 * Models a response listing expert plans for coupon targets. It has a nullable data object with a
 * description and a nullable list of ExpertPlan entries. Each entry carries rates, counts and
 * purchase status, all as strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description:标的专家方案数据
 */

public class CouponTargetExpertPlanBean extends BaseBean {
    @Nullable
    public DateBean data;

    public class DateBean {
        /**
         * Free-form text that accompanies the plan list.
         */
        public String desc;
        @Nullable
        public List<ExpertPlan> list;

        public class ExpertPlan {
            //标的id
            public String targetId;
            //专家名
            public String name;
            //标签
            public String image;
            //方案名
            public String title;
            //方案周期
            public String daysPlan;
            //目标收益率
            public String incomeRateTarget;
            //历史成功率
            public String successRateHistory;
            //计划推荐次数
            public String numberPlan;
            //推荐次数实际
            public String numberActual;
            //成功次数
            public String successCnt;
            /**
             * Package id of the plan, kept as text like every other ExpertPlan field.
             */
            public String packageId;
            //是否购买
            public String status;
        }
    }

}
