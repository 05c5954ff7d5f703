/*
 * Lists the user's stock groups for management: rows can be dragged to reorder, shown or hidden
 * with a switch, renamed or deleted, and new groups are added from a button. Each action goes to
 * GroupPresenter, and results come back through the GroupView methods showGroups, showGroupState,
 * showGroupOperation and showEmptyState. The id order from the first non-empty load is kept in
 * groupIds, so getChangedGroupIds reports the current order only when it differs. showLoading and
 * hideLoading both trigger a fresh loadGroups.
 */
package com.selroza.stock.newselfselect.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.adapter.GroupManageAdapter;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.ui.contract.GroupView;
import com.selroza.stock.newselfselect.ui.presenter.GroupPresenter;
import com.selroza.stock.newselfselect.view.ConfirmTextDialog;
import com.selroza.stock.newselfselect.view.ModifyGroupNameDialog;

import java.util.List;

public class ManageGroupFragment extends BaseMvpFragment implements OnStartDragListener, GroupView {
    private GroupManageAdapter adapter;
    private ItemTouchHelper touchHelper;
    private TextView addButton;
    // 首次加载时的分组id顺序，用于判断顺序是否变化
    private String groupIds = "";

    @Override
    public MvpPresenter createPresenter() {
        return createGroupPresenter();
    }

    public static ManageGroupFragment newInstance() {
        return new ManageGroupFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage_group;
    }

    public GroupPresenter createGroupPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before the first load so that adapter and addButton exist when showGroups
        // is called back.
        initViews(view);
        ((GroupPresenter) getPresenter()).loadGroups(activity);
    }

    private void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rcv_manage_group);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new GroupManageAdapter(activity, this);
        adapter.setActionListener(new GroupManageAdapter.GroupActionListener() {
        });
        adapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete buttons carry the group id as a String tag. The group is removed only
                // after the confirm dialog's button is pressed.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String groupId = (String) v.getTag();
                    confirmDeleteGroup(groupId);
                }
            }
        });

        adapter.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit buttons carry the id as the default tag and the current name under R.id.id,
                // and both are passed to renameGroup.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String groupId = (String) v.getTag();
                    String name = (String) v.getTag(R.id.id);
                    ((GroupPresenter) getPresenter()).renameGroup(activity, name, groupId);
                }
            }
        });

        adapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getTag() != null && buttonView.getTag() instanceof String) {
                    String groupId = (String) buttonView.getTag();
                    // Checking the switch opens the group and unchecking it hides the group. A
                    // click statistic is reported in both cases, but only when the tag is a String
                    // id.
                    if (isChecked) {
                        ((GroupPresenter) getPresenter()).openGroup(activity, groupId);
                    } else {
                        ((GroupPresenter) getPresenter()).hideGroup(activity, groupId);
                    }
                    StatisticsBuilder.create().reportClick(getActivity(), "jdgp_selected_group_groupobvhid");
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The adapter receives this fragment as OnStartDragListener, so a row can start a drag
        // through onStartDrag.
        ItemTouchCallback callback = new ItemTouchCallback(adapter, true, false);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        addButton = (TextView) view.findViewById(R.id.tv_add_group);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddGroupDialog();
            }
        });
    }

    @Override
    public void showGroupState(String groupId, boolean isHide) {
        // Matches rows by id and sets only the bean's hidden flag; no adapter notification is
        // issued here.
        List<GroupBean> groupBeans = adapter.getList();
        for (int i = 0; i < groupBeans.size(); i++) {
            GroupBean bean = groupBeans.get(i);
            if (bean.getId().equals(groupId)) {
                bean.setHideState(isHide);
            }
        }
    }

    @Override
    public void showLoading() {
        ((GroupPresenter) getPresenter()).loadGroups(activity);
    }

    private void showAddGroupDialog() {
        new ModifyGroupNameDialog(activity, "添加分组", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String groupName = (String) v.getTag();
                    ((GroupPresenter) getPresenter()).addGroup(activity, groupName);
                }
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void showGroups(List<GroupBean> groups) {
        if (groups.size() > 0) {
            adapter.refresh(groups);
            updateAddButton(groups);
            // The baseline order is captured once, from the first non-empty list, after refresh so
            // that getGroupIds reads the new adapter list. Later loads and drags leave the
            // baseline unchanged.
            if(StringUtils.isEmpty(groupIds)) {
                groupIds = getGroupIds();
            }
        }
    }

    private void updateAddButton(List<GroupBean> groups) {
        // More than 13 groups disables the button and removes its icon. At 13 or fewer the plus
        // icon gets bounds from its intrinsic size, because setCompoundDrawables draws nothing for
        // a drawable without bounds.
        if (groups.size() > 13) {
            addButton.setText("新分组已达10个上限");
            addButton.setCompoundDrawables(null, null, null, null);
            addButton.setEnabled(false);
        } else {
            addButton.setText("添加分组");
            if (getActivity() != null) {
                Drawable img = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_plus);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                addButton.setCompoundDrawables(img, null, null, null);
            }
            addButton.setEnabled(true);
        }
    }

    @Override
    public void hideLoading() {
        ((GroupPresenter) getPresenter()).loadGroups(activity);
    }

    private void confirmDeleteGroup(String groupId) {
        // Deletion runs only from the dialog's confirm button.
        new ConfirmTextDialog(activity, "删除该组后，该组的股票可在全部中查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GroupPresenter) getPresenter()).deleteGroup2(activity, groupId);
            }
        });
    }

    /**
     * Joins the adapter's ids in display order with commas; for example ids 1, 5 and 3 give
     * "1,5,3". A null adapter or list gives an empty string.
     */
    public String getGroupIds() {
        StringBuilder sb = new StringBuilder();
        if(adapter != null && adapter.getList() != null) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                GroupBean bean = adapter.getList().get(i);
                if (StringUtils.isEmpty(sb.toString())) {
                    sb.append(bean.getId());
                } else {
                    sb.append(",");
                    sb.append(bean.getId());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the current order only when it differs from the baseline in groupIds. An unchanged
     * order and an empty list both give "". Example: baseline "1,5,3" and current order "5,1,3"
     * return "5,1,3".
     */
    public String getChangedGroupIds() {
        String ids = getGroupIds();
        if (StringUtils.isEmpty(ids)) {
            ids = "";
        } else {
            if (ids.equals(groupIds)) {
                ids = "";
            }
        }
        return ids;
    }

    @Override
    public void showGroupOperation(String groupId, String newName) {
        // Renames every bean whose id equals groupId and refreshes only those rows.
        int size = adapter.getList().size();
        for (int i = 0; i < size; i++) {
            GroupBean bean = adapter.getList().get(i);
            if (groupId.equals(bean.getId())) {
                bean.setGroupName(newName);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String emptyText) {
        // Empty-state reports are shown only as a toast carrying the given text.
        ToastUtils2.showToast(emptyText);
    }
}
