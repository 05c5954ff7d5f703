/*
 * Shows a stock's score breakdown: a radar chart, four dimension titles with their scores, an
 * overall score, market and industry ranks, a top or bottom 10% badge and a data source line.
 * onCreate reads the stock model and a title from the arguments, and createContentView binds the
 * views. loadData and initData start a StockDetailScoreTask whose callback stores the result in
 * scoreBean and calls refreshViews. Tapping one of the four titles opens a paged dialog at that
 * dimension, and the instruction icon opens an intro web page. After a load, or when the page
 * becomes visible, an AdaptiveHeightSlidingFragment parent is asked to relayout so its pager
 * height follows the filled content.
 */
package com.selroza.market.detail.custom.fragment.impl.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.adapter.ViewListPagerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.MathUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockDetailScoreBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.StockDetailScoreTask;
import com.selroza.market.detail.custom.widget.RadarDrawView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreFragment extends BasePagerFragment implements View.OnClickListener {

	private RadarDrawView radarChart;
	private TextView title1Text;
	private TextView title2Text;
	private TextView title3Text;
	private TextView title4Text;
	private TextView companyText;
	private TextView marketText;
	private TextView industryText;
	private TextView innerIndustryText;
	private TextView ratioText;
	private TextView originText;
	private ImageView instructionIcon;

	//标题
	private String titleName;
	private LinearLayout scoreLayout;
	private LinearLayout scoreContainer;
	private RefreshHelper tipView;


	/**
	 * Stays null until a load returns a bean with non-null data; refreshViews and showScoreDialog
	 * both return early while it or its data is null.
	 */
	public StockDetailScoreBean scoreBean;
	/**
	 * Read from the "detail_model" argument; its stock code drives the request and every tracking
	 * event, so those paths rely on the arguments having held it.
	 */
	StockDetailModel detailModel;
	/**
	 * Kept so that a new load can cancel a request that is still running.
	 */
	private StockDetailScoreTask scoreTask;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only reads the stock model from the arguments; the network request starts later in
		// loadData.
		tryLoadData();
		if (getArguments() != null) {
			titleName = getArguments().getString("title_name");
		}

	}

	private void tryLoadData() {
		if (getArguments() != null) {
			detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(MarketResources.Layout2.fragment_stock_detail_score, container, false);
		bindViews(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindClickListeners();
	}


	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Relayout happens only once a load has completed (onLoaded sets loadOnceOnly), so the
		// parent pager resizes to real content and not to the empty layout.
		if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
			if (loadOnceOnly) {
				((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
			}
		}
		// A view event tagged with the stock code is sent each time this page becomes visible.
		StatisticsUtils.trackEvent(activity, "opt_sokdtlSr_num", detailModel.getStockCode(), -1);

	}

	@Override
	public void loadData() {
		loadScore();
	}

	@Override
	public void initData() {
		// Both entry points end in loadScore, so either one starts a fresh request.
		loadData();
	}


	private void bindViews(View v) {

		radarChart = (RadarDrawView) v.findViewById(MarketResources.Id.rc_stock_detail_score_chart);
		title1Text = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_title1);
		title2Text = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_title2);
		title3Text = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_title3);
		title4Text = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_title4);
		companyText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_com);
		marketText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_market);
		industryText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_industry);
		innerIndustryText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_inner_industry);
		instructionIcon = (ImageView) v.findViewById(MarketResources.Id.img_stock_detail_score_instruction);

		ratioText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_ratio);
		originText = (TextView) v.findViewById(MarketResources.Id.tv_stock_detail_score_origin);
		scoreLayout = (LinearLayout) v.findViewById(MarketResources.Id.ll_stock_detail_score_layout);
		scoreContainer = (LinearLayout) v.findViewById(MarketResources.Id.ll_stock_detail_score_ll);
		// tipView covers scoreContainer and shows loading, no-data and tip states in place of the
		// score content.
		tipView = new RefreshHelper(activity, scoreContainer);

		int screenWidth = ScreenUtils.getInstance((Context) activity).getScreenWidth();
		// Scales a 400-pixel chart from a 720-pixel-wide design to the real screen; on a
		// 1080-pixel-wide screen this gives 1080 / 720 * 400 = 600, and the chart is made square.
		int chartWidth = (int) (screenWidth / 720.0f * 400.0f);
		radarChart.setWidthHeight(chartWidth, chartWidth);


		// Fills the views at once if a bean is already held; otherwise refreshViews returns early
		// and the load callback fills them later.
		refreshViews();

	}

	private void bindClickListeners() {
		title1Text.setOnClickListener(this);
		title2Text.setOnClickListener(this);
		title3Text.setOnClickListener(this);
		title4Text.setOnClickListener(this);
		marketText.setOnClickListener(this);
		innerIndustryText.setOnClickListener(this);
		companyText.setOnClickListener(this);
		industryText.setOnClickListener(this);
		instructionIcon.setOnClickListener(this);
	}

	private void loadScore() {

		//上一次请求未结束时先取消
		if (scoreTask != null && scoreTask.getStatus() != AsyncTask.Status.FINISHED) {
			// Only the newest request is left in flight, so an older response cannot arrive later
			// and overwrite newer data.
			scoreTask.cancelTask(true);
		}
		String stockCode = detailModel.getStockCode();
		scoreTask = new StockDetailScoreTask(getActivity(), false, stockCode) {
			@Override
			public void onLoaded(StockDetailScoreBean bean) {
				// Marks a load as done even when no data came back, which onUserVisible checks
				// before asking for a relayout.
				ScoreFragment.this.loadOnceOnly = true;
				// On an empty response the no-data text is shown and any earlier scoreBean is
				// kept.
				if (bean != null && bean.data != null) {
					scoreBean = bean;
					refreshViews();
				} else {
					tipView.showNoData(ScoreFragment.this.activity.getResources().getString(MarketResources.Strings.self_select_detail_score_null_data));
				}

				// Relayout only when this page is the one the user sees; a hidden page is relaid
				// out later through onUserVisible.
				if (ScoreFragment.this.getUserVisibleHint()) {
					if (ScoreFragment.this.getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
						((AdaptiveHeightSlidingFragment) ScoreFragment.this.getParentFragment()).relayoutPager();
					}
				}
			}
		};
		// The loading indicator is shown inside tipView while the request runs.
		scoreTask.setShowLoading(true);
		scoreTask.startLoad(tipView);

	}

	private void refreshViews() {
		if (!isVisible()) {
			return;
		}
		// Tips are hidden before the data check, so a visible fragment without a bean shows
		// neither a tip nor new content.
		if (tipView != null) {
			tipView.hideTips();
		}
		if (activity == null || scoreBean == null || scoreBean.data == null) {
			return;
		}

		//设置雷达图
		radarChart.setStockDetailScore(scoreBean);


		//标题下面的名称和得分
		StockDetailScoreBean.DataBean data = scoreBean.data;
		// Each title is the dimension name followed by its score with one decimal, for example a
		// score of 8 shown as "8.0".
		title1Text.setText(data.title1 + NumberUtils.format(data.score1, "#0.0"));

		title2Text.setText(data.title2 + NumberUtils.format(data.score2, "#0.0"));

		title3Text.setText(data.title3 + NumberUtils.format(data.score3, "#0.0"));

		title4Text.setText(data.title4 + NumberUtils.format(data.score4, "#0.0"));


		//下面的四个得分
		companyText.setText("" + NumberUtils.format(data.scoreFinal, "0.0"));
		// The market rank goes into a format string; the industry text gets N_industry and the
		// inner-industry text gets rankIndustry as a plain number.
		marketText.setText(getString(MarketResources.Strings.score_market, data.rankAll + ""));
		industryText.setText(getString(MarketResources.Strings.score_industry, data.N_industry + ""));
		innerIndustryText.setText(data.rankIndustry + "");

		//排名前10%与后10%分别提示
		if (data.N_all > 0) {
			// rate is rankAll relative to N_all: rank 30 of 400 gives 0.075 and the top badge,
			// rank 380 of 400 gives 0.95 and the bottom badge, and rank 200 gives 0.5 and no
			// badge.
			double rate = MathUtils.divide(data.rankAll, data.N_all);
			if (rate >= 0 && rate <= 0.1d) {
				ratioText.setVisibility(View.VISIBLE);
				ratioText.setTextColor(activity.getResources().getColor(MarketResources.Colors.stock_detail_score_ratio_previous_color));
				ratioText.setBackgroundResource(MarketResources.Drawables.stock_detail_score_previous_bg);
				ratioText.setText(MarketResources.Strings.score_com_previous_ten);

			} else if (rate > 0.9d && rate <= 1d) {
				ratioText.setVisibility(View.VISIBLE);
				ratioText.setTextColor(activity.getResources().getColor(MarketResources.Colors.stock_detail_score_ratio_after_color));
				ratioText.setBackgroundResource(MarketResources.Drawables.stock_detail_score_after_bg);
				ratioText.setText(MarketResources.Strings.score_com_after_ten);

			} else {
				ratioText.setVisibility(View.GONE);
			}
		} else {
			ratioText.setVisibility(View.GONE);
		}
		//显示来源
		if (TextUtils.isEmpty(data.dataSource)) {
			originText.setVisibility(View.GONE);
		} else {
			originText.setVisibility(View.VISIBLE);
			originText.setText(data.dataSource);
		}

	}


	@Override
	public void onClick(View v) {
		// The four titles open the dialog on pages 0 to 3 in title order, each after sending its
		// own tracking event.
		if (v.getId() == MarketResources.Id.tv_stock_detail_score_title1) {
			StatisticsUtils.trackEvent(activity, "opt_sokdtlSca_num", detailModel.getStockCode(), -1);
			showScoreDialog(0);
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_title2) {
			StatisticsUtils.trackEvent(activity, "opt_sokdtlTech_num", detailModel.getStockCode(), -1);
			showScoreDialog(1);
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_title3) {
			StatisticsUtils.trackEvent(activity, "opt_sokdtlVln_num", detailModel.getStockCode(), -1);
			showScoreDialog(2);
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_title4) {
			StatisticsUtils.trackEvent(activity, "opt_sokdtlGwh_num", detailModel.getStockCode(), -1);
			showScoreDialog(3);
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_market) {
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_inner_industry) {
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_com) {
		} else if (v.getId() == MarketResources.Id.tv_stock_detail_score_industry) {
		} else if (v.getId() == MarketResources.Id.img_stock_detail_score_instruction) {//评分介绍
			StatisticsUtils.trackEvent(activity, "opt_sokdtlComsst_num", detailModel.getStockCode(), -1);
			// The intro page opens only when a URL is configured; the map passes its title,
			// address and a source tag to StockWapActivity.
			String baseUrl = ConfigHelper.getScoreIntroUrl(activity);
			if (!TextUtils.isEmpty(baseUrl)) {
				Map<String, Object> param = new HashMap<String, Object>();

				param.put("wapTitle", "评分介绍");
				param.put("wapUrl", baseUrl);
				param.put("fromPage", "pingfen");
				StockWapActivity.start(activity, 0, param);
			}
		}
	}

	/**
	 * 弹出得分对话框
	 *
	 * @param index 展示的Tab页
	 */
	private void showScoreDialog(final int index) {
		// The dialog needs an attached activity and loaded data; without them the tap does
		// nothing.
		if (activity == null || !isAdded()) {
			return;
		}
		if (scoreBean == null || scoreBean.data == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(MarketResources.Layout2.stock_detail_score_dialog, null);

		ViewPager viewPager = (ViewPager) view.findViewById(MarketResources.Id.vp_stock_detail_score_pager);
		CustomPointIndicator indicator = (CustomPointIndicator) view.findViewById(MarketResources.Id.cpi_stock_detail_score_point);

		// All four pages are always built, so index only chooses which one is shown first.
		List<View> pagerViews = new ArrayList<View>();
		pagerViews.add(createDialogItem(inflater, 0));
		pagerViews.add(createDialogItem(inflater, 1));
		pagerViews.add(createDialogItem(inflater, 2));
		pagerViews.add(createDialogItem(inflater, 3));
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(pagerViews);
		// A limit of 4 keeps every page alive while the user swipes.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(adapter);

		indicator.setViewPager(viewPager);
		// index is handed to the indicator as its current item, which sets the starting page.
		indicator.setCurrentItem(index);

		DialogUtils.getInstance().showDialog(activity, true, 0.7f, null, false, view, null, null, null, null);
		view.findViewById(MarketResources.Id.img_stock_detail_score_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog through the same DialogUtils instance that opened it.
				DialogUtils.getInstance().dismissDialog(activity);
			}
		});

	}

	private View createDialogItem(LayoutInflater inflater, int index) {
		View view = inflater.inflate(MarketResources.Layout2.stock_detail_score_dialog_item, null);

		ImageView imageView = (ImageView) view.findViewById(MarketResources.Id.img_stock_detail_score_item);
		TextView nameView = (TextView) view.findViewById(MarketResources.Id.tv_stock_detail_score_name_item);
		TextView messageView = (TextView) view.findViewById(MarketResources.Id.tv_stock_detail_score_desc_item);

		// The image is a square whose side is 300/1280 of the screen height; a 1920-pixel-high
		// screen gives 1920 * 300 / 1280 = 450.
		int wh = (int) (ScreenUtils.getInstance((Context) activity).getScreenHeight() * 300 / 1280.0f);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = wh;
		lp.width = wh;
		imageView.setLayoutParams(lp);


		String name = "";
		String message = "";
		int imageid = 0;
		int nameColorId = 0;
		// index selects the matching title, description, icon and name color; an index outside 0
		// to 3 leaves imageid at 0.
		switch (index) {
			case 0:
				imageid = MarketResources.Mipmaps.ic_stock_score_name1;
				name = scoreBean.data.title1;
				message = scoreBean.data.value1;
				nameColorId = MarketResources.Colors.stock_detail_score_dialog_title1;
				break;
			case 1:
				imageid = MarketResources.Mipmaps.ic_stock_score_name2;
				name = scoreBean.data.title2;
				message = scoreBean.data.value2;
				nameColorId = MarketResources.Colors.stock_detail_score_dialog_title2;
				break;
			case 2:
				imageid = MarketResources.Mipmaps.ic_stock_score_name3;
				name = scoreBean.data.title3;
				message = scoreBean.data.value3;
				nameColorId = MarketResources.Colors.stock_detail_score_dialog_title3;
				break;
			case 3:
				imageid = MarketResources.Mipmaps.ic_stock_score_name4;
				name = scoreBean.data.title4;
				message = scoreBean.data.value4;
				nameColorId = MarketResources.Colors.stock_detail_score_dialog_title4;
				break;
		}
		// With imageid still 0 nothing is filled in, and the page is returned as inflated.
		if (imageid != 0) {
			imageView.setImageResource(imageid);
			nameView.setTextColor(activity.getResources().getColor(nameColorId));
			nameView.setText(name);
			messageView.setText(message);
		}

		return view;
	}

}
