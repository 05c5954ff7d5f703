/*
 * Plain data holder for a creation time, text content, several string IDs and an optional labelled
 * extension.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

public class ViewPointBean {
    public long createdTime;
    public String content;
    public String topicId;
    public String packageId;
    public String pin;
    @Nullable
    public ExtBean ext;
    public class ExtBean{
        public String label;
    }

}
