package com.selroza.frame.widget.ObserverView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the horizontal scroll views attached to it (a list's header and rows) at one offset: the view
 * the user scrolls moves the others, and a view attached later starts at the current offset.
 */
public class ScrollListener {

    private final List<WeakReference<ObserverHScrollView>> views = new ArrayList<>();
    private ObserverHScrollView touched;
    private int scrollX;
    private final List<WeakReference<android.view.View>> shadows = new ArrayList<>();

    public void onAttached(final ObserverHScrollView view) {
        for (WeakReference<ObserverHScrollView> ref : views) {
            if (ref.get() == view) return;
        }
        views.add(new WeakReference<>(view));
        view.post(new Runnable() {
            @Override
            public void run() {
                view.scrollTo(scrollX, 0);
            }
        });
    }

    /** Scroll offset for a view as it attaches; 0 leaves it at the offset it has. */
    public int getInitialLeft() {
        return 0;
    }

    public void onTouch(ObserverHScrollView view) {
        touched = view;
    }

    public void onScrolled(int x) {
        scrollX = x;
        for (Iterator<WeakReference<android.view.View>> it = shadows.iterator(); it.hasNext(); ) {
            android.view.View shadow = it.next().get();
            if (shadow == null) {
                it.remove();
            } else {
                shadow.setVisibility(x > 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            }
        }
    }

    /** A shadow at the rows' fixed left column: shown while the rows are scrolled away from the start. */
    public void addShadowView(android.view.View shadow) {
        if (shadow == null) return;
        shadows.add(new WeakReference<>(shadow));
        shadow.setVisibility(scrollX > 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (Iterator<WeakReference<ObserverHScrollView>> it = views.iterator(); it.hasNext(); ) {
            ObserverHScrollView view = it.next().get();
            if (view == null) {
                it.remove();
            } else if (view != touched) {
                view.scrollTo(l, 0);
            }
        }
    }

    public int getCurrentScrollX() {
        return scrollX;
    }
}
