/*
 * Declares an empty public class with no members.
 */
package com.melrivan.mobile.manager;

public class JsBridge {
}
