/*
 * Reads and writes cir_patient rows through the shared DBHelper. It looks up by id, lists and
 * counts every row, inserts or updates depending on whether the entity already has an id, and
 * updates serverId and status with parameterized SQL. Failures are printed and swallowed, so
 * lookups return null and getCount returns 0 when a query fails.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.entity.CirPatient;

import java.util.List;

public class CirPatientDao {

	@SuppressWarnings("unused")
	private static final String TAG="CirPatientDao";
	private DBHelper mDbHelper;
	
	public CirPatientDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	/**
	 * Returns null both when no row has this id and when the query throws.
	 */
	public CirPatient getById(Long id) {
		CirPatient mObj = null;
		try {
			Dao<CirPatient, Long> dao = mDbHelper.getDao(CirPatient.class);
			mObj = dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mObj;
	}
	
	/**
	 * The query has no where clause, so every patient row is returned in whatever order SQLite
	 * yields them. Returns null on failure.
	 */
	public List<CirPatient> getList()
	{
		List<CirPatient> result=null;
		try {
			Dao<CirPatient, Integer> dao = mDbHelper.getDao(CirPatient.class);
			QueryBuilder<CirPatient, Integer> qb=dao.queryBuilder();
			result=qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Long getCount()
	{
		Long result=0L;
		try {
			Dao<CirPatient, Integer> dao = mDbHelper.getDao(CirPatient.class);
			result=dao.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A null id marks a record that was never saved, so it is inserted. Any other id is treated as
	 * an existing row and updated.
	 */
	public void saveOrUpdate(CirPatient record)
	{
		try {
			if(record.getId()==null)
			{
				Dao<CirPatient, Long> dao = mDbHelper.getDao(CirPatient.class);
				dao.create(record);
			}else{
				Dao<CirPatient, Long> dao = mDbHelper.getDao(CirPatient.class);
				dao.update(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * The bound values are passed as serverId, status, id to match the order of the three
	 * placeholders.
	 */
	public void updateServerId(Long id,String serverId,String status)
	{
		try {
			String sql="update cir_patient set serverId = ?,status = ? where id = ?";
			mDbHelper.getWritableDatabase().execSQL(sql, new Object[]{serverId, status, id});
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}
