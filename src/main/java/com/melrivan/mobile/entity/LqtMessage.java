/*
 * Holds one private Long msgId, with no constructor or accessor declared.
 */
package com.melrivan.mobile.entity;

public class LqtMessage {
    private Long msgId;
}
