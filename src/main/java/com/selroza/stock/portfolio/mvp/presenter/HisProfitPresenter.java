/*
 * Fetches a portfolio's historical profit series for a given period and turns it into chart data
 * for a ProfitView. loadHisProfit runs the request on an IO thread. When the view is still
 * attached and the series is non-empty, it calls fillChartData, which adds onto the response bean
 * two lists of chart entries, a y-axis range and tick count, and two signed end labels. It then
 * hands the bean to showProfit. An empty series or a failed request shows an empty state instead.
 */
package com.selroza.stock.portfolio.mvp.presenter;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitBean;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitContainer;
import com.selroza.stock.portfolio.mvp.view.ProfitView;

import java.util.ArrayList;

public class HisProfitPresenter extends MvpPresenter<ProfitView> {
    /**
     * One builder serves every call; each loadHisProfit recreates its service on it before
     * executing.
     */
    private RequestBuilder<PortfolioApi> request;
    private Context context;

    public HisProfitPresenter(Context context) {
        this.context = context;
        request = new RequestBuilder<>();
    }

    public void loadHisProfit(String portfolioId, final String period) {
        request.createService(context, PortfolioApi.class)
                .execute(new ResponseCallback<HisProfitContainer>() {
                    @Override
                    public void onSuccess(HisProfitContainer data) {
                        if (isViewAttached()) {
                            if (data.data != null && data.data.his != null && data.data.his.size() > 0) {
                                // fillChartData must run before showProfit, because it writes into
                                // data.data the point lists, axis bounds and labels that the view
                                // then reads.
                                fillChartData(data, period);
                                getView().showProfit(data.data);
                            } else {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA,"暂无数据");
                            }
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (isViewAttached()) {
                            // A failure uses the exception type but the same text as an empty
                            // result.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION,"暂无数据");
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, request.getService().getHisProfit(portfolioId, period)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    // Builds both chart lines in percent and the y-axis scale
    private void fillChartData(HisProfitContainer response, String period) {
        if (response == null || response.data == null || response.data.his == null) {
            return;
        }

        HisProfitBean data = response.data;
        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;

        int lengthOfOne = data.his.size();
        data.lineOnePointList = new ArrayList<>();
        float value;
        HisProfitBean.ProfitRatioNode node;
        // Each accumulatedRatio is a fraction scaled to percent, so "0.075" becomes 7.5. The x
        // index is the node's position in his, so a node with an empty ratio leaves a gap rather
        // than shifting later points.
        for(int i = 0; i < lengthOfOne; i++) {
            node = data.his.get(i);
            if (!StringUtils.isEmpty(node.accumulatedRatio)) {
                value = NumberUtils.toFloat(node.accumulatedRatio)*100;
                data.lineOnePointList.add(new Entry(value, i));
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
            // For period "1", a 10-character date keeps only its last five characters. Other
            // lengths and other periods keep the value as it is. Only this first loop rewrites
            // dates.
            node.dates = "1".equals(period) ?  (node.dates.length() == 10 ? node.dates.substring(5, 10) : node.dates) : node.dates;
        }

        int lengthOfTwo = data.his.size();
        data.lineTwoPointList = new ArrayList<>();
        // The benchmark line is built the same way over the same nodes and widens the same min and
        // max, so both lines share one y-axis.
        for(int i = 0; i < lengthOfTwo; i++) {
            node = data.his.get(i);
            if (!StringUtils.isEmpty(node.benchmark)) {
                value = NumberUtils.toFloat(node.benchmark)*100;
                data.lineTwoPointList.add(new Entry(value, i));
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
        }

        // Clamping makes the axis always include zero: all-positive values get a minimum of 0 and
        // all-negative ones a maximum of 0. This also replaces the start values when no point was
        // added at all.
        max = max <= 0 ? 0 : max;
        min = min >= 0 ? 0 : min;
        // Three intervals, rounded up. For max 7.5 and min -2: unit = ceil(9.5/3) = 4, maxValue =
        // 8, minValue = -4, yScaleCount = 12/4 + 1 = 4. Values that are all 0 take a unit of 1.
        float unit = Math.max(1, (float)Math.ceil((max - min)/3));
        data.maxValue = max > 0 ? (float)Math.ceil(max/unit)*unit : 0;
        data.minValue = min < 0 ? (float)Math.floor(min/unit)*unit : 0;
        data.yScaleCount = (int)((data.maxValue - data.minValue)/unit)+1;
        // End labels come from the last node's raw strings, not the scaled floats. A positive
        // "0.12" becomes "+0.12", while zero, negatives, null and strings already holding "+" stay
        // unchanged.
        if (lengthOfOne > 0) {
            String ratio = data.his.get(lengthOfOne - 1).accumulatedRatio;
            String bm = data.his.get(lengthOfOne - 1).benchmark;
            ratio = ratio != null && !ratio.contains("+") && NumberUtils.toDouble(ratio) > 0 ? "+" + ratio : ratio;
            bm = bm != null && !bm.contains("+") && NumberUtils.toDouble(bm) > 0 ? "+" + bm : bm;
            data.expand2 = ratio;
            data.expand3 = bm;
        }
    }
}
