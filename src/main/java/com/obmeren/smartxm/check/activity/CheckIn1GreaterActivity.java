/*
 * Reads a scanned code saved under "passbarcode" and accepts it only if it starts with the client
 * or staff prefix. It splits out a name and number and shows them masked in idcardEdit. saveTw
 * then posts the person, department, place, tw_edit text and current time to ipAddr plus
 * "/tw/add.ad". doSendTwResponse clears the saved code and, on success, the person, then opens
 * CaptureActivity for the next scan. Tapping the right-hand icon of idcardEdit separately posts
 * its text to "/product/getpo.ad" and fills both edit fields from the reply. The fields perNm,
 * perNum, isStaff, place and deptName carry state from initPass to sendTw.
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

public class CheckIn1GreaterActivity extends BaseActivity {
    String TAG = CheckIn1GreaterActivity.class.getSimpleName();
    Context context;

    LeftTitleEditText idcardEdit = null;
    LeftTitleEditText passnameEdit = null;

    /**
     * Stay empty until initPass accepts a code; saveTw treats an empty perNum as nobody scanned.
     */
    String perNm = "";
    String perNum = "";
    String deptId = "";
    String deptName = "";
    /**
     * Used only until initPass accepts a code, which replaces it with the stored "place" value.
     */
    String place = "25号门";
    /**
     * Set from the code's prefix in initPass and sent as "isStaff" by sendTw.
     */
    boolean isStaff = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wms_checkin_step1_greater);

        context = this;
        init();

        // Must follow init, because initPass writes into idcardEdit, which init looks up.
        initPass();

    }


    public void initPass() {
        String barcode = SessionData.loadDataFramShare(context, "passbarcode");
        // A null or empty saved code means nothing was scanned, so the screen stays blank without
        // a message.
        if (barcode != null) {
            if (barcode.length() == 0)
                return;
            barcode= QuanJiaoConvert.ToBj(barcode);
            // If a code matched both prefixes, the staff test runs last, so isStaff would end up
            // true.
            if ((barcode.startsWith(QRPrefix.clientprefix) ||barcode.startsWith(QRPrefix.staffprefix) )){
                if( barcode.startsWith(QRPrefix.clientprefix)) {
                    isStaff=false;
                }
                if( barcode.startsWith(QRPrefix.staffprefix)) {
                    isStaff=true;
                }
                // Drops the first three characters and splits the rest on "+", e.g.
                // "NAME+123456789012" gives s[0]="NAME" and s[1]="123456789012".
                barcode=barcode.substring(3);
                StringTokenizer st = new StringTokenizer(barcode, "+");
                // Slots are preset to "" so missing tokens read as empty, not null. The loop stops
                // after a fifth token, so extra tokens are ignored and n never indexes past the
                // array.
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
                // Only the first two tokens are used; a code with a single token leaves perNum
                // empty, and saveTw then asks for a scan.
                perNum = s[1];
                perNm = s[0];
                idcardEdit.setText(getDisplay(perNm, perNum));
                // These overwrite the defaults; a value never saved gives "".
                place = SessionData.loadDataFramShare(context,"place");
                deptName=SessionData.loadDataFramShare(context,"deptName");
            }else{
                Toast.makeText(context, "无效二维码", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Trims the number and appends it after "+". A number of up to 8 characters is shown whole. A
     * longer one keeps its first and last four around "*", e.g. "NAME", "123456789012" gives
     * "NAME+1234*9012". A null or blank number returns the name unchanged.
     */
    public String getDisplay(String passerName, String passerNumber) {
        if (passerNumber != null) {
            passerNumber = passerNumber.trim();
            if (passerNumber.length() != 0) {
                if (passerNumber.length() <= 8)
                    passerName += ("+" + passerNumber);
                else
                    passerName += ("+" + passerNumber.substring(0, 4) + "*" + passerNumber.substring(passerNumber.length() - 4));
            }
        }
        return passerName;
    }


    public void init() {

        // deptId is read once here, while deptName is read only when initPass accepts a code.
        deptId = SessionData.loadDataFramShare(context, "deptId");
        passnameEdit = (LeftTitleEditText) findViewById(R.id.passname_edit);
        idcardEdit = (LeftTitleEditText) findViewById(R.id.idcard_edit);

        idcardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null)
                    Log.e("enter key listener", "" + event.getKeyCode() + "\t" + KeyEvent.KEYCODE_ENTER);
                // Consumes only Enter key events; IME actions arrive with a null event and return
                // false, so default editor handling still runs.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        idcardEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of the compound drawables is the right-hand one; its width defines the
                // tap zone.
                Drawable dt = idcardEdit.getCompoundDrawables()[2];

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release within the drawable's width of the right inner edge counts as an
                    // icon tap, e.g. width 600, right padding 20, icon 48 triggers when x > 532.
                    if (event.getX() > idcardEdit.getWidth() - idcardEdit.getPaddingRight() - dt.getIntrinsicWidth()) {
                        findPo();
                    }
                }
                // Returning false lets the edit text still handle the touch itself, such as focus
                // and cursor placement.
                return false;
            }
        });
    }

    /**
     * Posts the current idcardEdit text as "po"; Volley hands the reply to doWithGetPOResponse, or
     * shows the connection toast on failure.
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
            // A non-success result shows the server's message and leaves the fields as they are; a
            // missing key throws JSONException, which is only printed.
            if (!retObject.getString("resultCode").equalsIgnoreCase("success")) {
                Toast.makeText(context, retObject.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject item = retObject.getJSONObject("simpleObject");
            Log.d(TAG, retObject.toString());
            // Replaces the masked person display in idcardEdit with the returned code, while perNm
            // and perNum keep the scanned person.
            passnameEdit.setText(item.getString("status"));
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
        // Only perNum is checked, so a code with an empty name token can still be sent.
        if (perNum.equalsIgnoreCase("")) {
            Toast.makeText(context, "请扫描员工二维码", Toast.LENGTH_LONG).show();
            return;
        }
        LeftTitleEditText editText = (LeftTitleEditText) findViewById(R.id.tw_edit);
        String tw = editText.getText().toString();
        sendTw(perNm, perNum, tw);
    }

    public void sendTw(String twUserName, String twUserNumber, String tw) {

        // The display is cleared before sending, but perNm and perNum keep the person until a
        // success reply.
        idcardEdit.setText("");

        final String ipAddr = SessionData.loadDataFramShare(context, "ipAddr");

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("isStaff",isStaff);
            jsonObject.put("perNum", twUserNumber);
            jsonObject.put("perNm", twUserName);

            jsonObject.put("deptId", deptId);
            jsonObject.put("deptName", deptName);

            jsonObject.put("tw", tw);
            // The time recorded is when the reading is sent, not when the code was scanned.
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
                error.printStackTrace();
            }
        });
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    public void doSendTwResponse(JSONObject response) {
        try {
            String resultCode = response.getString("resultCode");
            // Cleared once resultCode is read, whether or not it is success. After a failure the
            // fields still allow resending from this screen, but a new instance finds no saved
            // code.
            SessionData.saveToShare(this,"passbarcode","");
            if (resultCode.equalsIgnoreCase("success")) {
                String msg = "已保存";
                // Emptying perNum makes saveTw refuse further sends until a new code is loaded.
                perNum="";
                perNm="";
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
            } else {
                String msg = response.getString("message");
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
