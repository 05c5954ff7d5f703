/*
 * Fills dropdown or list rows with portfolio names and adds a left tag icon for the professional,
 * simulation and contest portfolio types. getView builds each row from the layout passed as
 * resource; that layout must contain R.id.textView.
 */
package com.jd.jr.stock.trade.simu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.portfolio.PortfolioBean;
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.trade.R;

import java.util.List;

public class PortfolioAdapter extends ArrayAdapter<PortfolioBean> {

    private int layoutResId;

    private Context context;

    /**
     * resource is kept for getView, while textViewResourceId is only handed to the ArrayAdapter
     * superclass.
     */
    public PortfolioAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<PortfolioBean> objects) {
        super(context, resource, textViewResourceId, objects);
        layoutResId = resource;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PortfolioBean bean = getItem(position);
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        TextView textView = view.findViewById(R.id.textView);
        if (bean != null) {
            textView.setText(bean.name);
            // The type is matched by value, so a null or unknown type shows the name with no icon
            // and no padding. The padding argument is in pixels.
            if (CoreParams.PortfolioType.PROFESSION.getValue().equals(bean.type)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_bang, 0, 0, 0);
                textView.setCompoundDrawablePadding(10);
            } else if (CoreParams.PortfolioType.SIMULATION.getValue().equals(bean.type)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_moni, 0, 0, 0);
                textView.setCompoundDrawablePadding(10);
            } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(bean.type)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_sai, 0, 0, 0);
                textView.setCompoundDrawablePadding(10);
            }
        }
        return view;
    }
}
