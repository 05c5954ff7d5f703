package com.selroza.stock.find.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.core.template.AbstractBasePageFragment;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.BadgedView;
import com.selroza.stock.utils.SessionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 发现
 */
public class FindFragment extends AbstractBasePageFragment {

    /**
     * Every method here checks this first; when PatchProxy reports support, accessDispatch takes
     * the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;//补丁标记
    private BadgedView msgBadgeView;

    public static FindFragment newInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 9909, new Class[]{}, FindFragment.class)) {
            return (FindFragment) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 9909, new Class[]{}, FindFragment.class);
        } else {
            return new FindFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9910, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9910, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setChannelId("discover");// 埋点标识
        }
    }

    private TextView titleTextView;

    @Override
    public void initExtra() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9911, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9911, new Class[]{}, void.class);
        } else {
            super.initExtra();
            container.setBackgroundColor(Color.parseColor("#191b20"));
            // 设置标题栏
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_titlebar_find, null);
            setTitleContent(view);
            msgBadgeView = (BadgedView) view.findViewById(R.id.msg_layout);
            msgBadgeView.setMainImageAlignType(false);
            msgBadgeView.setMainImageDrawable(getResources().getDrawable(R.mipmap.ic_top_nav_message));
            // Starts with empty badge text; updateBadge sets the real value once the page is
            // visible.
            msgBadgeView.setBadge(null, "");
            titleTextView = (TextView) view.findViewById(R.id.title_tv);
            // Title text stays hidden until scrolling makes the bar nearly opaque (alpha above
            // 200).
            titleTextView.setVisibility(View.GONE);
            msgBadgeView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9907, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9907, new Class[]{View.class}, void.class);
                    } else {
                        AttentionService.getInstance().openMessageCenter(activity);
                        StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|30", -1);
                    }
                }
            });
            Drawable drawable = titleLayout.getBackground();
            if (drawable != null) {
                // mutate() keeps the alpha change on this background instead of on drawables
                // sharing its state; the bar starts fully transparent.
                drawable.mutate().setAlpha(0);
            }
            // 设置滚动监听
            setScrollListener(new ScrollListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 9908, new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 9908, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                    } else {
                        // Used when position 0 has no view holder, meaning the first item is not
                        // laid out: the bar is then fully opaque.
                        int alpha = 0xff;
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
                        if (null != vh) {
                            int top = 0;
                            int[] loc = new int[2];
                            vh.itemView.getLocationInWindow(loc);
                            top = loc[1];
                            int height = vh.itemView.getHeight();
                            // Guards the division below; an item with no height leaves the bar
                            // unchanged.
                            if (0 == height) return;
                            // Fades in as the first item scrolls above the window top. Example,
                            // height 400: top 0 gives 0, top -200 gives 255 - 200*255/400 = 128,
                            // top -400 gives 255. The result stays within 0..255 only while top is
                            // between -height and 0.
                            alpha = 0xff - (top + height) * 0xff / height;
                        }

                        titleLayout.getBackground().setAlpha(alpha);
                        // With height 400, alpha passes 200 once top reaches -314 or lower.
                        titleTextView.setVisibility(alpha > 200 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9912, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9912, new Class[]{}, void.class);
        } else {
            super.onUserVisible();
            // Refreshed every time the page becomes visible, so the badge shows the unread count
            // at that moment.
            updateBadge();
        }
    }

    /**
     * 消息中心导航入口图标更新
     */
    public void updateBadge() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9913, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9913, new Class[]{}, void.class);
        } else {
            // Logged-out users always get empty badge text, whatever the counter holds.
            if (LoginHelperProvider.isLogin()) {
                int count = SessionManager.getInstance().getMyCount();
                // Counts above 99 are capped as "99+"; zero or negative counts show empty text.
                if (count > 99) {
                    msgBadgeView.setBadge(null, "99+");
                } else if (count > 0) {
                    msgBadgeView.setBadge(null, count + "");
                } else {
                    msgBadgeView.setBadge(null, "");
                }
            } else {
                msgBadgeView.setBadge(null, "");// 不显示角标
            }
        }
    }


}
