/*
 * Lays out recently viewed users and topics in a RecyclerView so that five items fit across the
 * screen. Each bind sizes the item, fills in the name and picks an avatar. Type 1 loads a remote
 * image, while any other type maps its img value to a bundled drawable through setDefaultHead.
 * Tapping an item routes through its jump info and reports a click tagged as a user or a topic.
 * The list passed in is held by reference, so changes made to it show once the caller notifies the
 * adapter.
 */
package com.selroza.stock.newnews.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.badgeview.DisplayUtils;
import com.selroza.stock.R;
import com.selroza.stock.newnews.bean.RecentlyUserInfo;

import java.util.List;

/**
 * @description 最近浏览用户
 */

public class RecentUsersAdapter extends RecyclerView.Adapter<RecentUsersAdapter.RecentUserViewHolder> {
    private Context context;
    private List<RecentlyUserInfo> users;

    public RecentUsersAdapter(Context context, List<RecentlyUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public RecentUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentUserViewHolder(LayoutInflater.from(context).inflate(R.layout.view_recently_users_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecentUserViewHolder holder, int position) {
        if (users != null && users.get(position) != null) {
            int padding = DisplayUtils.dp2px(context, 5);
            int margin = DisplayUtils.dp2px(context, 10);
            // The width leaves room for 5dp padding on each side and 10dp margins on both sides of
            // each of five items. For example, if dp2px gives 15 and 30 on a 1080 px screen, the
            // width is (1080 - 30 - 300) / 5 = 150 px.
            int itemWidth = (DeviceInfo2.getInstance(context).getScreenWidth() - padding * 2 - margin * 10) / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            final RecentlyUserInfo user = users.get(position);
            if (user != null) {
                params.leftMargin = margin;
                params.rightMargin = margin;
                holder.itemView.setLayoutParams(params);
                if (!StringUtils.isEmpty(user.desc)) {
                    holder.nameView.setText(user.desc);
                } else {
                    // Clears the text so a recycled holder does not keep the previous name.
                    holder.nameView.setText("");
                }
                // Type 1 entries carry an image URL in img. Other types carry a code that
                // setDefaultHead matches to a bundled drawable.
                if (user.type == 1) {
                    holder.headView.setHeadUrl(user.img, user.isV, user.isOrg);
                } else {
                    //使用默认头像替代
                    try {
                        setDefaultHead(holder, user);
                    } catch (Exception e) {
                        // A failure while setting the default head is swallowed, and its trace is
                        // printed only in debug builds.
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items without jump info neither navigate nor report a click.
                        if (user.jumpInfo != null) {
                            String param = RouterBuilder.getInstance().create().setType(user.jumpInfo.getT())
                                    .setParams(user.jumpInfo.getP()).setExtra(user.jumpInfo.getEx())
                                    .build();
                            Router.getInstance().route(RouterPaths.getPath(user.jumpInfo.getT()))
                                    .putParam("key_skip_param", param)
                                    .navigate();
                            // Type 1 is reported as a user, and any other type as a topic.
                            String stateName = user.type == 1 ? "用户" : "话题";
                            StatisticsBuilder.create().setOrder("", "", user.targetId).putExtra("state", stateName).reportClick(context, "jdgp_community_follow_oftensee");
                        }

                    }
                });
            }
        }
    }

    /**
     * Matches img exactly against fixed codes, accepting either letter case where a code has
     * letters. Any other value, including null, falls back to the topic_5a599e drawable.
     */
    private void setDefaultHead(@NonNull RecentUserViewHolder holder, RecentlyUserInfo user) {
        if ("#5A599E".equals(user.img) || "#5a599e".equals(user.img)) {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_5a599e, user.isV, user.isOrg);
        } else if ("#535D87".equals(user.img) || "#535d87".equals(user.img)) {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_535d87, user.isV, user.isOrg);
        } else if ("776192".equals(user.img)) {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_776192, user.isV, user.isOrg);
        } else if ("#A5856A".equals(user.img) || "#a5856a".equals(user.img)) {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_a5856a, user.isV, user.isOrg);
        } else if ("#C55D69".equals(user.img) || "#c55d69".equals(user.img)) {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_c55d69, user.isV, user.isOrg);
        } else {
            holder.headView.setDefaultHeadDrawable(R.mipmap.topic_5a599e, user.isV, user.isOrg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return users == null ? 0 : users.size();
    }

    /**
     * Finds the avatar and name views once for each inflated item.
     */
    class RecentUserViewHolder extends RecyclerView.ViewHolder {
        CircleImageViewWithFlag headView;
        TextView nameView;

        RecentUserViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
