/*
 * Waits one second, then reports NetEngine's connection state as the success payload, true or
 * false, never as a failure.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

import socket.NetEngine;

public class CheckNetWorkCommand extends TACommand {

	@Override
	protected void executeCommand() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		boolean num = NetEngine.getInstance().isConnected();
		if (num) {
			sendSuccessMessage(true);
		} else {
			sendSuccessMessage(false);
		}
	}
}
