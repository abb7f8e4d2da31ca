/*
 * Holds the string keys the chat code uses for sender, recipient, name, text, creation time and
 * online state. FROM_NAME is the one field here that is not final, so it can be reassigned at
 * runtime.
 */
package com.avoscloud.chat.contrib.base;

/**
 * Chat 项目常量静态类
 */
public class C {
  public static final String FROM = "from";
  public static final String TO = "to";
  public static final String NAME = "name";
  public static String FROM_NAME = "fromName";
  public static final String TXT = "txt";
  public static final String CREATED = "created";
  public static final String CREATED_AT = "createdAt";
  public static final String ONLINE = "online"; // 在线
}
