/*
 * Mutable hour, minute and second holder. The no-argument constructor fills it with the current
 * local time, and getString and getTimeFrom convert it to and from HH:mm:ss text. Neither the
 * constructor nor the setters check ranges, so out-of-range values are stored as given.
 */
package com.obmeren.smartxm.utils;

import android.util.Log;

import java.util.Calendar;

public class Time
{
    private int hour, minute, second;
	
    public Time()
    {
    	getCurrentTime();
    }
    
	public Time(int h, int m, int s)
	{
		this.hour = h;
		this.minute = m;
		this.second = s;
	}
	/**
	 * @return hour
	 */
	public int getHour()
	{
		return hour;
	}
	/**
	 * @param hour hour
	 */
	public void setHour(int hour)
	{
		this.hour = hour;
	}
	/**
	 * @return minute
	 */
	public int getMinute()
	{
		return minute;
	}
	/**
	 * @param minute minute
	 */
	public void setMinute(int minute)
	{
		this.minute = minute;
	}
	/**
	 * @return second
	 */
	public int getSecond()
	{
		return second;
	}
	/**
	 * @param second second
	 */
	public void setSecond(int second)
	{
		this.second = second;
	}
	
	/**
	 * 返回一个时间格式的字符串
	 * @return String
	 */
	public String getString()
	{
	    // Pads each part to two digits; for example, 9, 5 and 30 become 09:05:30.
	    StringBuffer bf = new StringBuffer();
	    if(hour>=10){
	    	bf.append(hour);
	        }else{
	        	bf.append("0").append(hour);
	        }	        	
	        bf.append(":");
	        if(minute>=10){
	        	bf.append(minute);
	        }else{
	        	bf.append("0").append(minute);
	        }
	        bf.append(":");
	        if(second>=10){
	        	bf.append(second);
	        }else{
	        	bf.append("0").append(second);
	       }
	        return bf.toString();
	}
	/***
	 * 将传进来的字符串转换为一个时间对象
	 * @param timeStr
	 */
	public void getTimeFrom(String timeStr)
	{
		if (timeStr != null)
		{
			Log.d("emsapp", "Time:" + timeStr);
			// The split must yield at least three parts, or the ts[2] index throws; extra parts
			// are ignored, and non-numeric parts throw NumberFormatException. Fields are assigned
			// one at a time, so a failure on minute leaves hour already changed. A null string
			// leaves all fields untouched.
			String[] ts = timeStr.split(":");
			
			hour = Integer.valueOf(ts[0]);
			minute = Integer.valueOf(ts[1]);
			second = Integer.valueOf(ts[2]);
		}
	}
	
	/***
	 * 获取当前时间
	 */
	public void getCurrentTime()
	{
		Calendar date = Calendar.getInstance();
		
		// HOUR_OF_DAY gives 0 to 23, matching the 24-hour form that getString writes.
		hour = date.get(Calendar.HOUR_OF_DAY);
		minute = date.get(Calendar.MINUTE);
		second = date.get(Calendar.SECOND);
	}
}
