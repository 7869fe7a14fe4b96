/*
 * ORMLite table user, holding only a generated integer id.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user")
public class User {
	@DatabaseField(generatedId = true)
	private Integer id;
}
