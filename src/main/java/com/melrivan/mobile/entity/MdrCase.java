/*
 * Plain holder, with no database mapping, for one multidrug-resistant case as listed: the patient,
 * department, bed, resistance type and the time the case was created.
 */
package com.melrivan.mobile.entity;

import java.util.Date;

/**
 * 多重耐药病例
 */
public class MdrCase {
	/**
	 * A String key rather than a numeric one, and not tied to any local table.
	 */
	private String id;

	private String patientName;

	private String depName;

	private String bedNo;

	private Date createTime;

	//耐药类型
	private String mdrType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getMdrType() {
		return mdrType;
	}

	public void setMdrType(String mdrType) {
		this.mdrType = mdrType;
	}
}
