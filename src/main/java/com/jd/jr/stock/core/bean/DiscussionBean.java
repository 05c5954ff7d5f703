package com.jd.jr.stock.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion post (topic) with its first replies.
 */
public class DiscussionBean implements Serializable {
    public String topicId;
    public String packageId;
    public String pin;
    public String nicknameShow;
    public String yunSmaImageUrl;
    public String topicContent;
    public long createTime;
    /** number of replies */
    public String replys;
    public List<DiscussionReplyBean> discussionVoList;
}
