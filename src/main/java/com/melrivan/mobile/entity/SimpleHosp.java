/*
 * A medical institution entry for pickers; its SimpleItem code is unitId and its name is unitName.
 */
package com.melrivan.mobile.entity;

/**
 * 区县下的医疗机构，编码即unitId
 */
public class SimpleHosp implements SimpleItem {
	private String unitId;

	private String unitName;

	public String getCode() {
		return unitId;
	}

	public String getName() {
		return unitName;
	}
}
