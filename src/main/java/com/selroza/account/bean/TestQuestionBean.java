/*
 * Models one test question and derives its answer string, topic_answer, from the options whose
 * is_defaul_value is "0". setTopic_type, setOptionsList and setTopicOptions each call
 * initTopicResult once both a non-empty topic type and a non-empty option list are present, so the
 * answer is built whichever of them runs last. topic_no is read at that moment and goes into the
 * string, so it needs to be set before then. A rebuild overwrites topic_answer only when at least
 * one option qualifies.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class TestQuestionBean implements Serializable
{

    private String topic_answer;

    private String code;
    private String msg;
    private String paper_id;
    private String paper_name;
    private int score;
    private String topic_name;
    private String topic_no;
    private String topic_type;

    private List<TestOptionItemBean> optionsList;
    private List<TestOptionItemBean> topicOptions;

    public TestQuestionBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * Type "0" is single choice, where the first option with is_defaul_value "0" wins: topic_no
     * "3", option "B" and score "4" give "3:0:B:4". Any other type collects every such option.
     * Under type "1", options A (score "2") and C (score "5") give ".A:2.C:5", and the leading dot
     * is then dropped to form "3:1:A:2.C:5".
     */
    private void initTopicResult(List<TestOptionItemBean> topicOptions) {
        if(topicOptions != null && topicOptions.size() > 0) {
            String answer = "";
            boolean isSingleChoice = topic_type.equals("0");
            for (TestOptionItemBean bean : topicOptions)
            {
                if (!StringUtils.isEmpty(bean.getIs_defaul_value()) && bean.getIs_defaul_value().equals("0")) {
                    if (isSingleChoice)
                    {
                        answer = topic_no + ":" + topic_type + ":" + bean.getTopic_option_no() + ":" + bean.getTopic_option_score();
                        setTopic_answer(answer);
                        break;
                    } else
                    {
                        answer += "." + bean.getTopic_option_no() + ":" + bean.getTopic_option_score();
                    }
                }
            }
            // An empty answer means no option had is_defaul_value "0", so the previous
            // topic_answer is left in place.
            if(!isSingleChoice && answer.length() > 0) {
                answer = topic_no + ":" + topic_type + ":" + answer.substring(1);
                setTopic_answer(answer);
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


    public List<TestOptionItemBean> getOptionsList() {
        return optionsList;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public int getScore() {
        return score;
    }

    public List<TestOptionItemBean> getTopicOptions() {
        return topicOptions;
    }


    public String getTopic_answer() {
        return topic_answer;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_no() {
        return topic_no;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOptionsList(List<TestOptionItemBean> optionsList) {
        this.optionsList = optionsList;
        // Without a type the single or multiple choice split cannot be made, so the answer waits
        // until setTopic_type runs.
        if(StringUtils.isEmpty(topic_type)) return;
        initTopicResult(optionsList);
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTopicOptions(List<TestOptionItemBean> topicOptions) {
        this.topicOptions = topicOptions;
        if(StringUtils.isEmpty(topic_type)) return;
        initTopicResult(topicOptions);
    }

    public void setTopic_answer(String topic_answer) {
        this.topic_answer = topic_answer;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setTopic_no(String topic_no) {
        this.topic_no = topic_no;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
        // optionsList takes priority when both lists hold items; topicOptions is used only if
        // optionsList is null or empty.
        if(optionsList != null && optionsList.size() > 0) {
            initTopicResult(optionsList);
        }
        else if(topicOptions != null && topicOptions.size() > 0) {
            initTopicResult(topicOptions);
        }
    }


}
