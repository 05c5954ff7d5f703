/*
 * Shows the allocation numbers assigned to one new-stock subscription for the stored brokerage
 * account. onCreate takes an InquireSubscribeItemBean and the subscription start and end times
 * from the intent, plus brokerage data from TradeAccountHelper. It closes the page if the item or
 * the account data is missing, or if the broker code, stock name or stock code is empty. It then
 * fills the title and the fixed name and quantity rows and runs ApplyStockInfoTask, whose result
 * fills the allocation-number and date rows. The task field holds the one pending request, which
 * onDestroy cancels.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.subscribe.task.ApplyStockInfoTask;
import com.selroza.trade.subscribe.bean.InquireSubscribeItemBean;
import com.selroza.trade.subscribe.bean.SubscribeApplyStockInfoBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 新股申购配号详情
 */
public class SubscribeAllocationCodeDetailActivity extends TradeBaseActivity {
    /**
     * As in the other activities, each method first asks PatchProxy whether this redirects the
     * call; if so, the redirected call runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are copied once in onCreate and then only read; stockLabel alone is changed after
     * copying, when onCreate appends the code.
     */
    private InquireSubscribeItemBean inquireItem;
    private String startTime;
    private String endTime;
    private String brokerCode;
    private String brokerName;
    private String account;
    private String secuCode;
    private String stockLabel;

    /**
     * Assigned in initViews and written only by the allocation callback.
     */
    private KeyValueTextView infoView;
    private KeyValueTextView dateView;

    /**
     * Holds the pending allocation request so that loadAllocation and onDestroy can cancel it.
     */
    private ApplyStockInfoTask allocationTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2248, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2248, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_allocation_code);
        pageName = "新股申购中配号详情";
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.containsKey("subscribeItemBean")) {
            finish();
            return;
        }
        inquireItem = (InquireSubscribeItemBean) bundle.getSerializable("subscribeItemBean");
        // getString returns null when a key is absent; these times are passed unchanged to
        // ApplyStockInfoTask and are not checked here.
        startTime = bundle.getString("subscribeStartTime");
        endTime = bundle.getString("subscribeEndTime");
        TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this);
        // The account comes from stored data rather than the intent, so the page also closes when
        // no brokerage account is stored.
        if (inquireItem == null || data == null) {
            finish();
            return;
        }
        brokerCode = data.code;
        brokerName = data.name;
        account = data.account;
        stockLabel = inquireItem.getSecuName();
        secuCode = inquireItem.getSecuCode();
        // brokerName and account are not checked because they only feed the subtitle.
        if (StringUtils.isEmpty(brokerCode) || StringUtils.isEmpty(stockLabel) || StringUtils.isEmpty(secuCode)) {
            finish();
            return;
        }
        // Example: name XYZ with code 123456 becomes XYZ(123456), which is the value of the name
        // row.
        stockLabel += "(" + secuCode + ")";
        // Order matters: initViews assigns infoView and dateView, and the allocation
        // task's callback writes to them.
        initViews();
        loadAllocation();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2249, new Class[0], Void.TYPE);
            return;
        }
        initTitleBar();

        KeyValueTextView nameView = (KeyValueTextView) findViewById(R.id.kv_allocation_code_name);
        KeyValueTextView applyAmountView = (KeyValueTextView) findViewById(R.id.kv_allocation_code_apply_amount);
        infoView = (KeyValueTextView) findViewById(R.id.kv_allocation_code_info);
        dateView = (KeyValueTextView) findViewById(R.id.kv_allocation_code_date);
        nameView.setValue(stockLabel);
        // The applied quantity comes straight from the item; only the allocation and date rows
        // wait for the network.
        applyAmountView.setValue(inquireItem.getQty());
    }

    /**
     * 初始化顶部导航
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2250, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2246, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2246, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                SubscribeAllocationCodeDetailActivity.this.exit();
            }
        }));
        View customView = View.inflate(this, R.layout.stock_detail_title, null);
        TextView mainTitle = (TextView) customView.findViewById(R.id.tv_stock_detail_title_main);
        TextView subTitle = (TextView) customView.findViewById(R.id.tv_stock_detail_title_sub);
        mainTitle.setText("配号详情");
        // The subtitle is the broker name followed directly by the account as formatted by
        // AccountMaskUtils.formatAccount, with no separator.
        subTitle.setText(brokerName + AccountMaskUtils.formatAccount(account));
        addTitleMiddle(customView);
    }

    private void loadAllocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2251, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier request is canceled before a new one starts.
        if (allocationTask != null && allocationTask.getStatus() != AsyncTask.Status.FINISHED) {
            allocationTask.execCancel(true);
        }
        // The query is scoped by broker code, subscription period and stock code, all fixed in
        // onCreate.
        allocationTask = new ApplyStockInfoTask(this, brokerCode, startTime, endTime, secuCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(SubscribeApplyStockInfoBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2247, new Class[]{com.selroza.trade.subscribe.bean.SubscribeApplyStockInfoBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2247, new Class[]{com.selroza.trade.subscribe.bean.SubscribeApplyStockInfoBean.class}, Void.TYPE);
                } else if (result != null && result.data != null) {
                    SubscribeApplyStockInfoBean.DataBean data = result.data;
                    // Joins the assigned numbers with commas and no spaces, so ["1001", "1002"]
                    // shows as 1001,1002. A null or empty array shows -- instead.
                    String code = "";
                    String[] firstDatas = data.getAssignSnResult();
                    if (firstDatas != null && firstDatas.length > 0) {
                        for (int i = 0; i < firstDatas.length; i++) {
                            if (i == 0) code = firstDatas[i];
                            else
                                code += "," + firstDatas[i];
                        }
                    } else code = "--";
                    infoView.setValue(code);
                    // The assignment date is shown exactly as returned, with no formatting.
                    dateView.setValue(data.getAssignDate());
                }
            }
        };
        allocationTask.exec();
    }

    @Override
    protected void onDestroy() {
        // Cancels a request that is still running when the page is destroyed, then drops the
        // reference before the base class finishes teardown.
        if (allocationTask != null && allocationTask.getStatus() != AsyncTask.Status.FINISHED) {
            allocationTask.execCancel(true);
        }
        allocationTask = null;
        super.onDestroy();
    }

    /**
     * 新股申购中配号详情
     *
     * @param context                   上下文
     * @param inquireSubscribeItemBean  item数据
     * @param subscribeStartTime        申购开始日期
     * @param subscribeEndTime          申购结束日期
     * @param requestCode               请求代码。如果为0则不需要返回
     */
    public static void start(Context context, InquireSubscribeItemBean inquireSubscribeItemBean, String subscribeStartTime, String subscribeEndTime, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, inquireSubscribeItemBean, subscribeStartTime, subscribeEndTime, new Integer(requestCode)}, null, changeQuickRedirect, true, 2252, new Class[]{Context.class, InquireSubscribeItemBean.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, inquireSubscribeItemBean, subscribeStartTime, subscribeEndTime, new Integer(requestCode)}, null, changeQuickRedirect, true, 2252, new Class[]{Context.class, InquireSubscribeItemBean.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The three extras must use the keys onCreate reads: subscribeItemBean, subscribeStartTime
        // and subscribeEndTime.
        Intent intent = new Intent(context, SubscribeAllocationCodeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subscribeItemBean", inquireSubscribeItemBean);
        bundle.putString("subscribeStartTime", subscribeStartTime);
        bundle.putString("subscribeEndTime", subscribeEndTime);
        intent.putExtras(bundle);
        // As in NewStockDetailActivity.start, a nonzero requestCode requires context to be an
        // Activity.
        if (requestCode == 0) context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
