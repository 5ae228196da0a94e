/*
 * An EditText that shows a date as year-month-day and cannot be typed into; a tap on the calendar
 * icon at its right edge opens a DatePickerDialog instead. The dialog starts from the calendar
 * field, and a chosen date is written both into the text, zero-padded, and back into calendar, so
 * the next dialog reopens on it. A date from the layout attribute is set as text and parsed by
 * initCalendar. datePickerEnabled gates the dialog, and turning it off also clears the text.
 */
package com.obmeren.smartxm.ui.controls;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.obmeren.smartxm.R;

import java.util.Calendar;

public class DateInput extends EditText
{
	private static final String TAG="DateInput";
	private Context mContext;
	private int mTextColor;
	
	private Drawable dateIcon;
	
	private Calendar calendar;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	//DateInput可用于显示或操作
	private boolean datePickerEnabled=true;
	public DateInput(Context context) 
	{
        super(context);
        mContext=context;
        init(null);
        Log.d("emsapp","dateinput init1");
    }
	
	public DateInput(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext=context;
    	init(attrs);
    	Log.d("emsapp","dateinput init2");
    }
	
	public DateInput(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	mContext=context;
    	init(attrs);
    	Log.d("emsapp","datenput init3");
    }  
    
    private void init(AttributeSet attrs)
    {
    	//显示日期图标
    	dateIcon=mContext.getResources().getDrawable(R.drawable.calendar_blue);
    	// setCompoundDrawables draws with the bounds set here rather than the drawable's intrinsic
    	// size, so these numbers fix the icon's drawn size and offset.
    	dateIcon.setBounds(-11, 0, 70, 70);
    	setCompoundDrawables(null, null, dateIcon, null);
    	
    	//初始化日历控件
    	calendar=Calendar.getInstance();
    	
    	Calendar cal=Calendar.getInstance();
    	//初始化日期
    	mYear=cal.get(Calendar.YEAR);
    	mMonth=cal.get(Calendar.MONTH);
    	mDay=cal.get(Calendar.DATE);
    	
    	//不可手动输入
    	this.setEnabled(false);
    	//初始化属性
    	if(attrs!=null)
    	{
    		TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.DateInput);
        	
        	int mTextColor=typedArray.getColor(R.styleable.DateInput_dateColor,Color.WHITE);
        	setTextColor(mTextColor);
        	
        	String datestr=typedArray.getString(R.styleable.DateInput_date);
        	typedArray.recycle();
        	setText(datestr);
        	
        	// Must follow setText, because initCalendar parses getText rather than the attribute
        	// string.
        	initCalendar();
    	}
    }
    
    //触摸日期图标区域显示日期选择对话框
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// The view is disabled in init, but a disabled view still has onTouchEvent called, so this
    	// is where the icon tap is detected.
    	if(dateIcon!=null)
    	{
    		if(event.getAction()==MotionEvent.ACTION_UP)
        	{
        		int eventX=(int)event.getRawX();
                int eventY=(int)event.getRawY();
                Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
                Rect rect=new Rect();
                getGlobalVisibleRect(rect);
                
                // The hit zone is the rightmost 81 pixels of the view's on-screen rectangle,
                // tested against raw screen coordinates; for a view spanning x 100 to 500, a
                // release at x 450 opens the dialog and one at x 300 does not.
                rect.left=rect.right-81;
                if(rect.contains(eventX, eventY)&&datePickerEnabled)
                {
                	DatePickerDialog dialog= new DatePickerDialog(mContext, 
                			new DatePickerDialog.OnDateSetListener() {
								String mstr="";
								String dstr="";
								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear, int dayOfMonth) {
									mYear=year;
									mMonth=monthOfYear;
									mDay=dayOfMonth;
									
									//月份从0开始，显示时加1
									int month=mMonth+1;
									// monthOfYear is zero-based: picking the third month gives 2,
									// shown as 03; day 5 becomes 05 and day 15 stays 15.
									if(month<10)
									{
										mstr="0"+month;
									}
									else
									{
										mstr=""+month;
									}
									if(mDay<10)
										dstr="0"+mDay;
									else dstr=""+mDay;
									setText(""+mYear+"-"+mstr+"-"+dstr+"");
									calendar.set(mYear, mMonth, mDay);
								}
							}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
                	dialog.show();
                }
        	}
    	}
    	return super.onTouchEvent(event);
    }

	public boolean isDatePickerEnabled() {
		return datePickerEnabled;
	}

	public void setDatePickerEnabled(boolean datePickerEnabled) 
	{
		this.datePickerEnabled = datePickerEnabled;
		if(!datePickerEnabled)
		{
			setText("");
		}
	}
	//初始化日历控件
	private void initCalendar()
	{
		String datestr=getText().toString();
		if(datestr!=null&&datestr.length()>0)
		{
			String[] ds=datestr.split("-");
			mYear=new Integer(ds[0]);
			// The text holds a one-based month while Calendar wants zero-based, hence the minus
			// one; text with fewer than three hyphen parts throws ArrayIndexOutOfBoundsException
			// and a non-numeric part throws NumberFormatException.
			mMonth=new Integer(ds[1])-1;
			mDay=new Integer(ds[2]);
			
			calendar.set(mYear, mMonth, mDay);
		}
	}
	
	
}
