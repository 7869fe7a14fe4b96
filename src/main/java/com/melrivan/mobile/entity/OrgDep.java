/*
 * ORMLite entity for one department of the user's unit in org_dep, keyed by the server's depId. It
 * implements SimpleItem so pickers can show it; getCode and getName return depCode and depName,
 * the same values the plain getters return.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本单位(unitId)的科室；作为SimpleItem时编码为depCode，名称为depName。
 */
@DatabaseTable(tableName = "org_dep")
public class OrgDep implements SimpleItem {
	@DatabaseField(id = true)
	private Long depId;

	@DatabaseField
	private Long unitId;

	@DatabaseField
	private String depCode;

	@DatabaseField
	private String depName;

	//科室名称拼音，用于搜索
	@DatabaseField
	private String pinyin;

	public void setDepId(Long depId) {
		this.depId = depId;
	}

	public String getDepCode() {
		return depCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getCode() {
		return depCode;
	}

	public String getName() {
		return depName;
	}
}
