/*
 * ORMLite entity for one patient in a prevalence survey, stored in pr_patient and keyed by the
 * assigned brid. It holds identity, bed and diagnosis, the surgery, incision and
 * perioperative-drug answers as String codes, and a status code. UpdateDataManager reads a patient
 * by brid and serialises it to JSON for upload. It sets the status to END only after every
 * uploaded part of the survey has been accepted.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 现患率调查病人，brid为主键；status取LqtEnum.TASK_STATUS编码。
 */
@DatabaseTable(tableName = "pr_patient")
public class PrPatient {
	//病人id
	@DatabaseField(id = true)
	private String brid;

	//病人档案号
	@DatabaseField
	private String patientId;

	//住院号
	@DatabaseField
	private String zyid;

	@DatabaseField
	private String patientName;

	@DatabaseField
	private String sex;

	/**
	 * Age is kept as text and has meaning only together with ageUnit.
	 */
	@DatabaseField
	private String age;

	@DatabaseField
	private String ageUnit;

	@DatabaseField
	private String bedNo;

	//诊断
	@DatabaseField
	private String diagnose;

	//是否手术(1 0)
	@DatabaseField
	private String isOper;

	//切口类型编码
	@DatabaseField
	private String incision;

	//是否围手术期用药(1 0)
	@DatabaseField
	private String pop;

	//科室编码
	@DatabaseField
	private String deptId;

	/**
	 * Status code from LqtEnum.TASK_STATUS. UpdateDataManager writes END here through the DAO
	 * after a complete upload, so a patient not marked END has not been fully submitted.
	 */
	@DatabaseField
	private String status;

	public String getBrid() {
		return brid;
	}

	public void setBrid(String brid) {
		this.brid = brid;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getZyid() {
		return zyid;
	}

	public void setZyid(String zyid) {
		this.zyid = zyid;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAgeUnit() {
		return ageUnit;
	}

	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}

	public String getIsOper() {
		return isOper;
	}

	public void setIsOper(String isOper) {
		this.isOper = isOper;
	}

	public String getIncision() {
		return incision;
	}

	public void setIncision(String incision) {
		this.incision = incision;
	}

	public String getPop() {
		return pop;
	}

	public void setPop(String pop) {
		this.pop = pop;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
