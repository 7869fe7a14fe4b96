/*
 * Stores warning messages and lists them newest first by receiveTime, tracking read state in the
 * status column. Unread warnings are counted by matching status against the unread code from
 * LqtEnum. updateStatus writes that column directly with bound parameters. Failures are printed
 * and swallowed, so reads return null and the unread count returns 0.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.MsgWarning;

import java.util.List;

public class MsgWarningDao {
	
	private DBHelper mDbHelper;
	
	public MsgWarningDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}	
	
	public List<MsgWarning> getList() {
		List<MsgWarning> tList=null;
		try {
			Dao<MsgWarning, Long> dao = mDbHelper.getDao(MsgWarning.class);
			QueryBuilder<MsgWarning, Long> qb = dao.queryBuilder();
			qb.orderBy("receiveTime", false);
			tList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}	

	public MsgWarning get(Long id)
	{
		MsgWarning result=null;
		try {
			Dao<MsgWarning, Long> dao = mDbHelper.getDao(MsgWarning.class);
			result=dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	public void save(MsgWarning msgWarning)
	{
		try {
			Dao<MsgWarning, Long> dao = mDbHelper.getDao(MsgWarning.class);
			dao.create(msgWarning);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Counts in the database rather than loading rows. A warning stops counting as unread only
	 * once its status holds a value other than LqtEnum.MSG_STATUS.UNREAD's code.
	 */
	public long getUnreadCount()
	{
		long result=0;
		try {
			Dao<MsgWarning, Integer> countDao = mDbHelper.getDao(MsgWarning.class);
			QueryBuilder<MsgWarning, Integer> qb = countDao
					.queryBuilder();
			qb.where().eq("status", LqtEnum.MSG_STATUS.UNREAD.getCode());
			result = qb.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;		
	}
	public void update(MsgWarning msgWarning)
	{
		try {
			Dao<MsgWarning, Long> dao = mDbHelper.getDao(MsgWarning.class);
			dao.update(msgWarning);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Binds status and then id to the two placeholders.
	 */
	public void updateStatus(Long id,String status){
		try {
			String sql="update msg_warning set status = ?  where id = ?";
			mDbHelper.getWritableDatabase().execSQL(sql, new Object[]{status, id});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
