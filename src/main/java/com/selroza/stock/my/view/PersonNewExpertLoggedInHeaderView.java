/*
 * Shows the expert variant of the logged-in profile header, with numbers for a value named niuqi,
 * fans, follows and coupons. initViews inflates the layout, binds the children and wires the click
 * handlers. Apart from the message badge, which opens the message list itself, each entry only
 * forwards its click to PersonNewExpertHeaderClickListener. The sign click also reports a
 * statistic first. The follow click passes the jumpUrl that was last stored by setJumpUrl. The
 * parent fills the header through the setters: niuqi is formatted to two decimals, while the other
 * counts are shown as given.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.user.UserUtils;
import com.jd.jr.stock.frame.statistics.StatisticsUtils;
import com.jd.jr.stock.frame.utils.BitmapUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.utils.image.process.RoundCornerProcessor;
import com.selroza.frame.widget.BadgedView;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.utils.SessionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;

/**
 * 个人中心已登录的头部视图
 */
public class PersonNewExpertLoggedInHeaderView extends FrameLayout {
    private CircleImageView headImage;
    private TextView nameText;
    private TextView signText;
    private ImageView signIcon;
    private LinearLayout niuqiLayout;
    private TextView niuqiNumText;
    private LinearLayout coinLayout;
    private TextView coinNumText;
    private LinearLayout attentionLayout;
    private LinearLayout signLayout;
    private TextView attentionNumText;
    private LinearLayout couponLayout;
    private TextView couponNumText;
    private TextView userDescText;
    /**
     * When null, every listener-based click is ignored, including the sign statistic.
     */
    private PersonNewExpertHeaderClickListener clickListener;
    private DisplayImageOptions imageOptions;
    private LinearLayout userInfoLayout;
    private ImageView authTypeIcon;
    private BadgedView msgBadgeView;
    /**
     * Passed to onFollowClick at click time; it may still be null if setJumpUrl was never called.
     */
    private String jumpUrl;

    public PersonNewExpertLoggedInHeaderView(Context context) {
        super(context);
        initViews();
    }

    public PersonNewExpertLoggedInHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run initViews, so the XML-inflated and code-built forms are wired the
        // same way.
        initViews();
    }

    /**
     * 设置跳转链接
     * @param jumpUrl
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * 设置点击监听器
     *
     * @param clickListener
     */
    public void setOnHeaderClickListener(PersonNewExpertHeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {

        inflate(getContext(), R.layout.layout_my_header_new_expert_logged_in, this);

        headImage = (CircleImageView) findViewById(R.id.head_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        signText = (TextView) findViewById(R.id.sign_tv);
        signIcon = (ImageView) findViewById(R.id.sign_iv);
        signLayout = (LinearLayout) findViewById(R.id.sign_ll);
        niuqiLayout = (LinearLayout) findViewById(R.id.niuqi_layout);
        niuqiNumText = (TextView) findViewById(R.id.niuqi_num_tv);
        coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
        coinNumText = (TextView) findViewById(R.id.coin_num_tv);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        attentionNumText = (TextView) findViewById(R.id.attention_num_tv);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        couponNumText = (TextView) findViewById(R.id.coupon_num_tv);
        userInfoLayout = findViewById(R.id.ll_user_info);
        userDescText = findViewById(R.id.tv_user_desc);
        authTypeIcon = findViewById(R.id.iv_user_auth_type);
        msgBadgeView = findViewById(R.id.msg_layout);

        msgBadgeView.setMainImageAlignType(false);
        msgBadgeView.setMainImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_top_nav_message));
        // The badge text starts empty here, and nothing in this class later changes it.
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
                // The message list opens on every click, whether or not a listener is set.
                Navigator.getInstance().openMsgListAfterLogin(getContext());
            }
        });

        // The avatar and the user-info area both lead to onHeadClick, with no statistic reported
        // on this header.
        headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeadClick();
                }
            }
        });

        userInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeadClick();
                }
            }
        });

        niuqiLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNiuqiClick();
                }
            }
        });

        signLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The statistic records the current sign label before the listener runs, and only
                // when a listener is present.
                if (clickListener != null) {
                    //埋点
                    StatisticsUtils.getInstance().setMaterial("", signText.getText().toString())
                            .reportClick(getContext(), "jdgp_mine_dailybonusclick");
                    clickListener.onSignClick();
                }
            }
        });

        coinLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCoinClick();
                }
            }
        });

        attentionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The value is read when the click happens, so a setJumpUrl call made after
                    // initViews is still seen.
                    clickListener.onFollowClick(jumpUrl);
                }
            }
        });

        couponLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCouponClick();
                }
            }
        });
    }

    /**
     * 设置头像
     *
     * @param headImageUri
     */
    public void setHeadImageUri(String headImageUri) {

        if (imageOptions == null) {
          Bitmap circleMask = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_default_head);
            BitmapDrawable circleMaskDrawable = null;
            if (circleMask != null) {
                try {
                    // 反射将位图标记为可修改后再做圆角处理
                    Field f = Bitmap.class.getDeclaredField("mIsMutable");
                    f.setAccessible(true);
                    f.set(circleMask, true);
                    f.setAccessible(false);
                    circleMaskDrawable = new BitmapDrawable(getResources(),BitmapUtils.toRoundedBitmap(circleMask,8,true));
                } catch (Exception e) {
                    if(AppConfig2.debug)e.printStackTrace();
                }
            }
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
                    .showImageForEmptyUri(circleMaskDrawable)
                    .showImageOnFail(circleMaskDrawable)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)

                    .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                    .preProcessor(new RoundCornerProcessor(8))
                    .build();
        }
        // The avatar is loaded with the shared head options that include an error image.
        ImageHelper.displayImageWithOptions(headImageUri, headImage, com.jd.jr.stock.frame.utils.image.ImageHelper.defaultHeadOptionsWithError);

    }

    /**
     * 设置头像（默认图片）
     *
     * @param resId
     */
    public void setHeadImageResource(int resId) {
        headImage.setImageResource(resId);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * 设置认证Icon
     * @param authType
     */
    public void setAuthType(int authType) {
        // 0 hides the icon, 1 shows yellow, 2 shows blue; any other value leaves the icon's
        // previous state.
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
     * 设置个人简介
     * @param desc
     */
    public void setUserDesc(String desc) {
        // Null becomes an empty string, but visibility is not touched, so the text view stays
        // visible even when it is empty.
        userDescText.setText(desc == null ? "" : desc);
    }

    /**
     * 设置牛气数值
     * @param cnt
     */
    public void setNiuqiCnt(String cnt) {
        // The string is parsed as a double and shown with two decimals; for example, "12.3" is
        // shown as "12.30".
        niuqiNumText.setText(NumberUtils.format(NumberUtils.parseDouble(cnt), "0.00"));
    }

    /**
     * 设置粉丝数
     * @param cnt
     */
    public void setFansCnt(String cnt) {
        // The raw string goes into coinNumText, the number under coinLayout, whose click calls
        // onCoinClick.
        coinNumText.setText(cnt);
    }

    /**
     * 设置关注数
     * @param cnt
     */
    public void setAttentionCnt(String cnt) {
        attentionNumText.setText(cnt);
    }

    /**
     * 设置优惠券数目
     * @param cnt
     */
    public void setCouponCnt(String cnt) {
        couponNumText.setText(cnt);
    }

    /**
     * 设置签到状态
     *
     * @param isSigned true:已签到  false:未签到
     */
    public void setSignStatus(boolean isSigned) {
        // The sign layout's background must be a GradientDrawable, or the cast throws. Signed
        // shows gray with the icon hidden; unsigned shows blue with the icon visible.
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
     * Six callbacks, one for each delegated entry. Only onFollowClick carries data: the stored
     * jumpUrl.
     */
    public interface PersonNewExpertHeaderClickListener {
        void onHeadClick();

        void onFollowClick(String jumpUrl);

        void onSignClick();

        void onNiuqiClick();

        void onCoinClick();

        void onCouponClick();

    }
}
