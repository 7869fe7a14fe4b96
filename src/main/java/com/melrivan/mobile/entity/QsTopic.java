/*
 * ORMLite entity for one questionnaire question in qs_topic, linked to its questionnaire by qid.
 * ttype selects single choice, multiple choice or fill-in. The options list is not a column, so it
 * stays null until a caller loads options by tid and sets them.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷题目；ttype 1单选 2多选 其它填空。选项不入库，按tid挂接。
 */
@DatabaseTable(tableName = "qs_topic")
public class QsTopic extends BaseEntity implements Serializable {
	//题目id
	@DatabaseField
	private Long tid;

	//所属问卷id
	@DatabaseField
	private Long qid;

	//题型
	@DatabaseField
	private String ttype;

	private List<QsTopicOption> options;

	public Long getTid() {
		return tid;
	}

	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public List<QsTopicOption> getOptions() {
		return options;
	}

	public void setOptions(List<QsTopicOption> options) {
		this.options = options;
	}
}
