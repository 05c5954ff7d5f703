/*
 * Drives a search screen for stocks and niu entries. Each non-empty edit of stockEdit starts a
 * stock search and a hot-news search. Their results are kept in searchResult and hotNewsResult and
 * merged by showSearchResult into one stock adapter; an empty field shows the history adapter, and
 * tapping a section row swaps in relatedAdapter with paging. A smart-index list loaded in onCreate
 * feeds a popup whose entries fill the field, set stockChosen and load that entry's stocks in
 * place of a keyword search. Row follow flags are set from localCodes and groupCodes, which
 * onResume reloads; toggles go to the local table when logged out or to remote services when
 * logged in. Most methods first ask PatchProxy.isSupport and, when it returns true, run
 * PatchProxy.accessDispatch in place of their own body.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.StockDataBean;
import com.selroza.core.callback.DataCallback;
import com.selroza.core.db.dao.SearchHistory;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.helper.SelfSelectManager;
import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.selroza.core.search.task.StockSearchTask;
import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.entity.SearchSectionBean;
import com.selroza.frame.event.SearchResetEvent;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.listener.ItemClickListener;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.DisplayTagEditText;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.find.task.FollowTask;
import com.selroza.stock.my.bean.HotStockListBean;
import com.selroza.stock.news.bean.HotSearchNewsListBean;
import com.selroza.stock.news.task.HotNewsSearchTask;
import com.selroza.stock.selfselect.adapter.RelatedAdapter;
import com.selroza.stock.selfselect.adapter.SearchHistoryListAdapter;
import com.selroza.stock.selfselect.adapter.SearchResultAdapter;
import com.selroza.stock.selfselect.adapter.SelfSelectAdapter;
import com.selroza.stock.selfselect.adapter.StockSearchAdapter;
import com.selroza.stock.selfselect.bean.SearchAdBean;
import com.selroza.stock.selfselect.listener.SearchActionListener;
import com.selroza.stock.selfselect.manager.AttentionRepository;
import com.selroza.stock.selfselect.task.SearchAdTask;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartSelectSearchResultBean;
import com.selroza.stock.smartselect.task.SmartIndexTask;
import com.selroza.stock.smartselect.task.SmartSelectSearchTask;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockActivity;
import com.selroza.stock.statistics.StatConstants;
import com.selroza.stock.utils.SearchContentHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Registered as the SearchActionListener of the stock, smart-result and related adapters, so row
 * actions from any of those lists arrive at onItemAction.
 */
public class SelfNewSearchActivity extends BaseActivity implements View.OnClickListener, SearchActionListener {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call made by this class's own
     * methods; each anonymous class below declares its own field of the same name for its
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DisplayTagEditText stockEdit;
    private View noResultLayout;
    private ImageView backImage;
    private ImageView filterImage;
    private CustomRecyclerView recyclerView;
    private StockSearchAdapter stockAdapter;
    /**
     * Created at most once, by the first smart-index load that returns data. It stays null until
     * then, so showFilterPopup and dismissFilterPopup do nothing before it exists.
     */
    private PopupWindow filterPopup;
    private SmartIndexTask smartIndexTask;
    private SmartSelectSearchTask smartSelectTask;
    private HotNewsSearchTask hotNewsTask;
    /**
     * Latest stock payload, overwritten by keyword searches, load-more pages and smart-index loads
     * alike, and set to null after a failed keyword search. handleItemClick reads it when filling
     * the related lists.
     */
    private StockSearchBean searchResult;
    /**
     * Written only on a successful hot-news search, so a failed one leaves the previous query's
     * news in place for the next render.
     */
    private HotSearchNewsListBean hotNewsResult;
    private FollowTask followTask;
    private SearchAdTask searchAdTask;
    private SearchHistoryListAdapter historyAdapter;
    private SearchResultAdapter searchResultAdapter;
    private RelatedAdapter relatedAdapter;
    /**
     * True while the field holds a picked smart-index name rather than typed text.
     * afterTextChanged and the delete-key listener both branch on it, and resetSearchState clears
     * it.
     */
    private boolean stockChosen;
    private ImageView searchImage;
    private ImageView clearImage;
    /**
     * Last non-empty text that started a search. Load-more pages query with this value rather than
     * the field's current text.
     */
    private String lastQuery = "";
    private SearchContentHelper searchContentHelper;
    /**
     * Followed niu ids. It is refilled on resume when logged in and extended after a successful
     * follow, and markNiuAttention compares NiuBean.id against it.
     */
    private List<String> groupCodes = new ArrayList<>();
    /**
     * Followed stock codes. They come from the local table when logged out and from
     * SelfSelectManager when logged in, and each follow toggle adds or removes one code.
     */
    private List<String> localCodes = new ArrayList<>();
    /**
     * Shared by keyword searches and load-more page requests, so starting either one cancels an
     * unfinished task of the other kind.
     */
    private StockSearchTask searchTask = null;
    /**
     * Group passed to addAttention when logged in. It stays the empty string unless the launching
     * intent carried a groupId extra.
     */
    private String groupId = "";

    /**
     * Same as launchActivityWithGroup with a null group, so no groupId extra is put on the intent.
     */
    public static void launchActivity(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 12066, new Class[]{Context.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 12066, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        launchActivityWithGroup(context, requestCode, null);
    }

    /**
     * A requestCode of 0 starts the screen without expecting a result. Any other value casts
     * context to Activity, so context must be one or a ClassCastException follows. Example: an
     * application context works with 0 but fails with 5.
     */
    public static void launchActivityWithGroup(Context context, int requestCode, String groupId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), groupId}, null, changeQuickRedirect, true, 12067, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), groupId}, null, changeQuickRedirect, true, 12067, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SelfNewSearchActivity.class);
        // An empty or null groupId adds no extra. readGroupId then finds no extra and leaves
        // groupId at its initial value.
        if (!StringUtils.isEmpty(groupId)) {
            intent.putExtra("groupId", groupId);
        }
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Order matters here. initList builds the title bar and list views that bindListeners then
     * wires, and readGroupId runs before any follow request can read groupId. The smart-index and
     * ad loads only start tasks at this point, and their results arrive later on callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12068, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12068, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_self_search);
        this.pageName = "股票、牛人搜索";
        readGroupId();
        initList();
        bindListeners();
        loadSmartIndex();
        loadSearchAd();
        // searchContentHelper is assigned only here. createContentView and getHotStockList
        // depend on it, so they must not be called before onCreate reaches this point.
        this.searchContentHelper = new SearchContentHelper();
        this.searchContentHelper.attach(this);
    }

    /**
     * Copies the groupId extra into the field only when the intent has that key; otherwise the
     * field's initial value stays.
     */
    private void readGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12069, new Class[0], Void.TYPE);
        } else if (getIntent() != null && getIntent().hasExtra("groupId")) {
            this.groupId = getIntent().getStringExtra("groupId");
        }
    }

    /**
     * Returns whatever view group searchContentHelper builds for the given context; this class
     * adds nothing to it.
     */
    public ViewGroup createContentView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12070, new Class[]{Context.class}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12070, new Class[]{Context.class}, ViewGroup.class);
        }
        return this.searchContentHelper.createContentView(context);
    }

    /**
     * Passes straight through to searchContentHelper with no caching here, so each call asks the
     * helper again.
     */
    public HotStockListBean getHotStockList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12071, new Class[0], HotStockListBean.class)) {
            return (HotStockListBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12071, new Class[0], HotStockListBean.class);
        }
        return this.searchContentHelper.getHotStockList();
    }

    /**
     * The history adapter is the list's first adapter. It is also the one afterTextChanged returns
     * to whenever the field becomes empty.
     */
    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12072, new Class[0], Void.TYPE);
            return;
        }
        initTitleBar();
        this.noResultLayout = findViewById(R.id.noResultLayout);
        this.recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager llm = new SafeLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(llm);
        this.historyAdapter = new SearchHistoryListAdapter(this, "0");
        this.recyclerView.setAdapter(this.historyAdapter);
    }

    /**
     * Inflates the title layout once and keeps its views in fields. bindListeners and the text
     * watcher use these fields, so this must run before bindListeners.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12073, new Class[0], Void.TYPE);
            return;
        }
        View titleView = View.inflate(this, R.layout.self_new_search_title, null);
        this.stockEdit = (DisplayTagEditText) titleView.findViewById(R.id.stockEdit);
        this.backImage = (ImageView) titleView.findViewById(R.id.backImage);
        this.filterImage = (ImageView) titleView.findViewById(R.id.filterImage);
        this.searchImage = (ImageView) titleView.findViewById(R.id.searchImage);
        this.clearImage = (ImageView) titleView.findViewById(R.id.clearIv);
        addTitleContent(titleView);
    }

    /**
     * Both followed-id lists are reloaded every time the screen returns, so follow changes made
     * elsewhere while it was hidden reach the row flags.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12074, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        loadAttentionCodes();
        loadGroupCodes();
    }

    /**
     * Logged in, the codes arrive later through loadRemoteAttentionCodes. Logged out, localCodes
     * is rebuilt at once from every StockAttLocal row; a null query result leaves it empty.
     * refreshAttentionAdapter runs in either case.
     */
    private void loadAttentionCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12075, new Class[0], Void.TYPE);
        } else if (LoginHelperProvider.isLogin()) {
            loadRemoteAttentionCodes();
        } else {
            List<StockAttLocal> codes = StockAttLocalService.getInstance(this).queryAll();
            this.localCodes.clear();
            if (codes != null) {
                int len = codes.size();
                for (int i = 0; i < len; i++) {
                    this.localCodes.add(codes.get(i).getCode());
                }
            }
            refreshAttentionAdapter();
        }
    }

    /**
     * Cancels an unfinished previous task before starting a new one, so only the newest response
     * can build the popup. Only a non-empty data list reveals filterImage; otherwise the icon
     * keeps whatever visibility it already has.
     */
    private void loadSmartIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12076, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.smartIndexTask == null || this.smartIndexTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.smartIndexTask.cancelTask(true);
        }
        // The false passed here and the true passed to the smart-result and ad tasks are
        // constructor options of those task classes and are kept as given.
        this.smartIndexTask = new SmartIndexTask(this, false) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SmartIndexBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12034, new Class[]{SmartIndexBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12034, new Class[]{SmartIndexBean.class}, Void.TYPE);
                } else if (result != null && result.data != null && !result.data.isEmpty()) {
                    SelfNewSearchActivity.this.filterImage.setVisibility(View.VISIBLE);
                    SelfNewSearchActivity.this.showSmartIndexPopup(result.data);
                }
            }
        };
        this.smartIndexTask.startTask();
    }

    /**
     * Builds the popup only for a non-empty list and only while no popup exists, so a second
     * successful load is ignored. The list gets one header row and then one row per SmartIndexBean
     * through ArrayAdapter, which renders each bean with its toString.
     */
    private void showSmartIndexPopup(final ArrayList<SmartIndexBean> smartIndex) {
        if (PatchProxy.isSupport(new Object[]{smartIndex}, this, changeQuickRedirect, false, 12077, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smartIndex}, this, changeQuickRedirect, false, 12077, new Class[]{ArrayList.class}, Void.TYPE);
        } else if (smartIndex != null && smartIndex.size() != 0 && this.filterPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.self_new_search_pop, null);
            // createFilterPopup stores the new popup in filterPopup itself, so its return value is
            // not needed here.
            createFilterPopup(view);
            ListView listView = (ListView) view.findViewById(R.id.listView);
            View titleView = getLayoutInflater().inflate(R.layout.self_search_item_title, null);
            ((TextView) titleView.findViewById(R.id.textView)).setText("智能选股");
            listView.addHeaderView(titleView);
            listView.setAdapter(new ArrayAdapter(this, R.layout.self_new_search_pop_item, R.id.textView, smartIndex));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 12052, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 12052, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }
                    // the first row is the header view
                    int index = position - 1;
                    // Tapping the header gives position 0 and index -1, which is ignored. Tapping
                    // the first bean gives position 1 and index 0.
                    if (index >= 0 && index < smartIndex.size()) {
                        SelfNewSearchActivity.this.dismissFilterPopup();
                        SmartIndexBean bean = smartIndex.get(index);
                        // The event carries the raw list position, not the bean index, so the
                        // first bean is tracked as position 1.
                        StatisticsUtils.trackEvent(SelfNewSearchActivity.this, StatConstants.SEARCH_SMART_INDEX_CLICK, bean.getCode(), "0", "", position, "股票", "position", position + "");
                        // The entry named "更多" opens SmartSelectStockActivity instead of filling
                        // the field. An entry with an empty name only gets the popup dismissal and
                        // the tracking above.
                        if ("更多".equals(bean.getName())) {
                            SmartSelectStockActivity.launch(SelfNewSearchActivity.this, 0, 0);
                        } else if (!TextUtils.isEmpty(bean.getName())) {
                            // stockChosen is set before setText on purpose. The watcher's
                            // afterTextChanged then takes its first branch and does not start a
                            // keyword search for the index name. The result list comes from
                            // loadSmartIndexStocks below instead.
                            SelfNewSearchActivity.this.stockChosen = true;
                            SelfNewSearchActivity.this.stockEdit.setText(bean.getName(), true);
                            SelfNewSearchActivity.this.searchImage.setVisibility(View.GONE);
                            SelfNewSearchActivity.this.loadSmartIndexStocks(bean.getCode());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the popup around the given view: it takes focus and closes on an outside touch. A tap
     * on the content view itself also closes it. A null view throws IllegalArgumentException
     * instead of building an empty popup.
     */
    private PopupWindow createFilterPopup(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 12078, new Class[]{View.class}, PopupWindow.class)) {
            return (PopupWindow) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 12078, new Class[]{View.class}, PopupWindow.class);
        } else if (contentView != null) {
            this.filterPopup = new PopupWindow(this);
            this.filterPopup.setContentView(contentView);
            this.filterPopup.setWidth(-1);
            this.filterPopup.setHeight(-1);
            this.filterPopup.setBackgroundDrawable(new ColorDrawable(-2013265920));
            this.filterPopup.setOutsideTouchable(true);
            this.filterPopup.setFocusable(true);
            this.filterPopup.setInputMethodMode(1);
            contentView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12060, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12060, new Class[]{View.class}, Void.TYPE);
                    } else {
                        SelfNewSearchActivity.this.dismissFilterPopup();
                    }
                }
            });
            return this.filterPopup;
        } else {
            throw new IllegalArgumentException("传参contentView为空");
        }
    }

    /**
     * Does nothing when no popup has been built or it is already hidden.
     */
    private void dismissFilterPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12079, new Class[0], Void.TYPE);
        } else if (this.filterPopup != null && this.filterPopup.isShowing()) {
            this.filterPopup.dismiss();
        }
    }

    /**
     * Does nothing until a smart-index load has built the popup, or while it is already showing.
     * Otherwise it is anchored under titleBar with no offset, after update refreshes its state.
     */
    private void showFilterPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12080, new Class[0], Void.TYPE);
        } else if (this.filterPopup != null && !this.filterPopup.isShowing()) {
            this.filterPopup.update();
            this.filterPopup.showAsDropDown(this.titleBar, 0, 0);
        }
    }

    /**
     * Cancels an unfinished smart-select task first, so picking a second index stops the first
     * request before the new one starts.
     */
    private void loadSmartIndexStocks(String obId) {
        if (PatchProxy.isSupport(new Object[]{obId}, this, changeQuickRedirect, false, 12081, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obId}, this, changeQuickRedirect, false, 12081, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!(this.smartSelectTask == null || this.smartSelectTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.smartSelectTask.cancelTask(true);
        }
        this.smartSelectTask = new SmartSelectSearchTask(this, true, obId) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SmartSelectSearchResultBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12061, new Class[]{SmartSelectSearchResultBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12061, new Class[]{SmartSelectSearchResultBean.class}, Void.TYPE);
                    return;
                }
                try {
                    // A null result or a null stock list shows the empty toast and leaves the
                    // current adapter and searchResult untouched.
                    if (result == null || result.stockList == null) {
                        ToastUtils.showToast(SelfNewSearchActivity.this, "搜索结果为空");
                        return;
                    }
                    // Wraps the stock list in a fresh StockSearchBean, so code that later reads
                    // searchResult.data sees these stocks rather than the last keyword search.
                    SelfNewSearchActivity.this.searchResult = new StockSearchBean();
                    StockSearchBean.Data data = SelfNewSearchActivity.this.searchResult.new Data();
                    data.data = result.stockList;
                    SelfNewSearchActivity.this.searchResult.data = data;
                    // No niu list is passed, so only stock flags are set, compared against
                    // localCodes.
                    SelfNewSearchActivity.this.markStockAttention(result.stockList, SelfNewSearchActivity.this.localCodes, null, SelfNewSearchActivity.this.groupCodes);
                    // The adapter is made once and reused; each load replaces its label and stock
                    // list before it is put on the list.
                    if (SelfNewSearchActivity.this.searchResultAdapter == null) {
                        SelfNewSearchActivity.this.searchResultAdapter = new SearchResultAdapter(SelfNewSearchActivity.this);
                        SelfNewSearchActivity.this.searchResultAdapter.setActionListener(SelfNewSearchActivity.this);
                    }
                    SelfNewSearchActivity.this.searchResultAdapter.setLabel(result.label);
                    SelfNewSearchActivity.this.searchResultAdapter.setStockList(result.stockList);
                    SelfNewSearchActivity.this.recyclerView.setAdapter(SelfNewSearchActivity.this.searchResultAdapter);
                } catch (Exception e) {
                }
            }
        };
        this.smartSelectTask.startTask();
    }

    /**
     * Every listener here is attached to a view assigned in initTitleBar or initList, so those
     * must have run first.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12082, new Class[0], Void.TYPE);
            return;
        }
        this.backImage.setOnClickListener(this);
        this.clearImage.setOnClickListener(this);
        this.filterImage.setOnClickListener(this);
        // The listener only hides the keyboard on any touch. Returning false leaves the touch to
        // the list, which still scrolls and handles taps.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 12062, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 12062, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                if (SelfNewSearchActivity.this.stockEdit != null) {
                    KeyboardUtils.hideSoftInput(SelfNewSearchActivity.this.stockEdit);
                }
                return false;
            }
        });
        this.stockEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Runs on every edit, including the setText calls made by this class itself.
        this.stockEdit.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 12063, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 12063, new Class[]{Editable.class}, Void.TYPE);
                } else if (SelfNewSearchActivity.this.stockChosen) {
                    // With stockChosen true the text only adjusts visibility: the no-result view
                    // and clear icon are hidden, and the current list stays as it is.
                    SelfNewSearchActivity.this.noResultLayout.setVisibility(View.GONE);
                    SelfNewSearchActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    SelfNewSearchActivity.this.clearImage.setVisibility(View.INVISIBLE);
                } else {
                    String query = s.toString();
                    // Clearing the field hides the no-result view and puts the history adapter
                    // back. It starts no search and leaves lastQuery unchanged.
                    if (TextUtils.isEmpty(query)) {
                        SelfNewSearchActivity.this.noResultLayout.setVisibility(View.GONE);
                        SelfNewSearchActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        SelfNewSearchActivity.this.clearImage.setVisibility(View.INVISIBLE);
                        SelfNewSearchActivity.this.recyclerView.setAdapter(SelfNewSearchActivity.this.historyAdapter);
                        return;
                    }
                    if (SelfNewSearchActivity.this.clearImage.getVisibility() != View.VISIBLE) {
                        SelfNewSearchActivity.this.clearImage.setVisibility(View.VISIBLE);
                    }
                    // Both searches run for every non-empty change. Each one cancels its own
                    // in-flight task, and each response calls showSearchResult on its own. The
                    // screen is therefore rendered up to twice per keystroke, and the second
                    // response decides the final state.
                    SelfNewSearchActivity.this.searchStocks(query);
                    SelfNewSearchActivity.this.searchHotNews(query);
                    // lastQuery is set only here, after both searches start, so it always holds
                    // the last non-empty text typed.
                    SelfNewSearchActivity.this.lastQuery = query;
                }
            }
        });
        this.stockEdit.setOnKeyListener(new View.OnKeyListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 12064, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 12064, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                } else if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !SelfNewSearchActivity.this.stockChosen) {
                    return false;
                } else {
                    SelfNewSearchActivity.this.resetSearchState();
                    return true;
                }
            }
        });
        // The field's own delete control resets the same way as the delete key.
        this.stockEdit.setOnDeleteClickListener(new DisplayTagEditText.OnDeleteClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDeleteClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12065, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12065, new Class[]{View.class}, Void.TYPE);
                } else {
                    SelfNewSearchActivity.this.resetSearchState();
                }
            }
        });
    }

    /**
     * stockChosen is cleared before the text is emptied, so afterTextChanged takes its empty-text
     * branch and restores the history adapter. searchImage, hidden when an index was picked, is
     * shown again.
     */
    private void resetSearchState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12083, new Class[0], Void.TYPE);
            return;
        }
        this.stockChosen = false;
        this.stockEdit.setText("", false);
        this.searchImage.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any unfinished keyword or page search held in searchTask before the new request
     * starts. On success, flags are set before rendering so rows show the current follow state.
     */
    private void searchStocks(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 12084, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 12084, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!(this.searchTask == null || this.searchTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.searchTask.cancelTask(true);
        }
        this.searchTask = new StockSearchTask(this, false, query, "0") {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(StockSearchBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12035, new Class[]{StockSearchBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12035, new Class[]{StockSearchBean.class}, Void.TYPE);
                } else if (result != null) {
                    SelfNewSearchActivity.this.searchResult = result;
                    if (SelfNewSearchActivity.this.searchResult.data != null) {
                        SelfNewSearchActivity.this.markStockAttention(SelfNewSearchActivity.this.searchResult.data.data, SelfNewSearchActivity.this.localCodes, SelfNewSearchActivity.this.searchResult.data.listNiu, SelfNewSearchActivity.this.groupCodes);
                    }
                    // showSearchResult is called even when searchResult.data is null. In that
                    // case the stock flags read as false.
                    SelfNewSearchActivity.this.showSearchResult();
                }
            }

            @Override
            public void onFailed(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 12036, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 12036, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                super.onFailed(message);
                // Clearing searchResult makes showSearchResult count the stock side as empty; hot
                // news alone can still keep the list on screen.
                SelfNewSearchActivity.this.searchResult = null;
                SelfNewSearchActivity.this.showSearchResult();
            }
        };
        this.searchTask.startTask();
    }

    /**
     * Cancels an unfinished news task first. Only onSuccess stores a result, and each success
     * renders the screen again.
     */
    private void searchHotNews(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 12085, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 12085, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!(this.hotNewsTask == null || this.hotNewsTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.hotNewsTask.cancelTask(true);
        }
        this.hotNewsTask = new HotNewsSearchTask(this, false, query, 1, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(HotSearchNewsListBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12037, new Class[]{HotSearchNewsListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12037, new Class[]{HotSearchNewsListBean.class}, Void.TYPE);
                    return;
                }
                super.onSuccess(result);
                SelfNewSearchActivity.this.hotNewsResult = result;
                SelfNewSearchActivity.this.showSearchResult();
            }
        };
        this.hotNewsTask.startTask();
    }

    /**
     * Stock rows are compared with localCodes by code, and niu rows with groupCodes by id. A null
     * data list on either side is skipped by its helper.
     */
    private void markStockAttention(List<StockDataBean> stockData, List<String> localCodes, List<StockSearchBean.Data.NiuBean> niuData, List<String> groupCodes) {
        if (PatchProxy.isSupport(new Object[]{stockData, localCodes, niuData, groupCodes}, this, changeQuickRedirect, false, 12086, new Class[]{List.class, List.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockData, localCodes, niuData, groupCodes}, this, changeQuickRedirect, false, 12086, new Class[]{List.class, List.class, List.class, List.class}, Void.TYPE);
            return;
        }
        markStockAttention(stockData, localCodes);
        markNiuAttention(niuData, groupCodes);
    }

    /**
     * An empty or null code list sets every flag false; otherwise a flag is true exactly when the
     * row's code is in the list. Example: localCodes [A, C] with rows A, B gives true, false, and
     * localCodes [] gives false, false. A null or empty row list changes nothing.
     */
    private void markStockAttention(List<StockDataBean> stockData, List<String> localCodes) {
        if (PatchProxy.isSupport(new Object[]{stockData, localCodes}, this, changeQuickRedirect, false, 12087, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockData, localCodes}, this, changeQuickRedirect, false, 12087, new Class[]{List.class, List.class}, Void.TYPE);
        } else if (stockData != null && stockData.size() != 0) {
            boolean isLoginLocal;
            if (localCodes == null || localCodes.size() == 0) {
                isLoginLocal = true;
            } else {
                isLoginLocal = false;
            }
            int size = stockData.size();
            for (int i = 0; i < size; i++) {
                StockDataBean data = stockData.get(i);
                if (isLoginLocal || !localCodes.contains(data.code)) {
                    data.isAttentioned = false;
                } else {
                    data.isAttentioned = true;
                }
            }
        }
    }

    /**
     * Same rule as markStockAttention, keyed on NiuBean.id. Example: ids [n1] with rows n1, n2
     * gives true, false, and an empty id list clears every flag.
     */
    private void markNiuAttention(List<StockSearchBean.Data.NiuBean> niuData, List<String> niuCodes) {
        if (PatchProxy.isSupport(new Object[]{niuData, niuCodes}, this, changeQuickRedirect, false, 12088, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{niuData, niuCodes}, this, changeQuickRedirect, false, 12088, new Class[]{List.class, List.class}, Void.TYPE);
        } else if (niuData != null && niuData.size() != 0) {
            boolean isLoginLocal;
            if (niuCodes == null || niuCodes.size() == 0) {
                isLoginLocal = true;
            } else {
                isLoginLocal = false;
            }
            int size = niuData.size();
            for (int i = 0; i < size; i++) {
                StockSearchBean.Data.NiuBean data = niuData.get(i);
                if (isLoginLocal || !niuCodes.contains(data.id)) {
                    data.isAttentioned = false;
                } else {
                    data.isAttentioned = true;
                }
            }
        }
    }

    /**
     * Renders from both stored results together, so whichever task finishes second also sees the
     * other's last payload. Three flags go to the adapter: searchResult.data.ss,
     * searchResult.data.sn, and whether hot news has at least one item. Any missing level of the
     * data reads as false.
     */
    public void showSearchResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12089, new Class[0], Void.TYPE);
            return;
        }
        boolean ss;
        boolean sn;
        boolean hasStock = false;
        if (this.searchResult == null || this.searchResult.data == null) {
            ss = false;
        } else {
            ss = this.searchResult.data.ss;
        }
        if (!(this.searchResult == null || this.searchResult.data == null)) {
            hasStock = this.searchResult.data.sn;
        }
        boolean sn2 = hasStock;
        if (this.hotNewsResult == null || this.hotNewsResult.data == null || this.hotNewsResult.data.data == null || this.hotNewsResult.data.data.size() <= 0) {
            sn = false;
        } else {
            sn = true;
        }
        // With all three flags false the empty toast shows and the list is hidden. Example: a
        // failed stock search plus news with 3 items sets only the third flag, so the list stays
        // visible.
        if (!ss && !sn2 && !sn) {
            ToastUtils.showToast(this, "搜索结果为空");
            this.noResultLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            if (this.noResultLayout.getVisibility() != View.GONE) {
                this.noResultLayout.setVisibility(View.GONE);
            }
            if (this.recyclerView.getVisibility() != View.VISIBLE) {
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter and its click listener are created on the first non-empty render and
            // reused afterwards.
            if (this.stockAdapter == null) {
                this.stockAdapter = new StockSearchAdapter(this);
                this.stockAdapter.setActionListener((SearchActionListener) this);
                this.stockAdapter.setOnItemClickListener(new ItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(View view, int pos) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 12038, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 12038, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            SelfNewSearchActivity.this.handleItemClick(SelfNewSearchActivity.this.stockAdapter.getItem(pos));
                        }
                    }
                });
            }
            // Swaps in the stock adapter only when another adapter is showing: history, smart
            // result or related.
            if (!(this.recyclerView.getAdapter() instanceof StockSearchAdapter)) {
                this.recyclerView.setAdapter(this.stockAdapter);
            }
            // The keyword is read from the field at render time, not from the query the response
            // belongs to.
            this.stockAdapter.setKeyword(this.stockEdit.getText().toString());
            this.stockAdapter.setData(this.searchResult, this.hotNewsResult, ss, sn2, sn);
        }
    }

    /**
     * Dispatches on the object's runtime type; a null object or any other type is ignored.
     * actionType is used as the adapter position to redraw. Niu follows first go through
     * LoginHelper.checkLogin, and a failed login does nothing.
     */
    @Override
    public void onItemAction(int actionType, final Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), obj}, this, changeQuickRedirect, false, 12090, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), obj}, this, changeQuickRedirect, false, 12090, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (obj != null) {
            if (obj instanceof StockDataBean) {
                toggleStockAttention((StockDataBean) obj, actionType);
            } else if (obj instanceof SearchHistory) {
                toggleHistoryAttention((SearchHistory) obj);
            } else if (obj instanceof StockSearchBean.Data.NiuBean) {
                LoginHelper.checkLogin(this, new LoginCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12039, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12039, new Class[0], Void.TYPE);
                            return;
                        }
                        SelfNewSearchActivity.this.toggleNiuAttention((StockSearchBean.Data.NiuBean) obj, actionType);
                    }

                    @Override
                    public void onLoginFail(String loginFailedMessage) {
                    }
                });
            }
        }
    }

    /**
     * Tracks the tap, then goes remote when logged in. Logged out, it saves the change locally and
     * flips the flag without waiting on any request.
     */
    private void toggleStockAttention(StockDataBean bean, int actionType) {
        if (PatchProxy.isSupport(new Object[]{bean, new Integer(actionType)}, this, changeQuickRedirect, false, 12091, new Class[]{StockDataBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Integer(actionType)}, this, changeQuickRedirect, false, 12091, new Class[]{StockDataBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only "CN" and "US" values of bean.m are tracked. A US row sends type "ETF" when ast is
        // "2" and "US" otherwise.
        String ccParam = "股票：" + bean.na + "代码：" + bean.code;
        if (bean.m.equals("CN")) {
            StatisticsUtils.trackEvent(this, "stock_num", "name", ccParam);
        } else if (bean.m.equals("US")) {
            if ("2".equals(bean.ast)) {
                Properties propertie = new Properties();
                propertie.put("name", ccParam);
                propertie.put("type", "ETF");
                StatisticsUtils.trackEvent(this, "usstock_num", bean.code, "0", "", -1, "股票", propertie);
            } else {
                Properties propertie2 = new Properties();
                propertie2.put("name", ccParam);
                propertie2.put("type", "US");
                StatisticsUtils.trackEvent(this, "usstock_num", bean.code, "0", "", -1, "股票", propertie2);
            }
        }
        if (LoginHelperProvider.isLogin()) {
            toggleStockRemote(bean, actionType);
            return;
        }
        // Logged out, the limit is counted per type: "US" rows count US rows, and every other
        // value counts CN rows. Adding is refused at 100 or more, while removing skips the check.
        // Example: 100 saved CN rows and an unfollowed CN stock give the failure toast and save
        // nothing.
        int count = bean.m.equals("US") ? StockAttLocalService.getInstance(this).countByType("US") : StockAttLocalService.getInstance(this).countByType("CN");
        if (count >= 100 && !bean.isAttentioned) {
            ToastUtils.showCenterToast(this, getString(R.string.self_select_detail_att_fail));
            return;
        }
        StockAttLocal model = new StockAttLocal();
        model.setType(bean.m);
        model.setCode(bean.code);
        // The saved row records the new state as an add or a remove, and localCodes follows it.
        model.setIsAdd(!bean.isAttentioned);
        StockAttLocalService.getInstance(this).save(model);
        bean.isAttentioned = !bean.isAttentioned;
        // The flag is flipped only after the save, and the row at actionType is redrawn. The
        // history adapter and localCodes then follow, so the result list and history agree.
        this.recyclerView.getAdapter().notifyItemChanged(actionType);
        notifyStockChanged(bean);
        if (bean.isAttentioned) {
            this.localCodes.add(bean.code);
        } else {
            this.localCodes.remove(bean.code);
        }
    }

    /**
     * Keeps the history list's copy of the same stock in step with a flag changed in a result
     * list.
     */
    private void notifyStockChanged(StockDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12092, new Class[]{StockDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12092, new Class[]{StockDataBean.class}, Void.TYPE);
        } else {
            this.historyAdapter.updateStock(bean);
        }
    }

    /**
     * Mirrors toggleStockAttention for history rows. The count uses the row's market for "US",
     * "CN" and "HK"; any other market leaves the count at 0, so the limit never refuses it. A null
     * isAtt is treated as false, so the first toggle saves an add and sets the flag to true.
     */
    private void toggleHistoryAttention(SearchHistory item) {
        boolean wasAtt;
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 12093, new Class[]{SearchHistory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 12093, new Class[]{SearchHistory.class}, Void.TYPE);
        } else if (item != null) {
            if (LoginHelperProvider.isLogin()) {
                toggleHistoryRemote(item);
                return;
            }
            int count = 0;
            if ("US".equals(item.getMarket())) {
                count = StockAttLocalService.getInstance(this).countByType("US");
            } else if ("CN".equals(item.getMarket())) {
                count = StockAttLocalService.getInstance(this).countByType("CN");
            } else if ("HK".equals(item.getMarket())) {
                count = StockAttLocalService.getInstance(this).countByType("HK");
            }
            if (count >= 100 && !Boolean.TRUE.equals(item.getIsAtt())) {
                ToastUtils.showCenterToast(this, getString(R.string.self_select_detail_att_fail));
                return;
            }
            StockAttLocal model = new StockAttLocal();
            model.setType(item.getMarket());
            model.setCode(item.getCode());
            model.setIsAdd(!Boolean.TRUE.equals(item.getIsAtt()));
            StockAttLocalService.getInstance(this).save(model);
            Boolean isAtt = item.getIsAtt();
            if (item.getIsAtt() == null) {
                wasAtt = false;
            } else {
                wasAtt = isAtt.booleanValue();
            }
            item.setIsAtt(Boolean.valueOf(!wasAtt));
            // The whole history list is refreshed rather than one row, since no position is known
            // here.
            this.historyAdapter.refresh();
            if (item.getIsAtt().booleanValue()) {
                this.localCodes.add(item.getCode());
            } else {
                this.localCodes.remove(item.getCode());
            }
        }
    }

    /**
     * Flips the flag and redraws the row first, then sends the request. Either failure callback
     * flips it back and redraws again. The new flag chooses between adding to groupId and
     * removing.
     */
    private void toggleStockRemote(final StockDataBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 12094, new Class[]{StockDataBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 12094, new Class[]{StockDataBean.class, Integer.TYPE}, Void.TYPE);
        } else if (bean != null) {
            bean.isAttentioned = !bean.isAttentioned;
            this.recyclerView.getAdapter().notifyItemChanged(position);
            if (bean.isAttentioned) {
                AttentionService.getInstance().addAttention(this, this.groupId, bean.code, new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void requestSuccess(Object result) {
                        onAttentionSuccess((OptionGroupReturnBean) result);
                    }

                    public void onAttentionSuccess(OptionGroupReturnBean result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12040, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12040, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                            return;
                        }
                        // The flag is read again on success, so a tap that flipped it back during
                        // the request keeps the code out of localCodes.
                        if (bean.isAttentioned) {
                            SelfNewSearchActivity.this.localCodes.add(bean.code);
                        }
                        SelfNewSearchActivity.this.notifyStockChanged(bean);
                    }

                    @Override
                    public void requestFailed(String failCode, String failMsg) {
                        if (PatchProxy.isSupport(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12041, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12041, new Class[]{String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The revert inverts whatever the flag is now instead of restoring a
                        // stored value.
                        bean.isAttentioned = !bean.isAttentioned;
                        SelfNewSearchActivity.this.recyclerView.getAdapter().notifyItemChanged(position);
                    }
                });
            } else {
                AttentionService.getInstance().removeAttention(this, "", bean.code, new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void requestSuccess(Object result) {
                        onAttentionSuccess((OptionGroupReturnBean) result);
                    }

                    public void onAttentionSuccess(OptionGroupReturnBean result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12042, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12042, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                            return;
                        }
                        // Removal only drops the code while the flag is still false, for the same
                        // reason as the add path.
                        if (!bean.isAttentioned) {
                            SelfNewSearchActivity.this.localCodes.remove(bean.code);
                        }
                        SelfNewSearchActivity.this.notifyStockChanged(bean);
                    }

                    @Override
                    public void requestFailed(String failCode, String failMsg) {
                        if (PatchProxy.isSupport(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12043, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12043, new Class[]{String.class, String.class}, Void.TYPE);
                            return;
                        }
                        bean.isAttentioned = !bean.isAttentioned;
                        SelfNewSearchActivity.this.recyclerView.getAdapter().notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Same flip-first flow as toggleStockRemote, but it refreshes the whole history list. It calls
     * booleanValue on isAtt directly, so the row needs a non-null isAtt here.
     */
    private void toggleHistoryRemote(final SearchHistory item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 12095, new Class[]{SearchHistory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 12095, new Class[]{SearchHistory.class}, Void.TYPE);
        } else if (item != null) {
            item.setIsAtt(Boolean.valueOf(!item.getIsAtt().booleanValue()));
            this.historyAdapter.refresh();
            if (item.getIsAtt().booleanValue()) {
                AttentionService.getInstance().addAttention(this, this.groupId, item.getCode(), new HttpCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void requestSuccess(Object result) {
                        onAttentionSuccess((OptionGroupReturnBean) result);
                    }

                    public void onAttentionSuccess(OptionGroupReturnBean result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12044, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12044, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                        } else if (item.getIsAtt().booleanValue()) {
                            SelfNewSearchActivity.this.localCodes.add(item.getCode());
                        }
                    }

                    @Override
                    public void requestFailed(String failCode, String failMsg) {
                        // isAtt starts true and becomes false when the row is currently followed,
                        // so the row's flag is inverted back to its value before the tap.
                        boolean isAtt = true;
                        if (PatchProxy.isSupport(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12045, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12045, new Class[]{String.class, String.class}, Void.TYPE);
                            return;
                        }
                        SearchHistory history = item;
                        if (item.getIsAtt().booleanValue()) {
                            isAtt = false;
                        }
                        history.setIsAtt(Boolean.valueOf(isAtt));
                        SelfNewSearchActivity.this.historyAdapter.refresh();
                    }
                });
                return;
            }
            AttentionService.getInstance().removeAttention(this, "", item.getCode(), new HttpCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void requestSuccess(Object result) {
                    onAttentionSuccess((OptionGroupReturnBean) result);
                }

                public void onAttentionSuccess(OptionGroupReturnBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12046, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12046, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                    } else if (!item.getIsAtt().booleanValue()) {
                        SelfNewSearchActivity.this.localCodes.remove(item.getCode());
                    }
                }

                @Override
                public void requestFailed(String failCode, String failMsg) {
                    boolean isAtt = true;
                    if (PatchProxy.isSupport(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12047, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{failCode, failMsg}, this, changeQuickRedirect, false, 12047, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    SearchHistory history = item;
                    if (item.getIsAtt().booleanValue()) {
                        isAtt = false;
                    }
                    history.setIsAtt(Boolean.valueOf(isAtt));
                    SelfNewSearchActivity.this.historyAdapter.refresh();
                }
            });
        }
    }

    /**
     * source is "6" when who is "1" and "0" otherwise. An unfinished follow task is cancelled
     * before a new one starts, so after rapid taps only the last request keeps running. FollowTask
     * receives the flag's current value.
     */
    private void toggleNiuAttention(final StockSearchBean.Data.NiuBean bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 12096, new Class[]{StockSearchBean.Data.NiuBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 12096, new Class[]{StockSearchBean.Data.NiuBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String source = "1".equals(bean.who) ? "6" : "0";
        if (!(this.followTask == null || this.followTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.followTask.cancelTask(true);
        }
        this.followTask = new FollowTask(this, false, bean.id, bean.isAttentioned, source) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12048, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12048, new Class[0], Void.TYPE);
                    return;
                }
                // Both failure callbacks invert the flag and redraw the row at position.
                bean.isAttentioned = !bean.isAttentioned;
                SelfNewSearchActivity.this.recyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onSuccess(BaseBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12049, new Class[]{BaseBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12049, new Class[]{BaseBean.class}, Void.TYPE);
                    return;
                }
                super.onSuccess(data);
                // A success adds a followed id to groupCodes so later marking sees it; nothing is
                // removed from groupCodes here.
                if (bean.isAttentioned && SelfNewSearchActivity.this.groupCodes != null) {
                    SelfNewSearchActivity.this.groupCodes.add(bean.id);
                }
            }

            @Override
            public void onFailed(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 12050, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 12050, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                bean.isAttentioned = !bean.isAttentioned;
                SelfNewSearchActivity.this.recyclerView.getAdapter().notifyItemChanged(position);
            }
        };
        this.followTask.startTask();
    }

    /**
     * Logged out, groupCodes keeps its contents. Logged in, it is cleared at once and refilled
     * when the callback arrives, so marking in between sees an empty list and sets every niu flag
     * false. A failed load leaves it empty.
     */
    private void loadGroupCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12097, new Class[0], Void.TYPE);
        } else if (LoginHelperProvider.isLogin()) {
            this.groupCodes.clear();
            AttentionRepository.getInstance().loadFollowIds(this, new DataCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ArrayList<String> data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12051, new Class[]{ArrayList.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12051, new Class[]{ArrayList.class}, Void.TYPE);
                        return;
                    }
                    // Appends rather than replaces, relying on the clear done before the request
                    // started.
                    SelfNewSearchActivity.this.groupCodes.addAll(data);
                    SelfNewSearchActivity.this.bindGroupCodes();
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * Reaches the list only when the current adapter is a SelfSelectAdapter; other adapters keep
     * their flags until the next marking pass.
     */
    private void bindGroupCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12098, new Class[0], Void.TYPE);
            return;
        }
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter instanceof SelfSelectAdapter) {
            ((SelfSelectAdapter) adapter).setFollowIds(this.groupCodes);
        }
    }

    /**
     * Success replaces localCodes with the fetched codes. Failure keeps the old list but still
     * pushes it to the adapters.
     */
    private void loadRemoteAttentionCodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12099, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12099, new Class[0], Void.TYPE);
            return;
        }
        SelfSelectManager.getInstance().loadAttentionCodes(this, new DataCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ArrayList<String> data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12053, new Class[]{ArrayList.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12053, new Class[]{ArrayList.class}, Void.TYPE);
                    return;
                }
                SelfNewSearchActivity.this.localCodes.clear();
                SelfNewSearchActivity.this.localCodes.addAll(data);
                SelfNewSearchActivity.this.refreshAttentionAdapter();
            }

            @Override
            public void onFailed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12054, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12054, new Class[0], Void.TYPE);
                    return;
                }
                SelfNewSearchActivity.this.refreshAttentionAdapter();
            }
        });
    }

    /**
     * Redraws every history row from the adapter's current data without reloading it.
     */
    public void notifyHistoryChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12100, new Class[0], Void.TYPE);
        } else {
            this.historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The history adapter always receives the codes; the visible adapter receives them only when
     * it is a SelfSelectAdapter.
     */
    private void refreshAttentionAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12101, new Class[0], Void.TYPE);
            return;
        }
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter instanceof SelfSelectAdapter) {
            ((SelfSelectAdapter) adapter).setAttentionCodes(this.localCodes);
        }
        this.historyAdapter.updateAttention(this.localCodes);
    }

    /**
     * Only the back, clear and filter views are handled, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12102, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12102, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.backImage:
                // Back from the title bar and the hardware back key both hide the keyboard, post
                // SearchResetEvent and finish with RESULT_OK.
                hideKeyboard(this, v);
                EventBusUtils.post(new SearchResetEvent());
                finishWithResultCode(RESULT_OK);
                return;
            case R.id.clearIv:
                // Emptying the text fires the watcher, which restores the history adapter when
                // stockChosen is false.
                this.stockEdit.setText("");
                return;
            // When no smart-index data has loaded yet, this only tracks the tap and hides the
            // keyboard.
            case R.id.filterImage:
                StatisticsUtils.trackClick(this, StatConstants.SEARCH_FILTER_CLICK);
                hideKeyboard(this, this.stockEdit);
                showFilterPopup();
                return;
            default:
                return;
        }
    }

    /**
     * Stock rows open the detail screen and record history, and niu rows open the niu detail. A
     * section row with a title swaps the list to relatedAdapter, filled from the stored results. A
     * null item, other types and a section with an empty title do nothing, and relatedAdapter's
     * own clicks come back here.
     */
    private void handleItemClick(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 12103, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 12103, new Class[]{Object.class}, Void.TYPE);
        } else if (item != null) {
            if (item instanceof StockDataBean) {
                openStockDetail((StockDataBean) item);
            } else if (item instanceof StockSearchBean.Data.NiuBean) {
                openNiuDetail((StockSearchBean.Data.NiuBean) item);
            } else if (item instanceof SearchSectionBean) {
                SearchSectionBean section = (SearchSectionBean) item;
                if (!TextUtils.isEmpty(section.title)) {
                    if (this.relatedAdapter == null) {
                        this.relatedAdapter = new RelatedAdapter(this);
                        this.relatedAdapter.setActionListener((SearchActionListener) this);
                        this.relatedAdapter.setOnItemClickListener(new ItemClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onItemClick(View view, int pos) {
                                if (PatchProxy.isSupport(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 12055, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 12055, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                                } else {
                                    SelfNewSearchActivity.this.handleItemClick(SelfNewSearchActivity.this.relatedAdapter.getItem(pos));
                                }
                            }
                        });
                    }
                    this.relatedAdapter.setKeyword(this.stockEdit.getText().toString());
                    // A title containing "相关股票" turns paging on. The next request asks for page 2
                    // with 10 rows, using lastQuery. This branch reads searchResult.data, so a
                    // stored stock search must exist when such a section is tapped.
                    if (section.title.contains("相关股票")) {
                        this.relatedAdapter.setLoadMoreEnabled(true);
                        this.relatedAdapter.setHasMore(true);
                        this.recyclerView.setPageNum(2);
                        this.recyclerView.setPageSize(10);
                        this.relatedAdapter.setOnLoadMoreListener(new SelfSelectAdapter.OnLoadMoreListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoadMore() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12056, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12056, new Class[0], Void.TYPE);
                                    return;
                                }
                                SelfNewSearchActivity.this.searchStocksPage(SelfNewSearchActivity.this.lastQuery);
                                KeyboardUtils.hideSoftInput(SelfNewSearchActivity.this.stockEdit);
                            }
                        });
                        this.relatedAdapter.setStockData(this.searchResult.data);
                    } else {
                        this.relatedAdapter.setLoadMoreEnabled(false);
                        this.relatedAdapter.setHasMore(false);
                        // "相关牛人" fills niu rows from searchResult and "相关资讯" fills news rows from
                        // hotNewsResult. Any other title keeps the adapter's data as it was but
                        // still puts it on the list.
                        if (section.title.contains("相关牛人")) {
                            this.relatedAdapter.setNiuData(this.searchResult.data);
                        } else if (section.title.contains("相关资讯")) {
                            this.relatedAdapter.setNewsData(this.hotNewsResult);
                        }
                    }
                    this.recyclerView.setAdapter(this.relatedAdapter);
                }
            }
        }
    }

    /**
     * Rows are appended, not replaced. A non-empty page advances pageNum by one, and an empty page
     * turns hasMore off and keeps pageNum. Example: page 2 returns rows, so pageNum becomes 3;
     * page 3 returns none, so loading stops. A failure leaves both unchanged.
     */
    private void searchStocksPage(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 12104, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 12104, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!(this.searchTask == null || this.searchTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.searchTask.cancelTask(true);
        }
        this.searchTask = new StockSearchTask(this, false, query, "0", this.recyclerView.getPageNum(), this.recyclerView.getPageSize()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(StockSearchBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12057, new Class[]{StockSearchBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12057, new Class[]{StockSearchBean.class}, Void.TYPE);
                } else if (result != null) {
                    // Each page also overwrites searchResult and marks its rows from localCodes
                    // and groupCodes before they are appended.
                    SelfNewSearchActivity.this.searchResult = result;
                    if (SelfNewSearchActivity.this.searchResult.data != null) {
                        SelfNewSearchActivity.this.markStockAttention(SelfNewSearchActivity.this.searchResult.data.data, SelfNewSearchActivity.this.localCodes, SelfNewSearchActivity.this.searchResult.data.listNiu, SelfNewSearchActivity.this.groupCodes);
                        if (SelfNewSearchActivity.this.searchResult.data.data == null || SelfNewSearchActivity.this.searchResult.data.data.size() <= 0) {
                            SelfNewSearchActivity.this.relatedAdapter.setHasMore(false);
                        } else {
                            SelfNewSearchActivity.this.relatedAdapter.setHasMore(true);
                            SelfNewSearchActivity.this.recyclerView.setPageNum(SelfNewSearchActivity.this.recyclerView.getPageNum() + 1);
                        }
                        SelfNewSearchActivity.this.relatedAdapter.appendStockData(SelfNewSearchActivity.this.searchResult.data);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 12058, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 12058, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                super.onFailed(message);
            }
        };
        this.searchTask.startTask();
    }

    /**
     * History is recorded before launching. Request code 9003 is the one onActivityResult checks.
     */
    private void openStockDetail(StockDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12105, new Class[]{StockDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12105, new Class[]{StockDataBean.class}, Void.TYPE);
        } else if (bean != null) {
            saveSearchHistory(bean);
            StockDetailLauncher.getInstance().openStockDetail(this, 9003, bean.ast, bean.code);
        }
    }

    /**
     * Copies the row's fields and its current follow flag, stamped with the current time. onStop
     * later calls saveHistory on the same adapter.
     */
    private void saveSearchHistory(StockDataBean stockData) {
        if (PatchProxy.isSupport(new Object[]{stockData}, this, changeQuickRedirect, false, 12106, new Class[]{StockDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stockData}, this, changeQuickRedirect, false, 12106, new Class[]{StockDataBean.class}, Void.TYPE);
            return;
        }
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setMarket(stockData.m);
        searchHistory.setCode(stockData.code);
        searchHistory.setVcode(stockData.vcode);
        searchHistory.setAppStockType(stockData.ast);
        searchHistory.setName(stockData.na);
        searchHistory.setTime(System.currentTimeMillis());
        searchHistory.setTradeType(stockData.tt);
        searchHistory.setEnName(stockData.en);
        searchHistory.setIsAtt(Boolean.valueOf(stockData.isAttentioned));
        this.historyAdapter.addHistory(searchHistory);
    }

    /**
     * A null bean or an empty id is ignored, so no detail screen opens without an id.
     */
    private void openNiuDetail(StockSearchBean.Data.NiuBean niuData) {
        if (PatchProxy.isSupport(new Object[]{niuData}, this, changeQuickRedirect, false, 12107, new Class[]{StockSearchBean.Data.NiuBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{niuData}, this, changeQuickRedirect, false, 12107, new Class[]{StockSearchBean.Data.NiuBean.class}, Void.TYPE);
        } else if (niuData != null && !StringUtils2.isEmpty(niuData.id)) {
            NiuDetailLauncher.openNiuDetail(this, niuData.id);
        }
    }

    /**
     * Cancels an unfinished ad task first. The result goes to the history adapter whichever
     * adapter is showing, so it appears once the history list is back.
     */
    private void loadSearchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12108, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.searchAdTask == null || this.searchAdTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.searchAdTask.cancelTask(true);
        }
        this.searchAdTask = new SearchAdTask(this, true) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SearchAdBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 12059, new Class[]{SearchAdBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 12059, new Class[]{SearchAdBean.class}, Void.TYPE);
                } else {
                    SelfNewSearchActivity.this.historyAdapter.setAd(bean);
                }
            }
        };
        this.searchAdTask.execute(new Void[0]);
    }

    /**
     * Hides the keyboard whenever the screen pauses, so it is not left open over whatever comes
     * next.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12109, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        KeyboardUtils.hideSoftInput(this.stockEdit);
    }

    /**
     * History is written out each time the screen stops, not only when it is destroyed.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12110, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.historyAdapter.saveHistory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 12111, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 12111, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The back key is consumed here, and every other key goes to
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The keyboard is hidden with backImage's window token, since no view from the key
            // event is at hand.
            hideKeyboard(this, this.backImage);
            EventBusUtils.post(new SearchResetEvent());
            finishWithResultCode(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the input method service by its "input_method" name and asks it to hide the keyboard
     * for the window that holds v.
     */
    private void hideKeyboard(Context context, View v) {
        if (PatchProxy.isSupport(new Object[]{context, v}, this, changeQuickRedirect, false, 12112, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, v}, this, changeQuickRedirect, false, 12112, new Class[]{Context.class, View.class}, Void.TYPE);
        } else {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12113, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12113, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen opened with 9003 has an effect. It stores
        // RESULT_OK as this screen's pending result, and any other code or result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9003:
                    setResult(RESULT_OK);
                    return;
                default:
                    return;
            }
        }
    }
}
