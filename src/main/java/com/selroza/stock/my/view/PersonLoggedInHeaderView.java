/*
 * Shows the logged-in profile header: avatar, nickname, description, auth icon, sign button, four
 * counted menu entries and a message badge. initViews inflates the layout, binds every child and
 * wires all click handlers once. The avatar, user-info area and name call the listener's
 * onPersonalInfoClick. The sign area reports a click with the current sign label, then calls
 * onSignClick. The four menu entries route through Router directly, without the listener. The
 * public setters are called by the parent to fill in data. jumpUrl is written by setJumpUrl and
 * read when menu 4 is clicked, and refreshMessageBadge reads the unread count from SessionManager.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.UserUtils;
import com.jd.jr.stock.frame.statistics.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.frame.widget.BadgedView;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.utils.SessionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 个人中心已登录的头部视图
 */
public class PersonLoggedInHeaderView extends FrameLayout {
    private CircleImageView headImage;
    private TextView nameText;
    private TextView signText;
    private ImageView signIcon;
    //个人中心条目（4项）
    private LinearLayout menu1Layout;
    private TextView menu1NumText;
    private LinearLayout menu2Layout;
    private TextView menu2NumText;
    private LinearLayout menu3Layout;
    private TextView menu3NumText;
    private LinearLayout menu4Layout;
    private TextView menu4NumText;

    private LinearLayout signLayout;
    private TextView userDescText;
    private LinearLayout userInfoLayout;
    private ImageView authTypeIcon;
    //跳转链接，钢镚
    private String jumpUrl;

    /**
     * May be null. The avatar, info, name and sign clicks then do nothing at all, and no click
     * statistic is reported either.
     */
    private PersonLoggedInHeaderClickListener clickListener;
    private DisplayImageOptions imageOptions;
    private BadgedView msgBadgeView;

    public PersonLoggedInHeaderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Both constructors run the same initViews, so a view built in code and one inflated from XML
     * end up wired the same way.
     */
    public PersonLoggedInHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 设置点击监听器
     *
     * @param clickListener
     */
    public void setOnHeaderClickListener(PersonLoggedInHeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {

        inflate(getContext(), R.layout.layout_my_new_header_logged_in, this);

        headImage = (CircleImageView) findViewById(R.id.head_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        signText = (TextView) findViewById(R.id.sign_tv);
        signIcon = (ImageView) findViewById(R.id.sign_iv);
        signLayout = (LinearLayout) findViewById(R.id.sign_ll);
        menu1Layout = (LinearLayout) findViewById(R.id.menu1_layout);
        menu1NumText = (TextView) findViewById(R.id.menu1_num_tv);
        menu2Layout = (LinearLayout) findViewById(R.id.menu2_layout);
        menu2NumText = (TextView) findViewById(R.id.menu2_num_tv);
        menu3Layout = (LinearLayout) findViewById(R.id.menu3_layout);
        menu3NumText = (TextView) findViewById(R.id.menu3_num_tv);
        menu4Layout = (LinearLayout) findViewById(R.id.menu4_layout);
        menu4NumText = (TextView) findViewById(R.id.menu4_num_tv);
        // Unlike the casts above, these lookups rely on the generic findViewById to infer the
        // target type.
        userInfoLayout = findViewById(R.id.ll_user_info);
        userDescText = findViewById(R.id.tv_user_desc);
        authTypeIcon = findViewById(R.id.iv_user_auth_type);
        msgBadgeView = findViewById(R.id.msg_layout);

        msgBadgeView.setMainImageAlignType(false);
        msgBadgeView.setMainImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_top_nav_message));
        // The badge starts with empty text; it only shows a count after refreshMessageBadge runs.
        msgBadgeView.setBadge(null, "");

        msgBadgeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息中心点击
                int cnt = 0;
                if(UserUtils.isLogin()) {
                    cnt = SessionManager.getInstance().getMyCount();
                }
                //埋点
                StatisticsUtils.getInstance().setMaterial("", (cnt > 0 ? "1" : "0")).reportClick(getContext(), "jdgp_mine_notificationcenterclick");
                // Navigation happens for every click, logged in or not; the statistic above is
                // only reported first.
                Navigator.getInstance().openMsgListAfterLogin(getContext());
            }
        });

        headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The personal-info callback and its statistic are skipped together when no
                // listener is set.
                if (clickListener != null) {
                    clickListener.onPersonalInfoClick();
                    //个人信息
                    StatisticsUtils.getInstance().reportClick("jdgp_mine_personalinformationclick");
                }
            }
        });

        userInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPersonalInfoClick();
                    //个人信息
                    StatisticsUtils.getInstance().reportClick("jdgp_mine_personalinformationclick");
                }
            }
        });

        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPersonalInfoClick();

                    //个人信息
                    StatisticsUtils.getInstance().reportClick("jdgp_mine_personalinformationclick");
                }
            }
        });

        signLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    //埋点
                    StatisticsUtils.getInstance().setMaterial("", signText.getText().toString())
                            .reportClick(getContext(), "jdgp_mine_dailybonusclick");
                    clickListener.onSignClick();
                }
            }
        });
        //我的关注
        menu1Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu entries route directly and do not depend on clickListener being set.
                Router.getInstance().route(RouterPaths.getPath("nrgz")).go();

                StatisticsUtils.getInstance().reportClick("jdgp_mine_myfollowclick");
            }
        });

        //我的组合
        menu2Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转组合列表
                String jumpUrl = RouterBuilder.getInstance().newParams().setType("portfolio_list").setId(UserUtils.getUserId()).build();
                Router.getInstance().route(RouterPaths.getPath("portfolio_list")).putExtra("key_skip_param", jumpUrl).go();

                StatisticsUtils.getInstance().reportClick("jdgp_mine_groupclick");
            }
        });

        //我的金币
        menu3Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Router.getInstance().route(RouterPaths.getPath("myGoldCoin")).go();

                StatisticsUtils.getInstance().reportClick("jdgp_mine_goldcoinclick");
            }
        });

        //我的钢镚
        menu4Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null jumpUrl makes the click a no-op, with no route and no
                // statistic.
                if(!StringUtils.isEmpty(jumpUrl)) {
                    String jumpUrl2 = RouterBuilder.getInstance().newParams().setType("wdgb").setId(jumpUrl).setTitle("我的钢镚").build();
                    Router.getInstance().route(RouterPaths.getPath("wdgb")).putExtra("key_skip_param", jumpUrl2).go();

                    StatisticsUtils.getInstance().reportClick("jdgp_mine_steelcoinclick");
                }
            }
        });

        // Rounded display options with an 8 px radius are kept in imageOptions.
        imageOptions = ImageHelper.buildRoundedOptions(R.color.black_80, 8);
    }

    /**
     * Maps the session's unread count to badge text: more than 20 shows "20+", 1 to 20 shows the
     * number, and 0 or less shows empty text. For example, 25 gives "20+" and 7 gives "7". When
     * logged out, the text is always empty, whatever the count.
     */
    public void refreshMessageBadge(){
        if(UserUtils.isLogin()){
            int cnt = SessionManager.getInstance().getMyCount();
            if (cnt > 20){
                msgBadgeView.setBadge(null,"20+");
            }else if (cnt > 0) {
                msgBadgeView.setBadge(null,""+cnt);
            }else {
                msgBadgeView.setBadge(null,"");
            }
        }else {
            msgBadgeView.setBadge(null,"");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置钢镚跳转链接
     * @param jumpUrl
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * 设置签到提示语
     *
     * @param signHint
     */
    public void setSignHint(String signHint) {
        signText.setText(signHint);
    }

    /**
     * 设置头像
     *
     * @param headImageUri
     */
    public void setHeadImageUri(String headImageUri) {
        // An empty or null URI leaves whatever image is currently shown.
        if (!StringUtils.isEmpty(headImageUri)) {
            // The view's tag remembers the last URI. A new URI is stored and loaded with the
            // error-aware head options, while the same URI again is reloaded with the plain
            // default head options.
            if (!headImageUri.equals(headImage.getTag())){
                headImage.setTag(headImageUri);
                com.jd.jr.stock.frame.utils.image.ImageHelper.displayImageWithOptions(headImageUri, headImage, com.jd.jr.stock.frame.utils.image.ImageHelper.defaultHeadOptionsWithError);
            }
            else {
                com.jd.jr.stock.frame.utils.image.ImageHelper.displayImageWithOptions(headImageUri, headImage, com.jd.jr.stock.frame.utils.image.ImageHelper.defaultHeadOptions);
            }
        }
    }

    /**
     * 设置头像（默认图片）
     *
     * @param resId
     */
    public void setHeadImageResource(int resId) {
        headImage.setImageResource(resId);
    }

    /**
     * 设置认证Icon
     * @param authType
     */
    public void setAuthType(int authType) {
        // Type 0 hides the icon, 1 shows the yellow badge and 2 the blue one; any other value
        // leaves the icon as it was.
        if(authType == 0) {
            authTypeIcon.setVisibility(View.GONE);
        } else if(authType == 1) {
            authTypeIcon.setVisibility(View.VISIBLE);
            authTypeIcon.setImageResource(R.mipmap.icon_user_header_auth_yellow);

        } else if(authType == 2) {
            authTypeIcon.setVisibility(View.VISIBLE);
            authTypeIcon.setImageResource(R.mipmap.icon_user_header_auth_blue);
        }
    }

    /**
     * 设置昵称
     *
     * @param name
     */
    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * 设置个人简介
     * @param desc
     */
    public void setUserDesc(String desc) {
        // An empty description is hidden with INVISIBLE rather than GONE, so the line keeps its
        // space in the layout.
        userDescText.setText(StringUtils.isEmpty(desc) ? "" : desc);
        userDescText.setVisibility(StringUtils.isEmpty(desc) ? View.INVISIBLE : VISIBLE);
    }

    /**
     * The number is parsed only to choose the text. Above 999 it shows "999+", below 0 it shows
     * "0", otherwise the original string is shown unchanged. For example, "1500" gives "999+",
     * "-3" gives "0" and "42" gives "42".
     */
    public void setMenu1Cnt(String cnt) {
        int cntInt = NumberUtils.parseInt(cnt);
        if(cntInt > 999) {
            menu1NumText.setText("999+");
        } else if(cntInt < 0) {
            menu1NumText.setText("0");
        } else {
            menu1NumText.setText(cnt);
        }
    }

    /**
     * Slots 2 to 4 show the caller's string as is, with no cap or parsing.
     */
    public void setMenu2Cnt(String cnt) {
        menu2NumText.setText(cnt);
    }

    public void setMenu3Cnt(String cnt) {
        menu3NumText.setText(cnt);
    }

    public void setMenu4Cnt(String cnt) {
        menu4NumText.setText(cnt);
    }

    /**
     * 设置签到状态
     *
     * @param isSigned true:已签到  false:未签到
     */
    public void setSignStatus(boolean isSigned) {
        // The sign layout's background must be a GradientDrawable, or these casts throw. Signed
        // hides the icon and uses gray; unsigned uses blue. Both branches overwrite the text set
        // by setSignHint.
        if (isSigned) {
            ((GradientDrawable)signLayout.getBackground()).setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));
            signIcon.setVisibility(View.GONE);
            signText.setText("已签到");

        } else {
            ((GradientDrawable)signLayout.getBackground()).setColor(ContextCompat.getColor(getContext(), R.color.stock_detail_blue_color));
            signIcon.setVisibility(View.VISIBLE);
            signText.setText("签到");
        }
    }

    /**
     * Callbacks for the two clicks that this header hands to its owner instead of handling itself.
     */
    public interface PersonLoggedInHeaderClickListener {

        void onSignClick();

        void onPersonalInfoClick();
    }
}
