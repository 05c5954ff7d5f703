/*
 * Renders a titled single-choice row of option tiles, one per NameCodeBean, and tracks the chosen
 * one by its index in the list. setData rebuilds the tiles and wires each tap to a handler. The
 * handler matches the tapped option's code against every entry, marks matching tiles selected and
 * the rest unselected, then notifies the listener. setSelectedOption applies the same marking from
 * a code without notifying anyone, and getSelectedOption reads the tracked index back. setData
 * must run before setSelectedOption, because the tile list is created there.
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
import com.selroza.account.bean.NameCodeBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectOptionView extends LinearLayout {
    /**
     * Holds the list passed to setData itself, not a copy.
     */
    private List<NameCodeBean> options = new ArrayList<>();
    private Context context;
    private TextView titleView;
    private LinearLayout optionsContainer;
    /**
     * Tiles in the same order as options, without the spacer views, so index j in options maps to
     * itemViews.get(j).
     */
    List<OpenAccountRectangleItemView> itemViews;
    /**
     * -1 means nothing is chosen; setData does not reset it.
     */
    private int selectedIndex = -1;

    OptionsSelectChangedListener onOptionsSelectChangedListener;

    public interface OptionsSelectChangedListener {
        void onOptionSelected(NameCodeBean nameCodeBean);
    }

    public SelectOptionView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SelectOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        removeAllViews();
        View root = LayoutInflater.from(context).inflate(ResourceIds.layout.view_select_option, null);
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(ResourceIds.id.tv_select_option_title);
        optionsContainer = (LinearLayout) findViewById(ResourceIds.id.ll_select_options);

    }

    public NameCodeBean getSelectedOption() {
        // Returns null when nothing is chosen or when a later, shorter list leaves the index out
        // of range; for example, index 3 after setData with three options gives null.
        if (selectedIndex > -1 && options.size() > selectedIndex) {
            return options.get(selectedIndex);
        } else {
            return null;
        }
    }

    public void setData(String title, List<NameCodeBean> options) {
        // A null list is ignored entirely: the title and tiles stay as they were.
        if (options != null) {
            this.options = options;
            titleView.setText(title);
            optionsContainer.removeAllViews();
            itemViews = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                NameCodeBean option = options.get(i);

                OpenAccountRectangleItemView optionItemView = new OpenAccountRectangleItemView(context);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
                // A spacer dp2px(context, 10) wide precedes every tile but the first. With options
                // A, B and C, the container holds A, gap, B, gap, C while itemViews holds A, B, C.
                if (i > 0) {
                    View spaceView = new View(context);
                    LayoutParams spaceLayoutParams = new LayoutParams(DensityUtils.dp2px(context, 10), 0);
                    spaceView.setLayoutParams(spaceLayoutParams);
                    optionsContainer.addView(spaceView);
                }
                optionItemView.setLayoutParams(itemLayoutParams);
                optionItemView.setOption(option);
                optionItemView.setOnOptionSelectListener(option1 -> {
                    // With no listener set, taps change nothing, not even the selection.
                    if (onOptionsSelectChangedListener != null) {
                        for (int j = 0; j < options.size(); j++) {
                            // Matching is by code, so tiles with equal codes are all marked and
                            // selectedIndex ends on the last of them.
                            if (option1.getCode().equals(options.get(j).getCode())) {
                                selectedIndex = j;
                                itemViews.get(j).setSelected(true);
                            } else {
                                itemViews.get(j).setSelected(false);
                            }
                        }
                        onOptionsSelectChangedListener.onOptionSelected(option1);
                    }
                });

                optionsContainer.addView(optionItemView);
                itemViews.add(optionItemView);
            }
        }
    }

    public void setOnOptionsSelectChangedListener(OptionsSelectChangedListener onOptionsSelectChangedListener) {
        this.onOptionsSelectChangedListener = onOptionsSelectChangedListener;
    }

    public void setSelectedOption(String code) {
        // Null or empty codes are ignored. A code with no match unselects every tile but keeps the
        // previous selectedIndex, and the listener is never called from here.
        if (!StringUtils.isEmpty(code)) {
            for (int i = 0; i < options.size(); i++) {
                if (code.equals(options.get(i).getCode())) {
                    selectedIndex = i;
                    itemViews.get(i).setSelected(true);
                } else {
                    itemViews.get(i).setSelected(false);
                }
            }
        }
    }
}
