/*
 * Plain holder for one drug-susceptibility line of a resistant case: the drug name and whether the
 * organism is sensitive or resistant to it.
 */
package com.melrivan.mobile.entity;

/**
 * 多重耐药病例的药敏结果
 */
public class MdrCaseDetail {
	private String id;

	private String drugName;

	//敏感/耐药
	private String drugFast;

	public void setId(String id) {
		this.id = id;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugFast() {
		return drugFast;
	}

	public void setDrugFast(String drugFast) {
		this.drugFast = drugFast;
	}
}
