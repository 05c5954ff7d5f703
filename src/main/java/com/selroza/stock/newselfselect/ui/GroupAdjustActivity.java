/*
 * Shows the stock groups with a check mark on each row, so that one security can be added to or
 * removed from custom groups, or, in copy mode, added to further groups. onCreate parses the JSON
 * skip parameter into groupCode and copyMode. initViews then builds the list and fetches groups
 * through queryGroupList2, whose success handler records each group's original membership in
 * groupContainsMap before showGroups fills the adapter. A row tap flips that GroupBean's
 * membership flag and sets hasChanges. Confirm compares the current flags with groupContainsMap,
 * builds comma-separated add and delete id lists for editGroups, and editGroups posts a refresh
 * event and closes the screen. The footer row creates a new group through addGroup, which reloads
 * the list.
 */
package com.selroza.stock.newselfselect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ActivityBootstrap;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.bean.GroupBeanContainer;
import com.selroza.stock.newselfselect.bean.GroupFreshEvent;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.view.ModifyGroupNameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/jdRouterGroupStock/adjust_stock_group")
public class GroupAdjustActivity extends Activity {
    /**
     * Code of the security being regrouped, read from ex.code of the skip parameter. It is sent as
     * the query code outside copy mode and as the codes argument of editGroups. It stays null when
     * no skip parameter arrives.
     */
    private String groupCode;
    /**
     * Replaced each time the adapter creates a footer holder, so updateFooter writes to the latest
     * footer view. It is null until the footer row is first created.
     */
    private GroupAdapter.FooterViewHolder footerHolder;
    private GroupAdapter adapter;
    /**
     * 是否为复制模式
     */
    private boolean copyMode = false;

    /**
     * 标记数据源是否发生过变化
     */
    private boolean hasChanges = false;
    /**
     * 跳转参数：skipParam
     */
    private String skipParam;

    /**
     * Maps each group id to whether the security was in that group at the last load.
     * queryGroupList2 fills it, and confirm compares it with the current flags to decide which
     * groups to add to or remove from. A reload after addGroup overwrites the entries.
     */
    private HashMap<String, Boolean> groupContainsMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityBootstrap.init(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The skip parameter is parsed before setContentView and initViews because initViews reads
        // copyMode for the title and loadGroups reads groupCode.
        if( intent != null && intent.hasExtra("key_skip_param")) {
            skipParam = intent.getStringExtra("key_skip_param");
            parseSkipParam();
        }
        setContentView(R.layout.activity_group_adjust);
        initViews();
    }

    /**
     * 解析 skip的参数
     */
    protected void parseSkipParam() {
        boolean isEmpty = StringUtils.isEmpty(skipParam);
        try {
            if (!isEmpty){
                // The ex field is parsed as a second JSON document, so ex may be an embedded JSON
                // string or an object, since optString returns an object's text. If ex is missing,
                // optString yields an empty string and new JSONObject throws. The catch below logs
                // that, leaving groupCode null and copyMode false.
                JSONObject jObj = new JSONObject(skipParam);
                String exStr = jObj.optString("ex");
                JSONObject exJobj = new JSONObject(exStr);
                groupCode = exJobj.optString("code");
                groupCode = (groupCode==null) ?  "" : groupCode;
                //ctrlType 为 1 时为复制模式
                copyMode = "1".equals(exJobj.optString("ctrlType"));
            }
        } catch (JSONException e) {
            LogUtils2.d("JSONException" ,e.toString());
        }
    }

    /**
     * 初始化各控件
     */
    private void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        TextView confirmView = findViewById(R.id.tv_confirm);
        TextView cancelView = findViewById(R.id.tv_cancel);
        RecyclerView listView = findViewById(R.id.rlv_item);

        if (copyMode) {   //复制模式使用不同标题
            titleView.setText("复制到分组");
        } else {
            titleView.setText("调整分组");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new GroupAdapter(this);
        listView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row tapped, confirm just closes the screen. Otherwise it computes both
                // id lists and calls editGroups only when at least one is non-empty, so a row
                // toggled back to its original state leaves the screen open with only a log line.
                if (hasChanges) {
                    if (adapter.getGroups() != null) {
                        StringBuilder deleteSb = new StringBuilder();
                        int size = adapter.getGroups().size();
                        String deleteIds = "";
                        // The loop stops at size-1 because setGroups appends an empty GroupBean as
                        // the footer row. A custom group enters the delete list when it is
                        // unchecked now but was checked at load time. Copy mode skips this block,
                        // so deleteIds stays empty.
                        if (!copyMode){
                            /**
                             * 获取需要删除的id
                             */
                            for (int i=0;i<size-1;i++) {
                                GroupBean bean = adapter.getGroups().get(i);
                                if (bean.isCustomGroup() && !bean.getContainUniqueCode()) { //自定义分组
                                    if(groupContainsMap.get(bean.getId())){    //没有选中但之前包含设置
                                        if (!StringUtils.isEmpty(deleteSb.toString())) {
                                            deleteSb.append(",");
                                        }
                                        deleteSb.append(bean.getId());
                                    }
                                }
                            }
                            deleteIds = deleteSb.toString();
                        }
                        /**
                         * 获取需要添加的id
                         */
                        StringBuilder addSb = new StringBuilder();
                        // In adjust mode, a checked custom group is added only if it was unchecked
                        // at load time; in copy mode every checked custom group is added. Example:
                        // loaded flags A=true, B=false, C=true and current flags A=true, B=true,
                        // C=false give add "B" and delete "C" in adjust mode, and add "A,B" in
                        // copy mode.
                        for (int i=0;i<size-1;i++) {
                            GroupBean bean = adapter.getGroups().get(i);
                            if (bean.isCustomGroup()){ //自定义分组
                                if(bean.getContainUniqueCode() && (copyMode || !groupContainsMap.get(bean.getId()))){    //选中但之前不包含设置 ,复制模式添加选中项
                                    // A comma is written only once the builder already holds an
                                    // id, so the result has no leading or trailing comma.
                                    if (!StringUtils.isEmpty(addSb.toString())) {
                                        addSb.append(",");
                                    }
                                    addSb.append(bean.getId());
                                }
                            }
                        }
                        String addToGroupIds = addSb.toString();
                        if (StringUtils.isEmpty(addToGroupIds) && StringUtils.isEmpty(deleteIds)){
                            LogUtils2.d("GroupAdjustActivity"," addToGroupIds " + addToGroupIds);
                        }else {
                            editGroups(GroupAdjustActivity.this, groupCode, addToGroupIds, deleteIds);
                        }
                    }
                } else {
                    finish();
                }
            }
        });
        loadGroups();
    }

    /**
     * 显示分组
     */
    public void showGroups(List<GroupBean> dynamicGroups) {
        // A null or empty list leaves the current adapter contents unchanged. Copy mode copies
        // only groups that are neither total nor virtual into a new list. Adjust mode hands the
        // fetched list itself to the adapter, which then appends the footer placeholder to it.
        if (dynamicGroups != null && dynamicGroups.size() > 0) {
            if (copyMode){
                //去除总.虚拟分组
                List<GroupBean> groups = new ArrayList<>();
                for (int i = 0; i < dynamicGroups.size(); i++) {
                    GroupBean g = dynamicGroups.get(i);
                    if (!g.getIsTotal() && !g.getIsVirtualGroup()) {
                        groups.add(g);
                    }
                }
                adapter.setGroups(groups);
            }else {
                adapter.setGroups(dynamicGroups);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void loadGroups() {
        // Copy mode sends an empty code to queryGroupList, and adjust mode sends groupCode. The
        // membership flags that come back seed groupContainsMap.
        if (copyMode){
            queryGroupList2(this,"");
        }else {
            queryGroupList2(this,groupCode);
        }
    }
    /**
     * 根据数据集更新footer
     */
    private void updateFooter(List<GroupBean> dynamicGroups) {
        // The list passed in includes the footer placeholder. The footer is disabled and loses its
        // plus icon once the count exceeds maxSize. In copy mode that means 11 entries, for
        // example 10 groups plus the footer; in adjust mode it means 15 entries.
        int maxSize = copyMode ? 10 : 14;
        if (dynamicGroups.size() > maxSize) {
            footerHolder.footerText.setText("新分组已达10个上限");
            footerHolder.plusIcon.setVisibility(View.GONE);
            footerHolder.itemView.setEnabled(false);
        } else {
            footerHolder.footerText.setText("添加分组");
            footerHolder.plusIcon.setVisibility(View.VISIBLE);
            footerHolder.itemView.setEnabled(true);
        }
    }

    /**
     * Once setGroups has run, the last list entry is the footer placeholder. View type 1 marks
     * that position, and every other position is a group row.
     */
    class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<GroupBean> groups;
        private LayoutInflater inflater;
        GroupAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            groups = new ArrayList<>();
        }

        public List<GroupBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupBean> groups) {
            // Keeps the caller's list rather than copying it and appends an empty GroupBean to it
            // as the footer, so the list passed in is modified. In adjust mode that list is the
            // response's data list.
            this.groups = groups;
            this.groups.add(new GroupBean());
        }

        @Override
        public int getItemViewType(int position) {
            // Only the final position maps to type 1; all others keep the default type 0 and
            // become group rows.
            return position == groups.size() - 1 ? 1 : super.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (1 == viewType) {
                View view = inflater.inflate(R.layout.item_dialog_footer, null);
                // footerHolder always points to the most recently created footer holder, which is
                // the one updateFooter changes.
                footerHolder = new FooterViewHolder(view);
                holder = footerHolder;
            } else {
                View view = inflater.inflate(R.layout.item_dialog_radiobutton, null);
                holder = new GroupViewHolder(view);
            }
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // At the footer position this bean is the empty placeholder; only group rows read it.
            final GroupBean bean = groups.get(position);
            if (1 == getItemViewType(position)) {
                if (holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ModifyGroupNameDialog(GroupAdjustActivity.this, "添加分组", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() != null && v.getTag() instanceof String) {
                                        String txt = (String) v.getTag();
                                        addGroup(GroupAdjustActivity.this, txt);
                                    }
                                }
                            });
                        }
                    });
                }
                // The footer label, icon and enabled state are recomputed from the whole list,
                // placeholder included, on every footer bind.
                updateFooter(groups);
            } else if (holder instanceof GroupViewHolder) {
                GroupViewHolder groupHolder = (GroupViewHolder) holder;
                // Custom groups show a selected or unselected icon from their flag. Other groups
                // get a fixed icon with the check icon disabled. The row click listener below is
                // still attached to them, but confirm only considers custom groups.
                if (bean.isCustomGroup()) {
                    if (bean.getContainUniqueCode()) {
                        groupHolder.checkIcon.setImageResource(R.mipmap.ic_selected);
                    } else {
                        groupHolder.checkIcon.setImageResource(R.mipmap.ic_group_unselect);
                    }
                    groupHolder.checkIcon.setEnabled(true);
                } else {
                    groupHolder.checkIcon.setImageResource(R.mipmap.icon_default_selected);
                    groupHolder.checkIcon.setEnabled(false);
                }
                groupHolder.labelText.setText(bean.getGroupName());
                groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap changes only the in-memory bean and marks hasChanges; nothing
                        // reaches the server until confirm. position is the value captured when
                        // the row was bound.
                        bean.setContainUniqueCode(!bean.getContainUniqueCode());
                        notifyItemChanged(position);
                        hasChanges = true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Before setGroups the list is empty, so no footer is shown until groups load.
            return groups == null ? 0 : groups.size();
        }
        public class GroupViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private TextView labelText;
            public GroupViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_check);
                labelText = itemView.findViewById(R.id.tv_text);
            }
        }
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView footerText;
            private ImageView plusIcon;
            public FooterViewHolder(View itemView) {
                super(itemView);
                footerText = itemView.findViewById(R.id.tv_footer);
                plusIcon = itemView.findViewById(R.id.iv_plus);
            }
        }
    }

    public void queryGroupList2(Context context, String code) {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // Runs queryGroupList(code, "") on the IO scheduler. Success records every group's
        // original membership before showing the list. Failure and a null body do nothing, so the
        // list stays as it was.
        requestBuilder.createService(context, SelfSelectServiceApi.class).execute(new ResponseCallback<GroupBeanContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GroupBeanContainer bean) {
                        if (bean != null && bean.data != null) {
                            int size = bean.data.size();
                            for (int i = 0; i < size; i++) {
                                GroupBean groupBean = bean.data.get(i);
                                groupContainsMap.put(groupBean.getId(), groupBean.getContainUniqueCode());
                            }
                            showGroups(bean.data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                }, ((SelfSelectServiceApi) requestBuilder.getService()).queryGroupList(code, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    public void addGroup(Context context, String name) {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // Success reloads the list, which refreshes groupContainsMap and replaces the adapter list
        // with fresh data, and posts GroupFreshEvent for other listeners. Failure shows the
        // server's message.
        requestBuilder.createService(context, SelfSelectServiceApi.class).execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        loadGroups();
                        EventBusUtils.post(new GroupFreshEvent());
                    }
                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils2.showToast(message);
                    }
                }, ((SelfSelectServiceApi) requestBuilder.getService()).addNewGroup(name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 编辑分组接口
     * @param unicodes 需要调整分组的代码
     * @param groupIds 需要添加到的分组id，逗号分隔
     * @param deleteIds 需要移出的分组id，逗号分隔
     */
    public void editGroups(Context context, String unicodes, final String groupIds,final String deleteIds) {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(context, SelfSelectServiceApi.class).execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        ToastUtils2.showToast("操作成功");
                        StockOfGroupFreshEvent event = new StockOfGroupFreshEvent();
                        // The event collects every group id that was touched. groupIds is split
                        // without an emptiness check, so an empty add list contributes one empty
                        // id (splitting "" yields one empty string). Empty pieces of deleteIds are
                        // skipped.
                        String[] ids = groupIds.split(",");
                        for (String id : ids) {
                            event.addGroupId(id);
                        }
                        for (String id : deleteIds.split(",")) {
                            if (!StringUtils.isEmpty(id)) {
                                event.addGroupId(id);
                            }
                        }
                        EventBusUtils.post(event);
                        // The screen closes only after the edit succeeds; on failure it stays open
                        // and shows a toast.
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils2.showToast(message);
                    }
                }, ((SelfSelectServiceApi) requestBuilder.getService()).editCodeGroups(unicodes,groupIds,deleteIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
