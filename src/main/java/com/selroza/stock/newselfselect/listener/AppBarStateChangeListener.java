package com.selroza.stock.newselfselect.listener;

import android.support.design.widget.AppBarLayout;

/**
 * 关于自选股页面顶部滑动事件的监听，包括展开、折叠、正中间三种状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {


    //当前所处的状态
    public enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE//中间
    }

    /**
     * Starting at IDLE means a first offset in the middle fires no callback.
     */
    private State state = State.IDLE;

    /**
     * Final so subclasses see transitions through onStateChanged, once per change, and each offset
     * through onOffsetUpdated.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            if (state != State.EXPANDED)
                onStateChanged(appBarLayout, State.EXPANDED);
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED)
                onStateChanged(appBarLayout, State.COLLAPSED);
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE)
                onStateChanged(appBarLayout, State.IDLE);
            state = State.IDLE;
        }
        onOffsetUpdated(offset);
    }

    //根据不同的状态，去执行不同的操作
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /** Every offset, for a page that follows the scroll itself (the stock detail page). */
    public void onOffsetUpdated(int offset) {
    }
}
