/*
 * Base for the profile tabs. It inflates the shared profile layout and reads the stock code from
 * the StockDetailModel singleton in onCreate. It calls the subclass's loadData every time the page
 * is shown, and showProfile later hands a finished ProfileView.ProfileData to the view.
 */
package com.selroza.stock.detail.fragment.impl.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.view.ProfileView;

/**
 * 描述 个股详情 概况
 */
public abstract class ProfileFragment extends BasePagerFragment implements TaskCallback {

    protected String stockCode;

    /**
     * Set only by bindViews during createView, so showProfile depends on the view having been
     * created first.
     */
    protected ProfileView profileView;

    public ProfileFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将数据显示出来
     */
    protected void showProfile(ProfileView.ProfileData profileData) {
        profileView.setData(profileData);
    }

    @Override
    protected View createView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View v = mInflater.inflate(R.layout.fragment_profile_layout, null);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        profileView = (ProfileView) v.findViewById(R.id.container);
    }

    /**
     * Returns "" when context is null, so labels built at that point come out blank instead of
     * throwing.
     */
    protected String getResourceString(int id) {
        return context == null ? "" : context.getResources().getString(id);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * loadData runs on every showing, not only the first, so subclasses cancel or replace any
     * earlier request there.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockCode = StockDetailModel.getInstance().getStockCode();
    }
}
