/*
 * Handles the long-press menu for one expert row. Moving to top reorders fragment.expertData in
 * place, re-sorts list 1 and sends the whole id order through ExpertTask with type "expert".
 * Delete hands the bean to the fragment's startExpertDetailTask, and the style and group actions
 * do nothing.
 */
package com.selroza.stock.selfselect.ui;

import com.selroza.stock.selfselect.bean.SelfExpertBean;
import com.selroza.stock.selfselect.task.ExpertTask;
import com.selroza.stock.selfselect.ui.view.LongPressView;

/**
 * An expert row's long-press menu on SelfSelectFragment: 置顶 puts the expert first and sends the
 * new order (pay/attention/sort, type "expert"), 删除 stops following it.
 */
class ExpertLongPressAction implements LongPressView.ActionListener {

    private final SelfSelectFragment fragment;
    private final SelfExpertBean.DataBean bean;
    private final int index;

    ExpertLongPressAction(SelfSelectFragment fragment, SelfExpertBean.DataBean bean, int index) {
        this.fragment = fragment;
        this.bean = bean;
        this.index = index;
    }

    @Override
    public void onGoTop() {
        // remove returns false when the bean is no longer in the list, for example after a reload;
        // then nothing is moved or sent.
        if (fragment.expertData == null || fragment.expertData.data == null || !fragment.expertData.data.remove(bean)) {
            return;
        }
        fragment.expertData.data.add(0, bean);
        fragment.applyCurrentSort(1);
        // joinExpertIds is read after the move, so the order sent to the server has this expert
        // first.
        new ExpertTask(fragment.getContext(), false, "expert", fragment.joinExpertIds()).exec();
    }

    @Override
    public void onStyle() {
    }

    @Override
    public void onDelete() {
        fragment.startExpertDetailTask(bean);
    }

    @Override
    public void onAdjustGroup() {
    }
}
