/*
 * Runs the first check-in screen: a passer is taken either from a scanned code stored under the
 * "passbarcode" session key, read once by initPass in onCreate, or from text typed as name+number.
 * A reading is then posted to the server's /tw/add.ad endpoint, either as the fixed value of the
 * "less" button or as the first four characters of the tapped button's label. The same input field
 * also serves as a purchase-order field: tapping its right-hand icon posts the text to
 * /product/getpo.ad and fills both fields from the reply, and nextStep saves it as "po" for
 * CheckInStep2Activity. The passer fields and checkTwBtnId are shared between the button handlers
 * and the asynchronous Volley replies. Clearing "passbarcode" after each send reply lets typed
 * input be parsed again.
 */
package com.obmeren.smartxm.check.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obmeren.frame.MySingleton;
import com.obmeren.qr.QRPrefix;
import com.obmeren.smartxm.R;
import com.obmeren.smartxm.activity.BaseActivity;
import com.obmeren.smartxm.db.SessionData;
import com.obmeren.smartxm.ui.controls.LeftTitleEditText;
import com.obmeren.smartxm.utils.ObmerenDateUtil;
import com.obmeren.smartxm.utils.QuanJiaoConvert;
import com.zxing.activity.CaptureActivity;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStep1Activity extends BaseActivity {
	Context context = null;
	
	String TAG = "CheckInStep1Activity";
	
	LeftTitleEditText idcardEdit = null;
	LeftTitleEditText passnameEdit = null;
	
	String perNm = "";
	String perNum ="";
	String deptId = "";
	String deptName = "";
	String place = "";
	
	/**
	 * Sent as "isStaff"; set false only by a scanned client-prefix code, and set back to true
	 * whenever typed input is parsed.
	 */
	boolean isStaff = true;
	/**
	 * Id of the button that checkinAction highlighted, so doSendTwResponse can restore its grey; 0
	 * means there is no button to reset.
	 */
	int checkTwBtnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wms_checkin_step1);
		
		context = this;
		init();
		
		// Must run after init, because it writes into idcardEdit, which init looks up.
		initPass();
	}

	public void initPass() {
        // A null or empty stored value leaves every field untouched.
        String barcode = SessionData.loadDataFramShare(context, "passbarcode");

        if (barcode != null) {

            if (barcode.length() != 0) {
                // Normalised with QuanJiaoConvert.ToBj before the prefix test, so the test and the
                // parsing both see the converted text.
                barcode = QuanJiaoConvert.ToBj(barcode);
                if (barcode.startsWith(QRPrefix.clientprefix) || barcode.startsWith(QRPrefix.staffprefix)) {
                    if (barcode.startsWith(QRPrefix.clientprefix)) {
                        Log.e(TAG, "QRPrefix.clientprefix");
                        isStaff = false;
                    }
                    if (barcode.startsWith(QRPrefix.staffprefix)) {
                        isStaff = true;
                        Log.e(TAG, "QRPrefix.staffprefix");
                    }

                    // Drops the first three characters and tokenises the rest.
                    barcode = barcode.substring(3);

                    // Payload after the prefix is "name+number+..." split on '+'
                    StringTokenizer st = new StringTokenizer(barcode, "+");
                    // Slots start as "" so missing tokens read as empty, and tokens past the fifth
                    // are ignored. For example, a remainder of "Ann+E1001" gives perNm "Ann" and
                    // perNum "E1001". StringTokenizer skips empty tokens, so "Ann++E1001" still
                    // puts "E1001" in s[1].
                    String[] s = new String[5];
                    for (int i = 0; i < 5; i++) {
                        s[i] = "";

                    }
                    int i = 0;
                    while (st.hasMoreTokens()) {
                        s[i] = st.nextToken();
                        i++;
                        if (i > 4) {
                            break;
                        }
                    }

                    perNum = s[1];
                    perNm = s[0];
                    idcardEdit.setText(getDisplay(perNm,perNum));
                    place  = SessionData.loadDataFramShare(context, "place");
                    deptName = SessionData.loadDataFramShare(context, "deptName");
                } else {
                    Toast.makeText(context, "无效二维码", Toast.LENGTH_LONG).show();
                }


            }


        }
    }

    /**
     * Examples: ("Ann", "E1001") gives "Ann+E1001", and ("Ann", "123456789012") gives
     * "Ann+1234*9012". A null or blank number gives just the name.
     */
    public String getDisplay(String passerName, String passerNumber) {
        String display = passerName;
        if (passerNumber != null) {
            passerNumber = passerNumber.trim();
            if (passerNumber.length() != 0) {
                // Long numbers are masked, keeping the first and last four characters
                if (passerNumber.length() <= 8) {
                    display += "+" + passerNumber;
                } else {
                    display += "+" + passerNumber.substring(0, 4) + "*" + passerNumber.substring(passerNumber.length() - 4);
                }


            }
        }
        return display;
    }

	public void init(){
		deptId = SessionData.loadDataFramShare(context, "deptId");
		
		passnameEdit = (LeftTitleEditText) findViewById(R.id.passname_edit);
		idcardEdit = (LeftTitleEditText) findViewById(R.id.idcard_edit);
		
		idcardEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null) {
					Log.e("enter key listener",event.getKeyCode()+"\t"+KeyEvent.KEYCODE_ENTER);
				}
		        // Consumes only a key event whose code is Enter; editor actions that arrive with a
		        // null event return false and get the default handling.
		        return ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
            }
        });
		
		 // A tap on the right-hand drawable looks up the entered purchase order
		 idcardEdit.setOnTouchListener(new OnTouchListener(){
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                // Index 2 is the right-hand drawable. A tap counts when its x lies within the
	                // drawable's width, measured in from the right padding. Returning false lets
	                // the field still handle the touch normally.
	                Drawable dt = idcardEdit.getCompoundDrawables()[2];
	                if(dt!=null && motionEvent.getAction() == MotionEvent.ACTION_UP){
	                    if(motionEvent.getX()>idcardEdit.getWidth()-idcardEdit.getPaddingRight()-dt.getIntrinsicWidth()){
	                        findPo();
	                    }
	                }
	                return false;
	            }
	        });
	}
	
	
	 /**
	  * Posts {"po": field text}; Volley delivers the reply to doWithGetPOResponse, and a network
	  * failure shows a toast.
	  */
	 public void findPo() {
		 String ponum = idcardEdit.getText().toString();
	     String ipAddr = SessionData.loadDataFramShare(context, "ipAddr");

	     
	     JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("po", ponum);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }
		 
		 String url = ipAddr+"/product/getpo.ad";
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
	 * A non-success code shows the server's message. On success, the status goes into passnameEdit
	 * and the code replaces the typed text in idcardEdit; a missing key is only logged.
	 */
	public void doWithGetPOResponse(JSONObject response) {
		 try {
			 String resultCode = response.getString("resultCode");
			 if(!resultCode.equalsIgnoreCase("success")){
				 Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
				 return;
			 }
			 JSONObject po  = response.getJSONObject("simpleObject");
			 
			 Log.d(TAG, response.toString());
			 passnameEdit.setText(po.getString("status"));
			 idcardEdit.setText(po.getString("code"));
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
	}
	
	public void nextStep(View view){
		 // Read back by CheckInStep2Activity.initTtile.
		 SessionData.saveToShare(context, "po", idcardEdit.getText().toString());
		 Intent intent = new Intent(this, CheckInStep2Activity.class);
		 startActivity(intent);
	}
	
	 public void scanBarCode(View view){
			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivity(intent);
	 }
	 
	 /**
	  * Parses typed text only when no scan is stored. Saving the text as "passbarcode" makes later
	  * presses skip parsing until doSendTwResponse clears it. The split is at the first '+':
	  * "Ann+E1001" gives "Ann" and "E1001", while "Ann" or "+E1001" is taken whole as the name.
	  */
	 private void dowithPasserAfterInput(){
	    	String temp = idcardEdit.getText().toString();
	    	
	    	if(SessionData.loadDataFramShare(context,"passbarcode").equalsIgnoreCase("")){
	    		isStaff = true;
	    
	    		temp = QuanJiaoConvert.ToBj(temp);
	    		SessionData.saveToShare(context, "passbarcode", temp);
	    		int i = temp.indexOf('+');
	    		if(i > 0){
	    			perNm = temp.substring(0,i);
	    			perNum = temp.substring(i+1);
	    		}else{
	    			perNm = temp;
	    		}
	    		place  = SessionData.loadDataFramShare(context, "place");
	            deptName = SessionData.loadDataFramShare(context, "deptName");
	    	}
	    }
	 
	 public void checkinLessAction(View view){
			// 0 so the reply resets no button highlight.
			checkTwBtnId = 0;
			dowithPasserAfterInput();
			// With no number, nothing is sent; only a toast is shown.
			if(perNum.equalsIgnoreCase("")){
				Toast.makeText(context, "请扫描员工二维码", Toast.LENGTH_LONG).show();
			}else{
				sendTw(perNm,perNum,"35.4");
			}			
		}
	    
	 public void checkinGreaterAction(View view){
			dowithPasserAfterInput();
			if(perNum.equalsIgnoreCase("")){
				Toast.makeText(context, "请扫描员工二维码", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(context, CheckIn1GreaterActivity.class);
				context.startActivity(intent);
			}			
		}
	 
	 public void checkinAction(View view){
			dowithPasserAfterInput();
			if(perNum.equalsIgnoreCase("")){
				Toast.makeText(context, "请扫描员工二维码", Toast.LENGTH_LONG).show();
		   }else{		
				// Remembered so the green highlight can be cleared when the reply arrives.
				checkTwBtnId = view.getId();
				Button btn = (Button) findViewById(view.getId());
				btn.setBackgroundColor(0xFF7FFF00);
				
				String v = btn.getText().toString();
				// Takes the first four characters of the label, e.g. "36.5°" gives "36.5".
				v = v.substring(0,4);
				sendTw(perNm,perNum,v);
		   }
	}
	 
	 /**
	  * The parameters shadow the fields of the same names. isStaff, deptId, deptName and place
	  * come from fields, and scanTime is taken at send time.
	  */
	 public void sendTw(String perNm, String perNum,String tw) {
	     String ipAddr = SessionData.loadDataFramShare(context, "ipAddr");

	     JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("isStaff", isStaff);
			 jsonObject.put("perNum", perNum);
			 jsonObject.put("perNm", perNm);
			 jsonObject.put("deptId", deptId);
			 jsonObject.put("deptName", deptName);
			 jsonObject.put("tw", tw);
			 jsonObject.put("scanTime", ObmerenDateUtil.getCurrentTime());
			 jsonObject.put("place", place);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }
		 
		 String url = ipAddr+"/tw/add.ad";
		 JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject> () {
			 @Override
			 public void onResponse(JSONObject response) {
				 doSendTwResponse(response);
			 }
		 }, new Response.ErrorListener() {
			 @Override
			 public void onErrorResponse(VolleyError error) {
				 Log.e(TAG, error.toString());
				 Toast.makeText(context, "无法连接远程服务器", Toast.LENGTH_LONG).show();
			 }
		 });
		 MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * The button, the field and the stored scan are reset before resultCode is read, so they are
	 * cleared even when the server reports failure. A network error goes to the error listener
	 * instead and leaves them as they were. On success the scanner is opened again for the next
	 * passer.
	 */
	public void doSendTwResponse(JSONObject response) {
		 try {
			 if(checkTwBtnId!=0){
			 	Button btn = (Button) findViewById(checkTwBtnId);
				btn.setBackgroundColor(0xFFE0E0E0);
			 }
			 idcardEdit.setText("");
			 SessionData.saveToShare(context, "passbarcode", "");
			 String resultCode = response.getString("resultCode");
			 
			 
			if(resultCode.equalsIgnoreCase("success")){
				Toast.makeText(this, "已保存", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
			}	
			
		 } catch (JSONException e) {
		     e.printStackTrace();
		 }
	}
	 
	 
	 
}
