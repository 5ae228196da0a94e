/*
 * Plain data holder for one product record with planned check and release dates, shift codes, the
 * checked item, the planned quantity and weight, the handling record and audit fields. It holds
 * only fields with getters and setters. No setter validates its input, so null, empty or negative
 * values are stored as given.
 */
package com.obmeren.smartxm.domain;

import java.util.Date;

public class NoPassProduct {
private int id;
private Date planCheckDate;// 计划检测时间
private Date planPassDate;// 计划放行日期
private Date printDate;
private char dayshift;// 白夜班
private char workshift;// 工班
private char qcshift;// 质检班次
private String chargeWork;// 责任工
private String checkItem;// 检测项目
private String spec;
private String productline;
/**
 * Kept as text, separate from the planCheckDate Date field; the class does not link the two.
 */
private String planCheckTime;// 计划检测时间段
/**
 * Quantity and weight default to 0 until set, and nothing here checks them against each other or
 * against handleQty.
 */
private int planCheckQty;// 计划检测件数
private float planCheckWeight;// 计划检测批重量(KG)
private String planCheckReason;// 计划检测原因
private String processMethod;// 异常处置
private String preventMethod;// 预防措施
private String followedResult;// 实施效果
/**
 * handleDate is a Date while handleTime below is a free-text period, the same split as
 * planCheckDate and planCheckTime.
 */
private Date handleDate;// 处理日期
private String handleTime;// 处理时间段
private String handleProcedure;//处理工序备注
private String handleResult;//处理结果
private int handleQty;//处理件数
private String reamrk;
private String createBy;
private Date createDate;
private String updateBy;
private Date updateDate;

public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public Date getPlanCheckDate() {
	return planCheckDate;
}
/**
 * Stores the caller's Date object itself, so later changes to it show through; every Date setter
 * here does the same.
 */
public void setPlanCheckDate(Date planCheckDate) {
	this.planCheckDate = planCheckDate;
}

public Date getPlanPassDate() {
	return planPassDate;
}
public void setPlanPassDate(Date planPassDate) {
	this.planPassDate = planPassDate;
}
public Date getPrintDate() {
	return printDate;
}
public void setPrintDate(Date printDate) {
	this.printDate = printDate;
}
public char getDayshift() {
	return dayshift;
}
public void setDayshift(char dayshift) {
	this.dayshift = dayshift;
}
public char getWorkshift() {
	return workshift;
}
public void setWorkshift(char workshift) {
	this.workshift = workshift;
}
public char getQcshift() {
	return qcshift;
}
public void setQcshift(char qcshift) {
	this.qcshift = qcshift;
}
public String getChargeWork() {
	return chargeWork;
}
public void setChargeWork(String chargeWork) {
	this.chargeWork = chargeWork;
}
public String getCheckItem() {
	return checkItem;
}
public void setCheckItem(String checkItem) {
	this.checkItem = checkItem;
}
public String getSpec() {
	return spec;
}
public void setSpec(String spec) {
	this.spec = spec;
}
public String getProductline() {
	return productline;
}
public void setProductline(String productline) {
	this.productline = productline;
}
public String getPlanCheckTime() {
	return planCheckTime;
}
public void setPlanCheckTime(String planCheckTime) {
	this.planCheckTime = planCheckTime;
}
public int getPlanCheckQty() {
	return planCheckQty;
}
public void setPlanCheckQty(int planCheckQty) {
	this.planCheckQty = planCheckQty;
}
/**
 * Returns the stored float as is, with no unit conversion.
 */
public float getPlanCheckWeight() {
	return planCheckWeight;
}
public void setPlanCheckWeight(float planCheckWeight) {
	this.planCheckWeight = planCheckWeight;
}
public String getPlanCheckReason() {
	return planCheckReason;
}
public void setPlanCheckReason(String planCheckReason) {
	this.planCheckReason = planCheckReason;
}
public String getProcessMethod() {
	return processMethod;
}
public void setProcessMethod(String processMethod) {
	this.processMethod = processMethod;
}
public String getPreventMethod() {
	return preventMethod;
}
public void setPreventMethod(String preventMethod) {
	this.preventMethod = preventMethod;
}
public String getFollowedResult() {
	return followedResult;
}
public void setFollowedResult(String followedResult) {
	this.followedResult = followedResult;
}
public Date getHandleDate() {
	return handleDate;
}
public void setHandleDate(Date handleDate) {
	this.handleDate = handleDate;
}
public String getHandleTime() {
	return handleTime;
}
public void setHandleTime(String handleTime) {
	this.handleTime = handleTime;
}
public String getHandleProcedure() {
	return handleProcedure;
}
public void setHandleProcedure(String handleProcedure) {
	this.handleProcedure = handleProcedure;
}
public String getHandleResult() {
	return handleResult;
}
public void setHandleResult(String handleResult) {
	this.handleResult = handleResult;
}
public int getHandleQty() {
	return handleQty;
}
public void setHandleQty(int handleQty) {
	this.handleQty = handleQty;
}
public String getReamrk() {
	return reamrk;
}
public void setReamrk(String reamrk) {
	this.reamrk = reamrk;
}
public String getCreateBy() {
	return createBy;
}
public void setCreateBy(String createBy) {
	this.createBy = createBy;
}
public Date getCreateDate() {
	return createDate;
}
public void setCreateDate(Date createDate) {
	this.createDate = createDate;
}
public String getUpdateBy() {
	return updateBy;
}
public void setUpdateBy(String updateBy) {
	this.updateBy = updateBy;
}
public Date getUpdateDate() {
	return updateDate;
}
public void setUpdateDate(Date updateDate) {
	this.updateDate = updateDate;
}
}
