/*
 * Shows a number that counts toward a target over time. animateNumber builds an ObjectAnimator on
 * the "number" property, which calls setNumber on each frame. setNumber stores the value and shows
 * it as text rounded to the set number of decimals.
 */
package com.selroza.stock.personal.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {


    private float currentValue;
    private int duration = 800;
    private int decimals = 0;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Animates the "number" property, which is applied through setNumber
    public void animateNumber(float fromNumber, float toNumber) {
        // The end value is fromNumber plus toNumber, so toNumber acts as an amount to add:
        // animateNumber(10, 5) counts from 10 to 15.
        ObjectAnimator animator = ObjectAnimator.ofFloat(CountView.this, "number", fromNumber, fromNumber + toNumber);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void setNumber(float number) {
        currentValue = number;
        // With decimals at 0 the pattern is "%1$.0f", so 3.6 shows as "4". The default locale
        // chooses the decimal separator.
        String result = String.format("%1$." + decimals + "f", number);
        CountView.this.setText(result);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
