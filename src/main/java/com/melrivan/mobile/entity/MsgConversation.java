/*
 * Serializable bean that sums up one conversation: an id, details of its latest message, a type
 * code, an unread counter and three spare string slots. It extends the field-less BaseEntity.
 * Accessors just read and write the fields with no checks, so any of them may be null. No
 * serialVersionUID is declared, so the JVM computes one from the class shape. Adding or removing
 * fields changes that value, and previously serialized instances can then no longer be read.
 */
package com.melrivan.mobile.entity;

import java.io.Serializable;
import java.util.Date;

public class MsgConversation extends BaseEntity implements Serializable{

    /**
     * Boxed like ctype and msgCount, so an unset id is null rather than zero.
     */
    private Long cid;

    private String lastMsgName;

    //最后一条消息的时间
    private Date lastMsgDate;

    //最后一条消息内容
    private String lastMsgContent;

    //会话类型
    private Long ctype;

    //消息未读条数
    private Long msgCount;

    //扩展字段1
    private String ext1;

    //扩展字段2
    private String ext2;

    //扩展字段3
    private String ext3;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getLastMsgName() {
        return lastMsgName;
    }

    public void setLastMsgName(String lastMsgName) {
        this.lastMsgName = lastMsgName;
    }

    public Date getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(Date lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public Long getCtype() {
        return ctype;
    }

    public void setCtype(Long ctype) {
        this.ctype = ctype;
    }

    public Long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(Long msgCount) {
        this.msgCount = msgCount;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}
