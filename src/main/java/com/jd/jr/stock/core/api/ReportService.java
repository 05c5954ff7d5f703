/*
 * Declares a Retrofit GET call that files a report, sending source type, source id and report type
 * as query parameters.
 */
package com.jd.jr.stock.core.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReportService {
    /**
     * 举报
     */
    @GET("report/save")
    Observable<BaseBean> saveReport(@Query("srcType") String srcType, @Query("srcId") String srcId, @Query("reportType") String reportType);
}
