/*
 * Builds the action sheet for a long-pressed item. The delete row is always laid out, while the
 * go-top, sty and adjust-group rows show or hide according to flags passed to the first
 * constructor. Each tap dismisses the host dialog, if one is set, and then calls the matching
 * OnActionListener method.
 */
package com.selroza.stock.newselfselect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;

public class LongPressView extends CustomDialogView implements View.OnClickListener {
    private TextView deleteText;
    private TextView goTopText;
    private TextView styText;
    private TextView adjustGroupText;
    private OnActionListener listener;
    private View goTopLine;
    private View styLine;
    private boolean showGoTop;
    /**
     * Only compared with zero, to decide whether the sty row shows.
     */
    private int styCount;
    private boolean showAdjustGroup;
    private View adjustGroupLayout;

    public LongPressView(Context context, OnActionListener listener, boolean showGoTop, int styCount, boolean showAdjustGroup) {
        super(context);
        this.listener = listener;
        this.showGoTop = showGoTop;
        this.styCount = styCount;
        this.showAdjustGroup = showAdjustGroup;
        // The flags are assigned before initViews because it reads them only once; changing them
        // later does not change the visibility of the rows.
        initViews();
    }

    /**
     * When inflated from XML, the flags keep their defaults and the listener stays null, so only
     * delete shows and taps only dismiss.
     */
    public LongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LongPressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_long_press, this);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        goTopText = (TextView) findViewById(R.id.tv_go_top);
        styText = (TextView) findViewById(R.id.tv_sty);
        adjustGroupText = (TextView) findViewById(R.id.tv_adjust_group);
        goTopLine = findViewById(R.id.v_go_top_line);
        styLine = findViewById(R.id.v_sty_line);
        adjustGroupLayout = findViewById(R.id.view_adjust_group);
        deleteText.setOnClickListener(this);
        goTopText.setOnClickListener(this);
        styText.setOnClickListener(this);
        adjustGroupText.setOnClickListener(this);
        // Separators become INVISIBLE rather than GONE, so they keep their space while the row
        // text is removed; the adjust-group layout, by contrast, is removed entirely.
        if (showGoTop) {
            goTopLine.setVisibility(VISIBLE);
            goTopText.setVisibility(VISIBLE);
        } else {
            goTopLine.setVisibility(INVISIBLE);
            goTopText.setVisibility(GONE);
        }
        if (styCount > 0) {
            styLine.setVisibility(VISIBLE);
            styText.setVisibility(VISIBLE);
        } else {
            styLine.setVisibility(INVISIBLE);
            styText.setVisibility(GONE);
        }
        if (showAdjustGroup) {
            adjustGroupLayout.setVisibility(VISIBLE);
            adjustGroupText.setVisibility(VISIBLE);
        } else {
            adjustGroupLayout.setVisibility(GONE);
            adjustGroupText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case dismisses first and null-checks both dialog and listener, so taps do nothing
        // harmful when either is unset.
        switch (v.getId()) {
            case R.id.tv_go_top:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onGoTop();
                }
                break;
            case R.id.tv_delete:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.tv_sty:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onSty();
                }
                break;
            case R.id.tv_adjust_group:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onAdjustGroup();
                }
                break;
        }
    }

    /**
     * One callback per row; an implementer must handle all four, even for rows that are hidden.
     */
    public interface OnActionListener {
        void onDelete();

        void onGoTop();

        void onSty();

        //调整分组
        void onAdjustGroup();
    }

}
