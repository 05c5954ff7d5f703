package cn.com.brivotia.mobile.android.net;

import java.util.Map;

/**
 * 采用Native方法实现SSL连接，支持设置CA证书、RSA客户端证书和国密客户端证书。
 */
public class InfosecSSL {
	/**
	 * All natives are static and take no handle, so every instance drives the same native
	 * connection state.
	 */
	private static int timeout = 25; // 连接超时时间

	public InfosecSSL(String caPemCert, boolean verifyServer) {
		setHeaderNative(verifyServer);
		setCACertNative(caPemCert);
	}

	/**
	 * 执行请求，参数为空时发送GET请求，否则以 key=value&amp;... 形式发送POST请求
	 * @param url 请求地址
	 * @param params 请求参数
	 * @return 从服务器获取的响应信息，设置地址失败时返回null
	 */
	public String execute(String url, Map<String, String> params) {
		String rs = null;
		// Only a return of 0 from setURLNative counts as success; any other value skips the
		// request and leaves the result null.
		if (setURLNative(url, timeout) == 0) {
			// params must not be null. An empty map sends a GET.
			if (params.size() <= 0) {
				rs = performGetNative();
			} else {
				String data = "";
				for (String key:params.keySet()) {
					// Pairs are joined as given, in the map's iteration order. A null value throws
					// NullPointerException.
					data = data.concat(key).concat("=").concat(params.get(key)).concat("&");
				}
				// Drops the one trailing separator, e.g. {a=1, b=2} builds "a=1&b=2&" and sends
				// "a=1&b=2".
				if (data.endsWith("&"))
					data = data.substring(0, data.lastIndexOf("&"));
				rs = performPostNative(data);
			}
		}
		return rs;
	}

	/**
	 * 释放native连接
	 */
	public void releaseConnection() {
		releaseConnectNative();
	}

	/**
	 * 设置客户端证书
	 * @param certInfo 证书信息
	 * @param keyInfo 密钥信息
	 * @param keyPwd 密钥口令
	 * @return 设置成功返回true
	 */
	public boolean setRSAClientCert(String certInfo, String keyInfo, String keyPwd) {
		// Only a native return of 0 maps to true.
		return setClientCertNative(certInfo, keyInfo, keyPwd) == 0 ? true : false;
	}

	/**
	 * 设置国密客户端证书
	 * @param signCertInfo 签名证书信息
	 * @param signKeyInfo 签名密钥信息
	 * @param encCertInfo 加密证书信息
	 * @param encKeyInfo 加密密钥信息
	 * @param keyPwd 密钥口令
	 * @return 设置成功返回true
	 */
	public boolean setSMClientCert(String signCertInfo, String signKeyInfo, String encCertInfo, String encKeyInfo, String keyPwd) {
		return setClientGMCertNative(signCertInfo, signKeyInfo, encCertInfo, encKeyInfo, keyPwd) == 0 ? true : false;
	}

	private static native String performGetNative();

	private static native String performPostNative(String data);
	
	private static native int releaseConnectNative();

	private static native int setURLNative(String url, int timeout);

	private static native int setClientCertNative(String certInfo, String keyInfo, String keyPwd);
	
	private static native int setClientGMCertNative(String signCertInfo, String signKeyInfo, String encCertInfo, String encKeyInfo, String keyPwd);
	
	private static native int setCACertNative(String certInfo);
	
	private static native int setHeaderNative(boolean verify);
}
