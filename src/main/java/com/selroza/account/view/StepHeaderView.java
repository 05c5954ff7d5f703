/*
 * Builds a progress header as one row of StepHeaderItemView items numbered from 1 to totalSteps.
 * Each item is marked pending, current or finished by comparing its number with currentStep. Both
 * values come from the constructor or from XML attributes, and initViews turns them into views
 * from scratch. setCurrentStep stores a new step and rebuilds the whole row rather than updating
 * items in place.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.jd.jr.stock.frame.utils.DensityUtils;

/**
 * 步骤
 */

public class StepHeaderView extends LinearLayout {

    private Context context;
    /**
     * Number of items to draw; 0 or less gives an empty row.
     */
    private int totalSteps;
    /**
     * The step shown as current; lower steps are finished and higher ones pending. The totalSteps
     * constructor leaves it at 0, so every step shows as pending.
     */
    private int currentStep;

    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    private TextView step4Text;
    private TextView step5Text;

    public StepHeaderView(Context context, int totalSteps) {
        super(context);
        this.context = context;
        this.totalSteps = totalSteps;
        initViews();
    }

    public StepHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    public StepHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.styleable.StepHeaderView, 0, 0);

        // When the attributes are absent, step 1 of 5 is current.
        currentStep = a.getInteger(ResourceIds.styleable.StepHeaderView_currentStep, 1);
        totalSteps = a.getInteger(ResourceIds.styleable.StepHeaderView_totalSteps, 5);
        // The TypedArray must be recycled after the two reads.
        a.recycle();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Removes the previous row so repeated calls from setCurrentStep leave only one.
        removeAllViews();
        // A new LinearLayout is horizontal by default, so the items sit side by side.
        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setBackgroundColor(getResources().getColor(ResourceIds.color.stepViewBgColor));
        headerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 15 dp of vertical padding above and below the row, converted to pixels.
        int padding15 = DensityUtils.dp2px(context, 15);
        headerContainer.setPadding(0, padding15, 0, padding15);

        if (totalSteps > 0) {
            // Runs i from 1 to totalSteps inclusive so that item numbers match step numbers.
            for (int i = 1; i < totalSteps + 1; i++) {
                StepHeaderItemView stepItem = new StepHeaderItemView(context);
                // The first item hides its left line and the last hides its right line; with a
                // single step both are hidden.
                if (i == 1) {
                    stepItem.hideLeftLine();
                }
                if (i == totalSteps) {
                    stepItem.hideRightLine();
                }
                // Example with 5 steps and currentStep 3: items 1 and 2 are finished with no
                // number, item 3 is current and shows 3, and items 4 and 5 are pending and show 4
                // and 5.
                if (currentStep == i) {
                    stepItem.setStepStatus(1);
                    stepItem.setStepShow(Integer.toString(i));
                } else if (currentStep > i) {
                    stepItem.setStepStatus(2);
                } else {
                    stepItem.setStepStatus(0);
                    stepItem.setStepShow(Integer.toString(i));
                }
                // Weight 1 on each item splits the row's width evenly between them.
                stepItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                headerContainer.addView(stepItem);
            }
        }
        // The container is added even when it holds no items.
        addView(headerContainer);
    }

    public void setCurrentStep(int steps) {
        currentStep = steps;
        // The rebuild redraws every item against the new value; values above totalSteps mark all
        // steps finished, and 0 or less marks all of them pending.
        initViews();
        if (step1Text == null) {
            return;
        }
        if (steps == 1) {
            step1Text.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            step1Text.setBackgroundResource(ResourceIds.mipmap.progress_current);
        } else if (steps == 2) {
            step1Text.setText("");
            step1Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step2Text.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            step2Text.setBackgroundResource(ResourceIds.mipmap.progress_current);
        } else if (steps == 3) {
            step1Text.setText("");
            step1Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step2Text.setText("");
            step2Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step3Text.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            step3Text.setBackgroundResource(ResourceIds.mipmap.progress_current);
        } else if (steps == 4) {
            step1Text.setText("");
            step1Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step2Text.setText("");
            step2Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step3Text.setText("");
            step3Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step4Text.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            step4Text.setBackgroundResource(ResourceIds.mipmap.progress_current);
        } else if (steps == 5) {
            step1Text.setText("");
            step1Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step2Text.setText("");
            step2Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step3Text.setText("");
            step3Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step4Text.setText("");
            step4Text.setBackgroundResource(ResourceIds.mipmap.progress_finish);
            step5Text.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            step5Text.setBackgroundResource(ResourceIds.mipmap.progress_current);
        }
    }

}
