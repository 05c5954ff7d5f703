package com.selroza.stock.selfselect.listener;

/**
 * 搜索结果列表中条目上的操作（加自选、删自选等），由宿主页面处理
 */
public interface SearchActionListener {
    /**
     * obj is untyped, so the handler casts it according to actionType.
     */
    void onItemAction(int actionType, Object obj);
}
