package com.selroza.trade.hs.risk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.router.IntentRouter;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.DateUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.EmptyView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.risk.task.RiskTodoListTask;
import com.selroza.trade.hs.risk.bean.TradeRiskTodoListBean;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TradeRiskTodoListActivity extends BaseActivity implements HttpCallbacks.Callback {

    /**
     * Passed to each PatchProxy check in this class's own methods; that check decides whether a
     * method runs its own body or is forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TodoListAdapter adapter;
    private List<TradeRiskTodoListBean.Item> items = new ArrayList<>();
    /**
     * Holds only the latest load, so that a newer loadData call or onDestroy can cancel it before
     * it delivers a late result.
     */
    private RiskTodoListTask task;
    /**
     * Created once in onCreate and shared by every 10001 failure of every later load, including
     * loads rerun after a login.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1506, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1506, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_trade_risk_todo_list);
        // The views and adapter are built here, before onResume runs the first load, because the
        // task's onSuccess writes straight into adapter.
        initViews();
        initTimeoutDelegate();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and the return from a
        // screen opened by an item, with the loading indicator on; a pull passes false instead,
        // since the swipe spinner is already showing then.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Void.TYPE);
            return;
        }
        // task is null only if no load was ever started; otherwise the held load is cancelled
        // before teardown, whether or not it has finished.
        if (task != null) {
            task.cancelTask(true);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingChanged(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1509, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1509, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the end of loading is handled: the user's pull starts the swipe spinner, so this
        // callback just turns it off, whether the load came from a pull or from onResume.
        if (showLoading == false) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void  initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1495, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1495, new Class[]{View.class}, Void.TYPE);
                } else {
                    TradeRiskTodoListActivity.this.exit();
                }
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this,getString(AppResources.string.trade_risk_todo_list),getResources().getDimension(AppResources.dimen.stock_title_bar_middle_font_size)));

        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(AppResources.id.recycler_view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1496, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1496, new Class[0], Void.TYPE);
                } else {
                    // A pull reloads without the loading indicator, so the swipe spinner is the
                    // only sign of progress, and onLoadingChanged later stops it.
                    loadData(false);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodoListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initTimeoutDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1511, new Class[0], Void.TYPE);
            return;
        }
        timeoutDelegate = new TradeTimeoutDelegate();
    }

    private void loadData(final boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1512, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1512, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Credentials are read again on each call, so a rerun after a timeout login uses the
        // values saved by that login rather than stale ones.
        String accoundId = TradeAccountHelper.getAccountId(this);
        String password = DesUtils.encrypt(TradeAccountHelper.getPassword(this));
        // An unfinished earlier load is cancelled; for example, a pull during the resume load
        // leaves only the newer request to fill the list.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask(true);
        }
        // The anonymous subclass captures showLoading, so a timeout retry can repeat the exact
        // call that failed.
        task = new RiskTodoListTask(this, showLoading, accoundId, password) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(TradeRiskTodoListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1498, new Class[]{TradeRiskTodoListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1498, new Class[]{TradeRiskTodoListBean.class}, Void.TYPE);
                } else {
                    // The base handling runs first, then the list is updated.
                    super.onSuccess(bean);
                    // Non-null data replaces the whole list through refresh; null data empties it,
                    // so an earlier result never stays on screen after a successful empty
                    // response.
                    if (bean.data != null) {
                        adapter.refresh(bean.data);
                    } else {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 1499, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 1499, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    super.onFailure(code, msg);
                    // Session timed out: log in again, then reload the list
                    if ("10001".equals(code)) {
                        // The delegate is attached anew for each 10001 failure; any other failure
                        // code gets only the base handling above.
                        timeoutDelegate.attach(TradeRiskTodoListActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLogin() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1497, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1497, new Class[0], Void.TYPE);
                                } else {
                                    // Reruns with the same showLoading flag as the failed call, so
                                    // the retry looks like the original load; the new call also
                                    // takes the place of task.
                                    loadData(showLoading);
                                }
                            }
                        });
                    }
                }
            }
        };
        // The activity is set as the task's callback before start; this routes the task's loading
        // changes to onLoadingChanged.
        task.setCallback(this);
        task.start();
    }

    /**
     * Adapter over the to-do items; the base adapter owns the data list, which refresh, clear and
     * getList reach.
     */
    private class TodoListAdapter extends BaseRecyclerAdapter<TradeRiskTodoListBean.Item> {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean hasEmptyView() {
            // Always reports that an empty view is available.
            return true;
        }

        @Override
        public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1501, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1501, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
            }
            // parent is not used; the empty view is built from the activity context, and its
            // content is set in EmptyViewHolder.
            return new EmptyViewHolder(new EmptyView(TradeRiskTodoListActivity.this));
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1502, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1502, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            // The row is inflated against parent with attachToRoot false, so the layout params
            // come from the RecyclerView and RecyclerView itself adds the row.
            return new TodoItemViewHolder(LayoutInflater.from(TradeRiskTodoListActivity.this).inflate(AppResources.layout.layout_trade_risk_todo_item, parent, false));
        }

        @Override
        public void bindView(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1503, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1503, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else if (holder instanceof TodoItemViewHolder) {
                bindItemView((TodoItemViewHolder) holder, position);
            }
        }

        /**
         * Looks up the four row views once per holder, so that each bind only sets their values.
         */
        private class TodoItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView mustIcon;
            private TextView timeView;
            private TextView arrowView;

            public TodoItemViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(AppResources.id.title_tv);
                mustIcon = (ImageView) itemView.findViewById(AppResources.id.must_iv);
                timeView = (TextView) itemView.findViewById(AppResources.id.time_tv);
                arrowView = (TextView) itemView.findViewById(AppResources.id.arrow_tv);
            }
        }

        /**
         * The image and text are set, and the button is hidden, once in the constructor, since the
         * empty view shows the same content every time.
         */
        private class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(EmptyView itemView) {
                super(itemView);
                itemView.setImageResource(AppResources.drawable.ic_person_header_empty);
                itemView.setText("暂无待办事项");
                itemView.setButtonVisibility(View.GONE);
            }
        }

        private void bindItemView(TodoItemViewHolder holder, final int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1504, new Class[]{TodoItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1504, new Class[]{TodoItemViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // position indexes the base adapter's list directly; bindView sends only item holders
            // here.
            final TradeRiskTodoListBean.Item item = getList().get(position);
            holder.titleView.setText(item.title);
            // The string compare is null-safe: necessary "1" shows the icon, while "0", null or
            // any other value hides it, so a recycled row never keeps a stale icon.
            holder.mustIcon.setVisibility("1".equals(item.necessary) ? View.VISIBLE : View.GONE);
            // createdTime arrives as a string; NumberUtils.toLong turns it into a long, which is
            // then formatted with the date-and-time pattern.
            holder.timeView.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss", NumberUtils.toLong(item.createdTime)));
            // done "0" gives the first label; any other value, null included, gives the second.
            holder.arrowView.setText("0".equals(item.done) ? "去填写" : "已完成");
            // A new listener is set on every bind, so a recycled row opens the item it now shows;
            // item is captured as final for that reason.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1500, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1500, new Class[]{View.class}, Void.TYPE);
                    } else {
                        Intent intent = IntentRouter.buildIntent(TradeRiskTodoListActivity.this, item.jumpInfo);
                        // IntentRouter.buildIntent builds the target from item.jumpInfo; when it
                        // returns null, the tap does nothing.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
