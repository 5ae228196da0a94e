/*
 * A SeekBar that reads float bounds from the NumberBar attributes, replaces its background with
 * number_editbox and sets its maximum from maxValue.
 */
package com.obmeren.smartxm.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obmeren.smartxm.R;

public class NumberBar extends SeekBar
{
	private Context mContext;	
	private float maxValue;
	private float minValue;
	
	public NumberBar(Context context) 
	{
		super(context);
		mContext=context;
		initNumber(null);
	}
	
	public NumberBar(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext=context;
    	initNumber(attrs);
    }
	
	public NumberBar(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	mContext=context;
    	initNumber(attrs);
    }
	
	private void initNumber(AttributeSet attrs)
    {
    	// With null attrs, as from the one-argument constructor, both fields stay 0 and the bar
    	// gets setMax(0); the 65535 and -65535 defaults apply only when a layout omits the
    	// attribute.
    	if(attrs!=null)
    	{
    		TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.NumberBar);
        	
        	maxValue=typedArray.getFloat(R.styleable.NumberBar_maxBarValue, 65535);
        	minValue=typedArray.getFloat(R.styleable.NumberBar_minBarValue, -65535);
        	typedArray.recycle();
    	}
    	setBackgroundResource(R.drawable.number_editbox);
    	
    	// The cast truncates, so a maxBarValue of 99.9 gives a maximum of 99.
    	setMax((int)maxValue);
    }
}
