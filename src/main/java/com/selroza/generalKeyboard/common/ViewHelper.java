package com.selroza.generalKeyboard.common;

import android.view.View;

/**
 * Settles a view after ViewAnimations has moved it: the animation leaves a translation behind, so the moved
 * view (or the parent of a moved list) is shown at rest again, and a view below a hidden keyboard is hidden.
 */
public class ViewHelper {

    /** A list slid out of sight: its container is hidden and put back to rest. */
    public static void afterListAnimation(View listParent) {
        if (listParent == null) {
            return;
        }
        listParent.setVisibility(View.GONE);
        listParent.setTranslationY(0F);
    }

    /** The view below the animated one follows it out of sight. */
    public static void afterViewAnimation(View viewBelow) {
        if (viewBelow == null) {
            return;
        }
        viewBelow.setVisibility(View.GONE);
        viewBelow.setTranslationY(0F);
    }
}
