/*
 * Shows a notice's title, date and text, and builds one tappable link per attachment that either
 * opens a cached copy or downloads the file first. readExtras copies intent extras into fields,
 * and initViews turns them into title bar content and link views. A tap either hands a local file
 * to another app through openWithExternalApp, or starts downloadAndOpen, whose success callback
 * opens the file the same way. Downloads go into the "pdf" folder under the download root, and the
 * single downloadTask field keeps at most one download running.
 */
package com.selroza.core.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selroza.core.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.DownloadFileTask;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfActivity extends BaseActivity {
	/**
	 * Passed to every PatchProxy.isSupport check in this class; when a check passes,
	 * accessDispatch handles the call and the method's own body in the else branch is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private String noticeTitle;
	private String noticeDate;
	private String noticeContent;
	private String placeholder = "";
	private TextView noticeTitleView;
	private TextView noticeDateView;

	private LinearLayout attachmentLayout;

	/**
	 * Holds one link's caption and address; an empty caption makes initViews show a generic open
	 * or download label instead.
	 */
	private static class Attachment {
		public String content;
		public String url;

		Attachment(String content, String url) {
			this.content = content;
			this.url = url;
		}
	}

	/**
	 * Filled only by readExtras and read once by initViews; an empty list means no links are
	 * added.
	 */
	private List<Attachment> attachments = new ArrayList<>();

	/**
	 * 启动页面
	 *
	 * @param context     上下文信息
	 * @param requestCode 请求参数（和startActivityForResult的requestCode一致）
	 */
	public static void start(Context context, int requestCode, Map<String, Object> extras) {
		if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), extras}, null, changeQuickRedirect, true, 5732, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), extras}, null, changeQuickRedirect, true, 5732, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE);
		} else {
			// Each map entry becomes an intent extra; readExtras reads the keys noticeTitle,
			// noticeDate, noticeUrl, noticeContent and noticeAttachments.
			Intent intent = new Intent(context, PdfActivity.class);
			IntentUtils.putExtras(intent, extras);
			// A requestCode of 0 starts the page without waiting for a result; any other value
			// casts context to Activity, so callers passing a non-zero code must pass an Activity.
			if (requestCode == 0) {
				context.startActivity(intent);
			} else {
				((Activity) context).startActivityForResult(intent, requestCode);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5733, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5733, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_pdf);
			pageName = "pdf下载提示页";

			// readExtras must run first, because initViews reads noticeTitle and
			// the attachments list that it fills.
			readExtras();
			initViews();
		}
	}

	/**
	 * Extras that were not supplied stay null.
	 */
	private void readExtras() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Void.TYPE);
		} else {
			noticeTitle = getIntent().getStringExtra("noticeTitle");
			noticeDate = getIntent().getStringExtra("noticeDate");
			String noticeUrl = getIntent().getStringExtra("noticeUrl");
			noticeContent = getIntent().getStringExtra("noticeContent");

			// 公告附件信息采用json格式化数组给出
			String attachmentsJson = getIntent().getStringExtra("noticeAttachments");
			// When noticeAttachments is non-empty, noticeUrl is ignored even if set. Each array
			// element is a string holding its own JSON object, so it is parsed twice: an element
			// whose object is {"content":"Annual report","url":"files/a.pdf"} becomes
			// Attachment("Annual report", "files/a.pdf").
			if (!TextUtils.isEmpty(attachmentsJson)) {
				List<String> jsonStrings = JSON.parseArray(attachmentsJson, String.class);
				for (String jsonString : jsonStrings) {
					JSONObject attachment = JSON.parseObject(jsonString);
					String content = attachment.getString("content");
					String url = attachment.getString("url");
					attachments.add(new Attachment(content, url));
				}
			} else if (!StringUtils.isEmpty(noticeUrl)) {
				// A lone noticeUrl yields one attachment with an empty caption, so its link gets
				// the generic label; with both extras empty, no attachment is added.
				attachments.add(new Attachment("", noticeUrl));
			}
		}
	}

	/**
	 * Relies on readExtras having filled noticeTitle, noticeContent, noticeDate and attachments.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Void.TYPE);
		} else {
			// 初始化标题栏
			addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back,
					new TitleBarTemplateImage.ImageClickListener() {
						public ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick2(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5729, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5729, new Class[]{View.class}, Void.TYPE);
							} else {
								exit();
							}
						}
					}));

			addTitleMiddle(new TitleBarTemplateText(PdfActivity.this, noticeTitle, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
			noticeTitleView = (TextView) findViewById(R.id.tv_notice_title);
			noticeDateView = (TextView) findViewById(R.id.tv_notice_date);
			attachmentLayout = (LinearLayout) findViewById(R.id.attachment_layout);

			// The title bar shows noticeTitle, while the tv_notice_title view is given
			// noticeContent.
			noticeTitleView.setText(noticeContent);
			noticeDateView.setText(noticeDate);

			if (attachments != null && attachments.size() > 0) {
				for (final Attachment attach : attachments) {
					final String url = attach.url;
					final String content = attach.content;

					final String fileName;
					// The cache name is the last path segment with any query string removed:
					// files/a.pdf?v=2 and files/a.pdf both give a.pdf, so different urls ending in
					// the same name share one cached file.
					if (url.indexOf("?") > -1) {
						String pureUrl = url.substring(0, url.indexOf("?"));
						fileName = pureUrl
								.substring(pureUrl.lastIndexOf("/") + 1);
					} else {
						fileName = url.substring(url.lastIndexOf("/") + 1);
					}


					final TextView linkView = new TextView(this);
					linkView.setTextColor(getResources().getColor(
							R.color.common_color_pool_blue));
					linkView.setTextSize(14);
					linkView.setPadding(0, 5, 5, 5);
					linkView.setOnClickListener(new View.OnClickListener() {
						public ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5730, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5730, new Class[]{View.class}, Void.TYPE);
							} else if (FileUtils.isFileExists("pdf", fileName)) {
								// The cache is checked at tap time rather than when the link was
								// built, so a file downloaded earlier is opened directly on the
								// next tap.
								if (TextUtils.isEmpty(FileUtils.getDownloadRootPath())) {
									ToastUtils.showToast(PdfActivity.this,
											"文件目录异常");
									return;
								}
								// The extension, dot included (".pdf" for a.pdf), is passed on
								// only for the error toast; a name with no dot stops the tap here.
								if (!fileName.contains(".")) {
									ToastUtils.showToast(PdfActivity.this,
											"文件异常");
									return;
								}
								openWithExternalApp(
										getFileIntent(fileName), fileName
												.substring(fileName
														.lastIndexOf(".")));
							} else {
								// Passing linkView lets the success callback relabel this link
								// once the file is saved.
								downloadAndOpen(linkView, url, fileName);
							}
						}
					});
					// Without a caption, the label reflects whether the file was cached when the
					// link was built; a caption stays until a download for this link succeeds,
					// after which onExecSuccess relabels it.
					if (TextUtils.isEmpty(content)) {
						if (FileUtils.isFileExists("pdf", fileName)) {
							linkView.setText("打开该文件");
						}
						else {
							linkView.setText("下载该文件");
						}
					} else {
						linkView.setText(content);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = 5;
					linkView.setLayoutParams(params);
					attachmentLayout.addView(linkView);
				}
			}
		}
	}

	/**
	 * Holds only the most recently started download.
	 */
	private DownloadFileTask<String> downloadTask = null;

	private void downloadAndOpen(final TextView textView, String url, final String fileName) {
		if (PatchProxy.isSupport(new Object[]{textView, url, fileName}, this, changeQuickRedirect, false, 5736, new Class[]{TextView.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{textView, url, fileName}, this, changeQuickRedirect, false, 5736, new Class[]{TextView.class, String.class, String.class}, Void.TYPE);
		} else if (!StringUtils.isEmpty(url)) {
			// An empty url does nothing and shows no message. An unfinished earlier task, possibly
			// for another link, is cancelled before the new one is created, so tapping two links
			// quickly keeps only the second.
			if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
				downloadTask.cancelTask(true);
			}

			downloadTask = new DownloadFileTask<String>(this, true, url, "pdf", fileName) {

				public ChangeQuickRedirect changeQuickRedirect;
				// The fileName parameter is the name reported by the task and shadows the method
				// argument; the label switches to the open text before any check, so it changes
				// even when the type is unsupported.
				@Override
				public void onExecSuccess(String fileName) {
					if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 5731, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 5731, new Class[]{String.class}, Void.TYPE);
					} else {
						textView.setText("打开该文件");
						if (TextUtils.isEmpty(FileUtils.getDownloadRootPath())) {
							ToastUtils.showToast(PdfActivity.this, "文件目录异常");
							return;
						}
						// Types are tried in the order PDF, TXT, CHM, Word, Excel, PowerPoint, and
						// each extension is matched anywhere after the first character, so
						// a.pdf.txt takes the PDF branch while a bare .pdf matches nothing. Unlike
						// getFileIntent, an unmatched name only shows a toast.
						if (fileName.toUpperCase().lastIndexOf(".PDF") > 0) {
							openWithExternalApp(
									IntentUtils.getPdfFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else if (fileName.toUpperCase().lastIndexOf(".TXT") > 0) {
							openWithExternalApp(
									IntentUtils.getTextFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else if (fileName.toUpperCase().lastIndexOf(".CHM") > 0) {
							openWithExternalApp(
									IntentUtils.getChmFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else if (fileName.toUpperCase().lastIndexOf(".DOC") > 0
								|| fileName.toUpperCase().lastIndexOf(".DOCX") > 0) {
							openWithExternalApp(
									IntentUtils.getWordFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else if (fileName.toUpperCase().lastIndexOf(".XLS") > 0
								|| fileName.toUpperCase().lastIndexOf(".XLSX") > 0) {
							openWithExternalApp(
									IntentUtils.getExcelFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else if (fileName.toUpperCase().lastIndexOf(".PPT") > 0
								|| fileName.toUpperCase().lastIndexOf(".PPTX") > 0) {
							openWithExternalApp(
									IntentUtils.getPptFileIntent(PdfActivity.this,
											FileUtils.getDownloadRootPath() + "pdf/" + fileName),
									fileName.substring(fileName.lastIndexOf(".")));
						} else {
							ToastUtils.showToast(PdfActivity.this,
									"不支持当前文件类型");
						}
					}
				}
			};

			downloadTask.execTask();
		}
	}

	private void openWithExternalApp(Intent intent, String fileType) {
		if (PatchProxy.isSupport(new Object[]{intent, fileType}, this, changeQuickRedirect, false, 5737, new Class[]{Intent.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{intent, fileType}, this, changeQuickRedirect, false, 5737, new Class[]{Intent.class, String.class}, Void.TYPE);
		} else {
			// Any RuntimeException from startActivity, including ActivityNotFoundException when no
			// app handles the intent, becomes a toast that names fileType, e.g. .docx.
			try {
				startActivity(intent);
			} catch (RuntimeException e) {
				ToastUtils.showToast(PdfActivity.this,
						"您手机中未安装打开" + fileType + "文件的工具，请下载安装");
			}
		}
	}

	/**
	 * Picks the intent by extension in the same order as the download path; other types use the
	 * PDF intent.
	 */
	private Intent getFileIntent(String fileName) {
		// Uses the same folder and name that downloadAndOpen saves to, so a file it downloaded is
		// found here.
		String path = FileUtils.getDownloadRootPath() + "pdf/" + fileName;
		String upper = fileName.toUpperCase();
		if (upper.lastIndexOf(".PDF") > 0) {
			return IntentUtils.getPdfFileIntent(PdfActivity.this, path);
		} else if (upper.lastIndexOf(".TXT") > 0) {
			return IntentUtils.getTextFileIntent(PdfActivity.this, path);
		} else if (upper.lastIndexOf(".CHM") > 0) {
			return IntentUtils.getChmFileIntent(PdfActivity.this, path);
		} else if (upper.lastIndexOf(".DOC") > 0) {
			// ".DOC" also matches .DOCX names, so the shorter suffix covers both; the same holds
			// for XLS and PPT.
			return IntentUtils.getWordFileIntent(PdfActivity.this, path);
		} else if (upper.lastIndexOf(".XLS") > 0) {
			return IntentUtils.getExcelFileIntent(PdfActivity.this, path);
		} else if (upper.lastIndexOf(".PPT") > 0) {
			return IntentUtils.getPptFileIntent(PdfActivity.this, path);
		}
		return IntentUtils.getPdfFileIntent(PdfActivity.this, path);
	}
}
