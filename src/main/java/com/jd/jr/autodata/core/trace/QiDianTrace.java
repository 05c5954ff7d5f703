/*
 * Collects user-interaction records (custom events, click details, navigation jumps and key/value
 * sets), turns each into one text line, and appends it to a shared Storage named "qidian_sp".
 * Event records get their business id, position and view path from view tags and from a config
 * lookup keyed by a path string built by genViewKey, getViewPathKey and getViewPathPositionKey.
 * Page names come from the current report page or from the view's Activity and the Fragment that
 * hosts it. appendLog and appendLogList add records to the "ue" entry and raise the "cc" counter,
 * calling for an upload once the counter reaches QiDianMain.UELOG_UPLOAD_COUNT. pop drains "ue"
 * under the same lock. requestId, storage, pageId and the lock are static and shared by every
 * caller.
 */
package com.jd.jr.autodata.core.trace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentController;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.autodata.R;
import com.jd.jr.autodata.Utils.ReportTools;
import com.jd.jr.autodata.Utils.VisitTimeManager;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.WatchMan;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.encryption.EncryptionProxy;
import com.jd.jr.autodata.network.DataDebugManager;
import com.jd.jr.autodata.qidian.QiDianImageDataTrace;
import com.jd.jr.autodata.qidian.QiDianMain;
import com.jd.jr.autodata.qidian.QiDianPageReport;
import com.jd.jr.autodata.qidian.WhiteListManger;
import com.jd.jr.autodata.qidian.report.ReportDataManger;
import com.jd.jr.autodata.qidian.visual.ConfigFileManger;
import com.jd.jr.autodata.storage.Storage;
import com.jd.jr.autodata.storage.reportbean.ClickReportInfo;
import com.jd.jr.autodata.storage.reportbean.ConfigInfo;
import com.jd.jr.autodata.storage.reportbean.EventReportInfo;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 埋点
 * 采集埋点数据并缓存，满足条件时触发上报
 */
public class QiDianTrace {
    private static final String TAG = "NewUELog1";
    /**
     * Guards the read-modify-write of the "cc" counter and the "ue" entry, so that appends from
     * several threads and a pop cannot interleave.
     */
    private static final Object lock = new Object();
    /**
     * Key under which setViewTag stores an action string on a view. genViewKey and getTagSuffix
     * read the same key, so the three must keep using this one value.
     */
    private static final int ue_log_tag = WatchMan.fakeGenId();

    /**
     * Created eagerly when the class loads, and the constructor then opens the storage through
     * QidianAnalysis.getContext(). That context must therefore be available before QiDianTrace is
     * first touched.
     */
    private static final QiDianTrace ourInstance = new QiDianTrace();
    private static QiDianTrace sInstance = null;
    /**
     * Holds the timestamp, as a decimal string, of the most recent trace(long, ...) or
     * wrappedClickEvent call. It is set before the record is built, so it changes even if building
     * the record later fails.
     */
    private static String requestId;
    /**
     * Static storage shared by all appends and pops. It holds the counter "cc" and the
     * concatenated records "ue".
     */
    private static Storage storage;
    /**
     * Last non-empty page id passed to logIntent, after replace().
     */
    private static String pageId;
    /**
     * Last view handed to setView. It lives on the singleton, so every caller shares it.
     */
    private View mClickView;


    private QiDianTrace() {
        // The null check means storage is opened only once, even if more instances were ever
        // built.
        if (storage == null) {

            storage = Storage.newStorage(QidianAnalysis.getContext(), "qidian_sp");

        }
    }

    public static QiDianTrace getInstance() {
        return ourInstance;
    }


    /**
     * Does nothing when uploading is off (count 0 or below). Otherwise the action string is stored
     * on the view and later becomes the "_action" suffix of the view's key in genViewKey.
     */
    public void setViewTag(View v, String action) {
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0)
            try {
                v.setTag(ue_log_tag, action);
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
    }

    public void setViewTag(View v, int action) {
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0)
            try {
                // Converts a resource id to its entry name before storing it. An id that is not a
                // resource throws, and the exception is only logged, so the view keeps whatever
                // tag it had before.
                v.setTag(ue_log_tag, v.getContext().getResources().getResourceEntryName(action));
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
    }

    /**
     * 自定义埋点，当前包名在白名单中时不记录
     *
     * @param action
     * @param type
     * @param v
     */
    public void trace(String action, int type, View v) {
        // A null view is traced without the whitelist check. A non-null view is skipped when its
        // context's package name is on the page whitelist. Both paths stamp the record with the
        // current time in milliseconds.
        if (v == null) {
            trace(System.currentTimeMillis(), action, type, v);
        } else if (!WhiteListManger.getsInstance().isPageWhiteList(v.getContext().getPackageName())) {
            trace(System.currentTimeMillis(), action, type, v);
        }
    }

    /**
     * Null until the first trace or wrappedClickEvent call with uploading on.
     */
    public static String getRequestId() {
        return requestId;
    }



    /**
     * 从view的tag或配置中获取businessID、param_json及position
     *
     * @param eventInfo
     */
    public void getBusinessId(View v, EventReportInfo eventInfo, Boolean wrapped) {
        //优先从view的tag中获取，再按view路径从配置中获取

        Object tagBid = v.getTag(R.id.qidian_bid_data);
        // Tag values are applied first, but a config entry with a name replaces business_id below
        // unless wrapped is true. A tag id therefore survives only when no matching named config
        // exists or when wrapped is true.
        if (tagBid != null && tagBid instanceof String) {
            eventInfo.business_id = (String) tagBid;
        }
        Object tagJson = v.getTag(R.id.qidian_param_json);
        if (tagJson != null && tagJson instanceof String) {
            eventInfo.param_json = (String) tagJson;
        }

        ConfigFileManger configFileManger = ConfigFileManger.getInstance(v.getContext());


        // The path without position is looked up first. Only when that entry marks the view as
        // position-dependent is a second, position-bearing key looked up.
        eventInfo.viewPathId = getViewPathKey(v);
        ConfigInfo configInfo = configFileManger.getConfigInfoFromDB(eventInfo.viewPathId);

        // For upOrDown "1", getViewPathPositionKey replaces viewPathId and also sets position from
        // the view's index. In every other case, including no config at all, position is forced to
        // "0".
        if (configInfo != null && "1".equals(configInfo.upOrDown)) {
            //状态变化点
            eventInfo.viewPathId = getViewPathPositionKey(eventInfo, v);
            ConfigInfo positionConfigInfo = configFileManger.getConfigInfoFromDB(eventInfo.viewPathId);
            // wrapped true keeps any business_id already set. The config only supplies names when
            // wrapped is false.
            if (!wrapped && positionConfigInfo != null && !TextUtils.isEmpty(positionConfigInfo.name)) {
                eventInfo.business_id = positionConfigInfo.name;
            }
        } else {
            //非状态变化点
            eventInfo.position = "0";
            // Reached for a missing config or one whose upOrDown is not "1". An empty name leaves
            // business_id unchanged.
            if (configInfo != null && !TextUtils.isEmpty(configInfo.name)) {
                if (!wrapped)
                    eventInfo.business_id = configInfo.name;
            }
        }
    }

    /**
     * 补全未设置的viewPathId、position和businessID
     *
     * @param eventInfo
     */
    public void wrappedBusinessId(View v, EventReportInfo eventInfo, Boolean wrapped) {
        //只在字段为空时从配置中补全

        ConfigFileManger configFileManger = ConfigFileManger.getInstance(v.getContext());
        // Unlike getBusinessId, this fills only fields that are still null. If viewPathId is
        // already set, nothing at all changes, including position and business_id.
        if (eventInfo.viewPathId == null) {
            eventInfo.viewPathId = getViewPathKey(v);


            ConfigInfo configInfo = configFileManger.getConfigInfoFromDB(eventInfo.viewPathId);

            if (configInfo != null && "1".equals(configInfo.upOrDown)) {
                //状态变化点
                eventInfo.viewPathId = getViewPathPositionKey(eventInfo, v);
                ConfigInfo positionConfigInfo = configFileManger.getConfigInfoFromDB(eventInfo.viewPathId);
                if (!wrapped && positionConfigInfo != null && !TextUtils.isEmpty(positionConfigInfo.name)) {
                    if (eventInfo.business_id == null)
                        eventInfo.business_id = positionConfigInfo.name;
                }
            } else {
                //非状态变化点
                if (eventInfo.position == null) {
                    // Position is defaulted to "0" only when the caller left it null. For
                    // position-dependent views, getViewPathPositionKey overwrites it whenever the
                    // key contains '#'.
                    eventInfo.position = "0";
                }
                if (configInfo != null && !TextUtils.isEmpty(configInfo.name)) {
                    if (!wrapped && eventInfo.business_id == null)
                        eventInfo.business_id = configInfo.name;
                }
            }
        }
    }

    /**
     * Same fill-only-null rules as the EventReportInfo version, applied to a ClickReportInfo.
     */
    public void wrappedBusinessId(View v, ClickReportInfo clickReportInfo, Boolean wrapped) {
        //只在字段为空时从配置中补全

        ConfigFileManger configFileManger = ConfigFileManger.getInstance(v.getContext());

        if (clickReportInfo.viewPathId == null) {
            clickReportInfo.viewPathId = getViewPathKey(v);


            ConfigInfo configInfo = configFileManger.getConfigInfoFromDB(clickReportInfo.viewPathId);

            if (configInfo != null && "1".equals(configInfo.upOrDown)) {
                //状态变化点
                clickReportInfo.viewPathId = getViewPathPositionKey(clickReportInfo, v);
                ConfigInfo positionConfigInfo = configFileManger.getConfigInfoFromDB(clickReportInfo.viewPathId);
                if (!wrapped && positionConfigInfo != null && !TextUtils.isEmpty(positionConfigInfo.name)) {
                    if (clickReportInfo.business_id == null)
                        clickReportInfo.business_id = positionConfigInfo.name;
                }
            } else {
                //非状态变化点
                if (clickReportInfo.position == null) {
                    clickReportInfo.position = "0";
                }
                if (configInfo != null && !TextUtils.isEmpty(configInfo.name)) {
                    if (!wrapped && clickReportInfo.business_id == null)
                        clickReportInfo.business_id = configInfo.name;
                }
            }
        }
    }

    /**
     * 自定义埋点
     *
     * @param ts     埋点时间，用于生成 requestId
     * @param action
     * @param type
     * @param v
     */
    public void trace(long ts, String action, int type, View v) {
        // With uploading on, builds a fresh EventReportInfo, fills it from the view, serializes it
        // and appends it. With uploading off, even requestId is left alone.
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0) {
            //保存此条埋点时间
            requestId = String.valueOf(ts);

            try {
                // The record is built with the application context, not the view's context. A null
                // view skips all view-derived fields but still produces a record.
                EventReportInfo eventInfo = new EventReportInfo(QidianAnalysis.getContext(), type);
                if (v != null) {
                    getBusinessId(v, eventInfo, false);
                }

                eventInfo.clickTime = ReportTools.getCurrentTime();
                // Page name precedence: the page set in QiDianPageReport, then the name derived
                // from the view, otherwise whatever the record's constructor left.
                String pageNamePrt = QiDianPageReport.getInstance().getReportPage();
                if (!TextUtils.isEmpty(pageNamePrt)) {
                    eventInfo.pageName = pageNamePrt;
                } else if (v != null) {
                    eventInfo.pageName = getPageName(v);
                }
                // Sequence number, visit count and cse are copied from QiDianPageReport's current
                // state at the moment of the event.
                eventInfo.seq_num = QiDianPageReport.sCurrentAccessSequence;
                eventInfo.visitTimes = QiDianPageReport.mAccessCount;

                eventInfo.cse = QiDianPageReport.getsCurrentCse();
                eventInfo.interf_param = WatchMan.getPar();

                // TextView is tested first, so Buttons and EditTexts report text rather than an
                // image. A blank or whitespace-only text leaves viewText unset. A ViewGroup
                // reports both joined texts and an image URL.
                if (v instanceof TextView) {
                    CharSequence text = ((TextView) v).getText();
                    if (text != null) {
                        String trim = text.toString().trim();
                        if (trim.length() > 0) {
                            eventInfo.viewText = replace(trim);
                        }
                    }
                } else if (v instanceof ImageView) {
                    eventInfo.imageUrl = QiDianImageDataTrace.getInstance().getImageResourceUrl((ImageView) v);
                } else if (v instanceof ViewGroup) {
                    eventInfo.viewText = getViewText((ViewGroup) v);
                    eventInfo.imageUrl = QiDianImageDataTrace.getInstance().traceImageInLayout((ViewGroup) v);
                }
                // Marks the record as automatic before it is serialized with toJson and appended.
                eventInfo.isAuto = ReportInfo.AUTO_REPORT;
                appendLog(eventInfo.toJson());
            } catch (Exception e) {
                // Any failure drops this record and is only logged. requestId has already been
                // updated by then.
                Timber.e(e, "NewUELog");
            }
        }
    }


    /**
     * Fills the caller's ClickReportInfo in place and does not append it to storage. Fields the
     * caller already set are kept, except seq_num, visitTimes and cse, which are always
     * overwritten.
     */
    public void wrappedClickEvent(long ts, View v, ClickReportInfo clickReportInfo) {

        if (QiDianMain.UELOG_UPLOAD_COUNT > 0) {
            //保存此条埋点时间
            requestId = String.valueOf(ts);

            try {
                // A null view throws here on v.getContext(). The catch below only logs it, so the
                // record then keeps its earlier fields.
                wrappedBusinessId(v, clickReportInfo, false);
                if (clickReportInfo.clickTime == null) {
                    clickReportInfo.clickTime = ReportTools.getCurrentTime();
                }

                if (clickReportInfo.pageName == null) {
                    String pageNamePrt = QiDianPageReport.getInstance().getReportPage();
                    if (!TextUtils.isEmpty(pageNamePrt)) {
                        clickReportInfo.pageName = pageNamePrt;
                    } else {
                        clickReportInfo.pageName = getPageName(v);
                    }
                }

                // These three fields are assigned without a null check, unlike the rest, so the
                // current page state always wins.
                clickReportInfo.seq_num = QiDianPageReport.sCurrentAccessSequence;
                clickReportInfo.visitTimes = QiDianPageReport.mAccessCount;


                clickReportInfo.cse = QiDianPageReport.getsCurrentCse();
                if (clickReportInfo.interf_param == null) {
                    clickReportInfo.interf_param = WatchMan.getPar();
                }


                if (v instanceof TextView) {
                    CharSequence text = ((TextView) v).getText();
                    if (text != null) {
                        String trim = text.toString().trim();
                        if (trim.length() > 0) {
                            if (clickReportInfo.viewText == null) {
                                clickReportInfo.viewText = replace(trim);
                            }
                        }
                    }
                } else if (v instanceof ImageView) {
                    if (clickReportInfo.imageUrl == null) {
                        clickReportInfo.imageUrl = QiDianImageDataTrace.getInstance().getImageResourceUrl((ImageView) v);
                    }
                } else if (v instanceof ViewGroup) {
                    if (clickReportInfo.viewText == null) {
                        clickReportInfo.viewText = getViewText((ViewGroup) v);
                    }
                    if (clickReportInfo.imageUrl == null) {
                        clickReportInfo.imageUrl = QiDianImageDataTrace.getInstance().traceImageInLayout((ViewGroup) v);
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
        }

    }

    /**
     * EventReportInfo twin of the method above: it fills only null fields in place (except
     * seq_num, visitTimes and cse) and does not append the record.
     */
    public void wrappedClickEvent(long ts, View v, EventReportInfo eventInfo) {
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0) {
            //保存此条埋点时间
            requestId = String.valueOf(ts);

            try {
                wrappedBusinessId(v, eventInfo, false);
                if (eventInfo.clickTime == null) {
                    eventInfo.clickTime = ReportTools.getCurrentTime();
                }

                if (eventInfo.pageName == null) {
                    String pageNamePrt = QiDianPageReport.getInstance().getReportPage();
                    if (!TextUtils.isEmpty(pageNamePrt)) {
                        eventInfo.pageName = pageNamePrt;
                    } else {
                        eventInfo.pageName = getPageName(v);
                    }
                }

                eventInfo.seq_num = QiDianPageReport.sCurrentAccessSequence;
                eventInfo.visitTimes = QiDianPageReport.mAccessCount;


                eventInfo.cse = QiDianPageReport.getsCurrentCse();
                if (eventInfo.interf_param == null) {
                    eventInfo.interf_param = WatchMan.getPar();
                }


                if (v instanceof TextView) {
                    CharSequence text = ((TextView) v).getText();
                    if (text != null) {
                        String trim = text.toString().trim();
                        if (trim.length() > 0) {
                            if (eventInfo.viewText == null) {
                                eventInfo.viewText = replace(trim);
                            }
                        }
                    }
                } else if (v instanceof ImageView) {
                    if (eventInfo.imageUrl == null) {
                        eventInfo.imageUrl = QiDianImageDataTrace.getInstance().getImageResourceUrl((ImageView) v);
                    }
                } else if (v instanceof ViewGroup) {
                    if (eventInfo.viewText == null) {
                        eventInfo.viewText = getViewText((ViewGroup) v);
                    }
                    if (eventInfo.imageUrl == null) {
                        eventInfo.imageUrl = QiDianImageDataTrace.getInstance().traceImageInLayout((ViewGroup) v);
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
        }

    }


    /**
     * Joins the texts of all visible, non-empty TextViews under the group, largest text size
     * first, with "^qd^" between them. Example: a title at 18 and a subtitle at 12 give
     * "Title^qd^Sub". A group with none gives "".
     */
    public static String getViewText(ViewGroup viewGroup) {
        StringBuilder viewText = new StringBuilder();
        LinkedList<TextView> textViews = new LinkedList<TextView>();
        getTextView(viewGroup, textViews);
        for (int i = 0; i < textViews.size(); i++) {
            // The empty-string concatenation turns the CharSequence into a String, including any
            // spans it carries.
            viewText.append("" + textViews.get(i).getText());
            if (i != textViews.size() - 1) {
                viewText.append("^qd^");
            }
        }
        return viewText.toString();
    }

    /**
     * Cuts a text to its first 20 characters; shorter input is returned unchanged.
     */
    private static CharSequence subText(CharSequence charSequence) {
        if (charSequence.length() > 20) {
            return charSequence.subSequence(0, 20);
        } else {
            return charSequence;
        }
    }

    /**
     * Depth-first walk. The visibility test applies only to the TextView itself, so children of a
     * hidden ViewGroup are still searched.
     */
    private static void getTextView(ViewGroup viewGroup, LinkedList<TextView> textViews) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // An empty or non-visible TextView is skipped entirely, because a TextView is never a
            // ViewGroup and so falls through both branches.
            if (child instanceof TextView && !TextUtils.isEmpty(((TextView) child).getText()) && child.getVisibility() == View.VISIBLE) {
                insertSort((TextView) child, textViews);
            } else if (child instanceof ViewGroup) {
                getTextView((ViewGroup) child, textViews);
            }
        }
    }

    /**
     * Keeps the list ordered by descending text size. A new view goes before the first entry that
     * is strictly smaller, so equal sizes keep discovery order.
     */
    public static void insertSort(TextView textView, LinkedList<TextView> textViews) {
        int oldSize = textViews.size();

        if (textViews.size() == 0) {
            textViews.add(textView);
        } else {
            for (int i = 0; i < textViews.size(); i++) {
                // Example: sizes [20, 14] and a new 16 gives [20, 16, 14], while a new 14 lands
                // after the existing 14.
                if (textView.getTextSize() > textViews.get(i).getTextSize()) {
                    textViews.add(i, textView);
                    break;
                }
            }
            // An unchanged size means no smaller entry was found, so the view is the smallest so
            // far and goes at the end.
            if (oldSize == textViews.size()) {
                textViews.add(textView);
            }
        }
    }

    /**
     * 获取view id，如果view 没有设置id，那么递归查找子view的id
     */
    private static String getViewId(View view) {
        // Returns the view's resource entry name. For a view without a resource id, it falls back
        // to the class simple name, or, for a ViewGroup with children, to the first non-empty id
        // found depth-first.
        String id;
        try {
            id = view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            id = view.getClass().getSimpleName();
            if (view instanceof ViewGroup) {
                int count = ((ViewGroup) view).getChildCount();
                // A ViewGroup with children never returns its own class name: it returns a child's
                // id, or "" if every child yields an empty one.
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View child = ((ViewGroup) view).getChildAt(i);
                        String childId = getViewId(child);
                        if (!TextUtils.isEmpty(childId)) {
                            return childId;
                        }
                    }
                    return "";
                }
            }
        }
        return id;
    }

    /**
     * Like getViewId(View) but appends "#n". For a view with its own id, n is allCount unless
     * allCount is -1. genViewKey passes 0, so a top-level view with an id gets "#0", for example
     * "btn_ok#0".
     */
    private static String getViewId(View view, int allCount) {
        String id;
        try {
            id = view.getContext().getResources().getResourceEntryName(view.getId());
            // allCount is used only when this view itself has an id. In the id-less branch below
            // it is ignored and a new position is computed.
            if (allCount != -1) {
                id = id + "#" + allCount;
            }
            return id;
        } catch (Resources.NotFoundException e) {
            id = view.getClass().getSimpleName();
            if (view instanceof ViewGroup) {
                int count = ((ViewGroup) view).getChildCount();
                int position = -1;
                // position is this id-less group's index among its parent's children, computed
                // only when the parent has more than one child. Otherwise it stays -1 and no
                // suffix is added.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() > 1) {
                    if (view.getContext() instanceof Activity) {
                        // For an Activity context, a view whose parent is the decor view keeps
                        // position -1, so the window's top-level layout adds no number.
                        if (!view.getParent().equals(((Activity) view.getContext()).getWindow().getDecorView())) {
                            for (int j = 0; j < ((ViewGroup) view.getParent()).getChildCount(); j++) {
                                if ((view).equals(((ViewGroup) view.getParent()).getChildAt(j))) {
                                    position = j;
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < ((ViewGroup) view.getParent()).getChildCount(); j++) {
                            if ((view).equals(((ViewGroup) view.getParent()).getChildAt(j))) {
                                position = j;
                            }
                        }
                    }

                }
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View child = ((ViewGroup) view).getChildAt(i);
                        // The index is passed to the children only when this group has more than
                        // one child. Example: an id-less layout at index 2 with two children, the
                        // first being "title", yields "title#2". With a single child it yields
                        // just "title".
                        String childId = getViewId(child, count > 1 ? position : -1);
                        if (!TextUtils.isEmpty(childId)) {
                            return childId;
                        }
                    }
                    return "";
                }
            }
        }
        return id;
    }


    /**
     * 生成 view 的唯一标记
     */
    public static String genViewKey(View view) {
        // Key format is page:viewId plus "_tag" when a non-empty action tag exists, for example
        // "MainActivity.HomeFragment:btn_ok#0_buy". replace() turns any ':' inside the parts into
        // a full-width colon, so the ASCII ':' is only the separator.
        StringBuilder sb = new StringBuilder();
        sb.append(replace(getPageName(view))).append(":");
        sb.append(replace(getViewId(view, 0)));
        Object tag = view.getTag(ue_log_tag);

        if (tag != null && tag instanceof String) {
            String tagStr = (String) tag;
            if (!TextUtils.isEmpty(tagStr)) {
                sb.append("_").append(replace(tagStr));
            }
        }
        return sb.toString();
    }

    /**
     * 生成 view  viewpath+position 的唯一标记
     */

    private static String getViewPathPositionKey(EventReportInfo eventReportInfo, View view) {
        // This key is for position-dependent config entries. Everything after the last '#' and
        // before any view tag suffix is written to position, and every '#' becomes '_'. Example:
        // "Main:btn#2" sets position "2" and returns "Main:btn_2".
        String viewPathPosition = genViewKey(view);
        // The tag suffix is cut off first, so a '#' inside the action tag is never read as the
        // position.
        String positionPart = viewPathPosition.substring(0, viewPathPosition.length() - getTagSuffix(view).length());
        //获取position
        if (positionPart.contains("#") && positionPart.length() > positionPart.lastIndexOf("#")) {
            eventReportInfo.position = (positionPart.substring(positionPart.lastIndexOf("#") + 1, positionPart.length()));
        }
        // Every '#' in the key, including any inside the tag suffix, becomes '_'. This key
        // therefore differs from the one getViewPathKey produces for the same view.
        viewPathPosition = viewPathPosition.replace("#", "_");
        return viewPathPosition;
    }

    /**
     * ClickReportInfo twin of the method above: it writes the index after the last '#' into
     * position and returns the key with '#' replaced by '_'.
     */
    private static String getViewPathPositionKey(ClickReportInfo clickReportInfo, View view) {
        String viewPathPosition = genViewKey(view);
        String positionPart = viewPathPosition.substring(0, viewPathPosition.length() - getTagSuffix(view).length());
        //获取position
        if (positionPart.contains("#") && positionPart.length() > positionPart.lastIndexOf("#")) {
            clickReportInfo.position = (positionPart.substring(positionPart.lastIndexOf("#") + 1, positionPart.length()));
        }
        viewPathPosition = viewPathPosition.replace("#", "_");
        return viewPathPosition;
    }

    /**
     * 生成 view 页面，菜单树，唯一标记
     */

    private static String getViewPathKey(View view) {
        // This is the position-free key. It cuts at the last '#' before any view tag suffix, so
        // "Main:btn#2" becomes "Main:btn". Keys without '#' are returned whole.
        String viewPath = genViewKey(view);
        String tagSuffix = getTagSuffix(view);
        // The suffix is removed before the cut and re-attached at the return, so "Main:btn#0_buy"
        // becomes "Main:btn_buy".
        viewPath = viewPath.substring(0, viewPath.length() - tagSuffix.length());
        if (viewPath.contains("#") && viewPath.length() > viewPath.lastIndexOf("#")) {
            //去掉position
            viewPath = viewPath.substring(0, viewPath.lastIndexOf("#"));
        }
        return viewPath + tagSuffix;
    }

    /**
     * Must produce exactly the suffix genViewKey appends, because callers subtract its length from
     * the end of that key. Both use ue_log_tag, skip empty tags, and prefix "_" to replace(tag).
     */
    private static String getTagSuffix(View view) {
        Object tag = view.getTag(ue_log_tag);
        if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
            return "_" + replace((String) tag);
        }
        return "";
    }


    /**
     * 生成 关键字唯一标记
     */

    public static String genAction(String action, View view) {
        // Produces "action:ViewClassName", with replace() applied to both parts. Example: action
        // "pay" on a Button gives "pay:Button".
        StringBuilder sb = new StringBuilder();
        sb.append(replace(action)).append(":");
        sb.append(replace(view.getClass().getSimpleName()));
        return sb.toString();
    }

    /**
     * 获取当前页面名字
     */
    public static String getPageName(View view) {
        // Uses the view's own context, so a view whose context is not the Activity (for example a
        // wrapper) falls back to that context's class name.
        return getPageName(view.getContext(), view);
    }

    public static String getPageName(Context context, View view) {
        String activityPage = null;
        String fragmentName = null;
        // Page name is the context's simple class name plus "_" and the activity data registered
        // with QidianAnalysis, when there is any.
        activityPage = context.getClass().getSimpleName();
        if (!TextUtils.isEmpty(activityPage) && context instanceof Activity) {
            String data = (String) QidianAnalysis.getActivityData((Activity) context);
            if (!TextUtils.isEmpty(data)) {
                activityPage += "_" + data;
            }
        }
        if (context instanceof FragmentActivity) {
            ArrayList<Fragment> fragments = null;
            try {
                // Reads the private mFragments controller by reflection and calls
                // getActiveFragments(null) to get every active fragment. A reflective failure is
                // printed and leaves the list null, so the name falls back to the activity part
                // alone.
                Method methodGetActiveFragments = FragmentController.class.getDeclaredMethod("getActiveFragments", new Class[]{List.class});
                Field fragmentControllerField = FragmentActivity.class.getDeclaredField("mFragments");
                fragmentControllerField.setAccessible(true);
                Object fragmentController = fragmentControllerField.get(context);
                fragments = (ArrayList<Fragment>) methodGetActiveFragments.invoke(fragmentController, new Object[]{null});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            Fragment fragment = null;
            // Walks from the view up through its parents until some view is exactly a fragment's
            // root view. The innermost hosting fragment wins.
            if (fragments != null && fragments.size() > 0) {
                View parent = view;
                View contentView;
                while (parent != null) {
                    contentView = parent;
                    fragment = matchFragments(fragments, contentView);
                    if (fragment != null) {
                        break;
                    } else if (parent.getParent() instanceof View) {
                        parent = (View) parent.getParent();
                    } else {
                        parent = null;
                    }
                }
            }
            if (fragment != null) {
                fragmentName = fragment.getClass().getSimpleName();
            }
        }
        // Example: "MainActivity_tab1" plus a match in HomeFragment gives
        // "MainActivity_tab1.HomeFragment". Without a match there is no dot part.
        return activityPage + (fragmentName != null ? "." + fragmentName : "");
    }

    /**
     * Matches by identity against each fragment's root view and returns the first in list order,
     * or null.
     */
    public static Fragment matchFragments(ArrayList<Fragment> fragments, View view) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && view == fragment.getView()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 获取当前页面名字
     */
    public static String getPageName(Context context) {
        // Activity-level name only; fragments are not looked up.
        return getPageName(context, false);
    }

    public static String getPageName(Context context, boolean needFragment) {
        // Same activity-name rule as getPageName(Context, View), but fragments come from the
        // support FragmentManager's visible list, not from the view tree.
        String activityPage = context.getClass().getSimpleName();
        if (!TextUtils.isEmpty(activityPage) && context instanceof Activity) {
            String data = (String) QidianAnalysis.getActivityData((Activity) context);
            if (!TextUtils.isEmpty(data)) {
                activityPage += "_" + data;
            }
        }
        String fragmentName = null;
        // A name with a dot after its first character is treated as a fully qualified class name
        // and shortened to its simple name. If no such class loads, the name is kept and the error
        // is logged.
        if (TextUtils.isEmpty(fragmentName) && activityPage.indexOf(".") > 0) {
            try {
                activityPage = Class.forName(activityPage).getSimpleName();
            } catch (Throwable e) {
                Timber.e(e, "found class crash");
            }
        }

        if (!TextUtils.isEmpty(fragmentName)) {
            activityPage = fragmentName + "." + activityPage;
        }

        // Appends "." and the first visible fragment's name only when asked and when the context
        // is an Activity.
        if (needFragment && context instanceof Activity) {
            String fragmentPage = getFragment((Activity) context);
            if (!TextUtils.isEmpty(fragmentPage)) {
                activityPage += "." + fragmentPage;
            }
        }
        // Logged at error level on every call.
        Timber.e("page name:" + activityPage);
        return activityPage;

    }

    /**
     * Returns the first visible fragment of the support manager, with "_" and its registered data
     * appended when present. It returns "" for a non-FragmentActivity, a null manager or list, or
     * no visible fragment.
     */
    private static String getFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (manager == null) return "";
            List<Fragment> fragmentList = manager.getFragments();
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null && fragment.isVisible()) {
                        String fragmentName = fragment.getClass().getSimpleName();
                        String fragmentData = (String) QidianAnalysis.getFragmentData(fragment);
                        if (!TextUtils.isEmpty(fragmentData)) {
                            fragmentName += "_" + fragmentData;
                        }
                        Timber.e("getFragment:" + fragmentName);
                        return fragmentName;
                    }
                }
            }

        }
        return "";
    }

    /**
     * Replaces the characters used as separators in records and keys ('|', '*', ':', '&' and
     * newline) with full-width look-alikes (newline becomes "、Ｎ"), then trims. Example: "a:b*c"
     * becomes "a：b＊c". Null and empty input are returned as they are.
     */
    public static String replace(String input) {
        if (!TextUtils.isEmpty(input)) {
            input = input.replace("|", "｜").replace("*", "＊").replace(":", "：").replace("&", "＆").replace("\n", "、Ｎ").trim();
        }
        return input;
    }

    /**
     * Returns the wall-clock time in milliseconds; the calendar argument is not read.
     */
    public static long getSecond(Calendar calendar) {


        return System.currentTimeMillis();
    }

    /**
     * Current wall-clock time in milliseconds.
     */
    public static long getSecond() {
        return System.currentTimeMillis();
    }

    /**
     * Appends a plain-text record "time*element:set*params". Example: element "color" and params
     * "red" give "123*color:set*red" at time 123.
     */
    public void trace(String element, String params) {
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0)
            try {
                // replace() on element turns any ':' into the full-width form, so ":set" is the
                // only ASCII colon in the middle field.
                appendLog(new StringBuilder().append(System.currentTimeMillis()).append("*").append(replace(element)).append(":set").append("*").append(replace(params)));
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
    }

    /**
     * Records a jump with no params and no page id; both fields are written empty.
     */
    public void logIntent(String from, String to) {
        logIntent(from, to, null, null);
    }

    public void logIntent(String from, String to, String params, String pageId) {
        // The static pageId is updated even when uploading is off. An empty or null id leaves the
        // previous one in place.
        if (!TextUtils.isEmpty(pageId)) {
            QiDianTrace.pageId = replace(pageId);
        }
        if (QiDianMain.UELOG_UPLOAD_COUNT > 0)
            try {
                StringBuilder sb = new StringBuilder();
                // Layout is "time*to*from*target*params*pageId", with a null params or pageId
                // written as an empty field.
                sb.append(System.currentTimeMillis()).append("*").append("to").append("*").append(replace(from));
                sb.append("*").append(replace(to));
                sb.append("*").append(null == params ? "" : replace(params));
                sb.append("*").append(null == pageId ? "" : replace(pageId));
                appendLog(sb);
            } catch (Exception e) {
                Timber.e(e, "NewUELog");
            }
    }

    /**
     * Appends one record under the lock and calls for an upload once the stored counter reaches
     * the threshold. Debug sending and visit-time updating run for every record, whether or not
     * uploading is on.
     */
    public void appendLog(CharSequence ue) {
        Timber.v("----缓存一条：" + Thread.currentThread().getName());
        synchronized (lock) {
            Timber.v("----缓存一条：" + ue.toString());
            // Runs before the threshold is read, inside the lock, so the check below uses whatever
            // upload count it leaves.
            ReportDataManger.getsInstance().checkUploadNum();
            if (QiDianMain.UELOG_UPLOAD_COUNT > 0) {
                // The counter is read, incremented and written back under the lock, so concurrent
                // appends cannot lose a count. Example: with threshold 20, the 20th stored record
                // triggers reportData(false).
                int cc = storage.getInt("cc", 0) + 1;
                storage.putInt("cc", cc);
                // Each record is prefixed with "$:$", the delimiter getEncryptionContent and
                // readers use to split the concatenated "ue" value.
                storage.append("ue", "$:$" + ue.toString());
                if (cc >= QiDianMain.UELOG_UPLOAD_COUNT) {
                    Timber.e("-----点击条件满足上报：" + cc);
                    ReportDataManger.getsInstance().reportData(false);
                }
            }


            DataDebugManager.getInstance().sendDebugData(ue.toString());
            VisitTimeManager.getInstance(QidianAnalysis.getContext()).updateUseTime();
        }
    }

    /**
     * Batch variant: the counter grows by the given count instead of 1, and the content is stored
     * encrypted. Unlike appendLog, it does not update the visit time.
     */
    public void appendLogList(CharSequence ue, int count) {
        Timber.v("----缓存多条：" + Thread.currentThread().getName());
        synchronized (lock) {
            Timber.v("----缓存多条：" + ue.toString());
            ReportDataManger.getsInstance().checkUploadNum();
            if (QiDianMain.UELOG_UPLOAD_COUNT > 0) {
                // The caller's count is trusted as the number of records in the batch; it is not
                // checked against the content.
                int cc = storage.getInt("cc", 0) + count;
                storage.putInt("cc", cc);
                // The batch is expected to be records joined by "$:$". Each piece is encrypted and
                // re-prefixed before storing.
                storage.append("ue", getEncryptionContent(ue.toString()));
                if (cc >= QiDianMain.UELOG_UPLOAD_COUNT) {
                    Timber.e("-----点击条件满足上报：" + cc);
                    ReportDataManger.getsInstance().reportData(false);
                }
            }
            DataDebugManager.getInstance().sendDebugListData(ue.toString());
        }
    }

    /**
     * Splits on the literal "$:$" (escaped for the regex) and encodes then wraps each piece, each
     * with its own "$:$" prefix. A leading delimiter yields an empty first piece, which is encoded
     * too: "$:$a$:$b" gives three entries.
     */
    private String getEncryptionContent(String oldContent) {
        String contentList = oldContent;
        String result = "";
        try {
            String[] mStr = contentList.split("\\$:\\$");
            StringBuilder sb = new StringBuilder();
            for (String content : mStr) {
                sb.append("$:$");
                String mResult = EncryptionProxy.getInstance(QidianAnalysis.getContext()).encode(content);
                sb.append(EncryptionProxy.getInstance(QidianAnalysis.getContext()).getServiceData(mResult));
            }
            result = sb.toString();
        } catch (Exception e) {
            // On any failure, the whole batch is stored unencrypted behind a single "$:$" prefix.
            result = "$:$" + contentList;
        }
        return result;
    }

    /**
     * Reads the counter without the lock, so the value can be stale while another thread appends.
     */
    public int getCount() {
        return storage.getInt("cc", 0);
    }

    /**
     * Returns every stored record as one "$:$"-joined string, or "" when none, and then cleans the
     * storage.
     */
    public String pop() {
        Timber.v("----读取 SP：" + Thread.currentThread().getName());
        // Reading and cleaning under the same lock as the appends keeps any record from landing
        // between the read and the clean and being lost.
        synchronized (lock) {
            String result = storage.getString("ue", "");
            storage.clean();
            return result;
        }
    }

    /**
     * Only stores the reference; nothing in this class reads it except getView.
     */
    public void setView(View view) {
        this.mClickView = view;
    }

    public View getView() {
        return mClickView;
    }


}
