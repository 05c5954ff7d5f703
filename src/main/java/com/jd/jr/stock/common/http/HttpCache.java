/*
 * Process-wide singleton that keeps HTTP response text and per-screen run flags for HttpTask.
 * Responses with a short refresh interval during trading stay in an in-memory map, and the rest go
 * to files through DataCaheUtils; readCacheData reads the file store only and passes the parsed
 * result to the task's callbacks. Run flags are keyed by context class name and cache file name,
 * and tell a task whether it has already succeeded once on that screen. The cache and flag methods
 * are synchronized on the instance.
 */
package com.jd.jr.stock.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.common.http.bean.BaseBean;
import com.jd.jr.stock.common.preferences.SharedPreferencesUtil;
import com.jd.jr.stock.common.utils.DataCaheUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpCache<T> {
	public static volatile HttpCache instance;
	/**
	 * Insertion-ordered, so the first entry is the oldest, which addHttpBufferData drops when the
	 * map grows past 50.
	 */
	public Map<String, HttpCacheBean> cacheData = Collections.synchronizedMap(new LinkedHashMap<String, HttpCacheBean>());
	/**
	 * Maps a context class name to the cache file names whose task succeeded; the Integer value is
	 * only a marker, always 1.
	 */
	public Map<String, Map<String, Integer>> taskData = Collections.synchronizedMap(new HashMap<String, Map<String, Integer>>());

	public static HttpCache getInstance() {
		if (instance == null) {
			synchronized (HttpCache.class) {
				if (instance == null) {
					instance = new HttpCache<JSONObject>();
				}
			}
		}
		return instance;
	}

	/**
	 * 读取请求的缓存数据
	 * @param  mTaskContext
	 * @param  cacheDir
	 * @param  cacheFileName
	 * @param  httpTask
	 * @return 是否读取到缓存
	 */
	public synchronized boolean readCacheData(Context mTaskContext, String cacheDir, String cacheFileName, HttpTask<T> httpTask) {
		boolean mReadCache = false;
		if (!TextUtils.isEmpty(cacheFileName)) {
			String cacheData = null;
			try {
				// A read failure is swallowed and treated like an empty cache, so the method
				// returns false.
				cacheData = DataCaheUtils.readDataCahe(mTaskContext, cacheDir, cacheFileName);
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(cacheData)) {
				//return数据过滤
				T data = httpTask.parser(cacheData);
				if (data != null) {
					if (data instanceof BaseBean) {
						BaseBean bean = (BaseBean) data;
						// A cached BaseBean counts as success when its code is "200" or "1"; other
						// result types are delivered only when they are a JSONObject.
						httpTask.onCommonExecute("200".equals(bean.code) || "1".equals(bean.code) ? true : false, data, bean.msg, bean.code);
					} else if (data instanceof JSONObject) {
						httpTask.onExecSuccess(data);
					}

					// True for any non-null parse, even when neither branch above delivered it.
					mReadCache = true;
				}
			}
		}
		return mReadCache;
	}

	/**
	 * 缓存数据
	 * @param  mTaskContext
	 * @param  cacheDataStr
	 * @param  cacheDir
	 * @param  cacheFileName
	 */
	public synchronized void addHttpBufferData(Context mTaskContext, String cacheDataStr, String cacheDir, String cacheFileName, long refreshInterval,
			boolean isTrade) {
		if (!TextUtils.isEmpty(cacheFileName)) {
			try {
				// Example: refreshInterval 5 while trading stores the text in memory with interval
				// 6; refreshInterval 0 or 10, or any value outside trading, goes to a file.
				if (isTrade && refreshInterval > 0 && refreshInterval < 10) { //10秒内刷新,保存数据到临时区中
					// At 51 entries the oldest is removed before the put, so the map holds at most
					// 51 entries.
					if (cacheData.size() > 50) {//数据过大优先移除旧数据
						Iterator<Map.Entry<String, HttpCacheBean>> ite = cacheData.entrySet().iterator();
						ite.next();
						ite.remove();
					}
					HttpCacheBean cacheBean = new HttpCacheBean(cacheDataStr, cacheDir, refreshInterval + 1);
					cacheData.put(cacheFileName, cacheBean);
				} else {
					DataCaheUtils.addDataCahe(mTaskContext, cacheDir, cacheFileName, cacheDataStr);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 判断任务是否已执行
	 * @param  classname
	 * @param  cacheFileName
	 * @return
	 */
	public synchronized boolean hasTaskFlag(String classname, String cacheFileName) {
		// An empty file name reports the task as already run, so HttpTask skips the cache read
		// and, under uniform progress control, the dialog.
		if (TextUtils.isEmpty(cacheFileName)) {
			return true;
		} else {
			if (taskData.containsKey(classname)) {
				return taskData.get(classname).containsKey(cacheFileName);
			}
		}
		return false;
	}

	/**
	 * 存储任务执行标识
	 * @param  classname
	 * @param  cacheFileName
	 */
	public synchronized void saveTaskFlag(String classname, String cacheFileName) {
		if (!TextUtils.isEmpty(cacheFileName)) {
			Map<String, Integer> taskItem = taskData.get(classname);
			if (taskItem == null) {
				taskItem = new HashMap<String, Integer>();
			}
			taskItem.put(cacheFileName, 1);
			taskData.put(classname, taskItem);
		}
	}

	/**
	 * 移除任务执行标识
	 * @param classname
	 */
	public synchronized void removeTaskFlag(String classname) {
		// Clears every flag for the class name, so the next exec from that screen can read the
		// cache again.
		try {
			if (taskData.containsKey(classname)) {
				taskData.remove(classname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveSystime(Context mTaskContext, long systime) {
		// Server time from the last BaseBean response; getSystime returns 0 until one has been
		// saved.
		SharedPreferencesUtil.GetSharedPreferences(mTaskContext).putLong("http_systime", systime);
	}

	public long getSystime(Context mTaskContext) {
		return SharedPreferencesUtil.GetSharedPreferences(mTaskContext).getLong("http_systime", 0);
	}
}
