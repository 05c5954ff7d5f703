/*
 * Shows a list of VIP rooms, either the current user's or, when the page parameter parses as true,
 * another user's. initTitleBar, getEmptyText, bindItemView and the request all read the
 * isOtherUserPage flag that parseSkipParam sets, so the flag must be parsed before they run.
 * loadData starts a request whose success handler stores the server time and passes the room list
 * to the base list through setListData; each row is then built by createItemViewHolder and filled
 * by bindItemView. The stored server time is the reference point for every row's relative chat
 * time. An empty list shows a view whose "点击购买" phrase opens the VIP purchase list.
 */
package com.selroza.stock.my.activity;

import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyVipRoomsBean;
import com.selroza.stock.my.request.MyVipRoomsRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VIP房间
 */
@Route(path = "/jdRouterGroupStock/my_vip_room")
public class MyVIPRoomActivity extends AbstractListActivity {
    /**
     * True only when pageParam is non-empty and Boolean.parseBoolean accepts it, so "TRUE" gives
     * true and "yes" or "1" give false. It selects the title button, the empty text, whether the
     * status badge shows, and the flag passed to the request.
     */
    private boolean isOtherUserPage;
    /**
     * The systime of the last successful response. It stays 0 until one arrives.
     */
    private long serverTime;

    /**
     * The latest request. loadVipRooms replaces it on each load.
     */
    private MyVipRoomsRequest vipRoomsTask;

    @Override
    protected String getTitleText() {
        return getString(R.string.vip_room);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The income-detail button is added only on another user's page. Its skip parameter JSON
        // carries type "my_income" and param "FFJ".
        if(isOtherUserPage) {
            addTitleRight(new TitleBarTemplateText(MyVIPRoomActivity.this, getString(R.string.expert_income_detail), getResources().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.ClickListener() {
                @Override
                public void onClick(View v) {
                    String skipParam = RouterBuilder.getInstance().newParams().setType("my_income").setParam("FFJ").toJson();
                    Router.getInstance().build(RouterPaths.getRoute("my_income"))
                            .withString("key_skip_param", skipParam)
                            .navigation();
                }
            }));
        }
    }

    @Override
    protected String getEmptyText() {
        // Only the current user's text contains "点击购买", which EmptyViewHolder turns into a link.
        // The other text gets no link because the matcher finds nothing.
        return isOtherUserPage ? "暂无VIP房间" : "您尚未购买VIP房间，点击购买\n享受与牛人的专属互动吧！";
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // An empty parameter keeps the default of false.
        if(!StringUtils.isEmpty(pageParam)) {
            isOtherUserPage = Boolean.parseBoolean(pageParam);
        }
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_page, parent, false);
        int height;
        //空页面的高度 为RecyclerView的高- 底部导航的高
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            // For example, a parent spanning 0 to 1920 with a 144 navigation bar gives a height of
            // 1776.
            height = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight(MyVIPRoomActivity.this);
        } else {
            height = parent.getBottom() - parent.getTop();
        }
        // The view was inflated against the parent with attachToRoot false, so it has layout
        // params and this height is kept when the view is attached.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        return new EmptyViewHolder(view);
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyImageView = (ImageView) itemView.findViewById(R.id.empty_iv);
            TextView emptyTextView = (TextView) itemView.findViewById(R.id.empty_tv);
            emptyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image reloads the list. loadData ignores both flags and always
                    // calls loadVipRooms.
                    loadData(false, true);
                }
            });
            emptyTextView.setLinkTextColor(ContextCompat.getColor(MyVIPRoomActivity.this, R.color.common_color_pool_blue));
            SpannableString spannableString = new SpannableString(getEmptyText());
            Pattern pattern = Pattern.compile("点击购买", Pattern.CASE_INSENSITIVE);
            // The matcher runs on the same string the SpannableString wraps, so matcher.start and
            // matcher.end index the span correctly.
            Matcher matcher = pattern.matcher(getEmptyText());
            if (matcher.find()) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //跳转购买
                        Router.getInstance().build(RouterPaths.getRoute("vip_list")).navigation();
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                // Long clicks are turned off on this text.
                emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                emptyTextView.setLongClickable(false);
            }
            emptyTextView.setText(spannableString);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new VipRoomViewHolder(LayoutInflater.from(MyVIPRoomActivity.this).inflate(R.layout.layout_vip_room_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof VipRoomViewHolder) {
            VipRoomViewHolder holder = (VipRoomViewHolder) viewHolder;
            // The cast relies on the list holding only MyVipRoom entries, as handleResponse
            // supplies them through setListData.
            final MyVipRoomsBean.MyVipRoom room = (MyVipRoomsBean.MyVipRoom) getList().get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入房间
                    Navigator.getInstance().forwardNavigationByKey(MyVIPRoomActivity.this, room.packageId, room.id);
                }
            });
            //头像
            ImageHelper.displayImageWithOptions(room.imageS, holder.headImage, ImageHelper.defaultHeadOptionsWithError);
            //房间名称
            holder.titleText.setText(room.title);
            //最后聊天内容
            String chatContent = StringUtils.isEmpty(room.chatContent) ? "" : room.chatContent;
            holder.descText.setText(room.chatUserName + ":" + chatContent);

            // Measured against the server time from the response rather than the device clock.
            holder.timeText.setText(NumberUtils.formatRelativeTime(serverTime, room.chatTime));

            if(isOtherUserPage) {
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                // A cause other than "0", "1" or "2" changes neither the badge text nor its
                // background.
                switch (room.cause) {
                    case "0":
                        //购买
                        holder.statusText.setText("购买");
                        holder.statusText.setBackgroundResource(R.drawable.vip_status_red_bg);
                        break;
                    case "1":
                        //赠送
                        holder.statusText.setText("赠送");
                        holder.statusText.setBackgroundResource(R.drawable.vip_status_blue_bg);
                        break;
                    case "2":
                        //试用
                        holder.statusText.setText("试用");
                        holder.statusText.setBackgroundResource(R.drawable.vip_status_yellow_bg);
                        break;
                }

            }

        }
    }

    @Override
    protected void loadData(boolean isBackground, boolean isManualRefresh) {
        loadVipRooms();
    }

    public void loadVipRooms() {
        // An unfinished earlier request is cancelled first, so its late response cannot overwrite
        // the list from this newer one.
        if (vipRoomsTask != null && vipRoomsTask.getStatus() != AsyncTask.Status.FINISHED) {
            vipRoomsTask.execCancel(true);
        }
        vipRoomsTask = new MyVipRoomsRequest(this, true, isOtherUserPage) {
            @Override
            protected void onExecSuccess(Object bean) {
                handleResponse((MyVipRoomsBean) bean);
            }

            protected void handleResponse(MyVipRoomsBean bean) {
                // A null bean or null data returns without changing the list or serverTime.
                if(bean == null || bean.data == null) {
                    return;
                }
                // serverTime is set before setListData, so rows bound from the new data compute
                // their relative time against this response's clock.
                MyVIPRoomActivity.this.serverTime = bean.systime;
                MyVIPRoomActivity.this.setListData(bean.data, false);
            }
        };
        // Registers the activity for the task's execution-state callbacks before exec starts it.
        vipRoomsTask.setOnTaskExecStateListener(this);
        vipRoomsTask.exec();
    }

    /**
     * Holds the views of one inflated row. Each view is looked up once in the constructor and
     * reused by bindItemView whenever the row is recycled.
     */
    class VipRoomViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView statusText;
        private TextView descText;
        private TextView titleText;
        private TextView timeText;

        VipRoomViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.head_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            statusText = (TextView) itemView.findViewById(R.id.status_tv);
            descText = (TextView) itemView.findViewById(R.id.desc_tv);
        }
    }
}
