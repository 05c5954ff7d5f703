/*
 * Runs a two-page watchlist screen: page one lists the user's stocks and page two lists followed
 * experts, with tab clicks moving a pager between them. For logged-out users, stock rows are first
 * read from a local database, and the background load task runs only when that query returns rows;
 * logged-in users always go to the task. Header clicks move per-column sort-mode fields through
 * the cycle default, descending, ascending, then default again. A sorted copy of the current bean
 * is then pushed into the page's adapter, and the matching arrows are highlighted. Lifecycle
 * callbacks drive the order: views are built and listeners bound in onViewCreated, the avatar is
 * loaded in onStart, and both lists are reloaded in onResume and whenever the fragment is shown
 * again.
 */
package com.selroza.stock.selfselect.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.event.ExpertChangeEvent;
import com.selroza.frame.event.StockChangeEvent;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.DialogUtil;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.dialog.MoreMenuDialog;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.find.task.BaseExpertDetailTask;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.personal.ui.activity.PersonalHomeActivity;
import com.selroza.stock.selfselect.adapter.SelfExpertAdapter;
import com.selroza.stock.selfselect.adapter.SelfSelectPagerAdapter;
import com.selroza.stock.selfselect.adapter.SelfSelectStockAdapter;
import com.selroza.stock.selfselect.bean.SelfExpertBean;
import com.selroza.stock.selfselect.bean.SelfSelectBean;
import com.selroza.stock.newselfselect.bean.SelfSelectChangePrice;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;
import com.selroza.stock.selfselect.task.BaseExpertTask;
import com.selroza.stock.selfselect.task.BaseSearchTask;
import com.selroza.stock.selfselect.task.BaseStockTask;
import com.selroza.stock.selfselect.ui.activity.SelfExpertEditActivity;
import com.selroza.stock.selfselect.ui.activity.SelfNewSearchActivity;
import com.selroza.stock.selfselect.ui.activity.SelfSelectEditActivity;
import com.selroza.stock.selfselect.ui.view.LongPressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, task callback and adapter listener. Tab, header,
 * empty-state and login views, both adapters and the load tasks therefore report back into methods
 * of this one class, and all list and sort state lives in its fields.
 */
public class SelfSelectFragment extends BaseFragment implements View.OnClickListener, TaskCallback,
        SelfExpertAdapter.OnExpertClickListener, SelfSelectStockAdapter.OnStockActionListener,
        SelfSelectStockAdapter.OnRangeClickListener {
    RecyclerView selectRecyclerView;
    RecyclerView expertRecyclerView;
    /**
     * selectAdapter is built in initViews with the same changePriceMap instance that
     * saveChangePrices and updatePriceAnimation fill, so it reads price snapshots straight from
     * this fragment.
     */
    SelfSelectStockAdapter selectAdapter;
    SelfExpertAdapter expertAdapter;
    private CustomViewPager pager;

    private LinearLayout leftTabLayout;
    private TextView leftTabTitle;
    private LinearLayout rightTabLayout;
    private TextView rightTabTitle;
    private RelativeLayout selectEmptyLayout;
    private ImageView selectEmptyAddIcon;
    private RelativeLayout expertEmptyLayout;
    private ImageView expertEmptyAddIcon;
    private MySwipeRefreshLayout selectRefreshLayout;
    private MySwipeRefreshLayout expertRefreshLayout;
    private LinearLayout selectStockLayout;
    private LinearLayout expertStockLayout;

    /**
     * Each task field keeps only the latest task of its kind. Every start method cancels the
     * previous task when its status is not FINISHED before replacing it, so a new request
     * supersedes an unfinished one.
     */
    private BaseStockTask loadTask = null;
    private AttentionAsyncTask selectStockTask;
    private BaseExpertTask refreshTask = null;
    private BaseExpertDetailTask expertTask;

    private TextView selectMiddleTitle;
    private TextView selectRightTitle;
    private LinearLayout selectMiddleLayout;
    private LinearLayout selectRightLayout;
    private RelativeLayout selectLeftLayout;
    private TextView selectLeftTitle;
    private ImageView priceSortUp;
    private ImageView priceSortDown;
    private ImageView changeSortUp;
    private ImageView changeSortDown;
    private TextView expertMiddleTitle;
    private TextView expertRightTitle;
    private LinearLayout expertMiddleLayout;
    private LinearLayout expertRightLayout;
    private ImageView expertSumSortUp;
    private ImageView expertSumSortDown;
    private ImageView expertSortUp;
    private ImageView expertSortDown;
    private LinearLayout editLayout;
    private LinearLayout searchLayout;

    /**
     * Holds the stock rows the list was last filled from; applyStockSort, applyCurrentSort and the
     * edit button read it, and clearData sets it back to null.
     */
    public SelfSelectBean selfSelectData;
    /**
     * The sort constants share values across groups: every *_DEFAULT is 0, every *_DESC is 1,
     * every *_ASC is 2 and NO_SORT is -1. That is why SORT_, SUM_SORT_ and CHANGE_SORT_ names are
     * used interchangeably on the same fields.
     */
    private final int NO_SORT = -1;
    private final int SORT_DEFAULT = 0;
    private final int SORT_DESC = 1;
    private final int SORT_ASC = 2;
    /**
     * Selects which stocks the list holds. For logged-out users, 0 queries all local rows, 2
     * queries area "US" and 1 queries area "CN". switchStockListType cycles it 0, 1, 2, 0, and it
     * is also handed to each StockLoadTask.
     */
    int stockListType = 0;

    public SelfExpertBean expertData;
    private final int SUM_SORT_DEFAULT = 0;
    private final int SUM_SORT_DESC = 1;
    private final int SUM_SORT_ASC = 2;
    /**
     * expertSumSortMode is the cycle of the expert page's middle column, which sorts on
     * returnRateSum. expertSortMode is the cycle of the right column, which sorts on returnRateD.
     * applyExpertSort advances each one 0, 1, 2, 0.
     */
    private int expertSumSortMode = SUM_SORT_DEFAULT;
    private int expertSortMode = SUM_SORT_DEFAULT;

    private final int CHANGE_SORT_DEFAULT = 0;
    private final int CHANGE_SORT_DESC = 1;
    private final int CHANGE_SORT_ASC = 2;
    /**
     * priceSortMode is the price column's cycle. changeSortMode is the right column's cycle and is
     * shared by its two views. changeMode picks which view the right column sorts on: 0 sorts by
     * changeRange, 1 sorts by change.
     */
    private int priceSortMode = CHANGE_SORT_DEFAULT;
    private int changeSortMode = CHANGE_SORT_DEFAULT;
    private int changeMode = CHANGE_SORT_DEFAULT;

    private final int RANGE_SORT_DEFAULT = 0;
    private final int RANGE_SORT_DESC = 1;


    /**
     * Records which stock column last held the sort: 0 none, 1 price, 2 right column. onClick sets
     * it after every header click, and applyCurrentSort and onChangeRangeClick read it to reapply
     * that sort.
     */
    private int changeRangeSortMode = RANGE_SORT_DEFAULT;
    /**
     * Records which expert column last held the sort: 0 none, LIST_MODE_ONE after a middle-column
     * click, LIST_MODE_TWO after a right-column click. applyCurrentSort maps it back to the
     * applyExpertSort flag.
     */
    private int expertListMode = CHANGE_SORT_DEFAULT;
    private final int LIST_MODE_ONE = 1;
    private final int LIST_MODE_TWO = 2;

    /**
     * 0 is the stock page and 1 the expert page. editLayout belongs to both pages, so the
     * empty-state methods change its visibility only when currentTab is their own page.
     */
    int currentTab = 0;
    /**
     * Only refreshIfVisible reads these flags. On the whole list either flag triggers a reload; on
     * the CN list only expertNeedRefresh does, and on the US list only expertLoginRefresh does.
     */
    boolean expertNeedRefresh = true;
    boolean expertLoginRefresh = true;
    boolean firstLoad = true;
    /**
     * Keyed by stock code; each entry stores the price captured at the last snapshot plus the
     * animation flag and colour resource the adapter reads.
     */
    private HashMap<String, SelfSelectChangePrice> changePriceMap = new HashMap<>();
    /**
     * Drives the stock empty state: above 0 shows the list, otherwise the empty layout shows and
     * the list type resets to the whole list. removeStock decrements it for logged-out users;
     * clearData and an empty whole-list local query set it to 0.
     */
    int localStockCount = 0;
    boolean visibleLoaded = false;
    private BaseSearchTask searchTask = null;
    /**
     * One event instance is reused for every post in postStockChange, and its fields are
     * overwritten each time.
     */
    private StockChangeEvent stockCache = new StockChangeEvent();
    ExpertChangeEvent expertCache = new ExpertChangeEvent();
    /**
     * Last local database query for the current list type. It stays null until the first
     * logged-out load, and updateSelectEmptyState checks it to decide whether to clear the
     * adapter.
     */
    private List<StockAttLocal> localStocks = null;
    private TextView selectLoginText;
    private TextView expertLoginText;
    private ImageView ivUserHead;
    private ImageView ivNewInfoRedPoint;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs; the block's only effect is that
     * this class refers to Hack.
     */
    public SelfSelectFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Drops null rows and moves rows whose disabled field parses to 1 after all others, keeping
     * those in input order. The remaining rows are ordered by one return field. LIST_MODE_TWO
     * compares returnRateSum under expertSumSortMode, and LIST_MODE_ONE compares returnRateD under
     * expertSortMode. The order is ascending only when that mode field is ASC, descending
     * otherwise, and any other mode value leaves the order unchanged. The result is a new list.
     */
    private List<SelfExpertBean.DataBean> sortExperts(List<SelfExpertBean.DataBean> dataBeanList, int mode) {
        ArrayList<SelfExpertBean.DataBean> otherDataBeanList = new ArrayList<>();
        ArrayList<SelfExpertBean.DataBean> compareDataBeanList = new ArrayList<>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (dataBeanList.get(i) == null) {
                continue;
            }
            if (FormatUtils.parseInt(dataBeanList.get(i).disabled) == 1) {
                otherDataBeanList.add(dataBeanList.get(i));
            } else {
                compareDataBeanList.add(dataBeanList.get(i));
            }
        }
        int size = compareDataBeanList.size();
        // Exchange sort: for each slot i, every later row that should come first is swapped into
        // i, so after pass i the slot holds the extreme of the remainder. Descending 3,5,1: at
        // i=0, 5 beats 3 and is swapped in, giving 5,3,1, and 1 does not beat 5; at i=1, 1 does
        // not beat 3. Result 5,3,1. It takes n² comparisons, and ties get no guaranteed order.
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                float changeFrontSelf = 0f, changeBackSelf = 0f;
                if (mode == LIST_MODE_TWO) {
                    changeFrontSelf = FormatUtils.parseFloat(compareDataBeanList.get(i).value.returnRateSum);
                    changeBackSelf = FormatUtils.parseFloat(compareDataBeanList.get(j).value.returnRateSum);
                } else {
                    changeFrontSelf = FormatUtils.parseFloat(compareDataBeanList.get(i).value.returnRateD);
                    changeBackSelf = FormatUtils.parseFloat(compareDataBeanList.get(j).value.returnRateD);
                }
                boolean needChange = false;
                if (mode == LIST_MODE_TWO) {
                    if (expertSumSortMode == SUM_SORT_ASC) {
                        needChange = changeFrontSelf > changeBackSelf;
                    } else {
                        needChange = changeFrontSelf < changeBackSelf;
                    }
                } else if (mode == LIST_MODE_ONE) {
                    if (expertSortMode == SUM_SORT_ASC) {
                        needChange = changeFrontSelf > changeBackSelf;
                    } else {
                        needChange = changeFrontSelf < changeBackSelf;
                    }
                }
                if (needChange) {// 交换位置
                    SelfExpertBean.DataBean temp = compareDataBeanList.get(i);
                    compareDataBeanList.set(i, compareDataBeanList.get(j));
                    compareDataBeanList.set(j, temp);
                }
            }
        }
        compareDataBeanList.ensureCapacity(compareDataBeanList.size() + otherDataBeanList.size());
        compareDataBeanList.addAll(otherDataBeanList);

        return compareDataBeanList;
    }

    /**
     * Sets the stock page's header arrows. Flag 0 drives the price column, and flags 1 or 2 drive
     * the right column. A selected arrow with a blue title marks the active direction, and the
     * hint colour marks no sort. Any other flag, such as NO_SORT, clears both columns and also
     * resets priceSortMode and changeSortMode to 0.
     */
    private void updateExpertSortIcons(int flag, int sortMode) {
        if (flag == 0) {// 价格
            if (sortMode == CHANGE_SORT_DESC) {// 降序
                priceSortUp.setSelected(false);
                priceSortDown.setSelected(true);
                selectMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else if (sortMode == CHANGE_SORT_ASC) {// 升序
                priceSortUp.setSelected(true);
                priceSortDown.setSelected(false);
                selectMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else {// 默认排序
                priceSortUp.setSelected(false);
                priceSortDown.setSelected(false);
                selectMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            }
        } else if (flag == LIST_MODE_TWO || flag == LIST_MODE_ONE) {// 市场涨跌和涨跌幅
            if (sortMode == CHANGE_SORT_DESC) {// 降序
                changeSortUp.setSelected(false);
                changeSortDown.setSelected(true);
                selectRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else if (sortMode == CHANGE_SORT_ASC) {// 升序
                changeSortUp.setSelected(true);
                changeSortDown.setSelected(false);
                selectRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else {// 默认排序
                changeSortUp.setSelected(false);
                changeSortDown.setSelected(false);
                selectRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            }
        } else {
            // 价格
            priceSortUp.setSelected(false);
            priceSortDown.setSelected(false);
            selectMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            // 市场涨跌和涨跌幅
            changeSortUp.setSelected(false);
            changeSortDown.setSelected(false);
            selectRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            priceSortMode = SORT_DEFAULT;
            changeSortMode = SORT_DEFAULT;
        }
    }

    /**
     * Cancels an unfinished search before starting a new SearchStockTask for this code and market.
     */
    private void startSearchTask(String code, String market) {
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancelTask(true);
        }

        searchTask = new SearchStockTask(this, context, true, code, market);
        searchTask.exec();
    }

    /**
     * With change true, the column's mode moves one step through default, descending, ascending,
     * default. With change false the mode is kept and the list is re-sorted, which reapplies a
     * sort after new data arrives. In the default state expertData.data is handed to the adapter
     * as held; otherwise a list sorted from a clone is used. Example: expertSumSortMode 1 plus a
     * middle click (change true, flag 2) gives mode 2, rows ascending by returnRateSum and the
     * middle up-arrow selected. Does nothing while expertData is null.
     */
    private void applyExpertSort(boolean change, int flag) {
        if (expertData == null) {
            return;
        }
        List<SelfExpertBean.DataBean> expertNewList = expertData.data;// 函数内操作list
        if (flag == LIST_MODE_TWO) {
            if (expertSumSortMode == SUM_SORT_DEFAULT) {// 默认排序
                if (change) {
                    expertSumSortMode = SUM_SORT_DESC;
                    // The mode must be stored before sortExperts runs, because sortExperts reads
                    // expertSumSortMode to pick the direction; swapping the order would sort in
                    // the old direction.
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_TWO);
                }
            } else if (expertSumSortMode == SUM_SORT_DESC) {// 降序
                if (change) {
                    expertSumSortMode = SUM_SORT_ASC;
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_TWO);
                } else {
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_TWO);
                }
            } else if (expertSumSortMode == SUM_SORT_ASC) {// 升序
                if (change) {
                    // Leaving ascending only resets the mode, so expertNewList keeps
                    // expertData.data and the list shows the loaded order again.
                    expertSumSortMode = SUM_SORT_DEFAULT;
                } else {
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_TWO);
                }
            }
            // flag doubles as the icon flag: 2 highlights the middle expert header and 1 the right
            // one, matching the sortExperts modes.
            updateStockSortIcons(flag, expertSumSortMode);
        } else if (flag == LIST_MODE_ONE) {
            if (expertSortMode == SORT_DEFAULT) {// 默认排序
                if (change) {
                    expertSortMode = SORT_DESC;
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_ONE);
                }
            } else if (expertSortMode == SORT_DESC) {// 降序
                if (change) {
                    expertSortMode = SORT_ASC;
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_ONE);
                } else {
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_ONE);
                }
            } else if (expertSortMode == SORT_ASC) {// 升序
                if (change) {
                    expertSortMode = SORT_DEFAULT;
                } else {
                    SelfExpertBean allExperts = (SelfExpertBean) expertData.clone();
                    expertNewList = sortExperts(allExperts.data, LIST_MODE_ONE);
                }
            }
            updateStockSortIcons(flag, expertSortMode);
        }

        expertAdapter.refreshData(expertNewList);
    }

    /**
     * Sorts the given list in place with the same exchange sort and returns that same list. Mode 0
     * compares currPrice under priceSortMode, mode 1 changeRange and mode 2 change, both under
     * changeSortMode. The order is ascending only when the mode field is ASC, descending
     * otherwise. For any other mode the compared values stay 0 and nothing moves.
     */
    private List<SelfSelectBean.DataBean> sortStocks(List<SelfSelectBean.DataBean> stocks, int mode) {
        int size = stocks.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                float priceFrontSelf = 0f, priceBackSelf = 0f, changeFrontSelf = 0f, changeBackSelf = 0f;
                switch (mode) {
                    case 0:
                        priceFrontSelf = FormatUtils.parseFloat(stocks.get(i).currPrice);
                        priceBackSelf = FormatUtils.parseFloat(stocks.get(j).currPrice);
                        break;
                    case 1:
                        changeFrontSelf = FormatUtils.parseFloat(stocks.get(i).changeRange);
                        changeBackSelf = FormatUtils.parseFloat(stocks.get(j).changeRange);
                        break;
                    case 2:
                        changeFrontSelf = FormatUtils.parseFloat(stocks.get(i).change);
                        changeBackSelf = FormatUtils.parseFloat(stocks.get(j).change);
                        break;
                }

                boolean needChange = false;
                if (mode == 0) {
                    if (priceSortMode == CHANGE_SORT_ASC) {
                        needChange = priceFrontSelf > priceBackSelf;
                    } else {
                        needChange = priceFrontSelf < priceBackSelf;
                    }
                } else {
                    if (changeSortMode == CHANGE_SORT_ASC) {
                        needChange = changeFrontSelf > changeBackSelf;
                    } else {
                        needChange = changeFrontSelf < changeBackSelf;
                    }
                }
                if (needChange) {// 交换位置
                    SelfSelectBean.DataBean temp = stocks.get(i);
                    stocks.set(i, stocks.get(j));
                    stocks.set(j, temp);
                }
            }
        }

        return stocks;
    }

    /**
     * Sets the expert page's header arrows: flag 2 drives the middle column and flag 1 the right
     * column. Any other flag clears both and resets expertSumSortMode and expertSortMode to 0,
     * which applyCurrentSort relies on when it passes 0.
     */
    private void updateStockSortIcons(int flag, int sortMode) {
        if (flag == LIST_MODE_TWO) {// 累计收益
            if (sortMode == SORT_DESC) {// 降序
                expertSumSortUp.setSelected(false);
                expertSumSortDown.setSelected(true);
                expertMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else if (sortMode == SORT_ASC) {// 升序
                expertSumSortUp.setSelected(true);
                expertSumSortDown.setSelected(false);
                expertMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else {// 默认排序
                expertSumSortUp.setSelected(false);
                expertSumSortDown.setSelected(false);
                expertMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            }
        } else if (flag == LIST_MODE_ONE) {// 收益率
            if (sortMode == SORT_DESC) {// 降序
                expertSortUp.setSelected(false);
                expertSortDown.setSelected(true);
                expertRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else if (sortMode == SORT_ASC) {// 升序
                expertSortUp.setSelected(true);
                expertSortDown.setSelected(false);
                expertRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_pool_blue));
            } else {// 默认排序
                expertSortUp.setSelected(false);
                expertSortDown.setSelected(false);
                expertRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            }
        } else {
            // 累计收益
            expertSumSortUp.setSelected(false);
            expertSumSortDown.setSelected(false);
            expertMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            // 收益率
            expertSortUp.setSelected(false);
            expertSortDown.setSelected(false);
            expertRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));

            expertSumSortMode = SORT_DEFAULT;
            expertSortMode = SORT_DEFAULT;
        }
    }

    /**
     * Cancels an unfinished detail task and starts one for dataBean.id; dataBean must not be null
     * because its id is read directly.
     */
    void startExpertDetailTask(SelfExpertBean.DataBean dataBean) {
        if (expertTask != null && expertTask.getStatus() != AsyncTask.Status.FINISHED) {
            expertTask.cancelTask(true);
        }

        String id = dataBean.id;
        expertTask = new ExpertDetailTask(this, context, false, id, true, dataBean);
        expertTask.exec();
    }

    /**
     * Cancels an unfinished load, then starts one with the current refresh flag, firstLoad and
     * stockListType. Registering this fragment as callback lets setRefreshing stop the spinners.
     */
    private void startLoadStockTask(boolean refresh) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new StockLoadTask(this, context, refresh, firstLoad, stockListType);
        loadTask.setTaskCallback(this);
        loadTask.exec();
    }

    /**
     * Logged-in removal path. The stock is identified by uniqueCode.toString(), so uniqueCode must
     * not be null, and the bean itself is also handed to the task.
     */
    private void startDeleteStockTask(int position, SelfSelectBean.DataBean dataBean) {
        if (selectStockTask != null && selectStockTask.getStatus() != AsyncTask.Status.FINISHED) {
            selectStockTask.cancelTask(true);
        }
        String stockCode = dataBean.uniqueCode.toString();
        selectStockTask = new DeleteStockTask(this, context, false, stockCode, true, dataBean);
        selectStockTask.exec();
    }

    /**
     * Announces a removal (added false) for the bean's uniqueCode, with this class's simple name
     * as source, and silently skips beans with no code.
     */
    private void postStockChange(SelfSelectBean.DataBean dataBean) {
        if (dataBean == null || dataBean.uniqueCode == null) {
            return;
        }
        stockCache.setUniqueCode(dataBean.uniqueCode);
        stockCache.setAdded(false);
        stockCache.setSource(SelfSelectFragment.class.getSimpleName());
        EventBusUtil.post(stockCache);
    }

    /**
     * Logged-out users only get the expert empty state refreshed from whatever expertData already
     * holds; no request is made.
     */
    private void checkLoginAndLoad(boolean refresh) {
        if (!UserManager.isLogin()) {
            updateExpertEmptyState();
        } else {
            startExpertLoadTask(refresh);
        }
    }

    /**
     * Logged-out users first query the local database for the current list type. Empty results
     * show the empty state without contacting the task, and any rows lead to the load task.
     * Logged-in users always go to the load task. Returns at once when the fragment has no
     * context.
     */
    private void loadLocalOrRemote(boolean refresh) {
        if (context == null) {
            return;
        }
        if (!UserManager.isLogin()) {
            if (stockListType == 0) {
                localStocks = StockAttLocalManager.getInstance(context).queryAll();
            } else if (stockListType == 2) {
                localStocks = StockAttLocalManager.getInstance(context).queryByArea("US");
            } else {
                localStocks = StockAttLocalManager.getInstance(context).queryByArea("CN");
            }
            if (localStocks == null || localStocks.size() <= 0) {
                // Only the whole-list query may zero the count. Example: with 3 local stocks all
                // in area CN, switching to the US list returns nothing, localStockCount stays 3,
                // and updateSelectEmptyState keeps the list layout instead of the empty page.
                if (stockListType == 0) {
                    localStockCount = 0;
                }
                updateSelectEmptyState();
                setSelectFooterMarginTop2();
            } else {
                startLoadStockTask(refresh);
            }
        } else {
            startLoadStockTask(refresh);
        }

    }

    /**
     * The first call after the map is empty only records a snapshot. Later calls compare each
     * on-screen row's currPrice with its snapshot, and on a difference mark it for animation,
     * colouring it by the sign of the move. Example: snapshot 10.00 and current 10.50 give change
     * 0.5, and PriceColorUtils picks the colour for a positive move. Rows whose code is not in the
     * map are skipped.
     */
    void updatePriceAnimation(List<SelfSelectBean.DataBean> dataBeanList) {
        if (dataBeanList == null) {
            return;
        }
        int count = dataBeanList.size();
        if (changePriceMap.size() == 0) {
            saveChangePrices(dataBeanList);
        } else {
            LinearLayoutManager lm = (LinearLayoutManager) selectRecyclerView.getLayoutManager();
            int start = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            // The bounds keep the walk inside the data list. A first visible position of -1, as
            // with an empty list, fails i >= 0 and ends the loop at once, and i < count stops
            // before any row beyond the data such as the footer.
            for (int i = start; i <= last && i < count && i >= 0; i++) {
                SelfSelectBean.DataBean dataBean = dataBeanList.get(i);
                if (dataBean == null) {
                    continue;
                }
                if (changePriceMap.containsKey(dataBean.code)) {
                    SelfSelectChangePrice changePrice = changePriceMap.get(dataBean.code);
                    String currentPrice = dataBean.currPrice;
                    if (currentPrice != null && FormatUtils.parseDouble(currentPrice) != changePrice.currPrice) {
                        float changePriceValue = (float) changePrice.currPrice;
                        float currentPriceValue = FormatUtils.parseFloat(currentPrice);
                        changePrice.isAnimation = true;
                        float change = currentPriceValue - changePriceValue;
                        changePrice.colorRes = PriceColorUtils.getColorRes(context, change);
                    }
                }
            }
        }
    }

    /**
     * Same cycle as applyExpertSort, applied to the stock columns. Flag 0 sorts by price under
     * priceSortMode. Flags 1 and 2 sort the right column by changeRange or change, and both share
     * changeSortMode, so switching views keeps the direction. Any other flag just shows
     * selfSelectData.data. Does nothing while selfSelectData is null.
     */
    private void applyStockSort(boolean change, int flag) {
        if (selfSelectData == null) {
            return;
        }
        List<SelfSelectBean.DataBean> selectNewList = selfSelectData.data;// 函数内操作list
        if (flag == 0) {
            if (priceSortMode == CHANGE_SORT_DEFAULT) {// 默认排序
                if (change) {
                    // The mode is stored before sortStocks runs because sortStocks reads
                    // priceSortMode for the direction.
                    priceSortMode = CHANGE_SORT_DESC;
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, 0);
                }
            } else if (priceSortMode == CHANGE_SORT_DESC) {// 降序
                if (change) {
                    priceSortMode = CHANGE_SORT_ASC;
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, 0);
                } else {
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, 0);
                }
            } else if (priceSortMode == CHANGE_SORT_ASC) {// 升序
                if (change) {
                    // Leaving ascending only resets the mode, so the adapter gets
                    // selfSelectData.data in its loaded order.
                    priceSortMode = CHANGE_SORT_DEFAULT;
                } else {
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, 0);
                }
            }
            updateExpertSortIcons(flag, priceSortMode);
        } else if (flag == 1 || flag == 2) {
            if (changeSortMode == 0) {// 默认排序
                if (change) {
                    changeSortMode = CHANGE_SORT_DESC;
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, flag);
                }
            } else if (changeSortMode == 1) {// 降序
                if (change) {
                    changeSortMode = CHANGE_SORT_ASC;
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, flag);
                } else {
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, flag);
                }
            } else if (changeSortMode == 2) {// 升序
                if (change) {
                    changeSortMode = CHANGE_SORT_DEFAULT;
                } else {
                    SelfSelectBean allStocks = (SelfSelectBean) selfSelectData.clone();
                    selectNewList = sortStocks(allStocks.data, flag);
                }
            }
            updateExpertSortIcons(flag, changeSortMode);
        }

        selectAdapter.refreshData(selectNewList);
    }

    /**
     * Maps a sort mode to the Chinese labels for default, descending and ascending, which are sent
     * as an analytics attribute. Unknown values fall back to the default label.
     */
    private String getSortName(int sortType) {
        String sortName = "";
        switch (sortType) {
            case CHANGE_SORT_DEFAULT:
                sortName = "默认";
                break;
            case CHANGE_SORT_DESC:
                sortName = "倒序";
                break;
            case CHANGE_SORT_ASC:
                sortName = "正序";
                break;
            default:
                sortName = "默认";
                break;
        }
        return sortName;
    }

    /**
     * Inflates the two page layouts and hands them to the pager adapter. Every page-specific
     * lookup goes through pagerOne or pagerTwo, so the id srl_self_select_refresh, used on both
     * pages, resolves to each page's own refresh layout. Ends on tab 0 with the stock empty state
     * applied, and must run before bindListeners, which needs these views.
     */
    private void initViews(View view) {
        // Adapter数据准备
        List<View> pagerViews = new ArrayList<>();
        View pagerOne = View.inflate(context, R.layout.self_select_list, null);
        View pagerTwo = View.inflate(context, R.layout.self_expert_list, null);
        pagerViews.add(pagerOne);
        pagerViews.add(pagerTwo);

        // 切换布局的标题栏
        pager = (CustomViewPager) view.findViewById(R.id.vp_selfselect_pager);
        pager.setScanScroll(false);
        pager.setAdapter(new SelfSelectPagerAdapter(pagerViews));
        leftTabLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_tab_left_layout);
        leftTabTitle = (TextView) view.findViewById(R.id.tv_self_select_tab_left_title);
        rightTabLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_tab_right_layout);
        rightTabTitle = (TextView) view.findViewById(R.id.tv_self_select_tab_right_title);

        // 股票列表
        selectStockLayout = (LinearLayout) pagerOne.findViewById(R.id.ll_self_select_stock_layout);
        selectRecyclerView = (RecyclerView) pagerOne.findViewById(R.id.rv_self_select_stock_list);
        selectLoginText = (TextView) pagerOne.findViewById(R.id.tv_self_select_login);
        selectRecyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(context);
        selectRecyclerView.setLayoutManager(layoutManager);
        selectRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        selectRefreshLayout = (MySwipeRefreshLayout) pagerOne.findViewById(R.id.srl_self_select_refresh);
        selectRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        selectAdapter = new SelfSelectStockAdapter(context, this, changePriceMap);
        selectRecyclerView.setAdapter(selectAdapter);
        // 标题栏
        selectMiddleTitle = (TextView) pagerOne.findViewById(R.id.tv_self_select_list_title_middle);
        selectRightTitle = (TextView) pagerOne.findViewById(R.id.tv_self_select_list_title_right);
        selectMiddleLayout = (LinearLayout) pagerOne.findViewById(R.id.ll_self_select_list_title_middle);
        selectRightLayout = (LinearLayout) pagerOne.findViewById(R.id.ll_self_select_list_title_right);
        priceSortUp = (ImageView) pagerOne.findViewById(R.id.iv_self_select_price_sort_up);
        selectLeftLayout = (RelativeLayout) pagerOne.findViewById(R.id.rl_self_select_list_title_left);
        selectLeftTitle = (TextView) pagerOne.findViewById(R.id.tv_self_select_list_title_left);
        priceSortDown = (ImageView) pagerOne.findViewById(R.id.iv_self_select_price_sort_down);
        changeSortUp = (ImageView) pagerOne.findViewById(R.id.iv_self_select_sort_up);
        changeSortDown = (ImageView) pagerOne.findViewById(R.id.iv_self_select_sort_down);
        // 股票空态
        selectEmptyLayout = (RelativeLayout) pagerOne.findViewById(R.id.rl_select_empty_add);
        selectEmptyAddIcon = (ImageView) pagerOne.findViewById(R.id.iv_select_empty_add);

        // 牛人列表
        expertStockLayout = (LinearLayout) pagerTwo.findViewById(R.id.ll_self_expert_stock_layout);
        expertRecyclerView = (RecyclerView) pagerTwo.findViewById(R.id.rv_self_expert_stock_list);
        expertLoginText = (TextView) pagerTwo.findViewById(R.id.tv_self_exper_login);
        expertRecyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManagerTwo = new LinearRecyclerLayoutManager(context);
        expertRecyclerView.setLayoutManager(layoutManagerTwo);
        expertRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        expertRefreshLayout = (MySwipeRefreshLayout) pagerTwo.findViewById(R.id.srl_self_select_refresh);
        expertRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        expertAdapter = new SelfExpertAdapter(context);
        expertRecyclerView.setAdapter(expertAdapter);
        // 标题栏
        expertMiddleTitle = (TextView) pagerTwo.findViewById(R.id.tv_self_expert_list_title_middle);
        expertRightTitle = (TextView) pagerTwo.findViewById(R.id.tv_self_expert_list_title_right);
        expertRightLayout = (LinearLayout) pagerTwo.findViewById(R.id.ll_self_expert_list_title_right);
        expertMiddleLayout = (LinearLayout) pagerTwo.findViewById(R.id.ll_self_expert_list_title_middle);
        expertSumSortUp = (ImageView) pagerTwo.findViewById(R.id.iv_self_expert_sum_sort_up);
        expertSumSortDown = (ImageView) pagerTwo.findViewById(R.id.iv_self_expert_sum_sort_down);
        expertSortUp = (ImageView) pagerTwo.findViewById(R.id.iv_self_expert_sort_up);
        expertSortDown = (ImageView) pagerTwo.findViewById(R.id.iv_self_expert_sort_down);
        // 牛人空态
        expertEmptyLayout = (RelativeLayout) pagerTwo.findViewById(R.id.rl_expert_empty_add);
        expertEmptyAddIcon = (ImageView) pagerTwo.findViewById(R.id.iv_expert_empty_add);

        // 搜索和编辑
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_search);
        editLayout = (LinearLayout) view.findViewById(R.id.ll_self_select_edit);
        ivUserHead = (ImageView) view.findViewById(R.id.iv_user_head);
        ivNewInfoRedPoint = (ImageView) view.findViewById(R.id.iv_new_info_red_point);
        pager.setCurrentItem(0);
        selectTab(0);
        updateSelectEmptyState();
    }

    /**
     * Reapplies the remembered sort after data changes without advancing any cycle. Tab 1 maps
     * expertListMode 1 to flag 2 and 2 to flag 1, and tab 0 maps changeRangeSortMode 1 to price
     * and 2 to the right column's current view. With no remembered sort it clears the arrows and
     * shows the bean's list. That unsorted path reads expertData.data or selfSelectData.data
     * directly, so the bean must be non-null there.
     */
    void applyCurrentSort(int tab) {
        if (tab == 1) {
            if (expertListMode == 0) {
                updateStockSortIcons(0, 0);
                expertAdapter.refreshData(expertData.data);
            } else if (expertListMode == LIST_MODE_ONE) {
                applyExpertSort(false, 2);
            } else if (expertListMode == LIST_MODE_TWO) {
                applyExpertSort(false, 1);
            }
        } else if (tab == 0) {
            if (changeRangeSortMode == 0) {
                updateExpertSortIcons(NO_SORT, 0);
                selectAdapter.refreshData(selfSelectData.data);
            } else if (changeRangeSortMode == 1) {
                applyStockSort(false, 0);
            } else if (changeRangeSortMode == 2) {
                if (changeMode == 1) {
                    applyStockSort(false, 2);
                } else {
                    applyStockSort(false, 1);
                }
            }
        }
    }

    @Override
    public void openSearch() {
        // Opens search with request code 9003, the same code the search bar and both empty-state
        // add icons use.
        SelfNewSearchActivity.launchActivity(context, 9003);
    }

    @Override
    public void showExpertLongPressMenu(final int index, final SelfExpertBean.DataBean bean) {
        AnalyticsUtils.trackEvent(context, "jdStock_6_2016050410|2", "type", "牛人");
        // The last LongPressView argument is true only when neither expert column is sorted.
        LongPressView longPressView = new LongPressView(context, new ExpertLongPressAction(this, bean, index),
                expertSumSortMode == CHANGE_SORT_DEFAULT && expertSortMode == CHANGE_SORT_DEFAULT);
        DialogUtil.showDialog(context, longPressView);
    }

    @Override
    public void showStockLongPressMenu(final int position, final SelfSelectBean.DataBean dataBean) {
        AnalyticsUtils.trackEvent(context, "jdStock_6_2016050410|2", "type", "个股");
        // The last LongPressView argument is true only on the whole list with neither stock column
        // sorted.
        LongPressView longPressView = new LongPressView(context, new StockLongPressAction(this, position, dataBean),
                (stockListType == 0 && changeSortMode == CHANGE_SORT_DEFAULT && priceSortMode == CHANGE_SORT_DEFAULT));
        DialogUtil.showDialog(context, longPressView);
    }

    /**
     * A row whose expert disabled field equals "1" only shows an explanatory dialog, and only
     * while the fragment is attached. Any other row opens the expert detail screen with its id
     * under "expertId".
     */
    @Override
    public void onExpertClick(SelfExpertBean.DataBean dataBean) {
        if (dataBean != null && dataBean.expert != null && "1".equals(dataBean.expert.disabled)) {
            if (context != null && isAdded()) {
                DialogUtil.showDialog(context, getString(R.string.common_dialog_title), getString(R.string.expert_detail_disable), getString(R.string.common_dialog_know), new DisabledDialogAction(this));
            }
        } else {
            ExpertNewDetailActivity.start((android.app.Activity) context, 0, java.util.Collections.<String, Object>singletonMap("expertId", dataBean.id));
        }
    }

    @Override
    public void showStockMoreMenu(SelfSelectBean.DataBean dataBean) {
        // Passes the row's area, stock type, uniqueCode, code, serie and name to the more-menu
        // dialog; a null row shows nothing.
        if (dataBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("area", dataBean.area);
            params.put("appStockType", dataBean.appStockType);
            params.put("uniqueCode", dataBean.uniqueCode);
            params.put("code", dataBean.code);
            params.put("serie", dataBean.serie);
            params.put("name", dataBean.name);
            MoreMenuDialog.show(context, params);
        }
    }

    /**
     * Cancels an unfinished expert load and starts a new one, with this fragment as callback so
     * setRefreshing can stop the spinners.
     */
    private void startExpertLoadTask(boolean refresh) {
        if (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshTask.cancelTask(true);
        }
        refreshTask = new ExpertLoadTask(this, context, refresh);
        refreshTask.setTaskCallback(this);
        refreshTask.exec();
    }

    /**
     * Updates tab highlighting, the page's empty state and analytics only. It does not move the
     * pager, so callers call setCurrentItem before it. currentTab is set first because the
     * empty-state methods read it.
     */
    final void selectTab(int tab) {
        currentTab = tab;
        if (tab == 0) {
            leftTabLayout.setSelected(true);
            leftTabTitle.setSelected(true);
            rightTabLayout.setSelected(false);
            rightTabTitle.setSelected(false);
            updateSelectEmptyState();
            AnalyticsUtils.trackEvent(context, "opt_optTb_num");
        } else {
            leftTabLayout.setSelected(false);
            leftTabTitle.setSelected(false);
            rightTabLayout.setSelected(true);
            rightTabTitle.setSelected(true);
            updateExpertEmptyState();
            AnalyticsUtils.trackEvent(context, "opt_capTb_num");
        }
    }

    /**
     * Each header is registered through both its title and its layout, so a tap on either reaches
     * the same onClick case. The refresh layouts and the pager each get a listener object that
     * holds this fragment.
     */
    private void bindListeners() {

        ivUserHead.setOnClickListener(this);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        selectMiddleTitle.setOnClickListener(this);
        selectMiddleLayout.setOnClickListener(this);
        selectRightLayout.setOnClickListener(this);
        selectRightTitle.setOnClickListener(this);
        expertMiddleTitle.setOnClickListener(this);
        expertRightTitle.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        selectAdapter.setOnRangeClickListener((SelfSelectStockAdapter.OnRangeClickListener) this);
        selectAdapter.setOnStockActionListener((SelfSelectStockAdapter.OnStockActionListener) this);
        expertAdapter.setOnExpertClickListener(this);
        selectEmptyAddIcon.setOnClickListener(this);
        expertEmptyAddIcon.setOnClickListener(this);
        selectLoginText.setOnClickListener(this);
        expertLoginText.setOnClickListener(this);
        expertMiddleLayout.setOnClickListener(this);
        expertRightLayout.setOnClickListener(this);
        selectLeftLayout.setOnClickListener(this);

        pager.addOnPageChangeListener(new PageChangeListener(this));
        selectRefreshLayout.setOnRefreshListener(new ScrollListener(this));
        expertRefreshLayout.setOnRefreshListener(new TabClickListener(this));
    }

    /**
     * Cycles the list type: whole (0), CN (1), US (2), then back to whole. Each step updates the
     * left header text, logs the choice and reloads with refresh true.
     */
    private void switchStockListType() {
        if (stockListType == 0) {
            stockListType = 1;
            selectLeftTitle.setText(getString(R.string.self_select_left_list_title_hushe_left));
            AnalyticsUtils.trackEvent(context, "opt_Csf_num", "type", "沪深");
        } else if (stockListType == 1) {
            stockListType = 2;
            selectLeftTitle.setText(R.string.self_select_left_list_title_us_left);
            AnalyticsUtils.trackEvent(context, "opt_Csf_num", "type", "美股");
        } else if (stockListType == 2) {
            stockListType = 0;
            selectLeftTitle.setText(R.string.self_select_left_list_title_whole_left);
            AnalyticsUtils.trackEvent(context, "opt_Csf_num", "type", "全部");
        }
        loadLocalOrRemote(true);
    }

    /**
     * Sets a top margin so the footer sits at the bottom when the rows do not fill the list.
     * Content height is the first row's natural height times dataCount, plus the footer's first
     * two children. Example: height 1000, no padding, 5 rows of 100, footer 50 and 30, divider 1
     * gives 1000 - 500 - 80 - 5 = 415. A negative result is clamped to 0. Returns early when
     * detached or when the adapter has no items.
     */
    final void setSelectFooterMarginTop2() {
        if (context == null || !isAdded() || selectRecyclerView == null || selectAdapter == null || selectAdapter.getItemCount() == 0) {
            return;
        }
        int dataCount = selectAdapter.getDataCount();
        int totalHeight = 0;
        if (dataCount > 0) {
            View itemView = selectRecyclerView.getChildAt(0);
            if (itemView != null) {
                // A MeasureSpec of 0 means UNSPECIFIED, so the row reports its natural height
                // rather than one limited by the list.
                itemView.measure(0, 0);
                int temHeight = itemView.getMeasuredHeight();
                totalHeight = temHeight * dataCount;
            }

        }
        // The footer is taken as the child at index dataCount, the first position after the data
        // rows.
        ViewGroup footerLayout = (ViewGroup) selectRecyclerView.getChildAt(dataCount);
        if (footerLayout != null) {
            footerLayout.measure(0, 0);
            if (footerLayout.getChildAt(0) != null) {
                totalHeight += footerLayout.getChildAt(0).getMeasuredHeight();
            }
            if (footerLayout.getChildAt(1) != null) {
                totalHeight += footerLayout.getChildAt(1).getMeasuredHeight();
            }
        }
        int top = selectRecyclerView.getPaddingTop();
        int bottom = selectRecyclerView.getPaddingBottom();
        int temHeight = selectRecyclerView.getHeight();
        int dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.common_divider_line_height);

        AppLogger.debug("SelfSelectFragment", "dev setSelectFooterMarginTop() totalHeight : " + totalHeight + " top : " + top
                + " bottom : " + bottom + " : " + temHeight + " : " + dividerHeight);

        int bottomMarginTop = temHeight - top - totalHeight - bottom - (dividerHeight * dataCount);
        if (bottomMarginTop < 0) {
            bottomMarginTop = 0;
        }

        selectAdapter.setFooterMarginTop(bottomMarginTop);
    }

    /**
     * Decides whether the expert footer shows at all rather than moving it. Visible rows are
     * summed until they exceed the list height, and the footer shows only when the leftover space
     * is 0. Example: height 800, 3 rows of 100, divider 1 gives 800 - 300 - 2 = 498, so the footer
     * is hidden. Ten such rows stop summing at 900, the result goes negative and clamps to 0, so
     * the footer shows.
     */
    final void setExpertFooterMarginTop2() {
        if (context == null || !isAdded() || expertRecyclerView == null || expertAdapter == null) {
            return;
        }
        int dataCount = expertAdapter.getItemCount();// 这里和股票有区别,数量为0 时不计
        if (dataCount <= 0) {
            return;
        }
        int totalHeight = 0;
        int top = expertRecyclerView.getPaddingTop();
        int bottom = expertRecyclerView.getPaddingBottom();
        int temHeight = expertRecyclerView.getHeight();

        for (int i = 0; i < dataCount; i++) {
            View itemView = expertRecyclerView.getChildAt(i);
            if (itemView != null) {
                itemView.measure(0, 0);
                int currentHeight = itemView.getMeasuredHeight();
                totalHeight += currentHeight;
                if (totalHeight > temHeight) {
                    break;
                }
            }
        }

        int dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.common_divider_line_height);
        AppLogger.debug("SelfSelectFragment", "dev setExpertFooterMarginTop() totalHeight : " + totalHeight + " top : " + top
                + " bottom : " + bottom + " : " + temHeight + " : " + dividerHeight);

        // Dividers are counted between rows only, so 3 rows add 2 divider heights.
        int bottomMarginTop = temHeight - top - totalHeight - bottom - (dividerHeight * (dataCount - 1));
        if (bottomMarginTop < 0) {
            bottomMarginTop = 0;
        }
        boolean show = bottomMarginTop == 0 ? true : false;// 是否显示footer
        expertAdapter.setShowFooter(show);
    }

    /**
     * Rebuilds the snapshot from scratch, storing each row's parsed currPrice with animation off.
     * Null rows are skipped, and when two rows share a code the later one wins.
     */
    public void saveChangePrices(List<SelfSelectBean.DataBean> dataBeanList) {
        int size = dataBeanList.size();
        changePriceMap.clear();
        for (int i = 0; i < size; i++) {
            SelfSelectBean.DataBean dataBean = dataBeanList.get(i);
            if (dataBean == null) {
                continue;
            }
            SelfSelectChangePrice changePrice = new SelfSelectChangePrice();
            changePrice.stockCode = dataBean.code;
            changePrice.currPrice = FormatUtils.parseDouble(dataBean.currPrice);
            changePrice.isAnimation = false;
            changePriceMap.put(dataBean.code, changePrice);
        }
    }

    /**
     * Both pages' login prompts follow the login state together.
     */
    final void updateLoginVisibility() {
        if (UserManager.isLogin()) {
            selectLoginText.setVisibility(View.GONE);
            expertLoginText.setVisibility(View.GONE);
        } else {
            selectLoginText.setVisibility(View.VISIBLE);
            expertLoginText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With stocks present, the edit button shows only on the whole list (type 0) and hides on the
     * CN and US lists, and only while the stock tab is current. A logged-out user with no cached
     * local rows also gets the adapter cleared even though the count is above 0. With no stocks,
     * the list type is forced back to 0 and the left title reset, so the next load queries all
     * rows.
     */
    final void updateSelectEmptyState() {
        if (localStockCount > 0) {

            if (stockListType == 0) {
                if (currentTab == 0) {
                    editLayout.setVisibility(View.VISIBLE);
                }
            } else if (stockListType == 1) {
                if (currentTab == 0) {
                    editLayout.setVisibility(View.GONE);
                }
            } else if (stockListType == 2) {
                if (currentTab == 0) {
                    editLayout.setVisibility(View.GONE);
                }
            }
            // The adapter is cleared only for logged-out users whose last local query came back
            // null or empty.
            if (!UserManager.isLogin()) {
                boolean isLocalCacheEmpty = localStocks == null || localStocks.size() == 0;
                if (isLocalCacheEmpty) {
                    selectAdapter.clear();
                }
            }
            selectStockLayout.setVisibility(View.VISIBLE);
            selectEmptyLayout.setVisibility(View.GONE);
        } else {
            if (currentTab == 0) {
                editLayout.setVisibility(View.GONE);
            }
            stockListType = 0;
            selectLeftTitle.setText(getString(R.string.self_select_left_list_title_whole_left));
            selectStockLayout.setVisibility(View.GONE);
            selectEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The expert page counts as non-empty only when expertData and its data list exist and hold at
     * least one row; edit visibility changes only while the expert tab is current.
     */
    final void updateExpertEmptyState() {
        if (expertData != null && expertData.data != null && expertData.data.size() > 0) {
            if (currentTab == 1) {
                editLayout.setVisibility(View.VISIBLE);
            }
            expertStockLayout.setVisibility(View.VISIBLE);
            expertEmptyLayout.setVisibility(View.GONE);
        } else {
            if (currentTab == 1) {
                editLayout.setVisibility(View.GONE);
            }
            expertStockLayout.setVisibility(View.GONE);
            expertEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the uniqueCode of every non-null row in the adapter with commas and no trailing
     * separator. Example: codes x and y give "x,y"; a missing adapter or an empty list gives "".
     */
    final String joinStockCodes() {
        StringBuffer sb = new StringBuffer();
        String result;
        List<SelfSelectBean.DataBean> dataList = null;
        if (selectAdapter != null) {
            dataList = selectAdapter.getData();
        }
        int size = dataList != null && dataList.size() != 0 ? dataList.size() : 0;
        if (size == 0) {
            return result = "";
        }
        SelfSelectBean.DataBean bean = null;
        for (int i = 0; i < size; i++) {
            bean = dataList.get(i);
            if (bean == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(bean.uniqueCode);
        }
        result = sb.toString();
        return result;
    }

    /**
     * Joins the id of every entry in the expert adapter with commas; a missing adapter or an empty
     * list gives "".
     */
    final String joinExpertIds() {
        StringBuffer sb = new StringBuffer();
        String result;
        List<SelfExpertBean.DataBean> dataList = null;
        if (expertAdapter != null) {
            dataList = expertAdapter.getData();
        }
        int size = dataList != null && dataList.size() != 0 ? dataList.size() : 0;
        if (size == 0) {
            result = "";
        } else {
            SelfExpertBean.DataBean bean = null;
            for (int i = 0; i < size; i++) {
                bean = dataList.get(i);
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.id);
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only a false value is acted on, stopping both pages' spinners at once; true is ignored
        // because the swipe layouts start their own spinner.
        if (!refreshing) {
            selectRefreshLayout.setRefreshing(false);
            expertRefreshLayout.setRefreshing(false);
        }
    }

    public void setChangeRangeSortMode(int changeRangeSortMode) {
        // Stores the value only; the list is not re-sorted until applyCurrentSort runs.
        this.changeRangeSortMode = changeRangeSortMode;
    }

    /**
     * Logged-out users lose the row locally and at once: it is deleted from the database and
     * removed from selfSelectData. The count is decremented, the list and footer are redrawn, the
     * change event is posted and the empty state rechecked. Logged-in users go through the delete
     * task instead. The local path needs a non-null bean and a loaded selfSelectData.
     */
    public void removeStock(int position, SelfSelectBean.DataBean dataBean) {
        if (!UserManager.isLogin()) {
            if (dataBean != null && selfSelectData != null && selfSelectData.data != null) {
                // 删除本地数据库数据
                StockAttLocalManager.getInstance(context).delete(dataBean.uniqueCode);
                // 更新页面
                selfSelectData.data.remove(dataBean);
                // Keeps the empty state in step: removing the last local stock takes the count to
                // 0, so updateSelectEmptyState shows the empty page.
                localStockCount -= 1;
                selectAdapter.refreshData(selfSelectData.data);
                postStockChange(dataBean);
                setSelectFooterMarginTop2();
                updateSelectEmptyState();
            }
        } else {
            startDeleteStockTask(position, dataBean);
        }
    }

    public void setExpertModeValue(int expertListMode) {
        // Stores the value only; the expert list is not re-sorted until applyCurrentSort runs.
        this.expertListMode = expertListMode;
    }

    public void setStockListType(int stockListType) {
        // Stores the type only; the left header title is not updated, and the next
        // loadLocalOrRemote queries with it.
        this.stockListType = stockListType;
    }

    /**
     * Switches the right column between its two views and keeps the active sort. changeMode and
     * the title are chosen from showChange as it was before the flip at the end. Without a change
     * sort, the rows are only redrawn; a price sort is reapplied on price, and a right-column sort
     * is reapplied on the newly chosen field.
     */
    @Override
    public void onChangeRangeClick() {
        if (!selectAdapter.showChange) {// 涨跌幅
            changeMode = 0;
            selectRightTitle.setText(R.string.self_select_left_list_title_changeRange);
            if (changeRangeSortMode == 2) {
                applyStockSort(false, 1);
            } else if (changeRangeSortMode == 1) {
                applyStockSort(false, 0);// 价格排序
            } else {
                selectAdapter.notifyDataSetChanged();
            }
        } else {// 市场涨跌
            AnalyticsUtils.trackEvent(context, "opt_sokIda_pum");
            changeMode = 1;
            selectRightTitle.setText(R.string.self_select_left_list_title_change);
            if (changeRangeSortMode == 2) {
                applyStockSort(false, 2);
            } else if (changeRangeSortMode == 1) {
                applyStockSort(false, 0);// 价格排序
            } else {
                selectAdapter.notifyDataSetChanged();
            }
        }

        selectAdapter.showChange = !selectAdapter.showChange;
    }

    /**
     * Resets the data fields only. The adapters still hold their rows until notified or refreshed,
     * and the sort modes are untouched.
     */
    public void clearData() {
        localStockCount = 0;
        selfSelectData = null;
        expertData = null;
    }

    public void notifyAdapters() {
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
        }
        if (expertAdapter != null) {
            expertAdapter.notifyDataSetChanged();
        }
    }

    public void refreshIfVisible() {
        // Acts only when the fragment is resumed, visible, on the stock tab and visibleLoaded is
        // set; anything else returns before any load.
        if (!isResumed() || !isVisible() || currentTab != 0 || !visibleLoaded) {
            // 不可见时不执行操作
            return;
        }
        if (stockListType == 0) {
            if (expertNeedRefresh || expertLoginRefresh) {
                loadLocalOrRemote(false);
                updateLoginVisibility();
            }
        } else if (stockListType == 1) {// 沪深
            if (expertNeedRefresh) {
                loadLocalOrRemote(false);
                updateLoginVisibility();
            }
        } else if (stockListType == 2) {// 美股
            if (expertLoginRefresh) {
                loadLocalOrRemote(false);
                updateLoginVisibility();
            }
        }
    }

    /**
     * Unlike onResume, the stock reload here passes refresh true.
     */
    public void reloadOnShow() {
        loadLocalOrRemote(true);
        checkLoginAndLoad(false);
        updateLoginVisibility();
    }

    public void loadUserHead() {
        ImageLoader.display(UserManager.getHeadImageUrl(context), ivUserHead, ImageLoader.DEFAULT_OPTIONS);
    }

    public void updateNewInfoPoint() {
        // The red point shows only for a logged-in user whose new info is not yet read.
        ivNewInfoRedPoint.setVisibility(UserManager.isLogin() && !DeviceUtils.isNewInfoRead(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered view by id; title and layout ids of the same header share a
        // case.
        switch (view.getId()) {
            case R.id.iv_user_head:
                PersonalHomeActivity.start(context, 9001);
                break;
            case R.id.ll_self_select_tab_left_layout:
                pager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.ll_self_select_tab_right_layout:
                pager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.ll_self_select_search:
                AnalyticsUtils.trackEvent(context, "opt_srh_num");
                SelfNewSearchActivity.launchActivity(context, 9003);
                break;
            case R.id.ll_self_select_list_title_middle:
            case R.id.tv_self_select_list_title_middle:
                AnalyticsUtils.trackEvent(context, "opt_pce_pnum");
                // If the change column held the sort, priceSortMode is reset so this click starts
                // the price cycle at descending, and changeSortMode and the change arrows are cleared.
                if (changeRangeSortMode == 2) {
                    priceSortMode = CHANGE_SORT_DEFAULT;
                    changeSortMode = CHANGE_SORT_DEFAULT;
                    changeSortUp.setSelected(false);
                    changeSortDown.setSelected(false);
                    selectRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
                }
                // From the unsorted state, successive price clicks give descending, then
                // ascending, then the loaded order. changeRangeSortMode is set to 1 even after the
                // third click, and a later applyCurrentSort then finds priceSortMode at default
                // and shows the loaded order.
                applyStockSort(true, 0);
                changeRangeSortMode = 1;// 点击价格排序
                break;
            case R.id.ll_self_select_list_title_right:
            case R.id.tv_self_select_list_title_right:
                // Mirrors the price case: coming from a price sort resets both modes and
                // clears the price arrows.
                if (changeRangeSortMode == RANGE_SORT_DESC) {
                    changeSortMode = CHANGE_SORT_DEFAULT;
                    priceSortMode = CHANGE_SORT_DEFAULT;
                    priceSortUp.setSelected(false);
                    priceSortDown.setSelected(false);
                    selectMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
                }
                // changeMode picks the right column's field: 0 sorts by changeRange (flag 1) and 1
                // by change (flag 2). Both flags advance the shared changeSortMode.
                if (changeMode == 0) {
                    applyStockSort(true, 1);
                    AnalyticsUtils.trackEvent(context, "opt_Idp_pnum", "type", getSortName(changeSortMode));
                } else if (changeMode == 1) {
                    AnalyticsUtils.trackEvent(context, "opt_Ida_pnum", "type", getSortName(changeSortMode));
                    applyStockSort(true, 2);
                }
                changeRangeSortMode = 2;// 点击涨跌幅排序
                break;

            case R.id.iv_expert_empty_add:
            case R.id.iv_select_empty_add:
                if (R.id.iv_select_empty_add == view.getId()) {
                    AnalyticsUtils.trackEvent(context, "opt_add_num", "add", "自选");
                } else {
                    AnalyticsUtils.trackEvent(context, "opt_add_num", "add", "牛人");
                }
                SelfNewSearchActivity.launchActivity(context, 9003);
                break;
            case R.id.tv_self_select_login:
            case R.id.tv_self_exper_login:
                LoginActivity.start(context, 9001);
                break;
            // 牛人列表
            case R.id.ll_self_expert_list_title_middle:
            case R.id.tv_self_expert_list_title_middle:
                // If the right column held the sort, both expert modes are reset and the
                // right arrows are cleared.
                if (expertListMode == LIST_MODE_TWO) {
                    expertSumSortMode = SUM_SORT_DEFAULT;
                    expertSortMode = SORT_DEFAULT;
                    expertSortUp.setSelected(false);
                    expertSortDown.setSelected(false);
                    expertRightTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
                }
                AnalyticsUtils.trackEvent(context, "opt_Trev_pnum");
                // Flag 2 sorts the middle column by returnRateSum. expertListMode is then set to
                // LIST_MODE_ONE, which applyCurrentSort maps back to flag 2.
                applyExpertSort(true, 2);// 点击累计收益
                expertListMode = LIST_MODE_ONE;
                break;
            case R.id.ll_self_expert_list_title_right:
            case R.id.tv_self_expert_list_title_right:
                if (expertListMode == LIST_MODE_ONE) {
                    expertSortMode = SORT_DEFAULT;
                    expertSumSortMode = SUM_SORT_DEFAULT;
                    expertSumSortUp.setSelected(false);
                    expertSumSortDown.setSelected(false);
                    expertMiddleTitle.setTextColor(context.getResources().getColor(R.color.common_color_hint));
                }
                AnalyticsUtils.trackEvent(context, "opt_DrevAsc_pnum");
                // Flag 1 sorts the right column by returnRateD. expertListMode is then set to
                // LIST_MODE_TWO, which applyCurrentSort maps back to flag 1.
                applyExpertSort(true, 1);// 点击收益率
                expertListMode = LIST_MODE_TWO;
                break;

            case R.id.rl_self_select_list_title_left:
                switchStockListType();
                break;
            case R.id.ll_self_select_edit:
                // The edit screen for the current tab opens with request code 10000 and the whole
                // bean, and only when that tab's data has loaded.
                if (currentTab == 0) {
                    AnalyticsUtils.trackEvent(context, "opt_Et_num", "opt_Et_num", "自选编辑");
                    if (this.selfSelectData != null) {
                        SelfSelectEditActivity.start(context, 10000, this.selfSelectData);
                    }
                } else {
                    AnalyticsUtils.trackEvent(context, "opt_Et_num", "opt_Et_num", "牛人编辑");
                    if (this.expertData != null) {
                        SelfExpertEditActivity.launch(context, 10000, this.expertData);
                    }
                }

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_self_select_pager, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a transition to shown reloads; hiding does nothing beyond the superclass.
        if (!hidden) {
            reloadOnShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads stocks, and experts when logged in, then syncs the login prompts, so
        // returning from login or edit screens shows fresh data.
        loadLocalOrRemote(false);
        checkLoginAndLoad(false);
        updateLoginVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Avatar and red point refresh on every start, picking up login changes made on other
        // screens.
        loadUserHead();
        updateNewInfoPoint();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleView = View.inflate(context, R.layout.self_select_titlebar, null);
        // The title bar is set first, then initViews builds the views, and bindListeners must
        // follow because it registers listeners on the views initViews just found.
        setTitleContent(titleView);
        initViews(view);
        bindListeners();
    }
}
