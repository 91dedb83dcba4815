/*
 * Stores and reads two language strings in private SharedPreferences files, one named "Language"
 * and one named "Language_local", each using its file name as the key. The getters wrap the single
 * value in a new map keyed the same way, so callers look it up by that name.
 */
package com.tortetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {
	
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(String Language) {
		// 获得SharedPreferences对象
		SharedPreferences preferences = context.getSharedPreferences(
				"Language", context.MODE_PRIVATE);
		// 获得编辑器
		Editor editor = preferences.edit();
		// 参数1是key值，用于对应其值，相当于Map.put(key,value)
		editor.putString("Language", Language);
		// commit() writes synchronously before returning, so a read right after sees the new
		// value.
		editor.commit();
	}

	public Map<String, String> getPerferences() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(
				"Language", context.MODE_PRIVATE);
		// A missing entry yields an empty string, not null.
		String Language = preferences.getString("Language", "");
		params.put("Language", Language);
		return params;
	}
	
	
	public void save_local(String Language) {
		// 获得SharedPreferences对象
		SharedPreferences preferences = context.getSharedPreferences(
				"Language_local", context.MODE_PRIVATE);
		// 获得编辑器
		Editor editor = preferences.edit();
		// 参数1是key值，用于对应其值，相当于Map.put(key,value)
		editor.putString("Language_local", Language);
		editor.commit();
	}

	public Map<String, String> getPerferences_local() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(
				"Language_local", context.MODE_PRIVATE);
		String Language = preferences.getString("Language_local", "");
		params.put("Language_local", Language);
		return params;
	}
	
	
	
	
}
