/*
 * Builds a generic event record whose type is chosen by the caller and stores it in the shared
 * event_report table. The constructor fills the common fields through ReportInfo and stamps the
 * system id and the current time; the caller then sets the public fields. toJson runs handleExt5
 * so that ex5 and the auto flag are current, then serializes the @Expose fields under their short
 * keys.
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
import com.litesuits.orm.db.annotation.Table;

import java.util.HashMap;

@Table("event_report")
public class EventReportInfo extends ReportInfo {


    public HashMap<String, String> map;


    @Expose
    @SerializedName("ctp")
    public String pageName;

    @Expose
    @SerializedName("eid")
    public String viewPathId;

    @Expose
    @SerializedName("eli")
    public String position;

    @Expose
    @SerializedName("ela")
    public String viewText;

    @Expose
    @SerializedName("elg")
    public String elg;

    @Expose
    @SerializedName("imu")
    public String imageUrl;

    @Expose
    @SerializedName("jdu")
    public String jdu;

    @Expose
    @SerializedName("par")
    public String interf_param;

    @Expose
    @SerializedName("vts")
    public long visitTimes;

    @Expose
    @SerializedName("seq")
    public int seq_num;

    @Expose
    @SerializedName("refpar")
    public String refPar;

    @Expose
    @SerializedName("refpag")
    public String refPage;

    @Expose
    @SerializedName("ctm")
    public String clickTime;

    @Expose
    @SerializedName("cse")
    public int cse;


    @Expose
    @SerializedName("system_inner_id")
    public String system_inner_id;

    @Expose
    @SerializedName("param_json")
    public String param_json;

    /**
     * event_type becomes eventType; when it is 5 or 7, handleExt5 later turns an isAuto of "0"
     * into the manual marker.
     */
    public EventReportInfo(Context context, int event_type) {
        super(context, event_type);
        system_inner_id = QidianAnalysis.getInstance(context).getStystemId();
        clickTime = ReportTools.getCurrentTime();
    }


    @Override
    public String toJson() {
        handleExt5();
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // Names are compared as Java field names. An int cse would otherwise
                        // always be written, so 0 is treated as unset. system_inner_id is dropped
                        // when it is empty, and Gson already omits it when it is null.
                        return ("cse".equals(fieldAttributes.getName()) && cse == 0) || ("system_inner_id".equals(fieldAttributes.getName()) && TextUtils.isEmpty(system_inner_id));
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
