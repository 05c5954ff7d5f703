/*
 * Inflates a layout containing a tip TextView and loads the tip strings from ConfigHelper once, at
 * construction. refreshTipText asks getTipTextStr for one of those strings, picked at random, and
 * writes it into the TextView. setTextColor only restyles that same TextView.
 */
package com.selroza.frame.widget.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.config.ConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class ProRefreshView extends FrameLayout {

    /**
     * This hook is shared by every instance. When PatchProxy reports support for a method through
     * it, the call is dispatched there and the local body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String[] tipTexts;
    private TextView tipTextView;

    public ProRefreshView(Context context) {
        super(context);

        int id = AppResources.LayoutIds.view_pro_refresh;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false, so it takes layout params from this
        // FrameLayout and is attached only by the addView call below.
        View mRootContentView = inflater.inflate(id, this, false);

        // The tips are read only here, so config changes made after construction are not seen by
        // this view.
        this.tipTexts = ConfigHelper.getRefreshTips(context);
        this.tipTextView = (TextView) mRootContentView.findViewById(AppResources.IdIds.tipText);

        addView(mRootContentView);
    }

    public void refreshTipText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7952, new Class[0], Void.TYPE);
            return;
        }
        String text = getTipTextStr();
        tipTextView.setText(text);
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7954, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7954, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tipTextView.setTextColor(color);
    }

    public String getTipTextStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7955, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7955, new Class[0], String.class);
        }
        String text = "";
        // A null or empty array leaves the empty string. Otherwise nextInt(length) gives an index
        // from 0 to length-1, for example 0, 1 or 2 for three tips, so the same tip can come up on
        // consecutive calls.
        if (tipTexts != null && tipTexts.length > 0) {
            int randomNum = new Random().nextInt(tipTexts.length);

            text = tipTexts[randomNum];
        }
        return text;
    }

}
