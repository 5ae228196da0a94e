/*
 * Formats the current moment as text, either as a compact date or as a full date and time.
 */
package com.obmeren.smartxm.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ObmerenDateUtil
{
		/**
		 * 得到今天的日期 形式 "yyyyMMdd" 例如 "20130510"
		 * @return
		 */
		public static String getThisDayString()
		{
				Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8 "));
				SimpleDateFormat dateformatter = new SimpleDateFormat("yyyyMMdd");
				String datestr = dateformatter.format(calendar.getTime());
				return datestr;
		}

		/**
		 * 获取当前时间字符串
		 * @return 
		 */
		public static String getCurrentTime()
		{
				Calendar c1 = new GregorianCalendar();
				// Uses the device's default time zone and a 24-hour clock; for example, 2:03:09 pm
				// on 10 May 2013 becomes 2013-05-10 14:03:09.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dtStr = sdf.format(c1.getTime());
				return dtStr;
		}
}
