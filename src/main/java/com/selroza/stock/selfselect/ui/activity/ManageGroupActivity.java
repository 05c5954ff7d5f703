/*
 * Lets the user manage their saved stock groups. On create it builds a title bar, a fixed "全部" row
 * and a draggable list, then fetches the groups through GroupApi. The first group returned is kept
 * apart in allGroup and bound to the fixed row; the rest go to GroupAdapter. Select-all and
 * delete-selected read and write the selected flag on these shared GroupItemBean objects, and
 * deletion passes through a confirm dialog before the request, followed by a fresh load. The
 * "complete" button posts the adapter's current order and then closes with RESULT_OK, as do the
 * back arrow and the back key.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallback;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.adapter.GroupAdapter;
import com.selroza.stock.selfselect.bean.GroupItemBean;
import com.selroza.stock.selfselect.api.GroupApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Implements OnStartDragListener so that list rows can ask the activity to start a drag, which it
 * forwards to dragHelper.
 */
public class ManageGroupActivity extends BaseActivity implements OnStartDragListener {


    /**
     * Robust patch hook: every method first asks PatchProxy.isSupport whether a patch is
     * registered for it. If one is, accessDispatch runs the patch and the body below is skipped.
     * Each anonymous class declares its own field of the same name for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The name and check views of the fixed "全部" row, looked up once in initViews and filled by
     * bindAllGroupItem.
     */
    private TextView  groupNameView;
    private ImageView groupCheckView;
    private GroupAdapter groupAdapter;
    /**
     * Kept as a field because onStartDrag needs it after initViews has returned.
     */
    private ItemTouchHelper dragHelper;
    private LinearLayout groupItemLayout;

    /**
     * First item of the latest query result, shown in the fixed row outside the RecyclerView. It
     * stays null until the first successful load, which is why every click handler checks it
     * first.
     */
    private GroupItemBean allGroup;
    /**
     * The remaining items: a subList view of the last result, and the same list handed to the
     * adapter. Because of that, selection flags set here are what the adapter's rows show.
     */
    private List<GroupItemBean> groups;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12009, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12009, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before initViews, because it looks up views by id.
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because it looks up views by id.
        setContentView(R.layout.activity_manage_group);
        // Must run before loadGroups, because the load callback uses groupAdapter, groupNameView
        // and groupItemLayout.
        initViews();
        //查询自选分组列表
        loadGroups();
    }

    //初始化视图
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12010, new Class[0], Void.TYPE);
            return;
        }
        //初始化标题栏
        initTitleBar();
        // These ids belong to the fixed "全部" row, which reuses the list item layout; that is why
        // its move arrow is hidden just below.
        groupItemLayout = (LinearLayout) findViewById(R.id.ll_group_list_item);
        groupNameView = (TextView) findViewById(R.id.tv_group_item_name);
        groupCheckView = (ImageView) findViewById(R.id.iv_group_item_check);
        //隐藏拖动箭头
        ((ImageView) findViewById(R.id.iv_group_item_move)).setVisibility(View.GONE);
        //设置RecycleView
        RecyclerView rcvGroup = (RecyclerView) findViewById(R.id.rcv_manage_group);
        rcvGroup.setHasFixedSize(true);
        // Vertical list with dividers; setHasFixedSize tells the RecyclerView that adapter changes
        // do not alter its own size.
        rcvGroup.setLayoutManager(new SafeLinearLayoutManager(this));
        rcvGroup.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The activity is passed for both arguments; as an OnStartDragListener, it routes drag
        // requests to dragHelper.
        groupAdapter = new GroupAdapter(this, this);
        // When the adapter asks for a reload, the whole list and the "全部" row are fetched again
        // from the server.
        groupAdapter.setReloadListener(new GroupAdapter.ReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11994, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11994, new Class[0], Void.TYPE);
                    return;
                }
                loadGroups();
            }
        });
        rcvGroup.setAdapter(groupAdapter);
        // Attaching the helper to rcvGroup lets onStartDrag begin drags on this list's view
        // holders. The reordered adapter list is what saveGroupSort sends.
        ItemTouchCallback dragCallback = new ItemTouchCallback(groupAdapter, true, false);
        dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(rcvGroup);
        //设置全选
        findViewById(R.id.ll_manage_group_select_all).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11998, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11998, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //allGroup为"全部"分组
                if (allGroup != null) {
                    // Select-all also marks the "全部" group and syncs its check icon, which sits
                    // outside the adapter.
                    allGroup.setSelected(true);
                    groupCheckView.setSelected(true);
                }
                if (groups != null) {
                    for (GroupItemBean groupItemBean : groups) {
                        groupItemBean.setSelected(true);
                    }
                }
                // Needed so the adapter's rows redraw with the flags just changed on the shared
                // beans.
                groupAdapter.notifyDataSetChanged();
            }
        });
        //设置删除所选
        findViewById(R.id.ll_manage_group_select_delete).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11999, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11999, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //删除分组时，如果全部分组被选中，则不进行删除
                if (allGroup != null && allGroup.isSelected()) {
                    ToastUtils.showToast(ManageGroupActivity.this, "不能删除“全部”分组");
                } else {
                    // Joins the selected ids with commas in list order. For example, selected ids
                    // 3 and 7 give "3,7". Null entries are skipped.
                    String groupId = "";
                    if (groups != null) {
                        for (GroupItemBean groupItemBean : groups) {
                            if (groupItemBean != null && groupItemBean.isSelected()) {
                                groupId = StringUtils.isEmpty(groupId) ? groupItemBean.getId() : groupId + "," + groupItemBean.getId();
                            }
                        }
                    }
                    // An empty string here means no group was selected, so no dialog is shown.
                    if (!StringUtils.isEmpty(groupId)) {
                        confirmDelete(groupId);
                    } else {
                        ToastUtils.showToast(ManageGroupActivity.this, "请先选择所要删除的分组");
                    }
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], Void.TYPE);
            return;
        }

        // White status bar and a visible divider line under the title.
        setStatusBarColor2(getResources().getColor(R.color.white));
        setTitleLineColor(getResources().getColor(R.color.lineDarkColor));
        setTitleLineHidden(false);
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_black, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12000, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12000, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The back arrow closes with RESULT_OK without saving the new order.
                finishWithResultCode(Activity.RESULT_OK);
            }
        }));
        // The right-hand "complete" button saves the order; the activity closes only from inside
        // saveGroupSort's callbacks or its empty case.
        addTitleRight(new TitleBarTemplateText(this, getResources().getString(R.string.complete), getResources().getDimension(R.dimen.font_size_level_14), getResources().getColor(R.color.textColorContentDark), new TitleBarTemplateText.TextClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12001, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12001, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //保存自选分组排序
                saveGroupSort();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "编辑分组", getResources().getDimension(R.dimen.font_size_level_16), getResources().getColor(R.color.textColorContentDark)));
    }

    /**
     * 绑定全部分组item
     */
    private void bindAllGroupItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12012, new Class[0], Void.TYPE);
            return;
        }
        // Skipped while allGroup is null, so the fixed row has no click handler before the first
        // successful load.
        if (allGroup != null) {
            //全部分组名称
            groupNameView.setText(allGroup.getGroup_name());
            //设置全部分组item的点击事件
            groupItemLayout.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12002, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12002, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Toggles only the local flag and icon; nothing is sent until delete is
                    // pressed.
                    allGroup.setSelected(allGroup.isSelected() ? false : true);
                    groupCheckView.setSelected(allGroup.isSelected());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12013, new Class[0], Void.TYPE);
        } else {
            // Same result as the back arrow: no order is saved.
            finishWithResultCode(Activity.RESULT_OK);
        }
    }

    /**
     * 开始拖动
     *
     * @param viewHolder viewHolder
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 12014, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 12014, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            // Called by rows of the adapter; starts a manual drag on the helper attached in
            // initViews.
            dragHelper.startDrag(viewHolder);
        }
    }

    /**
     * 查询用户自选分组列表
     */
    private void loadGroups() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12015, new Class[0], Void.TYPE);
        } else {
            // Used on start, on adapter reload and after a successful delete.
            GroupApi.queryGroups(this, 1, new HttpCallback<List<GroupItemBean>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void requestSuccess(List<GroupItemBean> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12003, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12003, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // Each success replaces both allGroup and groups with new bean objects, so
                    // earlier selection flags are dropped.
                    groups = result;
                    if (groups.size() > 0) {
                        //全部分组的信息
                        allGroup = groups.get(0);
                        bindAllGroupItem();
                        // subList is a view backed by the result list, not a copy.
                        groups = groups.subList(1, groups.size());
                        groupAdapter.refresh(groups);
                    }
                }

                @Override
                public void requestFailed(String code, String desc) {
                    if (PatchProxy.isSupport(new Object[]{code, desc}, this, changeQuickRedirect, false, 12004, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, desc}, this, changeQuickRedirect, false, 12004, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // On failure only the message is shown; the current list stays on screen.
                    ToastUtils.showToast(ManageGroupActivity.this, desc);
                }
            }, null);
        }

    }

    /**
     * 删除用户自选分组
     *
     * @param groupIds 用户自选分组ID
     */
    private void deleteGroups(String groupIds) {
        if (PatchProxy.isSupport(new Object[]{groupIds}, this, changeQuickRedirect, false, 12016, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupIds}, this, changeQuickRedirect, false, 12016, new Class[]{String.class}, Void.TYPE);
        } else {
            // On success the groups are reloaded so that both the fixed row and the list match the
            // server.
            GroupApi.deleteGroups(ManageGroupActivity.this, groupIds, new HttpCallback<OptionGroupReturnBean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void requestSuccess(OptionGroupReturnBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12005, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12005, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                        return;
                    }
                    loadGroups();
                }

                @Override
                public void requestFailed(String code, String desc) {
                    if (PatchProxy.isSupport(new Object[]{code, desc}, this, changeQuickRedirect, false, 12006, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, desc}, this, changeQuickRedirect, false, 12006, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    ToastUtils.showToast(ManageGroupActivity.this, desc);
                }
            });
        }

    }

    /**
     * 弹出对话框确认是否删除分组
     *
     * @param groupId 用户自选分组ID
     */
    private void confirmDelete(final String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 12017, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 12017, new Class[]{String.class}, Void.TYPE);
        } else {
            // "取消" only closes the dialog; "确定" closes it and then sends the delete for the joined
            // ids.
            DialogUtils.getInstance().showConfirmDialog(this, "提示", "确定删除您所选中的分组吗", "取消", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12007, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12007, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.cancel();
                }
            }, "确定", new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11995, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11995, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.cancel();
                    // The dialog is cancelled first, so the request runs after it has closed.
                    deleteGroups(groupId);
                }
            });
        }
    }

    /**
     * 保存自选分组排序
     */
    private void saveGroupSort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12018, new Class[0], Void.TYPE);
        } else {
            // This local shadows the field and reads the adapter's list as it stands after any
            // dragging.
            List<GroupItemBean> groups = groupAdapter.getList();
            // If the adapter has no list, pressing "complete" does nothing and the screen stays
            // open.
            if (groups != null) {
                String groupId = "";
                for (GroupItemBean groupItemBean : groups) {
                    // Joins ids in current display order. For example, rows dragged into the order
                    // 5, 2, 9 give "5,2,9".
                    groupId = groupId.equals("") ? groupItemBean.getId() : groupId + "," + groupItemBean.getId();
                }
                // With no groups there is nothing to save, so the activity closes at once without
                // a request.
                if (StringUtils.isEmpty(groupId)) {
                    finishWithResultCode(Activity.RESULT_OK);
                } else {
                    GroupApi.saveGroupOrder(this, groupId, new HttpCallback<OptionGroupReturnBean>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void requestSuccess(OptionGroupReturnBean result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11996, new Class[]{OptionGroupReturnBean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11996, new Class[]{OptionGroupReturnBean.class}, Void.TYPE);
                                return;
                            }
                            // Closes with RESULT_OK once the order is saved.
                            finishWithResultCode(Activity.RESULT_OK);
                        }

                        @Override
                        public void requestFailed(String code, String desc) {
                            if (PatchProxy.isSupport(new Object[]{code, desc}, this, changeQuickRedirect, false, 11997, new Class[]{String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{code, desc}, this, changeQuickRedirect, false, 11997, new Class[]{String.class, String.class}, Void.TYPE);
                                return;
                            }
                            // A failed save also closes with RESULT_OK, and no message is shown.
                            finishWithResultCode(Activity.RESULT_OK);
                        }
                    });
                }
            }
        }
    }
}
