/*
 * Gets the SQLiteDatabase from DataBaseTools.getSQLDataBase when the activity is created and holds
 * it in db, with no other use of it here.
 */
package com.obmeren.smartxm.activity.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.obmeren.smartxm.activity.BaseActivity;
import com.obmeren.smartxm.db.DataBaseTools;

public class DataViewActivity extends BaseActivity{
	
	SQLiteDatabase db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = DataBaseTools.getSQLDataBase(this);
	}

}
