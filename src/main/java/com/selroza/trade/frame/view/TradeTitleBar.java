/*
 * Title bar view holding a user header and three tabs, which forwards clicks to one optional
 * TitleBarClickListener. Each constructor runs initView, which caches the views and wires the
 * header to onHeaderClick and the tabs to onTabClick with indices 0, 1 and 2. refresh checks login
 * state and the AttentionService unread count to show or hide the red point, so it must be called
 * again whenever either may have changed.
 */
package com.selroza.trade.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.UserUtils;
import com.selroza.core.service.AttentionService;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;

public class TradeTitleBar extends FrameLayout {

    private ImageView userHeadImage;
    private ImageView newInfoRedPoint;

    private LinearLayout hsLayout;
    private LinearLayout usLayout;
    private LinearLayout simuLayout;

    private TextView hsText;
    private TextView usText;
    private TextView simuText;

    /**
     * May be null; every click handler checks it first, so clicks before a listener is set are
     * ignored.
     */
    private TitleBarClickListener clickListener;

    public TradeTitleBar(Context context) {
        super(context);
        initView();
    }

    public TradeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TradeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setTitleBarClickListener(TitleBarClickListener listener){
        clickListener = listener;
    }

    private void initView(){
        inflate(getContext(), LayoutRes.title_trade_layout, this);

        // The header is kept only locally, since its click listener is all that needs it.
        RelativeLayout header = (RelativeLayout) findViewById(IdRes.user_header_layout);
        userHeadImage = (ImageView) findViewById(IdRes.iv_user_head);
        newInfoRedPoint = (ImageView) findViewById(IdRes.iv_new_info_red_point);

        hsLayout = (LinearLayout) findViewById(IdRes.hs_layout);
        usLayout = (LinearLayout) findViewById(IdRes.us_layout);
        simuLayout = (LinearLayout) findViewById(IdRes.simu_layout);

        hsText = (TextView) findViewById(IdRes.hs_tv);
        usText = (TextView) findViewById(IdRes.us_tv);
        simuText = (TextView) findViewById(IdRes.simu_tv);

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onHeaderClick();
                }
            }
        });

        // Tab indices are fixed by layout: hs_layout is 0, us_layout is 1 and simu_layout is 2,
        // and listeners must use the same mapping.
        hsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onTabClick(0);
                }
            }
        });
        usLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onTabClick(1);
                }
            }
        });
        simuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onTabClick(2);
                }
            }
        });
    }

    /** The red point shows unread messages of a signed-in user. */
    public void refresh() {
        // Because of the short-circuit &&, the unread count is only read for a signed-in user;
        // GONE rather than INVISIBLE frees the point's space.
        boolean unread = UserUtils.isLogin() && AttentionService.getInstance().getUnreadCount() > 0;
        newInfoRedPoint.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the screen hosting the bar to receive header taps and tab indices.
     */
    public interface TitleBarClickListener{
        void onHeaderClick();
        void onTabClick(int index);
    }
}
