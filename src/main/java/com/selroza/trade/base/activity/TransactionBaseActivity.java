/*
 * Base screen for transaction queries: it builds a title bar with a back button, a vertical list
 * with swipe-to-refresh and load-more, an empty-state view and, when the intent's trans_type extra
 * is 1, a start/end date picker. onCreate fixes the setup order (title, views, empty views,
 * timeout delegate, adapter, first load), and subclasses fill in the title, the adapter and the
 * data fetch. Refresh, load-more and date changes all call the same loadData, differing only in
 * its two flags. The chosen range lives in the startTimeMillis and endTimeMillis fields and in the
 * yyyy-MM-dd text of the two date views; the date picker and the range check read both. Every
 * non-abstract method, including those of the anonymous listeners, first asks PatchProxy.isSupport
 * whether a replacement is registered for its index and, if so, runs that through accessDispatch
 * instead of its own body.
 */
package com.selroza.trade.base.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AppResources;
import com.selroza.trade.util.USTradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;
import java.util.Date;

/**
 * 交易查询基类;
 * 包含标题栏、下拉刷新、底部加载更多和日期选择子View
 */
public abstract class TransactionBaseActivity extends TradeBaseActivity implements View.OnClickListener, HttpCallbacks.Callback{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected USTradeTimeoutDelegate timeoutDelegate;
    protected ImageView backgroundImage;
    protected MySwipeRefreshLayout refreshLayout;
    protected CustomRecyclerView listView;
    /** The column header above the list: hidden unless a page shows it. */
    protected View headerLayout;

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    //日期选择
    protected int transType;
    protected TextView startTimeText;
    protected TextView endTimeText;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private long startTimeMillis;
    private long endTimeMillis;
    protected String startDate;
    protected String endDate;
    protected String queryCondition;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		// When PatchProxy reports a patch for index 176, the dispatched patch replaces the whole
		// body below, including the super call.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 176, new Class[]{Bundle.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 176, new Class[]{Bundle.class}, Void.TYPE);
        } else {
	        super.onCreate(savedInstanceState);
	        setContentView(AppResources.LayoutRes.activity_transaction_inquiry);
	        // A missing extra gives 0, and only the value 1 adds the date picker in initViews.
	        transType = getIntent().getIntExtra("trans_type", 0);
            // Runs before initViews, so initTitle sees the list, refresh layout and date
            // fields still null.
            initTitleBar();

	        initViews();
	        emptyLayout = findViewById(AppResources.IdRes.emptyLayout);
	        emptyImage = (ImageView) findViewById(AppResources.IdRes.emptyImage);
	        emptyText = (TextView) findViewById(AppResources.IdRes.emptyText);
	        // Created before initAdapter and the first loadData so subclasses can use it there;
	        // onDestroy relies on it being set.
	        timeoutDelegate = new USTradeTimeoutDelegate();
	        timeoutDelegate.setActivity(this);

	        // initAdapter runs after the views and the timeout delegate exist, and before the
	        // first load, which is a refresh and not a load-more.
	        initAdapter();
	        loadData(true, false);
        }
    }

    private void initTitleBar()
    {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 177, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 177, new Class[0], Void.TYPE);
        } else {
          // The left title image is a back button that calls exit().
          addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
              public ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onClick2(View view) {
			if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 172, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 172, new Class[]{View.class}, Void.TYPE);
            } else {
              exit();
             }
        }
            }));
        // The abstract initTitle hook runs after the back button is added, so a subclass adds its
        // own title parts after it.
        initTitle();
      }
    }

    private void initViews() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 178, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 178, new Class[0], Void.TYPE);
        } else {
	        backgroundImage = (ImageView) findViewById(AppResources.IdRes.bg_iv);
	        refreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.srl_trans_inquiry_refresh);
	        listView = (CustomRecyclerView) findViewById(AppResources.IdRes.rlv_trans_inquiry_list);
	        headerLayout = findViewById(AppResources.IdRes.header_layout);
	
	        // The list must have its layout manager before any adapter data can show; it lays
	        // items out vertically.
	        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
	        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	        listView.setLayoutManager(linearLayoutManager);
	
	        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
              public ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onRefresh() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], Void.TYPE);
            } else {
                  // A swipe reloads with both flags false, which is neither the first load nor a
                  // load-more.
                  loadData(false, false);
             }
        }
	        });
	
	        // Without this branch, startTimeText, endTimeText and calendar stay null and the date
	        // listeners are never set, so onClick can never reach showDatePicker.
	        if (transType == 1) {
	            View datePickerView = getLayoutInflater().inflate(AppResources.LayoutRes.trans_inquiry_date_picker, null);
	            ViewGroup parent = (ViewGroup) findViewById(AppResources.IdRes.ll_trans_inquiry_parent);
	            // Index 1 puts the picker right after the first child of the parent layout.
	            parent.addView(datePickerView, 1);
	            startTimeText = (TextView) datePickerView.findViewById(AppResources.IdRes.tv_trans_inquiry_picker_start_time);
	            endTimeText = (TextView) datePickerView.findViewById(AppResources.IdRes.tv_trans_inquiry_picker_end_time);
	
	            calendar = Calendar.getInstance();
	            // The default range ends yesterday. The same calendar then steps back six more
	            // days, so start and end span seven calendar days, both ends included (day D-7 to
	            // day D-1 when today is D).
	            calendar.add(Calendar.DATE, -1);
	            // The stored millis keep the current time of day. isInRange compares only year,
	            // month and day, so that time does not matter.
	            endTimeMillis = calendar.getTimeInMillis();
	            String endTime = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
	            endTimeText.setText(endTime);
	            calendar.add(Calendar.DATE, -6);//默认查询截至昨天的最近7天
	            startTimeMillis = calendar.getTimeInMillis();
	            String startTime = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
	            startTimeText.setText(startTime);
	
	            startTimeText.setOnClickListener(this);
	            endTimeText.setOnClickListener(this);
	        }
	
	        // Load-more is wired for every transType, not only when the date picker is added.
	        setupLoadMore();
      }
    }

    private void setupLoadMore() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 179, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 179, new Class[0], Void.TYPE);
        } else {
          listView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
              public ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onLoadMore() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 174, new Class[0], Void.TYPE);
            } else {
                  // Load-more passes isRefresh false and isLoadMore true.
                  loadData(false, true);
            }
        }
          });
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    	if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 180, new Class[]{boolean.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 180, new Class[]{boolean.class}, Void.TYPE);
        } else {
	        if (!isLoading) {
	            refreshLayout.setRefreshing(false);
	        }
	        listView.setLoading(isLoading);
        }
    }

    /**
     * 显示日期选择框
     *
     * @param isStartTime 是否是开始时间
     * @param targetView  点击的左侧或右侧TextView
     */
    private void showDatePicker(final boolean isStartTime, final TextView targetView) {
    	if (PatchProxy.isSupport(new Object[]{new Byte(isStartTime ? (byte) 1 : (byte) 0), targetView}, this, changeQuickRedirect, false, 181, new Class[]{boolean.class, TextView.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(isStartTime ? (byte) 1 : (byte) 0), targetView}, this, changeQuickRedirect, false, 181, new Class[]{boolean.class, TextView.class}, Void.TYPE);
        } else {
	        // Only one dialog is kept, so an open one is dismissed before its reference is
	        // replaced.
	        if (datePickerDialog != null && datePickerDialog.isShowing()) {
	            datePickerDialog.dismiss();
	        }
	        // The calendar is normally already created by initViews; it is created here only if it
	        // is still null.
	        if (calendar == null) {
	            calendar = Calendar.getInstance();
	        }
	        String curText = targetView.getText().toString();
	        // The dialog opens on the date now shown in the tapped view, so the text must stay in
	        // yyyy-MM-dd form.
	        Date date = NumberUtils.parseDate(curText, "yyyy-MM-dd");
	        calendar.setTime(date);
	        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
              public ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onDateSet(DatePicker datePicker, int year, int m, int day) {
			if (PatchProxy.isSupport(new Object[]{datePicker, new Integer(year), new Integer(m), new Integer(day)}, this, changeQuickRedirect, false, 175, new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datePicker, new Integer(year), new Integer(m), new Integer(day)}, this, changeQuickRedirect, false, 175, new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE);
            } else {
                  LogUtils.log("TransactionBaseActivity", "year : " + year + " m : " + m + " day : " + day);
                  // The month m comes zero-based from DatePicker, the same base Calendar.set uses.
                  // The shared calendar is changed even if the pick is then rejected, but the next
                  // showDatePicker resets it from the view text.
                  calendar.set(year, m, day);
                  // A rejected date leaves the text and the stored millis as they were and
                  // triggers no reload.
                  if (isInRange(isStartTime, calendar)) {
                      if (isStartTime) {
                          startTimeMillis = calendar.getTimeInMillis();
                      } else {
                          endTimeMillis = calendar.getTimeInMillis();
                      }
                      String curText = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                      targetView.setText(curText);
                      // A changed range reloads as a fresh refresh, so the list restarts from the
                      // new dates.
                      loadData(true, false);
                  }
             }
        }
	        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	        // Taps outside the dialog do not cancel it; only the dialog's own buttons close it.
	        datePickerDialog.setCanceledOnTouchOutside(false);
	        datePickerDialog.show();
        }
    }

    //所选日期不能晚于昨天，开始日期不能晚于结束日期
    private boolean isInRange(boolean isStartTime, Calendar calendar) {
    	if (PatchProxy.isSupport(new Object[]{new Byte(isStartTime ? (byte) 1 : (byte) 0), calendar}, this, changeQuickRedirect, false, 182, new Class[]{boolean.class, Calendar.class}, boolean.class)) {
    	return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isStartTime ? (byte) 1 : (byte) 0), calendar}, this, changeQuickRedirect, false, 182, new Class[]{boolean.class, Calendar.class}, boolean.class);
        } else {

	        // Yesterday is computed on each call, so the upper limit moves with the clock even if
	        // the screen stays open past midnight.
	        Calendar yesterday = Calendar.getInstance();
	        yesterday.add(Calendar.DATE,-1);
	        Calendar start = Calendar.getInstance();
	        start.setTimeInMillis(startTimeMillis);
	        Calendar end = Calendar.getInstance();
	        end.setTimeInMillis(endTimeMillis);
	
 // Equal dates pass both tests, so start may equal end and the range may be a single day. For
 // example, a start later than the current end fails the second compare and is refused.
 if (isStartTime) {
            if(compareDate(calendar,yesterday) <= 0 && compareDate(calendar, end) <= 0){
                return true;
            }
        } else {
            if(compareDate(calendar,yesterday) <= 0 && compareDate(calendar, start) >= 0){
            	return true;
            }
}
        return false;
	   }
    }
    /*
     *date1>date2 返回1；date1<date2，返回-1；date1==date2，返回0
     */
    private int compareDate(Calendar date1,Calendar date2){
    	if (PatchProxy.isSupport(new Object[]{date1, date2}, this, changeQuickRedirect, false, 183, new Class[]{Calendar.class, Calendar.class}, int.class)) {
    	return (Integer) PatchProxy.accessDispatch(new Object[]{date1, date2}, this, changeQuickRedirect, false, 183, new Class[]{Calendar.class, Calendar.class}, int.class);
        } else {
	        // Only the year, month and day fields are compared, so two times on the same day give
	        // 0. For the same year with month1 less than month2, no branch returns 1 and the days
	        // differ or not, so the result is -1.
	        int year1 = date1.get(Calendar.YEAR);
	        int month1 = date1.get(Calendar.MONTH);
	        int day1 = date1.get(Calendar.DAY_OF_MONTH);
	        int year2 = date2.get(Calendar.YEAR);
	        int month2 = date2.get(Calendar.MONTH);
	        int day2 = date2.get(Calendar.DAY_OF_MONTH);
	        if(year1>year2){
	            return 1;
	        }
	        if(year1==year2){
	            if(month1>month2){
	                return 1;
	            }
            }
	        if(year1==year2){
	            if(month1==month2){
	                if(day1>day2){
	                    return 1;
	                }
            }
        }
	        if(year1==year2&&month1==month2&&day1==day2){
	            return 0;
	        }
	        return -1;
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 184, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 184, new Class[]{View.class}, Void.TYPE);
        } else {
	        int id = v.getId();
	        // showDatePicker only shows the dialog, so the events below log the range as it was
	        // before the new pick.
	        if (id == AppResources.IdRes.tv_trans_inquiry_picker_start_time) {
	            showDatePicker(true, startTimeText);
	            if(transType == 1){
	                //交易查询-日期选择-开始
	                if(TransactionBaseActivity.this.getClass().getSimpleName().equals("TransactionInquiryActivity")){
	                    // Subclasses are matched by simple class name. A subclass with any other
	                    // name logs no event but still gets the picker.
	                    StatisticsUtils.trackEventWithDetails(this, "tra_histdTm_num", "", "0", "", -1, "\u80a1\u7968", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());} else if (TransactionBaseActivity.this.getClass().getSimpleName().equals("TransactionEntrustActivity")) {
	                    StatisticsUtils.trackEvent(this, "tra_hiscomTm_num", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());} else if (TransactionBaseActivity.this.getClass().getSimpleName().equals("SimuTransactionInquiryActivity")) {
	                    //模拟交易
	                    StatisticsUtils.trackEvent(this, "jdStock_8_201606203|37", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());
	                }
	            }} else if (id == AppResources.IdRes.tv_trans_inquiry_picker_end_time) {
	            // The end-date branch mirrors the start branch, with its own event ids for the
	            // same three class names.
	            showDatePicker(false, endTimeText);
	            if(transType == 1){
	                //交易查询-日期选择-结束
	                if(TransactionBaseActivity.this.getClass().getSimpleName().equals("TransactionInquiryActivity")){
	                    StatisticsUtils.trackEvent(this, "tra_histdTm_num", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());
	                    StatisticsUtils.trackEventWithDetails(this, "tra_histdTm_num", "", "0", "", -1, "\u80a1\u7968","date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());
	                } else if (TransactionBaseActivity.this.getClass().getSimpleName().equals("TransactionEntrustActivity")) {
	                    StatisticsUtils.trackEvent(this, "tra_hiscomTm_num", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());} else if (TransactionBaseActivity.this.getClass().getSimpleName().equals("SimuTransactionInquiryActivity")) {
	                    StatisticsUtils.trackEvent(this, "jdStock_8_201606203|38", "date", startTimeText.getText().toString() +" "+ endTimeText.getText().toString());
	                }
	            }
        }
      }
    }

    /**
     * 无数据时显示文本
     */
    public void showEmptyView(AbstractRecyclerAdapter adapter, int imageRes, String text) {
        if (PatchProxy.isSupport(new Object[]{adapter, new Integer(imageRes), text}, this, changeQuickRedirect, false, 185, new Class[]{AbstractRecyclerAdapter.class, int.class, String.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{adapter, new Integer(imageRes), text}, this, changeQuickRedirect, false, 185, new Class[]{AbstractRecyclerAdapter.class, int.class, String.class}, Void.TYPE);
        } else {
	        // Any item hides the empty layout. The image and text are set only when the list is
	        // empty, so callers pass them on each call.
	        if (adapter.getListSize() > 0) {
	            emptyLayout.setVisibility(View.GONE);
	        } else {
	            emptyLayout.setVisibility(View.VISIBLE);
	            emptyImage.setImageResource(imageRes);
	            emptyText.setText(text);
	        }
        }
      }

    @Override
    public void onDestroy() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE);
        } else {
	        // Any pending login held by the timeout delegate is cancelled before the activity is
	        // torn down. This relies on onCreate having created the delegate.
	        timeoutDelegate.cancelLogin();
	        super.onDestroy();
        }
    }

    /**
     * Called once from onCreate, before the first loadData; the views and timeoutDelegate are
     * already set by then.
     */
    public abstract void initAdapter();

    /**
     * Called from initTitleBar before initViews, so listView, refreshLayout and the date fields
     * are still null here.
     */
    public abstract void initTitle();

    /**
     * The calls are (true, false) for the first load and after a date change, (false, false) for a
     * swipe refresh, and (false, true) for load-more. A date range, when shown, is read from
     * startTimeText and endTimeText.
     */
    public abstract void loadData(boolean isRefresh, boolean isLoadMore);
}
