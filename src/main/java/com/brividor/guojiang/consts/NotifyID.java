/*
 * Declares notification IDs; its only one, newOrder, is 10.
 */
package com.brividor.guojiang.consts;

/**
 * 通知功能ID
 */
public interface NotifyID {
	final static int newOrder = 10;
}
