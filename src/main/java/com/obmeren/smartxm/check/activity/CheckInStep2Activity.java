/*
 * Runs the second check-in screen for one purchase order. onCreate reads the "po" value saved by
 * the first screen, shows it in the title, then wires the item-code field. Tapping that field's
 * right-hand icon posts the order and the typed item code to /product/getpoitem.ad. A success
 * reply fills six item fields; a failure reply or a network error only shows a toast.
 */
package com.obmeren.smartxm.check.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obmeren.frame.MySingleton;
import com.obmeren.smartxm.R;
import com.obmeren.smartxm.activity.BaseActivity;
import com.obmeren.smartxm.db.SessionData;
import com.obmeren.smartxm.ui.controls.LeftTitleEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStep2Activity extends BaseActivity {
    String TAG = "CheckInStep2Activity";
    
    Context context = null;
    
    LeftTitleEditText bomCodeEdit = null;
    
    /**
     * Set once in initTtile and sent unchanged with every item lookup.
     */
    String po;
    /**
     * Refreshed from the field on every lookup.
     */
    String bomcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wms_checkin_step2);
		
		context = this;
		
		initTtile();
		init();
		
	}
	
	public void initTtile(){
		 // Saved by CheckInStep1Activity.nextStep. If nothing was saved, the brackets are empty.
		 po  = SessionData.loadDataFramShare(context, "po");
		 TextView title = (TextView) findViewById(R.id.function_title);
		 // For example, a po of "PO123" gives the title "采购单[PO123]扫码入库".
		 title.setText("采购单["+po+"]扫码入库");
	}
	
	public void init(){
		bomCodeEdit = (LeftTitleEditText) findViewById(R.id.bomcode_edit);
	
		// A tap on the right-hand drawable looks up the entered item code
		bomCodeEdit.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 is the right-hand drawable; the tap counts when its x falls within that
                // drawable's width inside the right padding.
                Drawable dt = bomCodeEdit.getCompoundDrawables()[2];
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if(motionEvent.getX()>bomCodeEdit.getWidth()-bomCodeEdit.getPaddingRight()-dt.getIntrinsicWidth()){
                    	findPoItem();
                    }
                }
                // Returning false lets the field still take focus and place the cursor.
                return false;
            }
        });
	}
	
	 /**
	  * Posts {"po", "bomcode"}; the reply goes to doWithGetPOResponse on Volley's delivery thread.
	  */
	 public void findPoItem() {
		 bomcode = bomCodeEdit.getText().toString();
	     String ipAddr = SessionData.loadDataFramShare(context, "ipAddr");

	     JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("po", po);
			 jsonObject.put("bomcode", bomcode);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }
		 
		 String url = ipAddr+"/product/getpoitem.ad";
		 JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject> () {
			 @Override
			 public void onResponse(JSONObject response) {
				 doWithGetPOResponse(response);
			 }
		 }, new Response.ErrorListener() {
			 @Override
			 public void onErrorResponse(VolleyError error) {
				 Toast.makeText(context, "无法连接远程服务器", Toast.LENGTH_LONG).show();
			 }
		 });
		 MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Fields are filled in order, and a missing key throws JSONException, which leaves that field
	 * and every later one unchanged.
	 */
	public void doWithGetPOResponse(JSONObject response) {
		 try {
			 String resultCode = response.getString("resultCode");
			 if(!resultCode.equalsIgnoreCase("success")){
				 Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
				 return;
			 }
			 JSONObject item = response.getJSONObject("simpleObject");
			 
			 Log.d(TAG, response.toString());
		
			 LeftTitleEditText bomname = (LeftTitleEditText) findViewById(R.id.bomname_edit);
			 bomname.setText(item.getString("bomname"));
			 
			 LeftTitleEditText bomunit = (LeftTitleEditText) findViewById(R.id.bomunit_edit);
			 bomunit.setText(item.getString("bomunit"));
			 
			 LeftTitleEditText bomtype = (LeftTitleEditText) findViewById(R.id.bomtype_edit);
			 bomtype.setText(item.getString("bomtype"));
			 
			 LeftTitleEditText bomproducter = (LeftTitleEditText) findViewById(R.id.bomproducter_edit);
			 bomproducter.setText(item.getString("bomproducter"));
			 
			 LeftTitleEditText bomqty= (LeftTitleEditText) findViewById(R.id.bomqty_edit);
			 // Read with getInt and turned into text by concatenation with "".
			 bomqty.setText(""+item.getInt("bomqty"));
			 
			 LeftTitleEditText qtyreached = (LeftTitleEditText) findViewById(R.id.qtyreached_edit);
			 qtyreached.setText(""+item.getInt("qtyreached"));
			 
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
	}
}
