/*
 * Saves and reads single string values in the private "emsdata" SharedPreferences file.
 * loadDataFramShare returns "" when the key has never been saved.
 */
package com.obmeren.smartxm.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionData {
	public static void saveToShare(Context ctx,String key,String value){
		SharedPreferences preferences = ctx.getSharedPreferences("emsdata", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes to disk before returning, so a load right after sees the value.
		editor.commit();
	}
	public static String loadDataFramShare(Context ctx,String key){
		SharedPreferences preferences = ctx.getSharedPreferences("emsdata", Context.MODE_PRIVATE); 
		return preferences.getString(key, "");
	}

}
