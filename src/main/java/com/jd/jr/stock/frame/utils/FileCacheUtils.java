/*
 * Keeps small text caches as files named fileName plus ".jd" under the app's internal files
 * directory and a relative subdirectory, and clears such subdirectories. writeFile queues the
 * write on the NetConfig executor and strips line breaks and tabs, which lets readFile get the
 * whole content with a single readLine. Because writes are queued, a read made right after a write
 * may still see the older file or none. The dir argument is appended to the files path as is, so
 * it needs a leading separator, as in "/netHistorys".
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileCacheUtils {

	/**
	 * 异步写入应用内部文件缓存（去掉换行和制表符）
	 *
	 * @param context
	 * @param dir
	 * @param fileName
	 * @param content
	 */
	public static void writeFile(Context context, String dir, String fileName, final String content) {
	    // Without an executor nothing is written, and no error is reported.
	    if (context == null || NetConfig.getInstance().getExecutor() == null) {
	        return;
	    }
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		String rootdir = context.getFilesDir().getPath();
		File fileDir = new File(rootdir + dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		final File file = new File(fileDir, fileName + ".jd");
		NetConfig.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BufferedWriter fw = null;
				FileWriter fileWriter = null;
				try {
					// Each write replaces the whole file because append is false; exceptions
					// inside the task are silently dropped.
					if (!file.exists()) {
						file.createNewFile();
					}
					fileWriter = new FileWriter(file, false);
					fw = new BufferedWriter(fileWriter);
					// The regex removes every carriage return, line feed and tab, so "a\nb\tc" is
					// stored as "abc".
					fw.write(content.replaceAll("\r|\n|\t", ""));
					fw.flush();

				} catch (Exception e) {
				} finally {
					try {
						if (fw != null) {
							fw.close();
						}
					} catch (IOException e) {
					}
					try {
						if (fileWriter != null) {
							fileWriter.close();
						}
					} catch (IOException e) {
					}
				}
			}
		});

	}

	public static String readFile(Context context, String dir, String fileName) {
		if (context == null) {
			// A null context gives an empty string while a missing file gives null, so callers
			// must handle both.
			return "";
		}
		String result = null;
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		FileReader fr = null;
		BufferedReader fb = null;

		try {
			String rootdir = context.getFilesDir().getPath();
			File fileDir = new File(rootdir + dir);
			if (!fileDir.exists()) {
				// Reading also creates the directory when it is absent.
				fileDir.mkdirs();
			}
			File file = new File(fileDir, fileName + ".jd");
			if (!file.exists()) {
				return result;
			}
			fr = new FileReader(file);
			fb = new BufferedReader(fr);
			// Only the first line is read, and it holds all the content writeFile stored.
			result = fb.readLine();
		} catch (Exception e) {
			if (AppConfig2.isDebug) {
				e.printStackTrace();
			}

		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
				if (fb != null) {
					fb.close();
				}
			} catch (Exception e) {
				// ignore
			}
		}
		return result;
	}

	/**
	 * 清除网络历史的文件缓存
	 *
	 * @param context
	 */
	public static void clearNetHistory(Context context) {
		try {
			// Clears the whole net history tree, including its temp subfolder; errors are ignored.
			clearDirectory(context, "/netHistorys", false);
		} catch (Exception e) {
			// ignore
		}
	}

	public static void clearNetHistoryTemp(Context context) {
		try {
			clearDirectory(context, "/netHistorys/temp", false);
		} catch (Exception e) {
			// ignore
		}
	}

	public static void clearDirectory(Context context, String relativeDir, boolean deleteRoot) {
		try {
			String rootdir = context.getFilesDir().getPath();
			File file = new File(rootdir + relativeDir);
			if (file.exists()) {
				deleteRecursively(file);
			}
		} catch (Exception e) {
			if (AppConfig2.isDebug) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteRecursively(File file) {
		// Deletes every file at any depth but keeps the directories, because delete is only called
		// on non-directories; a plain file passed in is left untouched.
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					File file1 = new File(file, children[i]);
					if (file1.isDirectory()) {
						deleteRecursively(file1);
					} else {
						file1.delete();
					}
				}
			}
		}
	}
}
