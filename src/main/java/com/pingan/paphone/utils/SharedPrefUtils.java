/*
 * Stores and reads single values in a named private SharedPreferences file, picking the typed put
 * or get from the runtime class of the value or default, and keeps the last measured screen
 * metrics in a static field.
 */
package com.pingan.paphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SharedPrefUtils {public static DisplayMetrics metric;
	
	public static void getScreenInfo(Activity act){
		DisplayMetrics dm=new DisplayMetrics();
		metric = dm;
		// metric already refers to dm, so it holds the filled-in metrics once this returns.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	public static boolean setValue(Context context,String keyFile,String key,Object value){
		boolean result = false;
		SharedPreferences spf = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
		String valueType = value.getClass().getSimpleName().toString();
		SharedPreferences.Editor e = spf.edit();
		if(spf != null){
			// Only String, Integer, Boolean, Long and Float are written; another type, e.g.
			// Double, writes nothing yet still commits, and a null value throws at getClass above.
			if(valueType.equals("String")){
				e.putString(key, (String)value);
			}else if(valueType.equals("Integer")){
				e.putInt(key, (Integer)value);
			}else if(valueType.equals("Boolean")){
				e.putBoolean(key, (Boolean)value);
			}else if(valueType.equals("Long")){
				e.putLong(key, (Long)value);
			}else if(valueType.equals("Float")){
				e.putFloat(key, (Float)value);
			}
			result
			= e.commit();
		}
		
		return result;
	}

	public static Object getValue(Context context,String keyFile,String key,Object defValue){
		SharedPreferences spf = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
		// The default's type picks the getter, so a null default throws, and a stored value of
		// another type makes the getter throw ClassCastException.
		String valueType = defValue.getClass().getSimpleName().toString();
		Object objValue = defValue;
		if(spf != null){
			if(valueType.equals("String")){
				objValue = spf.getString(key, (String)defValue);
			}else if(valueType.equals("Integer")){
				objValue = spf.getInt(key, (Integer)defValue);
			}else if(valueType.equals("Boolean")){
				objValue = spf.getBoolean(key, (Boolean)defValue);
			}else if(valueType.equals("Long")){
				objValue = spf.getLong(key, (Long)defValue);
			}else if(valueType.equals("Float")){
				objValue = spf.getFloat(key, (Float)defValue);
			}
		}
		
		return objValue;
	}
}
