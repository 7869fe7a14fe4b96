/*
 * ORMLite entity for a survey result in qs_survery_result, holding a generated local id and the id
 * the server assigned.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "qs_survery_result")
public class QsSurveyResult extends BaseEntity implements Serializable {
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Long serverId;
}
