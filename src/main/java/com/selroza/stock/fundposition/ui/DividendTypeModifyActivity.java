/*
 * Lets the user switch a fund holding's dividend option between cash (type 1) and reinvestment
 * (type 0). parseSkipParam reads a JSON DividendTypeParams from extraParam and the fund code from
 * pageParam. loadData then asks queryDividendShare for the current option. bindModifyData fills in
 * the texts and marks the server's option as both current and selected. Depending on buttonShow,
 * it either turns on the options and the update button or makes them show a waiting toast. Update
 * calls modifyDividendShare only if the selection changed, then opens the status page with the
 * before and after options and closes this screen.
 */
package com.selroza.stock.fundposition.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.service.FundPositionApi;
import com.selroza.stock.fundposition.bean.DividendModifyBean;
import com.selroza.stock.fundposition.bean.DividendResultBean;
import com.selroza.stock.fundposition.bean.DividendResultParams;
import com.selroza.stock.fundposition.bean.DividendTypeParams;

@Route(path = "/jdRouterGroupStock/dividend_type_modify")
public class DividendTypeModifyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout cashOption, reinvestOption;
    private ImageView cashCheck, reinvestCheck;
    private TextView updateButton;
    private TextView topTitleView, topInfoView, bottomTitleView, bottomInfoView, promptView;

    private DividendTypeParams typeParams;
    private String fundCode;
    /**
     * currentType is the option the server reported. selectedType is the option currently checked
     * on screen. Both hold 1 for cash and 0 for reinvestment, and both stay 0 until data is bound.
     */
    private int currentType, selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fund_fenhong_type_modify_activity);
        this.initViews();
        this.fitSystemWindows();
        this.loadData();
    }

    private void fitSystemWindows() {
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // extraParam
        if (!StringUtils.isEmpty(extraParam)) {
            // A missing extraParam, or JSON that parses to null, ends the activity. Parsing of
            // pageParam below still runs either way.
            typeParams = JSON.parseObject(extraParam, DividendTypeParams.class);
            if (typeParams == null) {
                this.exitActivity();
            }
        } else {
            this.exitActivity();
        }

        // fundCode
        if (!StringUtils.isEmpty(pageParam)) {
            fundCode = pageParam;
        }
    }

    private void loadData() {
        // requestModifyInfo reads typeParams fields, so the screen exits before any request is
        // made without them.
        if (typeParams == null) {
            this.exitActivity();
            return;
        }
        requestModifyInfo();
    }

    private void requestModifyInfo() {
        RequestBuilder<FundPositionApi> requestBuilder = new RequestBuilder<>();
        // Query arguments are the fund code plus bizSeparateCode and sourceId as strings. The
        // request runs on the IO scheduler with caching enabled.
        requestBuilder.createService(this, FundPositionApi.class)
                .setCacheEnabled(true)
                .execute(new ResponseCallback<DividendModifyBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(DividendModifyBean dividendModifyBean) {
                        // A null body or null data is ignored. The views keep their layout
                        // defaults and no click listeners are attached.
                        if (dividendModifyBean != null && dividendModifyBean.data != null)
                            bindModifyData(dividendModifyBean.data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtils2.showToast(DividendTypeModifyActivity.this, errorMessage);
                    }
                }, requestBuilder.getService().queryDividendShare(fundCode, typeParams.bizSeparateCode + "", typeParams.sourceId + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void bindModifyData(DividendModifyBean.Data data) {
        topTitleView.setText(data.topTitle);
        topInfoView.setText(data.topSubTitle);
        bottomTitleView.setText(data.bottomTitle);
        bottomInfoView.setText(data.bottomSubTitle);
        // selectType runs before currentType is set, and both end up equal to shareType. Pressing
        // update without changing the choice therefore shows the "no change needed" dialog.
        selectType(data.shareType);
        currentType = data.shareType;

        if (!StringUtils.isEmpty(data.promptInfo)) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(data.promptInfo);
        } else {
            promptView.setVisibility(View.GONE);
        }

        // buttonShow 0 makes both options show a waiting toast, removes the update listener and
        // greys the button with a raw ARGB int. 1 routes all three clicks to onClick. Any other
        // value attaches no listeners.
        if (data.buttonShow == 0) {
            cashOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showToast(DividendTypeModifyActivity.this, getResources().getString(R.string.fund_position_dividend_type_modify_waiting_text));
                }
            });
            reinvestOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showToast(DividendTypeModifyActivity.this, getResources().getString(R.string.fund_position_dividend_type_modify_waiting_text));
                }
            });
            updateButton.setOnClickListener(null);
            updateButton.setBackgroundColor(-3157549);
        } else if (1 == data.buttonShow) {
            cashOption.setOnClickListener(this);
            reinvestOption.setOnClickListener(this);
            updateButton.setOnClickListener(this);
        }
    }

    private void initViews() {
        this.addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.fund_position_dividend_type_modify_text), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.setTitleHideLine(false);
        cashOption = (LinearLayout) findViewById(R.id.ll_fenhong_type_cash);
        cashCheck = (ImageView) findViewById(R.id.iv_cash);
        reinvestOption = (LinearLayout) findViewById(R.id.ll_hong_again);
        reinvestCheck = (ImageView) findViewById(R.id.iv_hong_again);
        updateButton = (TextView) findViewById(R.id.tv_update);

        topTitleView = (TextView) findViewById(R.id.tv_top_name);
        topInfoView = (TextView) findViewById(R.id.tv_top_info);
        bottomTitleView = (TextView) findViewById(R.id.tv_bottom_name);
        bottomInfoView = (TextView) findViewById(R.id.tv_bottom_info);

        promptView = (TextView) findViewById(R.id.tv_prompt_info);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The cash row selects type 1 and the reinvest row selects type 0.
        switch (v.getId()) {
            case R.id.ll_fenhong_type_cash:
                selectType(1);
                break;
            case R.id.ll_hong_again:
                selectType(0);
                break;
            case R.id.tv_update:
                StatisticsBuilder.create().reportClick(this, "jdgp_fundpositiondetail_confirmbonuschange");
                // Dialog label: 0 means reinvestment, and any other value means cash.
                String txt = (selectedType == 0) ? "红利再投" : "现金分红";
                // If the choice is unchanged, an info dialog is shown and no request is sent.
                if (currentType == selectedType) {
                    DialogUtils2.getInstance().showInfoDialog(this, "", "您当前状态已为" + txt + ",无需修改!", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    return;
                }
                submitModify();
                break;

            default:
                break;
        }
    }

    private void submitModify() {
        RequestBuilder<FundPositionApi> requestBuilder = new RequestBuilder<>();
        // Arguments are the fund code, bizSeparateCode, the selected type, sourceId and the
        // constant "1", all as strings, sent on the IO scheduler.
        requestBuilder.createService(this, FundPositionApi.class)
                .setCacheEnabled(true)
                .execute(new ResponseCallback<DividendResultBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(DividendResultBean dividendResultBean) {
                        // A null result or null data leaves the user on this screen with no
                        // feedback.
                        if (dividendResultBean != null && dividendResultBean.data != null)
                            openStatusPage(dividendResultBean.data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtils2.showToast(DividendTypeModifyActivity.this, errorMessage);
                    }
                }, requestBuilder.getService().modifyDividendShare(fundCode, typeParams.bizSeparateCode + "", selectedType + "", typeParams.sourceId + "", 1 + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void openStatusPage(DividendResultBean.Data data) {
        DividendResultParams params = new DividendResultParams();
        // The status page gets the option before and after the change plus the server's success
        // flag and message. All of it goes through extraParam as JSON.
        params.fromType = currentType;
        params.toType = selectedType;
        params.msgInfo = data.msgInfo;
        params.success = data.success;
        String param = RouterBuilder.create().init().setExtraParam(JSON.toJSONString(params)).build();
        // The built parameter string is passed under key_skip_param to the
        // dividend_type_modify_status route. finish then removes this screen, so going back skips
        // it.
        Router.getInstance().build(RouterPaths.createPath("dividend_type_modify_status")).withString("key_skip_param", param).navigation();
        this.finish();
    }

    private void selectType(int type) {
        // Type 1 checks only cash and 0 checks only reinvestment. Any other value clears both but
        // is still stored as selectedType.
        cashCheck.setSelected(type == 1);
        reinvestCheck.setSelected(type == 0);
        selectedType = type;
    }
}
