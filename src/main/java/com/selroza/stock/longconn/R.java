package com.selroza.stock.longconn;

public final class R
{
	
	public static final class attr
	{
	}
	
	public static final class id
	{
		public static int back = 2131165188;
		public static int action_settings = 2131165189;
		public static int mkt_content = 2131165184;
		public static int mkt_timediv_content = 2131165186;
		public static int mkt_fiveday_content = 2131165185;
		public static int second_page = 2131165187;
	}
	public static final class string
	{
		public static int hello_world = 2131034114;
		public static int action_settings = 2131034112;

		public static int app_name = 2131034113;
	}
	
	public static final class dimen
	{

		public static int activity_vertical_margin = 2130968577;
		public static int activity_horizontal_margin = 2130968576;
	}
	public static final class mipmap
	{
		public static int ic_launcher = 2130837504;
	}
	public static final class layout
	{
		public static int activity_main = 2130903040;
		public static int activity_second = 2130903041;
	}
	public static final class menu
	{
		public static int menu_main = 2131099648;
	}
	
}
