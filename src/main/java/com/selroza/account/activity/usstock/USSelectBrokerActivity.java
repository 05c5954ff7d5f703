/*
 * Shows the list of brokers for US account opening and makes sure the user is logged in first. If
 * already logged in at creation, it loads the brokers and refreshes the shared account data.
 * Otherwise it opens the login activity with request code 9021. A successful login then loads the
 * brokers, and a cancelled login closes the page. The LoadingHelper wraps the list layout, is
 * handed to each load task, and calls reload to retry.
 */
package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.account.R;
import com.selroza.account.adapter.BrokerListAdapter;
import com.selroza.account.manager.AccountDataManager;
import com.selroza.account.net.task.LoadBrokerListTask;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 美股开户选择券商界面
 */
public class USSelectBrokerActivity extends BaseActivity implements LoadingHelper.ReloadListener {
    private LoadingHelper brokerDialog;
    private LoadBrokerListTask loadBrokerTask;
    BrokerListAdapter brokerAdapter;

    private void checkLogin() {
        // 9021 is sent both as an extra and as the request code, and onActivityResult matches the
        // result on it.
        if (!UserManager.isLogin()) {
            Intent loginIntent = IntentUtils.createIntent(this, "com.selroza.stock.login.ui.LoginActivity");
            loginIntent.putExtra("request_code", 9021);
            startActivityForResult(loginIntent, 9021);
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.select_broker), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new SelectBrokerBackClickListener(this)));
        brokerDialog = new LoadingHelper(this, (LinearLayout) findViewById(R.id.ll_us_select_broker));
        // Registering this activity lets a retry from the loading view call reload, which restarts
        // loadBrokers.
        brokerDialog.setReloadListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recVi_us_select_broker);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearRecyclerLayoutManager(this));
        brokerAdapter = new BrokerListAdapter(this);
        mRecyclerView.setAdapter(brokerAdapter);
    }

    private void loadBrokers() {
        // Cancels a load that is still running, so retries and post-login reloads never leave two
        // list tasks going.
        if (loadBrokerTask != null && loadBrokerTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadBrokerTask.cancelTask(true);
        }
        loadBrokerTask = new BrokerListTask(this, this);
        loadBrokerTask.setLoadingHelper(brokerDialog);
        loadBrokerTask.exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK and RESULT_CANCELED leave the page open without
        // loading anything.
        if (requestCode == 9021) {
            if (resultCode == Activity.RESULT_OK) {
                loadBrokers();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_select_broker);
        pageName = "美股开户选择券商";
        initViews();
        // The account data refresh happens only in this already-logged-in branch; the post-login
        // path in onActivityResult only loads the brokers.
        if (UserManager.isLogin()) {
            loadBrokers();
            AccountDataManager.getInstance(this).refresh();
        } else {
            checkLogin();
        }
    }

    @Override
    public void reload(View v) {
        loadBrokers();
    }
}
