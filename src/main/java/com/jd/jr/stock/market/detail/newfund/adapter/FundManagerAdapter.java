/*
 * Shows a fund's managers as rows with a photo, a name and a practitioners date. setManagers
 * replaces the list and refreshes the whole adapter. Each bound row is tagged with its
 * FundManagerBean, so a shared click listener can read which manager was tapped. The listener must
 * be set before rows are created, because each holder attaches it only in its constructor.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundManagerBean;

import java.util.List;

/**
 * 基金基金经理
 */
public class FundManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FundManagerBean> managers;
    private View.OnClickListener clickListener;

    /**
     * Starts with no data, so getItemCount is 0 until setManagers is called.
     */
    public FundManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only holders created after this call get the listener; rows that already exist keep what
     * they had.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setManagers(List<FundManagerBean> managers) {
        // The list is stored by reference and every row is rebound, so passing null empties the
        // view.
        this.managers = managers;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_manager, parent, false);
        return new ManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled row with its previous content and tag.
        FundManagerBean manager = managers.get(position);
        if (manager == null) {
            return;
        }

        ManagerViewHolder managerHolder = holder instanceof ManagerViewHolder ? (ManagerViewHolder) holder : null;
        if (managerHolder == null) {
            return;
        }

        if (!StringUtils.isEmpty(manager.photoUrl)) {
            ImageHelper.displayImage(manager.photoUrl, managerHolder.photoView);
        } else {
            // Clearing the drawable keeps a recycled row from showing another manager's photo.
            managerHolder.photoView.setImageDrawable(null);
        }
        if (!StringUtils.isEmpty(manager.name)) {
            managerHolder.nameView.setText(manager.name);
        } else {
            managerHolder.nameView.setText("");
        }
        if (!StringUtils.isEmpty(manager.practitionersDate)) {
            managerHolder.dateView.setText(manager.practitionersDate);
        } else {
            managerHolder.dateView.setText("");
        }
        // The tag lets the shared click listener recover the manager from the clicked view.
        managerHolder.itemView.setTag(manager);
    }

    @Override
    public int getItemCount() {
        return managers == null ? 0 : managers.size();
    }

    class ManagerViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView dateView;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_manager_header);
            nameView = itemView.findViewById(R.id.tv_manager_name);
            dateView = itemView.findViewById(R.id.tv_manager_date);
            // clickListener is read from the enclosing adapter at the moment the holder is
            // constructed.
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }
}
