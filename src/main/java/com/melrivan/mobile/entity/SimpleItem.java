/*
 * Interface for items exposing a string code and name.
 */
package com.melrivan.mobile.entity;

public interface SimpleItem {
    /**
     * 返回编码
     */
    public String getCode();

    /**
     * 返回名称
     */
    public String getName();

}
