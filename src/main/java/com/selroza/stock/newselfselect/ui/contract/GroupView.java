/*
 * View contract for group management: the presenter delivers groups, toggles loading, reports a
 * group's default state and posts operation messages by group name.
 */
package com.selroza.stock.newselfselect.ui.contract;

import com.selroza.stock.newselfselect.bean.GroupBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

public interface GroupView extends MvpView {

    void showGroups(List<GroupBean> result);

    void showLoading();

    void hideLoading();

    void showGroupState(String defaultGroupId, boolean isChecked);

    void showGroupOperation(String groupName, String msg);
}
