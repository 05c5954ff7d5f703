/*
 * Binds a list of FansInfo records into rows of avatar, name, verification text, badge icon and a
 * follow button, on top of AbstractRecyclerAdapter, which holds the list (mList) and the
 * item-click listener. The base class inflates a row through getItemViewHolder and fills it
 * through bindView, which hands row holders to fillItem to write every view from the record at
 * that position. Follow-button callbacks write the new state back into the same FansInfo object,
 * and updateFocusState does the same from an outside FocusEvent, so a row shows the latest state
 * whenever it is rebound.
 */
package com.selroza.stock.talent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.bean.FansInfo;
import com.selroza.stock.talent.widget.FocusButton;

/**
 * 粉丝列表
 */

public class FansAdapter2 extends AbstractRecyclerAdapter<FansInfo> {

    private Context context;
    /**
     * Logged-in user id, read once in the constructor; a login change after construction is not
     * seen here, so the follow button stays hidden on the old account's row.
     */
    private String currentUserId;

    public FansAdapter2(Context context) {
        this.context = context;
        this.currentUserId = LoginUtils.getUserId();
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(context).inflate(R.layout.person_focus_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FansViewHolder) {
            fillItem((FansViewHolder) viewHolder, position);
        }
    }


    class FansViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headView;//头像
        TextView nameView;//姓名
        TextView signView;//认证信息
        FocusButton focusButton;
        ImageView vIcon;

        public FansViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.head_circle_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            focusButton = (FocusButton) itemView.findViewById(R.id.fans_focusbtn);
            vIcon = (ImageView) itemView.findViewById(R.id.iv_fans_v);
        }
    }


    /**
     * 赋值
     *
     * @param holder
     * @param position
     */
    private void fillItem(FansViewHolder holder, final int position) {
        final FansInfo info = mList.get(position);
        if (info != null) {
            // Each text view is always assigned, with a blank placeholder when the field is empty,
            // so a recycled holder never keeps the previous user's text.
            if (!StringUtils.isEmpty(info.nickName)) {
                holder.nameView.setText(info.nickName);
            } else {
                holder.nameView.setText("  ");
            }
            // The default head is set before any URL check, so a row without headImage shows the
            // placeholder instead of a recycled avatar.
            holder.headView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_default_head));
            if (!StringUtils.isEmpty(info.headImage)){
                // The URL is stored as the view's tag and compared with the record's URL before
                // ImageHelper loads it with the default head options.
                holder.headView.setTag(info.headImage);
                if (holder.headView.getTag() != null && info.headImage.equals(holder.headView.getTag())) {
                    ImageHelper.displayImageWithOptions(info.headImage, holder.headView, ImageHelper.defaultHeadOptions);
                }
            }

            if (!StringUtils.isEmpty(info.authentication)) {
                holder.signView.setText(info.authentication);
            } else {
                holder.signView.setText("  ");
            }


            // The button is hidden only on the logged-in user's own entry; otherwise it is shown
            // with the stored state and userId. A null userId always takes the second branch.
            if (info.userId != null && info.userId.equals(currentUserId)) {
                holder.focusButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_none);
                holder.focusButton.setVisibility(View.GONE);
            } else {
                holder.focusButton.setVisibility(View.VISIBLE);
                holder.focusButton.setState(info.state, info.userId);
            }

            int vShow = info.vShow;
            // Values other than 0, 1 and 2 change nothing, so the icon keeps the visibility and
            // background from this holder's last binding.
            if (vShow == 0) {
                holder.vIcon.setVisibility(View.GONE);
            } else if (vShow == 1) {
                // 黄V
                holder.vIcon.setVisibility(View.VISIBLE);
                holder.vIcon.setBackgroundResource(R.mipmap.icon_yellow_v);
            } else if (vShow == 2) {
                // 蓝V
                holder.vIcon.setVisibility(View.VISIBLE);
                holder.vIcon.setBackgroundResource(R.mipmap.icon_blue_v);
            }


            // Every callback stores the received state in the bound FansInfo, keeping mList in
            // step with the button so a later rebind shows the same state.
            holder.focusButton.setOnFocusStatusLister(new FocusButton.OnFocusStatusListener() {
                @Override
                public void onFocusStateChanged(int state) {
                    info.state = state;

                    // The analytics label depends on the new state: 1 reports the follow label, 2
                    // the mutual-follow label, any other value an empty string; the position goes
                    // as a string, e.g. row 3 as "3".
                    String material = "";
                    if (state == 1) {
                        material = "关注";
                    } else if (state == 2) {
                        material = "互相关注";
                    }
                    StatisticsBuilder.create().setOrder("", "", position + "").setMaterial("", material)
                            .reportClick(context, "jdgp_community_user_usermainpage_fans_followbutton");
                }

                @Override
                public void onFocusCancelled(int state) {
                    info.state = state;
                    StatisticsBuilder.create().setOrder("", "", position + "").setMaterial("", "关注")
                            .reportClick(context, "jdgp_community_user_usermainpage_fans_followbutton");
                }

                @Override
                public void onFocusFailed(int state) {
                    info.state = state;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

        }
    }


    /**
     * 关注事件：更新对应用户的关注状态
     * @param focusEvent
     */
    public void updateFocusState(FocusEvent focusEvent) {
        // A null event is ignored. Every entry whose non-empty userId equals the event's takes its
        // status, duplicates included; nothing notifies the adapter, so visible rows change only
        // when rebound.
        if(focusEvent != null){
            for (FansInfo userInfo : mList) {
                if (!StringUtils.isEmpty(userInfo.userId) && !StringUtils.isEmpty(focusEvent.userId) && userInfo.userId.equals(focusEvent.userId)) {
                    userInfo.state = focusEvent.status;
                }
            }
        }
    }

}
