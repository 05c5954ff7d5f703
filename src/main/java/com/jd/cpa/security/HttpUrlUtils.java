/*
 * Builds the request URL by appending query parameters to the given host. These are the function
 * id, device UUID, SDK version and client name, a build number, device brand and model, OS
 * version, screen size, partner and network type. The signature parameters returned by
 * CpaHelper.getSignMapV1 go at the end, and that call is given the same function id, body and
 * client identifiers.
 */
package com.jd.cpa.security;

import android.content.Context;
import android.os.Build;

public class HttpUrlUtils {
	/**
	 * 拼装请求URL
	 * @param cpaHost
	 * @param functionId
	 * @param body
	 * @param loadBal
	 */
	public static String makeUrl(Context context, String cpaHost, String functionId, String body, boolean loadBal) {
		String signMap = CpaHelper.getSignMapV1(context, functionId, body, CpaConfig.SDK_CLIENT, CpaConfig.SDK_VERSION, CpaHelper.JDUID(context));
		String uuid = CpaHelper.JDUID(context);
		// build is 30000 by default and 40000 when loadBal is true.
		int build = 30000;
		if(loadBal)
		{
			build = 40000;
		}
		StringBuilder httpPageURL = new StringBuilder();
		httpPageURL.append(cpaHost);
		httpPageURL.append("?");
		httpPageURL.append("functionId=").append(functionId);
		httpPageURL.append("&uuid=").append(uuid);
		httpPageURL.append("&clientVersion=").append(CpaConfig.SDK_VERSION);
		httpPageURL.append("&build=").append(build);
		httpPageURL.append("&client=").append(CpaConfig.SDK_CLIENT);
		// Brand and model are cut to 12 characters and then have their spaces removed; for
		// example, "Samsung Electronics" becomes "Samsung Elec" and then "SamsungElec".
		httpPageURL.append("&d_brand=").append(spilitSubString(Build.MANUFACTURER,12).replaceAll(" ", ""));
		httpPageURL.append("&d_model=").append(spilitSubString(Build.MODEL, 12).replaceAll(" ", ""));
		httpPageURL.append("&osVersion=").append(android.os.Build.VERSION.RELEASE);
		httpPageURL.append("&screen=").append(CpaDeviceUtil.getScreenSize());
		httpPageURL.append("&partner=").append(CpaHelper.CpaExecutor.partner);
		httpPageURL.append("&networkType=").append(CpaDeviceUtil.getNetworkTypeName());
		// signMap is appended exactly as returned, after a single '&'.
		httpPageURL.append("&").append(signMap);
		return httpPageURL.toString();
	}

	private static String spilitSubString(String subStr, int maxLength)
	{
		try
		{
			// Returns the input unchanged when it is null or no longer than maxLength.
			if(subStr!=null && subStr.length()>maxLength)
			{
				subStr = subStr.substring(0, maxLength);
			}
		}
		catch (Exception e)
		{
			if(CpaConfig.Logable)
			{
				e.printStackTrace();
			}
		}
		return subStr;
	}
}
