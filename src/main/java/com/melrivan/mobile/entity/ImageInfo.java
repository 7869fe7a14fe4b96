/*
 * Persistent record of a locally stored photo, mapped by ORMLite to the image_info table. A photo
 * belongs to a row of any other table through the pair referTable and referPk rather than a
 * foreign key, so one table serves images for many kinds of records.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 本地照片，按referTable+referPk关联到其它表的记录。
 */
@DatabaseTable(tableName = "image_info")
public class ImageInfo {
	/**
	 * The database generates this key on insert, so it stays null until the object has been
	 * created through its DAO.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String referTable;

	@DatabaseField
	private String referPk;

	@DatabaseField
	private String imageUri;

	@DatabaseField
	private String imageName;

	@DatabaseField
	private String suffix;

	@DatabaseField
	private String status;

	@DatabaseField
	private Date createTime;

	public void setReferTable(String referTable) {
		this.referTable = referTable;
	}

	public void setReferPk(String referPk) {
		this.referPk = referPk;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
