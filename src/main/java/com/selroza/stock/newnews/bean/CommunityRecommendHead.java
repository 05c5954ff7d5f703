/*
 * Holds one recommendation header item as a description and integer type.
 */
package com.selroza.stock.newnews.bean;

/**
 * 推荐
 */

public class CommunityRecommendHead {
    public String desc;
    public int    type;
}
