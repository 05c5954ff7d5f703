/*
 * Wraps the QidianAnalysis library. init registers the app for tracing with a proxy that supplies
 * the login pin, channel and version, then sets the device id and the debug switch. Each report
 * method builds one record inside a converter callback, fills in the page name or the business id
 * and parameter JSON plus a current-time stamp, and hands it to the library; the converter returns
 * null for the other record kind. Exposures reuse the event path with a different type, and DAU
 * data is sent directly without a converter.
 */
package com.jd.jr.stock.frame.statistics;

import android.content.Context;

import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.network.DataDebugManager;
import com.jd.jr.autodata.qidian.Contants;
import com.jd.jr.autodata.storage.reportbean.DAUInfo;
import com.jd.jr.autodata.storage.reportbean.EventReportInfo;
import com.jd.jr.autodata.storage.reportbean.PVReportInfo;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;

public class QidianStatistics {

    public static void init(Context context){
        // 设置是否开启trace日志
        QidianAnalysis.getInstance(context).setOpenTrace(true);
        // The proxy reads the pin, channel and version each time one of its getters is called, not
        // once here, so a later login changes the reported pin.
        QidianAnalysis.getInstance(context).startTrace("jdgpapp"
                ,new QidianAnalysis.IRunningEnvironmentProxy(){
                    @Override
                    public String getPin() {
                        return LoginUtils.getPin2();
                    }

                    @Override
                    public String getChannel() {
                        return DeviceInfo2.getInstance(context).getChannel();
                    }

                    @Override
                    public String getReleaseVersion() {
                        return DeviceInfo2.getInstance(context).getVersionName();
                    }
                });
        // The device id and debug flag are set after tracing starts; debug output follows
        // AppConfig2.debug.
        QidianAnalysis.setDeviceID(DeviceIdUtils.getDeviceId(context));
        DataDebugManager.getInstance().setDebugEnable(AppConfig2.debug);
    }

    public static void reportPageView(final Context context, final String pageName){
        // The record is built inside converPVData, so createTime is taken when the library calls
        // the converter, not when this method is entered.
        QidianAnalysis.getInstance(context.getApplicationContext()).reportPVDataWithConverter(new QidianAnalysis.QiDianDataConverter(){

            @Override
            public PVReportInfo converPVData() {
                PVReportInfo pvInfo = new PVReportInfo(context.getApplicationContext(), Contants.EVENT_TYPE_PV);
                pvInfo.pageName = pageName;
                pvInfo.createTime = String.valueOf(System.currentTimeMillis());
                return pvInfo;
            }
            @Override
            public EventReportInfo converEventData() {
                return null;
            }
        });

    }

    public static void reportClick(final Context context, final String businessId, final String paramJson){
        QidianAnalysis.getInstance(context.getApplicationContext()).reportEventDataWithConverter(new QidianAnalysis.QiDianDataConverter(){
            @Override
            public EventReportInfo converEventData() {
                EventReportInfo reportInfo = new EventReportInfo(context.getApplicationContext(), Contants.EVENT_TYPE_ONCLICK);
                reportInfo.business_id = businessId;
                reportInfo.param_json = paramJson;
                reportInfo.clickTime = String.valueOf(System.currentTimeMillis());
                return reportInfo;
            }

            @Override
            public PVReportInfo converPVData() {
                return null;
            }
        });
    }

    public static void reportBaoguang(final Context context, final String businessId, final String paramJson){
        QidianAnalysis.getInstance(context.getApplicationContext()).reportEventDataWithConverter(new QidianAnalysis.QiDianDataConverter(){
            @Override
            public EventReportInfo converEventData() {
                // This matches reportClick except for the event type constant; the time still goes
                // into clickTime.
                EventReportInfo reportInfo = new EventReportInfo(context.getApplicationContext(), Contants.EVENT_TYPE_BAOGUANG);
                reportInfo.business_id = businessId;
                reportInfo.param_json = paramJson;
                reportInfo.clickTime = String.valueOf(System.currentTimeMillis());
                return reportInfo;
            }

            @Override
            public PVReportInfo converPVData() {
                return null;
            }
        });
    }

    public static void reportDau(final Context context, final String type, final String tokenStr,
                                 final String status, final String refer, final String referParam){
        // The version name comes from the application context's device info; the last argument is
        // the same fixed app string that startTrace receives.
        DAUInfo dauInfo = new DAUInfo(type,status, DeviceInfo2.getInstance(context.getApplicationContext()).getVersionName(),tokenStr,
                refer,referParam,"jdgpapp");
        QidianAnalysis.getInstance(context.getApplicationContext()).reportDAUData(dauInfo);
    }
}
