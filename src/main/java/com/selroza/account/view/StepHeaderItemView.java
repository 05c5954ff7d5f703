/*
 * Draws one step of a progress header: a numbered label with connector lines on both sides.
 * StepHeaderView creates items with the Context-only constructor, which inflates the layout and
 * binds the children. It then hides the outer lines, sets the status and sets the number.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;

public class StepHeaderItemView extends LinearLayout {

    private Context context;

    private View leftLine;
    private View rightLine;
    private TextView stepText;

    public StepHeaderItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StepHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public StepHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        removeAllViews();
        // Inflated with a null parent, so addView gives the root full width and wrap-content
        // height.
        View root = LayoutInflater.from(context).inflate(ResourceIds.layout.view_step_header_item, null);
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLine = findViewById(ResourceIds.id.view_header_item_step_left);
        rightLine = findViewById(ResourceIds.id.view_header_item_step_right);
        stepText = (TextView) findViewById(ResourceIds.id.tv_header_item_step);
    }

    public void hideLeftLine() {
        // INVISIBLE rather than GONE keeps the line's space, so the label stays in the same place
        // within its slot as in the other items.
        leftLine.setVisibility(View.INVISIBLE);
    }

    public void hideRightLine() {
        rightLine.setVisibility(View.INVISIBLE);
    }

    public void setStepShow(String number) {
        stepText.setText(number);
    }

    public void setStepStatus(int status) {
        // Status 0 is pending and 1 is current, each with its own text color and image; any other
        // value counts as finished.
        if (status == 0) {
            stepText.setTextColor(getResources().getColor(ResourceIds.color.textColorSubLight));
            stepText.setBackgroundResource(ResourceIds.mipmap.progress_unfinish);
        } else if (status == 1) {
            stepText.setTextColor(getResources().getColor(ResourceIds.color.textColorProcess));
            stepText.setBackgroundResource(ResourceIds.mipmap.progress_current);
        } else {
            // A finished step drops its number so only the finish image shows; the text color is
            // left as it was.
            stepText.setText("");
            stepText.setBackgroundResource(ResourceIds.mipmap.progress_finish);
        }
    }

}
