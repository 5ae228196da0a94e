/*
 * Builds and upgrades the local SQLite schema: user, menu, system-parameter and device-trouble
 * tables, with sys_params seeded with a default remote server address. getInstance hands out one
 * shared helper. The SQLiteOpenHelper base calls onCreate the first time the database file is
 * created. It calls onUpgrade when the version passed in is higher than the stored one.
 */
package com.obmeren.smartxm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

public class LocalDataBaseHelper extends SQLiteOpenHelper {
	private Context mContext;
	private static LocalDataBaseHelper instance;
	private LocalDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
		mContext = context;
	}
	
	/**
	 * Only the first call's arguments take effect; later calls get the same helper back, whatever
	 * context, name, factory or version they pass.
	 */
	public static synchronized LocalDataBaseHelper getInstance(
			Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		if (instance != null) {
			return instance;
		} else {
			instance = new LocalDataBaseHelper(context, name, factory, version);
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTables(db);
		// The toast uses the context from the first getInstance call, which the helper keeps for
		// its lifetime.
		Toast.makeText(mContext, "数据库已创建", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		Log.d("emsapp","database update");
		// The switch tests the target version, not the old one. An upgrade ending at 35 (for
		// example 34 to 35) drops and recreates sys_params, losing its rows, and does not
		// re-insert the default server address. Any other target version leaves all tables
		// unchanged.
		switch(newversion) {
   		    case 35:
   		    	db.execSQL("drop table if exists sys_params");
	   			db.execSQL(CREATE_SYS_PARAMS);
       }
	}
	public static final String CREATE_USER = "create table sys_user("
		    + "id integer primary key autoincrement, " + "code text, "
	        + "name_en text, " + "password text, "
	        + "name_cn text, "
	        + " email  text, "
			+ "enable char(1)," + "create_by text,"
	        + "create_date timestamp )";
	public static final String CREATE_MENU = "create table sys_menu("
		    + "id integer primary key autoincrement, " + "code text, "
	        + "parent_menu_id text , " 
	        + "name_en text, "+ "name_cn text, activity text) ";
	/**
	 * create_date is filled with local time when a row is inserted without it. Nothing stops the
	 * same code from appearing in several rows.
	 */
	public static final String CREATE_SYS_PARAMS = "create table sys_params ("
			+ "code char(50),"
			+ "value text ,"
			+ "create_date timestamp default (datetime('now','localtime')))";
	
	public static final String CREATE_DEVICE_TROUBLE = "create table device_trouble ("
			+ "code char(50),"
			+ "create_date timestamp default (datetime('now','localtime')),"
			+ "create_by char(50),"
			+ "description char(500)," 
			+ "device_code char(50),"
			+ "image1 char(50),"
			+ "image2 char(50),"
			+ "image3 char(50),"
			+ "image4 char(50),"
			+ "image5 char(50)"
			+ " )";
	
	/**
	 * Runs inside onCreate, so the four tables and the seed row are written together on first
	 * creation.
	 */
	private void createAllTables(SQLiteDatabase db) {
		db.execSQL(CREATE_USER);
		db.execSQL(CREATE_MENU);
		db.execSQL(CREATE_SYS_PARAMS);
		db.execSQL(CREATE_DEVICE_TROUBLE);
		String ipAddr="https://server.example/smartm";
		db.execSQL("insert into sys_params (code, value) values('remoteServerIp','" + ipAddr + "')");
	}
	
    /**
     * Drops the four tables createAllTables makes; "if exists" means a table that is already gone
     * raises no error.
     */
    private void dumpTables(SQLiteDatabase db) {
    	db.execSQL("drop  table  if exists sys_user");
    	db.execSQL("drop  table  if exists sys_menu");
    	db.execSQL("drop table if exists sys_params");
    	db.execSQL("drop table if exists device_trouble");
    }

}
