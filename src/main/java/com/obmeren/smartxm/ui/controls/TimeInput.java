/*
 * An EditText for a time of day, disabled for typing, whose clock icon at the right edge opens a
 * 24-hour TimePickerDialog when tapped. The dialog starts from the Time held in time; a chosen
 * hour and minute are written as text through Time.getString with seconds set to 0 and stored back
 * into time, so the next dialog reopens on them. A time from the layout attribute is set as text
 * and parsed by initTime. timePickerEnabled gates the dialog, and disabling it clears the text.
 */
package com.obmeren.smartxm.ui.controls;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TimePicker;

import com.obmeren.smartxm.R;
import com.obmeren.smartxm.utils.Time;

import java.util.Calendar;

public class TimeInput extends EditText
{
	private static final String TAG="TimeInput";
	private Context mContext;
	private int mTextColor;
	
	private Drawable dateIcon;
	
	private Time time;
	private int mHour;
	private int mMinute;
	private int mSecond;
	
	//TimeInput可用于显示或操作
	private boolean timePickerEnabled=true;

	public TimeInput(Context context) 
	{
        super(context);
        mContext=context;
        init(null);
        Log.d("emsapp","timeinput init1");
    }
	
	public TimeInput(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext=context;
    	init(attrs);
    	Log.d("emsapp","timeinput init2");
    }
	
	public TimeInput(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	mContext=context;
    	init(attrs);
    	Log.d("emsapp","timeinput init3");
    }  
    
    private void init(AttributeSet attrs)
    {
    	//显示时间图标
    	dateIcon=mContext.getResources().getDrawable(R.drawable.clock);
    	dateIcon.setBounds(-11, 2, 60, 60);
    	setCompoundDrawables(null, null, dateIcon, null);
    	
    	//初始化时间对象
    	time=new Time();
    	
    	// The hour, minute and second read from Calendar are overwritten by the three lines after
    	// them, so the fields end up holding the new Time object's values.
    	Calendar cal=Calendar.getInstance();
    	//初始化时间
    	mHour=cal.get(Calendar.HOUR);
    	mMinute=cal.get(Calendar.MINUTE);
    	mSecond=cal.get(Calendar.SECOND);
    	mHour=time.getHour();
    	mMinute=time.getMinute();
    	mSecond=time.getSecond();
    	
    	//设置背景色
    	setBackgroundResource(R.drawable.datetime_editbox);
    	//不可手动输入
    	this.setEnabled(false);
    	//初始化属性
    	if(attrs!=null)
    	{
    		TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.TimeInput);
        	
        	int mTextColor=typedArray.getColor(R.styleable.TimeInput_timeColor,Color.WHITE);
        	setTextColor(mTextColor);
        	
        	String datestr=typedArray.getString(R.styleable.TimeInput_time);
        	typedArray.recycle();
        	
        	Log.d("emsapp","timeInput text:"+datestr);
        	setText(datestr);
        	
        	// Must follow setText, since initTime parses the view's text.
        	initTime();
    	}
    }
    
    //触摸时间图标区域显示时间选择对话框
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	if(dateIcon!=null)
    	{
    		if(event.getAction()==MotionEvent.ACTION_UP)
        	{
        		int eventX=(int)event.getRawX();
                int eventY=(int)event.getRawY();
                Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
                Rect rect=new Rect();
                getGlobalVisibleRect(rect);
                
                // Same hit test as the date control: only a release inside the rightmost 81 pixels
                // of the on-screen rectangle opens the dialog.
                rect.left=rect.right-81;
                if(rect.contains(eventX, eventY)&&timePickerEnabled)
                {
                	TimePickerDialog timeDialog=new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							mHour=hourOfDay;
							mMinute=minute;
							// The picker has no seconds, so both the text and the stored time get
							// 0 seconds.
							Time t=new Time(mHour, mMinute, 0);
							setText(t.getString());
							
							time.setHour(mHour);
							time.setMinute(mMinute);
							time.setSecond(0);
						}
					}, time.getHour(), time.getMinute(), true);
					
					timeDialog.show();
                }
        	}
    	}
    	
    	return super.onTouchEvent(event);
    }

	/**
	 * Despite the date wording, this getter and the setter below read and write timePickerEnabled.
	 */
	public boolean isDatePickerEnabled() {
		return timePickerEnabled;
	}

	public void setDatePickerEnabled(boolean datePickerEnabled) 
	{
		this.timePickerEnabled = datePickerEnabled;
		if(!datePickerEnabled)
		{
			setText("");
		}
	}
	
	//初始化时间
	private void initTime()
	{
		String datestr=getText().toString();
		if(datestr!=null&&datestr.length()>0)
		{
			// Expects hour, minute and second separated by colons: 08:30:15 splits into 8, 30 and
			// 15, while a two-part text such as 08:30 makes ds[2] throw
			// ArrayIndexOutOfBoundsException.
			String[] ds=datestr.split(":");
			for (int i = 0; i < ds.length; i++) {
				Log.d("emsapp","initTime ds["+i+"]="+ds[i]);
			}
			
			mHour=Integer.valueOf(ds[0]);
			mMinute=Integer.valueOf(ds[1]);
			mSecond=Integer.valueOf(ds[2]);
			time.setHour(mHour);
			time.setMinute(mMinute);
			time.setSecond(mSecond);
		}
	}
}
