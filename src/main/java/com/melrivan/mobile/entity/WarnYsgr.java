/*
 * ORMLite entity for a suspected-infection warning in warn_ysgr, keyed by an assigned id. It holds
 * the patient's identity, department and bed, the infection diagnosis with a note in ext1, its
 * start time and a numeric state code. There are getters only, so the fields are filled through
 * reflection, such as ORMLite reading a row.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 疑似感染(预警)条目；regId为条目编号，state取LqtEnum.YSGR_STATE编码。
 */
@DatabaseTable(tableName = "warn_ysgr")
public class WarnYsgr {
	@DatabaseField(id = true)
	private Long id;

	@DatabaseField
	private String regId;

	//住院id
	@DatabaseField
	private String zyid;

	//住院号
	@DatabaseField
	private String patientId;

	@DatabaseField
	private String patientName;

	@DatabaseField
	private String sex;

	/**
	 * The birth date is stored instead of an age, so any age shown has to be derived from it.
	 */
	@DatabaseField
	private Date birthDate;

	@DatabaseField
	private String deptName;

	@DatabaseField
	private String bedNo;

	//感染诊断
	@DatabaseField
	private String infectName;

	//诊断补充说明
	@DatabaseField
	private String ext1;

	@DatabaseField
	private Date startAt;

	@DatabaseField
	private Long state;

	public String getRegId() {
		return regId;
	}

	public String getZyid() {
		return zyid;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getSex() {
		return sex;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getBedNo() {
		return bedNo;
	}

	public String getInfectName() {
		return infectName;
	}

	public String getExt1() {
		return ext1;
	}

	public Date getStartAt() {
		return startAt;
	}

	public Long getState() {
		return state;
	}
}
