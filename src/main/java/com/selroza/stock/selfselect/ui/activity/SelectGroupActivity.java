/*
 * Lets the user choose which watchlist groups contain the stock identified by the "stockUnicode"
 * extra. onCreate reads that extra, builds the list and title bar, then queries the groups,
 * marking each one selected if it already holds the stock. The selection listener keeps row 0
 * linked to the other rows. Done compares each row's selection with its membership, builds
 * comma-joined add and delete id lists, and sends them in one update before finishing with
 * RESULT_OK. Returning from group creation with RESULT_OK reloads the list.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.adapter.GroupListAdapter;
import com.selroza.stock.selfselect.bean.GroupItemBean;
import com.selroza.stock.selfselect.api.GroupApi;

import java.util.List;

/**
 * 自选股分组选择界面
 */
public class SelectGroupActivity extends BaseActivity {

    /**
     * Stock id sent with both the group query and the update; it is set only in onCreate, before
     * any request.
     */
    private String stockUnicode;

    /**
     * Null until the first non-empty query result. The same list is given to the adapter, so the
     * listener's changes to selected flags are what the adapter redraws.
     */
    private List<GroupItemBean> groupList;

    private GroupListAdapter groupAdapter;

    /**
     * A requestCode of 0 uses startActivity; any other value casts context to Activity, so the
     * caller must then pass an Activity.
     */
    public static void launch(Context context, String stockUnicode, int requestCode) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        intent.putExtra("stockUnicode", stockUnicode);

        // 0 表示不需要返回结果
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);

        // Without the extra the screen closes at once and no request is made.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("stockUnicode")) {
            stockUnicode = extras.getString("stockUnicode");

            initViews();

            loadGroups();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 9063 is the request code passed to CreateGroupActivity in initViews. Reloading
            // rebuilds selections from server membership, so unsaved choices are discarded.
            case 9063:
                if (resultCode == RESULT_OK) {
                    loadGroups();
                }
                break;
        }
    }

    private void initViews() {
        //标题栏设置
        initTitleBar();

        //创建新分组
        findViewById(R.id.ll_manage_group_select_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateGroupActivity.startCreateGroup(SelectGroupActivity.this, 9063);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_select_group);
        //遍历时性能优化
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new SafeLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        groupAdapter = new GroupListAdapter(this);
        groupAdapter.setOnGroupSelectListener(new GroupListAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelectChanged(int position, boolean isSelected) {
                // Row 0 acts as a master row. Clearing it clears every row, while selecting it
                // selects only row 0. Selecting any other row also selects row 0, and clearing
                // another row leaves row 0 unchanged. Example: with rows 0 and 2 selected,
                // clearing row 0 leaves no row selected.
                if (position == 0) {
                    if (!isSelected) for (int i = 0; i < groupList.size(); i++) groupList.get(i).setSelected(false);
                    else                  groupList.get(0).setSelected(true);
                } else {
                    if      (isSelected) {
                        groupList.get(0).setSelected(true);
                        groupList.get(position).setSelected(true);
                    }
                    else                  groupList.get(position).setSelected(false);
                }

                // The whole list is redrawn because a tap on one row can change other rows.
                groupAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(groupAdapter);
    }

    private void initTitleBar() {
        setStatusBarColor2(getResources().getColor(R.color.white));
        setTitleLineColor(getResources().getColor(R.color.lineDarkColor));
        setTitleLineHidden(false);

        //返回按钮
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_black,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View view) {
                        // Back reports 9062 rather than RESULT_OK and sends no update.
                        SelectGroupActivity.this.setResult(9062);
                        SelectGroupActivity.this.finish();
                    }
                })
        );

        //完成按钮
        addTitleRight(new TitleBarTemplateText(this, getResources().getString(R.string.complete),
                getResources().getDimension(R.dimen.font_size_level_14),
                getResources().getColor(R.color.textColorContentDark),
                new TitleBarTemplateText.TextClickListener() {
                    @Override
                    public void onClick3(View view) {
                        confirmSelection();
                    }
                })
        );

        //标题
        addTitleMiddle(new TitleBarTemplateText(this,
                "选择分组",
                getResources().getDimension(R.dimen.font_size_level_16),
                getResources().getColor(R.color.textColorContentDark)
        ));
    }

    private void loadGroups() {
        GroupApi.queryGroups(this, stockUnicode, new HttpCallback() {
            @Override
            public void requestSuccess(Object data) {
                refreshGroups((List<GroupItemBean>) data);
            }

            private void refreshGroups(List<GroupItemBean> groups) {
                // A null or empty result keeps the previous list and adapter contents.
                if (groups == null || groups.size() <= 0) {
                    return;
                }
                groupList = groups;
                for (GroupItemBean groupItem : groupList) {
                    // Seeding selection from membership means confirmSelection finds nothing to
                    // change until the user toggles a row.
                    groupItem.setSelected(groupItem.isContainUniqueCode());
                }
                groupAdapter.refresh(groupList);
            }

            @Override
            public void requestFailed(String errCode, String errMsg) {
                ToastUtils.showToast(SelectGroupActivity.this, errMsg);
            }
        });
    }

    /**
     * Does nothing while no groups have loaded.
     */
    private void confirmSelection() {
        if (groupList != null) {
            // Selected groups that lack the stock go to the add list, and unselected groups that
            // hold it go to the delete list. Example: newly ticking ids 3 and 7 and unticking 5
            // gives "3,7" and "5".
            String addGroupIds    = "";
            String deleteGroupIds = "";
            for (GroupItemBean group : groupList) {
                if (group.isSelected()) {
                    if (!group.isContainUniqueCode()) {
                        // A comma goes before every id after the first, so neither string has a
                        // leading or trailing comma.
                        if (addGroupIds.length() > 0) {
                            addGroupIds = addGroupIds + ",";
                        }
                        addGroupIds = addGroupIds + group.getId();
                    }
                } else {
                    if (group.isContainUniqueCode()) {
                        if (deleteGroupIds.length() > 0) {
                            deleteGroupIds = deleteGroupIds + ",";
                        }
                        deleteGroupIds = deleteGroupIds + group.getId();
                    }
                }
            }

            // With nothing to add or delete, the screen finishes with RESULT_OK without a request.
            if (StringUtils.isEmpty(addGroupIds) && StringUtils.isEmpty(deleteGroupIds)) {
                finishWithResultCode(RESULT_OK);
            } else {
                updateGroups(addGroupIds, deleteGroupIds);
            }
        }
    }

    private void updateGroups(String addGroupIds, String deleteGroupIds) {
        GroupApi.updateStockGroups(this, stockUnicode, addGroupIds, deleteGroupIds,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        onUpdateSuccess((OptionGroupReturnBean) data);
                    }

                    @Override
                    public void requestFailed(String errCode, String errMsg) {
                        ToastUtils.showToast(SelectGroupActivity.this, errMsg);
                    }

                    // The response body is not read; any success closes the screen with RESULT_OK.
                    // On failure the screen stays open and shows the error in a toast.
                    private void onUpdateSuccess(OptionGroupReturnBean data) {
                        SelectGroupActivity.this.setResult(RESULT_OK);
                        SelectGroupActivity.this.finish();
                    }
                }
        );
    }
}
