/*
 * Gives access to WarnYsgr rows and to MsgWarning messages through the shared DBHelper. WarnYsgr
 * rows are read as a list with the newest startAt first or by id, and are bulk loaded with
 * createOrUpdateList. MsgWarning rows are created, updated, given a status, and counted while
 * unread. Exceptions are caught and printed, which leaves null, 0 or no change.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.entity.WarnYsgr;

import java.util.List;

public class WarnYsgrDao {
	private DBHelper mDbHelper;

	public WarnYsgrDao(DBHelper dbHelper) {
		this.mDbHelper = dbHelper;
	}
	
	public List<WarnYsgr> getList() {
		List<WarnYsgr> warnYsgrList = null;
		try {
			Dao<WarnYsgr, Long> ysgrDao = mDbHelper.getDao(WarnYsgr.class);
			QueryBuilder<WarnYsgr, Long> qb = ysgrDao.queryBuilder();
			// false means descending, so the latest startAt comes first.
			qb.orderBy("startAt", false);
			warnYsgrList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return warnYsgrList;
	}

	public WarnYsgr get(Long id) {
		WarnYsgr warnYsgr = null;
		try {
			Dao<WarnYsgr, Long> ysgrDao = mDbHelper.getDao(WarnYsgr.class);
			warnYsgr = ysgrDao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return warnYsgr;
	}

	public void save(MsgWarning msgWarning) {
		try {
			mDbHelper.getDao(MsgWarning.class).create(msgWarning);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public long getUnreadCount(){
		try {
			Dao<MsgWarning, Integer> warningDao = mDbHelper.getDao(MsgWarning.class);
			QueryBuilder<MsgWarning, Integer> qb = warningDao.queryBuilder();
			qb.where().eq("status", LqtEnum.MSG_STATUS.UNREAD.getCode());
			return qb.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An error gives 0, the same as having no unread messages.
		return 0;
	}
	
	public void update(MsgWarning msgWarning) {
		try {
			mDbHelper.getDao(MsgWarning.class).update(msgWarning);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateStatus(Long id,String status) {
		try {
			// status and id are written into the statement as they are, with no quotes, so status
			// must be text SQLite reads as a value, such as a number.
			String sql = "update msg_warning set status = " + status		
					   + " " + " where id = " + id; 
			mDbHelper.getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateList(List<WarnYsgr> warnYsgrList, String deptId) {
		try {
			String delsql = "delete from pr_patient where deptId=?"
					+ " and (status = '0' or status ='' or status is null)";
			mDbHelper.getWritableDatabase().execSQL(delsql, new Object[] { deptId });
			Dao<WarnYsgr, Long> bdao = mDbHelper.getDao(WarnYsgr.class);
			for (WarnYsgr warnYsgr : warnYsgrList) {
				// createIfNotExists leaves any row whose id is already stored unchanged instead of
				// updating it.
				bdao.createIfNotExists(warnYsgr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
