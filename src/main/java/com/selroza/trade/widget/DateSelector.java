/*
 * A compound LinearLayout that inflates a layout holding a start-date and an end-date TextView,
 * lets callers write and read their text, and forwards taps on either view to a listener. Every
 * constructor calls initView, so both views exist before any setter or getter can reach them. Each
 * guarded method first asks PatchProxy whether a redirect is registered on changeQuickRedirect for
 * its numeric id, and if so dispatches there and skips its own body.
 */
package com.selroza.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DateSelector extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so one redirect target serves every instance; each guarded method passes it to
     * PatchProxy together with its own id (3114 to 3119).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected, so subclasses can reach the start view directly; the end view stays private.
     */
    protected TextView startDateView;
    private TextView endDateView;
    /**
     * Optional; while it is null, taps on either date view are ignored.
     */
    private DateSelectorListener listener;

    public DateSelector(Context context) {
        super(context);
        initView();
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public interface DateSelectorListener {

        void onStartDateClick();

        void onEndDateClick();
    }

    /**
     * Replaces any earlier listener, and passing null turns click forwarding off.
     */
    public void setISelector(DateSelectorListener listener) {
        this.listener = listener;
    }

    public void setStartDate(String startDate) {
        // When PatchProxy reports a redirect for id 3114, the call is dispatched and the start
        // view's text is left unchanged.
        if(PatchProxy.isSupport(new Object[]{startDate}, this, changeQuickRedirect, false, 3114, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{startDate}, this, changeQuickRedirect, false, 3114, new Class[]{String.class}, void.class);
        } else {
            this.startDateView.setText(startDate);
        }
    }

    public void setEndDate(String endDate) {
        if(PatchProxy.isSupport(new Object[]{endDate}, this, changeQuickRedirect, false, 3115, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endDate}, this, changeQuickRedirect, false, 3115, new Class[]{String.class}, void.class);
        } else {
            this.endDateView.setText(endDate);
        }
    }

    public String getStartDate() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3116, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3116, new Class[0], String.class);
        } else {
            // Returns the displayed text as it is, with no date parsing, so an unset view yields
            // an empty string rather than null.
            return this.startDateView.getText().toString();
        }
    }

    public String getEndDate() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3117, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3117, new Class[0], String.class);
        } else {
            return this.endDateView.getText().toString();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3118, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3118, new Class[0], void.class);
        } else {
            // Passing this as the root attaches the inflated children to this layout, which is why
            // findViewById on this can find the two views next.
            inflate(getContext(), AppResources.LayoutRes.trans_inquiry_date_picker, this);
            startDateView = (TextView) findViewById(AppResources.IdRes.tv_trans_inquiry_picker_start_time);
            endDateView = (TextView) findViewById(AppResources.IdRes.tv_trans_inquiry_picker_end_time);
            // Both views share this class as their click listener, and onClick tells them apart by
            // view id.
            startDateView.setOnClickListener(this);
            endDateView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3119, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3119, new Class[]{View.class}, void.class);
        } else {
            // Only the two date view ids are matched, so a click from any other view does nothing.
            if (AppResources.IdRes.tv_trans_inquiry_picker_start_time == v.getId()) {
                if (listener != null) {
                    listener.onStartDateClick();
                }
            } else if (AppResources.IdRes.tv_trans_inquiry_picker_end_time == v.getId()) {
                if (listener != null) {
                    listener.onEndDateClick();
                }
            }
        }
    }
}
