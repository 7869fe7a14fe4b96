/*
 * Maintains the chat conversation list, one row per conversation keyed by cid, holding the peer,
 * the last message and an unread count. Incoming messages go through
 * createOrUpdateByLastReceiveMsg, which creates the conversation if it is missing and refreshes
 * its last-message fields. updateReadCount later resets the unread count. Reads return null when a
 * query fails.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.entity.MsgMessage;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.entity.MsgWarning;

import java.util.List;

public class MsgUserConversationDao {
	
	private DBHelper mDbHelper;
	
	public MsgUserConversationDao(DBHelper dbHelper)
	{
		this.mDbHelper=dbHelper;
	}	
	
	/**
	 * Sorts by lastMsgDate descending, so the most recently active conversation comes first.
	 */
	public List<MsgUserConversation> getList() {
		List<MsgUserConversation> tList=null;
		try {
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			QueryBuilder<MsgUserConversation, Long> qb = dao.queryBuilder();
			qb.orderBy("lastMsgDate", false);
			tList = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tList;
	}	
	/**
	 * cid is the primary key, which is why queryForId is used.
	 */
	public MsgUserConversation getByCid(Long cid)
	{
		MsgUserConversation result=null;
		try {
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			result=dao.queryForId(cid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
	/**
	 * Several rows may share a peer. Only the first one returned is used, and null is returned
	 * when none match.
	 */
	public MsgUserConversation findConversation(Long peerUserId)
	{
		MsgUserConversation result=null;
		try {
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			List<MsgUserConversation> tList=dao.queryForEq("peerUserId", peerUserId);
			if(tList!=null && tList.size()>0)
			{
				result=tList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}	
	public void save(MsgUserConversation msgUserConversation)
	{
		try {
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			dao.create(msgUserConversation);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Inserts when no row has this object's id and updates the existing row otherwise.
	 */
	public void createOrUpdate(MsgUserConversation msgUserConversation)
	{
		try {
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			dao.createOrUpdate(msgUserConversation);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	/**
	 * Example: a message with cid 7 arrives and no conversation 7 exists yet, so one is built from
	 * the sender's id and name with ctype 1. In either case the last content and date are then
	 * copied from the message and the row is saved. The unread count is not changed here.
	 */
	public void createOrUpdateByLastReceiveMsg(MsgMessage recMsg)
	{
		try {
			MsgUserConversation t =getByCid(recMsg.getCid());
			if(t==null)
			{
				t=new MsgUserConversation();
				t.setCid(recMsg.getCid());
				t.setPeerUserId(recMsg.getFromUserId());
				t.setPeerName(recMsg.getFromUserName());
				t.setCtype(1L);
			}
			t.setLastMsgContent(recMsg.getMsgContent());
			t.setLastMsgDate(recMsg.getMsgTime());
			Dao<MsgUserConversation, Long> dao = mDbHelper.getDao(MsgUserConversation.class);
			dao.createOrUpdate(t);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	public void update(MsgWarning msgWarning)
	{
		try {
			Dao<MsgWarning, Long> dao = mDbHelper.getDao(MsgWarning.class);
			dao.update(msgWarning);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Marks the conversation with this cid as fully read by setting unreadCount to 0, and prints
	 * the SQL to standard output.
	 */
	public void updateReadCount(Long cid){
		try {
			String sql="update msg_user_conversation set unreadCount = 0  where cid = "+cid;
			System.out.println(sql);
			mDbHelper.getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
