package com.selroza.trade.subscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.trade.R;
import com.selroza.trade.subscribe.bean.BuyNewRecordItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The subscription records: stock, trade date and the state of the subscription (its declared
 * state while the date is the server's today, its confirmed state after); a tap opens the record.
 */
public class BuyNewRecordAdapter extends BaseRecyclerAdapter<BuyNewRecordItemBean> {

    /** Told the record of a tapped row. */
    public interface RecordClickListener {
        void onItemClick(BuyNewRecordItemBean detailBean);
    }

    private final Context context;
    private RecordClickListener recordListener;
    /** The server's time of the last answer (ms), which tells today's records apart. */
    private long systemTime;

    public BuyNewRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecordClickListener listener) {
        recordListener = listener;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_record, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final BuyNewRecordItemBean item = getList().get(position);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(systemTime));
        String state = today.equals(item.getTrdDate()) ? item.getApplySnName() : item.getApplyOkName();
        ((TextView) holder.itemView.findViewById(R.id.record_title)).setText(item.getSecuName() + " " + item.getSecuCode());
        ((TextView) holder.itemView.findViewById(R.id.record_detail)).setText(item.getTrdDate() + " " + (state == null ? "" : state));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListener != null) {
                    recordListener.onItemClick(item);
                }
            }
        });
    }
}
