/*
 * Screen that lists recommended stocks and experts in one vertical list and lets the user keep or
 * drop them. onCreate inflates the layout, wires the bottom button and starts two async tasks
 * whose success callbacks fill the shared PersonalRecommendAdapter: stocks through refresh,
 * experts through setNiurenBean. Pressing the button stores the still-selected stocks and experts
 * locally when no user is logged in, then opens NavigationActivity and finishes. The two loads run
 * independently, so either list may arrive first or not at all.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jd.stock.R;
import com.jd.jr.stock.core.db.dao.ExpertAttLocal;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.ExpertAttLocalService;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.personal.adapter.PersonalRecommendAdapter;
import com.selroza.stock.personal.task.RecommendNiurenTask;
import com.selroza.stock.personal.task.RecommendStockTask;
import com.selroza.stock.personal.bean.RecommendNiurenBean;
import com.selroza.stock.personal.bean.RecommendStockBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 推荐股票和牛人
 */
public class NewUserRecommendActivity extends BaseActivity {
    /**
     * Hook read by the PatchProxy checks in this class's own methods; each anonymous class below
     * declares a separate field of the same name for its callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CustomRecyclerView recommendRecycler;
    private PersonalRecommendAdapter recommendAdapter;
    private TextView bottomButton;
    private RecommendNiurenTask niurenTask;
    private RecommendStockTask stockTask;

    /***
     * @param context
     * @param requestCode 0为不需要返回接口
     */
    public static void start(Context context, int requestCode) {
        // A requestCode of 0 starts the screen plainly; any other value casts context to Activity
        // and asks for a result, so callers with a non-Activity context must pass 0.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11171, new Class[]{Context.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11171, new Class[]{Context.class, int.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, NewUserRecommendActivity.class);
        if (requestCode == 0)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11172, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11172, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_recommend);
        // initViews must run before initListeners, which dereferences bottomButton, and before
        // loadRecommendations, whose callbacks write into recommendAdapter.
        initViews();
        initListeners();
        loadRecommendations();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11173, new Class[0], Void.TYPE);
            return;
        }
        recommendRecycler = (CustomRecyclerView) findViewById(R.id.crv_recommend_recycler);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it need not
        // relayout the whole view on each change.
        recommendRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(layoutManager);

        // One adapter holds both recommendation lists; the save methods later read the user's
        // selections back from it.
        recommendAdapter = new PersonalRecommendAdapter(this);
        recommendRecycler.setAdapter(recommendAdapter);

        bottomButton = (TextView) findViewById(R.id.tv_recommend_bottom_button);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11174, new Class[0], Void.TYPE);
            return;
        }
        bottomButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11168, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11168, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Selections are saved before navigating; finish only schedules the close, so the
                // tracking call after it still runs.
                saveSelectedStocks();
                saveSelectedExperts();
                NavigationActivity.launch(NewUserRecommendActivity.this, true);
                finish();

                StatisticsUtils.trackEvent(NewUserRecommendActivity.this, "jdStock_12_201612023_43");
            }
        });
    }

    private void saveSelectedStocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11175, new Class[0], Void.TYPE);
            return;
        }
        // Only logged-out users get local copies; for a logged-in user nothing is stored here.
        if (LoginHelperProvider.isLogin())
            return;
        // getList must not return null here. Each entry whose select is still true is stored with
        // its market as the type and its code; isAdd is always true inside this branch.
        List<RecommendStockBean.Data> stockList = recommendAdapter.getList();
        for (int i = 0; i < stockList.size(); i++)
            if (stockList.get(i).select) {
                StockAttLocal stockAttLocal = new StockAttLocal();
                stockAttLocal.setType(stockList.get(i).market);
                stockAttLocal.setCode(stockList.get(i).code);
                stockAttLocal.setIsAdd(stockList.get(i).select);
                StockAttLocalService.getInstance(NewUserRecommendActivity.this).save(stockAttLocal);
            }
    }

    private void saveSelectedExperts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11176, new Class[0], Void.TYPE);
        } else if (!LoginHelperProvider.isLogin()) {
            RecommendNiurenBean niurenBean = recommendAdapter.getNiurenBean();
            if (niurenBean != null && niurenBean.data != null) {
                for (int i = 0; i < niurenBean.data.size(); i++)
                    if (niurenBean.data.get(i).select) {
                        ExpertAttLocal expertAttLocal = new ExpertAttLocal();
                        expertAttLocal.setExpertId(niurenBean.data.get(i).pkgId);
                        expertAttLocal.setIsAdd(true);
                        ExpertAttLocalService.getInstance(NewUserRecommendActivity.this).setAttention(expertAttLocal);
                    }
            }
        }
    }

    private void loadRecommendations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11177, new Class[0], Void.TYPE);
        } else {
            // Both tasks start at once and report back separately, so the screen can show one list
            // while the other is still loading.
            loadStocks(true);
            loadExperts(true);
        }
    }

    /**
     * The flag is passed unchanged to the task constructor; loadRecommendations passes true.
     */
    private void loadStocks(boolean stocks) {
        if (PatchProxy.isSupport(new Object[]{new Byte(stocks ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11178, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(stocks ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11178, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // An earlier stock task that has not finished is cancelled before its reference is
        // replaced, so at most one stock task is tracked at a time.
        if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED)
            stockTask.cancelTask(true);
        stockTask = new RecommendStockTask(this, stocks) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Failures are ignored: the list keeps what it already shows and nothing retries.
            @Override
            public void onExecFault(String errorCode, String message) {
            }

            @Override
            public void onExecSuccess(RecommendStockBean recommendStockBean) {
                if (PatchProxy.isSupport(new Object[]{recommendStockBean}, this, changeQuickRedirect, false, 11169, new Class[]{RecommendStockBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recommendStockBean}, this, changeQuickRedirect, false, 11169, new Class[]{RecommendStockBean.class}, Void.TYPE);
                } else if (recommendStockBean != null && recommendStockBean.data != null) {
                    recommendAdapter.refresh(recommendStockBean.data);
                }
            }
        };
        stockTask.exec();
    }

    private void loadExperts(boolean stocks) {
        if (PatchProxy.isSupport(new Object[]{new Byte(stocks ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11179, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(stocks ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11179, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Same rule as for stocks: an unfinished earlier expert task is cancelled before being
        // replaced.
        if (niurenTask != null && niurenTask.getStatus() != AsyncTask.Status.FINISHED)
            niurenTask.cancelTask(true);
        niurenTask = new RecommendNiurenTask(this, stocks) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecFault(String errorCode, String message) {
            }

            @Override
            public void onExecSuccess(RecommendNiurenBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11170, new Class[]{RecommendNiurenBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11170, new Class[]{RecommendNiurenBean.class}, Void.TYPE);
                } else if (data != null && data.data != null) {
                    recommendAdapter.setNiurenBean(data);
                }
            }
        };
        niurenTask.exec();
    }
}
