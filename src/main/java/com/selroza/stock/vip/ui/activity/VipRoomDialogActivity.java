/*
 * Shows a bottom-anchored subscription sheet for one room, taking the room and expert ids from the
 * launching intent. On creation it sizes the window, finds the views and starts an async request
 * for the room's services. The result fills the SKU list, with the first SKU preselected, and
 * builds a clickable agreement line from the returned contracts. The adapter reports each SKU
 * choice through onSkuSelected, which stores the code the subscribe button pays with, and payment
 * only starts once the agreement toggle is selected.
 */
package com.selroza.stock.vip.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.stock.coupons.ui.CouponsListActivity;
import com.selroza.stock.utils.OrderPayManager;
import com.selroza.stock.vip.adapter.RoomServiceAdapter;
import com.selroza.stock.vip.listener.SkuSelectListener;
import com.selroza.stock.vip.bean.RoomServiceBean;
import com.selroza.stock.vip.task.RoomServiceTask;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipRoomDialogActivity extends BaseActivity implements SkuSelectListener {

    /**
     * Read from the intent extras in readExtras; roomId is passed to both the service request and
     * the coupon list, and is null if the extra was not supplied.
     */
    private String roomId, expertId;
    /**
     * Stays null until the adapter calls onSkuSelected; while it is empty, tapping subscribe with
     * the agreement selected does nothing.
     */
    private String selectedSkuCode;
    /**
     * Kept so that a new request can cancel one that is still running.
     */
    private RoomServiceTask serviceTask;

    private ImageView agreementCheckBox;
    private TextView protocolText;
    private TextView costText;
    private LinearLayout subscribeButton;
    private CustomRecyclerView serviceList;
    private RoomServiceAdapter serviceAdapter;
    private List<RoomServiceBean.Contract> contracts;

    /** 优惠券描述textView */
    private TextView couponsText;

    /**
     * An rcode of 0 starts the screen without a result; any other value casts the context to
     * Activity, so callers must pass an Activity in that case.
     */
    public static void start(Context context, int rcode, String expertId, String roomId) {
        Intent intent = new Intent(context, VipRoomDialogActivity.class);
        intent.putExtra("expertId", expertId);
        intent.putExtra("roomId", roomId);
        if (rcode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, rcode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_vip_room_order_dialog);
        // Window sizing runs after setContentView, and readExtras runs before loadData because the
        // request needs roomId; bindClickListeners must follow initViews, since it uses the fields
        // that initViews fills.
        setupDialogWindow();
        readExtras();
        initViews();
        bindClickListeners();
        loadData();
    }

    private void readExtras() {
        this.roomId = getIntent().getStringExtra("roomId");
        this.expertId = getIntent().getStringExtra("expertId");
    }

    private void initViews() {
        agreementCheckBox = (ImageView) findViewById(R.id.iv_vip_room_select);
        protocolText = (TextView) findViewById(R.id.tv_vip_room_protocol);
        costText = (TextView) findViewById(R.id.tv_subscription_cost_id);
        subscribeButton = (LinearLayout) findViewById(R.id.ll_subscription_bt_id);
        serviceList = (CustomRecyclerView) findViewById(R.id.rv_service_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serviceList.setLayoutManager(layoutManager);
        serviceAdapter = new RoomServiceAdapter(this);
        serviceAdapter.setOnSkuSelectListener(this);
        serviceList.setAdapter(serviceAdapter);

        couponsText = (TextView) findViewById(R.id.coupons_value_tv); //优惠券
        couponsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponsListActivity.start(VipRoomDialogActivity.this, roomId, 1);
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_close_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipRoomDialogActivity.this.finish();
                // Passing 0, 0 suppresses the default exit animation, matching onBackPressed.
                VipRoomDialogActivity.this.overridePendingTransition(0, 0);
            }
        });

        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip is posted to the view's queue, so the selected state changes after the
                // current click dispatch returns.
                agreementCheckBox.post(new Runnable() {
                    @Override
                    public void run() {
                        agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                    }
                });
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked first, so a missing agreement shows the toast even when
                // no SKU is chosen.
                if (agreementCheckBox.isSelected()) {
                    if (!StringUtils2.isEmpty(selectedSkuCode)) {
                        StatisticsUtils.track(VipRoomDialogActivity.this, "jdStock_10_201609199|51", VipRoomDialogActivity.this.expertId, "0", "", -1, "牛人");
                        OrderPayManager.getInstance().pay(VipRoomDialogActivity.this, selectedSkuCode, "", "", "");
                    }
                } else {
                    ToastUtils.showToast(VipRoomDialogActivity.this, "请同意开通协议");
                }
            }
        });
    }

    private void loadData() {
        requestRoomService();
    }

    /**
     * Full width and content height; setGravity runs after setAttributes, so the window's final
     * gravity is BOTTOM.
     */
    private void setupDialogWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void requestRoomService() {
        // A task that has not finished is cancelled before it is replaced, so a stale result
        // cannot overwrite a newer one.
        if (serviceTask != null && serviceTask.getStatus() != AsyncTask.Status.FINISHED) {
            serviceTask.cancelTask(true);
        }
        serviceTask = new RoomServiceTask(this, roomId) {
            @Override
            public void onSuccess(RoomServiceBean result) {
                if (result != null && result.data != null) {
                    // The service provider is set whenever data exists, even if the SKU list is
                    // null or empty.
                    serviceAdapter.setServiceProvider(result.data.serviceProvider);
                    if (result.data.skus != null && !result.data.skus.isEmpty()) {
                        // The first SKU is marked selected before refresh, so the adapter receives
                        // the list with that item already selected.
                        result.data.skus.get(0).isSelected = true;
                        serviceAdapter.refresh(result.data.skus);
                    }
                    if (result.data.contracts != null) {
                        contracts = result.data.contracts;
                        // 可点击协议部分，拼接富文本
                        StringBuilder contractsBuilder = new StringBuilder();
                        // Names are joined with no separator, so the text is just the contract
                        // names back to back.
                        for (int i = 0;i < contracts.size();i++) {
                            contractsBuilder.append(contracts.get(i).name);
                        }
                        SpannableString spannableString = new SpannableString(contractsBuilder.toString());
                        int contractStart = 0;
                        for (int i = 0;i < contracts.size();i++) {
                            RoomServiceBean.Contract leftContract = contracts.get(i);
                            // Each name is searched in the joined text from the position where it
                            // was appended, and that match gets the link. The search is
                            // case-insensitive, and the name is quoted so its characters are
                            // taken literally, not as regex syntax.
                            Pattern leftPattern = Pattern.compile(Pattern.quote(leftContract.name), Pattern.CASE_INSENSITIVE);
                            Matcher leftMatcher = leftPattern.matcher(contractsBuilder.toString());
                            // contractStart is where the current name was appended, so the first
                            // match from there is that name itself. Example: "Terms" then
                            // "Privacy" give "TermsPrivacy"; the first search from 0 links 0 to 5,
                            // contractStart becomes 5, and the second search links 5 to 12.
                            // Duplicate names therefore each get their own range.
                            if (leftMatcher.find(contractStart)) {
                                spannableString.setSpan(new ContractLinkSpan(leftContract.name, leftContract.url), leftMatcher.start(), leftMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), leftMatcher.start(), leftMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // Advancing by the name length keeps contractStart aligned with the
                            // start of the next appended name.
                            contractStart += leftContract.name.length();
                        }
                        // LinkMovementMethod is needed for ClickableSpan taps to reach the spans;
                        // the transparent highlight hides the press highlight on the tapped link.
                        protocolText.setHighlightColor(Color.TRANSPARENT);
                        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
                        protocolText.setText(spannableString);
                    }
                }
            }
        };
        serviceTask.exec();
    }

    /**
     * Non-static inner class, so its click handler can use the enclosing activity to launch the
     * web page.
     */
    class ContractLinkSpan extends ClickableSpan {
        private String contractName;
        private String contractUrl;

        public ContractLinkSpan(String contractName, String contractUrl) {
            this.contractName = contractName;
            this.contractUrl = contractUrl;
        }

        @Override
        public void onClick(View view) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("wapTitle", contractName);
            params.put("wapUrl", contractUrl);
            // Opens the contract's URL, titled with the contract name, through the map of wapTitle
            // and wapUrl.
            StockWapActivity.start(VipRoomDialogActivity.this, 0, params);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The underline that ClickableSpan draws by default is removed; the link colour comes
            // from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onSkuSelected(RoomServiceBean.Sku sku) {
        // Each selection replaces the stored code and shows the SKU's net price with two decimal
        // places, which is the code the next subscribe tap pays with.
        selectedSkuCode = sku.skuCode;
        costText.setText(NumberUtils.formatNumber(sku.priceNet, "0.00"));
    }
}
