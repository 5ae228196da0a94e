package com.obmeren.sys.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Upload service started by the login screen: each start runs SendTwJob.sendTwList().
 */
public class SendTWService extends Service
{
		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
		{
				new SendTwJob().sendTwList();
				return START_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent)
		{
				return null;
		}
}
