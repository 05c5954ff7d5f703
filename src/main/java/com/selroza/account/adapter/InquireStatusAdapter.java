/*
 * Shows each account application as one padded TextView with the broker's label and the step
 * reached, and hands a tapped item to the item listener. stepName turns the status string into a
 * step label through the STEPS table.
 */
package com.selroza.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.account.bean.OpenAccountStatusItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's account applications, one row each (the broker and where the application stands); a tapped
 * row goes to the item listener.
 */
public class InquireStatusAdapter extends RecyclerView.Adapter<InquireStatusAdapter.StatusHolder> {

    public interface OnItemListener {
        void onItemClick(OpenAccountStatusItemBean item);
    }

    /**
     * Indexed by account status: index 0 is the first step and index 6 the last, so valid statuses
     * are "0" to "6".
     */
    private static final String[] STEPS = {"选择营业部", "上传身份证", "填写个人资料", "签署存管协议", "视频验证", "风险测评", "审核中"};

    private final Context context;
    private final List<OpenAccountStatusItemBean> data = new ArrayList<>();
    private OnItemListener itemListener;

    public InquireStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list; null empties the adapter, and the whole list is redrawn.
     */
    public void setData(List<OpenAccountStatusItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        final OpenAccountStatusItemBean item = data.get(position);
        // Uses the dealer's name when the item has a dealer; otherwise it falls back to the
        // company id.
        String broker = item.getDealer() == null ? item.getCompanyId() : item.getDealer().getName();
        // Broker and step are joined by two spaces, so an unknown status leaves the broker
        // followed by the spaces and nothing else.
        holder.textView.setText(broker + "  " + stepName(item.getAccountStatus()));
        // Rebound on every bind so a recycled row reports the item it currently shows; the
        // listener is read only when the row is tapped.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            }
        });
    }

    /** The step of an application ("0" branch ... "6" sent for review). */
    static String stepName(String step) {
        // A number outside 0 to 6 throws ArrayIndexOutOfBoundsException, and null or non-numeric
        // text throws NumberFormatException. Both are caught, so "3" gives the fourth step while
        // "7", "-1" or "abc" give an empty string.
        try {
            return STEPS[Integer.parseInt(step)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        StatusHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
