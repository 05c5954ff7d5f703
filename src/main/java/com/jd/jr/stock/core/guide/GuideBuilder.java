/*
 * Concrete guide-overlay builder on AbstractGuide that tells an optional GuideListener when the
 * overlay is shown; dismissing does nothing extra.
 */
package com.jd.jr.stock.core.guide;

import android.view.View;

/**
 * @Description 引导蒙层类, 封装类
 */
public class GuideBuilder extends AbstractGuide<GuideBuilder> {

    private GuideListener listener; //监听器

    /**
     * Each call returns a fresh builder with no listener.
     */
    public static GuideBuilder create() {
        return new GuideBuilder();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected void notifyShow(View contentView, GuideBuilder guide) {
        if (listener != null) {
            listener.onShow(contentView, guide);
        }
    }

    public interface GuideListener {
        void onShow(View contentView, GuideBuilder guide);
    }
}
