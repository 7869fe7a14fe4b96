/*
 * ORMLite entity for one chat message in msg_message. It carries sender and receiver ids and
 * names, the text, the time and the type. The local id is generated on insert, while msgId and cid
 * are set later from the server's reply, so a message row can exist before it has either of them.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 聊天消息；msgId与cid由服务器在发送成功后返回。
 */
@DatabaseTable(tableName = "msg_message")
public class MsgMessage {
	/**
	 * Local auto-increment key, separate from msgId, which may still be null for a message that
	 * has not been sent.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	/**
	 * Server-side message id; it is set through setMsgId once the server has acknowledged the
	 * send.
	 */
	@DatabaseField
	private Long msgId;

	//会话id
	@DatabaseField
	private Long cid;

	@DatabaseField
	private Long fromUserId;

	@DatabaseField
	private String fromUserName;

	@DatabaseField
	private Long toUserId;

	@DatabaseField
	private String toUserName;

	@DatabaseField
	private String msgContent;

	@DatabaseField
	private Date msgTime;

	//消息类型,如txt
	@DatabaseField
	private String msgType;

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public Long getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(Long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
