/*
 * Routed at "/jdRouterGroupStock/attention_dynamic", this page sets a text title and hosts one
 * TalentLiveFragment in collection_layout. The fragment is created from a Bundle whose "type" is
 * the string "1". initTitleAndFragment must run after setContentView, because the fragment
 * transaction targets a container in that layout.
 */
package com.selroza.stock.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.talent.ui.fragment.TalentLiveFragment;

/**
 *
 * @Description 我的关注动态
 */
@Route(path = "/jdRouterGroupStock/attention_dynamic")
public class MyAttentionDynamicActivity extends BaseActivity {
    private TalentLiveFragment talentLiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_dynamic);
        initTitleAndFragment();

    }

    protected void initTitleAndFragment() {
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.my_acttention_dynamic),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));



        // Because replace is used, when onCreate runs again after recreation the restored fragment
        // in collection_layout is swapped for a fresh one rather than a second being added.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The type is passed as the string "1", not as an int.
        bundle.putString("type", "1");
        talentLiveFragment = TalentLiveFragment.newInstance(bundle);
        trans.replace(R.id.collection_layout, talentLiveFragment);
        trans.commit();
    }
}
