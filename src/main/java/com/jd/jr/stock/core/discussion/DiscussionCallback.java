package com.jd.jr.stock.core.discussion;

import android.widget.EditText;

import com.jd.jr.stock.core.bean.DiscussionBean;

public interface DiscussionCallback {

    /**
     * 发布
     */
    void onSubmit(DiscussionBean upBean, String stpcCode, String content, String tId, boolean isAnonymous);

    /**
     * 根据类型显示对应文本框
     *
     * @param id 文本框对应ID
     * @param et 文本框
     */
    void onTextInput(String id, EditText et);
}
