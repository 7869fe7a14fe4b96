/*
 * ORMLite entity for a questionnaire in qs_questionnaire. qsTopicList has no database annotation,
 * so callers must load the topics by qid and attach them with setQsTopicList.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷；题目列表不入库，按qid另行读取。
 */
@DatabaseTable(tableName = "qs_questionnaire")
public class QsQuestionnaire extends BaseEntity implements Serializable {
	//问卷id
	@DatabaseField
	private Long qid;

	//问卷编码
	@DatabaseField
	private String qcode;

	private List<QsTopic> qsTopicList;

	public Long getQid() {
		return qid;
	}

	public List<QsTopic> getQsTopicList() {
		return qsTopicList;
	}

	public void setQsTopicList(List<QsTopic> qsTopicList) {
		this.qsTopicList = qsTopicList;
	}
}
