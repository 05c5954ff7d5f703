/*
 * Shows an index's text introduction, with an empty-state view when there is none, and keeps a
 * height that resolveHeight prefers over the caller's. setIntro can run before or after the view
 * is created. The text is kept in intro and shown by updateIntro, either immediately or from
 * initViews.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;

public class USStockIndexIntroFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private LoadingHelper statusView;
    TextView introText;
    private String intro;
    int cachedHeight;

    public USStockIndexIntroFragment() {
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static USStockIndexIntroFragment newInstance(String stockCode) {
        USStockIndexIntroFragment fragment = new USStockIndexIntroFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us_stock_index_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_index_intro);
        introText=(TextView) view.findViewById(R.id.tv_us_stock_index_intro);
        statusView = new LoadingHelper(context, contentLayout);
        updateIntro();
    }
    private void updateIntro(){
        // TextUtils.isEmpty treats both null and an empty string as empty.
        if(TextUtils.isEmpty(intro)){
            statusView.showEmptyView(getResources().getString(R.string.us_stock_index_intro_null_data));
        }else {
            statusView.hideEmptyView();
            introText.setText(intro);
            // post queues the runnable on the UI thread, so it runs after the current work, once
            // the new text has been set. The runnable receives this fragment.
            introText.post(new IntroHeightRunnable(this));
        }
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

    public int resolveHeight(int height) {
        // Zero means no height has been stored yet, so the caller's value is used. cachedHeight is
        // package-private and is not written in this class.
        if(cachedHeight!=0){
            return cachedHeight;
        }else {
            return height;
        }
    }

    public void setIntro(String intro){
        this.intro=intro;
        // introText is null until initViews, which calls updateIntro itself.
        if(introText!=null){
            updateIntro();
        }
    }
}
