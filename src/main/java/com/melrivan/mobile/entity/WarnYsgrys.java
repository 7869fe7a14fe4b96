/*
 * Plain read-only holder for one piece of evidence behind a suspected infection: its name, its
 * value and when it was checked.
 */
package com.melrivan.mobile.entity;

import java.util.Date;

/**
 * 疑似感染的诊断依据(检验/体征等)
 */
public class WarnYsgrys {
	//依据名称
	private String ysName;

	//依据值
	private String ysValue;

	private Date checkTime;

	public String getYsName() {
		return ysName;
	}

	public String getYsValue() {
		return ysValue;
	}

	public Date getCheckTime() {
		return checkTime;
	}
}
