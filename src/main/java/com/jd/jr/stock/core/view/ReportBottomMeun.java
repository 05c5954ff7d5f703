package com.jd.jr.stock.core.view;

import android.content.Context;

import com.jd.jr.stock.core.util.ReportHelper;

/** The menu at the bottom of a page that reports a post or comment: the report reasons, the one picked is sent. */
public class ReportBottomMeun {

    private final Context context;
    private final String reportPage;
    private final String reportTarget;

    /** reportPage: the kind of thing reported (the page's type); reportTarget: its id. */
    public ReportBottomMeun(Context context, String reportPage, String reportTarget) {
        this.context = context;
        this.reportPage = reportPage;
        this.reportTarget = reportTarget;
    }

    public void show() {
        ReportHelper.showReportDialog(context, reportPage, reportTarget);
    }
}
