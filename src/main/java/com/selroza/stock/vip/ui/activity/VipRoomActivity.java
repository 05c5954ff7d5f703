/*
 * Shows the details of a VIP room the user has not bought yet and lets them buy or share it.
 * onCreate reads roomId from the JSON extra parameter, builds the views and asks the config
 * service for the share address; onStart loads the room through RoomInfoRequest while roomInfo is
 * still null, and the success handler either fills the page through showRoomInfo or shows an empty
 * state. showRoomInfo stores roomInfo and packageId, which the share button and the card click
 * then depend on. A BuyVipServiceEvent of service type 1 closes the page.
 */
package com.selroza.stock.vip.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.BuyVipServiceEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.utils.OrderPayManager;
import com.selroza.stock.vip.bean.RoomInfoBean;
import com.selroza.stock.vip.request.OrderJumpInfoRequest;
import com.selroza.stock.vip.request.RoomInfoRequest;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP房间
 */
@Route(path = "/jdRouterGroupStock/vip_nobuy")
public class VipRoomActivity extends BaseActivity {
    /**
     * Adapter for the room's intro columns; built in initViews and refilled in showRoomInfo.
     */
    private AbstractRecyclerAdapter<RoomInfoBean.VipRoomIntro> introAdapter;
    private CustomRecyclerView introList;
    /**
     * Latest room-info request, kept so loadRoomInfo can cancel one still running.
     */
    private RoomInfoRequest infoTask;
    private String roomId;
    /**
     * Null until the first successful load; onStart and shareRoom both test it.
     */
    private RoomInfoBean.DataBean roomInfo;
    private TextView vipTitleText;
    private TextView vipContentText;
    private CircleImageViewWithFlag expertHead;
    private TextView expertName;
    private TextView expertFlag;
    private TextView serviceTip;
    private Button buyButton;
    private RelativeLayout cardLayout;
    private LinearLayout headLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Set by the config callback in onCreate, or to "" when the config has no share address;
     * shareRoom does nothing while it is empty.
     */
    private String shareUrl;
    /**
     * Room owner's user id, copied from roomInfo.userId; used as the route for the card click and
     * compared with the logged-in user id when sharing.
     */
    private String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_vip_room);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // BuyVipServiceEvent only while the activity exists.
        EventBusUtils.register(this);
        skipArgs = "VIP房间详情-未购买";
        parseSkipParam();
        // Must run before initListeners, which sets listeners on buyButton and cardLayout, the
        // views found here.
        initViews();
        initListeners();

        //求分享地址
        ConfigManager.getInstance().requestConfig(this, "expert", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                // Returns true only when data, data.url and a non-empty viproom_share_url are all
                // present; any other config leaves shareUrl as "".
                boolean status = false;
                if (commonConfigBean.data != null && commonConfigBean.data.url != null && !StringUtils.isEmpty(commonConfigBean.data.url.viproom_share_url)) {
                    shareUrl = commonConfigBean.data.url.viproom_share_url;
                    status = true;
                } else {
                    shareUrl = "";
                    status = false;
                }
                return status;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 购买VIP服务
     */
    @Subscribe
    public void onEventMainThread(BuyVipServiceEvent event) {
        // Only service type 1 finishes this page; other types are ignored.
        switch (event.serviceType) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no network, the no-network state is shown only if nothing has loaded yet; with a
        // network, the room is requested only while roomInfo is null, so after one successful load
        // returning to the page does not reload it.
        if (!DeviceInfo2.isNetworkAvailable(this)) {
            if (null == roomInfo) {
                showStatus(0);
            }
        } else {
            if (null == roomInfo) {
                // 首次加载数据
                loadRoomInfo();
            }
        }
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        try {
            // extraParam is parsed as a JSON object; a parse failure is only logged and leaves
            // roomId unassigned, and a missing "roomID" key gives "" from optString.
            JSONObject json = new JSONObject(extraParam);
            roomId = json.optString("roomID");
        } catch (JSONException e) {
            LogUtils2.d("JSONException", e.toString());
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "VIP房间", getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        // The share icon calls shareRoom, which needs both shareUrl and roomInfo, so taps before
        // both have loaded do nothing.
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_share_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                shareRoom();
            }
        }));

        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty_info);

        vipTitleText = (TextView) findViewById(R.id.tv_vip_info_title);
        vipContentText = (TextView) findViewById(R.id.tv_vip_info_content);
        expertHead = (CircleImageViewWithFlag) findViewById(R.id.iv_find_expert_head);
        expertName = (TextView) findViewById(R.id.tv_find_expert_name);
        expertFlag = (TextView) findViewById(R.id.tv_find_expert_flag);
        buyButton = (Button) findViewById(R.id.vip_room_buy);
        serviceTip = (TextView) findViewById(R.id.tv_service_tip);
        cardLayout = (RelativeLayout) findViewById(R.id.rl_card_layout);
        headLayout = (LinearLayout) findViewById(R.id.ll_head_layout);

        introList = (CustomRecyclerView) findViewById(R.id.rv_vip_info_list);

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        introList.setLayoutManager(layoutManager);
        introAdapter = createIntroAdapter();
        introList.setAdapter(introAdapter);
    }

    private void initListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayManager.getInstance().payWithIntent(VipRoomActivity.this, OrderJumpInfoRequest.BIZ_TYPE_1, roomId);
            }
        });

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // packageId is only set once showRoomInfo has run.
                Navigator.getInstance().openRoute(packageId);
            }
        });
    }

    private void shareRoom() {
        if(!StringUtils.isEmpty(shareUrl) && roomInfo != null){
            StringBuilder builder = new StringBuilder();
            // If the logged-in user's id equals packageId, the room owner's user id, the text is
            // written as the owner speaking; otherwise a generic invitation is used.
            if(LoginUtils.getUserId().equals(packageId)){
                builder.append("我是"+roomInfo.name+"，正在与示例平台的VIP成员交流，快来一起互动吧！");
            }else {
                builder.append("达人VIP房间，与达人实时互动，获取最新投资动态！");
            }

            // roomId and packageId are appended as query parameters, joined with "&" when shareUrl
            // already contains "?" and starting a new query with "?" otherwise; for example a base
            // ending in "/room" becomes "/room?roomId=12&packageId=34".
            String linkAppend = "?";
            if(shareUrl.indexOf("?") != -1){
                linkAppend = "&";
            }

            HashMap<String, String> shareParams = new HashMap<>();
            shareParams.put("share_title", "达人"+roomInfo.name+"的VIP房间");
            shareParams.put("share_content", builder.toString());
            shareParams.put("share_image_uri", roomInfo.img);
            shareParams.put("share_url", shareUrl+linkAppend+"roomId="+roomId+"&packageId="+packageId);
            ShareManager.share(this, shareParams);
        }
    }

    private void loadRoomInfo() {
        // An earlier request that has not reached FINISHED is cancelled through execCancel before
        // infoTask is replaced.
        if (null != infoTask && !infoTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            infoTask.execCancel(true);
        }
        infoTask = new RoomInfoRequest(VipRoomActivity.this, true, roomId) {
            @Override
            protected void onExecSuccess(Object object) {
                handleResult((RoomInfoBean) object);
            }

            protected void handleResult(RoomInfoBean response) {
                // Status -1 reveals the main layout before the data is bound; a null response or
                // null data switches to the no-data state, whose image retries the load.
                if (null != response && response.data != null) {
                    showStatus(-1);
                    showRoomInfo(response.data);
                } else {
                    showStatus(1);
                }
            }
        };
        infoTask.exec();
    }

    private void showRoomInfo(RoomInfoBean.DataBean data) {
        // roomInfo is stored first, so onStart stops reloading and shareRoom can run from now on.
        roomInfo = data;
        packageId = roomInfo.userId;
        vipTitleText.setText(data.title);
        vipContentText.setText(data.expertRecommend);
        expertHead.setHeadUrl(data.img, data.isV, data.isOrg);
        expertName.setText(data.name);
        expertFlag.setText(data.fansCnt);
        // The intro list is refreshed only when the room has intros; a null or empty list leaves
        // the current items in place.
        if (null != data.vipRoomIntro && data.vipRoomIntro.size() > 0) {
            introAdapter.refresh(data.vipRoomIntro);
        }
        serviceTip.setText(data.company);
    }

    private AbstractRecyclerAdapter<RoomInfoBean.VipRoomIntro> createIntroAdapter() {
        return new AbstractRecyclerAdapter<RoomInfoBean.VipRoomIntro>() {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
                return new IntroViewHolder(LayoutInflater.from(VipRoomActivity.this)
                        .inflate(R.layout.layout_vip_room_content_item, parent, false));
            }

            @Override
            protected void bindView(RecyclerView.ViewHolder holder, int position) {
                bindIntro((IntroViewHolder) holder, position);
            }
        };
    }

    private void bindIntro(IntroViewHolder holder, int position) {
        // Reads the item from the adapter's own list at the bound position, which holds the data
        // given to refresh.
        RoomInfoBean.VipRoomIntro intro = introAdapter.getList().get(position);
        ImageHelper.displayImage(intro.columnImgUrl, holder.introImage);
        holder.introTitle.setText(intro.columnTitle);
        holder.introContent.setText(intro.columnContent);
    }

    private void showStatus(int status) {
        // -1 shows the content; 0 shows the no-network image, which opens system settings; 1 shows
        // the no-data image, which retries loadRoomInfo. Any other value changes nothing.
        switch (status) {
            case -1:
                mainLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // Clearing the listener stops a tap on the hidden image from repeating an earlier
                // retry or settings action.
                emptyImage.setOnClickListener(null);
                break;
            case 0:
                mainLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_no_wifi));
                emptyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens system settings with request code 0; when the user comes back,
                        // onStart loads the room if a network is up and nothing has loaded yet.
                        startActivityForResult(new Intent
                                (android.provider.Settings.ACTION_SETTINGS), 0);
                    }
                });
                emptyText.setText("未能链接到网络");
                break;
            case 1:
                mainLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_no_data));
                emptyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRoomInfo();
                    }
                });
                emptyText.setText("暂无内容");
                break;
        }
    }


    /**
     * Holds the image, title and content views of one intro row, looked up once when the row view
     * is created.
     */
    class IntroViewHolder extends RecyclerView.ViewHolder {
        private ImageView introImage;
        private TextView introTitle;
        private TextView introContent;

        public IntroViewHolder(View itemView) {
            super(itemView);
            introImage = (ImageView) itemView.findViewById(R.id.iv_img);
            introTitle = (TextView) itemView.findViewById(R.id.tv_title);
            introContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
