package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 检查适当性
 *
 */

public class TradeRiskMatchCheckBean extends BaseBean {

    public Data data;

    public static class Data {
        /**
         * 有效期内标识0有效期内，1超过有效期
         */
        public String termFlag;
        /**
         * 匹配标识（0其他 1基金匹配 2 收率偿还类理财 3 基金/理财都匹配）
         */
        public String matchType;
        /**
         * 测评投资标识（0未测评 1保守型 2稳健型 3平衡型 4成长型 5积极型）
         */
        public String investFlag;
        /**
         * 非持续经营标识（0持续经营 1非持续经营）
         */
        public String deficitFlag;
        /**
         * 风评标识（0未测评 1未执行 2执行 3停止执行）
         */
        public String riskFlag;
        /**
         * 面谈标识 0正常，1用户自己或者机构权限存在风险
         */
        public String busiRisk;
        /**
         * 适当性权限是否开启 true开启 false未开启
         */
        public String enable;
        /**
         * 检测不通过提示信息
         */
        public String checkMsg;
        /**
         * 风险页（点击立即风测页）
         */
        public String riskInfoUrl;
        /**
         * 风险面谈弹框展示
         */
        public String needShow;
        /**
         * 风险面谈提示文案
         */
        public String riskConfirmMsg;
    }
}
