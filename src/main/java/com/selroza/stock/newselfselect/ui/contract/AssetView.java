/*
 * View contract for an asset screen: the presenter delivers asset lists, asset groups with a flag
 * for hiding grouping, and a selected index.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.selroza.stock.newselfselect.bean.AssetBean;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface AssetView extends MvpView {

    void showAssets(List<AssetBean> result);

    void showAssetGroups(List<GroupBean> result, boolean isHideGroup);

    void setSelectedIndex(int index);
}
