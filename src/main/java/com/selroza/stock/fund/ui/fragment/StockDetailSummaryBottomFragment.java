/*
 * Fills a grid of twelve quote and fund figures from a USStockDetailSummaryBean.DataBean stored
 * under the "data" argument key. restoreArguments pulls that bean out and hands it to bindSummary,
 * which formats each value into the TextViews that initViews located. Values that are missing show
 * " --".
 */
package com.selroza.stock.fund.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;

public class StockDetailSummaryBottomFragment extends StockDetailBaseFragment {
	/**
	 * Public so other code can reach the container of the grid; here it is only looked up.
	 */
	public LinearLayout normalInfoLayout;

	private TextView openText;
	private TextView preCloseText;
	private TextView highText;
	private TextView lowText;
	private TextView volumeText;
	private TextView turnoverText;
	private TextView unitNetText;
	private TextView cumuNetText;
	protected TextView discountRateText;
	private TextView shareText;
	protected TextView netAssetText;
	private TextView foundDateText;

	public StockDetailSummaryBottomFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Null arguments, or no bean under "data", leave every cell as it was.
	 */
	@Override
	public void restoreArguments(Bundle arguments) {

		super.restoreArguments(arguments);
		if (arguments != null) {

			USStockDetailSummaryBean.DataBean summaryBean = (USStockDetailSummaryBean.DataBean) arguments.getSerializable("data");
			if (summaryBean != null) {
				bindSummary(summaryBean);
			}
		}
	}

	/**
	 * Needs initViews to have run, because with null views the first setText throws. Any exception
	 * ends in the catch, is logged and stops the remaining cells; cells already set keep their
	 * new text.
	 */
	private void bindSummary(USStockDetailSummaryBean.DataBean data) {

		try {

			//开盘最高最低
			if ("1".equals(data.state) || "3".equals(data.state) || "4".equals(data.state) || "0".equals(data.state)) {
				openText.setText(StringUtils2.getOrDefault(data.Open, " --"));
				highText.setText(StringUtils2.getOrDefault(data.high, " --"));
				lowText.setText(StringUtils2.getOrDefault(data.low, " --"));
			} else {
				openText.setText(" --");
				highText.setText(" --");
				lowText.setText(" --");
			}

			// Previous close is formatted to three decimals and both net values to four; each
			// falls back to " --".
			preCloseText.setText(FormatUtils.formatDecimal(data.preClose, 3, " --"));
			volumeText.setText(StringUtils2.isEmpty(data.tempVolume) ? " --" : FormatUtils.formatVolume(FormatUtils.toDouble(data.tempVolume), "0.00"));
			turnoverText.setText(StringUtils2.isEmpty(data.turnover) ? " --" : FormatUtils.formatAmount(data.turnover, 2, "0.00"));
			unitNetText.setText(FormatUtils.formatDecimal(data.unitNet, 4, " --"));
			cumuNetText.setText(FormatUtils.formatDecimal(data.cumuNet, 4, " --"));
			// The rate is scaled by 100 before formatting, so 0.0125 becomes 1.25. This cell has
			// no dash fallback.
			discountRateText.setText(FormatUtils.formatDouble((FormatUtils.toDouble(data.discountRate)) * 100.0));
			shareText.setText(StringUtils2.isEmpty(data.share) ? " --" : FormatUtils.formatAmount(data.share, 2, "0.00"));
			netAssetText.setText(StringUtils2.isEmpty(data.assetNet) ? " --" : FormatUtils.formatAmount(data.assetNet, 2, "0.00"));
			// Keeps only the text before the first space, dropping a trailing time part; a value
			// without a space is kept whole.
			foundDateText.setText(StringUtils2.isEmpty(data.foundDate) ? " --" : data.foundDate.split(" ")[0]);

		} catch (Exception e) {
			Log.w("StockDetailSummaryBottom", "bindSummary failed", e);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.stock_detail_summary_bottom_layout, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {

		normalInfoLayout = (LinearLayout) view.findViewById(R.id.ll_stock_detail_normal_info);
		openText = (TextView) view.findViewById(R.id.tv_rc11);
		preCloseText = (TextView) view.findViewById(R.id.tv_rc12);
		highText = (TextView) view.findViewById(R.id.tv_rc13);
		lowText = (TextView) view.findViewById(R.id.tv_rc14);
		volumeText = (TextView) view.findViewById(R.id.tv_rc21);
		turnoverText = (TextView) view.findViewById(R.id.tv_rc22);
		unitNetText = (TextView) view.findViewById(R.id.tv_rc23);
		cumuNetText = (TextView) view.findViewById(R.id.tv_rc24);
		discountRateText = (TextView) view.findViewById(R.id.tv_rc31);
		shareText = (TextView) view.findViewById(R.id.tv_rc32);
		netAssetText = (TextView) view.findViewById(R.id.tv_rc33);
		foundDateText = (TextView) view.findViewById(R.id.tv_rc34);
	}
}
