/*
 * Loads the profile of a government bond and shows it in ProfileView as one untitled text section
 * of eleven labelled fields. This follows the same load-then-relayout pattern as the stock
 * profile: an unfinished task is cancelled, a NationalDebtProfileTask is started for stockCode,
 * and on success the data is rendered and a visible page asks its AdaptiveHeightSlidingFragment
 * parent to relayout.
 */
package com.selroza.market.detail.custom.fragment.impl.profile;

import android.os.AsyncTask;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.R;
import com.selroza.stock.detail.bean.NationalDebtProfileBean;
import com.selroza.market.detail.custom.task.NationalDebtProfileTask;
import com.selroza.market.detail.custom.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

public class NationalDebtProfileFragment extends ProfileFragment {
    /**
     * The request in flight; each load replaces it.
     */
    private NationalDebtProfileTask loadTask;

    @Override public void onUserVisible() {
        super.onUserVisible();
        // The relayout waits until one load has succeeded.
        if(getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutPager();
        }

        // Besides the base class's event, every visibility change records a detail event for this
        // stock code.
        StatisticsUtils.onDetailEvent(activity, "jdStock_7_201606202|54", stockCode, "0", "", -1, "股票");
    }

    @Override public void loadData() {
        tryLoadData();
    }

    private void tryLoadData() {
        // An unfinished earlier request is cancelled so that only the newest one is meant to
        // update the view.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new NationalDebtProfileTask(getActivity(), stockCode) {
            @Override public void onExecSuccess(NationalDebtProfileBean result) {
                super.onExecSuccess(result);
                // The flag is set before the payload is checked, so an empty response still
                // enables later relayouts.
                loadOnceOnly = true;
                if(result != null && result.data != null) {
                    showProfile(buildProfile(result.data));
                }
                // The parent is resized only while this page is the one shown.
                if(getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                    ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutPager();
                }
            }

            @Override
            public void onExecFault(String responseCode, String message) {
                super.onExecFault(responseCode, message);
            }
        };
        // Task state changes are reported to this fragment's onTaskStateChanged.
        loadTask.setTaskStateListener(this);
        loadTask.exec();
    }

    private ProfileView.ProfileData buildProfile(NationalDebtProfileBean.DataBean data) {
        // Every field below reads from data, so a null payload produces no profile.
        if(data == null) return null;

        List<ProfileView.Entry2> infoValues = new ArrayList<>();
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_code), data.uniqueCode));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_short_name), data.name));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_cn_name), data.chName));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_type), data.chType));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_form), data.form));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_pay_interest_form), data.interestPaymode));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_pay_interest_frequency), data.interestFreqStr));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_interest_rate_type), data.interestRateType));
        // Both dates go through formatDateString with a "--" fallback. The other fields, including
        // the interest payment date, are shown exactly as received.
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_value_date), NumberUtils.formatDateString(data.foundDate, "yyyy-MM-dd", "--")));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_due_date), NumberUtils.formatDateString(data.interestEndDate, "yyyy-MM-dd", "--")));
        infoValues.add(new ProfileView.Entry2(getResString(R.string.national_debt_pay_interest_date), data.interestPayDate));
        // The text section has an empty title, and ProfileData is built from this single section.
        ProfileView.TextSection textSection = new ProfileView.TextSection("", infoValues);
        return new ProfileView.ProfileData(textSection);
    }
}
