/*
 * Second-level picker for industry or concept scope items, opened by the scope screen with a
 * title, the current items and a combined count in its extras. The title decides which range
 * RangeRequest loads into the WrapContentLayout. Toggles arrive in onItemSelected, which keeps the
 * item list and a running count in step and rejects selections past ten. Back finishes with
 * RESULT_OK and the edited list if any toggle was accepted, and with RESULT_CANCELED otherwise.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartScopeItemBean;
import com.selroza.stock.smartselect.request.RangeRequest;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：智能选股范围二级界面
 */
public class SmartSelectScope2Activity extends BaseActivity implements View.OnClickListener, WrapContentLayout
        .OnItemSelectedListener {
    private String scopeTitle;
    private WrapContentLayout contentLayout;
    private List<SmartIndexBean> selectedItems;
    /**
     * Starts from scope_count, which the caller totals across industries and concepts, so the cap
     * covers both: with 7 industries and 2 concepts, one more pick is allowed here and the next is
     * refused.
     */
    private int selectedCount;
    private int maxSelectCount = 10;
    private RangeRequest loadTask;
    /**
     * Set by the first accepted toggle and never reset; it decides between OK and cancelled on
     * exit.
     */
    private boolean changed;

    /**
     * With a non-zero code and a context that is not an Activity, nothing is started.
     */
    public static void start(Context context, int requestCode, Map<String, Object> data) {
        Intent intent = new Intent(context, SmartSelectScope2Activity.class);
        IntentUtils2.putMapExtras(intent, data);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_select_scope2);
        skipArgs = "行业选股，概念选股";
        parseSkipParam();
        initViews();
        initListeners();
        loadScopeItems();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // These keys match the map that SmartSelectScopeActivity builds before opening this
        // screen.
        scopeTitle = getIntent().getStringExtra("scope_title");
        selectedItems = (List<SmartIndexBean>) getIntent().getSerializableExtra("scope_select");
        selectedCount = getIntent().getIntExtra("scope_count", 0);

    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, scopeTitle, getResources().getDimension(R.dimen
                .stock_title_bar_middle_font_size)));
        contentLayout = (WrapContentLayout) findViewById(R.id.wcl_smart_select_stock_scope2);
    }

    private void initListeners() {

        contentLayout.setOnWCLSelectedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean quit = false;
        // Back is routed to confirmSelection, which finishes the screen, in place of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSelection();
        } else {
            quit = super.onKeyDown(keyCode, event);
        }

        return quit;
    }

    private void confirmSelection() {
        if (changed) {
            // The incoming intent is reused as the result, so scope_title travels back unchanged
            // and lets the caller tell which section was edited.
            getIntent().putExtra("scope_select", (Serializable) selectedItems);
            finishWithIntent(Activity.RESULT_OK, getIntent());
        } else {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onItemSelected(View view, SmartIndexBean bean) {
        if (bean != null) {
            // At the cap, a new selection is undone on both the bean and its view, with count,
            // list and changed left as they were; deselections never reach this branch because
            // isSelect is false.
            if (bean.isSelect() && selectedCount >= maxSelectCount) {
                bean.setSelect(false);
                view.setSelected(false);
                ToastUtils2.showToast(this, "行业/概念最多选择10个");
            } else {
                if (!changed) {
                    changed = true;
                }

                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }

                if (bean.isSelect()) {
                    selectedCount++;
                    selectedItems.add(bean);
                } else {
                    selectedCount--;
                    // Removal depends on SmartIndexBean equality with the stored entry.
                    selectedItems.remove(bean);
                }
            }

        }
    }

    private void setItems(List<SmartIndexBean> data) {
        contentLayout.setData(data);
    }

    private void loadScopeItems() {
        String range = null;
        // The title is matched against string resources; any other title leaves range null, so
        // nothing is requested and the layout stays empty.
        if (getString(R.string.smart_select_stock_scope_industry).equals(scopeTitle)) {
            range = "Industry";
        } else if (getString(R.string.smart_select_stock_scope_concept).equals(scopeTitle)) {
            range = "Concept";
        }

        if (!TextUtils.isEmpty(range)) {
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.execCancel(true);
            }

            loadTask = new RangeRequest(this, range, selectedItems) {

                @Override
                protected void onExecSuccess(Object result) {
                    handleItems((SmartScopeItemBean) result);
                }

                protected void handleItems(SmartScopeItemBean bean) {
                    setItems(bean.data);
                }
            };
            loadTask.exec();
        }
    }
}
