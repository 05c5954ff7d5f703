/*
 * Shows a risk assessment result passed in as the serializable "data" extra. The title bar gets a
 * back button and the quiz title, and one text view shows the score and risk level joined by two
 * spaces. With no extra, the score view keeps its layout text.
 */
package com.selroza.trade.hs.risk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.risk.bean.TradeRiskQuizCommitBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 测评结果
 *
 */

public class TradeRiskQuizResultActivity extends BaseActivity {

    /**
     * Robust patch hook for this activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView noticeView;
    private TextView scoreView;

    /**
     * Read once in onCreate; null when the intent carries no "data" extra.
     */
    private TradeRiskQuizCommitBean.Data result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1493, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1493, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_trade_risk_quiz_result);
        // Read before initView, which fills the score view from it.
        result = (TradeRiskQuizCommitBean.Data) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0], void.class);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1491, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1491, new Class[]{View.class}, void.class);
                    return;
                }
                exit();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(AppResources.TradeStrings.trade_risk_quiz)
                , getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        noticeView = (TextView) findViewById(AppResources.IdRes.tv_apply_end_notice);
        scoreView = (TextView) findViewById(AppResources.IdRes.tv_apply_end_score);
        if (result != null) {
            // For example, score "60" and riskLevel "Balanced" display as "60  Balanced". A null
            // field prints as "null" through string concatenation.
            scoreView.setText(result.score + "  " + result.riskLevel);
        }
    }
}
