package com.jd.jr.stock.frame.config.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Server config payload. It is also stored whole as fastjson text in prefs and parsed back, so
 * field names are the JSON keys on both paths.
 */
public class CommonConfigBean extends BaseBean {
    /**
     * Null when the server sends no data; ConfigManager then uses the saved copy.
     */
    @Nullable
    public DataBean data;

    public static class DataBean{
        /**
         * Config version, stored after a save and sent as pv on the next request.
         */
        public String pv;
        public String costPriceInfo;
        @Nullable
        public TextInfo text;   //文本部分
        @Nullable
        public UrlInfo url; //链接部分
    }

    /**
     * Page addresses from the server. Any field missing from the JSON stays null.
     */
    public static class UrlInfo{
        public String ggfx; // 个股分析页地址
        public String ggfxF; // 港股个股分析页
        public String ggfxUs; // 美股个股分析页
        public String ggpf; // 个股评分页地址
        public String zsfx; // 指数分析页地址
        public String zsfxUs; // 美股指数地址
        public String zbfx; // 指标分析页地址
        public String zousfx; // 走势分析页地址
        public String tcfx; // 题材分析页地址
        public String purchaseQuotaUrl;

        public String mzsm; // 免责声明页地址
        public String mzsm_url;
        public String yszc; // 隐私政策页地址
        public String privacy_url;
        public String hk_share_url;
        public String tradeInfo; // 实盘说明
        public String zcxy; // 组合协议

        public String trainingTradeInfo; // 模拟交易说明页
        public String quanInfo; // 权益说明页

        public String helpCenter; //帮助说明页
        public String unLoingUrl; // 用户未登录交易识别页
        public String tradeUnLoginUrl; // 交易标签未登录识别
        public String myOrderN; // N股未绑定风险控制查看跳转地址

        public String expert_share_url;//名家分享
        public String vipplan_share_url;//我的vip
        public String viproom_share_url;//我的vip房间
        public String access_camera_url;//沪深直播获取摄像头信息
        public String voice_url;//个股分享语音
        public String video_pictures_url;//个股分享视频

        public String taskInfoUrl;//“做任务得优惠券”页面
        public String coupon_exchange_url;//优惠券商店地址
        public String actualTaskLimitUrl; // 实盘交易手续费任务限制H5页面
        public String shareholderRestrictionUrl; // 个股实盘交易限制说明
        public String noWayToBuySTsharesUrl; // ST等股票限制说明
        public String transferFAQUrl; // ST等股票限制-普通用户-转入账户说明
        public String faqUrl; // 常见问题页地址 (ConfigHelper.getFaqUrl)
        public String specifiedTransactionUrl;
        public String tradeListUrl;
        // read through ConfigHelper (key or key less "Url"), saved with the config
        public String designatedTradeLink; // 指定交易说明
        public String shareholderLimitLink; // 股东限制说明
        public String stStockLink; // ST股票购买说明
        public String disclaimerUrl; // 美股交易登录免责声明
        public String entrustDescUrl; // 美股委托说明
        public String hSQuestionUrl; // 沪深交易常见问题
        public String uSQuestionUrl; // 美股交易常见问题
        public String helpFeedbackUrl; // 帮助与反馈
        public String loginUrl; // 找回密码后的登录页
        public String mySubscribeUrl; // 我的订阅
        public String shareUrl; // 直播分享
        public String simuRulesUrl; // 模拟交易规则
        public String trainingRulesUrl; // 训练营交易规则
        public String transferInFundsUrl; // 美股转入资金
        public String transferOutFundsUrl; // 美股转出资金
        public String privacyPolicyUrl; // 隐私政策 (注册页)
        public String registerAgreementUrl; // 用户注册协议
        public String registerProtocolUrl; // 用户注册协议 (快速注册页)
        public String forgetPasswordUrl; // 忘记密码页 (URL-encoded)
        public String expertShareUrl; // 名家分享页

    }

    /**
     * Texts, switches and intervals from the server. Missing string and list fields stay null.
     */
    public static class TextInfo{
        public String guessRFWebTitle; // 活动标题
        public String guessRFWebURL; // 活动页地址
        public String guessRFImageURL; // 活动大的图片地址
        /**
         * Missing from the JSON means 0.
         */
        public int openTrade; //开启交易
        @Nullable
        public List<String> yszctext;
        @Nullable
        public List<String> yszcUrl;
        @Nullable
        public List<ReportInfoBean> report; //研究报告
        @Nullable
        public List<ReportInfoBean> reportType; //报告分类
        /**
         * Times and intervals arrive as strings, so readers must parse them and handle null.
         */
        public String interStart;  //股市交易时间
        public String interEnd;    //股市结束时间
        public String interDate;   //非交易日日期
        public String refreshTime; //行情刷新间隔
        public String refreshHSTime; //沪深行情刷新间隔
        public String refreshUSTime;//美股行情刷新间隔
        public String textMaxSize; //文本最大限制个数
        public String auth_url; //认证地址
        public String bind_mobile_url; //绑定手机
        public String modify_mobile_url; //修改手机号码
        public String modify_password_url; //修改密码
        public String jdqq; // 企鹅号
        @Nullable
        public List<String> host; //主根目录
        public String msg;
        public String jrTel; // 客服热线
        public String privacy_name;
        public String forgetPwd; // 找回密码按钮文字
        public String forgetPwdReturnUrl; // 找回密码返回地址
        public String accountTradeVersion; //模拟交易平台识别字段
        public String access_camera_name;//沪深直播摄像头接入文字信息
        /**
         * Missing means 0, and the same holds for useSecurityChannel.
         */
        public int useHttpsVerify; //是否使用https证书链验证
        public int useSecurityChannel; //是否使用安全通道
        /**
         * Missing means 0.
         */
        public long userLoginCacheTime; // 用户登录状态有效期
        public String key; // 名家文章分享key值
        public String video_pictures_name;//个股分享视频截图文字介绍
        public String voice_name; //个股分享语音
        public String disclaimer; // 免责声明
        public String hk_disclaimer; // 港股行情免责提示
        public String jumpUrl; // 个股详情支持h5打开
        public String canNiuren; // 滚动跟盘/牛人推荐提示
        public String sewerRefreshTime; // 战壕刷新间隔
        public String zhiboRefresh; // 直播间行情刷新间隔
        public String contestMainUrl; // 炒港赛主地址
        public String privacy; //隐私条款
        // read through ConfigHelper, saved with the config
        public String etfIntro; // ETF说明 (沪深持仓)
        public String etfIntroMessage; // ETF说明 (美股)
        public String etfIntroText; // ETF说明 (资金、模拟交易)
        public String openTipText; // 开户提示
        public String servicePhone; // 客服电话
        public String refreshTips; // 下拉刷新提示
        public String commentMaxLength; // 评论最大字数
    }
}
