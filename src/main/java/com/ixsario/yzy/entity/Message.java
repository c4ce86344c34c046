/*
 * Holds one message; isRead is an int flag that reads 0 until it is set.
 */
package com.ixsario.yzy.entity;

public class Message {
	public int id;
	public String message;
	public int type;
	public int wishType;
	public String time;
	public int source;
	public int messageId;
	public int  isRead;
}
