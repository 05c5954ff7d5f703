/*
 * Hosts the market's experts' index page under the go_nr_market route. It titles the screen and
 * places ExpertIndexLineFragment in its frame. Its stocks link routes to the index_stock path.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.find.ui.fragment.ExpertIndexLineFragment;

/**
 * 牛人指数 of the market (route go_nr_market): the experts' index line of this month against the
 * 沪深300, and the way to its heavy stocks (index_stock).
 */
@Route(path = "/jdRouterGroupStock/go_nr_market")
public class MarketExpertIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_expert_index);
        addTitleMiddle(new TitleBarTemplateText(this, "牛人指数", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        // After a recreation the fragment manager restores the fragment on its own; adding it
        // again would put a second copy in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_market_expert_index_line, ExpertIndexLineFragment.newInstance("0")).commit();
        }
        findViewById(R.id.tv_market_expert_index_stocks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the route for the "index_stock" key and navigates there with no extras.
                Router.getInstance().setPath(RouterPaths.getPath("index_stock")).navigate();
            }
        });
    }
}
