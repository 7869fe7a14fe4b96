/*
 * Stores chat messages and reads them back either one by id or as a whole conversation sorted
 * oldest first by msgTime. Every method prints and swallows exceptions, and reads return null on
 * failure.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.entity.MsgMessage;

import java.util.List;

public class MsgMessageDao {
	private DBHelper mDbHelper;
	
	public MsgMessageDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}	
	
	/**
	 * Filters on the conversation id cid and sorts ascending by msgTime, so the newest message
	 * comes last. Returns null if the query fails.
	 */
	public List<MsgMessage> getListByCid(Long cid) {
		List<MsgMessage> tList=null;
		try {
			Dao<MsgMessage, Long> dao = mDbHelper.getDao(MsgMessage.class);
			QueryBuilder<MsgMessage, Long> qb = dao.queryBuilder();
			qb.where().eq("cid", cid);
			qb.orderBy("msgTime", true);
			tList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}	

	public MsgMessage get(Long id) {
		MsgMessage result=null;

		try {
			Dao<MsgMessage, Long> dao = mDbHelper.getDao(MsgMessage.class);
			result=dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	public void save(MsgMessage msgMessage)
	{
		try {
			Dao<MsgMessage, Long> dao = mDbHelper.getDao(MsgMessage.class);
			dao.create(msgMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Rewrites the row whose id matches the message's id field.
	 */
	public void update(MsgMessage msgMessage)
	{
		try {
			Dao<MsgMessage, Long> dao = mDbHelper.getDao(MsgMessage.class);
			dao.update(msgMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}		
}
