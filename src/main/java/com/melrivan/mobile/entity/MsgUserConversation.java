/*
 * ORMLite entity summarising a one-to-one conversation in msg_user_conversation: the peer, the
 * latest message text and time, and counters for all messages and for unread ones. The cid key is
 * assigned rather than generated, so a conversation row can only be stored once its cid is known.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 与一个用户的会话，cid为主键。
 */
@DatabaseTable(tableName = "msg_user_conversation")
public class MsgUserConversation {
	/**
	 * Assigned primary key. ContactFragment builds a new conversation without setting it, so cid
	 * is null on any conversation that has not yet been stored.
	 */
	@DatabaseField(id = true)
	private Long cid;

	//对方用户id
	@DatabaseField
	private Long peerUserId;

	@DatabaseField
	private String peerName;

	//会话类型
	@DatabaseField
	private Long ctype;

	@DatabaseField
	private String lastMsgContent;

	@DatabaseField
	private Date lastMsgDate;

	//消息条数
	@DatabaseField
	private Long msgCount;

	//未读条数
	@DatabaseField
	private Long unreadCount;

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public Long getPeerUserId() {
		return peerUserId;
	}

	public void setPeerUserId(Long peerUserId) {
		this.peerUserId = peerUserId;
	}

	public String getPeerName() {
		return peerName;
	}

	public void setPeerName(String peerName) {
		this.peerName = peerName;
	}

	public void setCtype(Long ctype) {
		this.ctype = ctype;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public Date getLastMsgDate() {
		return lastMsgDate;
	}

	public void setLastMsgDate(Date lastMsgDate) {
		this.lastMsgDate = lastMsgDate;
	}

	public Long getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(Long msgCount) {
		this.msgCount = msgCount;
	}

	public Long getUnreadCount() {
		return unreadCount;
	}
}
