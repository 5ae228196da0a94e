/*
 * Draws a fixed title, read once from the fixedText attribute, at a text field's left edge, and
 * pushes the typed text past it by widening the left padding by the title's measured width. Every
 * constructor funnels into init, and onDraw repaints the title on each frame.
 */
package com.obmeren.smartxm.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obmeren.smartxm.R;

/**
 * Input field with a fixed title (attribute fixedText) drawn at its left; the typed text starts
 * after the title.
 */
public class LeftTitleEditText extends EditText
{
	private String fixedText;
	private int titleLeft;

	public LeftTitleEditText(Context context)
	{
		super(context);
		init(context, null);
	}

	public LeftTitleEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public LeftTitleEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftTitleEditText);
		fixedText = typedArray.getString(R.styleable.LeftTitleEditText_fixedText);
		typedArray.recycle();
		// The padding is saved before it is widened, and the title is drawn at this offset. For
		// example, padding 10 with a 40-pixel title gives a text padding of 50, and the title is
		// drawn at 10.
		titleLeft = getPaddingLeft();
		if (fixedText != null)
		{
			setPadding(titleLeft + (int) getPaint().measureText(fixedText), getPaddingTop(),
					getPaddingRight(), getPaddingBottom());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (fixedText != null)
		{
			// Adding getScrollX offsets the canvas scroll, so the title stays in place on screen
			// while the field's content scrolls.
			canvas.drawText(fixedText, titleLeft + getScrollX(), getBaseline(), getPaint());
		}
	}
}
