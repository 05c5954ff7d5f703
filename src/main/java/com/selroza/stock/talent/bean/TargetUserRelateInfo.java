/*
 * Counts for the target user, kept as strings: zuhe, likes, fans, user and stock attentions.
 */
package com.selroza.stock.talent.bean;

/**
 *目标用户相关信息，包括组合、点赞、粉丝关注等
 */
public class TargetUserRelateInfo {
    public String zuheCount;
    public String likeCount;
    public String fans;
    public String userAttentions;
    public String stockAttentions;
}
