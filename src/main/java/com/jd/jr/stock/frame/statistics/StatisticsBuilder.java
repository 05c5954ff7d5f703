/*
 * Builds one analytics report per instance. Setters fill the position, material, order, sku and
 * extra key-value fields, then a report call packs the non-null ones into a JSON object and
 * forwards it to the registered IStatisticsHandler. Static state is shared by all builders: the
 * handler, the initialized flag that gates every report, the debug-toast switch and the list of
 * exposure payloads already handled. Many methods are alternate names that delegate to setSku,
 * setMaterial, setPosition or putExtra, and reports use the application context stored in
 * AppContextUtils.
 */
package com.jd.jr.stock.frame.statistics;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具Builder
 */
public class StatisticsBuilder {
    /**
     * Set through setHandler; init and every report check it for null.
     */
    private static IStatisticsHandler handler;
    /**
     * True only after init ran with isHRQ set and the handler's initStatistics returned true;
     * every report method returns early while it is false.
     */
    public static boolean initialized;
    /**
     * Each sent payload is shown as a toast, but only in debug builds where the stored isToast
     * preference is true.
     */
    public static boolean debugToast = false;

    /**
     * Holds the serialized parameter JSON of each exposure already handled, shared across
     * instances. The bid is not part of the key, so identical parameters under another bid count
     * as already seen.
     */
    public static List<String> exposedKeys = new ArrayList<>();

    public static void setHandler(IStatisticsHandler handler) {
        StatisticsBuilder.handler = handler;
    }

    /**
     * Nothing happens for an unusable context. The isUsable check also caches the application
     * context that reports later use. Calling init again re-runs initStatistics and re-reads the
     * toast preference.
     */
    public static void init(Context context, boolean isHRQ) {
        // 初始化埋点
        if (AppContextUtils.isUsable(context)) {
            // 初始化埋点
            if (isHRQ && handler != null && AppContextUtils.getAppContext() != null) {
                initialized = handler.initStatistics(AppContextUtils.getAppContext());
            }
            // debug Toast
            debugToast = AppConfig2.debug
                    && PrefsStore.getInstance(context).getBoolean("isToast", false);
        }
    }

    /**
     * Each of these four fields stays null until its setter runs, and null fields are left out of
     * the report JSON.
     */
    private String posId;                                                                    //资源位标准id
    private String matId;                                                                    //物料类别id
    private String ordId;                                                                    //物料序号id
    private String skuId;                                                                    //skuId

    // 扩展字段
    private Map<String, String> extras = new HashMap<>();

    /**
     * Every call returns a fresh builder, so fields set for one report never carry over to the
     * next.
     */
    public static StatisticsBuilder create() {
        return new StatisticsBuilder();
    }

    /** The names the community screens build their reports with. */
    public static StatisticsBuilder getInstance() {
        return create();
    }

    public static StatisticsBuilder newInstance() {
        return create();
    }

    /**
     * setId, setItemId, setContentId and setMatchId all store their argument as the sku.
     */
    public StatisticsBuilder setId(String id) {
        return setSku(id);
    }

    public StatisticsBuilder setItemId(String id) {
        return setSku(id);
    }

    public StatisticsBuilder setContentId(String id) {
        return setSku(id);
    }

    public StatisticsBuilder setMatchId(String id) {
        return setSku(id);
    }

    /**
     * The material aliases all go through setMaterial; the one-argument forms pass an empty second
     * part, so setMatId("m") stores "m*".
     */
    public StatisticsBuilder setMatId(String matId) {
        return setMaterial(matId, "");
    }

    public StatisticsBuilder setIds(String matId, String ordId) {
        return setMaterial(matId, ordId);
    }

    public StatisticsBuilder setParams(String matId, String ordId) {
        return setMaterial(matId, ordId);
    }

    public StatisticsBuilder setItemInfo(String matId, String ordId) {
        return setMaterial(matId, ordId);
    }

    /** A label and its value, reported as the material ("label*value"). */
    public StatisticsBuilder setValue(String label, String value) {
        return setMaterial(label, value);
    }

    public StatisticsBuilder setLabel(String label, String value) {
        return setMaterial(label, value);
    }

    public StatisticsBuilder setLabel(String label) {
        return setMaterial(label, "");
    }

    public StatisticsBuilder put(String key, String value) {
        return putExtra(key, value);
    }

    public StatisticsBuilder putParam(String key, String value) {
        return putExtra(key, value);
    }

    public void reportEvent(String bid) {
        reportClick(bid);
    }

    /**
     * Empty or null parts become empty strings but the separators stay, so setPosition("a", null,
     * "3") yields "a**3". A later call replaces the whole value.
     */
    public StatisticsBuilder setPosition(String motId, String subMotId, String ordId) {
        StringBuilder posIdBuilder = new StringBuilder();
        posIdBuilder.append(StringUtils.isEmpty(motId) ? "" : motId).append("*");
        posIdBuilder.append(StringUtils.isEmpty(subMotId) ? "" : subMotId).append("*");
        posIdBuilder.append(StringUtils.isEmpty(ordId) ? "" : ordId);
        posId = posIdBuilder.toString();
        return this;
    }

    /**
     * Example: setMaterial("m1", "2") stores "m1*2", and two empty parts give "*".
     */
    public StatisticsBuilder setMaterial(String matId, String ordId) {
        StringBuilder matIdbuilder = new StringBuilder();
        matIdbuilder.append(StringUtils.isEmpty(matId) ? "" : matId).append("*");
        matIdbuilder.append(StringUtils.isEmpty(ordId) ? "" : ordId);
        this.matId = matIdbuilder.toString();
        return this;
    }

    /**
     * Stores matId*matName*matType in the order field, with empty strings for missing parts.
     */
    public StatisticsBuilder setOrder(String matId, String matName, String matType) {
        StringBuilder ordBuider = new StringBuilder();
        ordBuider.append(StringUtils.isEmpty(matId) ? "" : matId).append("*");
        ordBuider.append(StringUtils.isEmpty(matName) ? "" : matName).append("*");
        ordBuider.append(StringUtils.isEmpty(matType) ? "" : matType);
        this.ordId = ordBuider.toString();
        return this;
    }

    /**
     * Null or empty becomes "", so once this has been called the skuid key is always sent,
     * possibly empty.
     */
    public StatisticsBuilder setSku(String skuId) {
        this.skuId = StringUtils.isEmpty(skuId) ? "" : skuId;
        return this;
    }

    /**
     * Empty keys are ignored, and an existing key has its value replaced. A null value is stored
     * but skipped when the JSON is built.
     */
    public StatisticsBuilder putExtra(String key, String value) {
        if (!StringUtils.isEmpty(key)) {
            if (!extras.containsKey(key)) {
                extras.put(key, value);
            } else {
                extras.remove(key);
                extras.put(key, value);
            }
        }
        return this;
    }

    public StatisticsBuilder addParam(String key, String value) {
        return putExtra(key, value);
    }

    /** The template floor, element group and item a click or exposure comes from. */
    public StatisticsBuilder setFloorInfo(String floorId, String egId, String itemId) {
        // Writes three fixed extra keys; a null id is stored but left out of the report.
        return putExtra("floorid", floorId).putExtra("egid", egId).putExtra("itemid", itemId);
    }

    public StatisticsBuilder setLocation(String motId, String subMotId, String ordId) {
        return setPosition(motId, subMotId, ordId);
    }

    public StatisticsBuilder setContent(String matId, String ordId) {
        return setMaterial(matId, ordId);
    }

    public StatisticsBuilder setTargetId(String targetId) {
        return putExtra("targetid", targetId);
    }

    public void report(Context context, String bid) {
        reportClick(context, bid);
    }

    /**
     * Page views use none of the builder's fields; only the page name reaches the handler.
     */
    public void reportPV(final Context context, String pageName) {
        if (initialized && handler != null && AppContextUtils.getAppContext() != null) {
            handler.reportPV(AppContextUtils.getAppContext(), pageName);
        }
    }

    public void reportClick(String bid) {
        reportClick(null, bid);
    }

    /**
     * Skips when not initialized or when bid is empty. Fields are added as posid, matid, ordid and
     * skuid, then the extras in the map's iteration order, so an extra with the same name as a
     * fixed field overwrites it. A JSONException ends the report after its stack trace is printed.
     */
    public void reportClick(Context context, String bid) {
        if (!initialized || StringUtils.isEmpty(bid)) {
            return;
        }
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject();
            // 构造JSON
            if (posId != null) paramJson.put("posid", posId);
            if (matId != null) paramJson.put("matid", matId);
            if (ordId != null) paramJson.put("ordid", ordId);
            if (skuId != null) paramJson.put("skuid", skuId);
            if (extras.size() > 0) {
                for (String key : extras.keySet()) {
                    if (extras.get(key) != null) {
                        paramJson.put(key, extras.get(key));
                    }
                }
            }
            if (handler != null && AppContextUtils.getAppContext() != null) {
                handler.reportClick(AppContextUtils.getAppContext(), bid, paramJson);
            }
            // debug Toast
            if (debugToast && AppContextUtils.getAppContext() != null) {
                ToastUtils2.show(AppContextUtils.getAppContext(), "click bid=" + bid + " " + paramJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same JSON as reportClick, then sends it only if its string form is not yet in
     * exposedKeys. The key is recorded after the handler step whether or not a handler was
     * present. Example: two passes over an item with the same posid "a**3" and no other changed
     * field send one report.
     */
    public void reportExposure(final Context context, final String bid) {
        if (!initialized || StringUtils.isEmpty(bid)) {
            return;
        }
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject();
            // 构造JSON
            if (posId != null) paramJson.put("posid", posId);
            if (matId != null) paramJson.put("matid", matId);
            if (ordId != null) paramJson.put("ordid", ordId);
            if (skuId != null) paramJson.put("skuid", skuId);
            if (extras.size() > 0) {
                for (String key : extras.keySet()) {
                    if (extras.get(key) != null) {
                        paramJson.put(key, extras.get(key));
                    }
                }
            }
            String exposureKey = paramJson.toString();
            if (!exposedKeys.contains(exposureKey)) {
                if (handler != null && AppContextUtils.getAppContext() != null) {
                    handler.reportExposure(AppContextUtils.getAppContext(), bid, paramJson);
                }
                exposedKeys.add(exposureKey);
                // debug Toast
                if (debugToast && AppContextUtils.getAppContext() != null) {
                    ToastUtils2.show(AppContextUtils.getAppContext(), "exposure bid=" + bid + " " + paramJson.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The five DAU fields are forwarded unchanged. Unlike clicks, there is no bid check here, only
     * the initialized gate.
     */
    public void reportDAU(String token_type, String token_str, String status, String refer, String refer_param) {
        if (!initialized) {
            return;
        }
        if (handler != null && AppContextUtils.getAppContext() != null) {
            handler.reportDAUData(AppContextUtils.getAppContext(), token_type, token_str, status, refer, refer_param);
        }
        // debug Toast
        if (debugToast && AppContextUtils.getAppContext() != null) {
            ToastUtils2.show(AppContextUtils.getAppContext(), "token_type=" + token_type + "," +
                    "token_str=" + token_str + "," +
                    "status=" + status + "," +
                    "refer=" + refer + "," +
                    "refer_param=" + refer_param);
        }
    }
}
