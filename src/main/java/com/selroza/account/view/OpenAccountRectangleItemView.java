/*
 * Shows one selectable option as a tile: the bound NameCodeBean's name plus a tick icon. A tap on
 * the container only reports the bound option to the listener. The tile changes its look only when
 * setSelected is called, so the parent decides which tile is chosen.
 */
package com.selroza.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.NameCodeBean;

public class OpenAccountRectangleItemView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private ImageView tickIcon;
    /**
     * Null until setOption is called; a tap before that reports null.
     */
    NameCodeBean option;
    boolean selected = false;
    private LinearLayout containerLayout;

    OptionSelectListener optionSelectListener;

    public interface OptionSelectListener {
        void onOptionSelected(NameCodeBean option);
    }

    public OpenAccountRectangleItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public OpenAccountRectangleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        removeAllViews();
        // Inflated with a null parent, so addView gives the root full width and wrap-content
        // height.
        View root = LayoutInflater.from(context).inflate(ResourceIds.layout.view_open_account_rectangle_item, null);
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) findViewById(ResourceIds.id.tv_open_account_rectangle_item);
        tickIcon = (ImageView) findViewById(ResourceIds.id.iv_open_account_rectangle_tick);
        containerLayout = (LinearLayout) findViewById(ResourceIds.id.ll_open_account_rectangle);

        // Reports the option held at tap time, so a later setOption changes what is reported.
        containerLayout.setOnClickListener(v -> {
            if (optionSelectListener != null) {
                optionSelectListener.onOptionSelected(option);
            }
        });
    }

    public void setOnOptionSelectListener(OptionSelectListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }

    public void setOption(NameCodeBean option) {
        this.option = option;
        // option must be non-null, because its name is read at once.
        titleView.setText(option.getName());
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Chosen tiles get the hollow blue background, a blue title and a visible tick; other
        // tiles get the selector background, a dark title and no tick.
        if (selected) {
            containerLayout.setBackgroundResource(ResourceIds.drawable.bt_hollow_blue_bg);

            titleView.setTextColor(context.getResources().getColor(ResourceIds.color.textColorBlue));
            tickIcon.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setBackgroundResource(ResourceIds.drawable.rectangle_option_bg_selector);

            titleView.setTextColor(context.getResources().getColor(ResourceIds.color.textColorContentDark));
            tickIcon.setVisibility(View.GONE);
        }
    }

}
