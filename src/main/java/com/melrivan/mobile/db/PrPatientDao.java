/*
 * Reads and writes rows of the pr_patient table through the shared DBHelper, using ORMLite queries
 * and raw SQL on the writable database. Rows are picked by deptId and by a status string: '0'
 * marks unfinished patients, while the LqtEnum UNSUBMIT and END codes mark finished ones.
 * getUnfinishPatientList rewrites missing statuses to '0' before querying. updateDepPatinet
 * refreshes a department by deleting only its status '0', empty or null rows and then inserting
 * the new list. Each method catches its own exceptions, so callers get null, an empty list, 0 or
 * no change instead of an error.
 */
package com.melrivan.mobile.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.PrPatient;

import java.util.ArrayList;
import java.util.List;

public class PrPatientDao {
	private static final String TAG = "PrPatientDao";
	private DBHelper mDbHelper;

	public PrPatientDao(DBHelper dbHelper) {
		this.mDbHelper = dbHelper;
	}

	public List<PrPatient> getUnfinishPatientList(String deptId) {
		List<PrPatient> patientList = null;
		try {
			// 先把空状态统一修正为 '0'
			String sql = "update pr_patient set status = '0' where status = 'null' or status is null";
			// Without this rewrite, rows whose status is SQL NULL or the text 'null' would never
			// match the eq("status", '0') filter below and would be missing from the unfinished
			// list.
			mDbHelper.getWritableDatabase().execSQL(sql);
			Log.i(TAG, "--------");
			Dao<PrPatient, Integer> patinetDao = mDbHelper
					.getDao(PrPatient.class);
			QueryBuilder<PrPatient, Integer> qb = patinetDao.queryBuilder();
			qb.where().eq("deptId", deptId).and().eq("status", '0');
			patientList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike getFinishedPatientList, a failure here gives an empty list rather than null.
			patientList = new ArrayList<PrPatient>();
		}
		return patientList;
	}
	
	public long getCount(String deptId,String status) {
		try {
		    Dao<PrPatient, Integer> patinetDao = mDbHelper.getDao(PrPatient.class);
	        QueryBuilder<PrPatient, Integer> qb = patinetDao.queryBuilder();
	        qb.where().eq("deptId", deptId).and().eq("status", status);
	        return qb.countOf();        
		} catch (Exception e) {
		}
		// Any failure is swallowed without logging and reported as a count of 0, the same as an
		// empty result.
		return 0;
	}

    /**
     * 获取 已完成    以及   未提交的 病人
     * @param deptId
     * @return
     */
	public List<PrPatient> getFinishedPatientList(String deptId) {
		List<PrPatient> patientList = null;
		try {
			Dao<PrPatient, Integer> patinetDao = mDbHelper
					.getDao(PrPatient.class);
			QueryBuilder<PrPatient, Integer> qb = patinetDao.queryBuilder();
			Where<PrPatient, Integer> where = qb.where();
			// ORMLite's Where joins the two eq clauses into (status = UNSUBMIT or status = END),
			// and the next line ANDs that with deptId = ?, so both statuses are returned only for
			// the given department; on error the method returns null.
			Where<PrPatient, Integer>  w = where.or(where.eq("status", LqtEnum.TASK_STATUS.UNSUBMIT.getCode()),where.eq("status", LqtEnum.TASK_STATUS.END.getCode()));
			where.and(w,where.eq("deptId", deptId));
			patientList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return patientList;
	}

	public PrPatient getPatientInfo(String brid) {
		PrPatient patien = null;
		try {
			Dao<PrPatient, String> patientDao = mDbHelper
					.getDao(PrPatient.class);
			// Looks up by the primary key brid and returns null both when no row exists and when
			// the query fails.
			patien = patientDao.queryForId(brid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return patien;
	}

	public void updateStatus(String status,String brid){
		try {
			String sql = "update pr_patient set status = ? where brid = ?";
			Log.i(TAG, sql);
			mDbHelper.getWritableDatabase().execSQL(sql, new Object[] { status, brid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	//更新patient到数据库
	public void updatePatient(PrPatient patient) {
		try {
		    // createOrUpdate inserts when no row with this id exists and updates the row
		    // otherwise, whereas createPatient below only inserts.
		    mDbHelper.getDao(PrPatient.class).createOrUpdate(patient);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//创建新patient到数据库
	public void createPatient(PrPatient patient) {
		try {
		    mDbHelper.getDao(PrPatient.class).create(patient);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDepPatinet(List<PrPatient> patientList, String deptId) {
		try {
			String delsql = "delete from pr_patient where deptId=?"
					+ " and (status = '0' or status ='' or status is null) and patientId is not null";
			// Only the department's rows with status '0', empty or null and a non-null patientId
			// are removed, so rows with any other status stay. createIfNotExists then skips any
			// incoming patient whose id matches a kept row, which preserves that row's local
			// state. The delete and each insert are separate statements, so an exception part way
			// leaves the earlier ones applied.
			mDbHelper.getWritableDatabase().execSQL(delsql, new Object[] { deptId });
			Dao<PrPatient, ?> bdao = mDbHelper.getDao(PrPatient.class);
			for (PrPatient patient : patientList) {
				bdao.createIfNotExists(patient);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
