/*
 * Runs the same scan, send and lookup flow as the prefixed check-in screen, but with its own
 * layout. It tokenizes the saved code as it stands, without prefix test or normalization, and
 * shows the number in square brackets. It sends no isStaff, and deptName stays empty. The saved
 * code is cleared only after a successful save. initPass fills perNm, perNum and place for sendTw,
 * and init must run first because initPass writes into idcardEdit.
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
import com.obmeren.smartxm.utils.ObmerenDateUtil;
import com.zxing.activity.CaptureActivity;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIn1LessActivity extends BaseActivity {
    String TAG = CheckIn1LessActivity.class.getSimpleName();
    Context context;

    LeftTitleEditText idcardEdit = null;
    LeftTitleEditText passnameEdit = null;

    String perNm = "";
    String perNum = "";
    String deptId = "";
    /**
     * Never assigned in this class, so "deptName" is always sent as "".
     */
    String deptName = "";
    /**
     * Replaced by the stored "place" value once initPass finds a non-empty code.
     */
    String place = "25号门";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wms_checkin_step1_less);
        context = this;
        init();
        initPass();
    }


    public void initPass() {
        String barcode = SessionData.loadDataFramShare(context, "passbarcode");
        // A null or empty saved code leaves the screen blank with no message.
        if (barcode != null) {
            if (barcode.length() == 0)
                return;
            // The whole code is split on "+", e.g. "NAME+123456789012+X" gives s[0]="NAME",
            // s[1]="123456789012", and s[2] is unused.
            StringTokenizer st = new StringTokenizer(barcode, "+");
            // Slots preset to "" make missing tokens empty; the loop stops after a fifth token, so
            // n stays inside the array.
            String[] s = new String[5];
            for (int i = 0; i < s.length; i++) {
                s[i] = "";
            }
            int n = 0;
            while (st.hasMoreTokens()) {
                s[n] = st.nextToken();
                if (++n > 4)
                    break;
            }
            // With a single token perNum stays empty, and saveTw then asks for a scan.
            perNum = s[1];
            perNm = s[0];
            idcardEdit.setText(getDisplay(perNm, perNum));
            place = SessionData.loadDataFramShare(context,"place");
        }
    }


    /**
     * Masks the same way as its counterpart but wraps the number in brackets, e.g. "NAME",
     * "123456789012" gives "NAME[1234*9012]", and "1234567" gives "NAME[1234567]".
     */
    public String getDisplay(String passerName, String passerNumber) {
        if (passerNumber != null) {
            passerNumber = passerNumber.trim();
            if (passerNumber.length() != 0) {
                if (passerNumber.length() <= 8)
                    passerName += ("["+passerNumber+"]");
                else
                    passerName += ("["+passerNumber.substring(0, 4) + "*" + passerNumber.substring(passerNumber.length() - 4)+"]");
            }
        }
        return passerName;
    }


    public void init() {

        deptId = SessionData.loadDataFramShare(context, "deptId");

        passnameEdit = (LeftTitleEditText) findViewById(R.id.passname_edit);
        idcardEdit = (LeftTitleEditText) findViewById(R.id.idcard_edit);

        idcardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null)
                    Log.e("enter key listener", "" + event.getKeyCode() + "\t" + KeyEvent.KEYCODE_ENTER);
                // Consumes only Enter key events; a null event from an IME action returns false.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        idcardEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The right-hand compound drawable, whose width marks the tappable zone.
                Drawable dt = idcardEdit.getCompoundDrawables()[2];

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release within the icon's width of the right inner edge starts the lookup.
                    if (event.getX() > idcardEdit.getWidth() - idcardEdit.getPaddingRight() - dt.getIntrinsicWidth()) {
                        findPo();
                    }
                }
                // Returning false leaves normal touch handling to the edit text.
                return false;
            }
        });
    }

    /**
     * Posts the idcardEdit text as "po"; the reply goes to doWithGetPOResponse.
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

        String url = ipAddr + "/product/getpo.ad";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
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
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    public void doWithGetPOResponse(JSONObject retObject) {
        try {
            if (!retObject.getString("resultCode").equalsIgnoreCase("success")) {
                Toast.makeText(context, retObject.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject item = retObject.getJSONObject("simpleObject");
            Log.d(TAG, retObject.toString());
            passnameEdit.setText(item.getString("status"));
            // Overwrites the bracketed person display with the returned code; perNm and perNum are
            // untouched.
            idcardEdit.setText(item.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void scanBarCode(View v) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public void saveTw(View view) {
        // Only the number is required; an empty name is sent as "".
        if (perNum.equalsIgnoreCase("")) {
            Toast.makeText(context, "请扫描员工二维码", Toast.LENGTH_LONG).show();
            return;
        }
        LeftTitleEditText editText = (LeftTitleEditText) findViewById(R.id.tw_edit);
        String tw = editText.getText().toString();
        sendTw(perNm, perNum, tw);
    }

    /**
     * Unlike its counterpart, this leaves idcardEdit as it is and sends no isStaff value.
     */
    public void sendTw(String twUserName, String twUserNumber, String tw) {
        final String ipAddr = SessionData.loadDataFramShare(context, "ipAddr");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("perNum", twUserNumber);
            jsonObject.put("perNm", twUserName);
            jsonObject.put("deptId", deptId);
            jsonObject.put("deptName", deptName);
            jsonObject.put("tw", tw);
            // Time of sending, not of scanning.
            jsonObject.put("scanTime", ObmerenDateUtil.getCurrentTime());
            jsonObject.put("place", place);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ipAddr + "/tw/add.ad";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        doSendTwResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "" + error);
                Toast.makeText(context, "无法连接远程服务器", Toast.LENGTH_LONG).show();
            }
        });
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    public void doSendTwResponse(JSONObject response) {
        try {
            // Only success counts as saved; otherwise the server's message is shown and the
            // person stays for another try.
            if (!response.getString("resultCode").equalsIgnoreCase("success")) {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            String msg = "已保存";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            // Cleared only on success, so after a failure the code stays saved and initPass
            // reloads it when a new instance of this screen is created.
            SessionData.saveToShare(this,"passbarcode","");

            // Emptying perNum makes saveTw refuse to send again until another code is loaded.
            perNum="";
            perNm="";
            // Opens CaptureActivity for the next scan without finishing this activity.
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
