/*
 * Builds one choice question row from a number label, a title label and a container of option
 * views supplied by an OptionAdapter. Each constructor inflates the same layout into this view and
 * caches the three children, so the setters work right after construction. setAdapter copies the
 * adapter's views into the container once, and getOptionView then reads the container's children
 * rather than asking the adapter again.
 */
package com.selroza.trade.hs.risk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;

public class ChoiceQuestionItemView extends LinearLayout {

    private TextView numText;
    private TextView titleText;
    private LinearLayout optionsLayout;

    public ChoiceQuestionItemView(Context context) {
        super(context);
        initView();
    }

    public ChoiceQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChoiceQuestionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * Inflating with this view as root makes the layout's children children of this LinearLayout,
     * so they can be found by id straight after.
     */
    private void initView() {
        inflate(getContext(), AppResources.LayoutRes.choice_question_item, this);
        
        numText = (TextView) findViewById(AppResources.IdRes.tv_choice_question_nums);
        titleText = (TextView) findViewById(AppResources.IdRes.tv_choice_question_title);
        optionsLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_choice_question_options);
    }

    /**
     * 设置题目序号
     */
    public void setNum(String num) {
        numText.setText(num);
    }
    
    /**
     * 设置题目信息
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
    
    /**
     * 设置适配器
     */
    public void setAdapter(OptionAdapter adapter) {
        // A null adapter leaves the current options in place; otherwise old options are removed
        // first, so repeated calls replace rather than append. A count of 3 adds the views for
        // indexes 0, 1 and 2 in that order.
        if (adapter != null) {
            optionsLayout.removeAllViews();
            for(int i=0;i<adapter.getCount();i++) {
                optionsLayout.addView(adapter.getOptionAt(i));
            }
        }
    }
    
    public View getOptionView(int index) {
        // Indexes at or past the child count give null; with 3 options, index 3 returns null.
        return (index >= optionsLayout.getChildCount())? null : optionsLayout.getChildAt(index);
    }
    
    /**
     * Supplies option views by position, from 0 to getCount() minus one, as setAdapter reads them.
     */
    public interface OptionAdapter {
        View getOptionAt(int index);
        
        int getCount();
    }
    
}
