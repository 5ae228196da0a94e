/*
 * Gathers shared keys and numeric codes in one place: an intent extra key, the database name and
 * version, report location codes, task states, plan frequency and duration codes, task-type names,
 * login settings keys, and result unit and type codes. Only CURRENT_WINDOWTITLE and
 * durationUnitNames are final. Every other static is a mutable public field that any caller can
 * reassign at runtime. CheckRecordId has no initializer, so it stays null until some code assigns
 * it.
 */
package com.obmeren.smartxm.utils;

public class ApplicationConstants
{
		
		//Intent Extra
		public static final String CURRENT_WINDOWTITLE  = "CURRENT_WINDOWTITLE" ;
		
		public static String DataBaseName="smartxm";
		public static int DataBaseVersion=37;
		//报表设置默认设备code设置
		public static String AirCleanCheckLocationCode = "AircleanCheckLocation";
		public static String DaubCheckLocationCode = "DaubCheckLocation";
		//npp returnCheck  location code;
		public static String nppLocationCode = "nppLocation";     

		//backtag
		public static String CheckRecordId;

		/**
		 * Task states run 0 to 2. Codes in different groups reuse the same numbers; for example,
		 * Task_Start, Number_Location_tag and Plan_frequency_daily are all 1. A code therefore
		 * only means something alongside the group it came from.
		 */
		public static int Task_New = 0;
		public static int Task_Start = 1;
		public static int Task_End = 2;

		/**
		 * 0 marks an item tied to neither a location nor a device.
		 */
		public static int Number_Location_tag = 1;
		public static int Number_device_tag = 2;
		public static int Number_NOT_locationdevice_tag = 0;

		/**
		 * Frequency codes run 0 to 5.
		 */
		public static int plan_frequency_shift = 0;
		public static int Plan_frequency_daily = 1;
		public static int Plan_frequency_weekly = 2;
		public static int Plan_frequency_hour = 3;
		public static int Plan_frequency_minute = 4;
		public static int Plan_frequency_halfthour = 5;

		/**
		 * Duration codes run 0 to 3, and the array below is indexed by these values. It has four
		 * entries, so any new duration code needs a matching name added there.
		 */
		public static int Plan_duration_day = 0;
		public static int Plan_duration_hour = 1;
		public static int Plan_duration_minute = 2;
		public static int Plan_duration_second = 3;

		//时长单位名称，下标对应 Plan_duration_* 的值
		public static final String[] durationUnitNames = new String[] {"\ufffd\ufffd", "\u0421\u02b1", "\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\ufffd"};

		public static int Location_UHT = 0;
		public static int Location_Pasteurization = 1;
		public static int Location_Filling = 2;

		//工作每天的小时
		public static int WorkHours=8;


		//任务类型
		//空气检查
		public static String Task_AirClean = "AirCleanCheck";
		//桶二维码检查
		public static String Task_Daub = "DaubCheck";

		public static String Task_DeviceParametersCheck = "DeviceParametersCheck";


		//全局配置项（登录界面设置）
		public static String CURRENT_USER_CODE = "userName";//用户名
		/**
		 * These hold key strings, not values; the current user, shift, location, device and task
		 * are stored under them.
		 */
		public static String CURRENT_QCSHIFT = "qcshift";
		public static String CURRENT_LOCATION_NO = "CURRENT_LOCATION_NO";
		public static String CURRENT_DEVICE_NO = "CURRENT_DEVICE_NO";
		public static String CURRENT_TASK_NO = "CURRENT_TASK_NO";

		public static String OP_AIRCHECK="AIRCHECK";
		public static String OP_DEVICECHECK="DEVICE_CHECK";

		//返回结果单位选择
		//分钟
		public static short Minute_Unit=0;
		//小时
		public static short Hour_Unit=1;
		//天
		public static short Day_Unit=2;
		//周
		public static short Week_Unit=3;
		//月
		public static short Month_Unit=4;
		//年
		public static short Year_Unit=5;



		//返回结果类型
		//数字
		public static short Result_Digital_value=1;
		//检查项目(正确、错误)
		public static short Result_Boolean_value=2;
		//是否(非检查项目)
		public static short Result_Boolean_Negative_value=3;
		//其它
		public static short Result_third_value=4;


		/**
		 * Unlike everything above, these two fields are per-instance.
		 */
		private short periodUnit;

		private short resultType;

}
