/*
 * An EditText whose click listener runs only after login. setOnClickListener stores the caller's
 * listener and installs a wrapper instead. On each click the wrapper asks LoginHelper to log in
 * and forwards the click to the stored listener only on login success. A failed login drops the
 * click.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;

/**
 *  @desc : 点击前需先登录的输入框
 *
 */

public class OnLiveEditText extends EditText {
    private Context context;
    private OnClickListener clickListener;

    public OnLiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Kept in a field so the wrapper calls it later. Passing null still installs the wrapper,
        // but then clicks do nothing.
        this.clickListener = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(clickListener != null) {
                    LoginHelper.login(context, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            clickListener.onClick(view);
                        }

                        // Failure is ignored, so the original listener never sees this click.
                        @Override
                        public void onLoginFail(String message) {

                        }
                    });
                }
            }
        });
    }
}
