package com.jd.jr.stock.core.bean;

import java.io.Serializable;

/**
 * A reply under a discussion post; replyPin and replynicknameShow name the user replied to.
 */
public class DiscussionReplyBean implements Serializable {
    public String discussionId;
    public String topicId;
    public String content;
    public String pin;
    public String nicknameShow;
    public String replyPin;
    public String replynicknameShow;
}
