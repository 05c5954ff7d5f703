/*
 * Builds the personal tab as a floor page whose adapter puts a header, supplied and refreshed by a
 * PersonHeaderPresenter, above the floors. The logged-in flag stored in LoginUtils is compared
 * with hasPin each time the tab becomes visible, and a mismatch reloads the page. A title button,
 * shown only when AppConfig2.isDebug is set, opens SwitchIpActivity. The pull-to-refresh spinner
 * is stopped whenever the tab is hidden or paused.
 */
package com.selroza.stock.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.template.AbstractBasePageFragment;
import com.jd.jr.stock.core.template.adapter.FloorAdapter;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.header.PersonHeaderPresenter;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.utils.SwitchIpActivity;

public class NewMyFragment extends AbstractBasePageFragment {
    private TextView titleView,settingView;
    public PersonHeaderPresenter headerHelper;

    public static NewMyFragment newInstance() {
        return new NewMyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the current login state so that onUserVisible can later tell whether it changed.
        LoginUtils.setLoggedIn(LoginUtils.hasPin());
        headerHelper = new PersonHeaderPresenter(activity, new PersonHeaderPresenter.UserInfoListener() {
            @Override
            public void onSignStateChanged(boolean hasSigned) {

            }
        });
        setChannelId("person");
    }

    @Override
    protected void alignStatusLayout() {
        super.alignStatusLayout();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_titlebar_new_my, null);
        setTitleContentView(view);
        settingView = (TextView) view.findViewById(R.id.setting_iv);
        settingView.setVisibility(AppConfig2.isDebug ? View.VISIBLE:View.GONE);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null) {
                    Intent intent = new Intent(activity, SwitchIpActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        titleView = (TextView) view.findViewById(R.id.title_tv);
        titleView.setVisibility(View.GONE);
        Drawable bgDrawable = titleLayout.getBackground();
        if (bgDrawable != null) {
            // mutate gives this title bar its own drawable state, so alpha 0 makes it transparent
            // without altering other views that share the same background.
            bgDrawable.mutate().setAlpha(0);
        }
        statusLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected FloorAdapter createAdapter() {
        return new HeaderAdapter(activity);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // A login or logout since the last check shows up as hasPin differing from the stored
        // flag. The flag is updated before loadPage(true), so each change causes one reload.
        if (LoginUtils.hasPin() != LoginUtils.isLoggedIn()) {
            LoginUtils.setLoggedIn(LoginUtils.hasPin());
            loadPage(true);
        }
        if(headerHelper!=null){
            headerHelper.onResume();
        }

        // When needRefresh is set and the host is a NavigationActivity, the activity is asked to
        // refresh its current tab.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }

    }

    /**
     * Reloads the tab's floors (the main screen's refresh calls it with false).
     */
    public void loadData(boolean isRefresh) {
        loadPage(isRefresh);
    }

    @Override
    public void onUserHidden() {
        super.onUserHidden();
        // Stops a spinner that would otherwise keep showing while the tab is off screen; onPause
        // does the same.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class HeaderAdapter extends FloorAdapter {

        HeaderAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean hasHeader() {
            return true;
        }

        @Override
        protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
            // The header is the presenter's own view, given full width and wrapped height, inside
            // a holder that adds no behaviour.
            View view = headerHelper.getView();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(view);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
            super.bindView(viewHolder, position);
            // Every bind of the header asks the presenter to refresh it, so header content follows
            // each adapter rebind.
            if (viewHolder instanceof HeaderViewHolder) {
                headerHelper.refreshHeader();
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
