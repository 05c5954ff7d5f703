/*
 * Reports the touches and scroll offsets of a horizontal scroll view to one ScrollListener.
 * Setting the listener calls its onAttached and, when it supplies a nonzero initial left offset,
 * posts a scroll to that offset. A touch calls onTouch and sets the scrolling flag. Scroll changes
 * are forwarded only after that, first as onScrolled with the new left offset and then as
 * onScrollChanged with all four values. The three non-constructor methods each run a PatchProxy
 * patch instead of their own body when one applies.
 */
package com.selroza.frame.widget.ObserverView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObserverHScrollView extends HorizontalScrollView {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set by the first touch after a listener exists and never cleared here, so from then on every
	 * scroll change is forwarded, programmatic ones included.
	 */
	protected boolean scrolling;

	private ScrollListener scrollListener;

	public static String TAG = "ObserverHScrollView";

	public ObserverHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFillViewport(true);
		setWillNotDraw(false);
	}

	public ObserverHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFillViewport(true);
		setWillNotDraw(false);
	}

	public ObserverHScrollView(Context context) {
		super(context);

		setFillViewport(true);
		setWillNotDraw(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (PatchProxy.isSupport(new Object[]{ev},this, changeQuickRedirect, false, 7814,new Class[]{MotionEvent.class}, boolean.class)){
			return (boolean) PatchProxy.accessDispatch(new Object[]{ev},this, changeQuickRedirect, false, 7814,new Class[]{MotionEvent.class}, boolean.class);
		}else {
			if (scrollListener != null) {
				scrollListener.onTouch(this);
				scrolling = true;
			}
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (PatchProxy.isSupport(new Object[]{l,t,oldl,oldt},this, changeQuickRedirect, false, 7815,new Class[]{int.class,int.class,int.class,int.class}, void.class)){
			 PatchProxy.accessDispatch(new Object[]{l,t,oldl,oldt},this, changeQuickRedirect, false, 7815,new Class[]{int.class,int.class,int.class,int.class}, void.class);
		}else {
			// only forward scrolls once the user has touched this view
			if (scrollListener != null && scrolling) {
				scrollListener.onScrolled(l);
				scrollListener.onScrollChanged(l, t, oldl, oldt);
			}
		}
	}

	public void setScrollListener(ScrollListener scrollListener) {
		if (PatchProxy.isSupport(new Object[]{scrollListener},this, changeQuickRedirect, false, 7816,new Class[]{ScrollListener.class}, void.class)){
			 PatchProxy.accessDispatch(new Object[]{scrollListener},this, changeQuickRedirect, false, 7816,new Class[]{ScrollListener.class}, void.class);
		}else {
		// The listener must be non-null, since onAttached is called on it right away.
		this.scrollListener = scrollListener;
		this.scrollListener.onAttached(this);

		/* make sure that initialLeft is applied */
		if (this.scrollListener.getInitialLeft() != 0) {
			// Scrolls the content to the initial offset once laid out (a scroll before layout is
			// clamped to 0); a value of 0 leaves the offset unchanged.
			final int initialLeft = this.scrollListener.getInitialLeft();
			post(new Runnable() {
				@Override
				public void run() {
					// Unless the user has touched the view before this runs, the scrolling flag is
					// still false, so this scroll is not forwarded to the listener.
					scrollTo(initialLeft, 0);
				}
			});
		}
		}
	}
}
