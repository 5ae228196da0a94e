/*
 * Plain data holder for one entry of a check menu: its code, parent, caption, rule, result and
 * audit fields. It has no logic beyond getters and setters. The static Result_ constants are
 * result code strings. Each one has a _Text partner with the same name plus a _Text suffix.
 */
package com.obmeren.smartxm.domain;

import java.util.Date;

public class CheckMenuItem {
	private int id;
	private String menuCode;
	private String parentMenu;
	private String captionCN;
	private String ruleCode;
	private String createBy;
	private String updateBy;
	private Date createDatetime;
	private Date updateDatetime;
	private String result;
	/**
	 * These int flags default to 0 until a setter is called, so an unset object reads as level 0
	 * with isRoot and ended both 0.
	 */
	private int isRoot;
	private int level;
	private int ended;
	private String fromresult;
	private String ruleDescription;
	/**
	 * Plain string codes; since they are Strings, code comparing a result with them needs equals
	 * rather than ==.
	 */
	public static final String Result_OK="OK";
	public static final String Result_DIRTY="DIRTY";
	public static final String Result_CLEAN="CLEAN";
	public static final String Result_NotMeet="NOTMEET";
	public static final String Result_Normal="NORMAL";
	public static final String Result_HIGH="HIGH";
	public static final String Result_LOW="LOW";
	public static final String Result_Open="OPEN";
	public static final String Result_Close="CLOSE";
	public static final String Result_Foreign="FOREIGN";
	public static final String Result_Home="HOME";
	public static final String Result_Meet="MEET";
	public static final String Result_Lack="LACK";
	public static final String Result_Enough="ENOUGH";
	public static final String Result_FAILED="FAILED";
	
	
	/**
	 * Each _Text constant pairs with the code constant of the same base name above; nothing in
	 * this class maps one to the other, so callers choose the pairing themselves.
	 */
	public static final String Result_OK_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_DIRTY_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_CLEAN_Text="\ufffd\u0fbb";
	public static final String Result_NotMeet_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_Normal_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_HIGH_Text="\ufffd\ufffd";
	public static final String Result_LOW_Text="\ufffd\ufffd";
	public static final String Result_Open_Text="\ufffd\u047f\ufffd";
	public static final String Result_Close_Text="\ufffd\u0631\ufffd";
	public static final String Result_Foreign_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_Home_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_Meet_Text="\ufffd\ufffd\ufffd\ufffd";
	public static final String Result_Lack_Text="\u0231\ufffd\ufffd";
	public static final String Result_Enough_Text="\ufffd\u3e7b";
	public static final String Result_FAILED_Text="\ufffd\ucce3";
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	public String getFromresult() {
		return fromresult;
	}
	public void setFromresult(String fromresult) {
		this.fromresult = fromresult;
	}
	public String getParentMenu() {
		return parentMenu;
	}
	public void setParentMenu(String parentMenu) {
		this.parentMenu = parentMenu;
	}
	public String getCaptionCN() {
		return captionCN;
	}
	public void setCaptionCN(String captionCN) {
		this.captionCN = captionCN;
	}
	public String getRuleDescription() {
		return ruleDescription;
	}
	public void setRuleDescription(String ruleDescription) {
		this.ruleDescription = ruleDescription;
	}
	public String getRuleCode() {
		return ruleCode;
	}
	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getIsRoot() {
		return isRoot;
	}
	public void setIsRoot(int isRoot) {
		this.isRoot = isRoot;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getEnded() {
		return ended;
	}
	public void setEnded(int ended) {
		this.ended = ended;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	/**
	 * Returns the stored Date object itself, so a caller that modifies it changes this item's
	 * value too.
	 */
	public Date getCreateDatetime() {
		return createDatetime;
	}
	/**
	 * Keeps the caller's Date object rather than a copy; the update date setter below behaves the
	 * same way.
	 */
	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public Date getUpdateDatetime() {
		return updateDatetime;
	}
	public void setUpdateDatetime(Date updateDatetime) {
		this.updateDatetime = updateDatetime;
	}
}
