/*
 * Hands out DAO objects for the app's tables, all built on the one helper returned by
 * DBHelper.getInstance. The user, question and wash-hand DAOs are created once per manager and
 * cached in fields; every other getter builds a new DAO on each call. getAllTable logs every table
 * name found in sqlite_master.
 */
package com.melrivan.mobile.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.melrivan.mobile.LqtApplication;
import com.melrivan.mobile.db.CirPatientDao;
import com.melrivan.mobile.db.DBHelper;
import com.melrivan.mobile.db.ImageInfoDao;
import com.melrivan.mobile.db.MsgContactorDao;
import com.melrivan.mobile.db.MsgMessageDao;
import com.melrivan.mobile.db.MsgUserConversationDao;
import com.melrivan.mobile.db.MsgWarningDao;
import com.melrivan.mobile.db.OrgDepDao;
import com.melrivan.mobile.db.PrGrInfoDao;
import com.melrivan.mobile.db.PrKjywDao;
import com.melrivan.mobile.db.PrPatientDao;
import com.melrivan.mobile.db.PrPatientExpDao;
import com.melrivan.mobile.db.QuestionDao;
import com.melrivan.mobile.db.SysDictDao;
import com.melrivan.mobile.db.WarnYsgrDao;
import com.melrivan.mobile.db.WashHandDao;
import com.melrivan.mobile.entity.User;

public class LqtDBManager {

	private DBHelper mDbHelper;
	/**
	 * Package-private; filled lazily by getUserDao.
	 */
	Dao<User, Integer> mUserDao;

	/**
	 * Used only by getAllTable, which opens and closes it within one call.
	 */
	private Cursor cursor = null;

	private QuestionDao questionDao;

	private WashHandDao washHandDao;

	public LqtDBManager() {
		// Uses the context stored on LqtApplication; the other constructor takes the caller's.
		mDbHelper = DBHelper.getInstance(LqtApplication.mainFrameContext);
	}

	public LqtDBManager(Context context) {
		mDbHelper = DBHelper.getInstance(context);
	}

	// 获得Userdao
	public Dao<User, Integer> getUserDao() throws Exception {
		if (null == mUserDao) {
			// The ORMLite DAO comes from the helper, and any failure reaches the caller through
			// the declared exception.
			mUserDao = mDbHelper.getDao(User.class);
		}
		return mUserDao;
	}

	public QuestionDao getQuestionDao() throws Exception {
		if (null == questionDao) {
			questionDao = new QuestionDao(mDbHelper);
		}
		return questionDao;
	}

	public OrgDepDao getOrgDepDao() {
		return new OrgDepDao(mDbHelper);
	}

	// 查询所有的表名称，包括android中自带的
	public void getAllTable() {
		// sqlite_master also lists SQLite and Android bookkeeping tables, so the log includes
		// them.
		cursor = mDbHelper.getReadableDatabase().rawQuery(
				"select name from sqlite_master where type='table' "
						+ "order by name", null);
		while (cursor.moveToNext()) {
			// 获取数据
			String name = cursor.getString(0);
			Log.i("System.out", name);
		}
		// Closed only after the loop completes; an exception while reading skips this close.
		cursor.close();
	}

	public WashHandDao getWashHandDao() {
		if (washHandDao == null) {
			washHandDao = new WashHandDao(mDbHelper);
		}
		return washHandDao;
	}

	public SysDictDao getSysDictDao() {
		return new SysDictDao(mDbHelper);
	}

	public PrPatientDao getPrPatientDao() {
		return new PrPatientDao(mDbHelper);
	}

	public PrPatientExpDao getPrPatientExpDao() {
		return new PrPatientExpDao(mDbHelper);
	}

	public PrGrInfoDao getPrGrInfoDao() {
		return new PrGrInfoDao(mDbHelper);
	}

	public PrKjywDao getPrKjywDao() {
		return new PrKjywDao(mDbHelper);
	}

	public MsgWarningDao getMsgWarningDao() {
		return new MsgWarningDao(mDbHelper);
	}

	public WarnYsgrDao getWarnYsgrDao() {
		return new WarnYsgrDao(mDbHelper);
	}

	public ImageInfoDao getImageInfoDao() {
		return new ImageInfoDao(mDbHelper);
	}

	public MsgUserConversationDao getMsgUserConversationDao() {
		return new MsgUserConversationDao(mDbHelper);
	}
	
	public MsgMessageDao getMsgMessageDao() {
		return new MsgMessageDao(mDbHelper);
	}

	public MsgContactorDao getMsgContactorDao() {
		return new MsgContactorDao(mDbHelper);
	}

	public CirPatientDao getCirPatientDao() {
		return new CirPatientDao(mDbHelper);
	}
}
