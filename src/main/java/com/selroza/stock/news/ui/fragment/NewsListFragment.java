/*
 * Shows a paged news list with pull-to-refresh for the category passed in its arguments. On the
 * home tab it also fetches header, top, hot-news and banner sections into the same adapter. Each
 * loader cancels its own unfinished task, starts a new one, and writes the result into newsAdapter
 * from onExecSuccess. Scrolling turns the first item's window position into a title-bar alpha and
 * a visibility flag for TitleBarListener. isHomeTab must be set before the view is created,
 * because it decides the top margin, the adapter mode and whether data loads at once.
 */
package com.selroza.stock.news.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.stock.R;
import com.selroza.stock.find.bean.AdvertisementBean;
import com.selroza.stock.find.api.AdvertisementRequest;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.EventMessage;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.news.adapter.NewsAdapter;
import com.selroza.stock.news.task.HotNewsTask;
import com.selroza.stock.news.task.HeaderTask;
import com.selroza.stock.news.task.NewsListTask;
import com.selroza.stock.news.task.TopNewsTask;
import com.selroza.stock.news.bean.GetHotNewsBean;
import com.selroza.stock.news.bean.HotNewsItemBean;
import com.selroza.stock.news.bean.NewsHeaderBean;
import com.selroza.stock.news.bean.NewsTopicBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述 : 资讯列表fragment
 */
public class NewsListFragment extends BaseFragment {

	protected CustomRecyclerView recyclerView;
	private RefreshHelper loadingHelper;
	private MySwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Read in onViewCreated and initViews, so changing it after the view exists neither moves the
	 * margin nor rebuilds the adapter.
	 */
	public boolean isHomeTab = false;  //是否是首页
	/**
	 * Stops loadData from refetching. An empty first page returns before this is set, so a later
	 * loadData call tries again.
	 */
	public boolean dataLoaded = false; //数据是否加载过

	private String category;

	private NewsAdapter newsAdapter;
	private NewsListTask newsListTask;
	private HeaderTask headerTask;
	private TopNewsTask topNewsTask;
	private AdvertisementRequest advertTask;
	private HotNewsTask hotNewsTask;

	/**
	 * Pixels the swipe layout is pushed down: 0 on the home tab, otherwise title bar height plus
	 * status bar height. Also the threshold for title visibility while scrolling.
	 */
	private int topOffset;    //偏移量
	private boolean titleVisible; // 标题是否可见

	/**
	 * The category goes into the arguments bundle, which the framework restores with the fragment,
	 * and onCreate reads it back.
	 */
	public static NewsListFragment newInstance(String category) {
		NewsListFragment newsListFragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		newsListFragment.setArguments(bundle);
		return newsListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			category = getArguments().getString("category");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_list_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		setListeners();
		// Only the home tab loads as soon as its view exists. Other tabs wait for an outside call
		// to loadData.
		if (isHomeTab) {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause, so onEventMainThread is only
		// reached for the home tab while it is resumed.
		if (isHomeTab) {
			EventBusUtils.register(this);
			ActivityLifecycleTracker.getInstance().resume();
			if (null != newsAdapter) {
				newsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isHomeTab) {
			EventBusUtils.unregister(this);
			ActivityLifecycleTracker.getInstance().pause();
		}
	}

	public void initViews(View view) {
		swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		// The cast requires the swipe layout's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
		if (isHomeTab) {
			topOffset = 0;
		} else {
			topOffset = activity.getResources().getDimensionPixelOffset(R.dimen.title_bar_title_height) + ScreenUtils.getInstance(activity).getStatusBarHeight();
		}
		params.topMargin = topOffset;

		recyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
		// loadNews reads this back through getPageSize when it builds each request.
		recyclerView.setPageSize(15);

		loadingHelper = new RefreshHelper(activity, swipeRefreshLayout);

		LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		newsAdapter = new NewsAdapter(activity, isHomeTab);
		recyclerView.setAdapter(newsAdapter);
	}

	public void setListeners() {
		recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (isHomeTab) {
					// 上拉加载统计
					StatisticsUtils.trackEvent(activity, "jdStock_8_201606203|53");
				}
				// Does not reset the page number, so the request uses whatever page the recycler
				// view currently holds.
				loadNews(false, true);
			}
		});

		loadingHelper.setRefreshListener(new RefreshHelper.RefreshListener() {
			@Override
			public void reload(View view) {
				// The retry path passes reload=true, while a swipe refresh passes false. Both
				// reset to page 1 and refetch every section.
				loadNews(true, false);
				loadHeader();
				loadTopNews();
				loadHotNews();
				loadBanner();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadNews(false, false);
				loadHeader();
				loadTopNews();
				loadHotNews();
				loadBanner();
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.ViewHolder viewHolder = NewsListFragment.this.recyclerView.findViewHolderForAdapterPosition(0);
				if (viewHolder != null) {
					int[] location = new int[2];
					viewHolder.itemView.getLocationInWindow(location);
					// Worked example: an item top at y=0 gives 0, y=-150 gives 127, y=-300 gives
					// 255, and y=-400 gives 340. On the home tab that is cut to 242, and only the
					// upper end is clamped.
					int alpha = (int) (255.0f - (location[1] + 300) * 1.0f / 300 * 255.0f);
					if (titleBarListener != null) {
						if (isHomeTab) {
							titleBarListener.onAlphaChanged(alpha > 242 ? 242 : alpha);
						}
						// The title counts as visible once the first item's top has scrolled above
						// topOffset.
						titleVisible = (location[1] - topOffset < 0);
						titleBarListener.onTitleVisibleChanged(titleVisible);
					}
				}
			}
		});
	}

	private TitleBarListener titleBarListener;


	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (!dataLoaded) {
			loadNews(true, false);
			loadHeader();
			loadTopNews();
			loadHotNews();
			loadBanner();
		}
	}

	/**
	 * 加载资讯
	 */
	private void loadNews(boolean reload, final boolean loadMore) {
		// With no category no list request is made, though the home-tab section loaders still run.
		if (TextUtils.isEmpty(category)) {
			return;
		}

		// An unfinished earlier list request is cancelled before a new one is built.
		if (newsListTask != null && newsListTask.getStatus() != AsyncTask.Status.FINISHED) {
			newsListTask.cancelTask(true);
		}

		if (!loadMore) {
			recyclerView.setPageNum(1);
		}

		newsListTask = new NewsListTask(activity, reload, recyclerView.getPageSize(), recyclerView.getPageNum(), category) {
			@Override
			public void onExecSuccess(NewsTopicBean bean) {
				if (bean != null && bean.data != null) {
					int size = 0;
					// An empty first page shows the empty state and returns without touching
					// hasMore or dataLoaded.
					if (!loadMore) {
						if (bean.data.isEmpty()) {
							//首次加载数据为空
							loadingHelper.showEmpty();
							return;
						}
						dataLoaded = false;
						size = bean.data.size();
						if (isHomeTab) {
							// On the home tab up to three items become head news and the rest fill
							// the list: 15 items give 3 and 12, 2 items give 2 and 0. size keeps
							// the full count, so hasMore is judged on the whole page.
							int headerSize = Math.min(3, size);
							newsAdapter.setHeadNews(bean.data.subList(0, headerSize));//资讯头三条数据
							bean.data = bean.data.subList(headerSize, size);
							newsAdapter.refreshNotRefreshUI(bean.data);
						} else {
							newsAdapter.refresh(bean.data);
						}
					} else {
						size = bean.data.size();
						newsAdapter.appendToList(bean.data);
					}
					dataLoaded = true;
					newsAdapter.setSysTime(bean.systime);
					newsAdapter.setHasMore(recyclerView.updateHasMore(size));
				} else {
					// A missing bean or data list is treated as a page of zero items.
					newsAdapter.setHasMore(recyclerView.updateHasMore(0));
				}
			}
		};
		// Passes loadMore to the helper, so it knows whether this request is a page append.
		newsListTask.setRefreshHelper(loadingHelper, loadMore);
		newsListTask.setCallback(new HttpCallbacks.Callback() {
			@Override
			public void onExecStateChanged(boolean start) {
				// The spinner is stopped only when the request ends, while the loading flag
				// follows both start and end.
				if (!start) {
					swipeRefreshLayout.setRefreshing(false);
				}
				recyclerView.setLoading(start);
			}
		});
		newsListTask.exec();
	}

	/**
	 * 加载首页title
	 */
	private void loadHeader() {
		// Every section loader follows this pattern: home tab only, cancel the unfinished task,
		// build a new one, and check isHomeTab again before writing to the adapter.
		if (isHomeTab) {
			if (headerTask != null && headerTask.getStatus() != AsyncTask.Status.FINISHED) {
				headerTask.cancelTask(true);  //取消
			}
			headerTask = new HeaderTask(activity) {
				@Override
				public void onExecSuccess(NewsHeaderBean bean) {
					if (bean != null && bean.data != null) {
						if (isHomeTab) {
							newsAdapter.setHeaderData(bean.data);
						}
					}
				}
			};
			headerTask.exec();
		}
	}

	/**
	 * 加载轮播图
	 */
	private void loadBanner() {

		if (isHomeTab) {
			if (advertTask != null && advertTask.getStatus() != AsyncTask.Status.FINISHED) {
				// The advertisement request is cancelled through execCancel, unlike the other
				// tasks, which use cancelTask.
				advertTask.execCancel(true);  //取消
			}

			// The fixed key selects which advertisement slot the request fetches.
			advertTask = new AdvertisementRequest(activity, "info_banner") {
				@Override
				public void onExecSuccess(AdvertisementBean bean) {
					if (bean != null && bean.data != null) {
						if (isHomeTab) {
							newsAdapter.setBannerData(bean.data.advertList);
						}
					}
				}
			};
			advertTask.exec();
		}
	}

	/**
	 * 加载top
	 */
	private void loadTopNews() {
		if (isHomeTab) {
			if (topNewsTask != null && topNewsTask.getStatus() != AsyncTask.Status.FINISHED) {
				topNewsTask.cancelTask(true);  //取消
			}
			topNewsTask = new TopNewsTask(activity) {
				@Override
				public void onExecSuccess(NewsHeaderBean bean) {
					if (bean != null && bean.data != null) {
						if (isHomeTab) {
							newsAdapter.setTopData(bean.data);
						}
					}
				}
			};
			topNewsTask.exec();
		}
	}

	/**
	 *焦点资讯
	 */
	private void loadHotNews() {
		if (isHomeTab) {
			if (hotNewsTask != null && hotNewsTask.getStatus() != AsyncTask.Status.FINISHED) {
				hotNewsTask.cancelTask(true);  //取消
			}
			hotNewsTask = new HotNewsTask(activity){

				@Override
				public void onExecSuccess(GetHotNewsBean bean) {

					// Only the first hot item is used. An empty list leaves the adapter's previous
					// hot news in place.
					if (bean != null && bean.data != null && bean.data.data != null){
						if (isHomeTab) {
							List<HotNewsItemBean> hotNewsItemBeans = bean.data.data;
							if (hotNewsItemBeans.size() > 0) {
								newsAdapter.setHotNews(hotNewsItemBeans.get(0));
							}
						}
					}
				}
			};
			hotNewsTask.exec();
		}
	}

	/**
	 * EventBus callback
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage message) {
		// Any EventMessage triggers a refresh, but only while this fragment is visible to the
		// user.
		if (isUserVisibleNow()) {
			refreshAdapterView();
		}
	}

	@Override
	public boolean canLoadLazily() {
		// Lazy loading follows the parent's visibility, and the cast requires the parent fragment
		// to be a BaseFragment.
		return ((BaseFragment) getParentFragment()).isUserVisibleNow();
	}

	public void refreshAdapterView() {
		if (isHomeTab) {
			if (newsAdapter != null) {
				newsAdapter.refreshItems();
			}
		}
	}

	/**
	 * Re-sends the last computed visibility so a listener can resync without a scroll.
	 */
	public void notifyTitleBar() {
		if (titleBarListener != null) {
			titleBarListener.onTitleVisibleChanged(titleVisible);
		}
	}

	/**
	 * onAlphaChanged fires only on the home tab, while onTitleVisibleChanged fires on every scroll
	 * where the first item's view holder exists.
	 */
	public interface TitleBarListener {

		void onAlphaChanged(int alpha);

		void onTitleVisibleChanged(boolean titleVisible);
	}
}
