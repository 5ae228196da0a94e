/*
 * Base screen for activities that host fragments. Each instance is added to ActivityCollector in
 * onCreate and removed in onDestroy, and exitApplication, usable as a click handler, calls
 * ActivityCollector.finishAll.
 */
package com.obmeren.smartxm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public class BaseFragmentActivity extends FragmentActivity {

   @Override
    protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            ActivityCollector.addActivity(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏

    }

   @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    // 退出应用
    public void exitApplication(View view) {
        ActivityCollector.finishAll();

    }


}
