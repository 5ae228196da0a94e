/*
 * A title bar built as a compound view: init inflates app_header_layout into this RelativeLayout,
 * then reads the AppHeader styled attributes to set the title text and to decide, per button,
 * whether it gets a click handler or is hidden. The exit button calls ActivityCollector.finishAll,
 * and the home button starts CaptureActivity from the view's context. All three constructors store
 * the context before init, because init inflates and reads attributes through mContext.
 */
package com.obmeren.smartxm.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.smartxm.R;
import com.obmeren.smartxm.activity.ActivityCollector;
import com.zxing.activity.CaptureActivity;

public class AppHeader extends RelativeLayout
{   
    private Context mContext;
    private Button exitAppBtn;
    private Button gohomeBtn;
    private String windowTitle;
    private TextView windowTitleView;
    public String getWindowTitle() {
		return windowTitle;
	}

	/**
	 * Looks the title view up again before writing, which works only after init has inflated the
	 * layout, as every constructor ensures.
	 */
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
		
		windowTitleView = (TextView)findViewById(R.id.window_title);
		windowTitleView.setText(windowTitle);
	}

	public AppHeader(Context context) 
	{
        super(context);
        mContext=context;
        init(null);
    }
    
    public AppHeader(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext=context;
    	init(attrs);
    }
    public AppHeader(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	mContext=context;
    	init(attrs);
    }  
    private void init(AttributeSet attrs)
    {
    	LayoutInflater.from(mContext).inflate(R.layout.app_header_layout, this);
    	
    	TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.AppHeader);
    	//window title
    	String windowTitleText=typedArray.getString(R.styleable.AppHeader_window_title);
    	//exit icon
    	boolean showExitApplicationButton=typedArray.getBoolean(R.styleable.AppHeader_showExitAppButton,true);
    	// Both booleans default to true, so a button is active unless the layout sets its
    	// attribute to false; a hidden button is made INVISIBLE, so it still keeps its space in
    	// the header.
    	if(showExitApplicationButton)
    	{
    		exitAppBtn=(Button)findViewById(R.id.exitApplicationButton);
    		exitAppBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//退出整个应用程序
					ActivityCollector.finishAll();
				}
			});
    	}
    	else
    	{
    		exitAppBtn=(Button)findViewById(R.id.exitApplicationButton);
    		exitAppBtn.setVisibility(View.INVISIBLE);
    	}
    	//goHome icon
    	boolean showGohomeButton=typedArray.getBoolean(R.styleable.AppHeader_showGoHomeAppButton, true);
    	// Recycled only after the last read; the title string was already copied out, so nothing
    	// touches the array after this.
    	typedArray.recycle();
    	if(showGohomeButton)
    	{
    		gohomeBtn=(Button)findViewById(R.id.gohomebButton);
    		gohomeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
						Intent intent = new Intent(mContext, CaptureActivity.class);
					    //启动界面
						mContext.startActivity(intent);
				}
			});
    	}
    	else
    	{
    		gohomeBtn=(Button)findViewById(R.id.gohomebButton);
    		gohomeBtn.setVisibility(View.INVISIBLE);
    	}
    	windowTitleView=(TextView)findViewById(R.id.window_title);
    	windowTitleView.setText(windowTitleText);
    }
}
