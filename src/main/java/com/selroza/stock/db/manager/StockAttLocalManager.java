/*
 * Process-wide singleton that forwards every call to StockAttLocalService. It adds no caching or
 * checks of its own, so the ordering and filtering of results come from that service.
 */
package com.selroza.stock.db.manager;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;

import java.util.List;

/**
 * 未登录时本地保存的自选股（表 STOCK_ATT_LOCAL），登录后由调用方同步到服务端
 */
public class StockAttLocalManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StockAttLocalManager instance;

    private final StockAttLocalService service;

    private StockAttLocalManager(Context context) {
        service = StockAttLocalService.getInstance(context);
    }

    /**
     * Only the context of the first call builds the service; later contexts are ignored.
     */
    public static StockAttLocalManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StockAttLocalManager.class) {
                if (instance == null) {
                    instance = new StockAttLocalManager(context);
                }
            }
        }
        return instance;
    }

    /** 全部本地自选，新加的在前 */
    public List<StockAttLocal> getAll() {
        // Makes the same call as queryAll.
        return service.queryAll();
    }

    public List<StockAttLocal> queryAll() {
        return service.queryAll();
    }

    /** "US" 为美股，其他为沪深港 */
    public List<StockAttLocal> queryByArea(String area) {
        return service.queryByType(area);
    }

    public int getCount(String area) {
        return service.countByType(area);
    }

    public void insert(StockAttLocal stock) {
        service.save(stock);
    }

    /**
     * Removal is by stock code alone, through the service's removeByCode.
     */
    public void delete(String stockCode) {
        service.removeByCode(stockCode);
    }
}
