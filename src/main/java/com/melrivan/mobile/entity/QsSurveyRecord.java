/*
 * ORMLite entity for a survey record in the table qs_survery_record, with a generated local rid
 * and the id the server assigned.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "qs_survery_record")
public class QsSurveyRecord extends BaseEntity implements Serializable {
	@DatabaseField(generatedId = true)
	private Long rid;

	@DatabaseField
	private Long serverId;
}
