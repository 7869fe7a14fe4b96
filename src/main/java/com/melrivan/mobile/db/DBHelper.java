/*
 * Opens the app's SQLite database and makes sure every entity table exists. A single helper
 * instance is shared, and the DAO classes receive it in their constructors. Table creation runs
 * when the database file is first created and again on a version upgrade. In both cases only
 * missing tables are created, so existing tables and their data stay as they are.
 */
package com.melrivan.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrivan.mobile.entity.CirPatient;
import com.melrivan.mobile.entity.ImageInfo;
import com.melrivan.mobile.entity.MsgContactor;
import com.melrivan.mobile.entity.MsgMessage;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.entity.PrGrInfo;
import com.melrivan.mobile.entity.PrKjyw;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.PrPatientExp;
import com.melrivan.mobile.entity.QsQuestionnaire;
import com.melrivan.mobile.entity.QsSurveyRecord;
import com.melrivan.mobile.entity.QsSurveyResult;
import com.melrivan.mobile.entity.QsTopic;
import com.melrivan.mobile.entity.QsTopicOption;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.User;
import com.melrivan.mobile.entity.WarnYsgr;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.entity.WashHandResult;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	public static final String TAG = "DBHelper";
	private static final String DB_NAME = "lqt.db";
	private static final int DATABASE_VERSION = 1;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static DBHelper mDbHelper=null;
    Dao<User, Integer> mUserDao;
    
	private DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The first call builds the helper from the given context. Later calls return that same
	 * instance and ignore their context argument.
	 */
	public static DBHelper getInstance(Context context)
	{
		if(mDbHelper==null)
		{
			mDbHelper=new DBHelper(context);
		}
		return mDbHelper;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		createTable();
	}

	/**
	 * An upgrade does not migrate anything; it reruns createTable, which only adds tables that do
	 * not yet exist. Columns of existing tables are not altered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade 1");
		createTable();
	}

	/**
	 * All tables are created inside one try block. If one creation throws, the tables after it in
	 * this list are not created, and the error is only logged.
	 */
	private void createTable() {
		try {
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, QsQuestionnaire.class);
			TableUtils.createTableIfNotExists(connectionSource, QsTopic.class);
			TableUtils.createTableIfNotExists(connectionSource, QsTopicOption.class);
			TableUtils.createTableIfNotExists(connectionSource, QsSurveyRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, QsSurveyResult.class);
			
			TableUtils.createTableIfNotExists(connectionSource, WashHandRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, WashHandResult.class);
			
			TableUtils.createTableIfNotExists(connectionSource, OrgDep.class);
			TableUtils.createTableIfNotExists(connectionSource, SysDict.class);
			
			
			TableUtils.createTableIfNotExists(connectionSource, PrPatient.class);
			TableUtils.createTableIfNotExists(connectionSource, PrGrInfo.class);

			TableUtils.createTableIfNotExists(connectionSource, PrKjyw.class);			
			TableUtils.createTableIfNotExists(connectionSource, PrPatientExp.class);			
			TableUtils.createTableIfNotExists(connectionSource, MsgWarning.class);			
			TableUtils.createTableIfNotExists(connectionSource, ImageInfo.class);		
			TableUtils.createTableIfNotExists(connectionSource, WarnYsgr.class);
			
			TableUtils.createTableIfNotExists(connectionSource, MsgUserConversation.class);
			TableUtils.createTableIfNotExists(connectionSource, MsgMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, MsgContactor.class);		
			TableUtils.createTableIfNotExists(connectionSource, CirPatient.class);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
}
