/*
 * Measures how long one GET to a given IP takes over HTTPS or HTTP, timing until the response code
 * arrives, and returns the time in milliseconds as an int. The URL is built from the IP and an
 * optional port. The real host name travels in the Host header and, for HTTPS, in the certificate
 * hostname check done by hostVerifier. Any exception makes a test return HTTP_CONNECT_TIMEOUT
 * instead of a measured time.
 */
package com.selroza.dns;

import com.selroza.httpdns.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class SpeedTester {

	/**
	 * Returned in place of a measured time when a test throws; 60 * 1000 gives 60000 ms.
	 */
	static final int HTTP_CONNECT_TIMEOUT = 60 * 1000;
	static final int TIMEOUT = 500;  //测速超时时间，测速超时时间设置为500ms
	private static final String TAGTEST = "HTTPDNS_TEST";
	
	protected int httpsSpeedTest(String ip, String port, String host) {
		int timeNum = 0;
		long start = 0;
		long finish = 0;
		HttpsURLConnection connection = null;
		String request = null;

		if (port == null || port.length() == 0) {
			request = "https://" + ip;
		} else {
			request = "https://" + ip + ":" + port;
		}
		
		try {
			// The clock starts before the SSL context is set up, so TLS initialisation counts
			// toward the result.
			start = System.currentTimeMillis();
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults.
			sc.init(null, null, new SecureRandom());
			URL url = new URL(request);
			connection = (HttpsURLConnection) url.openConnection();
			if (null != connection) {
				connection.setSSLSocketFactory(sc.getSocketFactory());
			}
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Host", host);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setDoInput(true);
			// Only the connect time is bounded here; no read timeout is set.
			connection.setConnectTimeout(TIMEOUT);
			connection.setRequestProperty("connection", "close");
			// The URL host is an IP, so the check is pointed at the domain given in host rather
			// than at the address.
			connection.setHostnameVerifier(hostVerifier(host));
			// This call performs the request; the status itself is ignored, so any response code
			// counts as a finished test.
			connection.getResponseCode();
			finish = System.currentTimeMillis();
			// The difference is cast to int, e.g. start 1000 and finish 1180 give 180.
			timeNum = (int) (finish - start);
			connection.disconnect();
			return timeNum;

		} catch (Exception e) {
			e.printStackTrace();
			if (connection != null) {
				connection.disconnect();
			}

			return HTTP_CONNECT_TIMEOUT;
		}
	}
	
	protected int httpSpeedTest(String ip, String port, String host) {
		Logger.logInfo(TAGTEST, "httpSpeedTest start serverUrl = " + ip);
		int time = 0;
		HttpURLConnection connection = null;
		String httpUrl = null;

		if (port == null || port.length() == 0) {
			httpUrl = "http://" + ip;
		} else {
			httpUrl = "http://" + ip + ":" + port;
		}
		try {
			long start = System.currentTimeMillis();
			URL urlObj = new URL(httpUrl);
			connection = (HttpURLConnection) urlObj.openConnection();
			// This sets a JVM-wide system property, so it affects every later connection, not just
			// this one.
			System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setDoInput(true);
			connection.setRequestProperty("Host", host);
			connection.setConnectTimeout(TIMEOUT);
			connection.setRequestProperty("connection", "close");
			if (connection != null) {
				connection.disconnect();
			}

			connection.getResponseCode();
			long finish = System.currentTimeMillis();
			
			time = (int) (finish - start);
			Logger.logInfo(TAGTEST, "httpSpeedTest rtt =" + time + " url =" + httpUrl);

			connection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();

			if (connection != null) {
				connection.disconnect();
			}
			Logger.logInfo(TAGTEST, "httpSpeedTest timeout :url = " + httpUrl);
			return HTTP_CONNECT_TIMEOUT;
		}
		return time;
	}
	
	/**
	 * Checks the certificate against host, or against the name the connection reports when host is
	 * null or empty, and leaves the actual decision to the default verifier.
	 */
	private static HostnameVerifier hostVerifier(final String host) {
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				String name = (host == null || host.length() == 0) ? hostname : host;
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(name, session);
			}
		};
	}
}
