/*
 * Switches a profile header between a logged-out view and a logged-in view. Both views come from
 * one inflated layout. The caller picks a state through showUnlogin or showLoggedIn. Each call
 * attaches the stored listener to the chosen view, fills it in, shows only that view, and posts a
 * badge refresh 150 ms later. In the logged-in state, the name, avatar, description and auth type
 * come from the UserInfoManager singleton, while the sign flag, the four counts and the jump link
 * come from the caller.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;

public class PersonHeaderView extends FrameLayout {
    private PersonNewUnloginHeaderView unloginView;
    private PersonLoggedInHeaderView loggedInView;
    private final int mode = 0;
    private PersonNewUnloginHeaderView.OnHeaderClickListener unloginClickListener;
    private PersonLoggedInHeaderView.PersonLoggedInHeaderClickListener loggedInClickListener;
    private PersonNewExpertLoggedInHeaderView.PersonNewExpertHeaderClickListener expertClickListener;

    /**
     * The listeners are only stored here and are attached to a child later, in showUnlogin or
     * showLoggedIn, so a child view has no listener until one of those is called.
     */
    public PersonHeaderView(Context context, PersonNewUnloginHeaderView.OnHeaderClickListener unloginClickListener,
                            PersonLoggedInHeaderView.PersonLoggedInHeaderClickListener loggedInClickListener,
                            PersonNewExpertLoggedInHeaderView.PersonNewExpertHeaderClickListener expertClickListener) {
        super(context);
        this.unloginClickListener = unloginClickListener;
        this.loggedInClickListener = loggedInClickListener;
        this.expertClickListener = expertClickListener;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this frame, so findViewById
        // below can find them; the casts assume the two ids map to these exact view classes.
        inflate(getContext(), R.layout.layout_header_view, this);

        unloginView = (PersonNewUnloginHeaderView) findViewById(R.id.unlogin_view);
        loggedInView = (PersonLoggedInHeaderView) findViewById(R.id.logged_view);

        // Until a show method is called, the logged-out header is the visible one.
        unloginView.setVisibility(VISIBLE);
        loggedInView.setVisibility(GONE);

    }

    public void showUnlogin() {
        // The avatar is reset to the default image on every logout display, so a previous user's
        // avatar does not stay visible.
        unloginView.setOnHeaderClickListener(unloginClickListener);
        unloginView.setHeadImageResource(R.mipmap.ic_default_head);
        unloginView.setVisibility(VISIBLE);
        loggedInView.setVisibility(GONE);
        // The refresh is posted to the UI thread 150 ms after the visibility change instead of
        // running at once.
        unloginView.postDelayed(new Runnable() {
            @Override
            public void run() {
                unloginView.refreshBadge();
            }
        }, 150);
    }

    public void showLoggedIn(boolean isSignToday, String coupons, String trickets, String trades, String telVoucher
            , String jumpUrl) {
        loggedInView.setOnHeaderClickListener(loggedInClickListener);
        // setSignStatus further down sets signText again with fixed labels, so the text the user
        // finally sees comes from that later call.
        loggedInView.setSignHint(isSignToday ? getResources().getString(R.string.personal_sign_signed)
                : getResources().getString(R.string.personal_sign_sign));
        loggedInView.setHeadImageUri(UserInfoManager.getInstance().getUserHeadImage());
        loggedInView.setName(UserInfoManager.getInstance().getNickName());
        // Auth type 0 shows the introduction, or a fixed prompt when it is empty. Any other auth
        // type prefers the auth description, then the introduction, then the same prompt. For
        // example, auth type 1 with an empty auth description and the introduction "abc" shows
        // "abc".
        if(UserInfoManager.getInstance().getAuthType() == 0) {
            loggedInView.setUserDesc(StringUtils.isEmpty(UserInfoManager.getInstance().getIntroduction()) ? "添加简介，让更多人认识你~" : UserInfoManager.getInstance().getIntroduction());
        } else {
            loggedInView.setUserDesc(StringUtils.isEmpty(UserInfoManager.getInstance().getAuthDesc()) ? StringUtils.isEmpty(UserInfoManager.getInstance().getIntroduction()) ? "添加简介，让更多人认识你~" : UserInfoManager.getInstance().getIntroduction() : UserInfoManager.getInstance().getAuthDesc());
        }
        loggedInView.setAuthType(UserInfoManager.getInstance().getAuthType());
        // The four strings fill menu slots 1 to 4 in order. Only slot 1 is capped, by setMenu1Cnt,
        // at "999+".
        loggedInView.setMenu1Cnt(coupons);
        loggedInView.setMenu2Cnt(trickets);
        loggedInView.setMenu3Cnt(trades);
        loggedInView.setMenu4Cnt(telVoucher);
        loggedInView.setJumpUrl(jumpUrl);
        loggedInView.setSignStatus(isSignToday);
        unloginView.setVisibility(GONE);
        loggedInView.setVisibility(VISIBLE);
        // The unread-message count is read again 150 ms after the header becomes visible.
        loggedInView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loggedInView.refreshMessageBadge();
            }

        }, 150);
    }
}
