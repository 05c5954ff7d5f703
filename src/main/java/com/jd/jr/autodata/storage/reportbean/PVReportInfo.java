/*
 * Builds a page-view record stored in the pv_report table, with type 7 by default. The constructor
 * fills the common fields, then sets the system id, the par value from WatchMan and the current
 * time; the caller sets the page name, timing and referrer fields. toJson adds ldt to ex5, runs
 * handleExt5 and emits the @Expose fields, omitting empty referrer fields and an empty system id.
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
import com.jd.jr.autodata.core.WatchMan;
import com.litesuits.orm.db.annotation.Table;

@Table("pv_report")
public class PVReportInfo extends ReportInfo {

    @Expose
    @SerializedName("ctm")
    public String createTime;

    @Expose
    @SerializedName("ctp")
    public String pageName;

    public String ldt;


    @Expose
    @SerializedName("par")
    public String webViewURL;

    @Expose
    @SerializedName("refpar")
    public String refpar;

    @Expose
    @SerializedName("tle")
    public String webViewTitle;

    @Expose
    @SerializedName("refpag")
    public String refPage;

    @Expose
    @SerializedName("system_inner_id")
    public String system_inner_id;

    @Expose
    @SerializedName("vts")
    public long accessCount;

    @Expose
    @SerializedName("seq")
    public int accessSequence;

    @Expose
    @SerializedName("dis")
    public String displayDuration;

    /**
     * Defaults to "0", so the bac key is written even when the caller never sets it.
     */
    @Expose
    @SerializedName("bac")
    public String isBack = "0";

    @Expose
    @SerializedName("jdu")
    public String jdu;

    @Expose
    @SerializedName("param_json")
    public String param_json;

    /**
     * Being transient keeps this field out of the JSON.
     */
    public transient String pageId;


    /**
     * The PVReportInfo(Context) constructor fixes the type at 7.
     */
    @Deprecated
    public PVReportInfo(Context context, int event_type) {
        super(context, event_type);
        system_inner_id = QidianAnalysis.getInstance(context).getStystemId();
        webViewURL = WatchMan.getPar();
        createTime = ReportTools.getCurrentTime();
    }

    public PVReportInfo(Context context) {
        // Type 7 is one of the two types for which handleExt5 turns an unset isAuto into the
        // manual marker.
        this(context, 7);
    }

    @Override
    public String toJson() {
        // This call must come before handleExt5, which serializes the ext5 map into ext_columns5.
        addParam2Ext5("ldt", ldt);
        handleExt5();
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // Compared with Java field names from getName(). system_inner_id,
                        // refPage and refpar are dropped when null or empty.
                        return ("system_inner_id".equals(fieldAttributes.getName()) && TextUtils
                                .isEmpty(system_inner_id))
                                || ("refPage".equals(fieldAttributes.getName()) && TextUtils.isEmpty(refPage))
                                || ("refpar".equals(fieldAttributes.getName()) && TextUtils.isEmpty(refpar));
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
