/*
 * Sends clicks on the gift button and on the barrage switch view to the matching InputActions
 * callback, chosen by the clicked view's id. Clicks from any other view, or clicks while no
 * listener is held, do nothing.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.view.View;

import com.jd.stock.R;
import com.selroza.stock.expertlive.ui.listener.InputActions;

/**
 * 输入相关操作
 */
public class InputViewHolder implements View.OnClickListener {
    private InputActions listener;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_gift_bt_id://礼物
                if (listener!=null){
                    listener.onSelectGiftClick(v);
                }
                break;
            case R.id.iv_barrage_switch_id://弹幕开关
                if (listener!=null){
                    listener.onBarrageSwitchClick(v);
                }
                break;
        }
    }
}
