/*
 * Stores one PrKjyw row per patient brid, deleting earlier rows before each insert, and reads the
 * first match back by brid.
 */
package com.melrivan.mobile.db;

import com.melrivan.mobile.entity.PrKjyw;

public class PrKjywDao {
	
	@SuppressWarnings("unused")
	private static final String TAG="PrKjywDao";
	private DBHelper mDbHelper;
	public PrKjywDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	/**
	 * With no match, get(0) throws and null is returned without printing anything. If
	 * getKjywzlList throws after a row was found, that row is still returned.
	 */
	public PrKjyw getPrKjyw(String brid)
	{
		PrKjyw result=null;
		try {
			result=mDbHelper.getDao(PrKjyw.class).queryForEq("brid", brid).get(0);
			result.getKjywzlList();
		} catch (Exception e) {
			// no record for this patient: return null silently
		}		
		return result;
	}

	/**
	 * The delete binds this record's brid, so any earlier row for the same patient is removed
	 * before the insert.
	 */
	public void savePrPrKjyw(PrKjyw prKjyw) {
		try {
			String delsql="delete from pr_kjyw where brid=?";
			mDbHelper.getWritableDatabase().execSQL(delsql, new Object[]{prKjyw.getBrid()});
			
			mDbHelper.getDao(PrKjyw.class).create(prKjyw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
}
