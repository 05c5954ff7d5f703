/*
 * Carries one test paper: a code, message, session string and success flag around the list of
 * TestQuestionBean entries. Each question builds its own stored answer as its fields are set, so
 * this bean only holds the list.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 适当性测试题
 */
public class TestPaperBean implements Serializable {

    private String code;
    private String msg;
    private String session;
    private boolean success;
    /**
     * Stays null when no list was set; the getter hands back this same list object, so edits to it
     * show through this bean.
     */
    private List<TestQuestionBean> data;


    public TestPaperBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public String getCode() {
        return code;
    }

    public List<TestQuestionBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession() {
        return session;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<TestQuestionBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
