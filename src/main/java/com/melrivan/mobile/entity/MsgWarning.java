/*
 * Read-only ORMLite mapping of a pushed warning in msg_warning: the title, content, receive time,
 * status code and the admission id it refers to. There are getters only, so values reach the
 * fields only through reflection, as when ORMLite reads a row.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 预警消息；status取LqtEnum.MSG_STATUS编码。
 */
@DatabaseTable(tableName = "msg_warning")
public class MsgWarning {
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String title;

	@DatabaseField
	private String content;

	@DatabaseField
	private Date receiveTime;

	@DatabaseField
	private String status;

	//住院id，推送随预警带来
	@DatabaseField
	private String zyid;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public String getStatus() {
		return status;
	}

	public String getZyid() {
		return zyid;
	}
}
