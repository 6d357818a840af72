/*
 * Holds the command's thread in a spin loop until LoginCommand.isHxlogin is false, then posts an
 * empty message with what value 244 to the Handler passed as request data.
 */
package com.zennetra.youwo.school.command;

import android.os.Handler;

import com.ta.mvc.command.TACommand;

public class WaitHXLoginCommand extends TACommand {

	@Override
	protected void executeCommand() {
		// busy-wait until the HX login flag clears
		while(LoginCommand.isHxlogin){
		}
		// The request data must be a non-null Handler; otherwise the cast or the send throws.
		Handler handler = (Handler) this.getRequest().getData();
		handler.sendEmptyMessage(244);

	}
}
