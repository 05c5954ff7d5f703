/*
 * Hosts three NewsLiveFragment pages in a CustomViewPager under a custom title bar with three
 * tabs, a back control and a filter control. onCreate sets the inflater first, then finds the
 * pager, builds the title bar and creates the fragments. Tab clicks move the pager, and every page
 * change runs updateTabSelection, which highlights the tab, logs an event and shows the filter
 * control only on the first tab. The filter control opens NewsLiveFilterActivity for a result.
 * onActivityResult turns the returned label tree into comma-joined ids and passes them only to the
 * first page's fragment.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.stock.personal.adapter.FragmentListPagerAdapter;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.TaskStateObserver;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.stock.news.bean.NewsLiveFilterTypeBean;
import com.selroza.stock.news.ui.fragment.NewsLiveFragment;

import java.util.ArrayList;
import java.util.List;

public class NewLiveContainerActivity extends BaseActivity implements TaskStateObserver.Listener {
	/** tab标签 */
	private RelativeLayout backLayout;
	/**
	 * Visible only while tab 0 is selected, matching the one fragment that receives filter ids.
	 */
	private LinearLayout filterLayout;
	private LinearLayout hsLayout;
	private LinearLayout usStockLayout;
	private LinearLayout globalLayout;

	private TextView hsText;
	private TextView usStockText;
	private TextView globalText;
	/**
	 * Rebuilt on every filter result and holds the selected label ids joined by commas.
	 */
	private StringBuilder selectedIds;

	/**
	 * The type "1" page at position 0, kept so that update() can push filter ids to it.
	 */
	private NewsLiveFragment newsFragment;
	/** viewpager */
	private CustomViewPager viewPager;
	private LayoutInflater inflater;

	/** 实例化的fragment */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Reassigned before each fragment, so each page gets its own Bundle rather than a shared one.
	 */
	private Bundle fragmentArgs = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_new_live_container_layout);
		pageName="24小时直播";
		// Must run before initViews, because initTitleBar inflates with the inflater set
		// here.
		initInflater();
		initViews();
	}


	private void initInflater(){
		inflater = LayoutInflater.from(this);
	}
	
	/**
	 * 初始化ViewPager、标题栏和fragment
	 */
	private void initViews() {
		viewPager = (CustomViewPager) findViewById(R.id.content_viewpager);
		initTitleBar();
		initFragments();
	}

	/**
	 * 设置标题栏
	 */
	private void initTitleBar() {
			// Every view lookup below runs against this inflated title view, not the activity
			// layout, so it must happen after the inflate.
			View view = inflater.inflate(R.layout.news_live_title_layout,null);
			addTitleContent(view);
			backLayout = (RelativeLayout) view.findViewById(R.id.back_ll);
			filterLayout = (LinearLayout) view.findViewById(R.id.newsLive_filter_ll);
			globalLayout = (LinearLayout) view.findViewById(R.id.global_newslive_layout);
			hsLayout = (LinearLayout) view.findViewById(R.id.hs_newslive_layout);
			usStockLayout = (LinearLayout) view.findViewById(R.id.usstock_newlive_layout);
			globalText= (TextView) view.findViewById(R.id.global_newslive_tv);
			hsText = (TextView) view.findViewById(R.id.hs_newslive_tv);
			usStockText = (TextView) view.findViewById(R.id.usstock_newlive_tv);

			backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exit();
				}
			});

			filterLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsUtils.trackClick(NewLiveContainerActivity.this,"jdStock_6_2016050410|58");
					// Request code 9041 must match the case in onActivityResult, or the returned
					// filter is ignored.
					NewsLiveFilterActivity.start(NewLiveContainerActivity.this, 9041);
				}
			});
		// Tab positions 0, 1 and 2 follow the order in which initFragments adds the pages to the
		// fragments list.
		globalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		hsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		usStockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});

		// Runs before any fragment exists. This is safe because updateTabSelection touches only
		// title views, but it does log a selection event for tab 0.
		updateTabSelection(0);
	}

	/**
	 * 创建Fragment
	 */
	private Fragment createFragment(String fragmentClassName, int index,
			Bundle bundle) {
		// The fragments here are built with a null bundle, so their "type" argument is set
		// afterwards through setArguments.
		return Fragment.instantiate(this, fragmentClassName, bundle);
	}

	/**
	 * 初始化fragment
	 */
	private void initFragments() {
		// Arguments are set right after instantiation, before the adapter attaches the fragment;
		// each page reads a different "type" string.
		newsFragment = (NewsLiveFragment) createFragment(NewsLiveFragment.class.getCanonicalName(), 0, null);
		fragmentArgs = new Bundle();
		fragmentArgs.putString("type", "1");//全球（即A股，港股，美股，全球）
		newsFragment.setArguments(fragmentArgs);
		NewsLiveFragment hsFragment = (NewsLiveFragment) createFragment(NewsLiveFragment.class.getCanonicalName(), 1, null);
		fragmentArgs = new Bundle();
		fragmentArgs.putString("type", "2");//a、港股
		hsFragment.setArguments(fragmentArgs);
		NewsLiveFragment usFragment = (NewsLiveFragment) createFragment(NewsLiveFragment.class.getCanonicalName(), 2, null);
		fragmentArgs = new Bundle();
		fragmentArgs.putString("type", "4");//美股
		usFragment.setArguments(fragmentArgs);

		// The order of these adds defines the page indices that the tab click handlers and
		// updateTabSelection assume.
		fragments.add(newsFragment);
		fragments.add(hsFragment);
		fragments.add(usFragment);

		// This listener keeps the tabs in step when the user swipes, not just when a tab is
		// clicked.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				updateTabSelection(position);
			}
		});
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);

	}
	/**
	 * 更新tab标签
	 * 
	 * @param position
	 */
	private void updateTabSelection(int position) {
		// Any position other than 0 or 1 falls to the last branch, which with three pages means
		// position 2.
		if(position == 0){
			StatisticsUtils.trackEventWithParam(NewLiveContainerActivity.this,"jdStock_6_2016050410|20","type","全球");
			globalLayout.setSelected(true);
			hsLayout.setSelected(false);
			usStockLayout.setSelected(false);

			globalText.setSelected(true);
			hsText.setSelected(false);
			usStockText.setSelected(false);
			filterLayout.setVisibility(View.VISIBLE);
		}else if(position == 1){
			StatisticsUtils.trackEventWithParam(NewLiveContainerActivity.this,"jdStock_6_2016050410|20","type","沪深");
			globalLayout.setSelected(false);
			hsLayout.setSelected(true);
			usStockLayout.setSelected(false);

			globalText.setSelected(false);
			hsText.setSelected(true);
			usStockText.setSelected(false);
			filterLayout.setVisibility(View.GONE);
		}else{
			StatisticsUtils.trackEventWithParam(NewLiveContainerActivity.this,"jdStock_6_2016050410|20","type","美股");
			globalLayout.setSelected(false);
			hsLayout.setSelected(false);
			usStockLayout.setSelected(true);

			globalText.setSelected(false);
			hsText.setSelected(false);
			usStockText.setSelected(true);
			filterLayout.setVisibility(View.GONE);
		}
	}



	@Override
	public void onStateChanged(boolean isLogin) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a null intent leaves the current filter untouched.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 9041:
					// The "bundle" key must match the key NewsLiveFilterActivity puts on its
					// result intent.
					update(data.getBundleExtra("bundle"));
					break;
			}
		}
	}

	private void update(Bundle bundle){
		// The "newsLiveFilterTypeBean" key must match the key the picker uses when it serializes
		// the bean.
		NewsLiveFilterTypeBean newsLiveFilterTypeBean = (NewsLiveFilterTypeBean)bundle.getSerializable("newsLiveFilterTypeBean");
		// A null or empty category list sends nothing, so the fragment keeps its previous filter.
		if (newsLiveFilterTypeBean != null && newsLiveFilterTypeBean.data != null && newsLiveFilterTypeBean.data.size() > 0) {
			// A fresh builder drops earlier choices. If no label is selected, an empty string is
			// sent. For example, if category A has label id 3 selected and 5 not, and category B
			// has 7 selected, the first append adds no comma and gives "3", the next adds ",7",
			// and the result is "3,7".
			selectedIds = new StringBuilder();
			for (int i = 0; i < newsLiveFilterTypeBean.data.size(); i++) {
				NewsLiveFilterTypeBean.DataBean dataBean = newsLiveFilterTypeBean.data.get(i);
				if (dataBean != null && dataBean.content != null && dataBean.content.size() > 0) {
					for (int j = 0; j < dataBean.content.size(); j++) {
						if (dataBean.content.get(j).isSelect) {
							selectedIds.append((selectedIds.length() > 0 ) ? "," : "").append(dataBean.content.get(j).id);
						}
					}
				}
			}
			if (newsFragment!=null){
				newsFragment.updateFilterIds(selectedIds.toString());
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit() as the title back control. The event is then still
		// passed to super, and super's return value is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}

		return super.onKeyDown(keyCode, event);
	}
}
