/*
 * Response wrapper for configuration that changes with the version. data carries an interface
 * version number, a trade switch, a maximum version string, and nested blocks for sharing, text,
 * interaction, quiz, live share, QR code, URLs, refresh times and US trading, plus a list of
 * report types. Every nested type is a public non-static inner class of DataBean. Their fields are
 * Strings, except one boolean in TextInfo, and none has logic, so values reach callers exactly as
 * parsed.
 */
package com.selroza.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * @description 版本变化的配置变量
 */
public class VersionConfigBean extends BaseBean {

    /**
     * No initialiser, so it is null when the response has no data; each nested block inside it is
     * likewise null when its key is absent.
     */
    public DataBean data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing VersionConfigBean.
     */
    public class DataBean {

        /**
         * 开户交易接口版本
         */
        public int accountTradeVersion;
        /**
         * 牛人分享配置
         */
        public Send2Friend send2friend;
        /**
         * 资详提示文案
         */
        public TextInfo textInfo;
        /**
         * 互动配置
         */
        public InterInfo interInfo;
        /**
         * H5分享配置
         */
        public ShareInfo shareInfo;
        /**
         * 云竞猜配置
         */
        public GuessInfo guessInfo;
        /**
         * 直播分享配置
         */
        public LiveShare liveShare;
        /**
         * 二维码配置
         */
        public OutUrlInfo outUrlInfo;
        /**
         * 最高版本
         */
        public String maxVersion;
        /**
         * 交易开关是否开放
         */
        public boolean openTrade;
        /**
         * url配置
         */
        public UrlInfo urlInfo;
        /**
         * 时间变化配置的数据
         */
        public TimeInfo timeInfo;

        /**
         * 美股交易相关配置
         */
        public UsTradeInfo usTradeInfo;

        /**
         * 举报类型
         */
        public ArrayList<ReportItem> reportType;

        /**
         * @description 与配置无关联的原子bean,每次更新必修保证一定的配置信息
         */
        public class ReportItem{
            public String code;//举报类型代码
            public String name;//举报类型名称
        }

        /**
         * @description 与配置无关联的原子bean,每次更新必修保证一定的配置信息
         */
        public class TimeInfo {
            /**
             * 核心页的刷新时间
             */
            public String refreshTime;
            /**
             * 美股中心页的刷新时间
             */
            public String refreshUSTime;
            /**
             * 港股中心页的刷新时间
             */
            public String refreshHSTime;
            /**
             * 同业对决刷新的时间
             */
            public String sewerRefreshTime;
        }

        /**
         * @description urlconfig配置，与配置无关的原子bean
         */
        public class UrlInfo {
            /**
             * Each URL here is a plain String with no checking, and a missing key leaves it null,
             * so callers must check before loading it.
             */
            public String shareholderRestrictionUrl;//股东限售解禁股设置连接
            public String stockToBankUrl;//股转银异常关联的连接
            public String changeBankCardUrl;//变更银行卡异常关联的连接
            public String specifiedTransactionUrl;//指定交易异常关联的连接
            public String cantReceiveCodeUrl;//收不到验证码异常关联的连接
            public String noWayToBuySTsharesUrl;//无法买入ST的异常关联连接
            public String bankToStockUrl;//银转券异常关联连接
            public String purchaseQuotaUrl;//申购额度异常关联的连接
            public String tradeInfo;//交易详情页（有可以直接查看hybrid网页的内容）
            public String tradeListUrl;//hybrid交易榜
            public String ustradeListUrl;//美股hybrid交易榜
            public String deposit;//入金
            public String taskInfoUrl;//任务故事（活动）
            public String trainingTradeInfo;//模拟交易
            public String cashAccount;//现金账户
            public String activityUrl;//话题详情
            public String cashAccountExample;//现金账户释义
            public String managerAccountExample;//经理账户释义
            public String quanInfo;//权证
            public String bzxx;//福利与征信
            public String zcxy;//资产协议
            public String mzsm;//风险声明

            public String usmzsm;//美股风险声明
            public String manageAccount;//经理账户
            public String hornToCoinUrl;//牛提币
            public String myOrderN;//我的委托_N
            public String unLoingUrl;// 没有登录时获取经理账户
            public String transferFAQUrl;//大陆港股转账问题分类
            public String helpCenter;//帮助中心
            public String tradeUnLoginUrl;//交易详情页头部统计信息（询价业绩）
            public String xwxqUs;//美股品种详情界面的惠头条
            public String accountDiff;//股票账户与经理人账户差别
            public String yszc;//隐私政策
            public String ggpf;//公告披露
            public String actualTaskLimitUrl;//任务限制条件url
            public String ncxq;//牛彩详情
            public String specifyTradeUrl;//详细的指定交易说明
            public String liveShowProtocolUrl;//直播协议
            public String njjs;//牛金介绍
            public String whatCMAccount;//什么是经理账户
        }

        /**
         * @description urlconfig配置，与配置无关的原子bean
         */
        public class OutUrlInfo {
            /**
             * The only field in its block; reading it needs a null check on outUrlInfo first.
             */
            public String mobileModifyUrl;//修改手机号的二维码
        }

        /**
         * @description liveShare配置，与配置无关的原子bean
         */
        public class LiveShare {
            /**
             * Same four fields as Send2Friend but read from the liveShare block, so the two sets
             * of values can differ.
             */
            public String shareTitle;//直播详情的shareTitle
            public String shareDesc;//直播详情的shareDesc
            public String imageURL;//直播分享的imageURL
            public String webURL;//直播分享的webURL
        }

        /**
         * @description send2friend配置，与配置无关的原子bean
         */
        public class Send2Friend {
            /**
             * Same shape as LiveShare: title, description, image and web link for sharing.
             */
            public String shareTitle;//分享的shareTitle
            public String shareDesc;//分享的shareDesc
            public String imageURL;//分享的imageURL
            public String webURL;//分享的webURL
        }

        /**
         * @description guessInfo配置，与配置无关的原子bean
         */
        public class GuessInfo {
            public String guessRFWebTitle;//云竞猜绑卡的guessRFWebTitle
            public String guessRFWebURL;//云竞猜绑卡的guessRFWebURL
            public String guessRFImageURL;//云竞猜绑卡的guessRFImageURL
            public String strShareTitle;//云竞猜分享的strShareTitle
            public String strSharedesc;//云竞猜分享的strSharedesc
            /**
             * These login and expert-only flags arrive as strings, unlike AdItemBean's boolean
             * mustLogin and canNiuren, so callers must compare text.
             */
            public String mustLogin;//云竞猜是否必须登录
            public String canNiuren;//云竞猜是牛人专属吗
        }

        /**
         * @description shareInfo配置，与配置无关的原子bean
         */
        public class ShareInfo {
            /**
             * Each share target has its own String entry; this class defines no format for it.
             */
            public String vipRoom;// VIP直播间的分享
            public String nrfx;// 牛人分享
            public String ggfx;//公告分享
            public String zbfx;//直播分享
            public String zxfx;//资讯分享
            public String clsfx;//财联社分享
            public String zousfx;//走势图分享
            public String tcfx;//天茶分享
            public String zsfx;//指数趋势分享
            public String zsfxUs;//美股指数趋势分享
            public String ggfxF;//港股针对着港股市场的公告分享
            public String ggfxUs;//美股针对着美股市场的公告分享
        }

        /**
         * @description interInfo配置，与配置无关的原子bean
         */
        public class InterInfo {
            /**
             * Start, end and ranking date are strings, so comparing them with the current time
             * requires the caller to parse them.
             */
            public String interStart;// 同业对决开始
            public String interEnd;//同业对决结束
            public String interDate;//同业对决排行榜日期
        }

        /**
         * @description textInfo配置，与配置无关的原子bean
         */
        public class TextInfo {
            public String totalIncomeHelp;// 持仓资详收益率说明
            public String laxin;//持仓资详的浮动盈亏文案
            public String refreshTips;//持仓自动刷新中文案
            public String costPriceInfo;//持仓成本价说明文案
            /**
             * A size limit held as a String; it must be parsed before it can be used as a number.
             */
            public String textMaxSize;//文本最大的限制的大小
            public String verifyVersion;//今天天茶快报审核的版本
            public String activity;//活动规则说明
            public String disclaimer;//免责声明说明
            public String jdqq;//京东钱钱账户转账描述
            /**
             * A switch kept as a String, while revRepoNationalDebt below is a real boolean.
             */
            public String etfId;//etf打开tab页设置的开关
            /**
             * The only boolean in the nested blocks; it stays false when the key is absent.
             */
            public boolean revRepoNationalDebt;//国债逆回购开关
            public String openAccountFee;//开户费设置
            public String forgetPwd;// 忘记密码
            public String forgetPwdReturnUrl; //忘记密码返回的url
            public String jrTel;//忘记密码客服电话
            /**
             * 转入说明（H）
             */
            public String CommitManagerAccountSuccessP1;
            /**
             * Second part of the text that starts in CommitManagerAccountSuccessP1.
             */
            public String CommitManagerAccountSuccessP2;
            /**
             * 转入说明（AB）
             */
            public String ManagerAccountUpgradeSuccessP1;
            /**
             * Second part of the text that starts in ManagerAccountUpgradeSuccessP1.
             */
            public String ManagerAccountUpgradeSuccessP2;
            /**
             * 什么是管理账户
             */
            public String whatManagerAccountP1;
            /**
             * Pairs with whatManagerAccountP1 even though the two names are capitalised
             * differently.
             */
            public String WhatManagerAccountP2;
            /**
             * 转入说明（CD）
             */
            public String commitManagerAccountSuccessP3;
            /**
             * 直播刷新按钮的时间
             */
            public String zhiboRefresh;

            /**
             * 希望牛文字配置开关
             */
            public String jqqd;//京东量化定投
            public String shOpenAccount;//上海开户说明
            public String usOpenAccount;//美股开户说明
        }

        /**
         * @description 美股交易相关配置
         */
        public class UsTradeInfo {
            /**
             * 美股默认条件
             */
            public String wtDefaultType;
            /**
             * 美股条件说明
             */
            public String wtsm;
            /**
             * 美股转入资金页面的正确图片
             */
            public String usPicUrl;
            /**
             * 从现金账户转入到美元账户
             */
            public String transferInFundsUrl;

            /**
             * 从美元账户到现金账户转出
             */
            public String transferOutFundsUrl;
        }

    }


}
