/*
 * Wraps the default SharedPreferences in a lazily created singleton. Writes commit synchronously
 * and swallow any exception, while reads return fixed values rather than the caller's default when
 * no preferences object is held. The Encrypt/Decrypt pair store and read strings unchanged.
 */
package com.jd.jr.stock.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/*
 * sharedpreferences公共类抽象
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	/**
	 * Created on the first GetSharedPreferences call; later calls return it and ignore their
	 * context, so only the first context is ever used.
	 */
	private static SharedPreferencesUtil spUtil;

	private SharedPreferencesUtil(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferencesUtil GetSharedPreferences(Context context) {
		if (spUtil == null) {// 单例，只实例化一次
			spUtil = new SharedPreferencesUtil(context);
		}
		return spUtil;
	}

	/**
	 * 从文件中移除指定值
	 * 
	 * @param key
	 */
	public void remove(String key) {
		try {
			if (sp != null) {
				// commit() writes synchronously on the calling thread; its boolean result is
				// discarded and any exception is ignored, as in every write method below.
				sp.edit().remove(key).commit();
			}
		} catch (Exception e) {
		}
	}

	public void putBoolean(String key, boolean value) {
		try {
			if (sp != null) {
				sp.edit().putBoolean(key, value).commit();
			}
		} catch (Exception e) {
		}
	}

	public void putFloat(String key, float value) {
		try {
			if (sp != null) {
				sp.edit().putFloat(key, value).commit();
			}
		} catch (Exception e) {
		}
	}

	public void putInt(String key, int value) {
		try {
			if (sp != null) {
				sp.edit().putInt(key, value).commit();
			}
		} catch (Exception e) {
		}
	}

	public void putLong(String key, long value) {
		try {
			if (sp != null) {
				sp.edit().putLong(key, value).commit();
			}
		} catch (Exception e) {
		}
	}

	public void putString(String key, String value) {
		try {
			if (sp != null) {
				sp.edit().putString(key, value).commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When sp is null this returns null rather than defValue; the other getters likewise return
	 * false or 0 instead of the default.
	 */
	public String getString(String key, String defValue) {
		if (sp != null) {
			return sp.getString(key, defValue);
		} else {
			return null;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		if (sp != null) {
			return sp.getBoolean(key, defValue);
		} else {
			return false;
		}
	}

	public int getInt(String key, int defValue) {
		if (sp != null) {
			return sp.getInt(key, defValue);
		} else {
			return 0;
		}
	}

	public long getLong(String key, long defValue) {
		if (sp != null) {
			return sp.getLong(key, defValue);
		} else {
			return 0;
		}
	}

	public boolean containsKey(String key) {
		if (sp != null) {
			return sp.contains(key);
		} else {
			return false;
		}
	}

	public void clearAll() {
		try {
			if (sp != null) {
				sp.edit().clear().commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 保存记录（当前按原值存储）
	 *
	 * @param context
	 * @param key --键
	 * @param value --值
	 */
	public void setStringEncrypt(Context context, String key, String value) {
		// Stores the value as given through the singleton; the context parameter is not used.
		try {
			spUtil.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取记录的值，不存在或为空时返回空串
	 *
	 * @param context
	 * @param key --键
	 * @return
	 */
	public String getStringDecrypt(Context context, String key) {
		// Returns the stored string, or an empty string when the key is absent, the stored value
		// is null or empty, or reading throws, for example because the key holds a non-string
		// value.
		try {
			if (spUtil.containsKey(key)) {
				String value = spUtil.getString(key, "");
				if (!TextUtils.isEmpty(value)) {
					return value;
				}
			}
		} catch (Exception e) {

		}
		return "";
	}

}
