/*
 * Builds the "me" tab: a floor list whose first row is a header view supplied by ExpertPresenter,
 * under a custom title bar with a message badge, a feedback button and a settings button.
 * Scrolling fades the title bar background from transparent to opaque as the header row moves up,
 * and shows the title text once the bar is nearly opaque. A guide overlay is inflated in initExtra
 * and attached to the window's decor view. The guide shows when the user is logged in, verified,
 * has no expert info and the show-guide flag is set, and showing it clears the flag. Each time the
 * page becomes visible, it reloads if the login state changed and refreshes the badge and the
 * presenter.
 */
package com.selroza.stock.my.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.service.AttentionService;
import com.selroza.core.template.AbstractBasePageFragment;
import com.jd.jr.stock.core.template.adapter.FloorAdapter;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.BadgedView;
import com.selroza.stock.my.presenter.ExpertPresenter;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;
import com.selroza.stock.utils.SessionManager;
import com.selroza.trade.expert.ExpertUtils;

import java.util.HashMap;

/**
 * 我的tab模块
 */

public class MyFragment extends AbstractBasePageFragment {

    /**
     * Supplies the header row's view and data, and reports expert state. It is created in
     * onCreate, read by HeaderAdapter and refreshed in onUserVisible.
     */
    private ExpertPresenter expertPresenter;
    private BadgedView msgView;
    /**
     * Hidden at first; the scroll listener shows it only when the bar background alpha is above
     * 200.
     */
    private TextView titleTv;
    private ImageView feedbackIv;
    private ImageView settingIv;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the current login state so that onUserVisible can detect a login or logout made
        // while the page was away.
        LoginHelperProvider.setLastLoginState(LoginHelperProvider.isLogin());
        expertPresenter = new ExpertPresenter(activity, new ExpertPresenter.ExpertStateListener() {
            @Override
            public void onStateChanged(boolean isExpert) {
                // Same check as in onUserVisible, so the guide can appear either when the page
                // becomes visible or when the expert state arrives. Both paths clear the flag
                // before showing it, so the first one to pass shows it once.
                boolean showExpertGuide = ExpertUtils.isShowGuide(activity);
                if (LoginHelperProvider.isLogin() && LoginHelperProvider.isVerified() &&
                        TextUtils.isEmpty(ExpertUtils.getExpertInfo(activity)) && showExpertGuide) {
                    ExpertUtils.setShowGuide(activity, false);
                    expertGuideView.setVisibility(View.VISIBLE);
                }
            }
        });
        setPageName("me");
        // Sets the guide flag on each creation, which lets the guide show at most once per
        // fragment instance.
        ExpertUtils.setShowGuide(activity, true);
    }

    @Override
    public void initExtra() {
        super.initExtra();

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_titlebar_my, null);
        setTitleContent(view);

        msgView = (BadgedView) view.findViewById(R.id.msg_layout);
        msgView.setMainImageAlignType(false);
        msgView.setMainImageDrawable(getResources().getDrawable(R.mipmap.ic_top_nav_message));
        //初始化小红点view
        msgView.setBadge(null, "");

        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setVisibility(View.GONE);
        feedbackIv = (ImageView) view.findViewById(R.id.feedback_iv);
        settingIv = (ImageView) view.findViewById(R.id.setting_iv);
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionService.getInstance().openMessageCenter(activity);
                StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|30", -1);

            }
        });
        feedbackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty URL no page opens, but the click is still tracked below.
                String myHelpFeedBack = ConfigHelper.getHelpFeedbackUrl(activity);
                if (!StringUtils.isEmpty(myHelpFeedBack)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("wapTitle", "帮助与反馈");
                    map.put("wapUrl", myHelpFeedBack);
                    map.put("fromPage", "bangzhu");
                    StockWapActivity.start(activity, 0, map);
                }
                StatisticsUtils.trackClick(activity, "jdStock_10_201609199|57", -1);

            }
        });
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalSettingActivity.start(activity, 9001, null);
                StatisticsUtils.trackClick(activity, "jdStock_10_201609199|58", -1);

            }
        });
        // The bar starts fully transparent over the header. mutate() keeps this alpha change from
        // spreading to other views that share the same drawable state.
        Drawable drawable = titleLayout.getBackground();
        if (drawable != null) {
            drawable.mutate().setAlpha(0);
        }
        setScrollListener(new ScrollListener() {
            @Override
            public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
                // When no holder exists for position 0 (for example, the header has scrolled far
                // off and been recycled), the bar stays fully opaque.
                int alpha = 255;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    int[] location = new int[2];
                    holder.itemView.getLocationInWindow(location);
                    int height = holder.itemView.getHeight();
                    // A height of zero means the header is not laid out yet. Returning here leaves
                    // the alpha unchanged and avoids a division by zero.
                    if (height == 0) {
                        return;
                    }
                    // Integer math, multiply before divide. With height 400: header top at 0 gives
                    // 0 (transparent), at -200 gives 128, and at -400 gives 255. A positive header
                    // top, or one above minus the height, is clamped into 0..255.
                    alpha = Math.max(0, Math.min(255, 255 - 255 * (location[1] + height) / height));
                    LogUtils.debug("MyFragment", "dx, dy, location[0], location[1] -> " + dx + ", " + dy + ", " + location[0] + ", " + location[1]);
                }

                titleLayout.getBackground().setAlpha(alpha);
                // With the threshold at 200, the title appears only when the bar is close to fully
                // opaque.
                titleTv.setVisibility(alpha > 200 ? View.VISIBLE : View.GONE);
            }
        });
        // Must run during initExtra, because onUserVisible, onUserInvisible and the presenter
        // callback all dereference expertGuideView.
        showExpertGuide();

    }

    @Override
    public FloorAdapter createAdapter() {
        return new HeaderAdapter(activity);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // When the state differs from the stored one, the new state is stored first, so the reload
        // below runs once per change rather than on every visit.
        if (LoginHelperProvider.isLogin() != LoginHelperProvider.getLastLoginState()) {
            LoginHelperProvider.setLastLoginState(LoginHelperProvider.isLogin());
            loadPage(true);
        }
        refreshMessageBadge();
        if (expertPresenter != null) {
            expertPresenter.refresh();
        }
        boolean showExpertGuide = ExpertUtils.isShowGuide(activity);
        if (LoginHelperProvider.isLogin() && LoginHelperProvider.isVerified() &&
                TextUtils.isEmpty(ExpertUtils.getExpertInfo(activity)) && showExpertGuide) {
            ExpertUtils.setShowGuide(activity, false);
            expertGuideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Hides the guide whenever the tab leaves the screen. It does not reset the flag, so the
        // guide does not come back by itself.
        expertGuideView.setVisibility(View.GONE);
    }

    /**
     * Chooses the badge text from the session count. A count of 150 gives "99+", 5 gives "5", and
     * 0 or a negative count gives the empty text, which is the same value initExtra uses for no
     * badge. A logged-out user also gets the empty text, whatever the count.
     */
    public void refreshMessageBadge() {
        if (LoginHelperProvider.isLogin()) {
            int count = SessionManager.getInstance().getMyCount();
            if (count > 99) {
                msgView.setBadge(null, "99+");
            } else if (count > 0) {
                msgView.setBadge(null, count + "");
            } else {
                msgView.setBadge(null, "");
            }
        } else {
            msgView.setBadge(null, "");
        }
    }

    /**
     * Overlay that covers the whole window once it is added to the decor view. It is null until
     * showExpertGuide runs.
     */
    private ViewGroup expertGuideView;

    private void showExpertGuide() {
        expertGuideView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.layout_expert_guide, null);
        LinearLayout group = (LinearLayout) expertGuideView
                .findViewById(R.id.guide_layout);
        ImageView guideIv = (ImageView) expertGuideView.findViewById(R.id.guide_iv);
        TextView guideTv = (TextView) expertGuideView.findViewById(R.id.guide_tv);
        //防止点击事件传递到下面的控件
        expertGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Button btnView = (Button) expertGuideView.findViewById(R.id.guide_btn);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button dismisses the guide, because the overlay itself consumes every
                // touch.
                expertGuideView.setVisibility(View.GONE);
            }
        });
        expertGuideView.setVisibility(View.GONE);
        float density = ScreenUtils.getInstance((Context) activity).getDensity();
        // Used as the left and right padding of the guide group: one eighth of the screen width
        // minus 35dp. With a width of 1080 px at density 3, this gives 135 - 105 = 30 px on each
        // side.
        int rightMargin = ((ScreenUtils.getInstance((Context) activity).getScreenWidth() / 8) - (int) (35 * density));
        //需要援助吗控件X轴偏移量
        float expertHelpGuideViewX = 0;
        //需要援助吗控件y轴偏移量
        float expertHelpGuideViewY = (int) (260 * density);
        //设置控件
        group.setX(expertHelpGuideViewX);
        // Places the guide group 260dp below the top of the window; at density 3 that is 780 px.
        group.setY(expertHelpGuideViewY);
        group.setPadding(rightMargin, 0, rightMargin, 0);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(expertGuideView);
    }


    /**
     * Its header row at adapter position 0 is the row the scroll listener measures to fade the
     * title bar.
     */
    private class HeaderAdapter extends FloorAdapter {

        HeaderAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
            // Reuses the presenter's single view for the header row. The layout params make it
            // fill the list width and wrap its content height.
            View view = expertPresenter.getView();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(view);
        }

        @Override
        public void bindView(RecyclerView.ViewHolder holder, int position) {
            super.bindView(holder, position);
            // Header rows take their data from the presenter; the floor rows are bound by the
            // super call above.
            if (holder instanceof HeaderViewHolder) {
                expertPresenter.bindData();
            }
        }

    }

    /**
     * A plain holder. Its type alone marks a row as the header in bindView.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
