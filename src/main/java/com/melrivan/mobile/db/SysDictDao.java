/*
 * Reads dictionary entries by type and replaces whole dictionary types with fresh lists. It also
 * updates a QsSurveyRecord through the same helper.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.melrivan.mobile.entity.QsSurveyRecord;
import com.melrivan.mobile.entity.SysDict;

import java.util.List;

public class SysDictDao {
	private DBHelper mDbHelper;

	public SysDictDao(DBHelper dbHelper) {
		this.mDbHelper = dbHelper;
	}

	public List<SysDict> getDictListByType(String dictType) {
		List<SysDict> dictList = null;
		try {
			Dao<SysDict, ?> bdao = mDbHelper.getDao(SysDict.class);
			// Returns null when the query fails, and an empty list when the type has no entries.
			dictList = bdao.queryForEq("dictTypeCode", dictType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dictList;
	}
	
	public void update(final QsSurveyRecord qsSurveyRecord){
		try {
			Dao<QsSurveyRecord, ?> questionRecordDao = mDbHelper.getDao(QsSurveyRecord.class);
			questionRecordDao.update(qsSurveyRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	public void updateMultDict(List<SysDict> dictList, String multDictType) {
		try {
			String deleteWhere = " where ";
			String[] dicts = multDictType.split(",");
			for(int i =0 ; i < dicts.length;i++){
				deleteWhere += "dictTypeCode = ?" ;
				if(i < dicts.length -1){
					deleteWhere += " or ";
				}
			}
			
			String delsql = "delete from sys_dict_value "+ deleteWhere;
			// The loop builds one placeholder per comma-separated type, and the split array fills
			// them in order. For "A,B" the clause is "where dictTypeCode = ? or dictTypeCode = ?",
			// with A and B bound. Every entry of those types is deleted before the new list is
			// inserted.
			mDbHelper.getWritableDatabase().execSQL(delsql, dicts);
			Dao<SysDict, ?> bdao = mDbHelper.getDao(SysDict.class);
			for (SysDict sysDict : dictList) {
				bdao.create(sysDict);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
