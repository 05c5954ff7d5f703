package com.selroza.stock.vip.listener;

import com.selroza.stock.vip.bean.RoomServiceBean;

/**
 * Told which service term (sku) of a VIP room the user picked.
 */
public interface SkuSelectListener {
    void onSkuSelected(RoomServiceBean.Sku sku);
}
