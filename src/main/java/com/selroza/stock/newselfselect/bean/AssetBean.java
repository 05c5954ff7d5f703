/*
 * Holds one asset item as public mutable fields; it is Serializable, and AssetContainer and
 * AssetListContainer carry it as response data.
 */
package com.selroza.stock.newselfselect.bean;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/**
 * 资产item
 */

public class AssetBean extends BaseBean implements Serializable {

    //类型
    public String type;

    public String name;
    public String url;
    public String logoUrl;
    public String assertVal;
    public String document;
    /**
     * Starts at 0 when the field is never set.
     */
    public int orderId = 0;
    public JumpInfoBean jumpInfo;//跳转
    public String dealerName;
    public String portfolioId;
    public String status;
    public String dayAmt;

    /**
     * Prints type, name, url, portfolioId, status, assertVal, dayAmt and jumpInfo; logoUrl,
     * document, orderId and dealerName are left out.
     */
    @Override
    public String toString()
    {
        return "AssetBean{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", portfolioId='" + portfolioId + '\'' +
                ", status='" + status + '\'' +
                ", assertVal='" + assertVal + '\'' +
                ", dayAmt='" + dayAmt + '\'' +
                ", jumpInfo=" + jumpInfo +
                '}';
    }
}
