/*
 * Shows a list of users, each row with a checkbox, an avatar and a name, and sends row taps to an
 * optional listener. Binding stores the row's position on the checkbox tag and the row's item on
 * the name view's tag. The row's click handler reads both tags back, so a tap reports whatever the
 * holder was last bound to.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.ForbiddenUserBean;

public class ForbiddenUserAdapter extends AbstractRecyclerAdapter<ForbiddenUserBean.DataBean> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public ForbiddenUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns true whatever the list holds, so the loading footer is requested even when there are
     * no items.
     */
    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ForbiddenUserViewHolder(
                inflater.inflate(R.layout.activity_personal_forbidden_manage_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForbiddenUserViewHolder) {
            bindForbiddenUser((ForbiddenUserViewHolder) holder, position);
        }
    }

    /**
     * When the item at this position is null, binding is skipped, and the holder keeps its
     * previous views and tags. Otherwise the checkbox mirrors the item's status flag, and the
     * avatar loads with the default head image options.
     */
    private void bindForbiddenUser(ForbiddenUserViewHolder holder, int position) {
        ForbiddenUserBean.DataBean itemData = getItemAtPosition(position);
        if (itemData != null) {
            holder.checkBox.setChecked(itemData.status);
            // The click handler later unboxes this tag as an int and passes it to the listener as
            // the position.
            holder.checkBox.setTag(position);
            holder.nameText.setText(itemData.name);
            holder.nameText.setTag(itemData);
            ImageHelper.displayImageWithOptions(itemData.image, holder.avatar, ImageHelper.defaultHeadOptions);
        }
    }

    class ForbiddenUserViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        CircleImageView avatar;
        TextView nameText;

        public ForbiddenUserViewHolder(final View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            avatar = (CircleImageView) itemView.findViewById(R.id.riv_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForbiddenUserBean.DataBean itemBean = (ForbiddenUserBean.DataBean) nameText.getTag();
                    // The tag check skips holders that have never been bound to a non-null item.
                    if (itemClickListener != null && itemBean != null) {
                        itemClickListener.onItemClick(
                                itemView,
                                (int) checkBox.getTag(),
                                (ForbiddenUserBean.DataBean) nameText.getTag());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row view, the position it was bound at, and its bound item.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position, ForbiddenUserBean.DataBean dataBean);
    }
}
