package com.selroza.stock.selfselect.api;

import android.content.Context;

import com.selroza.core.service.AttentionService;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.SelfSelectNewBean;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.stock.selfselect.bean.GroupListBean;

import java.util.Collections;

/**
 * The watchlist's groups on the server (paths group/relation/*): the groups (the first is the
 * group of all stocks, "" as its id; containUniqueCode tells whether a group holds a given stock),
 * the stocks of a group, and the changes to both. Answers go to an HttpCallback.
 */
public class GroupApi {

    /** The groups, each flagged whether it holds stockUnicode. */
    public static void queryGroups(Context context, String stockUnicode, HttpCallback callback) {
        queryGroups(context, 0, callback, stockUnicode);
    }

    /**
     * The groups, fetched in the given network mode (cache and network as RequestBuilder counts
     * them); a null stockUnicode asks for no holding flags.
     */
    public static void queryGroups(Context context, int networkMode, HttpCallback callback, String stockUnicode) {
        groups(context, stockUnicode == null ? "" : "uniqueCode=" + stockUnicode, networkMode, callback, null);
    }

    public static void requestGroups(Context context, int networkMode, HttpCallback callback) {
        queryGroups(context, networkMode, callback, null);
    }

    /** The groups; the request's loading and error states show on emptyView. */
    public static void requestGroups(Context context, int networkMode, HttpCallback callback, EmptyView2 emptyView) {
        groups(context, "", networkMode, callback, emptyView);
    }

    /** The stocks of a group ("" all of them) with their quotes. */
    public static void loadGroupStocks(Context context, String groupId, String type, HttpCallback<SelfSelectNewBean> callback) {
        send(context, "group/relation/listFromGroupId", "groupId=" + value(groupId) + "&type=" + value(type), SelfSelectNewBean.class, 0, callback, null);
    }

    public static void querySelfSelect(Context context, String groupId, String type, HttpCallback<SelfSelectNewBean> callback) {
        loadGroupStocks(context, groupId, type, callback);
    }

    public static void createGroup(Context context, String groupName, HttpCallback callback) {
        change(context, "group/relation/addGroup", Collections.singletonMap("groupName", value(groupName)), callback);
    }

    /** Deletes the groups whose ids are joined by ",". */
    public static void deleteGroups(Context context, String groupIds, HttpCallback<OptionGroupReturnBean> callback) {
        change(context, "group/relation/deleteGroup", "ids=" + value(groupIds), callback);
    }

    /** Puts the groups in the order of the ids joined by ",". */
    public static void saveGroupOrder(Context context, String groupIds, HttpCallback<OptionGroupReturnBean> callback) {
        change(context, "group/relation/sortGroups", "ids=" + value(groupIds), callback);
    }

    /** Adds the stock to the groups of addGroupIds and takes it out of those of deleteGroupIds (ids joined by ","). */
    public static void updateStockGroups(Context context, String stockUnicode, String addGroupIds, String deleteGroupIds, HttpCallback callback) {
        change(context, "group/relation/editCodeGroups", "uniqueCodes=" + value(stockUnicode) + "&groupIdToAdd=" + value(addGroupIds)
                + "&groupIdToRemove=" + value(deleteGroupIds), callback);
    }

    /** Puts a group's stocks in the order of the codes joined by ",". */
    public static void saveStockOrder(Context context, String groupId, String stockCodes, HttpCallback<OptionGroupReturnBean> callback) {
        change(context, "group/relation/sortCodes", "groupId=" + value(groupId) + "&uniqueCodes=" + value(stockCodes), callback);
    }

    public static void sortStocks(Context context, String groupId, String stockCodes, HttpCallback callback) {
        saveStockOrder(context, groupId, stockCodes, callback);
    }

    /** Takes a stock out of a group; out of "" it leaves the whole watchlist. */
    public static void deleteStock(Context context, String groupId, String stockUnicode, HttpCallback callback) {
        change(context, "group/relation/deleteCodes", "groupId=" + value(groupId) + "&uniqueCodes=" + value(stockUnicode), callback);
    }

    private static void groups(Context context, String params, int networkMode, final HttpCallback callback, EmptyView2 emptyView) {
        send(context, "group/relation/getGroups", params, GroupListBean.class, networkMode, new HttpCallback<GroupListBean>() {
            @Override
            public void requestSuccess(GroupListBean bean) {
                callback.requestSuccess(bean.data);
            }

            @Override
            public void requestFailed(String code, String message) {
                callback.requestFailed(code, message);
            }
        }, emptyView);
    }

    private static void change(Context context, String path, Object params, HttpCallback callback) {
        send(context, path, params, OptionGroupReturnBean.class, 0, callback, null);
    }

    private static <T> void send(Context context, final String path, final Object params, final Class<T> parserClass,
                                 final int networkMode, final HttpCallback<T> callback, EmptyView2 emptyView) {
        AttentionService.Request<T> request = new AttentionService.Request<T>(context, false, path, params, parserClass) {
            @Override
            protected int getCacheType() {
                return networkMode;
            }

            @Override
            protected void onExecSuccess(T bean) {
                callback.requestSuccess(bean);
            }

            @Override
            protected void onExecFault(String code, String message) {
                callback.requestFailed(code, message);
            }
        };
        request.setEmptyView(emptyView);
        request.exec();
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }
}
