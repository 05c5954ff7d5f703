/*
 * Serializable response model for a user's trading-account state. The data object holds two
 * parallel groups of fields, one unprefixed and one prefixed with us, each with bound and opened
 * flags, a guide message, a default broker and lists of open-account and bind records. The nested
 * classes only hold public fields and carry no logic.
 */
package com.selroza.web.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TradeAccountInfoBean extends BaseBean implements java.io.Serializable{
	public DataBean data;
	/**
	 * Implements Serializable because it is a field of the Serializable outer bean, and Java
	 * serialization needs every field type in the tree to be serializable. The same holds for the
	 * nested classes below.
	 */
	public static class DataBean implements Serializable{
		public boolean bind;// 是否已绑定
		public String guideMsg;// 开户引导语
		public boolean openAccount;// 是否已开户

		public boolean defaultBroker;// 是否存在可使用的券商（用户信息开户的券商在券商列表中能找到）
		public DefaultCompanyInfo defaultCompayInfo;// 指定券商（用户信息开户的券商在券商列表中能找到，不找到不会自动返回）,字段详情见according子层
		public List<OpenAccountInfo> openAccounts;// 用户开户信息列表
		public List<UserBindInfo> userBindInfo;// 用户绑定开户信息

		public boolean usBind;// 是否已绑定
		public String usGuideMsg;// 开户引导语
		public boolean usOpenAccount;// 是否已开户

		public boolean usDefaultBroker;// 是否存在可使用的券商（用户信息开户的券商在券商列表中能找到）
		public DefaultCompanyInfo usDefaultCompayInfo;// 指定券商（用户信息开户的券商在券商列表中能找到，不找到不会自动返回）,字段详情见according子层
		public List<OpenAccountInfo> usOpenAccounts;// 用户美股开户信息列表
		public List<UserBindInfo> usUserBindInfo;// 用户绑定美股开户信息
	}
	
	public static class DefaultCompanyInfo implements Serializable{
		public String compayId;// 券商ID
		public String account;// 币商ID
		public String compayName;// 券商名称
		public String serverUrl;

	}
	
	public static class OpenAccountInfo implements Serializable{
	    public String status;// 1-开户审核中，2-开户审核通过
	    public String compayId;// 券商类型（com_999其他公司）	    
	    public String compayName;// 开户券商名称
	}
	
	public static class UserBindInfo implements Serializable{
		public String pin;//     用户PIN
	    public String account;// 资金账号
	    public String compayId;// 绑定券商id
	    public String compayName;// 引用名称
	    
	    // 是否记住券商名称，但账号为空，则不记住。这个只有开户的时候才能用
	    // 如果为true，则如果有开户券商的信息，则优先开户券商信息展示；如果无，则记住的这个展示
	    public boolean remember;
	    
	}
}
