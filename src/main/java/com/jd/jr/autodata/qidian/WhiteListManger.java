/*
 * Holds the page allowlist and the list of framework view-package prefixes that tell built-in
 * views from custom ones. getPageWhiteList asks the server for the page allowlist with an Android,
 * GZIP-tagged request. Its callback parses the response into the static mPageWhiteList, reports
 * success or failure as an auto event through reportWhiteList, and falls back to two built-in page
 * names when the list ends up empty. isPageWhiteList matches page names against each entry's
 * filter content, and isCustomView checks class names against the prefixes set up by the private
 * constructor, which getsInstance reaches.
 */
package com.jd.jr.autodata.qidian;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.autodata.network.DataManager;
import com.jd.jr.autodata.network.bean.Bean_WhiteList;
import com.jd.jr.autodata.network.http.Configure;
import com.jd.jr.autodata.network.http.IHttpResonseCallback;
import com.jd.jr.autodata.qidian.visual.requestparm.DTO;
import com.jd.jr.autodata.storage.reportbean.EventReportInfo;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListManger {

    /**
     * Created lazily by getsInstance; the constructor is private, so callers share this one
     * object.
     */
    private static WhiteListManger sInstance;

    /**
     * Static and created in the static block. It is filled with server entries or with the
     * localWhiteList fallback and read by isPageWhiteList; nothing in this class clears it, so
     * later fetches append to what is already there.
     */
    private static List<Bean_WhiteList> mPageWhiteList;
    /**
     * Package prefixes of framework views; any class name starting with one of them is treated as
     * not custom by isCustomView.
     */
    private List<String> mViewWhiteList;

    static{
        if(mPageWhiteList == null){
            mPageWhiteList = new ArrayList<>();
        }
    }

    /**
     * Synchronized so that two threads making the first call at once still end up with one
     * instance.
     */
    public static synchronized WhiteListManger getsInstance() {
        if (sInstance == null) {
            sInstance = new WhiteListManger();
        }
        return sInstance;
    }

    /**
     * Seeds the three prefixes; isCustomView returns false for everything if this list were empty.
     */
    private WhiteListManger() {
        if(mViewWhiteList == null){
            mViewWhiteList = new ArrayList<>();
        }
        mViewWhiteList.add("android.view");
        mViewWhiteList.add("android.widget");
        mViewWhiteList.add("android.support");
    }

    /**
     * Results arrive only through the callback below, which is the only place mPageWhiteList
     * receives server data.
     */
    public void getPageWhiteList(){

        DTO<String,Object> requestParam = new DTO<>();
        requestParam.put("clientType", "Android");
        requestParam.put("compressType", "GZIP");
        requestParam.put("appName", Configure.QIDIANAPPNAME);

        DataManager.getsInstance().getPageWhiteListData(QidianAnalysis.getContext(), Configure.PAGE_WHITE_URL, requestParam,
                new IHttpResonseCallback() {
                    @Override
                    public void onResponseSuccess(int statusCode, JSONObject responseString) {

                        try {
                            // Starts as the fixed parse-failure text, becomes the response code
                            // once one is found, and becomes the whole response once the code is
                            // "0000"; this value is sent as the failure detail.
                            String data = "解析失败";
                            boolean isSuccess ;
                            if(responseString.has("code")){
                                String code = responseString.getString("code");
                                data = code;
                                // Only code "0000" together with a resultData object goes on to
                                // parsing; any other code is reported as a failure, with that code
                                // as the detail.
                                if("0000".equals(code)&&responseString.has("resultData")){
                                    data = responseString.toString();
                                    JSONObject jsonObject_data = responseString.getJSONObject("resultData");
                                    if(jsonObject_data != null && jsonObject_data.has("whitelist")){
                                        // Success is decided by the key being present, before its
                                        // content is checked. An empty or "null" whitelist
                                        // therefore reports success, adds nothing and triggers
                                        // localWhiteList below.
                                        isSuccess = true;

                                        String whiteListString = jsonObject_data.getString("whitelist");
                                        if(!TextUtils.isEmpty(whiteListString) && !"null".equals(whiteListString)){

                                            // The whitelist value is a string that holds a JSON
                                            // array, so it is parsed a second time; a malformed
                                            // array throws JSONException and takes the catch path.
                                            JSONArray whiteListArray = new JSONArray(whiteListString);

                                            for(int i = 0; i < whiteListArray.length() ; i ++){
                                                JSONObject jsonObject_bean = whiteListArray.getJSONObject(i);
                                                Bean_WhiteList bean_whiteList = new Bean_WhiteList();
                                                // Each key is copied only if present, so an absent
                                                // field keeps whatever default Bean_WhiteList has.
                                                if(jsonObject_bean.has("filterContent")){
                                                    bean_whiteList.setFilterContent(jsonObject_bean.getString("filterContent"));
                                                }
                                                if(jsonObject_bean.has("filterType")){
                                                    bean_whiteList.setFilterType(jsonObject_bean.getString("filterType"));
                                                }
                                                if(jsonObject_bean.has("name")){
                                                    bean_whiteList.setName(jsonObject_bean.getString("name"));
                                                }

                                                if(mPageWhiteList != null){
                                                    mPageWhiteList.add(bean_whiteList);
                                                }

                                            }
                                        }

                                    }else{
                                        isSuccess = false;
                                    }

                                }else{
                                    isSuccess = false;
                                }
                            }else{
                                isSuccess = false;
                            }

                            reportWhiteList(isSuccess,data);
                            // The fallback runs only when nothing was loaded, so entries from an
                            // earlier successful fetch survive a later empty or failed one.
                            if(mPageWhiteList == null || mPageWhiteList.size() == 0){
                                localWhiteList();
                            }
                        } catch (JSONException e) {
                            // Any JSON error, including one partway through the loop, is reported
                            // with the fixed parse-failure text; entries added before the error
                            // stay in the list.
                            e.printStackTrace();
                            reportWhiteList(false, "解析失败");
                            if(mPageWhiteList == null || mPageWhiteList.size() == 0){
                                localWhiteList();
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(int statusCode, Throwable error,
                                                 JSONObject errorResponse) {
                        Timber.e("** 白名单网络请求 **","网络请求失败" + errorResponse);
                        // The detail joins the status and the error body by string concatenation,
                        // e.g. status 500 with a null body gives "statusCode:500
                        // errorResponsenull".
                        reportWhiteList(false, "statusCode:"+statusCode+" errorResponse"+errorResponse);
                        if(mPageWhiteList == null || mPageWhiteList.size() == 0){
                            localWhiteList();
                        }
                    }
                });
    }

    /**
     * Builds one auto-report event and appends its JSON to the trace log. Success carries only the
     * succ business id; failure stores content under "matid" in param_json, e.g.
     * {"matid":"statusCode:500 errorResponsenull"}.
     */
    public static void reportWhiteList(boolean isSuccess,String content){
        EventReportInfo reportInfo = new EventReportInfo(QidianAnalysis.getContext(), 5);
        reportInfo.isAuto = ReportInfo.AUTO_REPORT;
        if(isSuccess){
            reportInfo.business_id = "baimingdan_succ";
        }else{
            reportInfo.business_id = "baimingdan_fail";
            Map<String,String> failMaps = new HashMap<>();
            failMaps.put("matid",content);
            Gson gson = new Gson();
            reportInfo.param_json = gson.toJson(failMaps);
        }
        QiDianTrace.getInstance().appendLog(reportInfo.toJson());
    }


    /**
     * Adds the two built-in entries only when the list is empty. Each name is used as both name
     * and filter content, so isPageWhiteList("MainActivity") returns true after a fallback.
     */
    private void localWhiteList(){

        if(mPageWhiteList == null){
            mPageWhiteList = new ArrayList<>();
        }


        if(mPageWhiteList.size() == 0){
            mPageWhiteList.add(addBeanWhite("WebActivity"));
            mPageWhiteList.add(addBeanWhite("MainActivity"));
        }
    }

    private Bean_WhiteList addBeanWhite(String name){
        Bean_WhiteList bean_WhiteList = new Bean_WhiteList();
        bean_WhiteList.setName(name);
        bean_WhiteList.setFilterContent(name);
        return bean_WhiteList;
    }

    /**
     * Exact, case-sensitive comparison of page against filterContent, not name. An empty page or
     * an empty list returns false, and null entries are skipped.
     */
    public boolean isPageWhiteList(String page){
        boolean isPageWhite = false;
        if(mPageWhiteList == null || mPageWhiteList.size() == 0
                || TextUtils.isEmpty(page)){
            return isPageWhite;
        }else{
            for(int i = 0;i < mPageWhiteList.size();i++){
                Bean_WhiteList bean_whiteList = mPageWhiteList.get(i);
                if(bean_whiteList != null){
                    if(page.equals(bean_whiteList.getFilterContent())){
                        isPageWhite = true;
                        break;
                    }
                }
            }
        }
        return isPageWhite;
    }

    /**
     * Returns true when className starts with none of the prefixes, e.g. "com.example.MyButton"
     * gives true and "android.widget.TextView" gives false. Empty input or an empty prefix list
     * returns false.
     */
    public boolean isCustomView(String className){
        boolean isCustomView = true;
        if(mViewWhiteList == null || mViewWhiteList.size() == 0
                || TextUtils.isEmpty(className)){
            return false;
        }else{
            for(int i = 0;i < mViewWhiteList.size();i++){
                String viewName = mViewWhiteList.get(i);
                if(!TextUtils.isEmpty(viewName)){
                    if(className.startsWith(viewName)){
                        isCustomView = false;
                        break;
                    }
                }
            }
        }
        return isCustomView;
    }

}
