/*
 * Lets the user rename a portfolio and edit its description. The portfolio id comes from the page
 * parameter. PortfolioPresenter loads the current values into the form through showPortfolio. The
 * title bar's done button checks the trimmed input, then either closes the page or asks the
 * presenter to save. The loaded name and description are kept so that an unchanged form closes
 * without a request. A successful save arrives in showBaseResult, which shows a toast, may post an
 * event and closes the page with a result code after a short delay.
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
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.frame.base.mvp.BaseMvpActivity;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.event.NoMessageEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioBean;
import com.selroza.stock.portfolio.mvp.presenter.PortfolioPresenter;
import com.selroza.stock.portfolio.mvp.view.PortfolioView;

/**
 * Opened through the router at this path; the portfolio id arrives as the page parameter.
 */
@Route(path = "/jdRouterGroupStock/portfolio_edit")
public class PortfolioEditActivity extends BaseMvpActivity implements PortfolioView {
    private EditText nameEdit;
    private TextView dateText;
    private EditText descEdit;
    private TextView countText;
    /**
     * Set only from a non-empty page parameter in parseSkipParam; otherwise it stays null and is
     * passed to the presenter as is, both for loading and for saving.
     */
    private String portfolioId;
    /**
     * These hold the values shown on load and are compared with the trimmed input on done. They
     * stay null when the loaded field is empty, so any input then counts as a change.
     */
    private String originalName;
    private String originalDesc;
    /**
     * Kept from the loaded portfolio to decide whether a successful save also posts an event.
     */
    private String portfolioType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_portfolio_edit;
    }

    public PortfolioPresenter createPortfolioPresenter() {
        return new PortfolioPresenter(this);
    }

    @Override
    public MvpPresenter createPresenter() {
        return createPortfolioPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar also looks up the form views, so it must run before initDescCounter, which
        // attaches a watcher to descEdit.
        initTitleBar();
        initDescCounter();
        loadPortfolio();
    }

    private void loadPortfolio() {
        ((PortfolioPresenter)getPresenter()).loadPortfolio(portfolioId);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            portfolioId = pageParam;
        }
    }

    private void initTitleBar() {
        //中间文字
        TitleBarTemplateText titleBarMiddleTopText = new TitleBarTemplateText(this, getResources().getString(R.string.text_edit), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarMiddleTopText);

        //完成
        TitleBarTemplateText titleRightText = new TitleBarTemplateText(this, "完成", getResources().getDimension(R.dimen.common_sp_15),
                new TitleBarTemplateText.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are trimmed before validation and comparison, so added
                        // spaces alone do not count as an edit.
                        String name = nameEdit.getText().toString().trim();
                        String desc = descEdit.getText().toString().trim();
                        if (((PortfolioPresenter)getPresenter()).validateInput(name, desc)) {
                            // Unchanged input closes the page with no request and no result code.
                            // Changed input keeps the page open until showBaseResult closes it.
                            if (name.equals(originalName) && desc.equals(originalDesc)) {
                                finish();
                            } else {
                                ((PortfolioPresenter)getPresenter()).modifyPortfolio(portfolioId, name, desc);
                            }
                            //埋点上报
                            StatisticsBuilder.create().reportClick(PortfolioEditActivity.this,"jdgp_basis_groupdetail_groupedit_finishclick");
                        }
                }
        });
        addTitleRight(titleRightText);

        nameEdit = (EditText) findViewById(R.id.et_name);
        descEdit = (EditText) findViewById(R.id.et_des);
        dateText = (TextView) findViewById(R.id.tv_date);
        countText = (TextView) findViewById(R.id.tv_count);
    }

    private void initDescCounter() {
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = descEdit.getText().toString().trim();
                // The counter uses the presenter's getHalfLength of the trimmed text, not its char
                // count. Above 100 the counter turns red, e.g. 120 shows 120/100 in red; any value
                // from 0 to 100 uses the gray color.
                int length = ((PortfolioPresenter)getPresenter()).getHalfLength(input);
                if (length > 100) {
                    countText.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_detail_red_color));
                } else {
                    if(length==0){
                        countText.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));
                    }else {
                        countText.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray_CFD1D3));
                    }

                }
                countText.setText(length + "/100");
            }
        });
    }

    @Override
    public void showPortfolio(PortfolioBean portfolioBean) {
        // The date line is shown only when buildTime is present; otherwise it is removed from the
        // layout.
        if (!StringUtils.isEmpty(portfolioBean.buildTime)) {
            dateText.setText(String.format("创建时间: %s", portfolioBean.buildTime));
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }

        // A field overwrites the form and its stored original only when the server value is
        // non-empty; an empty value leaves both as they were.
        if (!StringUtils.isEmpty(portfolioBean.name)) {
            originalName = portfolioBean.name;
            nameEdit.setText(portfolioBean.name);
        }

        if (!StringUtils.isEmpty(portfolioBean.info)) {
            originalDesc = portfolioBean.info;
            // Setting the description fires the TextWatcher, so the counter reflects the loaded
            // text at once.
            descEdit.setText(portfolioBean.info);
        }

        if (!StringUtils.isEmpty(portfolioBean.type)) {
            portfolioType = portfolioBean.type;
        }
    }

    @Override
    public void showBaseResult(BaseBean baseBean) {
        ToastUtils2.showToast("修改成功");

        //只有赛事组合通知赛详情消息，其他组合不用发通知
        if (!StringUtils.isEmpty(portfolioType) && CoreParams.PortfolioType.CONTEST.getValue().equals(portfolioType)) {
            EventBusUtils.post(new NoMessageEvent());
        }

        // Closing is delayed by 500 ms on the main handler. Result code 9002 is set only on this
        // save path, never when the form was unchanged.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(9002);
                finish();
            }
        }, 500);
    }

    /**
     * Load failures are ignored here; the form keeps whatever it already shows.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {

    }
}
