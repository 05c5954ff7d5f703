/*
 * Hooks click tracing onto an activity's current view tree. bind walks down from the decor view
 * and gives each clickable view one shared delegate. That delegate lets the platform send its
 * accessibility event, then traces a click for the host view. Views that are added or made
 * clickable later are covered only by a later bind call.
 */
package com.jd.jr.autodata.core.trace;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.jd.jr.autodata.qidian.Contants;

/**
 * Records clicks without code in the screens: each clickable view of a shown window gets an
 * accessibility delegate, and View.performClick's click event is traced (QiDianTrace).
 */
public class QiDianViewBinder {

    private final View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            // super runs first so the event still reaches accessibility services before the trace.
            super.sendAccessibilityEvent(host, eventType);
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                QiDianTrace.getInstance().trace("click", Contants.EVENT_TYPE_ONCLICK, host);
            }
        }
    };

    public void bind(Activity activity) {
        // peekDecorView gives null before the window has built its decor, and then nothing is
        // bound.
        View decor = activity.getWindow().peekDecorView();
        if (decor != null) {
            bind(decor);
        }
    }

    private void bind(View view) {
        if (view.isClickable()) {
            view.setAccessibilityDelegate(delegate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }
}
