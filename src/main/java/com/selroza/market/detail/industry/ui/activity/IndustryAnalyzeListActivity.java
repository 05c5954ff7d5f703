/*
 * Opens the more-data market analysis screen for one industry and hosts the list fragment declared
 * in its layout. launch packs the caller's arguments into the intent under "data". onCreate
 * unpacks industryCode, industryName and position, then builds the title bar from them. The hosted
 * fragment reads the industry code back through getIndustryCode when it attaches.
 */
package com.selroza.market.detail.industry.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.industry.ui.fragment.IndustryAnalyzeListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更多数据 行情分析
 */

public class IndustryAnalyzeListActivity extends BaseActivity {
    /**
     * Static hook that PatchProxy checks in each method below; while it holds no patch the normal
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IndustryAnalyzeListFragment listFragment;

    //由上个intent传递
    protected String   industryCode;
    protected String   industryName;
    /**
     * Defaults to 0 when the bundle has no "position" entry or no bundle was passed.
     */
    private int position;


    public int getPosition() {
        return position;
    }

    /**
     * Read by IndustryAnalyzeItemFragment in onAttach, so it is set only after readIntentExtras
     * has run in onCreate.
     */
    public String getIndustryCode() {
        return industryCode;
    }


    /**
     * Activity 入口
     */
    public static void launch(Context flog, int requestCode, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{flog, new Integer(requestCode), args}, null, changeQuickRedirect, true, 4404, new Class[]{Context.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flog, new Integer(requestCode), args}, null, changeQuickRedirect, true, 4404, new Class[]{Context.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        // The caller's bundle is nested whole under "data" rather than merged into the extras;
        // readIntentExtras unwraps it with getBundleExtra.
        Intent intent = new Intent(flog, IndustryAnalyzeListActivity.class);
        intent.putExtra("data", args);
        // A requestCode of 0 means no result is wanted and any Context works. Any other value
        // casts the context to Activity, so the caller must then be an Activity.
        if (0 == requestCode) {
            flog.startActivity(intent);
        } else {
            ((Activity) flog).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4405, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4405, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras are read before setupTitleBar because the title text is built from industryName
        // and industryCode.
        readIntentExtras();
        setContentView(MarketResources.Layout2.inudstry_analyze_list_activity_layout);
        // Sets the inherited pageName label for this screen.
        pageName = "行情分析 更多数据界面";
        // Runs after setContentView so that the fragment lookup at the end of setupTitleBar can
        // find the fragment declared in the layout.
        setupTitleBar();
        initListeners();
    }

    private void initListeners() {
    }


    /**
     * 读取参数
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4406, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // Returning early leaves industryCode and industryName null and position 0; the title then
        // shows only a single space.
        if (intent == null)
            return;
        Bundle data = intent.getBundleExtra("data");
        if (data == null) {
            return;
        }
        industryCode = data.getString("industryCode");
        industryName = data.getString("industryName");
        position = data.getInt("position");
    }

    private void setupTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4407, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4403, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4403, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        }));
        StringBuilder title = new StringBuilder();
        // An empty or null part becomes "", so a name "Banks" with code "BK01" gives "Banks BK01",
        // and a missing name gives " BK01".
        title.append(StringUtils2.isEmpty(industryName) ? "" : industryName).append(" ");
        title.append(StringUtils2.isEmpty(industryCode) ? "" : industryCode);
        addTitleMiddle(new TitleBarTemplateText(this, title.toString(), getResources().getDimensionPixelSize(MarketResources.Dimen.font_size_level_16)));
        // The fragment comes from the inflated layout by its id, not from a transaction, so it
        // exists only once setContentView has run.
        listFragment = (IndustryAnalyzeListFragment) getSupportFragmentManager().findFragmentById(MarketResources.Id.f_industry_analyze_id);
    }
}
