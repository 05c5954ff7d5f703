/*
 * Shows the user's horn value together with total, monthly and daily horn and cash sums, reloading
 * them from OxhornHomeRequest each time the screen resumes. Each horn row and the check-detail
 * text open PersonalOxhornDetailActivity in RECEIVE mode on tab 0, and each cash row opens it on
 * tab 1. Like the detail screen, it listens for LogoutEvent only while resumed and then opens the
 * Me tab.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.OxhornHomeBean;
import com.selroza.stock.personal.request.OxhornHomeRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jd.jr.stock.frame.utils.IntentUtils;

/**
 * 我的牛气：打赏流水主页
 */
@Route(path = "/jdRouterGroupStock/niuqi")
public class PersonalOxhornHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the oxhorn home with the given extras; requestCode 0 wants no result.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, PersonalOxhornHomeActivity.class);
        IntentUtils.putExtras(intent, params);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private TextView checkDetailText, hornValueText;
    private TextView totalOxText, totalCashText, monthOxText, monthCashText, dayOxText, dayCashText;

    /**
     * cashRow3 is bound to ll_cash_right_1 and cashRow1 to ll_cash_right_3, so the field numbers
     * run opposite to the ids; onClick goes by id, and all three open tab 1 either way.
     */
    private LinearLayout oxRow1, oxRow2, oxRow3, cashRow3, cashRow2, cashRow1;
    /**
     * Latest home-data request; loadHomeData cancels it when it is still running before creating
     * the next.
     */
    private OxhornHomeRequest loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_oxhorn_home);
        skipArgs = "牛人用户页面打赏流水主页";

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the sums every time the screen comes
        // back, for example after returning from the detail page.
        loadData();
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    public void initViews() {
        TitleBarTemplateText tbt = new TitleBarTemplateText(this, "我的牛气", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(tbt);

        // 查看详细按钮
        checkDetailText = (TextView) findViewById(R.id.tv_person_check_detail);
        // 牛气值
        hornValueText = (TextView) findViewById(R.id.personal_ox_horn_value);
        // 累计牛气
        totalOxText = (TextView) findViewById(R.id.tv_oxhorn_home_total_ox);
        // 累计现金
        totalCashText = (TextView) findViewById(R.id.tv_oxhorn_home_total_cash);
        // 本月牛气
        monthOxText = (TextView) findViewById(R.id.tv_oxhorn_home_month_ox);
        // 本月现金
        monthCashText = (TextView) findViewById(R.id.tv_oxhorn_home_month_cash);
        // 今天牛气
        dayOxText = (TextView) findViewById(R.id.tv_oxhorn_home_day_ox);
        // 今天现金
        dayCashText = (TextView) findViewById(R.id.tv_oxhorn_home_day_cash);
        oxRow1 = (LinearLayout) findViewById(R.id.ll_horn_left_1);
        oxRow2 = (LinearLayout) findViewById(R.id.ll_horn_left_2);
        oxRow3 = (LinearLayout) findViewById(R.id.ll_horn_left_3);
        cashRow3 = (LinearLayout) findViewById(R.id.ll_cash_right_1);
        cashRow2 = (LinearLayout) findViewById(R.id.ll_cash_right_2);
        cashRow1 = (LinearLayout) findViewById(R.id.ll_cash_right_3);

        oxRow1.setOnClickListener(this);
        oxRow2.setOnClickListener(this);
        oxRow3.setOnClickListener(this);
        cashRow3.setOnClickListener(this);
        cashRow2.setOnClickListener(this);
        cashRow1.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        hornValueText.setOnClickListener(this);

    }

    public void loadData() {
        loadHomeData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Horn rows and the check-detail text pass index 0, cash rows pass index 1; ids with no
        // branch do nothing.
        if (i == R.id.ll_horn_left_1) {
            openDetail(0);

        } else if (i == R.id.ll_horn_left_2) {
            openDetail(0);

        } else if (i == R.id.ll_horn_left_3) {
            openDetail(0);

        } else if (i == R.id.ll_cash_right_1) {
            openDetail(1);

        } else if (i == R.id.ll_cash_right_2) {
            openDetail(1);

        } else if (i == R.id.ll_cash_right_3) {
            openDetail(1);

        } else if (i == R.id.tv_person_check_detail) {
            openDetail(0);

        }
    }

    /**
     * Always opens the detail screen in RECEIVE mode, so it builds the received-gift and horn
     * tabs; index becomes "currentItem", and requestCode 0 starts it without waiting for a result.
     */
    private void openDetail(int index){
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", "RECEIVE");
        params.put("currentItem", index);
        PersonalOxhornDetailActivity.start(this, 0, params);
    }


    private void loadHomeData() {
        // A load that has not finished is cancelled before the next is created, since quick pause
        // and resume cycles can overlap requests.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        loadTask = new OxhornHomeRequest(this) {
            @Override
            protected void onExecSuccess(Object response) {
                handleHomeData((OxhornHomeBean) response);
            }

            protected void handleHomeData(OxhornHomeBean bean) {
                // A null bean or null data leaves the previous texts on screen; each field is set
                // as received, without formatting.
                if (null != bean && null != bean.data) {
                    hornValueText.setText(bean.data.hornQ);
                    totalOxText.setText(bean.data.sum);
                    totalCashText.setText(bean.data.sumCash);
                    monthOxText.setText(bean.data.sumMonth);
                    monthCashText.setText(bean.data.sumCashMonth);
                    dayOxText.setText(bean.data.sumToday);
                    dayCashText.setText(bean.data.sumCashToday);
                }
            }

            @Override
            protected void onExecFault(String code, String message) {

            }
        };
        loadTask.exec();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event){
        // Leaves this screen for the Me tab once the user has logged out.
        Navigator.getInstance().openMeTab(PersonalOxhornHomeActivity.this, 0);
    }
}
