/*
 * Shows a notice's date and content and offers to open or download its PDF. Extras are read first,
 * then the title bar and views are set up, listeners are bound and data is shown. The button label
 * depends on whether a file named from the URL already exists under "pdf". startDownload replaces
 * any unfinished download task with a new one for the same file name.
 */
package com.selroza.frame.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.BaseAsyncTask;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.Map;

public class PdfActivity extends BaseActivity {

	public PdfActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 开启本页面的Activity
	 *
	 * @param activity
	 * @param requestCode
	 * @param data
	 */
	public static void start(Context activity, int requestCode, Map<String, Object> data) {
		Intent intent = new Intent(activity, PdfActivity.class);
		IntentUtils.putExtras(intent, data);
		// A requestCode of 0 starts the page normally; any other value casts the context to
		// Activity, so callers asking for a result must pass an Activity.
		if (requestCode == 0) {
			activity.startActivity(intent);
		} else {
			((Activity) activity).startActivityForResult(intent, requestCode);
		}
	}

	/** 标题的 */
	private String noticeTitle;

	/** 公告日期的 */
	private String noticeDate;

	/** 公告内容的 */
	private String noticeContent;

	/** 公告中PDF的URL */
	private String noticeUrl;

	/** 公告标题 */
	private TextView noticeTitleView;

	/** 公告日期 */
	private TextView noticeDateView;

	/** 打开按钮 */
	TextView openButton;


	/** pdf文件的名称 */
	String fileName = "";

	/** 下载的任务 */
	private BaseAsyncTask<String> downloadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar looks up views, and extras must be read
		// before the title bar uses noticeTitle.
		this.setContentView(AppResources.LayoutRes.activity_pdf);
		// 统计的页面标题
		pageName = "pdf下载提示页";
		readIntentExtras();
		initTitleBar();

		bindListeners();
		bindData();

	}

	private void openFile(Intent intent, String ss) {
		// A missing handler surfaces as a RuntimeException such as ActivityNotFoundException,
		// which is shown as a toast naming the file type ss.
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			ToastUtils.showToast(PdfActivity.this, "您手机中未安装打开" + ss + "文件的工具，请下载安装");
		}
	}


	/**
	 * 读取传递的参数.<br>
	 */
	private void readIntentExtras() {
		noticeTitle = getIntent().getStringExtra("noticeTitle");
		noticeDate = getIntent().getStringExtra("noticeDate");
		noticeUrl = getIntent().getStringExtra("noticeUrl");
		noticeContent = getIntent().getStringExtra("noticeContent");
		// 解析出文件名
		if (!StringUtils2.isEmpty(noticeUrl)) {
			// Example: "/docs/report.pdf?v=2" is cut at "?" and then after the last "/", giving
			// "report.pdf". With no "/", lastIndexOf returns -1 and the whole string is kept; an
			// empty URL leaves fileName as "".
			if (noticeUrl.indexOf("?") > -1) {
				fileName = noticeUrl.substring(0, noticeUrl.indexOf("?"));
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
			} else {
				fileName = noticeUrl.substring(noticeUrl.lastIndexOf("/") + 1);
			}
		}
	}

	/**
	 * 初始化标题栏.<br>
	 */
	private void initTitleBar() {
		// 左边的标题
		addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new BackClickListener(this)));
		// 中间的标题
		addTitleMiddle(new TitleBarTemplateText(this, noticeTitle, getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

		noticeTitleView = (TextView) findViewById(AppResources.IdRes.tv_notice_title);
		noticeDateView = (TextView) findViewById(AppResources.IdRes.tv_notice_date);
		openButton = (TextView) findViewById(AppResources.IdRes.tv_notice_open);

	}

	/**
	 * 绑定事件.<br>
	 */
	private void bindListeners() {
		// 按钮的点击事件
		openButton.setOnClickListener(new OpenClickListener(this));
	}

	/**
	 * 绑定数据.<br>
	 */
	private void bindData() {
		// 标题
		noticeTitleView.setText(noticeContent);
		// 日期
		noticeDateView.setText(noticeDate);

		// Uses the same "pdf" and fileName arguments that DownloadTask is given, so the label
		// reflects an earlier download.
		if(FileUtils.isFileExists("pdf",fileName)){
			openButton.setText("打开该文件");
        }else{
			openButton.setText("下载该文件");
		}
	}

	/**
	 * 开始下载.<br>
	 */
	final void startDownload() {
		if (!StringUtils2.isEmpty(noticeUrl)) {

			// 如果任务不为空且任务还没结束，取消这个任务
			if (this.downloadTask != null && this.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
				downloadTask.cancelTask(true);
			}

			// 重新生成任务
			downloadTask = new DownloadTask(this, this, true, noticeUrl, "pdf", fileName);
			// 执行下载任务
			this.downloadTask.executeTask();
		}
	}

}
