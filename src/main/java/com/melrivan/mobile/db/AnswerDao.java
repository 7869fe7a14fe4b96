/*
 * Persists survey records and survey results through the shared DBHelper. Rows are created or
 * updated with ORMLite DAOs, and the serverId column is patched with plain SQL. Every method
 * prints and swallows its exceptions, so callers get no signal that a write failed.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.melrivan.mobile.entity.QsSurveyRecord;
import com.melrivan.mobile.entity.QsSurveyResult;

public class AnswerDao {
	private DBHelper mDbHelper;
	public AnswerDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	public void saveRecord(QsSurveyRecord record)
	{
		try {
			Dao<QsSurveyRecord, Long> dao =mDbHelper.getDao(QsSurveyRecord.class);
			dao.create(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void update(QsSurveyRecord record)
	{
		try {
			Dao<QsSurveyRecord, Long> dao =mDbHelper.getDao(QsSurveyRecord.class);
			dao.update(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets serverId on the qs_survery_record row matched by rid without going through the DAO.
	 * Both Long values are joined into the SQL text, so a null argument appears there as the word
	 * null.
	 */
	public void updateRecordServerId(Long rid,Long serverId){
		try {
			String sql="update qs_survery_record set serverId = "+serverId+" where rid = "+rid;
			mDbHelper.getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateResultServerId(Long id,Long serverId){
		try {
			String sql="update qs_survery_result set serverId = "+serverId+" where id = "+id;
			mDbHelper.getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveResult(QsSurveyResult result)
	{
		try {
			Dao<QsSurveyResult, Long> dao =mDbHelper.getDao(QsSurveyResult.class);
			dao.create(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
