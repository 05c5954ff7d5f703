/*
 * Shows the header of a user profile page: avatar, name, verification badge, bio, identity tags
 * and four counter slots, for either an individual or an organization account. The host hands data
 * in through setUserInfoWithFlags, which only stores it, or setUserInfo, which stores it and
 * redraws. onCreateView binds the views and reads the Bundle arguments, then onViewCreated
 * subscribes to update events and draws whatever data is already stored. Organizations reuse the
 * slots as follows/fans/likes and hide the fans slot, so the counters, later count changes and
 * click routing all branch on isOrg. Counter clicks need a logged-in user and navigate through
 * Router with a built parameter string, also reporting a click statistic.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.user.UserUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.TargetUserBaseInfo;
import com.selroza.stock.talent.bean.TargetUserInfoBean;
import com.selroza.stock.talent.bean.TargetUserRelateInfo;
import com.selroza.stock.talent.bean.UpdateUserInfoEvent;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;
import com.selroza.stock.talent.widget.ExpandableTextView;
import com.selroza.stock.talent.widget.FocusButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.greenrobot.eventbus.Subscribe;

/**
 * 达人详情--个人资料、个人数据
 */
public class TalentHeadFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = TalentHeadFragment.class.getSimpleName();

    private FrameLayout headContainer;

    /**
     * Recomputed by updateViews from baseInfo.isOrg == 1 and false until then; it decides which
     * TextView shows fans and likes and where counter clicks lead.
     */
    public boolean isOrg;//是否机构

    private ImageView headImage, darenSignImage, editIcon;
    private TextView nameText, watchlistNumText, portfolioNumText, followNumText, fansNumText,
            watchlistLabelText, portfolioLabelText, followLabelText, darenTypeText, authInfoText, practiceTypeText;

    private LinearLayout vipServiceLayout, fansLayout, editLayout;
    private FocusButton focusButton;
    private ExpandableTextView signText;
    private DisplayImageOptions displayOptions;

    /**
     * Derived in updateViews from baseInfo.isV == 1; it decides whether the badge image is shown.
     */
    private boolean isVerified;//是否加V
    /**
     * Set only through setUserInfoWithFlags; updateViews uses it to show the VIP entry and never
     * hides that entry again.
     */
    private boolean showVipService;//是否显示vip
    /**
     * Bit flags read from the "talent_page_type" argument; showFlagViews tests bits 2, 4 and 8.
     */
    private int pageType;//标识类型
    /**
     * updateViews does nothing unless both baseInfo and relateInfo are non-null; both come from
     * userInfo.data.
     */
    private TargetUserBaseInfo baseInfo;
    private TargetUserRelateInfo relateInfo;
    private String targetUserId;
    private boolean isSelf;

    private TargetUserInfoBean userInfo;

    /**
     * These four color resource ids serve only as keys: bindViews compares themeColor against them
     * to pick the summary background image.
     */
    private final int blueGrayColor = R.color.page_color_blue_gray;
    private final int blueColor = R.color.stock_detail_blue_color;
    private final int orangeColor = R.color.page_color_orange;
    private final int yellowColor = R.color.page_color_yellow;
    /**
     * Read once, in bindViews, so a color passed to setUserInfoWithFlags changes the background
     * only if that call happens before onCreateView.
     */
    private int themeColor = blueColor;
    /**
     * Local counters parsed from relateInfo in updateViews, so follow and like changes can update
     * the text without a reload.
     */
    private int fansCount, likeCount;

    public static TalentHeadFragment newInstance(Bundle args) {
        TalentHeadFragment fragment = new TalentHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null root means layout params on the XML root are not applied. bindViews must
        // run first because the other setup steps write into the bound views.
        View v = inflater.inflate(R.layout.talent_fragment_head, null);
        bindViews(v);
        readArguments();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so events are received only while the bound
        // views exist.
        EventBusUtils.register(this);
        // Draws immediately if setUserInfoWithFlags already stored data; otherwise a later
        // setUserInfo draws.
        initHeader();
    }

    /**
     * 修改了头像 昵称 个人简介
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Only the user's own profile reacts. The new value is read from UserInfoManager or
        // UserUtils, not from the event: type 0 is the name, 1 the bio, 2 the avatar, and any
        // other type is ignored.
        if (isSelf) {
            switch (event.type) {
                //改变名字
                case 0:
                    // An empty nickname shows the "--" placeholder.
                    nameText.setText(StringUtils.isEmpty(UserInfoManager.getInstance().getNickName()) ? "--" : UserInfoManager.getInstance().getNickName());
                    break;
                //改变签名
                case 1:
                    // An empty bio falls back to the same own-profile placeholder that updateViews
                    // uses.
                    signText.setText(StringUtils.isEmpty(UserInfoManager.getInstance().getIntroduction()) ? "添加简介,让更多人认识你~" : UserInfoManager.getInstance().getIntroduction());
                    break;
                //改变头像
                case 2:
                    ImageUtils.displayImage(UserUtils.getHeadImage(), headImage, ImageUtils.avatarOptions);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 修改了关注状态
     */
    public void onFollowChanged(int status, int action) {
        // The follow button takes the new status first. Action 1 adds one fan and action 0 removes
        // one, floored at zero; any other action changes only the button. Example: fansCount 0
        // with action 0 gives -1, which is clamped back to 0, so "0" is shown. Organizations show
        // fans in the portfolio slot, which is why the target TextView depends on isOrg.
        if (null != focusButton)
            focusButton.updateStatus(status);

        //修改数量
        if (action == 1) {
            fansCount++;
            if (isOrg) {
                setCountText(portfolioNumText, "" + fansCount);
            } else {
                setCountText(fansNumText, "" + fansCount);
            }
        } else if (action == 0) {
            fansCount--;
            if (fansCount < 0) {
                fansCount = 0;
            }

            if (isOrg) {
                setCountText(portfolioNumText, "" + fansCount);
            } else {
                setCountText(fansNumText, "" + fansCount);
            }
        }
    }

    /**
     * Draws the stored data, then lets the host activity receive follow-button events. The
     * listener is attached only when the host is a CustomTalentActivity.
     */
    private void initHeader() {
        updateViews();
        if (getActivity() instanceof CustomTalentActivity) {
            CustomTalentActivity activity = (CustomTalentActivity) getActivity();
            if (activity != null) {
                focusButton.setOnFocusStatusLister(activity.focusListener);
            }
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle getters return 0, false or null for absent keys, so missing arguments mean
            // page type 0, not self, and no target id.
            pageType = args.getInt("talent_page_type");
            isSelf = args.getBoolean("talent_isuserself");
            targetUserId = args.getString("target_userid");
        }
    }

    private void bindViews(View view) {
        headContainer = (FrameLayout) view.findViewById(R.id.fl_head_conainer);
        headImage = (ImageView) view.findViewById(R.id.iv_talent_head);
        darenSignImage = (ImageView) view.findViewById(R.id.iv_daren_sign);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        focusButton = (FocusButton) view.findViewById(R.id.talent_focus);

        editIcon = (ImageView) view.findViewById(R.id.iv_edit);
        editLayout = (LinearLayout) view.findViewById(R.id.ll_talent_edit);

        authInfoText = (TextView) view.findViewById(R.id.tv_talent_renzheng);
        darenTypeText = (TextView) view.findViewById(R.id.tv_talent_daren_type);
        practiceTypeText = (TextView) view.findViewById(R.id.tv_talent_daren_type_shizhan);
        signText = (ExpandableTextView) view.findViewById(R.id.tv_talent_user_sign);

        // Held only locally, because it is used just to set the theme background at the end of
        // this method.
        LinearLayout summaryLayout = (LinearLayout) view.findViewById(R.id.rl_total_summary);

        LinearLayout zixuanLayout = (LinearLayout) view.findViewById(R.id.ll_talent_zixuan);
        watchlistNumText = (TextView) view.findViewById(R.id.tv_talent_zixuan_num);
        watchlistLabelText = (TextView) view.findViewById(R.id.tv_talent_zixuan_name);
        zixuanLayout.setOnClickListener(this);

        LinearLayout zuheLayout = (LinearLayout) view.findViewById(R.id.ll_talent_zuhe);
        portfolioNumText = (TextView) view.findViewById(R.id.tv_talent_zuhe_num);
        portfolioLabelText = (TextView) view.findViewById(R.id.tv_talent_zuhe_name);
        zuheLayout.setOnClickListener(this);

        LinearLayout focusLayout = (LinearLayout) view.findViewById(R.id.ll_talent_focus);
        followNumText = (TextView) view.findViewById(R.id.tv_talent_focus_num);
        followLabelText = (TextView) view.findViewById(R.id.tv_talent_gocus_name);
        focusLayout.setOnClickListener(this);

        fansLayout = (LinearLayout) view.findViewById(R.id.ll_talent_fans);
        fansNumText = (TextView) view.findViewById(R.id.tv_talent_fans_num);
        fansLayout.setOnClickListener(this);

        // Every clickable area sends clicks to onClick, which tells them apart by view id.
        headContainer.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        //vip
        vipServiceLayout = (LinearLayout) view.findViewById(R.id.vip_service);
        vipServiceLayout.setOnClickListener(this);

        //设置主题色
        if (themeColor == blueColor) {
            summaryLayout.setBackgroundResource(R.mipmap.person_page_bule_bg);
        } else if (themeColor == blueGrayColor) {

            summaryLayout.setBackgroundResource(R.mipmap.person_page_gray_blue_bg);
        } else if (themeColor == orangeColor) {

            summaryLayout.setBackgroundResource(R.mipmap.person_page_orange_bg);
        } else if (themeColor == yellowColor) {
            summaryLayout.setBackgroundResource(R.mipmap.person_page_yellow_bg);
        }

    }


    private void updateViews() {
        // Without both halves of the data there is nothing to draw, and the previous content
        // stays.
        if (baseInfo == null || relateInfo == null)
            return;

        if (showVipService) {
            vipServiceLayout.setVisibility(View.VISIBLE);
        }

        // This local shadows the userInfo field and holds the bio text.
        String userInfo = baseInfo.selfInfo;

        if (baseInfo.isOrg == 1) {
            isOrg = true;
        } else {
            isOrg = false;
        }

        if (baseInfo.isV == 1) {
            isVerified = true;
        } else {
            isVerified = false;
        }

        ImageUtils.displayImage(baseInfo.userHeadImage, headImage, displayOptions);

        //简介
        if (!StringUtils.isEmpty(userInfo)) {
            signText.setText(userInfo);
        } else {
            // An empty bio gets a prompt on the user's own page and a neutral placeholder on
            // someone else's.
            if (isSelf) {
                signText.setText("添加简介,让更多人认识你~");
            } else {
                signText.setText("这家伙很懒,什么都没有留下~");
            }
        }

        //自己
        if (isSelf) {
            // On their own page the user gets an edit icon instead of a follow button.
            editIcon.setVisibility(View.VISIBLE);
            focusButton.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.GONE);
            focusButton.setVisibility(View.VISIBLE);
        }

        //名字
        if (!StringUtils.isEmpty(baseInfo.nickName)) {
            // An empty nickname leaves the name view unchanged.
            nameText.setText(baseInfo.nickName);
        }

        //认证标志
        if (isVerified) {
            // Organizations get the blue V image; for individuals the layout's own image is shown.
            darenSignImage.setVisibility(View.VISIBLE);
            if (isOrg) {
                darenSignImage.setBackgroundResource(R.mipmap.icon_blue_v);
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the surrounding layout does
            // not shift.
            darenSignImage.setVisibility(View.INVISIBLE);
        }

        //粉丝 取消关注后影响
        if (!StringUtils.isEmpty(relateInfo.fans))
            fansCount = Integer.parseInt(relateInfo.fans);
        // fansCount was parsed just above, and Integer.parseInt throws NumberFormatException on a
        // non-numeric fans string. Organizations relabel the slots: watchlist becomes follows,
        // portfolio becomes fans and follow becomes likes.
        if (isOrg) {
            // 认证信息
            if (!StringUtils.isEmpty(baseInfo.authInfo)) {
                authInfoText.setText(baseInfo.authInfo);
                authInfoText.setVisibility(View.VISIBLE);
            }

            // The fans slot is hidden because fans appear in the portfolio slot.
            fansLayout.setVisibility(View.GONE);

            watchlistLabelText.setText("关注");
            setCountText(watchlistNumText, relateInfo.userAttentions);

            portfolioLabelText.setText("粉丝");
            setCountText(portfolioNumText, relateInfo.fans);

            //获赞
            followLabelText.setText("获赞");
            // likeCount is parsed only for organizations, the only case in which increaseLikeCount
            // and decreaseLikeCount use it.
            if (relateInfo != null && relateInfo.likeCount != null)
                likeCount = Integer.parseInt(relateInfo.likeCount);
            setCountText(followNumText, relateInfo.likeCount);

        } else {
            //达人身份
            showFlagViews(pageType);

            //自选
            setCountText(watchlistNumText, relateInfo.stockAttentions);

            //组合
            setCountText(portfolioNumText, relateInfo.zuheCount);

            //关注
            setCountText(followNumText, relateInfo.userAttentions);

            //粉丝
            setCountText(fansNumText, relateInfo.fans);
        }
    }


    /**
     * An empty or null string leaves the current text. Values up to 9999 are shown as given, and
     * larger ones go through FormatUtils with the "0.0" pattern, so "9999" stays "9999" while
     * "10000" is reformatted. A non-numeric string throws NumberFormatException.
     */
    private void setCountText(TextView tv, String content) {
        if (!StringUtils.isEmpty(content)) {
            String result = Integer.parseInt(content) > 9999 ? FormatUtils.formatNumber(FormatUtils.parseNumber(content), "0.0") : "" + content;
            tv.setText(result);
        }
    }

    /**
     * Each bit only makes its view visible and never hides it. Example: flag 6 (2|4) shows the
     * auth info, when present, and the type tag, but not the practice tag.
     */
    private void showFlagViews(int flag) {

        //认证标志
        if (2 == (flag & 2)) {
            if (!StringUtils.isEmpty(baseInfo.authInfo)) {
                authInfoText.setText(baseInfo.authInfo);
                authInfoText.setVisibility(View.VISIBLE);
            }
        }

        //达人类型
        if (4 == (flag & 4)) {
            darenTypeText.setVisibility(View.VISIBLE);
        }

        //实盘类型
        if (8 == (flag & 8)) {
            practiceTypeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Counter and VIP clicks need a login. The login callbacks are empty, so nothing opens
        // automatically after a successful login, and the user has to tap again.
        switch (v.getId()) {
            //编辑资料
            case R.id.ll_talent_edit:
                // No login check is made here; openEditProfile itself acts only on the user's own
                // page.
                openEditProfile();
                break;

            //自选股
            case R.id.ll_talent_zixuan:
                if (UserUtils.isLogin()) {
                    openStockList();
                } else {
                    LoginUtils.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }
                break;

            //组合
            case R.id.ll_talent_zuhe:
                if (UserUtils.isLogin()) {
                    openPortfolio();
                } else {
                    LoginUtils.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }
                break;

            //关注 点击“关注”，展示关注用户的列表
            case R.id.ll_talent_focus:
                if (UserUtils.isLogin()) {
                    openFollowing();
                } else {
                    LoginUtils.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }
                break;

            //粉丝 点击“粉丝”，展示关注该用户的列表
            case R.id.ll_talent_fans:
                if (UserUtils.isLogin()) {
                    openFans();
                } else {
                    LoginUtils.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }
                break;

            //vip
            case R.id.vip_service:
                if (UserUtils.isLogin()) {
                    openVipService();
                } else {
                    LoginUtils.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void openVipService() {
        // The route takes a parameter string built from a type and the target id. The click
        // statistic records whether the page is the viewer's own ("owner") or "other".
        String params_param = RouterBuilder.getInstance().newBuilder().type("vip_service").id(targetUserId).build();
        Router.getInstance().build(RouterPaths.getRoute("vip_service")).withString("key_skip_param", params_param).navigation();
        String ownerType = isSelf ? "owner" : "other";
        StatisticsUtils.getInstance().setPosition("", "", "0").putParam("userid", targetUserId).putExtra("", ownerType).reportClick(getActivity(), "jdgp_community_user_kol_combatmainpage_moments_vip");
    }

    /**
     * Both the fans slot and, for organizations, the portfolio slot lead here.
     */
    private void openFans() {
        String params_param = RouterBuilder.getInstance().newBuilder().type("fans").id(targetUserId).build();
        Router.getInstance().build(RouterPaths.getRoute("fans")).withString("key_skip_param", params_param).navigation();
        StatisticsUtils.getInstance().setPosition("", "", "3").reportClick(getActivity(), "jdgp_community_user_fans");
    }

    private void openFollowing() {
        // For organizations this slot shows likes, so a click does nothing.
        if (!isOrg) {
            String params_param = RouterBuilder.getInstance().newBuilder().type("nrgz").id(targetUserId).build();
            Router.getInstance().build(RouterPaths.getRoute("nrgz")).withString("key_skip_param", params_param).navigation();
            StatisticsUtils.getInstance().setPosition("", "", "2").reportClick(getActivity(), "jdgp_community_user_following");
        }
    }

    /**
     * For organizations this slot shows fans, so the click opens the fan list instead of
     * portfolios.
     */
    private void openPortfolio() {
        //机构点击是展示粉丝列表
        if (!isOrg) {
            String params_param = RouterBuilder.getInstance().newBuilder().type("portfolio_list").id(targetUserId).build();
            Router.getInstance().build(RouterPaths.getRoute("portfolio_list")).withString("key_skip_param", params_param).navigation();
            StatisticsUtils.getInstance().setPosition("", "", "1").reportClick(getActivity(), "jdgp_community_user_group");
        } else {
            openFans();
        }
    }

    /**
     * For organizations the watchlist slot shows follows, so it opens the same "nrgz" route that
     * openFollowing uses for individuals. For individuals the statistic logs the viewer's own id
     * on their own page and "other" elsewhere.
     */
    private void openStockList() {
        if (!isOrg) {
            if (isSelf) {
                StatisticsUtils.getInstance().setPosition("", "", "0").putParam("userid", UserUtils.getUserId()).reportClick(getActivity(), "jdgp_community_user_selected");
            } else {
                StatisticsUtils.getInstance().setPosition("", "", "0").putParam("userid", "other").reportClick(getActivity(), "jdgp_community_user_selected");
            }

            String params_param = RouterBuilder.getInstance().newBuilder().type("other_stock_list").id(targetUserId).build();
            Router.getInstance().build(RouterPaths.getRoute("other_stock_list")).withString("key_skip_param", params_param).navigation();
        } else {
            String params_param = RouterBuilder.getInstance().newBuilder().type("nrgz").id(targetUserId).build();
            Router.getInstance().build(RouterPaths.getRoute("nrgz")).withString("key_skip_param", params_param).navigation();
        }
    }

    /**
     * Opens the profile editor only on the user's own page, and builds no target id because the
     * editor concerns the logged-in user.
     */
    private void openEditProfile() {
        if (isSelf) {
            String params_param = RouterBuilder.getInstance().newBuilder().type("my_info").build();
            Router.getInstance().build(RouterPaths.getRoute("my_info")).withString("key_skip_param", params_param).navigation();
            StatisticsUtils.getInstance().setPosition("", "", "0").putParam("userid", UserUtils.getUserId()).reportClick(getActivity(), "jdgp_community_user_editprofile");
        }
    }


    /**
     * Stores the data and display flags without redrawing; a later initHeader or setUserInfo draws
     * them. A null bean or null data keeps the previous baseInfo and relateInfo.
     */
    public void setUserInfoWithFlags(TargetUserInfoBean userInfo, boolean showVipService, int color) {
        this.showVipService = showVipService;
        themeColor = color;
        this.userInfo = userInfo;
        if (this.userInfo != null && this.userInfo.data != null) {
            baseInfo = userInfo.data.baseInfo;
            relateInfo = userInfo.data.relateInfo;
        }
    }

    /**
     * Redraws at once, so if the data is non-null the views must already be bound by onCreateView.
     * Otherwise updateViews dereferences null views.
     */
    public void setUserInfo(TargetUserInfoBean userInfo) {
        this.userInfo = userInfo;
        if (this.userInfo != null && this.userInfo.data != null) {
            baseInfo = userInfo.data.baseInfo;
            relateInfo = userInfo.data.relateInfo;
        }
        updateViews();
    }

    /**
     * 更新当前关注状态
     */
    public void updateFocusState(int relationFlag, int loginNoStock) {
        // Does nothing before views are bound; the target id comes from the arguments.
        if (focusButton != null) {
            focusButton.setStateWithColor(relationFlag, targetUserId, loginNoStock);
        }
    }


    /**
     * Writes the raw count straight into the likes slot without setCountText, so a count past 9999
     * is shown unformatted. Individuals have no likes slot and are ignored.
     */
    public void increaseLikeCount() {
        if (isOrg) {
            likeCount++;
            followNumText.setText("" + likeCount);
        }
    }

    /**
     * Clamped at zero, so a stray extra decrement shows "0" rather than a negative count.
     */
    public void decreaseLikeCount() {
        if (isOrg) {
            likeCount--;
            if (likeCount < 0)
                likeCount = 0;
            followNumText.setText("" + likeCount);
        }
    }
}
