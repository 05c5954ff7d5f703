/*
 * Writes a message to the error log in pieces of at most 2000 characters, unless logging is
 * disabled.
 */
package app.util;

import android.util.Log;

/**
 * 日志打印
 */

public class LogUtil {
	private static int maxChunkLength = 2000;
	private static boolean enabled = true;

	/**
	 * 打印超长度的log
	 */
	public static void logLong(String tagLabel, String logMsg) {
		if(!enabled) {
			return;
		}

		int strLength = logMsg.length();
		int start = 0;
		int end = maxChunkLength;
		// Caps the output at 500 pieces, so text beyond 1,000,000 characters is dropped; a
		// 4500-character message logs as 0-2000, 2000-4000 and 4000-4500.
		for(int i = 0; i < 500; i++){
			if(strLength > end){
				Log.e(tagLabel, logMsg.substring(start, end));
				start = end;
				end = end + maxChunkLength;
			}else{
				Log.e(tagLabel, logMsg.substring(start, strLength));
				break;
			}
		}
	}
}
