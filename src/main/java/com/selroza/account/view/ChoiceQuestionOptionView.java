/*
 * Row view for one answer option of a choice question: it inflates a layout holding a checkbox,
 * fills it from a TestOptionItemBean, and defines the listener through which checkbox changes,
 * plus whether the option is the default, reach the question view. The checkbox change listener is
 * attached once at construction, before any data is set.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.TestOptionItemBean;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * 选择题选项自定义控件
 */
public class ChoiceQuestionOptionView extends LinearLayout {

    private Context context;
    private CheckBox checkBox;

    OptionSelectedChangeListener optionSelectedChangeListener;

    boolean hasDefaultOption=false;
    boolean isDefaultOption=false;
    public ChoiceQuestionOptionView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChoiceQuestionOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChoiceQuestionOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added with explicit MATCH_PARENT width and
        // WRAP_CONTENT height, replacing the root's own layout params.
        addView(inflater.inflate(ResourceIds.layout.view_choice_question_option, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        checkBox = (CheckBox) findViewById(ResourceIds.id.cb_choice_option);
        checkBox.setOnCheckedChangeListener(new OptionCheckListener(ChoiceQuestionOptionView.this ));
    }
    /**
     * setChecked runs after the checkbox listener is attached in initViews, so a change of state
     * here notifies that OptionCheckListener.
     */
    public void setData(TestOptionItemBean item,boolean hasDefaultOption){
        checkBox.setText(item.getTopic_option_name());
        checkBox.setChecked(item.isSelected());
        this.hasDefaultOption=hasDefaultOption;
        // An option counts as the default only when its is_defaul_value is exactly "0"; empty,
        // null or other values leave the flag unchanged.
        if (!StringUtils.isEmpty(item.getIs_defaul_value()) && item.getIs_defaul_value().equals("0")) {
            isDefaultOption=true;
        }
    }
	public void setOptionSelectedChangeListener(OptionSelectedChangeListener optionSelectedChangeListener) {
		this.optionSelectedChangeListener = optionSelectedChangeListener;
	}

	public interface OptionSelectedChangeListener {
		void onOptionSelectedChanged(CompoundButton buttonView, boolean isChecked, boolean isDefaultOption );
	}

}
