/*
 * Question view for a questionnaire item: setData fills the title, number and wording, then adds
 * one ChoiceQuestionOptionView per option and reacts to their checks. Each reaction encodes the
 * answer as a colon-separated result string and passes it, with a score and a done flag, to
 * OnResultChangeListener. Selection state lives on the TestOptionItemBean objects, which the
 * handlers update, and maxScore is shared state recomputed by buildResultString.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.TestOptionItemBean;
import com.selroza.account.bean.TestQuestionBean;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.List;

/**
 * 选择题自定义控件
 */
public class ChoiceQuestionView extends LinearLayout {
	
	Context context;
	private TextView titleView;
	private TextView numberView;
	private TextView questionView;

	private LinearLayout optionsContainer;
	/**
	 * Recomputed by buildResultString from the current question's options on each call.
	 */
	int maxScore=0;//总的最高分

	OnResultChangeListener resultChangeListener;

	public ChoiceQuestionView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ChoiceQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	/**
	 * Empty or null scores count as 0; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int parseScore(TestOptionItemBean item){
		int result=0;
		String scoreStr=item.getTopic_option_score();
		if(scoreStr!=null && scoreStr.length()>0){
			result=Integer.parseInt(scoreStr);
		}
		return result;
	}
	private String buildResultString(TestQuestionBean question){
		String result_option="";
		maxScore=0;
		// Prefers getOptionsList and falls back to getTopicOptions, the reverse of setData's
		// order, so when both lists exist the two methods read different lists.
		List<TestOptionItemBean> options =question.getOptionsList();//这里根据问题取出对应的选项，因为选项和答案一一对应
		if(null== options){//这里的兼容性
			options=question.getTopicOptions();//这里根据问题取出对应的选项，因为选项和答案一一对应
		}
		if(null!=options  && options.size()>0){
			for(TestOptionItemBean item : options){
				int score=parseScore(item);
				// The maximum covers every option, selected or not; e.g. scores 2, 5 and 3 give
				// maxScore 5 whatever the user picked.
				if(score>maxScore){
					maxScore=score;
				}
				if(item.isSelected()){
					result_option+="."+item.getTopic_option_no()+":"+item.getTopic_option_score();//将所有选项的分数与分数对应形成一个字符串
				}
			}
			if(result_option.length()>0){
				// Example: topic 3, type 1, with A (score 2) and C (score 5) selected builds
				// ".A:2.C:5", trimmed of its leading dot to "3:1:A:2.C:5"; with nothing selected
				// the result stays "".
				result_option=question.getTopic_no()+":"+question.getTopic_type()+":"+result_option.substring(1);//得到一个最终的用于后台上传的样式
			}

		}
		return result_option;
	}
	/**
	 * Same format for a single option: topic 3, type 0, option B scoring 4 gives "3:0:B:4".
	 */
	final String buildOptionResult(TestQuestionBean question,TestOptionItemBean targetOption){
		return question.getTopic_no()+":"+question.getTopic_type()+":"+targetOption.getTopic_option_no()+":"+targetOption.getTopic_option_score();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		addView(inflater.inflate(ResourceIds.layout.view_choice_question, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		titleView = (TextView) findViewById(ResourceIds.id.tv_paper_title);
		numberView = (TextView) findViewById(ResourceIds.id.tv_choice_question_nums);
		questionView = (TextView) findViewById(ResourceIds.id.tv_choice_question_title);
		optionsContainer = (LinearLayout) findViewById(ResourceIds.id.ll_choice_question_options);
	}
	/**
	 * 设置数据
	 * @param question
	 */
	public void setData(final TestQuestionBean question) {
		optionsContainer.removeAllViews();
		// Topic number and type must be numeric strings, or Integer.parseInt throws; only question
		// 1 shows the paper title.
		int num = Integer.parseInt(question.getTopic_no());
		int type = Integer.parseInt(question.getTopic_type());
		if (num == 1) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(question.getPaper_name());
		} else {
			titleView.setVisibility(View.GONE);
		}
		String queStr = question.getTopic_name();
		// Type 0 is single choice and 1 multiple choice; other types get no suffix and take the
		// multiple-choice path in the handler below.
		if (type == 0) {
			queStr += "（单选）";
		} else if (type == 1) {
			queStr += "（多选）";
		}
		numberView.setText(num + ".");
		questionView.setText(queStr);

		List<TestOptionItemBean> options = question.getTopicOptions();
		boolean hasDefaultOption=false;
		if(null== options){
			options=question.getOptionsList();//这里根据问题取出对应的选项，因为选项和答案一一对应
		}
		if(null !=options){

			// Stops at the first option whose is_defaul_value is "0"; that one flag switches every
			// option of this question to the default-option handling.
			for(TestOptionItemBean item:options){
				if(!StringUtils.isEmpty(item.getIs_defaul_value()) && item.getIs_defaul_value().equals("0")){
					hasDefaultOption=true;
					break;
				}
			}
			for(int i=0;i<options.size();i++){
				ChoiceQuestionOptionView choiceQuestionOptionView = new ChoiceQuestionOptionView(context);
				final TestOptionItemBean item = options.get(i);
				choiceQuestionOptionView.setData(item, hasDefaultOption);
				// Copies are needed because the anonymous listener can only capture effectively
				// final locals, and hasDefaultOption and options are reassigned above.
				final boolean finalHasDefaultOption = hasDefaultOption;
				final int finalType=type;
				final List<TestOptionItemBean> finalOptions = options;
				// setData on the option view ran just before this, so any checkbox notification it
				// caused came before this listener was set.
				choiceQuestionOptionView.setOptionSelectedChangeListener(new ChoiceQuestionOptionView.OptionSelectedChangeListener() {
					@Override
					public void onOptionSelectedChanged(CompoundButton buttonView, boolean isChecked, boolean isDefaultOption ) {
						if(finalHasDefaultOption){//如果有默认选项，默认选项为否。如果没有默认选项，选项具有比较大小的意义
							// Only checks are reported here, with the single option's result and
							// score, and the beans' isSelected flags are left unchanged.
							if(isChecked){
								String result_option = buildOptionResult(question, item);
								if (resultChangeListener != null) {
									resultChangeListener.onResultChanged(result_option, parseScore(item), false);
								}
							}
						}else{//正常多选情况
							if (finalType == 0) { //单选
								if (isChecked) {
									for (TestOptionItemBean option : finalOptions) {//排除自己其他都要为false
										// Marks only the checked bean selected; unchecking a
										// single-choice option sends nothing.
										option.setIsSelected(option == item);
									}
									String result_option = buildOptionResult(question, item);
									if (resultChangeListener != null) {
										resultChangeListener.onResultChanged(result_option, parseScore(item), false);
									}
								}
							} else {//多选
								// Updates the bean first so buildResultString sees the new
								// selection; the reported score is maxScore, the highest option
								// score, and isDone is true.
								item.setIsSelected(isChecked);
								String result_option = buildResultString(question);
								if (resultChangeListener != null) {
									resultChangeListener.onResultChanged(result_option, maxScore, true);
								}
							}
						}
					}

				});
				optionsContainer.addView(choiceQuestionOptionView);
			}
		}


	}

	public void setResultChangeListener(OnResultChangeListener listener) {
		this.resultChangeListener = listener;
	}

	/**
	 * isDone is true only on the multiple-choice path; the other paths pass false.
	 */
	public interface OnResultChangeListener {
		void onResultChanged(String result, int totalScore, boolean isDone);
	}

}
