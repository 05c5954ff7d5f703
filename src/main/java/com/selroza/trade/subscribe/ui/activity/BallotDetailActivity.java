/*
 * Shows the allotment details of one subscribed security. It is launched through start with a
 * serialized item bean and broker, account, company and time-range extras, which onCreate reads
 * and checks before building anything. initViews sets up the title bar and fills the key/value
 * rows from the cached item bean. Two asynchronous tasks then run: one fetches allotment numbers,
 * the assignment date and a result paragraph, and the other fetches schedule data for the same
 * code. Both tasks append paragraph views to the shared ballotContainer, so initViews must run
 * before either load starts, because the callbacks use the views it looks up.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.R;
import com.selroza.trade.subscribe.task.ApplyStockInfoTask;
import com.selroza.trade.subscribe.task.SubscribeScheduleTask;
import com.selroza.trade.subscribe.bean.NewStockDetailParagraphBean;
import com.selroza.trade.subscribe.bean.SubscribeApplyStockInfoBean;
import com.selroza.trade.subscribe.bean.SubscribeScheduleBean;
import com.selroza.trade.subscribe.bean.SubscribeSuccessItemBean;
import com.selroza.trade.subscribe.ui.view.NewStockDetailParagraphView;

public class BallotDetailActivity extends TradeBaseActivity {
    /**
     * Holds the paragraph views built by both task callbacks. It is assigned in initViews, and its
     * children appear in the order the two results arrive.
     */
    private LinearLayout ballotContainer;
    private String companyId;
    private String startTime;
    private String endTime;
    /**
     * Set only when the apply-info task returns; until then it keeps whatever the layout gives it.
     */
    private KeyValueTextView assignSnView;
    /**
     * First filled from the cached item bean, then overwritten with the date from the apply-info
     * response if that request succeeds.
     */
    private KeyValueTextView assignDateView;

    private String secuCode;//申购代码

    private ApplyStockInfoTask applyStockInfoTask;//获取申购信息任务
    private SubscribeScheduleTask scheduleTask;//获取申购进度信息任务
    private SubscribeSuccessItemBean subscribeItemBean;//缓存的部分pos信息


    private String brokerName;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ballot_detail);
        pageName = "中签详情";

        Bundle extras = getIntent().getExtras();
        // If there are no extras, or the companyId key is absent, nothing is initialised and the
        // activity stays on its bare layout without finishing.
        if (extras != null) {
            if (extras.containsKey("companyId")) {
                companyId = extras.getString("companyId");
                brokerName = extras.getString("brokerName");
                account = extras.getString("account");
                startTime = extras.getString("startTime");
                endTime = extras.getString("endTime");
                subscribeItemBean = (SubscribeSuccessItemBean) extras.getSerializable("subscribeItemBean");
                // The item bean, company id and both time bounds are all required by the
                // apply-info request, so the page closes at once if any of them is missing.
                if (subscribeItemBean == null || StringUtils.isEmpty(companyId) || StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                    finish();
                } else {
                    secuCode = subscribeItemBean.getSecuCode();
                    // The security code drives both requests and the name row. An empty code shows
                    // a toast and closes the page instead of loading.
                    if (!StringUtils.isEmpty(secuCode)) {
                        initViews();
                        loadApplyStockInfo();
                        loadSchedule();
                    } else {
                        ToastUtils.showToast(this, "申购代码为空");
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 根据是否中签展示状态icon， 并设置部分中签信息
     */
    private void initViews() {
        initTitleBar();
        ballotContainer = findViewById(R.id.ll_ballot_detail);

        ImageView ballotImageView = findViewById(R.id.iv_ballot);
        String applyStockStatus = subscribeItemBean.getApplyStockStatus();
        if (applyStockStatus != null) {
            // Status "1" shows icon_ballot and status "2" shows icon_unballot. Any other value,
            // including null, hides the icon.
            if (applyStockStatus.equals("1")) {
                ballotImageView.setImageResource(R.mipmap.icon_ballot);
                ballotImageView.setVisibility(View.VISIBLE);
            } else if (applyStockStatus.equals("2")) {
                ballotImageView.setImageResource(R.mipmap.icon_unballot);
                ballotImageView.setVisibility(View.VISIBLE);
            } else {
                ballotImageView.setVisibility(View.GONE);
            }
        } else {
            ballotImageView.setVisibility(View.GONE);
        }

        KeyValueTextView ballotNameView = findViewById(R.id.kv_ballot_name);
        // Each row gets the same 100dp key column, converted to pixels for the current screen, so
        // the values line up across rows.
        ballotNameView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT), 3);
        KeyValueTextView applyAmountView = findViewById(R.id.kv_ballot_apply_amount);
        applyAmountView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT), 3);
        KeyValueTextView ballotSuccessAmountView = findViewById(R.id.kv_ballot_success_amount);
        ballotSuccessAmountView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT), 3);
        assignSnView = findViewById(R.id.kv_ballot_info);
        assignSnView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT), 3);
        assignDateView = findViewById(R.id.kv_ballot_date);
        assignDateView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT), 3);

        // The name row combines name and code, for example a name of Alpha with code 123456 shows
        // "Alpha(123456)".
        ballotNameView.setValue(subscribeItemBean.getSecuName() + "(" + subscribeItemBean.getSecuCode() + ")");
        applyAmountView.setValue(subscribeItemBean.getApplyQty());
        ballotSuccessAmountView.setValue(subscribeItemBean.getMatchedQty());
        assignDateView.setValue(subscribeItemBean.getAssignDate());
    }

    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        View titleView = View.inflate(this, R.layout.stock_detail_title, null);
        TextView stockTitle = titleView.findViewById(R.id.tv_stock_detail_title_main);
        stockTitle.setText("中签详情");
        TextView nameView = titleView.findViewById(R.id.tv_stock_detail_title_sub);
        // The subtitle joins the broker name with the account after it passes through
        // AccountMaskUtils.mask, so the raw account from the extras is not shown directly.
        nameView.setText(brokerName + AccountMaskUtils.mask(account));
        addTitleMiddle(titleView);
        setTitleLineHidden(true);
    }

    /**
     * 获取申购信息
     */
    private void loadApplyStockInfo() {
        if (applyStockInfoTask != null && applyStockInfoTask.getStatus() != null) {
            applyStockInfoTask.cancelTask(true);
        }
        // The anonymous subclass gets the parsed response in onResult. A null bean or null data
        // leaves every view unchanged.
        applyStockInfoTask = new ApplyStockInfoTask(this, companyId, startTime, endTime, secuCode) {
            @Override
            public void onResult(SubscribeApplyStockInfoBean dataBean) {
                if (dataBean != null && dataBean.data != null) {
                    SubscribeApplyStockInfoBean.DataBean data = dataBean.data;
                    String result = "";
                    String[] assignSnResult = data.getAssignSnResult();
                    // Allotment numbers are joined with commas and no spaces, for example
                    // {"1001","1002","1003"} becomes "1001,1002,1003". A null or empty array shows
                    // "--" instead.
                    if (assignSnResult != null && assignSnResult.length > 0) {
                        for (int i = 0; i < assignSnResult.length; i++) {
                            if (i == 0) {
                                result = assignSnResult[i];
                            } else {
                                result = result + "," + assignSnResult[i];
                            }
                        }
                    } else {
                        result = "--";
                    }
                    assignSnView.setValue(result);
                    assignDateView.setValue(data.getAssignDate());
                    //新股结果描述
                    NewStockDetailParagraphBean ipoResult = data.getIpoResult();
                    // The IPO result paragraph is added only when the response carries one. It is
                    // appended to the container, so repeated results would stack rather than
                    // replace.
                    if (ipoResult != null) {
                        NewStockDetailParagraphView newStockDetailParagraphView1 = new NewStockDetailParagraphView(BallotDetailActivity.this);
                        newStockDetailParagraphView1.setData(ipoResult);
                        ballotContainer.addView(newStockDetailParagraphView1);
                    }
                }
            }
        };
        applyStockInfoTask.execute();
    }

    /**
     * 获取申购进度信息
     */
    private void loadSchedule() {
        // An earlier schedule task that has not finished is cancelled before a new one is created,
        // so at most one pending task can add a schedule paragraph.
        if (scheduleTask != null && scheduleTask.getStatus() != AsyncTask.Status.FINISHED) {
            scheduleTask.cancelTask(true);
        }
        scheduleTask = new SubscribeScheduleTask(this, secuCode) {

            @Override
            public void onResult(SubscribeScheduleBean dataBean) {
                if (dataBean != null && dataBean.data != null) {
                    NewStockDetailParagraphBean newStockDetailParagraphBean = dataBean.data;
                    // Schedule data goes through setScheduleData rather than setData, so the same
                    // paragraph view class handles both kinds of content.
                    NewStockDetailParagraphView newStockDetailParagraphView2 = new NewStockDetailParagraphView(BallotDetailActivity.this);
                    newStockDetailParagraphView2.setScheduleData(newStockDetailParagraphBean);
                    ballotContainer.addView(newStockDetailParagraphView2);
                }
            }
        };
        scheduleTask.execute();
    }

    /**
     * 外部启动
     */
    public static void start(Context context, SubscribeSuccessItemBean itemBean, String brokerName, String account, String companyId, String startTime, String endTime, int requestCode) {
        // The extra keys written here must match the keys onCreate reads. The item bean goes in
        // through a separate Bundle and is merged with putExtras.
        Intent intent = new Intent(context, BallotDetailActivity.class);
        intent.putExtra("brokerName", brokerName);
        intent.putExtra("account", account);
        intent.putExtra("companyId", companyId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subscribeItemBean", itemBean);
        intent.putExtras(bundle);
        // A request code of 0 starts the page without expecting a result. Any other code casts
        // context to Activity, so callers that pass a non-zero code must pass an Activity.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
