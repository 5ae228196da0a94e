package com.obmeren.smartxm.activity;

/**
 * The screens' common base under the name they use: BaseFragmentActivity does the work.
 */
public class BaseActivity extends BaseFragmentActivity {
}
