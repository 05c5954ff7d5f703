package com.jd.jr.stock.market.detail.custom.listener;

/**
 * 详情页把事件（刷新、行情推送……）分发给各子页。子页覆盖 onEvent 或 onDataEvent 之一。
 */
public interface FundEventListener {
    /** 由详情页调用；默认交给 onDataEvent */
    default void onEvent(int type, Object data) {
        onDataEvent(type, data);
    }

    default void onDataEvent(int type, Object data) {
    }
}
