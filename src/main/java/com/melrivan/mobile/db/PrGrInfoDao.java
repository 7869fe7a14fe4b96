/*
 * Stores one PrGrInfo row per patient brid and reads it back by brid. Saving deletes any earlier
 * row for the same brid before inserting.
 */
package com.melrivan.mobile.db;

import com.melrivan.mobile.entity.PrGrInfo;

public class PrGrInfoDao {
	@SuppressWarnings("unused")
	private static final String TAG = "PrGrInfoDao";
	private DBHelper mDbHelper;

	public PrGrInfoDao(DBHelper dbHelper) {
		this.mDbHelper = dbHelper;
	}

	/**
	 * Takes the first row matching brid. When none exists, get(0) throws; the trace is printed and
	 * null is returned.
	 */
	public PrGrInfo getPrGrInfo(String brid) {
		PrGrInfo result = null;
		try {
			result = mDbHelper.getDao(PrGrInfo.class).queryForEq("brid", brid)
					.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deleting rows with this brid before the insert keeps at most one row per brid for saves made
	 * through this method.
	 */
	public void savePrGrInfo(PrGrInfo prGrInfo) {
		try {
			String delsql = "delete from pr_grinfo where brid=?";
			mDbHelper.getWritableDatabase().execSQL(delsql,
					new Object[] { prGrInfo.getBrid() });
			mDbHelper.getDao(PrGrInfo.class).create(prGrInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
