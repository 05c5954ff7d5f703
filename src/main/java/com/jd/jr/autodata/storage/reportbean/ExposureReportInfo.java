/*
 * Builds an exposure record (type 6) in the shared event_report table. Beyond the common fields,
 * it takes a snapshot at construction of the system id, the current time, and the page access
 * count and sequence held in QiDianPageReport. toJson builds ex5 through handleExt5 and writes
 * only the @Expose fields.
 */
package com.jd.jr.autodata.storage.reportbean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.qidian.QiDianPageReport;
import com.litesuits.orm.db.annotation.Table;

@Table("event_report")
public class ExposureReportInfo extends ReportInfo {


    @Expose
    @SerializedName("eli")
    public String position;

    @Expose
    @SerializedName("elg")
    public String elg;

    @Expose
    @SerializedName("imu")
    public String imageUrl;

    @Expose
    @SerializedName("vts")
    public long visitTimes;

    @Expose
    @SerializedName("seq")
    public int seq_num;

    @Expose
    @SerializedName("ctm")
    public String clickTime;


    @Expose
    @SerializedName("system_inner_id")
    public String system_inner_id;

    @Expose
    @SerializedName("param_json")
    public String param_json;

    public ExposureReportInfo(Context context) {
        super(context, 6);
        system_inner_id = QidianAnalysis.getInstance(context).getStystemId();
        clickTime = ReportTools.getCurrentTime();
        // Both values are read once, here, and later changes in QiDianPageReport do not reach this
        // record. The values therefore reflect the moment the object is created.
        visitTimes = QiDianPageReport.mAccessCount;
        seq_num = QiDianPageReport.sCurrentAccessSequence;
    }

    @Override
    public String toJson() {
        handleExt5();
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // There is no cse field here, so only an empty system_inner_id is dropped.
                        // For example, "" gives no key, while a null is already skipped by Gson.
                        return "system_inner_id".equals(fieldAttributes.getName()) && TextUtils.isEmpty(system_inner_id);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }


}
