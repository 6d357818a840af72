/*
 * Pairs a BroadcastInfo array with one long; both are public and start as null and 0.
 */
package com.zennetra.youwo.school.bean;

import domian.BroadcastInfo;

/**
 * 消息主题结构体
 * 
 *
 */
public class MessageData {
	public BroadcastInfo arg1[];
	public long arg2;
}
