/*
 * Shows the followed experts handed in by the caller in a reorderable, draggable list and turns
 * edits into server tasks. launch packs a SelfExpertBean into the intent, onCreate reads it back,
 * builds the title bar and list, and fills the adapter. removeItems starts a stock-update task
 * with the ids to delete and then drops those rows locally. submit saves the adapter's current
 * order as one comma-separated id string. Both task fields hold at most one unfinished task each,
 * because an earlier one is cancelled before a new one starts.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.find.task.StockTask;
import com.selroza.stock.selfselect.adapter.SelfExpertAdapter;
import com.selroza.stock.selfselect.task.ExpertTask;
import com.selroza.stock.selfselect.bean.SelfExpertBean;

import java.util.List;

public class SelfExpertEditActivity extends BaseActivity implements
		OnStartDragListener {

	private RecyclerView editList;
	private RelativeLayout selectAllLayout;
	private RelativeLayout deleteLayout;
	private ItemTouchHelper touchHelper;
	boolean allSelected;
	private SelfExpertBean expertBean;
	SelfExpertAdapter adapter;
	TitleBarTemplateText titleLeftView;

	private ExpertTask saveTask = null;
	private StockTask updateTask;

	public SelfExpertEditActivity() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A requestCode of 0 starts without a result; any other value casts context to Activity, so a
	 * non-Activity context must pass 0.
	 */
	public static void launch(Context context, int requestCode,
			SelfExpertBean expertBean) {
		Intent intent = new Intent(context, SelfExpertEditActivity.class);
		intent.putExtra("intent_param", expertBean);
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, requestCode);
		}

	}

	/**
	 * Cancelling first means a quick second delete never leaves two update tasks running at once.
	 */
	private void updateStocks(String stockIds) {
		if ((updateTask != null)
				&& (updateTask.getStatus() != AsyncTask.Status.FINISHED)) {
			updateTask.cancelTask(true);
		}
		updateTask = new UpdateStocksTask(this, this, false,
				stockIds, true);
		updateTask.exec();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_self_expert_edit);
		pageName = "牛人自选编辑";
		// readIntent must run before showExperts, which reads expertBean.
		readIntent();
		initViews();
		bindListeners();
		showExperts();
	}

	private void readIntent() {
		// Same "intent_param" key as launch; null when the extra is absent, which showExperts then
		// treats as nothing to show.
		expertBean = (SelfExpertBean) getIntent().getSerializableExtra(
				"intent_param");
	}

	private void initViews() {
		titleLeftView = new TitleBarTemplateText(this, this
				.getResources().getString(
						R.string.self_edit_title_bar_left),
				this.getResources().getDimension(
						R.dimen.stock_title_bar_left_font_size));
		titleLeftView.setmListener(new TitleLeftClickListener(this));
		this.addTitleLeft(titleLeftView);
		this.addTitleMiddle(new TitleBarTemplateText(this, this
				.getResources().getString(
						R.string.self_expert_edit_title_bar_middle),
				this.getResources().getDimension(
						R.dimen.stock_title_bar_middle_font_size)));

		editList = (RecyclerView) findViewById(R.id.rv_edit_stock_list);
		editList.setHasFixedSize(true);
		LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(
				this);
		editList.setLayoutManager(layoutManager);
		editList.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));
		// The activity is also passed as the OnStartDragListener, so drag starts come back through
		// onStartDrag.
		adapter = new SelfExpertAdapter(this, this);
		editList.setAdapter(adapter);

		ItemTouchCallback tcb = new ItemTouchCallback(adapter, true, false);
		touchHelper = new ItemTouchHelper(tcb);
		touchHelper.attachToRecyclerView(editList);
		selectAllLayout = (RelativeLayout) findViewById(R.id.ll_self_edit_select_all);
		deleteLayout = (RelativeLayout) findViewById(R.id.ll_self_edit_delete);
	}

	private void bindListeners() {
		selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
	}

	private void showExperts() {
		// With no bean the list simply stays empty instead of failing.
		if (expertBean == null || adapter == null) {
			return;
		}
		adapter.refresh(expertBean.data);
	}

	public void removeItems(List<SelfExpertBean.DataBean> beans, StringBuilder deleteBuilder) {
		// The update task gets the ids before the rows are removed; removeAll matches beans by
		// equals, and rows that are not found stay in the list.
		updateStocks(deleteBuilder.toString());
		adapter.getList().removeAll(beans);
		adapter.notifyDataSetChanged();
	}

	final void submit() {
		if ((saveTask != null)
				&& (saveTask.getStatus() != AsyncTask.Status.FINISHED)) {
			saveTask.cancelTask(true);
		}
		// The "expert" tag and the ids in current adapter order make up the saved list, so the
		// order after dragging is what gets stored.
		saveTask = new SaveExpertTask(this, this, true,
				"expert", buildIdList());
		saveTask.exec();
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder holder) {
		// The adapter reports which row to drag, and ItemTouchHelper then moves that row while the
		// user drags it.
		touchHelper.startDrag(holder);
	}

	private String buildIdList() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < adapter.getList().size(); i++) {
			SelfExpertBean.DataBean stock = adapter.getList().get(i);
			// A comma goes only before entries after the first, so ids 5, 9, 12 give "5,9,12" and
			// an empty list gives "".
			if (buffer.length() > 0) {
				buffer.append(",");
			}
			buffer.append(stock.id);
		}
		return buffer.toString();
	}
}
