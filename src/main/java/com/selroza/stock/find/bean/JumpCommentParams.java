/*
 * Plain holder of a replyId string and an int from code.
 */
package com.selroza.stock.find.bean;

/**
 * 跳转到评论页面的参数
 */

public class JumpCommentParams {
    public String replyId;
    public int from; // 1为他人主页跳过的参数
}
