/*
 * Profile tab for reverse repos, built like the bond tab. loadData starts a ReverseRepoProfileTask
 * for the shared stock code with this fragment as its callback. buildProfileView turns the bean
 * into one untitled section of five facts, with no income or dividend part. onTabVisible relays
 * out a sliding parent when visible and logs an analytics event.
 */
package com.selroza.stock.detail.fragment.impl.profile;

import android.os.AsyncTask;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;
import com.selroza.stock.detail.task.ReverseRepoProfileTask;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 个股详情 概况：逆回购
 */
public class ReverseRepoProfileFragment extends ProfileFragment {

    private ReverseRepoProfileTask task;

    public ReverseRepoProfileFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载概况信息
     */
    @Override
    protected void loadData() {
        // Cancelling an unfinished task before replacing it leaves the field pointing only at the
        // newest request.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        task = new ReverseRepoProfileTask(this, getActivity(), stockCode);
        task.setTaskCallback(this);
        task.exec();
    }

    /**
     * 将数据包装在ProfileView内
     *
     * @param data 原始数据
     * @return ProfileView的数据
     */
    private ProfileView.ProfileData buildProfileView(ReverseRepoProfileBean.DataBean data) {
        if (data == null) {
            return null;
        }
        List<ProfileView.Item> netHoldItems = new ArrayList<>();
        // The labels reuse the bond string resources, and all five values (name, fullName,
        // marketName, variety, deadlineStr) are shown as received, with no placeholder for empty
        // ones.
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_short_name), data.name));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_full_name), data.fullName));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_trade_market), data.marketName));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_category), data.variety));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_deadline), data.deadlineStr));
        ProfileView.Section netHold = new ProfileView.Section("", netHoldItems);

        return new ProfileView.ProfileData(netHold, null, null);
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // The relayout needs both an AdaptiveHeightSlidingFragment parent and visibleToUser; the
        // event below is logged either way.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (visibleToUser) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
            }
        }
        // 滑动面板埋点
        AnalyticsUtils.trackEvent(context, "jdStock_7_201606202|62");
    }

}
