/*
 * Feeds a ListView with rows describing brokerage accounts from a caller-supplied list, recycling
 * row views through a ViewHolder whose fields are filled by ButterKnife.bind. getView asks getItem
 * for the row's data, loads the logo, sets the advert, name and masked account text, and shows or
 * hides the default marker. Each of getCount, getItem and getView first asks PatchProxy whether a
 * patch covers it and, if so, returns the patch's result instead of running its own body.
 */
package com.selroza.trade.hs.brokermanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BrokerManageAdapter extends BaseAdapter {
    // Robust hot-patch redirect; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Held as passed in; may be null, which getCount and getItem treat like an empty list.
     */
    private List<TradeBrokerageData> brokers;

    public BrokerManageAdapter(Context context, List<TradeBrokerageData> brokers) {
        this.context = context;
        this.brokers = brokers;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 765, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 765,
                    new Class[0], int.class);
        }
        if (brokers != null && !brokers.isEmpty()) {
            return brokers.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 766,
                new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                    766, new Class[]{int.class}, Object.class);
        }
        if (brokers != null && !brokers.isEmpty()) {
            // An out-of-range position throws from List.get; only a null or empty list yields
            // null.
            return brokers.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 767, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this,
                    changeQuickRedirect, false, 767, new Class[]{int.class, View.class, ViewGroup.class},
                    View.class);
        }

        ViewHolder holder;

        // A null convertView means no recycled row is offered, so a new one is inflated and its
        // holder stored as the tag; the else branch relies on every row carrying that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_broker_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TradeBrokerageData data = (TradeBrokerageData) getItem(position);
        ImageLoader.load(data.applogo2, holder.mIconIv);
        holder.mAdvertTv.setText(data.advertDesc);
        holder.mNameTv.setText(data.name);
        // The account goes through AccountMaskUtils.mask before being inserted into the
        // trade_broker_account format string.
        holder.mCodeTv.setText(String.format(context.getResources().getString(AppResources.StringRes.trade_broker_account), AccountMaskUtils.mask(data.account)));

        // Both branches set visibility because a recycled row keeps whatever state the broker it
        // showed before left on it.
        if (data.defaultBroker) {
            holder.defaultText.setVisibility(View.VISIBLE);
        } else {
            holder.defaultText.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(AppResources.IdRes.broker_icon_iv)
        ImageView mIconIv;

        @BindView(AppResources.IdRes.advert_tv)
        TextView mAdvertTv;

        @BindView(AppResources.IdRes.broker_name_tv)
        TextView mNameTv;

        @BindView(AppResources.IdRes.broker_code_tv)
        TextView mCodeTv;

        @BindView(AppResources.IdRes.defaultText)
        TextView defaultText;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
