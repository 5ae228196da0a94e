/*
 * Registration form for a new company account. initEdit binds seven LeftTitleEditText fields, and
 * registerAction validates them through validateInput. It then takes the server base address from
 * sys_params, as the login screen does, and posts the values as JSON to "/security/registerm.ad".
 * doWithRegisterResponse stores the department and user code on success and passes the result to
 * doWithRegisterResponseAction. That method shows the message and reopens LoginActivity on
 * success, or re-enables the button on failure.
 */
package com.obmeren.smartxm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obmeren.frame.MySingleton;
import com.obmeren.smartxm.R;
import com.obmeren.smartxm.db.DataBaseTools;
import com.obmeren.smartxm.db.SessionData;
import com.obmeren.smartxm.ui.controls.LeftTitleEditText;
import com.obmeren.smartxm.utils.StringValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    public LeftTitleEditText usercodeEdit, passwordEdit,confirmPasswordEdit,companyEdit,addressEdit,contactEdit,mobileEdit;
    TextView msgText;
    public Button registerBtn;

    private Context context;

    String TAG = "RegisterActivity";

    SharedPreferences sp = null;

    Dialog dialog = null;
    /**
     * This is a default only: registerAction overwrites it with the stored base address plus
     * "/security/registerm.ad".
     */
    String url="https://iot-server.example/smartm/security/register.ad";

    /**
     * validateInput fills these from the fields. registerAction's JSON body and
     * doWithRegisterResponse's saved userCode read them, so validateInput must run first.
     */
    public String userCode,password,confirmPassword, company,contact,mobile,address;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
        setContentView(R.layout.register_user);
        context = this;

        initEdit();

    }

    /*
   Method for initializing the views
    */
    public void initEdit() {
        usercodeEdit = (LeftTitleEditText) findViewById(R.id.usercode_edit);
        passwordEdit = (LeftTitleEditText) findViewById(R.id.password_edit);
        confirmPasswordEdit = (LeftTitleEditText) findViewById(R.id.confirmpassword_edit);
        companyEdit = (LeftTitleEditText) findViewById(R.id.company_edit);
        addressEdit = (LeftTitleEditText) findViewById(R.id.address_edit);
        contactEdit = (LeftTitleEditText) findViewById(R.id.contact_edit);
        mobileEdit = (LeftTitleEditText) findViewById(R.id.mobile_edit);
        registerBtn = (Button) findViewById(R.id.register_btn);
        msgText=(TextView) findViewById(R.id.message_text);

    }

    @Override
    public void onRestart(){
        System.out.println("loginActivity on restart--------------------------");
        super.onRestart();
        // The success path leaves registerBtn disabled when it starts LoginActivity, so returning
        // to this screen re-enables it here.
        registerBtn.setClickable(true);

    }

    /*
    对用户输入检查有效性
     */
    public boolean validateInput(){
        // The rules are checked in order, and only the first one that fails sets the message; isOK
        // becomes true only when none fail. For example, "ab中" fails the first rule, and user
        // "ab12" with password "123" fails the length rule. Password "abcd" with confirmation
        // "abce" fails the equality rule.
        boolean isOK=false;
        userCode=usercodeEdit.getText().toString();
        password=passwordEdit.getText().toString();
        confirmPassword=confirmPasswordEdit.getText().toString();
        company=companyEdit.getText().toString();
        address=addressEdit.getText().toString();
        contact=contactEdit.getText().toString();
        mobile=mobileEdit.getText().toString();

        // The first two rules only make the user-code field focusable; unlike the later rules,
        // they do not request focus.
        if(StringValidator.isContainChinese(userCode)){
            msgText.setText("企业账户不能包含汉字，只能是字母和数字");
            usercodeEdit.setFocusable(true);
            usercodeEdit.setFocusableInTouchMode(true);
        }
        else if (!StringValidator.isLetterDigit(userCode)){
            msgText.setText("企业账户，只能是字母和数字");
            usercodeEdit.setFocusable(true);
            usercodeEdit.setFocusableInTouchMode(true);
        }
        else if (password.length()<4) {
            msgText.setText("密码至少是4个字母或数字组成");
            passwordEdit.requestFocus();
        }
        else if (!StringValidator.isLetterDigit(password)){
            msgText.setText("密码只能是数字和字母组成");


        }
        else if (!password.equals(confirmPassword)){
            msgText.setText("密码和确认密码不一致");
        }
        else if (company.length()==0){
            msgText.setText("请输入企业名称");
            companyEdit.requestFocus();
        }
        else if (address.length()<2){
            msgText.setText("请输入地址");
            addressEdit.requestFocus();

        }
        else if (contact.length()<2){
            msgText.setText("请输入联系人");
            contactEdit.requestFocus();

        }
        else if (mobile.length()<2){
            msgText.setText("请输入联系人电话");
            mobileEdit.requestFocus();

        }
        else isOK=true; //有效
        return isOK;


    }

    /**
     * 注册的功能
     *
     * @param view
     */
    public void registerAction(View view) {

        Log.e(TAG, "registerAction");
        // The button is disabled before validation so a double tap cannot send two requests. The
        // invalid-input exit, the error listener, the JSON catch and the failure branch each turn
        // it back on.
        registerBtn.setClickable(false);

        //检验输入的有效性
       if (!validateInput()){
           registerBtn.setClickable(true);
            return ;

        }

        SQLiteDatabase db = DataBaseTools.getSQLDataBase(view.getContext());
        // 得到远程服务器的Ip地址
      Cursor cursor = db.rawQuery("select value from sys_params where code='remoteServerIp'", null);
        String ipAddr = "";
        if (cursor.moveToFirst()) {
            ipAddr = cursor.getString(0);
        }
        cursor.close();

        // An empty value means no row or an empty stored value. The default is written back as a
        // single row so that later reads find it.
        if(ipAddr.length() == 0){
            ipAddr = "https://iot-server.example/smartm"; // remote server
            db.execSQL("delete from sys_params where code='remoteServerIp'");
            db.execSQL("insert into sys_params (code, value) values('remoteServerIp','"+ipAddr+"')");
        }

        //把远程服务器的IP存出起来。以后使用
        SessionData.saveToShare(this, "ipAddr", ipAddr);
        db.close();


        // The values come from the fields that validateInput captured just before. A failure while
        // building the body is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usercode", userCode);
            jsonObject.put("password", password);
            jsonObject.put("company", company);
            jsonObject.put("address",address);
            jsonObject.put("contact", contact);
            jsonObject.put("mobile", mobile);



        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


        url = ipAddr+"/security/registerm.ad";


        // Volley delivers both listeners on the main thread, so they can change msgText and
        // registerBtn directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject retObject) {
                        Log.e(TAG, "return=" + retObject.toString());
                        doWithRegisterResponse(retObject);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e(TAG, "action failed=" + error.toString());
                        msgText.setText("无法连接远程服务器");
                        registerBtn.setClickable(true);



                    }
                });
        Log.e(TAG, "ready to send register");
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);


    }

    // 处理注册返回的json信息，成功时保存部门和用户信息
    public void doWithRegisterResponse(JSONObject retObject) {
        Log.e(TAG, "return=" + retObject.toString());

        try {

            // Any code other than success is rewritten to "failed". "message" is read for both
            // outcomes, so a reply without it jumps to the catch, even after the success values
            // were already saved.
            String retCode = retObject.getString("resultCode");
            if (retCode.equalsIgnoreCase("success")) {
                JSONObject simpleObject = retObject.getJSONObject("simpleObject");
                SessionData.saveToShare(this, "deptId", simpleObject.getInt("deptId") + "");
                SessionData.saveToShare(this, "deptName", simpleObject.getString("deptName") );
                // The user code is saved under the login screen's "loinguser" key, so
                // LoginActivity's initLogin shows it; the password is not stored here.
                SessionData.saveToShare(this, "loinguser",userCode );

            } else {

                 retCode="failed";

            }
            Log.d(TAG, "retObject=" + retCode);
            doWithRegisterResponseAction(retCode, retObject.getString("message"));

        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e(TAG, "error in json login");
            // Only the button is restored here; msgText keeps whatever it showed before.
            registerBtn.setClickable(true);

        }

    }

    public void doWithRegisterResponseAction(String retCode, String message) {
        Log.e(TAG, "doWithRegisterResponseAction=" + retCode);
        if (retCode.equalsIgnoreCase("success")) {

            // "passbarcode" is cleared to the empty string, the same as after a successful login.
            SessionData.saveToShare(context, "passbarcode","");//消除授权码

            msgText.setText("注册成功");
            // A new LoginActivity starts on top of this one; this screen is not finished here.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);


        } else {

            registerBtn.setClickable(true);

            msgText.setText(message);

        }

    }



}
