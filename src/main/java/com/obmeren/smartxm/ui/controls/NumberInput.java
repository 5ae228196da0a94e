/*
 * An EditText that reads integer bounds from the NumberInput attributes into maxValue and
 * minValue, defaulting to 65535 and -65535 when a layout omits them, and gives itself the
 * number_editbox background.
 */
package com.obmeren.smartxm.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obmeren.smartxm.R;

public class NumberInput extends EditText
{
	private Context mContext;
	
	private int maxValue;
	private int minValue;
	
	public NumberInput(Context context) 
	{
		super(context);
		mContext=context;
		initNumber(null);
	}
	
	public NumberInput(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext=context;
    	initNumber(attrs);
    }
	
	public NumberInput(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	mContext=context;
    	initNumber(attrs);
    }
	
	private void initNumber(AttributeSet attrs)
    {
    	if(attrs!=null)
    	{
    		TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.NumberInput);
        	
        	// With no attrs both fields stay 0.
        	maxValue=typedArray.getInt(R.styleable.NumberInput_maxValue, 65535);
        	minValue=typedArray.getInt(R.styleable.NumberInput_minValue, -65535);
        	typedArray.recycle();
    	}
    	// Runs after the superclass constructor has applied any layout background, so this
    	// resource replaces it, with or without attrs.
    	setBackgroundResource(R.drawable.number_editbox);
    }

}
