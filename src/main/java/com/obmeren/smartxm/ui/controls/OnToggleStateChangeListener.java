/*
 * Callback for a control whose on/off state changes; the new state arrives as the boolean.
 */
package com.obmeren.smartxm.ui.controls;

/**
 *  用户自定义控件状态监听接口
 */
public interface OnToggleStateChangeListener 
{
	public void onToggleStateChange(boolean state);
}
