package com.selroza.frame.event;

/** An expert was followed or unfollowed: the expert, the new state, and the page that changed it (its class name). */
public class AttentionEvent {

    private boolean attention;
    private String expertId;
    private String source;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
