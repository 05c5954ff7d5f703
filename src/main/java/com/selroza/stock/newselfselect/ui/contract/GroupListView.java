/*
 * Callback through which a presenter hands the view a group list, together with the isMove flag.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.selroza.stock.newselfselect.bean.GroupBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface GroupListView extends MvpView {

    void showGroupList(List<GroupBean> groupList, boolean isMove);

}
