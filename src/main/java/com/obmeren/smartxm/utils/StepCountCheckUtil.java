/*
 * Checks whether the device can count steps in two separate ways. The instance form asks the
 * package manager for the step-counter feature flag once, in the constructor, and caches the
 * answer in hasSensor. The static form asks SensorManager for a step-counter or step-detector
 * sensor. The KitKat annotations only tell lint that these API 19 constants are intended; they do
 * not stop the calls from running on older versions.
 */
package com.obmeren.smartxm.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * 判断系统计步传感器
 */

public class StepCountCheckUtil
{

		//true表示支持
		private boolean hasSensor;
		private Context context;

		public StepCountCheckUtil(Context context)
		{
				this.context = context;
				// Evaluated once at construction, so a later change in availability is not
				// reflected.
				this.hasSensor = isSupportStepCountSensor();
		}
		
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public boolean isSupportStepCountSensor()
		{
				// This checks only the step-counter feature, not the step detector that the static
				// overload also accepts.
				return context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_SENSOR_STEP_COUNTER);
		}

		/** 
		 * 检测计步设备   检测是否支持步行传感器,或是步行探测器传感器 
		 * 仅支持API版本不低于19  
		 * 
		 * @param context 
		 * @return 
		 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public static boolean isSupportStepCountSensor(Context context)
		{
				SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
				// 获取传感器类型来检测计步        
				Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
				Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

				// True when either sensor type exists, so a device with only a detector still
				// passes.
				return countSensor != null || detectorSensor != null;
		}


}
