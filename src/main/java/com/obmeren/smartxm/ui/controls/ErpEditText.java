/*
 * A RelativeLayout subclass that adds nothing: its three constructors only pass their arguments to
 * the matching superclass constructors.
 */
package com.obmeren.smartxm.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ErpEditText extends RelativeLayout
{

	public ErpEditText(Context context)
	{
		super(context);
	}
	
	public ErpEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ErpEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
