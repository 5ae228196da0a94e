/*
 * Broadcast receiver whose onReceive body is empty, so every intent delivered to it is ignored.
 */
package com.obmeren.sys.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeListener extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
}
