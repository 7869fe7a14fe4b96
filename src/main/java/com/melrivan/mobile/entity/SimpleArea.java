/*
 * A province, city or county entry exposed to pickers through SimpleItem as areaId and areaName.
 */
package com.melrivan.mobile.entity;

/**
 * 行政区域(省/市/区县)
 */
public class SimpleArea implements SimpleItem {
	private String areaId;

	private String areaName;

	public String getCode() {
		return areaId;
	}

	public String getName() {
		return areaName;
	}
}
