/*
 * Login screen. onCreate binds the views, asks for any missing runtime permissions, opens the
 * local database once and relaxes the thread policy. It then starts SendTWService if it is not
 * already running and refills the user, password and place fields from shared storage. loginAction
 * saves the typed values, takes the server base address from the sys_params table (seeding a
 * default when none is stored) and posts a JSON login request through the MySingleton queue. The
 * reply goes through doWithLoginResponse into doWithLoginResponseAction, which opens
 * CaptureActivity on success; on failure it re-enables the inputs, shows the message and may start
 * an app update.
 */
package com.obmeren.smartxm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obmeren.frame.MySingleton;
import com.obmeren.smartxm.R;
import com.obmeren.smartxm.common.activity.RemoteServerActivity;
import com.obmeren.smartxm.db.DataBaseTools;
import com.obmeren.smartxm.db.SessionData;
import com.obmeren.smartxm.update.UpdateManager;
import com.obmeren.sys.service.SendTWService;
import com.zxing.activity.CaptureActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity  {

    Button loginBtn;
    EditText usertext, pwtext;
    TextView msgText;
    Button remoteserverbtn;
    EditText placetext;

    private Context context;

    String TAG = "LoginActivity";

    // Required permissions
    private static final int REQUEST_PERMISSION = 1;
    /**
     * verifyPermissions checks these one by one. INTERNET and VIBRATE are normal permissions
     * granted at install, so CAMERA and the storage pair are what decide whether the request
     * dialog appears.
     */
    private static String[] PERMISSIONS_Array = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE


    };
    String workShift = "";


    Date startDate, endDate;

    String loginRole = "";
    SharedPreferences sp = null;
    String lastLogin = "";
    Dialog dialog = null;
    /**
     * This is a default only: loginAction overwrites it with the stored server address plus
     * "/security/login.ad" before each request.
     */
    String url="https://iot-server.example/smartm";
    /**
     * These mirror the text fields. initLogin fills them from shared storage and loginAction fills
     * them from the views.
     */
    String loginuser="", password="", place="";
    String deptName ="";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
        setContentView(R.layout.login_layout);
        // context must be set here, because initLogin reads shared storage through it and
        // loginAction uses it for packageVersion and the request queue.
        context = this;
        //初始化变量
        init();
        //看是否有必要的权限
        verifyPermissions(this);
        //初始化app空间信息
        initApp();
        //初始化网络设备
        initnetwork();
        //启动上传服务
        startUploadTwService();

        // This must run after init, since it writes into usertext, pwtext and placetext, which
        // stay null until init looks them up.
        initLogin();



    }

    public void initLogin(){
        // The keys are spelled "loinguser" and "loingpassword". loginAction writes the same keys,
        // and RegisterActivity also writes "loinguser" after a successful registration, so every
        // spelling must change together.
        loginuser =SessionData.loadDataFramShare(context, "loinguser");
        password =SessionData.loadDataFramShare(context, "loingpassword");
        place =SessionData.loadDataFramShare(context, "place");
        usertext.setText(loginuser);
        pwtext.setText(password);
        placetext.setText(place);


    }
    public void startUploadTwService(){
        // The check matches the fully qualified class name as a string. If SendTWService is
        // renamed or moved, this literal must change too, or the check never matches and
        // startService is called each time this screen is created.
        if(!isServiceRunning("com.obmeren.sys.service.SendTWService") ) {
            Intent intent = new Intent(this, SendTWService.class);
            startService(intent);
        }

    }
    /**
     * Scans the running services for an exact class-name match and stops at the first hit. It
     * returns false on a null or empty list. On newer Android versions getRunningServices reports
     * only the caller's own services, which still covers this app's service.
     */
    private boolean isServiceRunning(String className) {
        boolean isRunning = false;

        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = manager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null
                || serviceList.size() == 0) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {

            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }



    public void initnetwork(){

        // permitAll lifts every main-thread check, including the network-on-main-thread check. The
        // version guard skips API levels 9 and below.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }



    }



    @Override
    public void onRestart(){
        System.out.println("loginActivity on restart--------------------------");
        super.onRestart();
        // loginAction disables these controls, and the success path leaves them disabled when it
        // starts CaptureActivity, so returning to this screen restores them here.
        loginBtn.setClickable(true);
        remoteserverbtn.setClickable(true);
        usertext.setFocusableInTouchMode(true);
        pwtext.setFocusableInTouchMode(true);


    }


    /*
    Method for initializing the views
     */
    private void init() {
        loginBtn = (Button) findViewById(R.id.login_btn);
        usertext = (EditText) findViewById(R.id.login_user_edit);
        pwtext = (EditText) findViewById(R.id.login_passwd_edit);
         remoteserverbtn = (Button) findViewById(R.id.remoteserver_btn);
        msgText=(TextView) findViewById(R.id.completeGroupList);
        placetext=(EditText) findViewById(R.id.place_edit);

    }


    /**
     * Returns this app's versionName, or null when the lookup throws NameNotFoundException.
     * loginAction sends it as "version", and a reply of "APP.newversion" triggers the update
     * check.
     */
    public String packageVersion(Context context) {

        String version = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return version;
    }
    /**
     * 登录功能
     *
     * @param view
     */
    public void loginAction(View view) {
        Log.e(TAG, "LoginAction");
        // The inputs stay locked while the request is in flight to block a second submission.
        // setFocusableInTouchMode(true) also makes a view focusable again, so the error listener
        // and the failure branch of doWithLoginResponseAction undo this fully; on success the lock
        // lasts until onRestart.
        loginBtn.setClickable(false);
        remoteserverbtn.setClickable(false);
        usertext.setFocusable(false);
        pwtext.setFocusable(false);
        Log.e(TAG, "LoginAction2");


        //把用户名，和密码保存到sharefile里面
        Log.e(TAG, "LoginAction3");
        loginuser =usertext.getText().toString();
        password =pwtext.getText().toString();
        place=placetext.getText().toString();

        // The values are saved before the request is sent, so they prefill the form on the next
        // launch whether or not the login succeeds.
        SessionData.saveToShare(this, "loingpassword", password);
        SessionData.saveToShare(this, "place", place);

        SessionData.saveToShare(this, "loinguser", loginuser);

        SQLiteDatabase db = DataBaseTools.getSQLDataBase(view.getContext());
        // 得到远程服务器的Ip地址
        Cursor cursor = db.rawQuery("select value from sys_params where code='remoteServerIp'", null);
        String ipAddr = "";
        if (cursor.moveToFirst()) {
            ipAddr = cursor.getString(0);
        }
        cursor.close();

        // An empty value means no row or an empty stored value. The delete runs first so that
        // exactly one 'remoteServerIp' row remains after the default is inserted, and later reads
        // then find it.
        if(ipAddr.length() == 0){
            ipAddr = "https://iot-server.example/smartm"; // remote server
            db.execSQL("delete from sys_params where code='remoteServerIp'");
            db.execSQL("insert into sys_params (code, value) values('remoteServerIp','"+ipAddr+"')");
        }

        //把远程服务器的IP存出起来。以后使用
        SessionData.saveToShare(this, "ipAddr", ipAddr);
        db.close();

       JSONObject jsonObject = new JSONObject();
        try {
            // The fields are read again here rather than using loginuser and password; at this
            // point they hold the same text.
            jsonObject.put("username", usertext.getText().toString());
            jsonObject.put("password", pwtext.getText().toString());
            jsonObject.put("version", packageVersion(context));


        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


        url = ipAddr+"/security/login.ad";


        // Volley delivers both listeners on the main thread, so they can change views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject retObject) {
                        Log.e(TAG, "return=" + retObject.toString());
                        doWithLoginResponse(retObject);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e(TAG, "action failed=" + error.toString());
                        msgText.setText("无法连接远程服务器");
                        loginBtn.setClickable(true);
                        remoteserverbtn.setClickable(true);
                        usertext.setFocusableInTouchMode(true);
                        pwtext.setFocusableInTouchMode(true);


                    }
                });
        Log.e(TAG, "ready to send login");
        // The call returns at once, and the outcome arrives later in one of the two listeners
        // above.
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);


    }

    // 处理登录返回的json信息，成功时保存部门信息
    public void doWithLoginResponse(JSONObject retObject) {
        Log.e(TAG, "return=" + retObject.toString());

        try {
            String message = "";
            // getString throws JSONException when "resultCode" is missing. The catch below then
            // treats that as "failed" with an empty message.
            String retCode = retObject.getString("resultCode");
            if (retCode.equalsIgnoreCase("success")) {
                JSONObject simpleObject = retObject.getJSONObject("simpleObject");
                // deptId is read as an int and stored as text, for example 12 becomes "12". A
                // missing deptId or deptName also lands in the catch.
                SessionData.saveToShare(this, "deptId", simpleObject.getInt("deptId") + "");
                SessionData.saveToShare(this, "deptName", simpleObject.getString("deptName") );

            } else {

                // "message" is read only on failure, so the success path passes an empty message.
                message = retObject.getString("message");

            }
            Log.d(TAG, "retObject=" + retCode);
            doWithLoginResponseAction(retCode, message);

        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e(TAG, "error in json login");
            doWithLoginResponseAction("failed", "");

        }

    }

    public void doWithLoginResponseAction(String retCode, String message) {
        Log.e(TAG, "doWithLoginResponse=" + retCode);
        if (retCode.equalsIgnoreCase("success")) {
            // "passbarcode" is cleared to the empty string on each successful login, before
            // CaptureActivity opens.
            SessionData.saveToShare(context, "passbarcode","");//消除授权码

            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);


        } else {

            loginBtn.setClickable(true);
            remoteserverbtn.setClickable(true);
            usertext.setFocusableInTouchMode(true);
            pwtext.setFocusableInTouchMode(true);
            msgText.setText(message);

            // "APP.newversion" is a failure code, so the inputs are already re-enabled and the
            // message is shown before the update check starts. The comparison ignores case.
            if(retCode.equalsIgnoreCase("APP.newversion")){  //版本更新通知
                updateAppVersion();


            }



        }

    }
    private UpdateManager mUpdateManager;

    /**
     * 判断是否需要更新
     */
    private void updateAppVersion(){
        // A new UpdateManager is created on each call and replaces any earlier one held in
        // mUpdateManager.
        mUpdateManager = new UpdateManager(this);
        //检查软件更新
        mUpdateManager.checkUpdateInfo();

    }

    public void remoteserver_btn(View view) {
        Log.d(TAG, "remoteserver onclick");
        // 启动远程服务器Activity

        Intent intent = new Intent(this, RemoteServerActivity.class);
        startActivity(intent);

    }
    /**
     * Stops at the first permission not granted, then requests the whole array, not just the
     * missing ones. The request is asynchronous, so onCreate carries on without waiting for the
     * user's answer.
     */
    public void verifyPermissions(Activity activity) {
        boolean allcheck = true;
        //先检查权限是否已经分配
        for(String permission:PERMISSIONS_Array) {
            int permissionState = ActivityCompat.checkSelfPermission(activity,
                    permission);

            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                allcheck = false;
                break;
            }

        }
        //如果，没有分配足够的权限，则提示用户
       if (!allcheck) {

           ActivityCompat.requestPermissions(
                   activity,
                   PERMISSIONS_Array,
                   REQUEST_PERMISSION

           );
       }
    }

    /**
     * Opens the database once through DataBaseTools.getSQLDataBase at startup and closes it
     * straight away, so any setup that call performs happens before the first login.
     */
    public void initApp() {

        SQLiteDatabase db = DataBaseTools.getSQLDataBase(this);
        db.close();

    }

    public void infoLink(View view) {
       Log.e(TAG, "Link to info");

        Intent intent = new Intent(this, TwinfoActivity.class);
        startActivity(intent);

    }

    public void registerClick(View view) {

        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);

    }

    /**
     * Both callbacks have empty bodies, so a spinner using this listener reacts to nothing.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }




}
