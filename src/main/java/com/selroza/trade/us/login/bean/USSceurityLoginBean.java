/*
 * Plain data holder with public fields: the bean's data holds a session key, user ID and a list of
 * accounts, each carrying string fields.
 */
package com.selroza.trade.us.login.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 类描述： 证券登录Bean <br>
 */
public class USSceurityLoginBean extends BaseBean{

	public Data data;

	public class Data{
		public String sessionKey;
		public String userID;
		public List<Accounts> accounts;

		public class Accounts{
			public String accountNo;
			public String tradingType;
			public String patternDayTrades;
		}
	}
}
