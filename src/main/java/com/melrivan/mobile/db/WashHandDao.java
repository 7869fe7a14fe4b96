/*
 * Stores hand-washing records in wash_hand_record and their results in wash_hand_result, linked by
 * each result's rid column, which holds the record id. saveRecord creates a record and saveResult
 * adds its results. updateRecordServerId stores a serverId and sets the status to END, which moves
 * the record out of the unfinished queries (status not END) and into getfinishedRecordList. Status
 * and id updates use raw SQL built by joining strings, while reads go through ORMLite. Errors are
 * caught and printed, leaving null, 0 or no change.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.QsSurveyRecord;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.entity.WashHandResult;

import java.util.List;

public class WashHandDao {
    /**
     * This flag makes getRecordListByStatusFlag return every record. Any other value, including
     * RECORD_STATUS_UNDO, selects the records whose status is not END.
     */
    public static final String RECORD_STATUS_ALL = "ALL";
    public static final String RECORD_STATUS_UNDO = "UNDO";
    private DBHelper mDbHelper;

    public WashHandDao(DBHelper dbHelper) {
        this.mDbHelper = dbHelper;
    }

    public Long saveRecord(WashHandRecord wr) {
        try {
            mDbHelper.getDao(WashHandRecord.class).create(wr);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // If create fails, the returned id is whatever the object held before the call, which may
        // be null.
        return wr.getId();
    }
    
    public long getUnDoneRecordCount(){
        try {
            Dao<WashHandRecord, Integer> recordDao = mDbHelper.getDao(WashHandRecord.class);
            QueryBuilder<WashHandRecord, Integer> qb = recordDao.queryBuilder();
            // SQL <> is never true for NULL, so records with a null status are not counted as
            // undone.
            qb.where().ne("status",LqtEnum.TASK_STATUS.END.getCode());
            return qb.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public void update(final QsSurveyRecord qsSurveyRecord){
        try {
            Dao<QsSurveyRecord, ?> questionRecordDao = mDbHelper.getDao(QsSurveyRecord.class);
            questionRecordDao.update(qsSurveyRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }            
    }

    public void updateRecordServerId(Long rid, Long serverId) {
        try {
            // The server id and the END status are set in one statement, so they change together;
            // both values are joined in without quotes.
            String sql = "update wash_hand_record set serverId = " + serverId +", status="+LqtEnum.TASK_STATUS.END.getCode()
                       + " " + " where id = " + rid; 
            mDbHelper.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void updateRecordStatus(Long rid, String status) {
        try {
            // status goes into the SQL without quotes, so pass text SQLite reads as a value, such
            // as a number.
            String sql = "update wash_hand_record set status = " + status        
                       + " " + " where id = " + rid; 
            mDbHelper.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateResultServerId(Long id, Long serverId) {
        try {
            String sql = "update wash_hand_result set serverId = " + serverId + " where id = " + id;
            mDbHelper.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByRid(Long rid) {
        try {
            String sql1 = "delete from  wash_hand_record where id = " + rid;
            String sql2 = "delete from  wash_hand_result  where rid = " + rid;
            // The record is deleted before its results. If the first statement throws, the results
            // are left in place.
            mDbHelper.getWritableDatabase().execSQL(sql1);
            mDbHelper.getWritableDatabase().execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveResult(WashHandResult wr) {
        try {
            mDbHelper.getDao(WashHandResult.class).create(wr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WashHandRecord getRecordAndResult(Long recordId) {
        WashHandRecord record = null;
        try {
            // queryForEq returns an empty list for an unknown id, so get(0) throws and the catch
            // returns null. Results are attached only when the record exists.
            record = mDbHelper.getDao(WashHandRecord.class).queryForEq("id", recordId).get(0);
            record.setResultList(getResultListByRid(recordId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    public List<WashHandRecord> getRecordListByStatusFlag(final String statusFlag) {
        List<WashHandRecord> recordList = null;
        try {
            Dao<WashHandRecord, Integer> recordDao = mDbHelper.getDao(WashHandRecord.class);
            // The constant comes first in equals, so a null flag falls through to the unfinished
            // branch instead of throwing.
            if (WashHandDao.RECORD_STATUS_ALL.equals(statusFlag)) {
                recordList = recordDao.queryForAll();
            } else {
                QueryBuilder<WashHandRecord, Integer> qb = recordDao.queryBuilder();
                qb.where().ne("status",LqtEnum.TASK_STATUS.END.getCode());
                PreparedQuery<WashHandRecord> pq = qb.prepare();
                recordList = recordDao.query(pq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordList;
    }
    
    public List<WashHandRecord> getUnfinishRecordList(){
        List<WashHandRecord> recordList = null;
        try {
            Dao<WashHandRecord, Integer> recordDao = mDbHelper.getDao(WashHandRecord.class);
            QueryBuilder<WashHandRecord, Integer> qb = recordDao.queryBuilder();
            qb.where().ne("status",LqtEnum.TASK_STATUS.END.getCode());
            PreparedQuery<WashHandRecord> pq = qb.prepare();
            recordList = recordDao.query(pq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordList;        
    }
    
    /**
     * 获取已经完成  的  HandRecord  list
     * @return
     */
    public List<WashHandRecord> getfinishedRecordList() {
        List<WashHandRecord> recordList = null;
        try {
            Dao<WashHandRecord, Integer> recordDao = mDbHelper.getDao(WashHandRecord.class);
            QueryBuilder<WashHandRecord, Integer> qb = recordDao.queryBuilder();
            qb.where().eq("status",LqtEnum.TASK_STATUS.END.getCode());
            // false sorts by startTime descending, so the newest record comes first.
            qb.orderBy("startTime", false);
            recordList = recordDao.query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordList;
    }

    private List<WashHandResult> getResultListByRid(Long rid) {
        List<WashHandResult> resultList = null;
        try {
            // Returns null on failure, and an empty list when the record has no results.
            resultList = mDbHelper.getDao(WashHandResult.class).queryForEq("rid", rid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
    public Long getResultCountByRid(Long rid) {
        Long resultCount =null;
        try {
             Dao<WashHandResult, Integer>  resultDao = mDbHelper.getDao(WashHandResult.class);
             QueryBuilder<WashHandResult, Integer> qb = resultDao.queryBuilder();
             qb.where().eq("rid", rid);
             resultCount = qb.countOf();
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When counting fails this returns null, not 0 as the other count methods here do.
        return resultCount;
    }
}
