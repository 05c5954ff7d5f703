/*
 * Shows the stocks of one group in a draggable, checkable list and offers batch actions on the
 * checked rows. onViewCreated reads the group id and custom-group flag from the arguments, builds
 * the list, wires the buttons and asks the GroupStockPresenter to load the group; the presenter
 * answers through showSelfStocks and showError. The first non-empty load records a comma-joined
 * code snapshot, and getChangedCodes compares the current order against it so the hosting activity
 * can tell whether the user reordered anything. Transfer opens another page for a result, while
 * remove and delete go through a confirmation dialog before calling the presenter.
 */
package com.selroza.stock.newselfselect.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.adapter.SelfStockEditAdapter;
import com.selroza.stock.newselfselect.ui.contract.SelfStockListView;
import com.selroza.stock.newselfselect.ui.presenter.GroupStockPresenter;
import com.selroza.stock.newselfselect.view.ConfirmTextDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑自选股 tab下的fragment
 */
public class ManageStockFragment extends BaseMvpFragment implements OnStartDragListener, SelfStockListView {

    /**
     * Owns the list that every handler reads through getList(); it exists only after initViews, so
     * the handlers guard against null.
     */
    private SelfStockEditAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private LinearLayout selectAllLayout;// 全选Layout
    private ImageView selectAllIcon;//全选图标
    private TextView removeButton; // 移除按钮
    private TextView changeButton; // 转移按钮
    private TextView deleteButton; // 删除按钮
    private boolean allSelected = false;// 是否全部已选中
    private String groupId;
    private String isCustomGroup;
    private String stockCodes = "";//进入页面的时候股票代码拼接字符串 用于判断用户是否有改变排序

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Both values travel through the argument bundle; onViewCreated does nothing unless the
     * "groupId" key is present, which this factory always sets.
     */
    public static ManageStockFragment newInstance(String groupId, String custom) {
        ManageStockFragment fragment = new ManageStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("is_custom_group", custom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage_stock;
    }

    public GroupStockPresenter newPresenter() {
        return new GroupStockPresenter();
    }


    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the views are never initialised and the adapter stays null.
        if (bundle != null) {
            if (bundle.containsKey("groupId")) {
                groupId = bundle.getString("groupId");
                isCustomGroup = bundle.getString("is_custom_group");
                initViews(view);
                bindClickListeners();
                loadGroupStocks();
            }
        }
    }

    private void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_edit_stock_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new SelfStockEditAdapter(activity, this);
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter, true, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Dragging starts from onStartDrag, which the adapter can call with a row's holder because
        // this fragment is passed to it as the listener.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        selectAllLayout = (LinearLayout) view.findViewById(R.id.ll_all_select);
        selectAllIcon = (ImageView) view.findViewById(R.id.iv_all_select);
        changeButton = (TextView) view.findViewById(R.id.tv_change);
        removeButton = (TextView) view.findViewById(R.id.tv_remove);
        // 仅自定义分组可以移除
        if ("1".equals(isCustomGroup)) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
    }

    private void bindClickListeners() {
        // 全选处理
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    int size = adapter.getList().size();
                    // The names are inverted: deCheckCount counts checked rows and checkedCount
                    // counts unchecked ones; null rows count in neither.
                    int deCheckCount = 0;
                    int checkedCount = 0;
                    for (int i = 0; i < size; i++) {
                        SelfStockBean bean = adapter.getList().get(i);
                        if (bean != null) {
                            if (!bean.isChecked) {
                                // 未选中
                                checkedCount++;
                            } else {
                                deCheckCount++;
                            }
                        }

                    }

                    // Only when every row is already checked does the tap clear all; any other mix
                    // checks all. Example: three rows with two checked give deCheckCount 2 and
                    // checkedCount 1, so the else branch sets allSelected false and all three
                    // become checked. An empty list has size 0 equal to deCheckCount, so it takes
                    // the clear branch with nothing to change.
                    if (deCheckCount == size) {
                        allSelected = true;
                        selectAllIcon.setSelected(false);
                    } else if (checkedCount == size) {
                        allSelected = false;
                        selectAllIcon.setSelected(true);
                    } else {
                        allSelected = false;
                        selectAllIcon.setSelected(true);
                    }

                    for (int i = 0; i < size; i++) {
                        SelfStockBean stockBean = adapter.getList().get(i);
                        if (stockBean != null) {
                            // allSelected now holds the state before the tap, so each row is set
                            // to its opposite.
                            stockBean.isChecked = !allSelected;
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 转移到分组处理
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // An empty string from the presenter means no row is checked, which shows a
                    // hint instead of navigating.
                    String selectedCodes = ((GroupStockPresenter) getPresenter()).buildCheckedCodes(adapter.getList());
                    if (StringUtils.isEmpty(selectedCodes)) {
                        ToastUtils2.showToast(activity, activity.getString(R.string.text_manage_stock_tip_3));
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", selectedCodes);
                            jsonObject.put("ctrlType", "1");
                            String skipParams = RouterBuilder.getInstance().create()
                                    .path("adjust_stock_group")
                                    .withParams(jsonObject.toString())
                                    .build();
                            // The checked codes and ctrlType "1" go to the adjust-stock-group page
                            // inside the built skip parameter; the outcome returns to the host
                            // activity under request code 9062.
                            Router.getInstance().build(RouterPaths.getPath("adjust_stock_group"))
                                    .withString("key_skip_param", skipParams)
                                    .startForResult(activity, 9062);
                        } catch (JSONException e) {
                            // A JSON failure is only printed in debug builds; otherwise the tap
                            // does nothing.
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // 移除处理
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Final so the dialog's listener uses the codes captured at tap time.
                    final String selectedCodes = ((GroupStockPresenter) getPresenter()).buildCheckedCodes(adapter.getList());
                    if (StringUtils.isEmpty(selectedCodes)) {
                        ToastUtils2.showToast(activity, activity.getString(R.string.text_manage_stock_tip_1));
                    } else {
                        // The presenter call runs only from the dialog's confirm listener;
                        // removeStocksFromGroup is given this group's id, whereas deleteStocks
                        // below receives only the codes.
                        new ConfirmTextDialog(activity, getResources().getString(R.string.text_manage_stock_remove_sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((GroupStockPresenter) getPresenter()).removeStocksFromGroup(activity, groupId, selectedCodes);
                            }
                        });
                    }
                }
            }
        });

        // 删除（取消关注）处理
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    final String selectedCodes = ((GroupStockPresenter) getPresenter()).buildCheckedCodes(adapter.getList());
                    if (StringUtils.isEmpty(selectedCodes)) {
                        ToastUtils2.showToast(activity, activity.getString(R.string.text_manage_stock_tip_2));
                    } else {
                        new ConfirmTextDialog(activity, getResources().getString(R.string.text_manage_stock_delete_sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((GroupStockPresenter) getPresenter()).deleteStocks(activity, selectedCodes);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showError(String code) {
        if (adapter != null && !StringUtils.isEmpty(code)) {
            // The argument is a comma-separated list; each listed code drops the rows whose uco
            // equals it, and the list is redrawn once after all removals.
            String[] codes = code.split(",");
            for (String s : codes) {
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).uco.equals(s)) {
                        adapter.getList().remove(i);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSelfStocks(List<SelfStockBean> selfStocks) {
        List<SelfStockBean> dataList = selfStocks;
        adapter.refresh(dataList);
        // The snapshot is taken only while it is still empty, so later calls do not replace the
        // order the page first showed; if the first load is empty, the next non-empty load becomes
        // the baseline.
        if (StringUtils.isEmpty(stockCodes)) {
            stockCodes = joinStockCodes();
        }
    }

    /**
     * 加载分组里的股票数据列表
     */
    private void loadGroupStocks() {
        ((GroupStockPresenter) getPresenter()).loadGroupStocks(activity, groupId);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 拼装当前列表的所有的股票代码
     */
    public String joinStockCodes() {
        // Before initViews there is no list, so the result is empty, which getChangedCodes treats
        // as no change.
        if (adapter == null) {
            return "";
        }

        StringBuilder codesBuilder = new StringBuilder();
        for (int i = 0; i < adapter.getList().size(); i++) {
            SelfStockBean stock = adapter.getList().get(i);
            // The comma is added only once the builder holds text, giving "A,B,C" for rows A, B
            // and C in display order.
            if (StringUtils.isEmpty(codesBuilder.toString())) {
                codesBuilder.append(stock.uco);
            } else {
                codesBuilder.append(",").append(stock.uco);
            }
        }

        return codesBuilder.toString();
    }

    /**
     * 获取排序有变化时的股票代码，无变化时返回空串
     */
    public String getChangedCodes() {
        String curStockCodes = joinStockCodes();
        // Example: a snapshot of "A,B,C" and a dragged order "B,A,C" differ, so "B,A,C" is
        // returned for the activity to submit; an empty current list or an unchanged order returns
        // "".
        if (StringUtils.isEmpty(curStockCodes)) {
            return "";
        } else if (curStockCodes.equals(stockCodes)) {
            return "";
        }

        return curStockCodes;
    }
}
