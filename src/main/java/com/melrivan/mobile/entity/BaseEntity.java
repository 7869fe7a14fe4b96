package com.melrivan.mobile.entity;

/**
 * Common superclass of MsgConversation and the questionnaire entities (Qs*); it declares no fields.
 */
public class BaseEntity {
}
