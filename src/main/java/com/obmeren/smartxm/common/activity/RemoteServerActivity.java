/*
 * Lets the user view, edit and save the remote server address kept as the 'remoteServerIp' row of
 * the sys_params table. onCreate reads that row once to fill the edit field. The save button
 * replaces the row with the trimmed field text, and the reset button reads the stored value back
 * into the field. Each of these steps opens its own database handle through DataBaseTools and
 * closes it before returning. The ipAddr field carries the last value read or saved from one step
 * to the next.
 */
package com.obmeren.smartxm.common.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obmeren.smartxm.R;
import com.obmeren.smartxm.activity.BaseActivity;
import com.obmeren.smartxm.db.DataBaseTools;
import com.obmeren.smartxm.ui.controls.LeftTitleEditText;

public class RemoteServerActivity extends BaseActivity {
	String TAG = "RemoteServerActivity";
	SQLiteDatabase db;
	LeftTitleEditText remoteEdit;
	String ipAddr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_remoteserver_layout);
		Button btn = (Button) this.findViewById(R.id.SaveBtn);
		remoteEdit = (LeftTitleEditText)this.findViewById(R.id.remote_edit);
		db = DataBaseTools.getSQLDataBase(this);
		// If no row exists, moveToFirst fails and ipAddr stays "", so the field keeps its layout
		// default.
		Cursor cursor = db.rawQuery("select value from sys_params where code='remoteServerIp'", null);
		if(cursor.moveToFirst()){
			ipAddr = cursor.getString(0);
		}
		cursor.close();
		if(ipAddr.length()>=1){
			Log.d(TAG,"ipAddrsplit="+ipAddr);
			remoteEdit.setText(ipAddr);
		}
		db.close();
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ipAddr = remoteEdit.getText().toString().trim();
				db = DataBaseTools.getSQLDataBase(view.getContext());
				// The table has no unique key on code, so deleting before inserting keeps a single
				// row for this code instead of adding another on each save.
				db.execSQL("delete from sys_params where code='remoteServerIp'");
				// The address is passed as a bound argument, so quotes in the typed text cannot
				// break the statement.
				db.execSQL("insert into sys_params (code, value) values('remoteServerIp', ?)", new Object[]{ipAddr});
				db.close();
				Toast.makeText(view.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
			}});
		Button resetBtn = (Button) this.findViewById(R.id.ResetBtn);
		resetBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				db = DataBaseTools.getSQLDataBase(view.getContext());
				Cursor cursor = db.rawQuery("select value from sys_params where code='remoteServerIp'", null);
				// When no row is found, ipAddr keeps its previous value, so the field shows the
				// last text read or saved rather than being cleared.
				if(cursor.moveToFirst()){
					ipAddr = cursor.getString(0);
				}
				cursor.close();
				remoteEdit.setText(ipAddr);
				db.close();
			}});
	}

}
