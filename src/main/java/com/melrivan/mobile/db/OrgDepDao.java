/*
 * Keeps departments grouped by unitId. It lists a unit's departments, searches across all
 * departments by name or pinyin, and replaces a unit's departments by delete-then-insert. Failures
 * are printed and swallowed.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.entity.QsSurveyRecord;

import java.util.ArrayList;
import java.util.List;

public class OrgDepDao {

	private DBHelper mDbHelper;
	
	public OrgDepDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	/**
	 * Returns the empty list it starts with, not null, when the query throws.
	 */
	public List<OrgDep> getDepList(Long unitId) {
		List<OrgDep> result=new ArrayList<OrgDep>();
		try {
			Dao<OrgDep, Long> dao = mDbHelper.getDao(OrgDep.class);
			result=dao.queryForEq("unitId", unitId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	

	/**
	 * Example: the key ab becomes the pattern %ab% on both depName and pinyin, matching a
	 * department where either field contains ab anywhere. Returns null on failure.
	 */
	public List<OrgDep> searchDep(String searchKey) {
		List<OrgDep> tList=null;
		try {
			Dao<OrgDep, Long> dao = mDbHelper.getDao(OrgDep.class);
			QueryBuilder<OrgDep, Long> qb = dao.queryBuilder();
			Where<OrgDep, Long> where = qb.where();
			where.like("depName", '%'+searchKey+'%')
			.or()
			.like("pinyin", '%'+searchKey+'%');
			tList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}
	public void saveOrgDep(OrgDep orgDep)
	{
		try {
			Dao<OrgDep, Long> dao = mDbHelper.getDao(OrgDep.class);
			dao.create(orgDep);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Only this unit's departments are deleted, so other units' rows stay. The departments in
	 * depList are then inserted as given, whatever unitId they carry.
	 */
	public void updateAllDep(List<OrgDep> depList,Long unitId) {
		try {
			String delsql = "delete from org_dep where unitId="+unitId;
			mDbHelper.getWritableDatabase().execSQL(delsql);
			Dao<OrgDep, ?> dao = mDbHelper.getDao(OrgDep.class);
			for (OrgDep t : depList) {
				{
					dao.create(t);
				}
			}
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
	
}
