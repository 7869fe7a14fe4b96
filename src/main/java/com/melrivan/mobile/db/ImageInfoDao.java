/*
 * Stores image metadata rows and finds them by the table name and primary key they point to, so an
 * image can be attached to a row in any other table. Query failures are printed and yield null.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.entity.ImageInfo;

import java.util.List;

public class ImageInfoDao {
	/**
	 * A referTable value naming the wash_hand_record table.
	 */
	public static String TableName_WashHand="wash_hand_record";
	private DBHelper mDbHelper;
	public ImageInfoDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}
	
	/**
	 * Matches rows where referTable and referPk both equal the arguments. The key is compared as a
	 * string.
	 */
	public List<ImageInfo> getListByReferTable(String tablename,String pkid)
	{
		List<ImageInfo> result=null;
		try {
			Dao<ImageInfo, Long> dao = mDbHelper.getDao(ImageInfo.class);
			QueryBuilder<ImageInfo, Long> qb = dao.queryBuilder();
			qb.where().eq("referTable", tablename).and().eq("referPk", pkid);
			result = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the same filter as getListByReferTable but counts in the database instead of loading
	 * rows. Returns null, not 0, on failure.
	 */
	public Long getCountByReferTable(String tablename,String pkid)
	{
		Long result=null;
		try {
			Dao<ImageInfo, Long> dao = mDbHelper.getDao(ImageInfo.class);
			QueryBuilder<ImageInfo, Long> qb = dao.queryBuilder();
			qb.where().eq("referTable", tablename).and().eq("referPk", pkid);
			result = qb.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	

	public void saveImageInfo(ImageInfo imageInfo) {
		try {
			Dao<ImageInfo, Long> dao = mDbHelper.getDao(ImageInfo.class);
			dao.create(imageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
