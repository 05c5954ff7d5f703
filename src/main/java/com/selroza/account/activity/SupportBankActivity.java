/*
 * Shows the supported banks as a bottom sheet. onCreate reads the bank list and a mode from the
 * extras, and initViews fills a two-column grid, then sizes and anchors the window to fit it. Mode
 * 0 only displays the banks. Any other mode also shows a change-broker link and makes grid items
 * clickable through BankItemClickListener. Touching outside closes the screen, and onDestroy sets
 * the exit animation.
 */
package com.selroza.account.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selroza.account.ResourceIds;
import com.selroza.account.adapter.SupportBankAdapter;
import com.selroza.account.bean.BankSupportBean;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;

import java.util.List;

public class SupportBankActivity extends BaseActivity {
    /**
     * Takes the request_code extra. 0 means display only, and any other value enables choosing a
     * bank.
     */
    int mode = 0;
    private List<BankSupportBean> bankList;

    private void initViews() {
        updateWindowLayout();

        TextView titleView = (TextView) findViewById(ResourceIds.id.tv_support_bank_title);
        TextView changeBrokerView = (TextView) findViewById(ResourceIds.id.tv_support_bank_change_broker);
        changeBrokerView.setOnClickListener(new ChangeBrokerClickListener(this));
        findViewById(ResourceIds.id.tv_support_bank_close).setOnClickListener(
                new CloseClickListener(this));

        RecyclerView bankListView = (RecyclerView) findViewById(ResourceIds.id.recVi_support_bank);
        bankListView.setHasFixedSize(true);
        bankListView.setLayoutManager(new GridLayoutManager(this, 2));
        SupportBankAdapter adapter = new SupportBankAdapter(this);
        bankListView.setAdapter(adapter);
        adapter.setItems(bankList);

        if (mode == 0) {
            changeBrokerView.setVisibility(View.GONE);
            titleView.setText(getResources().getString(ResourceIds.string.support_bank_card));
        } else {
            changeBrokerView.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(ResourceIds.string.choose_open_account_bank));
            adapter.setOnItemClickListener(new BankItemClickListener(this));
        }
    }

    /**
     * Skipped when there is no window or bankList is null. The height is computed from content
     * instead of wrapping it.
     */
    private void updateWindowLayout() {
        Window window = getWindow();
        if (window != null && bankList != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Two banks per row, rounded up: 5 banks gives (5+1)/2 = 3 rows.
            int itemRows = (bankList.size() + 1) / 2;
            int itemHeight = getResources().getDimensionPixelSize(ResourceIds.dimen.bottom_support_bank_item_height);
            int titleHeight = getResources().getDimensionPixelSize(ResourceIds.dimen.bottom_alert_title_height);
            // Reserves a smaller strip in mode 0, where the change-broker link is hidden, and 50dp
            // when it is shown.
            int changeBrokerHeight = DensityUtils.dipToPx(this, mode == 0 ? 20.0F : 50.0F);

            // Example: 3 rows of 60px, a 100px title and a 60px strip give 3*60+100+60+1 = 341px.
            int windowHeight = itemRows * itemHeight + titleHeight + changeBrokerHeight + 1;

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = windowHeight;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(ResourceIds.style.DialogBottomStyle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_support_bank);
        this.pageName = "支持银行";
        setFinishOnTouchOutside(true);

        Bundle bundle = getIntent().getExtras();
        // The list is required, and a missing or null list closes the screen.
        if (bundle != null && bundle.containsKey("support_banks")) {
            bankList = (List<BankSupportBean>) bundle.getSerializable("support_banks");
            mode = bundle.getInt("request_code");
            if (bankList == null) {
                finish();
            }
        } else {
            finish();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Applies the exit animation for the sheet's close.
        overridePendingTransition(ResourceIds.anim.dialog_exit, 0);
    }
}
