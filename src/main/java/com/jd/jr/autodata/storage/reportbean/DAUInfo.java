/*
 * Holds a type-8 record and serializes it to JSON. Extra values go into a private map through
 * addParam2ParamJson. createParamJson adds stay_time and writes the map into param_json, so it has
 * to run before toJson for those values to be sent. toJson then builds ex5 and emits only the
 * @Expose fields, with HTML escaping turned off.
 */
package com.jd.jr.autodata.storage.reportbean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.api.QidianAnalysis;

import java.util.HashMap;

public class DAUInfo extends ReportInfo {

    @Expose
    @SerializedName("token_type")
    private String token_type;


    @Expose
    @SerializedName("stat")
    private String status;

    @Expose
    @SerializedName("cpv")
    private String cpuversion;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("ctm")
    public String createTime;

    @Expose
    @SerializedName("rep")
    private String refer_param;

    @Expose
    @SerializedName("refer")
    public String refer;

    @Expose
    @SerializedName("ctp")
    public String pageName;

    @Expose
    @SerializedName("par")
    public String webViewURL;

    @Expose
    @SerializedName("param_json")
    public String param_json;

    private HashMap<String, String> mParamJsonMap = new HashMap<>();


    /**
     * 停留时长
     */
    public String stay_time;


    public DAUInfo(String token_type, String status, String cpuVersion,String token, String refer, String refer_param, String time) {
        super(QidianAnalysis.getContext(), 8);
        this.cpuversion = ReportTools.getCpuVersion();
        this.token_type = token_type;
        this.status = status;
        this.token = token;
        this.refer = refer;
        this.refer_param = refer_param;
        this.createTime = ReportTools.getCurrentTime();
    }

    public DAUInfo() {
        super(QidianAnalysis.getContext(), 8);
    }


    /**
     * Null or empty values are skipped, so an empty stay_time adds no key, and a repeated key
     * overwrites the earlier value.
     */
    public void addParam2ParamJson(String key, String param) {
        if (!TextUtils.isEmpty(param)) {
            mParamJsonMap.put(key, param);
        }
    }


    public void createParamJson() {
        addParam2ParamJson("stay_time", stay_time);
        param_json = new Gson().toJson(mParamJsonMap);
    }

    @Override
    public String toJson() {
        handleExt5();
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }
}
