/*
 * Main menu screen shown after login. onCreate inflates erp_topwindow, resets the shared
 * "curentFragmentIndex" value to "0" and keeps the soft keyboard hidden. checkinAction opens
 * CheckInStep1Activity. The remaining lifecycle overrides only log before or after they delegate
 * to the superclass.
 */
package com.obmeren.smartxm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obmeren.smartxm.R;
import com.obmeren.smartxm.check.activity.CheckInStep1Activity;
import com.obmeren.smartxm.db.SessionData;

import java.util.Date;

public class ErpMainActivity extends BaseActivity {
    String TAG = "ErpMainActivity";
    Context context;

    ImageView imageviewOvertab;
    int currenttab = -1;
    int hours=0;

    int screenWidth;
    Date startDate,endDate;

    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_topwindow);
        context=this;
        // This is overwritten with "0" on every creation, so a fragment index saved by an earlier
        // run never carries over.
        SessionData.saveToShare(this, "curentFragmentIndex", "0");
        init();
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN hides the keyboard whenever this window gains focus, even
        // if a text field in the layout holds focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void init(){

    }

    /**
     * The public void (View) signature is the form Android needs for a method named in a layout's
     * onClick attribute, which is why the unused parameter stays.
     */
    public void checkinAction(View view){
        Intent intent = new Intent(this, CheckInStep1Activity.class);
        startActivity(intent);


    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "erpmain onResume");
    }



    @Override
    protected void onPause() {
        System.out.println("FlatMainctivityon  Pause ------- ");
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("Erp Mainctivityon  Stop ------- ");
        super.onStop();

    }




    @Override
    protected void onDestroy() {
        Log.d(TAG, "erp onDestroy");

        super.onDestroy();

    }




    @Override
    public void onRestart(){
        System.out.println("ErpMainctivity on restart--------------------------");
        super.onRestart();

    }


}
