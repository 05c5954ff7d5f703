/*
 * Serves as the base for all report records: it collects device, app, network and user fields once
 * per record at construction. It also defines how the ex5 JSON and the auto flag are derived
 * before subclasses serialize. Subclasses call the constructor with an event type and let callers
 * fill their own fields; in toJson they call addParam2Ext5 for extras, then handleExt5, then
 * serialize with Gson limited to @Expose fields. Device id, MAC and screen are cached in statics
 * shared by every instance, as are the visit times set through setVisitTime.
 */
package com.jd.jr.autodata.storage.reportbean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.jr.autodata.Utils.NetworkUtils;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.network.http.Configure;
import com.jd.jr.autodata.qidian.PageBean;
import com.jd.jr.autodata.qidian.PageParamDelegate;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashMap;

public abstract class ReportInfo {
    /**
     * This is the auto-increment primary key for the ORM table; being transient keeps it out of
     * the Gson output.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private transient long id;

    @SerializedName("uip")
    public String ip;

    @SerializedName("uid")
    @Expose
    public String deviceId;

    @Expose
    @SerializedName("pro")
    public String productid;

    public String imei;

    @Expose
    @SerializedName("bid")
    public String business_id;

    @Expose
    @SerializedName("apn")
    public String appName;


    @Expose
    @SerializedName("deviceid")
    public String deviceNum;


    @SerializedName("ord")
    @Expose
    public String order_id;

    @Expose
    @SerializedName("pin")
    public String pin;

    /**
     * The constructor always replaces this default with the channel from QidianAnalysis.
     */
    @Expose
    @SerializedName("chf")
    public String src = "qidian";

    /**
     * 请求时间
     */
    @Expose
    @SerializedName("rtm")
    public String requesTime;

    /**
     * 网络环境 移动网络 WIFI、2G/3G/4G
     */
    @Expose
    @SerializedName("net")
    public String netStatus;

    /**
     * 设备MAC地址
     */
    @Expose
    @SerializedName("mac")
    public String mac;

    /**
     * 操作系统版本
     */
    @Expose
    @SerializedName("osv")
    public String osVserion;

    /**
     * 客户端类型
     */
    @SerializedName("osp")
    @Expose
    public String clientType;


    /**
     * 设备型号
     */
    @Expose
    @SerializedName("dvc")
    public String model;

    /**
     * 设备分辨率
     */
    @SerializedName("scr")
    @Expose
    public String screen;

    /**
     * 客户端版本
     */
    @SerializedName("apv")
    @Expose
    public String appVersion;

    /**
     * 运营商
     */
    @Expose
    @SerializedName("ims")
    public String operator;

    /**
     * 经纬度
     */
    @SerializedName("loc")
    public String loaction;

    @Expose
    @SerializedName("typ")
    public int eventType;

    @Expose
    @SerializedName("mct")
    public String machine_type;

    /**
     * SDK版本
     */
    @Expose
    @SerializedName("jvr")
    public String sdkVersion = "1.4.1";

    /**
     * 统计字段扩展用
     */

    @Expose
    @SerializedName("ex1")
    public String ext_columns1;

    @Expose
    @SerializedName("ex2")
    public String ext_columns2;

    @SerializedName("ex3")
    public String ext_columns3;

    @Expose
    @SerializedName("ex4")
    public String ext_columns4;

    /**
     * When this value is non-zero, handleExt5 writes its decimal string into isAuto, overriding
     * the auto or manual value.
     */
    public int business_code;

    @Expose
    @SerializedName("ex5")
    public String ext_columns5;



    @Expose
    @SerializedName("suv")
    public String releaseVersion;

    /**
     * 事件自动上报标示
     */
    @Expose
    @SerializedName("bsi")
    public String isAuto = "0";

    public String pag_bus;

    public String pag_typ;


    /**
     * Holds per-instance extras that are serialized into ext_columns5; entries added after
     * handleExt5 only appear once it runs again.
     */
    private HashMap<String, String> mExt5Map = new HashMap<>();
    public String ext5Temp = "temp";

    /**
     * These values are shared by all instances and read at serialization time rather than at
     * construction, so the last setVisitTime call applies to every record serialized afterwards.
     */
    public static String fst;
    public static String pst;
    public static String vct;

    /**
     * These values are read once when the class loads, using the global context. The constructor
     * retries with its own context if a value came back empty, but mIMEI has no retry.
     */
    public static String sDeviceId = ReportTools.getDeviceId(QidianAnalysis.getContext());
    private static String mIMEI = ReportTools.getIMEI(QidianAnalysis.getContext());
    public static String sMac = NetworkUtils.getMacAddress(QidianAnalysis.getContext());
    public static String sScreen = ReportTools.getScreenDisplay(QidianAnalysis.getContext());


    public static String AUTO_REPORT = "a";

    /**
     * 手动埋点
     */
    public static String MANUAL_REPORT = "b";


    public ReportInfo(Context context, int event_type) {
        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = ReportTools.getDeviceId(context);
        }
        this.deviceId = sDeviceId;
        this.deviceNum = this.deviceId;
        this.appName = Configure.QIDIANAPPNAME;
        this.pin = QidianAnalysis.getInstance(context).getPin();
        this.src = QidianAnalysis.getInstance(context).getChannel();
        this.netStatus = covertNetStateString(NetworkUtils.getNetworkType(context));
        if (TextUtils.isEmpty(sMac)) {
            sMac = NetworkUtils.getMacAddress(context);
        }
        this.mac = sMac;
        this.osVserion = ReportTools.getOsVersion(context);
        this.clientType = "Android";
        this.model = ReportTools.getModel();


        if (TextUtils.isEmpty(sScreen)) {
            sScreen = ReportTools.getScreenDisplay(context);
        }
        this.screen = sScreen;

        this.appVersion = ReportTools.getAppVersionName(context);
        this.operator = NetworkUtils.getIMSI(context);
        this.eventType = event_type;
        this.machine_type = Build.BRAND;
        this.business_code = 0;
        this.releaseVersion = QidianAnalysis.getInstance(context).getReleaseVersion();

        // Page bus and type are captured at construction and only copied into ex5 later; with no
        // current page they stay null and are left out.
        PageBean pageParam =  PageParamDelegate.getInstance().getPageParam();
        if (pageParam != null) {
            pag_bus = pageParam.pageBus;
            pag_typ = pageParam.pageType;
        }



    }


    /**
     * Maps the network type to the net string, so that, for example, _3G gives "3G". Null and any
     * type not listed give "UNKNOWN", and the empty start value is always replaced.
     */
    private String covertNetStateString(NetworkUtils.NetworkType type) {
        String result = "";
        if (type != null) {
            result = NetworkUtils.NetworkType.UNKNOWN.name();
            if (type == NetworkUtils.NetworkType._2G) {
                result = "2G";
            } else if (type == NetworkUtils.NetworkType._3G) {
                result = "3G";
            } else if (type == NetworkUtils.NetworkType._4G) {
                result = "4G";
            } else if (type == NetworkUtils.NetworkType.WIFI) {
                result = "WIFI";
            } else if (type == NetworkUtils.NetworkType.NO) {
                result = "NO";
            }
        } else {
            result = NetworkUtils.NetworkType.UNKNOWN.name();
        }
        return result;
    }

    public abstract String toJson();

    public void addParam2Ext5(String key, String param) {
        // Null or empty values are ignored, and a repeated key overwrites the older value.
        if (!TextUtils.isEmpty(param)) {
            mExt5Map.put(key, param);
        }
    }


    public void handleExt5() {
        addParam2Ext5("imei", mIMEI);
        addParam2Ext5("fst", fst);
        addParam2Ext5("pst", pst);
        addParam2Ext5("vct", vct);
        addParam2Ext5("pag_bus", pag_bus);
        addParam2Ext5("pag_typ", pag_typ);
        Gson gson = new Gson();
        // ext_columns5 is rebuilt from the whole map on every call, so repeated toJson calls give
        // the same ex5 for the same data.
        ext_columns5 = gson.toJson(mExt5Map);
        // For example, eventType 5 with isAuto "0" becomes "b", while an isAuto already set to "a"
        // is kept. A business_code of 12 would then replace either one with "12".
        if ((this.eventType == 5 || this.eventType == 7) && "0".equals(isAuto)) {
            isAuto = MANUAL_REPORT;
        }
        if (business_code != 0) {
            isAuto = String.valueOf(business_code);
        }
    }


    public static void setVisitTime(String fst, String pst, String vct) {
        ReportInfo.fst = fst;
        ReportInfo.pst = pst;
        ReportInfo.vct = vct;
    }

}
