/*
 * Defines a class with no fields or methods, holding no state.
 */
package com.melrivan.mobile.entity;

public class LqtConversation {
}
