/*
 * ORMLite entity for a dictionary value in sys_dict_value, grouped by dictTypeCode. getCode and
 * getName return dictCode and dictName. toString also returns dictName, so list adapters show the
 * name.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 字典值，按dictTypeCode分类；作为SimpleItem时编码为dictCode，名称为dictName。
 */
@DatabaseTable(tableName = "sys_dict_value")
public class SysDict implements SimpleItem {
	//字典类型
	@DatabaseField
	private String dictTypeCode;

	//字典编码
	@DatabaseField
	private String dictCode;

	//字典名称
	@DatabaseField
	private String dictName;

	public String getDictCode() {
		return dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getCode() {
		return dictCode;
	}

	public String getName() {
		return dictName;
	}

	/**
	 * ArrayAdapter等按toString显示名称
	 */
	@Override
	public String toString() {
		return dictName;
	}
}
