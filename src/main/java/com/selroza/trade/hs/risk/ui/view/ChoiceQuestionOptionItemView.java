/*
 * Shows one answer option as a check box beside a text label, inflated from a layout into this
 * LinearLayout by every constructor. The checked state lives only in the check box, so setChecked
 * and isChecked write and read the same widget and no separate flag is kept.
 */
package com.selroza.trade.hs.risk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;

public class ChoiceQuestionOptionItemView extends LinearLayout {

    private CheckBox checkBox;
    private TextView textView;

    public ChoiceQuestionOptionItemView(Context context) {
        super(context);
        initView();
    }

    public ChoiceQuestionOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChoiceQuestionOptionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * Both children are looked up right after inflating, since the setters below use them
     * directly.
     */
    private void initView() {
        inflate(getContext(), AppResources.LayoutRes.view_choice_question_option_item, this);
        
        checkBox = (CheckBox) findViewById(AppResources.IdRes.cb_choice_option);
        textView = (TextView) findViewById(AppResources.IdRes.text_view);
    }

    /**
     * 设置选项文字
     */
    public void setItemText(String text) {
        textView.setText(text);
    }
    
    /**
     * 设置是否选中
     */
    public void setChecked(boolean checked) { 
        checkBox.setChecked(checked);
    }
    
    /**
     * 获取选项是否被选中
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
