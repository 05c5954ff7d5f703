/*
 * Builds a profile header whose avatar, name row, sign row, message badge and four menu rows all
 * forward taps to one OnHeaderClickListener. Most of these taps also report a click event, each
 * with its own id. The listener lives in a field set through setOnHeaderClickListener, and each
 * handler checks it for null, so taps before a listener is set do nothing. refreshBadge separately
 * sets the message badge text from the login state and the session's message count.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.frame.widget.BadgedView;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.utils.SessionManager;

import java.lang.reflect.Field;

public class PersonNewUnloginHeaderView extends FrameLayout {
    /**
     * Stored by both constructors before initViews runs, because initViews reads it to load the
     * badge icon.
     */
    private Context context;

    public PersonNewUnloginHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PersonNewUnloginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Replaces any earlier listener. Passing null makes every tap a no-op, and the click events
     * are not reported either.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    private CircleImageView headImage;
    private TextView nameText, signText;
    private LinearLayout nameLayout, signLayout;
    private BadgedView msgBadge;
    private LinearLayout menu1Layout, menu2Layout, menu3Layout, menu4Layout;
    private OnHeaderClickListener headerClickListener;

    /**
     * Inflates the layout with this view as the attached root, so the findViewById lookups below
     * resolve its children. Calling it again would add a second copy of the layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_my_header_new_unlogin, this);
        headImage = findViewById(R.id.head_iv);
        nameText = findViewById(R.id.name_tv);
        nameLayout = findViewById(R.id.name_ll);
        signLayout = findViewById(R.id.sign_ll);
        signText = findViewById(R.id.sign_tv);
        msgBadge = findViewById(R.id.msg_layout);
        menu1Layout = findViewById(R.id.menu1_layout);
        menu2Layout = findViewById(R.id.menu2_layout);
        menu3Layout = findViewById(R.id.menu3_layout);
        menu4Layout = findViewById(R.id.menu4_layout);
        //消息
        msgBadge.setMainImageAlignType(false);
        msgBadge.setMainImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_top_nav_message));
        // Starts with the same empty text that refreshBadge uses for a zero count or no login.
        msgBadge.setBadge(null, "");
        // The message badge and sign row only forward the tap and report no event.
        msgBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                }
            }
        });
        signLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                }
            }
        });
        // The avatar and the name row report the same event id, and only when a listener is set.
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_personalinformationclick");
                }
            }
        });
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_personalinformationclick");
                }
            }
        });
        // Each of the four menu rows reports its own event id after forwarding the tap.
        menu1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_myfollowclick");
                }
            }
        });
        menu2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_groupclick");
                }
            }
        });
        menu3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_goldcoinclick");
                }
            }
        });
        menu4Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onHeaderClick();
                    StatisticsBuilder.create().reportClick("jdgp_mine_steelcoinclick");
                }
            }
        });
    }

    /**
     * 刷新消息数量
     */
    public void refreshBadge() {
        // A count above 20 shows "20+", and 1 to 20 shows the number itself, so 7 gives "7". Zero,
        // a negative count or no stored pin gives empty text.
        if (LoginUtils.hasPin()) {
            // 有登录
            int msgCount = SessionManager.getInstance().getMyCount();
            if (msgCount > 20) {
                msgBadge.setBadge(null, "20+");
            } else if (msgCount > 0) {
                msgBadge.setBadge(null, msgCount + "");
            } else {
                msgBadge.setBadge(null, "");
            }
        } else {
            // 未登录
            msgBadge.setBadge(null, "");
        }
    }

    /**
     * Shows the resource in the avatar view, then decodes the same resource into a separate Bitmap
     * and sets its private mutable flag by reflection. Any exception along the way, such as a
     * missing field or a null bitmap, is caught and printed only when debug logging is on.
     */
    public void setHeadImageResource(int R_id) {
        headImage.setImageResource(R_id);
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(getResources(), R_id);
        Class bitmapClass = Bitmap.class;
        // 通过反射将位图标记为可变
        try {
            Field filed = bitmapClass.getDeclaredField("mIsMutable");
            filed.setAccessible(true);
            filed.set(bitmap, true);
            filed.setAccessible(false);
        } catch (Exception e) {
            if (AppConfig2.debugLog) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single callback shared by every tappable area of the header.
     */
    public interface OnHeaderClickListener {
        public void onHeaderClick();
    }
}
