/*
 * Top-level scope screen that combines one index choice with industry and concept selections. The
 * incoming list is split by getRange into indexBean, industrySelection and conceptSelection. The
 * index options load asynchronously through RangeRequest, while the industry and concept sections
 * are edited in SmartSelectScope2Activity under request code 9002 and rebound when it returns. The
 * left button starts as cancel and becomes complete after an index tap or any OK result; only then
 * does confirmSelection return the parts joined in the order index, industries, concepts.
 */
package com.selroza.stock.smartselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartScopeItemBean;
import com.selroza.stock.smartselect.request.RangeRequest;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：智能选股选股范围
 */
public class SmartSelectScopeActivity extends BaseActivity {

    /**
     * Left title button; its caption also serves as the dirty flag that confirmSelection checks.
     */
    private TitleBarTemplateText titleBar8;
    private View industryItem;
    private View conceptItem;
    private LinearLayout indexItemsContainer;
    private RangeRequest loadTask;
    private List<SmartIndexBean> industrySelection;
    private List<SmartIndexBean> conceptSelection;
    /**
     * A single index choice; if the input has several beans with range Index, the last one wins.
     */
    private SmartIndexBean indexBean;
    /**
     * Starts as the incoming list and is cleared and refilled as the output in confirmSelection.
     */
    private List<SmartIndexBean> selectedScopes;

    public static void start(Context context, int requestCode, List<SmartIndexBean> data) {
        Intent intent = new Intent(context, SmartSelectScopeActivity.class);
        // The cast requires a Serializable list implementation such as ArrayList; any other list
        // makes it throw.
        intent.putExtra("intentParam", (Serializable) data);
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
        setContentView(R.layout.activity_smart_select_scope);
        skipArgs = "选股范围";
        parseSkipParam();
        initTitleBar();
        openGoNavPage();
        // The index list loads asynchronously, while both sections bind at once from the parsed
        // selections; parseSkipParam and initTitleBar must come first so the lists and section
        // views exist.
        loadIndexScope();
        bindScopeSection(industryItem, getString(R.string.smart_select_stock_scope_industry), industrySelection);
        bindScopeSection(conceptItem, getString(R.string.smart_select_stock_scope_concept), conceptSelection);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        selectedScopes = (List<SmartIndexBean>) getIntent().getSerializableExtra("intentParam");
        if (selectedScopes != null) {
            for (SmartIndexBean bean : selectedScopes) {
                // Beans whose range is not Index, Industry or Concept are dropped and are not
                // returned on confirm.
                if ("Index".equals(bean.getRange())) {
                    indexBean = bean;
                } else if ("Industry".equals(bean.getRange())) {
                    if (industrySelection == null) {
                        industrySelection = new ArrayList<>();
                    }
                    industrySelection.add(bean);
                } else if ("Concept".equals(bean.getRange())) {
                    if (conceptSelection == null) {
                        conceptSelection = new ArrayList<>();
                    }
                    conceptSelection.add(bean);
                }
            }
        }

    }


    private void initTitleBar() {
        titleBar8 = new TitleBarTemplateText(this, getString(R.string.cancel), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        setTitleLeft(titleBar8);

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.smart_select_stock_scope), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));

        indexItemsContainer = (LinearLayout) findViewById(R.id.ll_smart_select_scope);
        industryItem = findViewById(R.id.smart_select_scope_item1);
        conceptItem = findViewById(R.id.smart_select_scope_item2);

    }

    private void openGoNavPage() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 9002:
                    if (data != null) {
                        // Any OK result marks the screen as changed; the sub-screen only returns
                        // OK after an accepted toggle.
                        updateBarTitle(getString(R.string.complete));
                        String title = data.getStringExtra("scope_title");
                        List<SmartIndexBean> indexBeans = (List<SmartIndexBean>) data.getSerializableExtra
                                ("scope_select");
                        // The echoed scope_title decides which section takes the new list and is
                        // rebound.
                        if (getString(R.string.smart_select_stock_scope_industry).equals(title)) {
                            industrySelection = indexBeans;
                            bindScopeSection(industryItem, getString(R.string.smart_select_stock_scope_industry),
                                    industrySelection);
                        } else if (getString(R.string.smart_select_stock_scope_concept).equals(title)) {
                            conceptSelection = indexBeans;
                            bindScopeSection(conceptItem, getString(R.string.smart_select_stock_scope_concept),
                                    conceptSelection);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean quit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSelection();
        } else {
            quit = super.onKeyDown(keyCode, event);
        }

        return quit;
    }

    private void confirmSelection() {
        if (titleBar8 != null && getString(R.string.complete).equals(titleBar8.getBarTitle())) {
            if (selectedScopes == null) {
                selectedScopes = new ArrayList<>();
            }
            // Rebuilt from scratch so that removed items are not carried over from the input.
            selectedScopes.clear();

            if (indexBean != null) {
                selectedScopes.add(indexBean);
            }

            if (industrySelection != null) {
                selectedScopes.addAll(industrySelection);
            }


            if (conceptSelection != null) {
                selectedScopes.addAll(conceptSelection);
            }

            getIntent().putExtra("intentParam", (Serializable) selectedScopes);
            finishWithIntent(Activity.RESULT_OK, getIntent());
        } else {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    private void updateBarTitle(String title) {
        if (titleBar8 != null) {
            titleBar8.setBarTitle(title);
        }
    }

    /**
     * Shows a section's title and items, hiding the item layout and divider when the list is null
     * or empty. The click handler captures this call's items, and onActivityResult rebinds with
     * the new list, so the sub-screen always opens with the current one.
     */
    private void bindScopeSection(View view, final String title,final List<SmartIndexBean> items) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_smart_select_stock_scope_item_title);
        WrapContentLayout contentLayout = (WrapContentLayout) view.findViewById(R.id
                .wcl_smart_select_stock_scope_item_layout);
        View divider = view.findViewById(R.id.smart_select_stock_scope_item_divider);
        titleView.setText(title);
        if (items != null && !items.isEmpty()) {
            divider.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.setData(items);
        } else {
            divider.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

        }

        view.findViewById(R.id.ll_smart_select_stock_scope_item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is computed at click time across both sections: 3 industries and 4
                // concepts pass 7, so the sub-screen allows 3 more.
                int count = 0;
                if (industrySelection != null) {
                    count = industrySelection.size();
                }
                if(conceptSelection != null){
                    count += conceptSelection.size();
                }

                Map<String, Object> data = new HashMap<>();
                data.put("scope_title",title);
                data.put("scope_select",items);
                data.put("scope_count",count);
                SmartSelectScope2Activity.start(SmartSelectScopeActivity.this,9002,data);
            }
        });

    }

    /**
     * A null or empty list leaves the existing rows as they are; otherwise the rows are rebuilt,
     * and a row starts selected when its bean equals indexBean.
     */
    private void showIndexItems(List<SmartIndexBean> indexItems) {
        if (indexItems != null && !indexItems.isEmpty()) {
            indexItemsContainer.removeAllViews();
            int size = indexItems.size();

            for (int i = 0; i < size; i++) {
                final SmartIndexBean item = indexItems.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.smart_select_stock_scope_item1, null);
                TextView titleView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_scope_item_title);
                titleView.setText(item.getName());
                itemView.setSelected(item.equals(indexBean));
                indexItemsContainer.addView(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every row and then selecting the tapped one leaves exactly one
                        // row selected, matching indexBean.
                        indexBean = item;
                        clearIndexSelection();
                        v.setSelected(true);

                        if (titleBar8 != null && getString(R.string.cancel).equals(titleBar8.getBarTitle())) {
                            updateBarTitle(getString(R.string.complete));
                        }
                    }
                });

            }
        }
    }

    /**
     * Unselects every row in the index container, in preparation for marking a single one.
     */
    private void clearIndexSelection() {
        int childCount = indexItemsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = indexItemsContainer.getChildAt(i);
            if (child != null) {
                child.setSelected(false);
            }
        }

    }

    private void loadIndexScope() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        // No existing selection is passed for the index range.
        loadTask = new RangeRequest(this, "Index", null) {

            @Override
            protected void onExecSuccess(Object result) {
                handleItems((SmartScopeItemBean) result);
            }

            protected void handleItems(SmartScopeItemBean bean) {
                showIndexItems(bean.data);
            }
        };
        loadTask.exec();
    }
}
