/*
 * Parses a JSON result into typed fields once, in the constructor. Missing keys fall back to 0 or
 * the empty string through optInt and optString. Images are decoded only for template type 2.
 */
package com.jd.verify.model;

import android.util.Base64;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResponse {

	private int type;//请求结果类型

	private int code;//请求结果状态码

	private int subCode;  //请求结果状态码--二级

	private String message;//请求结果信息

	private String fingerprint;//指纹

	private int templateType;//模板类型

	private String status;

	private String verifyToken;//验证token

	private HashMap<String, byte[]> images;

	private String extra;

	public VerifyResponse(JSONObject response) {
		this.type = response.optInt("type");
		this.code = response.optInt("code");
		this.subCode = response.optInt("s_code");
		this.message = response.optString("msg");
		this.fingerprint = response.optString("fp");
		this.templateType = response.optInt("tp");
		this.status = response.optString("st");
		this.verifyToken = response.optString("vt");
		this.images = parseImages(response.optString("img"), this.templateType);
		this.extra = "";
	}


	/**
	 * optString yields an empty string when img is absent, so new JSONObject throws JSONException
	 * and the empty map is returned. Only templateType 2 adds the b1 and b2 entries.
	 */
	private HashMap<String, byte[]> parseImages(String imageUrls, int templateType) {
		HashMap<String, byte[]> images = new HashMap<>();
		if (imageUrls == null) return images;
		try {
			JSONObject imagesObject = new JSONObject(imageUrls);
			switch (templateType) {
				case 2:
					images.put("b1", decodeImage(imagesObject.optString("b1")));
					images.put("b2", decodeImage(imagesObject.optString("b2")));
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

	// 跳过前22个字符的前缀后进行Base64解码
	private byte[] decodeImage(String base64Image) {
		// A value shorter than 22 characters makes substring throw
		// StringIndexOutOfBoundsException, which the JSONException catch in parseImages does not
		// handle.
		String temp = base64Image.substring(22);
		Base64.decode(temp, Base64.DEFAULT).toString();
		return Base64.decode(temp, Base64.DEFAULT);
	}


	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public int getTemplateType() {
		return templateType;
	}

	public String getVerifyToken() {
		return verifyToken;
	}

	public int getSubCode() {
		return subCode;
	}
}
