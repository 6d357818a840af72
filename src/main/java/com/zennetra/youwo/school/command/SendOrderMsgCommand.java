/*
 * Takes the SendOrderMsgBean from the request and hands it straight to Tools.sendHXOrderMsg; the
 * command itself sends no success or failure message.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.SendOrderMsgBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.utils.Tools;

public class SendOrderMsgCommand extends TACommand {

    @Override
    protected void executeCommand() {
        TARequest request = this.getRequest();
        SendOrderMsgBean send = (SendOrderMsgBean) request.getData();
        Tools.sendHXOrderMsg(send);
	}
}
