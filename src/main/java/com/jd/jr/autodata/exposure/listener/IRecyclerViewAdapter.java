/*
 * Lets exposure tracking fetch the data item bound at an adapter position.
 */
package com.jd.jr.autodata.exposure.listener;

/**
 * description 如果需要支持曝光,则RecyclerView的Adapter需要实现该接口用于获取对应位置的数据
 */

public interface IRecyclerViewAdapter {
    Object getItemData(int position);
}
