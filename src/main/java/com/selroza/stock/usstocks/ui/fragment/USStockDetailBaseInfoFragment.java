/*
 * Lists a stock's basic information as label/value rows and tracks how tall that content is.
 * showData hides the loading state and passes the bean's data list to renderInfo, which clears the
 * container, resets the height and rebuilds one KeyValueTextView per entry. The height starts at a
 * 20dp top margin and grows as each row reports its measured height through a callback;
 * getContentHeight returns it only once it exceeds that margin. Rows can be built only after
 * onViewCreated has bound the container.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

import java.util.List;

/**
 * 描述：股票详情基本信息
 */

public class USStockDetailBaseInfoFragment extends BaseFragment {

    /**
     * Created in bindViews over infoContainer, so getStatusView returns null until the view
     * exists.
     */
    private LoadingHelper statusView;
    private LinearLayout infoContainer;

    /**
     * Pixel total of the 20dp top margin plus each row's reported height; set back to 0 at the
     * start of every render.
     */
    int contentHeight;
    private void renderInfo(List<KeyValueLabelBean> data) {
        // Skips rendering before bindViews has run or when there is no data, leaving any existing
        // rows as they are.
        if (infoContainer == null || data == null || infoContainer == null) {
            return;
        }
        // Clearing the rows and zeroing the height first keeps a second render from stacking rows
        // and height on top of the previous ones.
        infoContainer.removeAllViews();
        contentHeight = 0;
        addInfoViews(data);
    }

    public static USStockDetailBaseInfoFragment newInstance(String stockCode) {
        USStockDetailBaseInfoFragment fragment = new USStockDetailBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addInfoViews(List<KeyValueLabelBean> data) {
        // Without an attached activity no rows are built and contentHeight stays 0.
        if (null == activity) {
            return;
        }
        //顶部留白
        contentHeight += DensityUtils.dip2px(activity, 20.0F);
        for (int i = 0; i < data.size(); i++) {
            KeyValueLabelBean info = data.get(i);
            KeyValueTextView mKvTv = new KeyValueTextView(activity);
            mKvTv.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            mKvTv.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            mKvTv.setKeyValue(info.getLable(), info.getValue());
            mKvTv.setColonVisible(false);

            infoContainer.addView(mKvTv);
            // Heights are added later, when each row finishes measuring, so right after rendering
            // contentHeight holds only the top margin.
            mKvTv.setOnMeasureDoneListener(new KeyValueTextView.OnMeasureDoneListener() {
                @Override
                public void onMeasureDone(int height) {
                    contentHeight += height;
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_us_base_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        infoContainer = (LinearLayout) view.findViewById(R.id.ll_stock_detail_us_base_info);
        statusView = new LoadingHelper(activity, infoContainer);
    }

    /**
     * result must be non-null since it is dereferenced; a null result.data only hides the status
     * view and keeps the old rows.
     */
    public void showData(USStockDetailBaseInfoBean result) {
        if (statusView != null) {
            statusView.hideAll();
        }
        renderInfo(result.data);
    }

    /**
     * 返回已测量的内容高度，尚未测量时返回默认高度
     */
    public int getContentHeight(final int defaultHeight) {
        // Equal to the margin means no row has reported yet: at density 2 the margin is about
        // 40px, so a total of 40 returns defaultHeight, while 40 plus a 60px row returns 100.
        if (contentHeight > DensityUtils.dip2px(activity, 20.0F)) {
            return contentHeight;
        }
        return defaultHeight;
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

}
