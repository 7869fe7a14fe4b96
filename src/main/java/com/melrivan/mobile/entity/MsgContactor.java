/*
 * ORMLite row for a contact in msg_contactor. userId is an assigned key, not a generated one, so
 * each stored contact must carry a unique userId.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本单位的联系人，userId为主键。
 */
@DatabaseTable(tableName = "msg_contactor")
public class MsgContactor {
	@DatabaseField(id = true)
	private Long userId;

	@DatabaseField
	private String name;

	//头像相对路径
	@DatabaseField
	private String imageUrl;

	public Long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
