/*
 * Shows the third step of opening a deposit account: a questionnaire of four option pickers,
 * filled from dictionary data and submitted in the background. onCreate first checks that a US
 * account number and name are stored and closes the screen if either is missing. It then builds
 * the pickers and starts loading account information. fillOptions, loadDictData and submitInfo are
 * package-visible and not called within this class. Each of the submitTask and accountInfoTask
 * fields keeps at most one live task, cancelling the previous one before starting the next.
 */
package com.selroza.account.activity.deposit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.account.bean.usbean.USDicDataBean;
import com.selroza.account.task.base.CancellableTask;
import com.selroza.account.task.info.AccountInfoTask;
import com.selroza.account.view.SelectOptionView;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.store.UserStore;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.Map;

/**
 *@Description: 开启保证金账户第三步美股基金问卷
 */
public class OpenDepositAccountStep3 extends BaseActivity {

	SelectOptionView incomeOption;
	SelectOptionView liquidAssetOption;
	SelectOptionView netAssetOption;
	SelectOptionView experienceOption;
	
	String stockAccountId, stockAccountName,stockAccountType,stockAccountStatus;
	String usAccountNo,usAccountName;//美股账户信息
	
	private AccountInfoTask accountInfoTask;
	private CancellableTask submitTask;

	public OpenDepositAccountStep3() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_open_deposit_account_step3);
		usAccountNo = UserStore.getUsAccountNo(this);
		usAccountName = UserStore.getUsAccountName(this);

		// An empty value ends the screen with a toast; the return keeps initViews and
		// loadAccountInfo from running on a finishing activity.
		if (StringUtils.isEmpty(usAccountNo) || StringUtils.isEmpty(usAccountName)) {
			ToastUtils.showToast(this, "获取美股账户信息失败");
			finish();
			return;
		}
		// initViews runs before loading, since fillOptions writes into the option views that
		// initViews creates.
		initViews();
		loadAccountInfo();
	}

	/**
	 * 填充数据
	 * @param usDicDataBean
	 */
	void fillOptions(USDicDataBean usDicDataBean) {
		// Precondition: usDicDataBean and its data are non-null; only the lists are checked. The
		// net asset picker is filled inside the income check, so it depends on getShouruM being
		// non-null, not on its own list. Each filled picker preselects option "2".
		USDicDataBean.DataBean data = usDicDataBean.data;
		if (data.getShouruM() != null) {
			incomeOption.setData("年收入（美元）", data.getShouruM());
			incomeOption.setSelectedOption("2");
			netAssetOption.setData("总净资产", data.getJingshouruM());
			netAssetOption.setSelectedOption("2");
		}
		if (data.getLiudongzichanM() != null) {
			liquidAssetOption.setData("流动资产", data.getLiudongzichanM());
			liquidAssetOption.setSelectedOption("2");
		}
		if (data.getTouzijingyan() != null) {
			experienceOption.setData("投资经验", data.getTouzijingyan());
			experienceOption.setSelectedOption("2");
		}

	}

	/**
	 * 跳转到Step3
	 */
	public static void start(Context context, int requestCode) {
		Intent intent = new Intent(context, OpenDepositAccountStep3.class);
		// A requestCode of 0 uses plain startActivity. Any other value casts context to Activity,
		// so start(applicationContext, 5) would throw ClassCastException.
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}
	
	
	/**
	 * 提交数据
	 * @param params
	 */
	void submitInfo(Map<String,String> params) {
        // A task that is still pending or running is cancelled first, so at most one submission is
        // in flight at a time.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
        	submitTask.cancelTask(true);
        }
        submitTask = new SubmitInfoTask(this, this,params);
        submitTask.executeTask();
    }
	
	/**
	 * 字典数据请求
	 * @param usDicDataBean
	 */
	void loadDictData(USDicDataBean usDicDataBean) {
        // Each call starts a new, untracked task that nothing in this class cancels.
        new DictDataTask(this, usDicDataBean).execute(new Void[0]); 
	}
	/**
	 * 初始化内容View
	 */
	private void initViews() {
		initTitleBar();
		LinearLayout contentLayout = (LinearLayout) findViewById(ResourceIds.id.ll_step3_content);
		incomeOption = new SelectOptionView(this);
		liquidAssetOption = new SelectOptionView(this);
		netAssetOption = new SelectOptionView(this);
		experienceOption = new SelectOptionView(this);
		// The pickers appear in the order they are added: income, liquid assets, net assets, then
		// experience.
		contentLayout.addView(incomeOption);
		contentLayout.addView(liquidAssetOption);
		contentLayout.addView(netAssetOption);
		contentLayout.addView(experienceOption);
		findViewById(ResourceIds.id.tv_step3_next).setOnClickListener(new Step3SubmitListener(this));
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.open_deposit_account),getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));
		addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new Step3TitleBackListener(this)));
	}

	/**
	 * 加载账户资料
	 */
    private void loadAccountInfo() {
         // Same cancel-before-restart pattern as submitInfo, applied to the account information
         // load.
         if (accountInfoTask != null && accountInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
        	 accountInfoTask.cancelTask(true);
         }
         accountInfoTask = new AccountInfoLoadTask(this,this,true);
         accountInfoTask.executeTask();
     }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		AnalyticsUtils.trackEvent(this, "jdStock_8_201606203|15");
    		this.finish();
		}
    	return super.onKeyDown(keyCode, event);
    }
}
