package com.selroza.trade.hs.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

/**
 *券商信息Data
 */
public class TradeBrokerageData implements Serializable {
    /**
     * 券商代码
     */
    public String code;
    /**
     * 券商简称
     */
    public String name;
    /**
     * logo 32*32 图标
     */
    public String smalllogo;
    /**
     * logo 80*80 图标
     */
    public String logo;
    /**
     * logo 258*80 图长标
     */
    public String applogo2;
    /**
     * logo 274*175 图长标
     */
    public String applogo3;
    /**
     * 小助手服务号
     */
    public String fwNumber;
    /**
     * 公众号
     */
    public String dyNumber;
    /**
     * 修饰语
     */
    public String advertDesc;
    /**
     * 服务热线
     */
    public String servicePhone;
    /**
     * 服务器地址
     */
    public String serverUrl;
    /**
     * 交易协议
     */
    public String apply;
    /**
     * 是否是默认选择的券商
     */
    public boolean defaultBroker;


    /**
     * 企业QQ
     */
    public String enterpriseQQ;

    /**
     * 帐户
     */
    public String account;

    /**
     * These fields start false or null on a new instance; serialization uses the default computed
     * version id, so adding or removing fields breaks reading previously stored instances.
     */
    public boolean isBind;
    public boolean isRemembered;
    public String rememberedAccount;
    public String statementUrl;
    public String appRectangleLogo2;
    public String appRectangleLogo3;
    /** "0": the broker offers no reverse repurchase (the debt page only tells so) */
    public String revRepurchase;

    public TradeBrokerageData() {
        // 热修复框架要求的类引用,永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
