/*
 * Links a record id to a message id; both ints default to 0.
 */
package com.ixsario.yzy.entity;

/**
 * 用于标示是否已读的消息
 */
public class IsReadMessage {
    public int id;
    public int messageId;
}
