/*
 * Displays user search results: avatar, verified badge, highlighted nickname, fan count,
 * certification text and an operate button. setData swaps in the list and keyword, and clear
 * empties them. Binding tags both the row and its button with the bean and a String position. The
 * item and operate click listeners are attached when each holder is created, and they use these
 * tags to tell which user was tapped. The button is hidden on the logged-in user's own row, and
 * otherwise its icon follows isAttentioned().
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.UserUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.UserSearchBean;

import java.util.ArrayList;
import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.UserSearchHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<UserSearchBean> users;

    private View.OnClickListener operateClickListener;
    private View.OnClickListener itemClickListener;

    private String keyword;

    public UserSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperateClickListener(View.OnClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }

    /**
     * Returns the held list itself, so a caller can change a bean and pass the same list back to
     * setData.
     */
    public List<UserSearchBean> getUsers() {
        return users;
    }

    //设置数据
    public void setData(List<UserSearchBean> users, String keyword) {
        // Passing back the list already held, such as the one from getUsers after editing a bean,
        // skips the clear so its rows are not wiped before being shown again.
        if (this.users != users) {
            this.users.clear();
        }
        this.users = users;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the held list in place, which is also the caller's list from the last setData.
        this.keyword = "";
        this.users.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_user_search, null);
        return new UserSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserSearchHolder userSearchHolder, int i) {
        UserSearchBean bean = users.get(i);
        //头像
        if (!StringUtils.isEmpty(bean.image)) {
            ImageHelper.displayImageWithOptions(bean.image, userSearchHolder.headerImage, ImageHelper.headOptions);
        } else {
            // Clearing the drawable when the URL is empty keeps a recycled row from showing
            // another user's avatar.
            userSearchHolder.headerImage.setImageDrawable(null);
        }
        //vIcon
        if (NumberUtils.convertToBoolean(bean.isV)) {
            // Reached when NumberUtils converts isV to true; colour "1" picks the yellow badge and
            // any other value picks blue. The else branch uses INVISIBLE, not GONE, so the badge's
            // space is kept.
            if ("1".equals(bean.colour)) {
                userSearchHolder.vIcon.setImageResource(R.mipmap.icon_yellow_v);
            } else {
                userSearchHolder.vIcon.setImageResource(R.mipmap.icon_blue_v);
            }
            userSearchHolder.vIcon.setVisibility(View.VISIBLE);
        } else {
            userSearchHolder.vIcon.setVisibility(View.INVISIBLE);
        }

        //昵称
        if (!StringUtils.isEmpty(bean.name)) {
            userSearchHolder.nameView.setText(SpanUtils.highlightWithColor(bean.name, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
        } else {
            userSearchHolder.nameView.setText("");
        }
        //粉丝
        if (!StringUtils.isEmpty(bean.fans)) {
            // Counts of 10000 or more go through NumberUtils.formatNumber with the "0.0" pattern.
            // Smaller counts show the raw string, so a fans value of "856" becomes "856 粉丝".
            int fansCount = NumberUtils.convertToInt(bean.fans);
            if (fansCount >= 10000) {
                String fans = NumberUtils.formatNumber(fansCount, "0.0");
                userSearchHolder.fansView.setText(String.format("%s 粉丝", fans));
            } else {
                userSearchHolder.fansView.setText(String.format("%s 粉丝", bean.fans));
            }
        } else {
            userSearchHolder.fansView.setText("");
        }

        //标签
        if (!StringUtils.isEmpty(bean.certInfo)) {
            userSearchHolder.tagView.setText(bean.certInfo);
        } else {
            userSearchHolder.tagView.setText("");
        }

        // The button is hidden only when logged in and the row's userId equals the current user
        // id; the null check keeps equals from being called on a null id.
        if (UserUtils.isLogin() && UserUtils.getUserId() != null && UserUtils.getUserId().equals(bean.userId)) {
            userSearchHolder.operateLayout.setVisibility(View.GONE);
        } else {
            userSearchHolder.operateLayout.setVisibility(View.VISIBLE);
            // The icon is only set while the button is shown; a hidden button keeps its previous
            // icon until it is shown again.
            if (bean.isAttentioned()) {
                userSearchHolder.operateIcon.setImageResource(R.mipmap.icon_minus);
            } else {
                userSearchHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
            }
        }

        // Same tagging as the row: the bean in the default tag and the position as a String under
        // R.id.position.
        userSearchHolder.operateLayout.setTag(bean);
        userSearchHolder.operateLayout.setTag(R.id.position, String.valueOf(i));

        userSearchHolder.itemView.setTag(bean);
        userSearchHolder.itemView.setTag(R.id.position, String.valueOf(i));
    }


    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }


    class UserSearchHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView fansView;
        private TextView tagView;
        private ImageView headerImage;
        private ImageView vIcon;
        private FrameLayout operateLayout;
        private ImageView operateIcon;

        UserSearchHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            fansView = (TextView) view.findViewById(R.id.tv_fans);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
            headerImage = (ImageView) view.findViewById(R.id.iv_header);
            vIcon = (ImageView) view.findViewById(R.id.iv_v_type);
            operateLayout = (FrameLayout) view.findViewById(R.id.fl_operate);
            operateIcon = (ImageView) view.findViewById(R.id.iv_operate);

            // Listeners set after this holder was built are not attached to it.
            if (operateClickListener != null) {
                operateLayout.setOnClickListener(operateClickListener);
            }

            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }
}
