/*
 * A four-tab selector bar inflates a layout that holds four text views, tags each view with its
 * index from 0 to 3, and listens for clicks on them. A click reads the clicked view's tag and
 * passes it to the optional OnTabClickListener, then calls selectTab. selectTab highlights the
 * visible tab whose tag matches and resets every other visible tab. setItemVisibility picks which
 * tabs are shown. selectTab restyles only visible tabs, so a tab shown later keeps whatever
 * colours it had before.
 */
package com.selroza.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StockTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Static and shared by every instance; it is handed to each PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tab0;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private OnTabClickListener tabClickListener;
    /**
     * Holds the tabs in index order, so list index, tag and reported position agree, from tab0 at
     * 0 to tab3 at 3; it stays null until initView fills it.
     */
    private List<TextView> tabs;
    
    /**
     * 设置监听器
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
    
    public StockTabView(Context context) {
        super(context);
        initView();
    }

    public StockTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);   
        initView();
    }

    private void initView(){
        // 热修复补丁存在时交由补丁处理
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], void.class);
            return;
        }
        inflate(getContext(), MarketResources.Layout2.view_stock_tab, this);
        tab0 = (TextView) findViewById(MarketResources.Id.tv0);
        tab1 = (TextView) findViewById(MarketResources.Id.tv1);
        tab2 = (TextView) findViewById(MarketResources.Id.tv2);
        tab3 = (TextView) findViewById(MarketResources.Id.tv3);
        // These tags are the positions that onClick reports and that selectTab matches, so each
        // tag must equal the tab's index in tabs.
        tab0.setTag(0);
        tab1.setTag(1);
        tab2.setTag(2);
        tab3.setTag(3);
        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        
        tabs = new ArrayList<>();
        tabs.add(tab0);
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
    }
    
    @Override
    public void onClick(View v) {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the body
        // is skipped; the same check opens selectTab and setItemVisibility.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5110, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5110, new Class[]{View.class}, void.class);
            return;
        }
        // The position is the Integer tag set in initView, so a view without such a tag would fail
        // this cast.
        int position = (Integer) v.getTag();
        if (tabClickListener != null){
            // The listener runs before selectTab, so at this point the tabs still carry the
            // previous highlight.
            tabClickListener.onTabClick(position);
        }
        selectTab(position);
    }
    
    /**
     * 选中
     * @param postion 下标
     */
    public void selectTab(int postion){
        if (PatchProxy.isSupport(new Object[]{new Integer(postion)}, this, changeQuickRedirect, false, 5111, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(postion)}, this, changeQuickRedirect, false, 5111, new Class[]{int.class},
                    void.class);
            return;
        }
        // Example: with only tabs 1 and 2 visible, selectTab(1) makes tab 1 red_dark on white text
        // and tab 2 white_light with black_dark text, while hidden tabs keep their old colours; a
        // position that matches no visible tab leaves every visible tab unhighlighted.
        for (TextView view : tabs) {
            // 只改变可见的视图
            if (view.getVisibility() == View.VISIBLE && (Integer) view.getTag() == postion){
                view.setBackgroundColor(getResources().getColor(MarketResources.Color.red_dark));
                view.setTextColor(getResources().getColor(MarketResources.Color.white));
            }else if(view.getVisibility() == View.VISIBLE){
                view.setBackgroundColor(getResources().getColor(MarketResources.Color.white_light));
                view.setTextColor(getResources().getColor(MarketResources.Color.black_dark));
            }
        }
    }
    
    /**
     * 设置Tab项是否显示
     * @param sts 要显示的项
     */
    public void setItemVisibility(List<String> sts){
        if (PatchProxy.isSupport(new Object[]{sts}, this, changeQuickRedirect, false, 5112, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sts}, this, changeQuickRedirect, false, 5112, new Class[]{List.class}, void.class);
            return;
        }
        // A null list or a null argument returns without changing any visibility.
        if (tabs == null || sts == null) return;
        try {
            // Every tab is hidden first, so afterwards the visible tabs are exactly those named in
            // sts.
            for (TextView view : tabs) {
                view.setVisibility(View.GONE);
            }
            
            for (String st : sts) {
                // Entries count from the last tab, so "1" shows index 3 and "4" shows index 0.
                int did = Integer.valueOf(st);
                tabs.get(4 - did).setVisibility(View.VISIBLE);
                tabs.get(4 - did).setTag((4 - did));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 界面监听器
     *
     */
    public interface OnTabClickListener{
        /**
         * position is the clicked tab's tag, from 0 to 3.
         */
        void onTabClick(int position);
    }
}
