/*
 * ORMLite entity for one hand-hygiene survey session in wash_hand_record. It holds the department,
 * expected number of moments, duration, start time, status, user and unit, with a generated local
 * id and a serverId. resultList is not a column. The observed moments are stored as WashHandResult
 * rows that point back through rid, and they are attached here only for upload.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * 一次手卫生调查；resultList不入库，上传时随记录一起转为JSON。
 */
@DatabaseTable(tableName = "wash_hand_record")
public class WashHandRecord {
	/**
	 * Local key. Each WashHandResult stores this value in its rid, so the record must be created
	 * first to obtain an id for its results.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Long serverId;

	@DatabaseField
	private String status;

	@DatabaseField
	private String depNo;

	@DatabaseField
	private String depName;

	//预计调查时机数
	@DatabaseField
	private String momentTimes;

	@DatabaseField
	private String duration;

	@DatabaseField
	private Date startTime;

	@DatabaseField
	private Long userId;

	@DatabaseField
	private Long unitId;

	private List<WashHandResult> resultList;

	public Long getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDepNo(String depNo) {
		this.depNo = depNo;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getMomentTimes() {
		return momentTimes;
	}

	public void setMomentTimes(String momentTimes) {
		this.momentTimes = momentTimes;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public List<WashHandResult> getResultList() {
		return resultList;
	}

	public void setResultList(List<WashHandResult> resultList) {
		this.resultList = resultList;
	}
}
