/*
 * Holds one answer option of a test question: its number, name and score as strings, plus a
 * selection flag. Setting is_defaul_value to "0" also marks the option selected. TestQuestionBean
 * checks the same "0" on each option to build its stored answer, so both classes rely on that one
 * value meaning "chosen by default".
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 测试问题选项
 */
public class TestOptionItemBean implements Serializable
{
    private String code;


    private String is_defaul_value;


    private String msg;



    private String topic_option_name;
    private String topic_option_no;
    private String topic_option_score;
    /**
     * Starts false and is set true by setIs_defaul_value when the value is "0"; only setIsSelected
     * can clear it again.
     */
    private boolean isSelected = false;


    public TestOptionItemBean () { if (Boolean.FALSE) System.out.println(Hack.class);}

    public String getCode() {
        return code;
    }

    public String getIs_defaul_value() {
        return is_defaul_value;
    }

    public String getMsg() {
        return msg;
    }

    public String getTopic_option_name() {
        return topic_option_name;
    }

    public String getTopic_option_no() {
        return topic_option_no;
    }

    public String getTopic_option_score() {
        return topic_option_score;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setIs_defaul_value(String is_defaul_value) {
        this.is_defaul_value = is_defaul_value;
        // Only "0" preselects the option. Any other value, such as "1", leaves isSelected as it
        // was, so an earlier true is not undone by this setter.
        if (!StringUtils.isEmpty(is_defaul_value) && is_defaul_value.equals("0"))
        {
            setIsSelected(true);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTopic_option_name(String topic_option_name) {
        this.topic_option_name = topic_option_name;
    }

    public void setTopic_option_no(String topic_option_no) {
        this.topic_option_no = topic_option_no;
    }

    public void setTopic_option_score(String topic_option_score) {
        this.topic_option_score = topic_option_score;
    }
}
