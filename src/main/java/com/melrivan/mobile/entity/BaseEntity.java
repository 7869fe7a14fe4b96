package com.melrivan.mobile.entity;

/**
 * Common superclass of MsgConversation and QsTopicOption; it declares no fields.
 */
public class BaseEntity {
}
