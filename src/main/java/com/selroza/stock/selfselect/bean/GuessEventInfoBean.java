/*
 * Holds one guess event's info, mostly as strings from the server; getRate and getBalance turn mp
 * and npNum into numbers.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.List;

public class GuessEventInfoBean {
    private String mp; //收益率
    private boolean isExpert; //是否是专家
    private String npNum; //牛气值
    private String hornWithUnit; //牛角数（带单位）
    private String date; //日期
    /**
     * getLevelList returns this field as it is, so callers must handle null.
     */
    @Nullable
    private List<GuessOptionItemBean> levelList; //等级列表

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    /**
     * Returns 0 when mp is null or empty, or when NumberUtils.toFloat throws, so a zero result
     * cannot be told apart from a value that failed to parse.
     */
    public float getRate()
    {
        float nRet = 0.0f;
        if(!StringUtils.isEmpty(mp)) {
            try {
                nRet = NumberUtils.toFloat(mp);
            }catch (Exception err){}
        }
        return nRet;
    }

    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }

    public String getNpNum() {
        return npNum;
    }

    public void setNpNum(String npNum) {
        this.npNum = npNum;
    }

    /**
     * Same fallback as getRate: an empty npNum or a parse exception gives 0, the same result as a
     * real balance of zero.
     */
    public int getBalance() {
        int nRet = 0;
        if(!StringUtils.isEmpty(npNum)) {
            try {
                nRet  = NumberUtils.toInt(npNum);
            }catch (Exception err){}
        }
        return nRet;
    }

    public String getHornWithUnit() {
        return hornWithUnit;
    }

    public void setHornWithUnit(String hornWithUnit) {
        this.hornWithUnit = hornWithUnit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<GuessOptionItemBean> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<GuessOptionItemBean> levelList) {
        this.levelList = levelList;
    }
}
