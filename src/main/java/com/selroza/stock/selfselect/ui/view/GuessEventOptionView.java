/*
 * Renders one option row of a guess event, a fixed-height row with an icon, an x label and a
 * number label, drawn in one of three states. setData stores the option, writes its value into the
 * number label and passes its selected flag to setOptionStatus, which goes on to updateStatus.
 * updateStatus reads the balance flag from the option stored by setData, so that option decides
 * between the two selectable states and the greyed-out one. Each method first asks PatchProxy
 * whether a redirect exists; if so, the call is dispatched there and the method's own body is
 * skipped.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.stock.selfselect.bean.GuessOptionItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuessEventOptionView extends LinearLayout {
    /**
     * Static redirect holder passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout container;
    private ImageView icon;
    private TextView xLabel, numberLabel;
    private GuessOptionItemBean option;
    /**
     * Kept because both initView and updateStatus need it, for inflating the layout and for
     * resolving colours.
     */
    private Context context;

    public GuessEventOptionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuessEventOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12312, new Class[0], Void.TYPE);
            return;
        }
        // Clears any earlier children so the inflated row is the only child. The row is added at
        // full width and at 42 dp, converted to pixels by DensityUtils.
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_guess_event_option, null);
        addView(rootView, LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 42.0F));
        // These lookups run on this view after addView, so they search the row that was just
        // inflated.
        container = (LinearLayout) findViewById(R.id.ll_guess_event_option);
        icon = (ImageView) findViewById(R.id.iv_guess_event_option);
        xLabel = (TextView) findViewById(R.id.tv_guess_event_option_x);
        numberLabel = (TextView) findViewById(R.id.tv_guess_event_option_num);
    }


    public void setData(GuessOptionItemBean option) {
        if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, false, 12313, new Class[]{GuessOptionItemBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, false, 12313, new Class[]{GuessOptionItemBean.class}, Void.TYPE);
            return;
        }
        this.option = option;
        // A null option is still stored, but the labels and the state stay as they were.
        if (option != null) {
            numberLabel.setText(option.getValue());
            setOptionStatus(option.isSelected());
        }
    }


    public void setOptionStatus(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12314, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12314, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            updateStatus(isSelected);
        }
    }


    private void updateStatus(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12315, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12315, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Balance enough and selected gives the selected icon, red text and a selected container.
        // Balance enough and not selected gives the unselected icon and content colour. Balance
        // not enough shows the unused icon and sub colour with the container deselected, whatever
        // isSelected says.
        if (option.isBalanceEnough()) {
            if (isSelected) {
                container.setSelected(true);
                icon.setImageResource(R.mipmap.ic_guess_option_selected);
                xLabel.setTextColor(context.getResources().getColor(R.color.red_dark));
                numberLabel.setTextColor(context.getResources().getColor(R.color.red_dark));
            } else {
                container.setSelected(false);
                icon.setImageResource(R.mipmap.ic_guess_option_unselected);
                xLabel.setTextColor(context.getResources().getColor(R.color.textColorContentDark));
                numberLabel.setTextColor(context.getResources().getColor(R.color.textColorContentDark));
            }
        } else {
            container.setSelected(false);
            icon.setImageResource(R.mipmap.ic_guess_option_unused);
            xLabel.setTextColor(context.getResources().getColor(R.color.textColorSubLight));
            numberLabel.setTextColor(context.getResources().getColor(R.color.textColorSubLight));
        }
    }
}
