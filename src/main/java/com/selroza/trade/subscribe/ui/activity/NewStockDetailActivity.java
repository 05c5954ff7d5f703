/*
 * Shows the details of one newly issued stock and, when it can be subscribed that day, offers a
 * buy button that leads to the subscription page. onCreate reads a serialized NewStockItemBean
 * from the intent extras and closes the page if the item, its code or its name is missing. It then
 * builds the title bar and buy button and starts NewStockDetailTask, whose result paragraphs are
 * appended one view each to a container. The buy button checks login, then either opens
 * NewStockSubscribeActivity when a brokerage account is stored or runs BrokerageListTask. That
 * task opens the subscription page when there is a default broker, or otherwise starts
 * BrokerageSelectActivity for a result handled in onActivityResult. Starting either task cancels
 * the previous one of the same kind if it is unfinished.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.TradeBaseActivity;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.login.BrokerageSelectActivity;
import com.selroza.trade.subscribe.task.NewStockDetailTask;
import com.selroza.trade.subscribe.bean.NewStockDetailParagraphBean;
import com.selroza.trade.subscribe.bean.NewStockItemBean;
import com.selroza.trade.subscribe.bean.SubscribeNewStockDetailBean;
import com.selroza.trade.subscribe.ui.view.NewStockDetailParagraphView;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 新股信息详情
 */
public class NewStockDetailActivity extends TradeBaseActivity {
    /**
     * Every method below passes this to PatchProxy.isSupport first; when that returns true,
     * PatchProxy.accessDispatch runs the redirected call and the method returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The item passed by start under the key subscribeItemBean; onCreate copies code, name and
     * today from it once.
     */
    private NewStockItemBean stockItem;
    private String code;
    private String name;
    /**
     * Only initViews reads this, so the button's visibility is decided once, when the page is
     * created.
     */
    private boolean today = false; //当日可申购时显示申购按钮

    /**
     * Assigned in initViews; the detail task's success callback appends views to it, and nothing
     * here removes them.
     */
    private LinearLayout paragraphContainer;
    /**
     * Holds the latest brokerage request so that a new one can cancel it while it is still
     * running.
     */
    private BrokerageListTask brokerageTask;
    /**
     * Holds the latest detail request, kept for the same cancel-before-restart check.
     */
    private NewStockDetailTask detailTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock_detail);
        pageName = "新股信息详情A";
        Bundle bundle = getIntent().getExtras();
        // Without the item the page has nothing to show, so a missing bundle or key closes it at
        // once; the return keeps the later steps from reading unset fields.
        if (bundle == null || !bundle.containsKey("subscribeItemBean")) {
            finish();
            return;
        }
        // A null stored under the key still passes containsKey, so the result is tested again
        // here.
        stockItem = (NewStockItemBean) bundle.getSerializable("subscribeItemBean");
        if (stockItem == null) {
            finish();
            return;
        }
        code = stockItem.getCode();
        name = stockItem.getName();
        today = stockItem.isToday();
        // Both values are needed later: code keys the detail request and the subscription page,
        // and name becomes the title text.
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(name)) {
            finish();
            return;
        }
        // Order matters: initViews assigns paragraphContainer, and the detail task's
        // success callback appends to it.
        initViews();
        loadParagraphs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2187, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2187, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves the page unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Any OK result other than 9037 opens the subscribe page directly. This includes 9036, the
        // request code used for the brokerage selection started in loadBrokerages. Result 9037
        // instead re-reads the stored brokerage account.
        if (requestCode != 9037) {
            openSubscribePage();
            return;
        }
        //绑定证券账户的处理
        TradeBrokerageData account = TradeAccountHelper.getBrokerageData(this);
        if (account == null || StringUtils.isEmpty(account.account)) {
            loadBrokerages(true);
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE);
            return;
        }
        initTitleBar();
        paragraphContainer = (LinearLayout) findViewById(R.id.ll_new_stock_detail);
        TextView buyButton = (TextView) findViewById(R.id.tv_new_stock_detail_buy);
        // Items not subscribable today get no button at all; GONE also removes it from the layout
        // so it takes no space.
        if (today) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2180, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2180, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The subscription flow runs only after LoginHelper reports success;
                    // onLoginFail is empty, so a failed login ends the click with no further
                    // action.
                    LoginHelper.checkLogin(NewStockDetailActivity.this, new LoginCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2179, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2179, new Class[0], Void.TYPE);
                                return;
                            }
                            // Example: a stored account with a non-empty number goes straight to
                            // openSubscribePage; a null account or an empty number calls
                            // loadBrokerages(true) instead.
                            TradeBrokerageData account = TradeAccountHelper.getBrokerageData(NewStockDetailActivity.this);
                            if (account == null || StringUtils.isEmpty(account.account)) {
                                loadBrokerages(true);
                                return;
                            }
                            openSubscribePage();
                        }

                        @Override
                        public void onLoginFail(String message) {
                        }
                    });
                }
            });
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * 打开新股申购页面
     */
    private void openSubscribePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Void.TYPE);
            return;
        }
        if (stockItem == null) return;
        NewStockSubscribeActivity.startWithStockCode(NewStockDetailActivity.this, code, 0);
    }

    /**
     * 初始化顶部导航
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], Void.TYPE);
            return;
        }
        // onCreate has already ensured name is non-empty before this runs, so the middle title
        // always has text.
        addTitleMiddle(new TitleBarTemplateText(this, name, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2181, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2181, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NewStockDetailActivity.this.finish();
            }
        }));
        // The right-hand text opens a help web page through StockWapActivity, passing its title
        // and address under the wapTitle and wapUrl keys.
        addTitleRight(new TitleBarTemplateText(this, "如何申购", getResources().getDimension(R.dimen.font_size_level_14),
                new TitleBarTemplateText.TextClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick3(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2182, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2182, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("wapTitle", "如何申购");
                        params.put("wapUrl", "http://help.example/h5/subscribe-info.html");
                        StockWapActivity.start(NewStockDetailActivity.this, 0, params);
                    }
                }));
    }

    /**
     * Requests the detail paragraphs for code and renders them; a null result, null data or an
     * empty list leaves the container as the layout built it.
     */
    private void loadParagraphs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE);
            return;
        }
        // An unfinished earlier request is canceled first, so only the newest request is left
        // running.
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.execCancel(true);
        }
        detailTask = new NewStockDetailTask(this, code) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(SubscribeNewStockDetailBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2183, new Class[]{com.selroza.trade.subscribe.bean.SubscribeNewStockDetailBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2183, new Class[]{com.selroza.trade.subscribe.bean.SubscribeNewStockDetailBean.class}, Void.TYPE);
                } else if (result != null && result.data != null) {
                    // Each bean becomes its own NewStockDetailParagraphView, added in list order;
                    // for example, three beans add three views after any existing children.
                    List<NewStockDetailParagraphBean> paragraphs = result.data.getResult();
                    if (paragraphs != null && paragraphs.size() > 0) {
                        for (NewStockDetailParagraphBean paragraphData : paragraphs) {
                            NewStockDetailParagraphView paragraphView = new NewStockDetailParagraphView(NewStockDetailActivity.this);
                            paragraphView.setData(paragraphData);
                            paragraphContainer.addView(paragraphView);
                        }
                    }
                }
            }
        };
        detailTask.exec();
    }

    /**
     * 查询证券账户列表：有默认券商时进入申购，否则打开券商选择页
     */
    private void loadBrokerages(boolean optionMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(optionMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2192, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(optionMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2192, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // optionMode is passed unchanged to BrokerageListTask and both callers pass true; as in
        // loadParagraphs, an unfinished earlier request is canceled first.
        if (brokerageTask != null && brokerageTask.getStatus() != AsyncTask.Status.FINISHED) {
            brokerageTask.execCancel(true);
        }
        brokerageTask = new BrokerageListTask(this, optionMode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(BrokerageManageListBean response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2184, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2184, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
                } else if (response == null || response.data == null) {
                    ToastUtils.showToast(NewStockDetailActivity.this, "对不起，您暂时没有资金账户");
                } else {
                    // settable becomes true at the first entry flagged defaultBroker, and the loop
                    // stops there. hasDisplayedAccount only records bound entries seen before that
                    // point. Example: entries [bound, not default] and [unbound, not default] give
                    // false and true, so selection opens with -1; an empty list gives false and
                    // false, so it opens with 2.
                    boolean settable = false;
                    boolean hasDisplayedAccount = false;
                    for (TradeBrokerageData data : response.data) {
                        if (data.defaultBroker) {
                            settable = true;
                            break;
                        }
                        if (data.isBind)
                            hasDisplayedAccount = true;
                    }
                    // A default broker lets subscription start without any selection step.
                    if (settable) {
                        openSubscribePage();
                    } else {
                        // Both selection launches use request code 9036; an OK result is not 9037,
                        // so onActivityResult opens the subscription page.
                        if (hasDisplayedAccount)
                            BrokerageSelectActivity.startForResult(NewStockDetailActivity.this, -1, 9036);
                        else
                            BrokerageSelectActivity.startForResult(NewStockDetailActivity.this, 2, 9036);
                    }
                }
            }

            @Override
            public void onExecFault(String code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2185, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2185, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // Failures go on to BrokerageListTask's own onExecFault handling.
                super.onExecFault(code, message);
            }
        };
        brokerageTask.exec();
    }

    /**
     * 新股信息详情
     *
     * @param context     上下文
     * @param subscribeItemBean  item数据
     * @param requestCode 请求代码。如果为0则不需要返回
     */
    public static void start(Context context, NewStockItemBean subscribeItemBean, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, subscribeItemBean, new Integer(requestCode)}, null, changeQuickRedirect, true, 2193, new Class[]{Context.class, NewStockItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, subscribeItemBean, new Integer(requestCode)}, null, changeQuickRedirect, true, 2193, new Class[]{Context.class, NewStockItemBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The item travels as a Serializable under subscribeItemBean, the same key onCreate
        // checks.
        Intent intent = new Intent(context, NewStockDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subscribeItemBean", subscribeItemBean);
        intent.putExtras(bundle);
        // A nonzero requestCode casts context to Activity, so callers holding any other kind of
        // Context must pass 0.
        if (requestCode == 0) context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
