/*
 * Builds the record for a click event (type 5) and turns it into JSON for reporting; it shares the
 * event_report table with the other event records. The constructor fills the common fields through
 * ReportInfo, then stamps the system id and the current time. toJson folds click_url into the ex5
 * JSON and runs handleExt5. It then writes only the @Expose fields under their short keys,
 * dropping cse when it is 0 and system_inner_id when it is null or empty.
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

@Table("event_report")
public class ClickReportInfo extends ReportInfo {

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
    @SerializedName("param_json")
    public String param_json;

    @Expose
    @SerializedName("cse")
    public int cse;

    @Expose
    @SerializedName("system_inner_id")
    public String system_inner_id;

    public String click_url;

    public ClickReportInfo(Context context) {
        super(context, 5);
        system_inner_id = QidianAnalysis.getInstance(context).getStystemId();
        clickTime = ReportTools.getCurrentTime();
    }

    @Override
    public String toJson() {
        // This call must come before handleExt5, which builds ext_columns5 from the map; a value
        // added afterwards would miss this output.
        addParam2Ext5("click_url", click_url);
        handleExt5();
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // getName() gives the Java field name, which here matches the serialized
                        // key. For example, cse = 0 leaves no cse key, while cse = 2 writes 2.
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
