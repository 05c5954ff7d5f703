/*
 * Slides a view vertically over 300 ms with a hardware layer active, then hands off to ViewHelper:
 * for a RecyclerView its parent goes to afterListAnimation, and for any other view the given
 * viewBelow goes to afterViewAnimation.
 */
package com.selroza.generalKeyboard.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewAnimations {

    public static void animateTranslationY(final View view, final View viewBelow, float y) {
        // Always starts from translation 0, so a view that is already offset jumps back before it
        // moves to y.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0F, y);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The hardware layer makes redrawing cheap while the view moves.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if(view instanceof RecyclerView){
                    ViewHelper.afterListAnimation((View) view.getParent());
                }else {
                    ViewHelper.afterViewAnimation(viewBelow);
                }
                // Resetting the layer type after the animation ends releases the hardware layer.
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        set.playTogether(animator);

        set.start();
    }

}
