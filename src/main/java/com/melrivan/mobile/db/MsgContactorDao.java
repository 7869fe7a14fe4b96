/*
 * Keeps the local contact list, reads it back whole or by user id, and replaces it wholesale with
 * a supplied list. Failures are printed and swallowed, and reads then return null.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.melrivan.mobile.entity.MsgContactor;

import java.util.List;

public class MsgContactorDao {
	
	private DBHelper mDbHelper;
	
	public MsgContactorDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	public List<MsgContactor> getList() {
		List<MsgContactor> tList=null;
		try {
			Dao<MsgContactor, Long> dao = mDbHelper.getDao(MsgContactor.class);
			tList=dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}	
	
	public MsgContactor get(Long userId)
	{
		MsgContactor result=null;
		try {
			Dao<MsgContactor, Long> dao = mDbHelper.getDao(MsgContactor.class);
			result=dao.queryForId(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}

	/**
	 * Every contact is deleted before the new list is inserted. An exception partway through
	 * leaves only the contacts inserted before it.
	 */
	public void updateAllContactor(List<MsgContactor> contactorList,Long selfUserId) {
		try {
			String delsql = "delete from msg_contactor ";
			mDbHelper.getWritableDatabase().execSQL(delsql);
			Dao<MsgContactor, ?> dao = mDbHelper.getDao(MsgContactor.class);
			// Subtracting the two Long values compares them numerically after unboxing, whereas ==
			// on Long would compare object references.
			for (MsgContactor t : contactorList) {
				// the current user is not stored as a contact
				if(t.getUserId()-selfUserId!=0)
				{
					dao.create(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
