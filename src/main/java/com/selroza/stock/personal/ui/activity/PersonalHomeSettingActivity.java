/*
 * Lets the user reorder the home-page settings by dragging and save the new order. onCreate sets
 * up the title bar and list, then loads the current list from HomePageApi into the adapter. The
 * adapter reports drag starts back through onStartDrag, which hands the holder to the
 * ItemTouchHelper. The done button serialises the adapter's list to JSON and sends it. A
 * successful save posts NoMessageEvent and closes the screen, and while resumed, a LogoutEvent
 * opens the me tab.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.event.NoMessageEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.ItemTouchCallback;
import com.jd.jr.stock.frame.widget.recycler.OnStartDragListener;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.HomeSetAdapter;
import com.selroza.stock.personal.api.HomePageApi;
import com.selroza.stock.personal.bean.HomeSettingData;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen with ARouter under this path so it can be opened by route.
 */
@Route(path = "/jdRouterGroupStock/home_setting")
public class PersonalHomeSettingActivity extends BaseActivity implements OnStartDragListener {

    /**
     * Holds the list that is shown and saved: loadData fills it and saveSettings reads it.
     */
    private  HomeSetAdapter settingAdapter;

    /**
     * Set in initTitleAndList, and onStartDrag depends on it, so it must exist before any drag
     * starts.
     */
    private ItemTouchHelper dragHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_set);
        skipArgs = "首页设置";
        // initTitleAndList creates settingAdapter, so it must run before loadData, whose
        // callback refreshes the adapter.
        initTitleAndList();
        initListeners();
         loadData();
    }

    private void loadData() {
        // The service is created first, then getService supplies the call, which subscribeOn moves
        // to the io scheduler.
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this,HomePageApi.class)
                .execute(new ResponseCallback<HomeSettingData>() {
                    @Override
                    public void onSuccess(HomeSettingData bean) {
                        // Each level is checked, and a missing setList leaves the adapter
                        // unchanged. Failures are silent too, so the list simply stays as it was.
                        if (bean != null && bean.data != null && bean.data.setList != null){
                            settingAdapter.refresh(bean.data.setList);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                    @Override
                    public void onStart() {

                    }
                }, ((HomePageApi) requestBuilder.getService()).getHomePageSet().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus is registered only between onResume and onPause, so a logout posted while this
        // screen is in the background does not reach this handler.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event){
        // A logout seen while this screen is shown opens the me tab through Navigator.
        Navigator.getInstance().openMeTab(this, 0);
    }

    private void initTitleAndList() {
        addTitleMiddle(new TitleBarTemplateText(this,"首页设置",getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, "完成", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before saving, so it is counted even when the save fails.
                new StatisticsBuilder().reportClick(PersonalHomeSettingActivity.this, "jdgp_mine_setting_homepage_finishclick");

                saveSettings();
            }
        }));

        RecyclerView settingList = (RecyclerView) findViewById(R.id.recycler_view_home_setting);
        settingList.setHasFixedSize(true);
        settingList.setLayoutManager(new CustomLinearLayoutManager(this));
        settingList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // this is passed as both context and OnStartDragListener, so drag starts in the adapter
        // reach onStartDrag here.
        settingAdapter = new HomeSetAdapter(this,this);
        settingList.setAdapter(settingAdapter);

        // The touch callback is bound to settingAdapter and the helper is attached to the list.
        // This creates dragHelper, which onStartDrag uses.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(settingAdapter, true, false);
        dragHelper = new ItemTouchHelper(callback);
        dragHelper.attachToRecyclerView(settingList);
    }

    /**
     * The body is empty, but onCreate still calls it between setup and loading.
     */
    private void initListeners() {

    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        dragHelper.startDrag(viewHolder);
    }

    public void saveSettings() {
        HashMap<String,String> params = new HashMap<>();
        // The adapter's list is sent in its current order as one JSON string under dataList.
        params.put("dataList",JSON.toJSONString(settingAdapter.getList()));
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this,HomePageApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On success the screen shows a toast, posts NoMessageEvent and finishes.
                        // A failure does nothing, so the screen stays open and the user can tap
                        // done again.
                        ToastUtils2.showToast(PersonalHomeSettingActivity.this,"修改成功");
                        EventBusUtils.post(new NoMessageEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                    @Override
                    public void onStart() {

                    }
                }, ((HomePageApi) requestBuilder.getService()).setHomePageSet(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
