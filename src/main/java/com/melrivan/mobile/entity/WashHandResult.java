/*
 * ORMLite entity for one observed hand-hygiene moment in wash_hand_result, tied to the
 * WashHandRecord whose id it holds in rid. It records the worker category, the moment, the hygiene
 * method and whether it was correct as 1 or 0. It also holds an optional photo uri in ext1, the
 * survey time, user and unit, and a local status plus serverId for syncing.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 手卫生调查的一个时机，rid为所属WashHandRecord的id。
 */
@DatabaseTable(tableName = "wash_hand_result")
public class WashHandResult {
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Long serverId;

	/**
	 * A plain Long column, not an ORMLite foreign field, so the link exists only by setting it to
	 * the parent record's generated id.
	 */
	@DatabaseField
	private Long rid;

	@DatabaseField
	private String status;

	//职业类别
	@DatabaseField
	private String workType;

	//手卫生时机
	@DatabaseField
	private String wsMoment;

	//手卫生方式
	@DatabaseField
	private String wsModel;

	//是否正确(1 0)
	@DatabaseField
	private String isright;

	//照片uri
	@DatabaseField
	private String ext1;

	@DatabaseField
	private Date surveyTime;

	@DatabaseField
	private Long userId;

	@DatabaseField
	private Long unitId;

	public void setRid(Long rid) {
		this.rid = rid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getWsMoment() {
		return wsMoment;
	}

	public void setWsMoment(String wsMoment) {
		this.wsMoment = wsMoment;
	}

	public String getWsModel() {
		return wsModel;
	}

	public void setWsModel(String wsModel) {
		this.wsModel = wsModel;
	}

	public String getIsright() {
		return isright;
	}

	public void setIsright(String isright) {
		this.isright = isright;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setSurveyTime(Date surveyTime) {
		this.surveyTime = surveyTime;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}
}
