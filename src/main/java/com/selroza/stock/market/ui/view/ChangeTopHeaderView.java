/*
 * A sortable table header with two clickable sort columns, a middle one and a trailing "change"
 * one, each drawn with up and down arrows. Tapping a column moves orderType to its next value
 * through selectOrder, which stores the value and repaints the colors and arrows in updateState;
 * the new orderType is then passed to the registered listener together with titleMode. Values 1
 * and 2 belong to the middle column and 3 to 6 to the trailing one. setTitleMode only swaps the
 * trailing column's label text; it does not change the sort state.
 */
package com.selroza.stock.market.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;

/**
 * 多功能排序view
 */

public class ChangeTopHeaderView extends LinearLayout{

    private LinearLayout middleLayout, middleArrowsLayout, changeLayout;

    private TextView nameText,middleText,behindText;

    private ImageView middleUpFlag,middleDownFlag,behindUpFlag,behindDownFlag;

    /**
     * Colors are resolved once in initResources; the four arrow fields hold drawable resource ids
     * that are later passed to setImageResource.
     */
    private int hintColor,highlightColor,
    arrowUpNormal, arrowUpPressed, arrowDownNormal, arrowDownPressed;

    private int changeTitleRes, changeRangeTitleRes;

    /**
     * 1 is middle ascending and 2 is middle descending; 3 and 5 are trailing ascending, and 4 and
     * 6 are trailing descending. The default of 1 matches the updateState(1) call at the end of
     * bindViews.
     */
    int orderType = 1;

    /**
     * A value of 1 shows the change title on the trailing column and any other value shows the
     * change-range title. The value is passed back to the listener unchanged.
     */
    int titleMode = 0;

    OnOrderItemClickListener orderListener;
    /**
     * Called only from the two column click handlers, after selectOrder has already stored and
     * drawn the new orderType.
     */
    public interface OnOrderItemClickListener{
        void onOrderItemClick(int orderType, int titleMode);
    }

    public ChangeTopHeaderView(Context context) {
        super(context);
        initView();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChangeTopHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflation must come first so findViewById in bindViews finds the children. initResources
     * must run before bindViews because bindViews ends with updateState, which reads the colors
     * and arrow ids.
     */
    private void initView(){
        inflate(getContext(), R.layout.market_change_behind_header,this);
        initResources();
        bindViews();
    }

    private void initResources(){
        hintColor = getResources().getColor(R.color.common_color_hint);
        highlightColor = getResources().getColor(R.color.common_color_pool_blue);
        arrowUpNormal = R.mipmap.ic_self_arrow_up_normal;
        arrowUpPressed = R.mipmap.ic_self_arrow_up_pressed;
        arrowDownNormal = R.mipmap.ic_self_arrow_down_normal;
        arrowDownPressed = R.mipmap.ic_self_arrow_down_pressed;
        changeTitleRes = R.string.self_select_left_list_title_change;
        changeRangeTitleRes = R.string.self_select_left_list_title_changeRange;
    }

    private void bindViews(){
        nameText = (TextView) findViewById(R.id.name);

        middleLayout = (LinearLayout) findViewById(R.id.ll_market_change_middle);
        middleText = (TextView) findViewById(R.id.tv_market_change_middle);
        middleArrowsLayout = (LinearLayout) findViewById(R.id.ll_market_change_middle_arrows);
        middleUpFlag = (ImageView) findViewById(R.id.iv_market_change_middle_flag_up);
        middleDownFlag = (ImageView) findViewById(R.id.iv_market_change_middle_flag_down);

        changeLayout = (LinearLayout) findViewById(R.id.change_layout);
        behindText = (TextView) findViewById(R.id.tv_market_change_behind_up_down);
        behindUpFlag = (ImageView) findViewById(R.id.iv_market_change_behind_flag_up);
        behindDownFlag = (ImageView) findViewById(R.id.iv_market_change_behind_flag_down);


        middleArrowsLayout.setVisibility(VISIBLE);

        middleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles 1 and 2. Any trailing order (3 to 6) also becomes 1, because only 1 maps
                // to 2.
                selectOrder(orderType == 1 ? 2 : 1);
                if (orderListener != null) {
                    orderListener.onOrderItemClick(orderType, titleMode);
                }
            }
        });

        changeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 3→4→5→6→3. Starting from a middle order (1 or 2) it lands on 3, for
                // example 2 → 3.
                selectOrder(orderType == 3 ? 4 : (orderType == 4? 5 : (orderType == 5 ? 6 : 3)));
                if (orderListener != null) {
                    orderListener.onOrderItemClick(orderType, titleMode);
                }
            }
        });

        // Draws the initial highlight so it matches the default orderType of 1.
        updateState(1);
    }

    /**
     * Highlights the active column's text and presses one of its arrows, and resets the other
     * column to hint color with plain arrows. 5 and 6 look the same as 3 and 4 and differ only in
     * the value reported to the listener. Values outside 1 to 6 leave the display as it was.
     */
    final void updateState(int orderType){
        switch(orderType){
            case 1:
                middleText.setTextColor(highlightColor);
                middleUpFlag.setImageResource(arrowUpPressed);
                middleDownFlag.setImageResource(arrowDownNormal);

                behindText.setTextColor(hintColor);
                behindUpFlag.setImageResource(arrowUpNormal);
                behindDownFlag.setImageResource(arrowDownNormal);

                break;
            case 2:

                middleText.setTextColor(highlightColor);
                middleUpFlag.setImageResource(arrowUpNormal);
                middleDownFlag.setImageResource(arrowDownPressed);

                behindText.setTextColor(hintColor);
                behindUpFlag.setImageResource(arrowUpNormal);
                behindDownFlag.setImageResource(arrowDownNormal);
                break;
            case 3:
            case 5:
                middleText.setTextColor(hintColor);
                middleUpFlag.setImageResource(arrowUpNormal);
                middleDownFlag.setImageResource(arrowDownNormal);

                behindText.setTextColor(highlightColor);
                behindUpFlag.setImageResource(arrowUpPressed);
                behindDownFlag.setImageResource(arrowDownNormal);
                break;
            case 4:
            case 6:
                middleText.setTextColor(hintColor);
                middleUpFlag.setImageResource(arrowUpNormal);
                middleDownFlag.setImageResource(arrowDownNormal);

                behindText.setTextColor(highlightColor);
                behindUpFlag.setImageResource(arrowUpNormal);
                behindDownFlag.setImageResource(arrowDownPressed);
                break;
        }


    }

    private void setOrderType(int type){
        orderType = type;
    }

    /**
     * Lets callers set the order programmatically. Unlike a tap, this path does not notify the
     * listener.
     */
    public void selectOrder(int type){
        setOrderType(type);
        updateState(type);
    }

    /**
     * The text comes from string resource ids captured in initResources. Until this is called, the
     * trailing label keeps whatever text the layout gives it.
     */
    public void setTitleMode(int type){
        titleMode = type;

        if(titleMode == 1){
            behindText.setText(changeTitleRes);
        }else{
            behindText.setText(changeRangeTitleRes);
        }
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener){
        this.orderListener = listener;
    }

}
