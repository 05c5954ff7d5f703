/*
 * Builds the GET request for the login risk-control endpoint, forced over HTTPS, and has its
 * response parsed into RiskControlBean. The query always carries gatewayCode and the account id
 * from getAccountId. For any gatewayCode other than "1" it also adds checkinType plus the riskId,
 * securityId and failureCode that RiskControlStore holds for the task context.
 */
package com.jd.jr.stock.frame.login.risk;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.login.RiskControlStore;
import com.jd.jr.stock.frame.login.bean.RiskControlBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.utils.DesUtils;

/**
 * 风控request
 */
public class RiskControlRequest extends ApiRequest<RiskControlBean> {
    private String account;
    private String gatewayCode;
    private String checkinType;

    public RiskControlRequest(Context ctx, String account, String gatewayCode, String checkinType) {
        super(ctx);
        this.account = account;
        this.gatewayCode = gatewayCode;
        this.checkinType = checkinType;

    }

    @Override
    public Class getParserClass() {
        return RiskControlBean.class;
    }


    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // With gatewayCode "1" the whole query is just "gatewayCode=1&accountId=" plus the
        // encrypted account, or nothing after "=" when there is no pin.
        sb.append("gatewayCode=").append(gatewayCode).append("&accountId=").append(getAccountId());
        if (!"1".equals(gatewayCode)) {
            // Example: gatewayCode "2" appends checkinType, riskId, securityId and failureCode in
            // that order, each read at build time from RiskControlStore.
            sb.append("&checkinType=").append(checkinType)
                    .append("&riskId=").append(RiskControlStore.getRiskId(weakTaskContext.get())).append("&securityId=")
                    .append(RiskControlStore.getSecurityId(weakTaskContext.get())).append("&failureCode=")
                    .append(RiskControlStore.getFailureCode(weakTaskContext.get()));
        }
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "login/riskControll";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return true;
    }

    /**
     * Returns DesUtils.encrypt(account) only when LoginUtils.hasPin() holds, otherwise the empty
     * string. An encryption exception also leaves it empty, and its trace is printed only in
     * debug.
     */
    public String getAccountId() {
        String accountId = "";
        try {
            if (LoginUtils.hasPin()) {
                accountId = DesUtils.encrypt(account);
            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }

        }
        return accountId;
    }
}
