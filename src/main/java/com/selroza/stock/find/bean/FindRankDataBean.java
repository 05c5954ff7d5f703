/*
 * Serializable ranking with a type, a title and a nullable list of Serializable FindRankPersonBean
 * entries.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 榜单详情实体类
 */

public class FindRankDataBean implements Serializable {
    public String type;
    public String title;
    @Nullable
    public ArrayList<FindRankPersonBean> list;
}
