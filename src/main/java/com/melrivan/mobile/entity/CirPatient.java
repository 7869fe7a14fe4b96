/*
 * ORMLite-mapped row of the cir_patient table that holds one locally recorded infection case. It
 * stores the patient's identity, department, infection part, pathogen, disease, owning unit and
 * creator, plus the infection and creation times. id is generated by the database on insert, and
 * status holds CIR_PATIENT_STATUS codes as strings. id, serverId, depNo and depName have getters
 * but no setters, so other classes cannot assign them directly; ORMLite fills them when it reads
 * rows.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 上报的感染病例；serverId为上报成功后服务器返回的编号。
 */
@DatabaseTable(tableName = "cir_patient")
public class CirPatient {
	/**
	 * Stays null until ORMLite creates the row and fills in the generated key.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String serverId;

	/**
	 * Compared with CIR_PATIENT_STATUS codes; Cir_PatientListAdapter shows any value other than
	 * "1" as not reported.
	 */
	@DatabaseField
	private String status;

	@DatabaseField
	private String patientId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String sex;

	/**
	 * Age is stored as text; its unit is kept separately in ageUnit.
	 */
	@DatabaseField
	private String age;

	@DatabaseField
	private String ageUnit;

	//病人类型
	@DatabaseField
	private String pType;

	@DatabaseField
	private String depNo;

	@DatabaseField
	private String depName;

	//感染部位
	@DatabaseField
	private String infectPart;

	//病原体
	@DatabaseField
	private String virus;

	@DatabaseField
	private String disease;

	@DatabaseField
	private Long unitId;

	@DatabaseField
	private Long createUserId;

	@DatabaseField
	private Date infectTime;

	/**
	 * Cir_PatientListAdapter shows this as month and day, and shows empty text when it is null.
	 */
	@DatabaseField
	private Date createTime;

	public Long getId() {
		return id;
	}

	public String getServerId() {
		return serverId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getpType() {
		return pType;
	}

	public void setpType(String pType) {
		this.pType = pType;
	}

	public String getDepNo() {
		return depNo;
	}

	public String getDepName() {
		return depName;
	}

	public String getInfectPart() {
		return infectPart;
	}

	public void setInfectPart(String infectPart) {
		this.infectPart = infectPart;
	}

	public String getVirus() {
		return virus;
	}

	public void setVirus(String virus) {
		this.virus = virus;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public Date getInfectTime() {
		return infectTime;
	}

	public void setInfectTime(Date infectTime) {
		this.infectTime = infectTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
