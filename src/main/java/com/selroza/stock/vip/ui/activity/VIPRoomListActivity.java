/*
 * Shows the VIP room list by filling in the hooks of AbstractListActivity: the base class calls
 * loadData, which runs a RoomListRequest whose success handler hands the rooms to setListData, and
 * it then builds a RoomViewHolder per row and calls bindItemView to fill it. A row click reports a
 * statistics click with the row position and room id, then navigates by the room's packageId and
 * roomId. The loadTask field holds the latest request so that a new load can cancel one still
 * running.
 */
package com.selroza.stock.vip.ui.activity;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.vip.bean.RoomListBean;
import com.selroza.stock.vip.request.RoomListRequest;

/**
 * VIP房间列表
 */
@Route(path = "/jdRouterGroupStock/vip_list")
public class VIPRoomListActivity extends AbstractListActivity {

    /**
     * Latest room-list request; replaced on each loadRoomList call.
     */
    private RoomListRequest loadTask;

    @Override
    protected String getTitleText() {
        return getString(R.string.vip_room);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected String getEmptyText() {
        return "暂无VIP房间列表";
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(LayoutInflater.from(VIPRoomListActivity.this)
                .inflate(R.layout.layout_vip_room_list_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
                try {
                    if (holder instanceof RoomViewHolder) {
                        final RoomViewHolder viewHolder = (RoomViewHolder) holder;
                        // getList() holds the RoomListBean.VipRoom items given to setListData in
                        // loadRoomList, which is why this cast matches.
                        final RoomListBean.VipRoom room = (RoomListBean.VipRoom) getList().get(position);
                        // position and room are final locals captured by the listener, so a click
                        // reports the position and room this row was bound with.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 统计上报
                                new StatisticsBuilder().setOrder("", "", "" + position)
                                        .putExtra("skuid", room.roomId)
                                        .reportClick(VIPRoomListActivity.this, "jdgp_kol_vip_roomlist");
                                Navigator.getInstance().forwardNavigationByKey(VIPRoomListActivity.this, room.packageId, room.roomId);
                            }
                        });
                        ImageHelper.displayImageWithOptions(room.imageS, viewHolder.headImage, ImageHelper.defaultHeadOptions);
                        viewHolder.titleText.setText(room.roomTitle);
                        viewHolder.priceText.setText(room.priceM + "元/月");
                        // Rates are multiplied by 100 before formatting with the pattern "0.00";
                        // for example 0.1234 becomes 12.34 and is shown as "12.34%".
                        viewHolder.sumRateText.setText(NumberUtils.format(room.returnRateSum * 100.0, "0.00") + "%");
                        viewHolder.weekRateText.setText(NumberUtils.format(room.returnRateW * 100.0, "0.00") + "%");
                    }
                } catch (Exception e) {

                }
    }

    @Override
    protected void loadData(boolean isShowRefreshing, boolean isShowDialog) {
        // isShowRefreshing is not used here; only isShowDialog reaches the request.
        loadRoomList(isShowDialog);
    }


    public void loadRoomList(final boolean isShowDialog) {
        // An earlier request that has not reached FINISHED is cancelled through execCancel before
        // loadTask is replaced by the new one.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }
        loadTask = new RoomListRequest(this, isShowDialog) {
            @Override
            protected void onExecSuccess(Object object) {
                handleResult((RoomListBean) object);
            }

            protected void handleResult(RoomListBean response) {
                // A null response or null data leaves the current list unchanged.
                if (null != response&&response.data!=null) {
                    setListData(response.data, false);
                }
            }

        };
        // The activity itself is registered as the task's exec-state listener.
        loadTask.setOnTaskExecStateListener(this);
        loadTask.exec();
    }


    class RoomViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView titleText;
        private TextView priceText;
        private TextView sumRateText;
        private TextView weekRateText;

        RoomViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.head_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            sumRateText = (TextView) itemView.findViewById(R.id.tv_sum_rate);
            weekRateText = (TextView) itemView.findViewById(R.id.tv_week_rate);
        }
    }
}
