/*
 * Shows the last screen of an account application: a notice saying when the result will be sent,
 * and a score line, both built from Intent extras. onCreate reads the extras only when
 * "expected_completion_time" is present; otherwise it calls finish() but still binds the views
 * with null fields.
 */
package com.selroza.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.ResourceIds;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * 申请成功页
 * 
 * @see ApplyEndActivity#onCreate(Bundle)
 */
public class ApplyEndActivity extends BaseActivity {

	private String totalScore;

	private String totalScoreDesc;

	private String expectedTime;

	private boolean isTrade;

	public ApplyEndActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void bindViews() {
		initTitleBar();

		TextView tvNotice = (TextView) findViewById(ResourceIds.id.tv_apply_end_notice);
		TextView tvScore = (TextView) findViewById(ResourceIds.id.tv_apply_end_score);
		// An empty expected time selects the generic wording; otherwise the time is placed inside
		// the message.
		String hint = StringUtils.isEmpty(expectedTime) ? "预计将于最近一个交易日短信告知您开户结果，您也可以在APP中查看开户进度"
				: "预计将于" + expectedTime + "前短信告知您开户结果，你也可以在APP中查看开户进度";
		tvNotice.setText(hint);
		tvScore.setText(totalScoreDesc + "  " + totalScore);

		findViewById(ResourceIds.id.tv_apply_end_complete).setOnClickListener(
				new ApplyCompleteClickListener(this));
	}

	private void initTitleBar() {
		// 头部右按钮
		addTitleRight(new TitleBarTemplateImage(this, ResourceIds.drawable.icon_help_center, new ApplyEndHelpClickListener(this)));

		// 标题
		addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.jd_stock_open_account),
				getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));

		showTitleBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.activity_apply_end);
		pageName = "申请开户成功";
		// The other extras are read only when the completion-time key exists.
		Bundle extraBundle = getIntent().getExtras();
		if (extraBundle == null || !extraBundle.containsKey("expected_completion_time")) {
			finish();
		} else {
			expectedTime = extraBundle.getString("expected_completion_time");
			totalScore = extraBundle.getString("total_score");
			totalScoreDesc = extraBundle.getString("total_score_desc");
			isTrade = extraBundle.getBoolean("is_trade");
		}

		bindViews();
	}
}
