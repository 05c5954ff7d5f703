/*
 * Supplies the header for a news list by reusing the HK stock news fragment and swapping only its
 * header for an inflated layout whose one text view gets a fixed Chinese caption.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selroza.market.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HKIndexNewsFragment extends HKStockNewsFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View getHeaderView() {
        // When a loaded Robust patch covers this method, the patched body runs and its view is
        // returned instead of the inflated one.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4292, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4292, new Class[0], View.class);
        }
        View headerView = LayoutInflater.from(this.activity).inflate(R.layout.layout_hk_index_news_header, null);
        ((TextView) headerView.findViewById(R.id.tv)).setText("相关新闻");
        return headerView;
    }
}
