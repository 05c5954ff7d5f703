/*
 * Shows a list of report reasons and sends the chosen one for a given page and target.
 * showReportDialog fetches the remote report config, showReportTypeDialog falls back to four local
 * reasons when none arrive, and each item click calls submitReport. Only one report request is
 * kept, in the static currentReportTask, and starting another cancels an unfinished one.
 */
package com.jd.jr.stock.core.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.jd.jr.stock.core.task.ReportSaveRequest;
import com.selroza.frame.bean.VersionConfigBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.config.bean.ReportInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.ActionDialog;

import java.util.ArrayList;
import java.util.List;

public class ReportHelper {
    /**
     * Shared by all callers; cleared when a request succeeds or fails.
     */
    private static ReportSaveRequest currentReportTask;
    private static VersionConfigBean reportConfig;

    private static void submitReport(final Context context, final ReportInfoBean reportInfoBean, final String reportPage, final String reportTarget) {
        // Both identifiers are required; an empty one shows a toast and sends nothing.
        if (StringUtils.isEmpty(reportTarget) || StringUtils.isEmpty(reportPage)) {
            ToastUtils2.showToast(context, "参数异常");
            return;
        }
        // A task that has not finished is cancelled before the field is replaced, so at most one
        // report task is tracked.
        if (currentReportTask != null && currentReportTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentReportTask.execCancel(true);
        }
        // Only the reason code is passed to the request, not its display name.
        currentReportTask = new ReportSaveRequest(context, reportPage, reportTarget, reportInfoBean.code) {
            @Override
            protected void onExecSuccess(BaseBean bean) {
                onReportSuccess(bean);
            }

            protected void onReportSuccess(BaseBean baseBean) {
                ToastUtils2.showToast(context, "已反馈成功");
                currentReportTask = null;
                // A successful report also clears reportConfig, so the next fallback to local
                // reasons creates a fresh instance.
                reportConfig = null;
            }

            @Override
            protected void onExecFault(String errorMsg) {
                currentReportTask = null;
            }
        };
        currentReportTask.exec();
    }

    public static void showReportDialog(final Context context, final String reportPage, final String reportTarget) {
        ConfigManager.getInstance().requestConfig(context, "report", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean config) {
                // A remote list is used only when every level of the config is present and holds
                // at least one entry. Any gap, including a null config, falls through to the local
                // reasons, and the listener then returns false instead of true.
                if (config != null && config.data != null && config.data.text != null && config.data.text.reportType != null && config.data.text.reportType.size() > 0) {
                    showReportTypeDialog(context, config.data.text.reportType, reportPage, reportTarget);
                    return true;
                }
                showReportTypeDialog(context, null, reportPage, reportTarget);
                return false;
            }
        });
    }

    private static void showReportTypeDialog(final Context context, List<ReportInfoBean> dataList, final String reportPage, final String reportTarget) {
        final ActionDialog dialog = new ActionDialog(context);
        // A null list is replaced by an empty one so the local defaults can be added to it.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() == 0) {
            //如果未配置，则使用以下本地配置
            if (reportConfig == null) {
                reportConfig = new VersionConfigBean();
            }
            final ReportInfoBean reportInfoBean0 = new ReportInfoBean();
            reportInfoBean0.code = "1";
            reportInfoBean0.name = "广告或垃圾信息";

            final ReportInfoBean reportInfoBean1 = new ReportInfoBean();
            reportInfoBean1.code = "2";
            reportInfoBean1.name = "色情低俗内容";

            final ReportInfoBean reportInfoBean2 = new ReportInfoBean();
            reportInfoBean2.code = "3";
            reportInfoBean2.name = "激进时政或意识形态话题";

            final ReportInfoBean reportInfoBean3 = new ReportInfoBean();
            reportInfoBean3.code = "-1";
            reportInfoBean3.name = "其他";

            dataList.add(reportInfoBean0);
            dataList.add(reportInfoBean1);
            dataList.add(reportInfoBean2);
            dataList.add(reportInfoBean3);
        }
        for (int i = 0; i < dataList.size(); i++) {
            final ReportInfoBean reportInfoBean = dataList.get(i);
            // Null entries in a remote list are skipped rather than shown as blank rows.
            if (reportInfoBean == null) {
                continue;
            }
            dialog.addItem(reportInfoBean.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitReport(context, reportInfoBean, reportPage, reportTarget);
                    // The dialog is cancelled after the request starts; each listener captures its
                    // own bean, so the clicked reason is the one sent.
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }


}
