package com.obmeren.smartxm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obmeren.smartxm.utils.ApplicationConstants;

/**
 * Hands out the app database, opened for writing through LocalDataBaseHelper.
 */
public class DataBaseTools {
	public static SQLiteDatabase getSQLDataBase(Context context) {
		return LocalDataBaseHelper.getInstance(context, ApplicationConstants.DataBaseName, null,
				ApplicationConstants.DataBaseVersion).getWritableDatabase();
	}
}
