/*
 * Hosts an analysis fragment, declared in the layout, for one industry, titled with the industry
 * name and code. Callers start it with a Bundle under the "data" extra. onCreate reads
 * industryCode, industryName and position from that Bundle before setting the layout, then builds
 * the title bar and finds the fragment. The getters expose position and industryCode to other
 * code.
 */
package com.selroza.stock.industry.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.industry.ui.fragment.IndustryAnalyzeFragment;

/**
 * 描述:行业指标详情页
 */
public class IndustryAnalyzeListActivity extends BaseActivity{

    protected String industryCode;
    protected String industryName;
    private int position;
    private IndustryAnalyzeFragment analyzeFragment;

    public IndustryAnalyzeListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A requestCode of 0 starts the activity without a result. Any other value calls
     * startActivityForResult, which needs context to be an Activity or the cast throws.
     */
    public static void start(Context context, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, IndustryAnalyzeListActivity.class);
        intent.putExtra("data", bundle);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    private void initState(){
    }

    /**
     * A missing intent or bundle leaves both strings null and position 0. getInt also gives 0 when
     * the key is absent.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("data");
        if (null == bundle) {
            return;
        }
        industryCode = bundle.getString("industryCode");
        industryName = bundle.getString("industryName");
        position = bundle.getInt("position");
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        }));

        // Empty parts become blank strings. For example, name "Bank" with no code yields "Bank "
        // with a trailing space.
        StringBuilder title = new StringBuilder();
        title.append(StringUtils2.isEmpty(industryName)?"":industryName)
                .append(" ")
                .append(StringUtils2.isEmpty(industryCode)?"":industryCode);

        addTitleMiddle(new TitleBarTemplateText(this,title.toString(),getResources().getDimensionPixelSize(R.dimen.font_size_level_16)));

        analyzeFragment = (IndustryAnalyzeFragment) getSupportFragmentManager().findFragmentById(R.id.f_industry_analyze_id);
    }

    public int getPosition() {
        return position;
    }


    public String getIndustryCode() {
        return industryCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which builds the title from the fields read here.
        readIntentData();
        setContentView(R.layout.inudstry_analyze_list_activity_layout);
        pageName="行情分析 更多数据界面";
        initViews();
        initState();
    }
}
