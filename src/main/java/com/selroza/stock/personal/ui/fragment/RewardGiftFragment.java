/*
 * Shows one of four paged gift or cash histories, chosen by a char type read from the arguments.
 * loadPage maps that type to an endpoint and to either the received or the sent request. Both
 * handlers turn response rows into OxhornDetailRecyclerBean entries, append them to the shared
 * items list and refresh the adapter with the whole list. The fragment is the state listener for
 * both requests and the click listener for the adapter's month label, which opens a year-month
 * picker whose result restarts loading from page 1. items is created in loadInitial, before any
 * handler or refresh touches it.
 */
package com.selroza.stock.personal.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.RewardGiftAdapter;
import com.selroza.stock.personal.bean.OxListReceiveGetBean;
import com.selroza.stock.personal.bean.OxhornDetailRecyclerBean;
import com.selroza.stock.personal.bean.OxlistSentBean;
import com.selroza.stock.personal.request.OxListReceiveRequest;
import com.selroza.stock.personal.request.OxlistSentRequest;
import com.selroza.stock.personal.ui.activity.BottomTwoPickerYMActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 礼物明细
 */
public class RewardGiftFragment extends BaseFragment implements View.OnClickListener, HttpTask2.ExecStateListener {
    /**
     * Type codes are char values 1 to 4, compared with == in loadPage. Any other value loads
     * nothing.
     */
    public static char TYPE_GIFT_SENT = 1;
    public static char TYPE_CASH_DETAIL = 2;
    public static char TYPE_GIFT_RECEIVED = 3;
    public static char TYPE_HORN_DETAIL = 4;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private RewardGiftAdapter adapter;
    private OxlistSentRequest sentTask;
    private OxListReceiveRequest receivedTask;
    private List<OxhornDetailRecyclerBean> items;
    private char type;


    /**
     * The type is stored with putChar and read back with getChar in readArguments. Without
     * arguments, type stays 0 and matches no load branch.
     */
    public static RewardGiftFragment newInstance(char type) {
        RewardGiftFragment fragment = new RewardGiftFragment();
        Bundle mBundle = new Bundle();
        mBundle.putChar("type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
        setupListeners();
        loadInitial();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_gift, container,false);
    }

    public void readArguments() {
        if (getArguments() != null) {
            type = getArguments().getChar("type");
        }
    }

    public void initViews(View view) {
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.msr_reward_refresh_layout);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.crv_reward_gift_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new RewardGiftAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setGiftType(type);

        // The month label starts at the current year and month in the form year年month月, with the
        // month not zero-padded; Calendar.MONTH counts from zero, hence the +1. loadPage later
        // turns this label into the request date for horn details.
        Calendar calendar = Calendar.getInstance();
        adapter.setCalendar(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }


    public void loadInitial() {
        items = new ArrayList<OxhornDetailRecyclerBean>();
        loadPage(true);
    }

    public void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh rewinds to page 1, empties items and reloads without the blocking
                // indicator, so the next handler fills the list from scratch.
                recyclerView.setPageNum(1);
                adapter.refresh(items);
                items.clear();
                loadPage(false);
            }
        });

        adapter.setCalendarClickListener(this);
        // Load-more uses the recycler's current page number, and the handlers append to items.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
    }

    /**
     * Both requests share this listener. The spinner stops when a request ends, and the recycler's
     * loading flag follows the executing state both ways.
     */
    @Override
    public void onExecStateChanged(boolean executing) {
        if (!executing) {
            refreshLayout.setRefreshing(false);
        }
        recyclerView.setLoading(executing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the month label reacts here. It opens BottomTwoPickerYMActivity with the
            // current label under DATE and request code 101.
            case R.id.tv_reward_gift_calendar:
                Intent intent = new Intent();
                intent.putExtra("DATE", adapter.getCalendar());
                intent.setClass(activity, BottomTwoPickerYMActivity.class);
                this.startActivityForResult(intent, 101);
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must finish with result code 101, equal to the request code, and return a
        // year_month extra. A label equal to the current one changes nothing.
        if (data != null && data.getExtras() != null && requestCode == resultCode && requestCode == 101) {
            String datetime = data.getExtras().getString("year_month");
            if (datetime != null && !datetime.equals(adapter.getCalendar())) {
                // A new month updates the label, clears items, rewinds to page 1 and loads with
                // the indicator, so rows from the old month are not mixed in.
                adapter.setCalendar(datetime);
                adapter.refresh(items);
                items.clear();
                recyclerView.setPageNum(1);
                loadPage(true);
            }
        }
    }

    //下载数据
    public void loadPage(boolean isLoadding) {
        if (type == TYPE_HORN_DETAIL) {
            // Horn details need a year-month date built from the label: 月 is dropped and 年 becomes
            // a dash. length counts 年 plus the month digits. For 年3月 it is 2, so 年 becomes -0 and
            // the month part reads 03; 年12月 gives length 3 and -12.
            String value = adapter.getCalendar().replace("月", "");
            String dateValue = value.replace("年", "-");
            int length = value.length() - value.indexOf("年");
            if (length == 2) {
                // 单位数月份补零
                dateValue = value.replace("年", "-0");
            }
            // Horn details and received gifts share loadReceived, and its last flag makes the
            // handler show monthCashTotal instead of hornTotal. Cash details and sent gifts share
            // loadSent.
            loadReceived(isLoadding, "horn/getHornerUserCashDetails", dateValue, true);
        } else if (type == TYPE_GIFT_RECEIVED) {
            loadReceived(isLoadding, "coin/gifts/received", "", false);
        } else if (type == TYPE_CASH_DETAIL) {
            loadSent(isLoadding, "horn/getUserCashDetails");
        } else if (type == TYPE_GIFT_SENT) {
            loadSent(isLoadding, "coin/gifts/sent");
        }
    }


    /**
     * 大牛赠送给我
     * 我收到的礼物
     */
    private void loadReceived(boolean isLoadding, String url, String datetime, final boolean isCheckm) {
        // An unfinished received request is cancelled, so overlapping pages don't both append to
        // items.
        if (receivedTask != null && receivedTask.getStatus() != AsyncTask.Status.FINISHED) {
            receivedTask.execCancel(true);
        }

        receivedTask = new OxListReceiveRequest(activity, isLoadding, recyclerView.getPageNum(), url, datetime, isCheckm) {

            @Override
            protected void onExecSuccess(Object mData) {
                handleReceived((OxListReceiveGetBean) mData);
            }

            protected void handleReceived(OxListReceiveGetBean receiveBean) {
                adapter.customFooterEnabled = true;
                if (receiveBean != null) {
                    if (receiveBean.data != null) {
                        String totalNum = "";
                        // The total is monthCashTotal for horn details and hornTotal otherwise. It
                        // is emptied when this page has no rows, and only page 1 writes it to the
                        // adapter, so later pages keep the first page's total.
                        if (isCheckm) {
                            totalNum = receiveBean.data.monthCashTotal;
                        } else {
                            totalNum = receiveBean.data.hornTotal;
                        }
                        if (receiveBean.data.list == null || receiveBean.data.list.size() == 0) {
                            totalNum = "";
                        }

                        if (receiveBean.data.list != null) {
                            // Each row copies the formatted createTime, horn, desc, hornName and
                            // isMax into a new item appended after earlier pages.
                            for (int i = 0; i < receiveBean.data.list.size(); i++) {
                                OxhornDetailRecyclerBean bean = new OxhornDetailRecyclerBean();
                                OxlistSentBean sentBean = receiveBean.data.list.get(i);
                                bean.datetime = formatDate(sentBean.createTime);
                                bean.giftvalue = sentBean.horn;
                                bean.username = sentBean.desc;
                                bean.gitftype = sentBean.hornName;
                                bean.isMax = sentBean.isMax;
                                items.add(bean);
                            }
                        }
                        if (recyclerView.getPageNum() == 1) {
                            adapter.setTotalValue(totalNum);
                        }
                        // A null list counts as zero rows, which ends paging. The adapter is then
                        // refreshed with all accumulated items.
                        adapter.setHasMore(recyclerView.updateHasMore(receiveBean.data.list != null ? receiveBean.data.list.size() : 0));
                        adapter.refresh(items);
                    }
                }
            }

            // A failure adds no rows and leaves the shown list as it is.
            @Override
            protected void onExecFault(String code, String desc) {
            }
        };
        receivedTask.setOnTaskExecStateListener(this);
        receivedTask.exec();
    }

    /**
     * 我赠送大牛&我赠送的礼物
     */
    private void loadSent(boolean isLoadding, String url) {
        // Same cancellation rule as for the received request.
        if (sentTask != null && sentTask.getStatus() != AsyncTask.Status.FINISHED) {
            sentTask.execCancel(true);
        }

        sentTask = new OxlistSentRequest(activity, isLoadding, recyclerView.getPageNum(), url) {
            @Override
            protected void onExecSuccess(Object mData) {
                handleSent((OxlistSentBean) mData);
            }

            protected void handleSent(OxlistSentBean sentBean) {
                adapter.customFooterEnabled = true;
                if (sentBean != null) {

                    // A response without data ends paging and shows again the rows already in
                    // items.
                    if (sentBean.data == null) {
                        adapter.setHasMore(recyclerView.updateHasMore(0));
                        adapter.refresh(items);
                        return;
                    }

                    // Sent rows are mapped with the same fields as received rows. The size of data
                    // is the page count passed to updateHasMore.
                    for (int i = 0; i < sentBean.data.size(); i++) {
                        OxhornDetailRecyclerBean bean = new OxhornDetailRecyclerBean();
                        OxlistSentBean dataBean = sentBean.data.get(i);
                        bean.datetime = formatDate(dataBean.createTime);
                        bean.giftvalue = dataBean.horn;
                        bean.username = dataBean.desc;
                        bean.gitftype = dataBean.hornName;
                        bean.isMax = dataBean.isMax;
                        items.add(bean);
                    }

                    adapter.setHasMore(recyclerView.updateHasMore(sentBean.data.size()));
                    adapter.refresh(items);
                }
            }

            @Override
            protected void onExecFault(String code, String desc) {
            }
        };
        sentTask.setOnTaskExecStateListener(this);
        sentTask.exec();
    }

    public String formatDate(String serverDate) {
        String date = "";
        // The server value is parsed as a number and used as milliseconds since the epoch. It is
        // formatted as month-day and 24-hour time, without the year, in the default time zone.
        Long webSendDate = NumberUtils.toLong(serverDate);
        SimpleDateFormat formattor = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        Date date1 = new Date(webSendDate);
        date = formattor.format(date1);
        return date;

    }
}
