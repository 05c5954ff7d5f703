/*
 * Lets the user enter a name and description and submit them to create a portfolio. The
 * description field keeps a live "n/100" counter based on the presenter's half-width length, shown
 * in red once it passes 100. Pressing create runs the presenter's validateInput and, only if it
 * passes, createPortfolio with the category from the page parameter, followed by a click
 * statistic. When showCreateResult receives a non-empty portfolio id, a toast is shown and 300 ms
 * later the portfolio detail screen opens through the router and this screen finishes.
 */
package com.selroza.stock.portfolio;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.mvp.BaseMvpActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;
import com.selroza.stock.portfolio.mvp.presenter.PortfolioCreatePresenter;
import com.selroza.stock.portfolio.mvp.view.CreatePortfolioView;

@Route(path = "/jdRouterGroupStock/portfolio_create")
public class PortfolioCreateActivity extends BaseMvpActivity implements CreatePortfolioView {

    private EditText nameEdit;
    private EditText descEdit;
    private TextView countText;
    private TextView createButton;
    /**
     * Set only when the page parameter is non-empty; otherwise createPortfolio receives null.
     */
    private String portfolioCategory;

    @Override
    public PortfolioCreatePresenter createPresenter() {
        return new PortfolioCreatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // There is no setContentView here; initViews looks up views right after super.onCreate, so
        // the layout from getLayoutId must be in place by then.
        super.onCreate(bundle);
        initViews();
        initListeners();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            portfolioCategory = pageParam;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_portfolio_create;
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.text_combination_create),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        nameEdit = (EditText) findViewById(R.id.et_name);
        descEdit = (EditText) findViewById(R.id.et_des);
        countText = (TextView) findViewById(R.id.tv_count);
        createButton = (TextView) findViewById(R.id.tv_create);
    }

    private void initListeners() {
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is measured with the presenter's getHalfLength, so leading and
                // trailing spaces don't count. Above 100 the counter turns red; zero and 1 to 100
                // both use the grey colour. Example: a length of 101 shows "101/100" in red.
                String text = descEdit.getText().toString().trim();
                int length = ((PortfolioCreatePresenter) getPresenter()).getHalfLength(text);
                if (length > 100) {
                    countText.setTextColor(
                            ContextCompat.getColor(PortfolioCreateActivity.this, R.color.stock_detail_red_color));
                } else if (length == 0) {
                    countText.setTextColor(
                            ContextCompat.getColor(PortfolioCreateActivity.this, R.color.stock_text_gray_CFD1D3));
                } else {
                    countText.setTextColor(
                            ContextCompat.getColor(PortfolioCreateActivity.this, R.color.stock_text_gray_CFD1D3));
                }
                countText.setText(length + "/100");
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed first, so a name of only spaces reaches validateInput as
                // an empty string. The statistic is reported only after validation passes, never
                // on a rejected tap.
                String name = nameEdit.getText().toString().trim();
                String des = descEdit.getText().toString().trim();
                if (((PortfolioCreatePresenter) getPresenter()).validateInput(name, des)) {
                    ((PortfolioCreatePresenter) getPresenter()).createPortfolio(portfolioCategory, name, des);
                    StatisticsBuilder.create().reportClick(PortfolioCreateActivity.this, "jdgp_basis_groupfound_foundclick");
                }
            }
        });
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String errorCode) {

    }

    @Override
    public void showCreateResult(final PortfolioCreate.ID id) {
        // A result without a portfolio id leaves the screen open and shows no message.
        if (!StringUtils.isEmpty(id.portfolioId)) {
            ToastUtils2.showToast("创建成功");
            // The detail page opens 300 ms later on the main handler; the id is read from the
            // final parameter captured by the runnable.
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The detail route gets a JSON parameter with type "portfolio_detail" and the
                    // new id, passed under "key_skip_param"; finishing afterwards removes the form
                    // from the back stack, so going back does not return to it.
                    String detailParam = RouterBuilder.getInstance()
                            .createParam()
                            .setType("portfolio_detail")
                            .setId(id.portfolioId)
                            .toJson();
                    Router.getInstance()
                            .build(RouterPaths.getPath("portfolio_detail"))
                            .withString("key_skip_param", detailParam)
                            .navigate();
                    PortfolioCreateActivity.this.finish();
                }
            }, 300);
        }
    }
}
