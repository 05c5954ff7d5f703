/*
 * Profile tab for government bonds. loadData starts a NationalDebtProfileTask for the shared stock
 * code and registers this fragment as its callback. buildProfileView maps a
 * NationalDebtProfileBean.DataBean into one section of bond facts and passes null for the income
 * and dividend parts, so only that section has content. onTabVisible asks a sliding parent to
 * relayout its pager and records an analytics event each time it runs.
 */
package com.selroza.stock.detail.fragment.impl.profile;

import android.os.AsyncTask;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.detail.bean.NationalDebtProfileBean;
import com.selroza.stock.detail.task.NationalDebtProfileTask;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 个股详情 概况：国债
 */
public class NationalDebtProfileFragment extends ProfileFragment {

    private NationalDebtProfileTask task;

    public NationalDebtProfileFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载概况信息
     */
    @Override
    protected void loadData() {
        // A pending or running task is cancelled, with interruption allowed, before the new one is
        // made, so the field only holds the newest request.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        task = new NationalDebtProfileTask(this, getActivity(), stockCode);
        // Registers this fragment, a TaskCallback through ProfileFragment, as the new task's
        // callback.
        task.setTaskCallback(this);
        task.exec();
    }

    /**
     * 将数据包装在ProfileView内
     *
     * @param data 原始数据
     * @return ProfileView的数据
     */
    private ProfileView.ProfileData buildProfileView(NationalDebtProfileBean.DataBean data) {
        if (data == null) {
            return null;
        }
        List<ProfileView.Item> netHoldItems = new ArrayList<>();
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_code), data.uniqueCode));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_short_name), data.name));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_cn_name), data.chName));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_type), data.chType));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_form), data.form));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_pay_interest_form), data.interestPaymode));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_pay_interest_frequency), data.interestFreqStr));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_interest_rate_type), data.interestRateType));
        // Only the two date fields go through formatDateText with "yyyy-MM-dd" and a "--"
        // fallback; every other field, interestPayDate included, is shown as it arrives, with no
        // placeholder for empty values.
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_value_date), FormatUtils.formatDateText(data.foundDate, "yyyy-MM-dd", "--")));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_due_date), FormatUtils.formatDateText(data.interestEndDate, "yyyy-MM-dd", "--")));
        netHoldItems.add(new ProfileView.Item(getResourceString(R.string.national_debt_pay_interest_date), data.interestPayDate));
        // The section gets an empty title instead of a resource label.
        ProfileView.Section netHold = new ProfileView.Section("", netHoldItems);

        return new ProfileView.ProfileData(netHold, null, null);
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // The relayout needs both an AdaptiveHeightSlidingFragment parent and visibleToUser, while
        // the event below is logged whether or not these hold.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            if (visibleToUser) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutViewPager();
            }
        }
        // 滑动面板埋点
        AnalyticsUtils.trackEvent(context, "jdStock_7_201606202|54");
    }

}
