package com.selroza.stock.template.bean;

/**
 * One index of the exchange-index element (parsed from the element's data list).
 */
public class ElementIndexItemBean {

    /**
     * 指数名称
     */
    private String name;

    /**
     * 唯一代码，如 SH-000001
     */
    private String uniqueCode;

    /**
     * 证券类型
     */
    private String secType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getSecType() {
        return secType;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }
}
