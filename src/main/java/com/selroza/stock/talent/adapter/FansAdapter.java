/*
 * Binds a list of FansInfo users into RecyclerView rows showing avatar, name, authentication text,
 * a verification badge and a follow button, and supplies a full-height placeholder when the list
 * is empty. The constructor reads the logged-in user id once, and bindFansItem compares each row's
 * userId against it to hide the follow button on the viewer's own row. Follow-button callbacks
 * write the new state back into the bound FansInfo and report a statistics event carrying the row
 * position. updateFollowState lets outside code apply a FocusEvent to matching entries. The empty
 * view's text and button depend on isSelf and the base class's empty type, and its clicks go to an
 * optional EmptyViewListener.
 */
package com.selroza.stock.talent.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.bean.FansInfo;
import com.selroza.stock.talent.widget.FocusButton;

import java.util.List;

/**
 * 关注 粉丝列表 适配器
 */
public class FansAdapter extends AbstractRecyclerAdapter<FansInfo> {

    /**
     * Used for inflation, strings and statistics; getEmptyViewHolder casts it to Activity when the
     * device has a navigation bar and AppContextUtils.isUsable accepts it.
     */
    private Context context;
    /**
     * Read once in the constructor, so rows are compared against the user who was logged in when
     * the adapter was created.
     */
    private String currentUserId;
    private boolean isSelf;  //是否查询本人的粉丝

    /**
     * hostself becomes isSelf, which picks the empty message and whether the empty view's button
     * can show.
     */
    public FansAdapter(Context context, boolean hostself) {
        this.context = context;
        this.currentUserId = LoginUtils.getUserId();
        this.isSelf = hostself;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        // Own list and another user's list get different empty-state messages.
        return isSelf ? context.getString(R.string.common_no_data_focus_self_tips) : context.getString(R.string.common_no_data_focus_other_tips);
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_experts, parent, false);

        // The placeholder fills the parent's height, minus the navigation bar when there is one:
        // with top 0, bottom 1920 and a 144 px bar, emptyTop is 1776. If a bar exists but the
        // context is not usable, emptyTop stays 0 and the view gets zero height.
        int emptyTop = 0;
        if (DeviceInfo2.hasNavigationBar(parent.getContext())) {
            if (AppContextUtils.isUsable(context)) {
                emptyTop = parent.getBottom() - parent.getTop() - DeviceInfo2.getNavigationBarHeight((Activity) context);
            }
        } else {
            emptyTop = parent.getBottom() - parent.getTop();
        }
        // inflate with a parent and attachToRoot false gives the view layout params, so this
        // assignment has a non-null target.
        emptyView.getLayoutParams().height = emptyTop;

        return new EmptyViewHolder(emptyView);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.person_focus_item, parent, false);
        return new FansViewHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Other holder types, such as EmptyViewHolder, configure themselves in their constructors
        // and are skipped here.
        if (holder instanceof FansViewHolder) {
            bindFansItem((FansViewHolder) holder, position);
        }
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headView;
        TextView nameView;
        TextView signView;
        FocusButton focusButton;
        ImageView vIconView;

        public FansViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_circle_img);
            nameView = itemView.findViewById(R.id.tv_name);
            signView = itemView.findViewById(R.id.tv_sign);
            focusButton = itemView.findViewById(R.id.fans_focusbtn);
            vIconView = itemView.findViewById(R.id.iv_fans_v);
        }
    }

    private void bindFansItem(FansViewHolder holder, final int position) {
        final FansInfo info = getList().get(position);
        if (!StringUtils.isEmpty(info.nickName)) {
            holder.nameView.setText(info.nickName);
        } else {
            // Writing blank text instead of leaving the view alone stops a recycled row from
            // keeping the previous user's name.
            holder.nameView.setText("  ");
        }

        // The default head is set first, so a row without headImage never shows an avatar left
        // over from an earlier binding. The tag records the URL that the view should display.
        holder.headView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_default_head));
        if (!StringUtils.isEmpty(info.headImage)) {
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

        //粉丝列表保护，自己不能关注自己
        if (info.userId == null || !info.userId.equals(currentUserId)) {
            // A null userId counts as another user and keeps the button visible. Only an exact
            // match with currentUserId hides it and swaps in the empty-shape background.
            holder.focusButton.setState(info.state, info.userId);
            holder.focusButton.setVisibility(View.VISIBLE);
        } else {
            holder.focusButton.setBackgroundResource(R.drawable.btn_guanzhu_shape_none);
            holder.focusButton.setVisibility(View.GONE);
        }

        // 0 hides the badge, and 1 and 2 pick the two badge images. Any other value changes
        // neither visibility nor background.
        int vShow = info.vShow;
        if (vShow == 0) {
            holder.vIconView.setVisibility(View.GONE);
        } else if (vShow == 1) {
            //金v
            holder.vIconView.setVisibility(View.VISIBLE);
            holder.vIconView.setBackgroundResource(R.mipmap.icon_yellow_v);
        } else if (vShow == 2) {
            //蓝v
            holder.vIconView.setVisibility(View.VISIBLE);
            holder.vIconView.setBackgroundResource(R.mipmap.icon_blue_v);
        }

        // The listener is replaced on each bind, so a recycled button updates the info it
        // currently shows. Storing status in info.state means a later rebind passes the latest
        // state to setState.
        holder.focusButton.setOnFocusStatusLister(new FocusButton.OnFocusStatusListener() {
            @Override
            public void onFocusStateChanged(int status) {
                info.state = status;
                String label = "";
                // Status 1 is reported with the follow label and 2 with the mutual-follow label.
                // Any other status sends an empty label. For example, status 2 on row 3 reports
                // position "3" with 互相关注.
                if (status == 1) {
                    label = "关注";
                } else if (status == 2) {
                    label = "互相关注";
                }
                StatisticsBuilder.getInstance().setPosition("", "", position + "").setParams("", label).report(context, "jdgp_community_user_usermainpage_fans_followbutton");
            }

            @Override
            public void onFocusCancelled(int status) {
                info.state = status;
                // A cancellation always reports the plain follow label, whatever status it
                // carries.
                StatisticsBuilder.getInstance().setPosition("", "", position + "").setParams("", "关注").report(context, "jdgp_community_user_usermainpage_fans_followbutton");
            }

            @Override
            public void onFocusFailed(int status) {
                // A failure only records the status the button reverted to and reports nothing.
                info.state = status;
            }
        });

        //Item 点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what the base class's item listener
                // receives.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Sets state on every entry whose non-empty userId equals the event's non-empty userId, so
     * duplicates all change. Nothing is notified here, so visible rows show the change only after
     * the caller refreshes the adapter.
     */
    public void updateFollowState(FocusEvent focusEvent) {
        if (focusEvent == null) {
            return;
        }
        List<FansInfo> list = mList;
        for (FansInfo info : list) {
            if (!StringUtils.isEmpty(info.userId) && !StringUtils.isEmpty(focusEvent.userId)) {
                if (info.userId.equals(focusEvent.userId)) {
                    info.state = focusEvent.status;
                }
            }
        }
    }

    /**
     * Optional: when null, image taps do nothing, but the go button still navigates.
     */
    private EmptyViewListener emptyListener;

    public void setEmptyListener(EmptyViewListener listener) {
        this.emptyListener = listener;
    }

    /**
     * onGoExpert always receives true from the go button, and onEmptyClick comes from tapping the
     * image.
     */
    public interface EmptyViewListener {
        void onGoExpert(boolean type);

        void onEmptyClick();
    }

    /**
     * All setup happens once in the constructor, so text and button state reflect isSelf and
     * getEmptyType as they were when this holder was created.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyIv = itemView.findViewById(R.id.empty_iv);
            emptyIv.setImageResource(R.mipmap.empty_expert_dynamic);
            TextView emptyTv = itemView.findViewById(R.id.empty_tv);
            TextView goExperBtn = itemView.findViewById(R.id.go_expert_tv);
            emptyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyListener != null) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
            goExperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emptyListener != null) {
                        emptyListener.onGoExpert(true);
                    }
                    // Navigation runs after the listener callback, whether or not a listener is
                    // set.
                    Router.getInstance().build(RouterPaths.create("nrph")).navigation();
                }
            });

            emptyTv.setText(getEmptyInfo());
            // In the exception state the image and text are replaced with a reload prompt.
            if (getEmptyType() != null && getEmptyType() == EmptyNewView.Type.TAG_EXCEPTION) {
                emptyIv.setImageResource(R.mipmap.view_exception);
                emptyTv.setText("数据加载失败，点击重新加载");
                goExperBtn.setVisibility(View.GONE);
            }
            // This runs after the failure branch, so on the user's own list the button is visible
            // except in the failure state.
            if (isSelf && !(getEmptyType() != null && getEmptyType() == EmptyNewView.Type.TAG_EXCEPTION)) {
                goExperBtn.setVisibility(View.VISIBLE);
            } else {
                goExperBtn.setVisibility(View.GONE);
            }
        }
    }


}
