/*
 * Runs a combined risk-assessment and return-visit questionnaire for an account application passed
 * in the intent. onCreate reads the application and start step, sets up the question list, and
 * loads both papers; showQuestions puts the risk questions first, then the visit questions, into
 * one list for the adapter. joinAnswers encodes one paper's answers as a string and records in
 * riskValid or visitingValid whether every question was answered. hasInvalidAnswer compares the
 * visit answers with the options whose is_defaul_value is "0". submitAnswers sends a parameter
 * map, and Back reopens VideoCheckActivity when the start step is below 5.
 */
package com.selroza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.adapter.RiskQuestionAdapter;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.account.bean.GetRiskTestBean;
import com.selroza.account.bean.TestOptionItemBean;
import com.selroza.account.bean.TestPaperBean;
import com.selroza.account.bean.TestQuestionBean;
import com.selroza.account.task.RiskAnswerSubmitTask;
import com.selroza.account.task.RiskAssessmentTask;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 风评/回访
 */
public class RiskTestActivity extends BaseActivity {

    TextView submitButton;
    AccountApplyBean accountApply;
    private RiskQuestionAdapter adapter;
    private RiskAssessmentTask riskTask;
    private RiskAnswerSubmitTask submitTask;
    private List<TestQuestionBean> questions = new ArrayList<>();
    TestPaperBean riskAssessment;
    TestPaperBean visitingCustomer;
    /**
     * Both flags are written only by joinAnswers: type 0 sets riskValid, any other type sets
     * visitingValid.
     */
    boolean riskValid = true;//风评结果是否有效
    boolean visitingValid = true;//回访结果是否有效
    /**
     * onCreate overwrites this with getInt, which gives 0 when "start_step" is absent, so Back
     * would then go to VideoCheckActivity.
     */
    int startStep = 5;

    public RiskTestActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A requestCode of 0 starts the page plainly. Any other value needs an Activity context,
     * because of the cast, and the result comes back to that activity.
     */
    public static void start(Context context, AccountApplyBean accountApply, int startStep, int requestCode) {
        Intent intent = new Intent(context, RiskTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_apply_bean", accountApply);
        intent.putExtras(bundle);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("start_step", startStep);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_question);

        pageName = "风评/回访";

        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("account_apply_bean")) {
            accountApply = (AccountApplyBean) bundle.getSerializable("account_apply_bean");
            startStep = bundle.getInt("start_step");
        } else {
            finish();
        }
        initViews();
        loadRiskTest();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Below step 5, leaving this page reopens VideoCheckActivity with the same application
            // and step before finishing.
            if(startStep < 5){
                VideoCheckActivity.start(this, accountApply, startStep, 0);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sums getScore over every question of both papers. For example, scores 2, 3 and 5 give "10",
     * and an empty list gives "0".
     */
    final String getTotalScore() {
        if (questions == null) {
            return "0";
        } else {
            int count = 0;
            for (TestQuestionBean question : questions) {
                count += question.getScore();
            }
            return Integer.toString(count);
        }
    }

    /**
     * Builds "paperId-type-answer1,answer2,…"; paper id 7, type 0 and answers "A" and "B" give
     * "7-0-A,B". The flag is set true after each answered question. The first answer that is null,
     * empty or the text "null" sets it false and stops the loop, which returns the part built so
     * far. An empty or null list returns "" and leaves both flags unchanged.
     */
    String joinAnswers(List<TestQuestionBean> list, int type) {
        if (list != null && list.size() > 0) {
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                TestQuestionBean bean = list.get(i);
                String topicAnswer = bean.getTopic_answer();
                if (topicAnswer == null || topicAnswer.length() <= 0 || topicAnswer.equals("null")) {
                    if (type == 0) {
                        riskValid = false;
                    } else {
                        visitingValid = false;
                    }
                    break;
                }
                if (i == 0) {
                    str = bean.getPaper_id() + "-" + type + "-" + topicAnswer;
                } else {
                    str = str + "," + topicAnswer;
                }
                if (type == 0) {
                    riskValid = true;
                } else {
                    visitingValid = true;
                }
            }
            return str;
        }
        return "";
    }

    final boolean hasInvalidAnswer() {
        //重要信息核对答案有错
        if (visitingCustomer != null) {
            // Only the visit paper is checked; risk answers never make this return true.
            List<TestQuestionBean> list = visitingCustomer.getData();
            if (list != null && list.size() > 0) {
                String userAnswer = "0";//用户答案
                for (TestQuestionBean bean : list) {
                    List<TestOptionItemBean> optionsList = bean.getOptionsList();
                    String answer = bean.getTopic_answer();
                    // The user's answer is the text after the last ':', so "q1:3" gives "3". split
                    // drops trailing empty parts, so "q1:" gives "q1". An answer of just ":" gives
                    // no parts, and the previous question's answer is then kept.
                    String[] split = answer.split(":");
                    if (split.length > 0) {
                        userAnswer = split[split.length - 1];
                    }
                    if (StringUtils.isEmpty(userAnswer)) {
                        continue;
                    }
                    if (optionsList != null && optionsList.size() > 0) {
                        for (TestOptionItemBean option : optionsList) {
                            // Returns true as soon as any option marked "0" has a
                            // topic_option_score different from the user's answer.
                            if (option.getIs_defaul_value().equals("0") && !userAnswer.equals(option.getTopic_option_score())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    void showQuestions(GetRiskTestBean data) {
        visitingCustomer = data.data.getVisitingCustomerList();
        riskAssessment = data.data.getRiskAssessmentList();

        // Risk questions go first, then visit questions. The list is only appended to, so a second
        // call would repeat them.
        if (riskAssessment != null)
            if (riskAssessment.getData() != null)
                questions.addAll(riskAssessment.getData());
        if (visitingCustomer != null)
            if (visitingCustomer.getData() != null)
                questions.addAll(visitingCustomer.getData());
        adapter.setData(questions);
    }

    void submitAnswers(Map<String, String> params) {
        // Cancels an unfinished submit before sending the new answers.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED)
            submitTask.cancelTask(true);

        submitTask = new RiskSubmitTask(this, this, true, params);
        submitTask.execTask();
    }

    private void initViews() {
        initTitleBar();
        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.id.recVi_question);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        adapter = new RiskQuestionAdapter(this);
        recyclerView.setAdapter(adapter);
        // Answer changes come back through RiskAnswerListener bound to this activity.
        adapter.setItemListener(new RiskAnswerListener(this));

        submitButton = (TextView) findViewById(ResourceIds.id.tv_question_submit);
        // The submit click is handled by RiskSubmitClickListener, which gets this activity and can
        // use its scoring and answer helpers.
        submitButton.setOnClickListener(new RiskSubmitClickListener(this));
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new RiskBackClickListener(this)));
        addTitleRight(new TitleBarTemplateImage(this, ResourceIds.drawable.icon_help_center, new RiskHelpClickListener(this)));
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.risk_test_and_return_visit_question), getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));
        showTitleBar();
    }

    private void loadRiskTest() {
        // Cancels an unfinished paper load; the loaded data is passed to showQuestions.
        if (riskTask != null && riskTask.getStatus() != AsyncTask.Status.FINISHED)
            riskTask.cancelTask(true);
        riskTask = new RiskLoadTask(this, this, true);
        riskTask.execTask();
    }
}
