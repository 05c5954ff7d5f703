/*
 * Holds a user's account-opening status: per-step review results for identity, address proof and
 * account, the real-name check reply, the chosen or bound broker and the default-broker fields.
 * Every accessor just reads or writes its field, and no status is derived from another. The dealer
 * field embeds a full BrokerItemBean, which is itself Serializable, so serializing this object
 * carries the broker record along.
 */
package com.selroza.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OpenAccountStatusItemBean implements Serializable {
//<editor-fold defaultstate="collapsed" desc="Robust">
	public static ChangeQuickRedirect changeQuickRedirect;
//</editor-fold>
	
	private String moneyIn; //未实名认证  已实名认证

	private String phoneNum;

	// 0 普通开户 1创新开户
	private int accountType = 0;

	// 账户认证，审核通过时间，格式为UNIX时间戳格式，例：1389849600000
	private String accountApprovedWhen;
	// 账户认证，审核不通过原因
	private String accountReason;
	// 账户认证，审核不通过原因ID
	private String accountReasonID;
	// 账户认证，状态码
	private String accountStatus;
	// 地址住房认证，审核不通过原因
	private String addressProofReason;
	// 地址住房认证，审核不通过原因ID
	private String addressProofReasonID;
	// 地址住房认证，状态码
	private String addressProofStatus;
	// 身份验证，审核不通过原因
	private String idReason;
	// 身份认证，状态码
	private String idStatus;
	// 身份验证，审核不通过原因ID
	private String idReasonID;
	/**
	 * Stored and returned by reference. If getDesc3 or getOpen_type was already called on it, the
	 * defaults those getters wrote back travel with it too.
	 */
	private BrokerItemBean dealer;

	// 实名认证核对 请求
	private String result; // "1" 成功 ，其他均是失败
	private String companyId;
	private String pin;
	private String cust_code;
	private String cuacct_code;
	private String mobile_tel;
	// 实名认证核对错误码
	private String err_code;
	private String fail_text;
	// 是否已选择券商
	private String bindingAccounts;

	// 是否绑定账号(清算)
	private boolean isBindingAccount;

	private String defaultBroker;//将选中券商或绑定券商的券商id与默认券商字段比较, 若相同则更改状态
	private boolean isUserDefaultBroker;//将选中券商或绑定券商的券商id与默认券商字段比较, 若相同则更改状态

	public String getMobile_tel() {
		return mobile_tel;
	}

	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}

	public BrokerItemBean getDealer() {
		return dealer;
	}

	public void setDealer(BrokerItemBean dealer) {
		this.dealer = dealer;
	}

	/**
	 * Compare as a string: only "1" counts as success, so null, "" and "01" all mean failure.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getCust_code() {
		return cust_code;
	}

	public void setCust_code(String cust_code) {
		this.cust_code = cust_code;
	}

	public String getCuacct_code() {
		return cuacct_code;
	}

	public void setCuacct_code(String cuacct_code) {
		this.cuacct_code = cuacct_code;
	}

	/**
	 * Paired with fail_text from the same real-name check; neither one is cleared when result is
	 * set to "1".
	 */
	public String getErr_code() {
		return err_code;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public String getFail_text() {
		return fail_text;
	}

	public void setFail_text(String fail_text) {
		this.fail_text = fail_text;
	}

	/**
	 * Boolean flag, separate from the String read by getBindingAccounts. The setter names differ
	 * only by a trailing s, so setBindingAccount(true) does not touch bindingAccounts.
	 */
	public boolean isBindingAccount() {
		return isBindingAccount;
	}

	public void setBindingAccount(boolean bindingAccount) {
		isBindingAccount = bindingAccount;
	}

	public String getBindingAccounts() {
		return bindingAccounts;
	}

	public void setBindingAccounts(String bindingAccounts) {
		this.bindingAccounts = bindingAccounts;
	}

	public String getDefaultBroker() {
		return defaultBroker;
	}

	public void setDefaultBroker(String defaultBroker) {
		this.defaultBroker = defaultBroker;
	}

	/**
	 * No code here compares defaultBroker with the dealer's id; the flag stays false until
	 * setUserDefaultBroker is called.
	 */
	public boolean isUserDefaultBroker() {
		return isUserDefaultBroker;
	}

	public void setUserDefaultBroker(boolean userDefaultBroker) {
		isUserDefaultBroker = userDefaultBroker;
	}

	/**
	 * Defaults to 0 when never set; other values pass through unchecked.
	 */
	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	/**
	 * Kept as text, so turning it into a date needs parsing to a long first; an unset value stays
	 * null.
	 */
	public String getAccountApprovedWhen() {
		return accountApprovedWhen;
	}

	public void setAccountApprovedWhen(String accountApprovedWhen) {
		this.accountApprovedWhen = accountApprovedWhen;
	}

	public String getAccountReason() {
		return accountReason;
	}

	public void setAccountReason(String accountReason) {
		this.accountReason = accountReason;
	}

	public String getAccountReasonID() {
		return accountReasonID;
	}

	public void setAccountReasonID(String accountReasonID) {
		this.accountReasonID = accountReasonID;
	}

	/**
	 * The three status codes and their reason IDs are strings, with no validation or mapping here.
	 */
	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getAddressProofReason() {
		return addressProofReason;
	}

	public void setAddressProofReason(String addressProofReason) {
		this.addressProofReason = addressProofReason;
	}

	public String getAddressProofReasonID() {
		return addressProofReasonID;
	}

	public void setAddressProofReasonID(String addressProofReasonID) {
		this.addressProofReasonID = addressProofReasonID;
	}

	public String getAddressProofStatus() {
		return addressProofStatus;
	}

	public void setAddressProofStatus(String addressProofStatus) {
		this.addressProofStatus = addressProofStatus;
	}

	public String getIdReason() {
		return idReason;
	}

	public void setIdReason(String idReason) {
		this.idReason = idReason;
	}

	public String getIdReasonID() {
		return idReasonID;
	}

	public void setIdReasonID(String idReasonID) {
		this.idReasonID = idReasonID;
	}

	public String getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(String idStatus) {
		this.idStatus = idStatus;
	}

	public String getMoneyIn() {
		return moneyIn;
	}

	public void setMoneyIn(String moneyIn) {
		this.moneyIn = moneyIn;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
