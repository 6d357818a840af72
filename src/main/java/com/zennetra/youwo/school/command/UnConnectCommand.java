/*
 * Does nothing when executed: executeCommand is empty and sends no message.
 */
package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;

public class UnConnectCommand extends TACommand {

	@Override
	protected void executeCommand() {
	}
}
