/*
 * Shows a two-page screen whose pager holds a ranking list fragment and a live fragment, switched
 * from a custom title bar that has two tab buttons plus back and search. onCreate sets the layout,
 * readExtras copies the "type" and "pos" intent extras into fields, and initViews then builds the
 * pager, builds the title bar and selects the starting tab, in that order. selectTab and the
 * pager's onPageSelected listener call each other so the tab styling and the visible page stay in
 * step. The loop stops because ViewPager reports a page only when the current item actually
 * changes. Other screens open this one through start.
 */
package com.selroza.stock.find.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.stock.expertlive.ui.fragment.ExpertTopLiveFragment;
import com.selroza.stock.find.ui.fragment.ExpertTopMainListFragment;
import com.selroza.stock.selfselect.ui.activity.SelfNewSearchActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 牛人榜单页面
 * 
 */
public class ExpertNewTopActivity extends BaseActivity {
	/**
	 * Robust hot-patch hook shared by every PatchProxy check in the class. When an installed patch
	 * handles a method, the check hands the call to the patch and skips the local body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * List order is page order: slot 0 is the ranking list and slot 1 the live page, matching the
	 * indexes selectTab uses. The adapter set in initPager is built on this list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout rankingLayout, livingLayout;
	private TextView rankingText, livingText;
	private CustomViewPager viewPager;
	/**
	 * Passed unchanged to the ranking list fragment, and null when the intent has no "type" extra.
	 */
	private String type;
	/**
	 * Starting tab, taken from the "pos" extra and 0 when absent. Any value other than 0 opens the
	 * live tab, so pos 3 ends up on page 1.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState},this, changeQuickRedirect,false, 9847, new Class[]{Bundle.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this, changeQuickRedirect,false, 9847, new Class[]{Bundle.class},void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initViews looks up the pager by id.
		setContentView(R.layout.activity_expert_top_list_new);
		// Must run before initViews, which needs context, inflater, type and position.
		readExtras();
		initViews();
	}

	private void readExtras() {
		if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false, 9848, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false, 9848, new Class[0],void.class);
			return;
		}
		context = this;
		// Built on the application context and used only to inflate the title bar.
		inflater = LayoutInflater.from(getApplicationContext());
		type = getIntent().getStringExtra("type");
		position = getIntent().getIntExtra("pos", 0);
	}

	private void initViews() {
		if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false, 9849, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false, 9849, new Class[0],void.class);
			return;
		}
		this.pageName = "牛人榜单";
		// Must be assigned before initPager, because createFragment builds its lookup tag from the
		// pager's id.
		viewPager = (CustomViewPager) findViewById(R.id.customViewPager);
		initPager();
		// selectTab runs last because it styles the title views created here and moves the pager
		// that initPager has filled.
		initTitle();
		selectTab(position);
	}

	private void initTitle() {
		if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false, 9850, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false, 9850, new Class[0],void.class);
			return;
		}
		// Inflated with no parent, so the root's layout parameters are not applied at this point.
		// The finished bar is handed to addTitleContent at the end.
		View view = inflater.inflate(R.layout.expert_top_list_title, null);
		rankingLayout = (LinearLayout) view.findViewById(R.id.expert_top_ranking_layout);
		livingLayout = (LinearLayout) view.findViewById(R.id.expert_top_expert_living_layout);
		rankingText = (TextView) view.findViewById(R.id.expert_top_ranking_tv);
		livingText = (TextView) view.findViewById(R.id.expert_top_expert_living_tv);
		view.findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onClick(View v) {
				if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false, 9842, new Class[]{View.class},void.class)){
					PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false, 9842, new Class[]{View.class},void.class);
					return;
				}
				exit();
			}
		});
		view.findViewById(R.id.iv_search_id).setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onClick(View v) {
				if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false, 9843, new Class[]{View.class},void.class)){
					PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false, 9843, new Class[]{View.class},void.class);
					return;
				}
				SelfNewSearchActivity.launchActivity(ExpertNewTopActivity.this, 0);
			}
		});
		rankingLayout.setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false, 9844, new Class[]{View.class},void.class)){
					PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false, 9844, new Class[]{View.class},void.class);
					return;
				}
				// Tapping a tab goes through selectTab, which restyles both tabs and moves the
				// pager. The pager's listener then calls selectTab again only if the page changed.
				selectTab(0);
			}
		});

		livingLayout.setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false, 9845, new Class[]{View.class},void.class)){
					PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false, 9845, new Class[]{View.class},void.class);
					return;
				}
				selectTab(1);
			}
		});
		addTitleContent(view);
	}
	
	/**
	 * 进入牛人榜单界面
	 * 
	 * @param context
	 */
	public static void start(Context context, int requestCode, Map<String, Object> data) {
		if(PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), data},null, changeQuickRedirect,true, 9851, new Class[]{Context.class, int.class, Map.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), data},null, changeQuickRedirect,true, 9851, new Class[]{Context.class, int.class, Map.class},void.class);
			return;
		}
		// The extras come from data through IntentUtils, and readExtras reads back the "type" and
		// "pos" keys.
		Intent intent = new Intent(context, ExpertNewTopActivity.class);
		IntentUtils.putExtras(intent, data);
		// A requestCode of 0 means a plain launch with no result. Any other value casts context to
		// Activity, so a caller holding a non-Activity context must pass 0 or get a
		// ClassCastException.
		if (requestCode == 0){
			context.startActivity(intent);
		}else{
			((Activity)context).startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * 选中tab
	 * 
	 * @param index
	 *            0 榜单，1 直播
	 */
	private void selectTab(int index) {
		if(PatchProxy.isSupport(new Object[]{new Integer(index)},this, changeQuickRedirect,false, 9852, new Class[]{int.class},void.class)){
			PatchProxy.accessDispatch(new Object[]{new Integer(index)},this, changeQuickRedirect,false, 9852, new Class[]{int.class},void.class);
			return;
		}
		// Only 0 selects the ranking tab. Every other index, negatives included, takes the live
		// branch and shows page 1.
		if (index == 0) {
			rankingLayout.setBackgroundResource(R.mipmap.ic_header_tab_left_pressed_bg);
			livingLayout.setBackgroundResource(R.mipmap.ic_header_tab_right_normal_bg);
			rankingText.setTextColor(context.getResources().getColor(R.color.self_select_tab_title_color_pressed));
			livingText.setTextColor(context.getResources().getColor(R.color.common_color_hint));
			// If page 0 is already showing, no onPageSelected fires, so tapping the current tab
			// ends here without a second selectTab.
			viewPager.setCurrentItem(0);
		} else {
			// Logged once per selection of the live tab, whether it comes from a tap, a swipe or
			// the start position. When this call moves the pager, the nested call from
			// onPageSelected does the logging.
			if (viewPager.getCurrentItem() == 1) {
				StatisticsUtils.trackEvent(context, "jdStock_6_2016050410|94");
			}
			rankingLayout.setBackgroundResource(R.mipmap.ic_header_tab_left_normal_bg);
			livingLayout.setBackgroundResource(R.mipmap.ic_header_tab_right_pressed_bg);
			livingText.setTextColor(context.getResources().getColor(R.color.self_select_tab_title_color_pressed));
			rankingText.setTextColor(context.getResources().getColor(R.color.common_color_hint));
			viewPager.setCurrentItem(1);
		}
	}

	private void initPager() {
		if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false, 9853, new Class[0],void.class)){
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false, 9853, new Class[0],void.class);
			return;
		}
		// Only the ranking list gets arguments, and a null type is still stored under "type".
		Bundle topListBundle = new Bundle();
		topListBundle.putString("type", type);
		Fragment topList = createFragment(ExpertTopMainListFragment.class.getCanonicalName(), 0, topListBundle);
		Fragment topLive = createFragment(ExpertTopLiveFragment.class.getCanonicalName(), 1, null);

		// The order of these adds fixes the page indexes at 0 for the list and 1 for live.
		fragments.add(topList);
		fragments.add(topLive);
		// Swipes reach selectTab through this listener, so the tab styling follows the page the
		// user drags to.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onPageSelected(int position) {
				if(PatchProxy.isSupport(new Object[]{new Integer(position)},this, changeQuickRedirect,false, 9846, new Class[]{int.class},void.class)){
					PatchProxy.accessDispatch(new Object[]{new Integer(position)},this, changeQuickRedirect,false, 9846, new Class[]{int.class},void.class);
					return;
				}
				super.onPageSelected(position);
				selectTab(position);
			}
		});
		viewPager.setAdapter(new FragmentProvider(getSupportFragmentManager(), fragments));
	}

	private Fragment createFragment(String className, int position, Bundle args) {
		if(PatchProxy.isSupport(new Object[]{className, new Integer(position), args},this, changeQuickRedirect,false, 9854, new Class[]{String.class, int.class, Bundle.class},Fragment.class)){
			return (Fragment)PatchProxy.accessDispatch(new Object[]{className, new Integer(position), args},this, changeQuickRedirect,false, 9854, new Class[]{String.class, int.class, Bundle.class},Fragment.class);
		}
		// The support FragmentPagerAdapter tags its pages "android:switcher:<pager
		// id>:<position>". With a pager id of 7, position 1 gives "android:switcher:7:1". Finding
		// that tag lets a fragment restored by the fragment manager after recreation be reused
		// instead of being created twice.
		String tag = "android:switcher:" + viewPager.getId() + ":" + position;
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// Only a new instance receives args. A reused fragment keeps the arguments it was first
		// created with.
		if (fragment == null) {
			fragment = Fragment.instantiate(context, className, args);
		}
		return fragment;
	}
}
