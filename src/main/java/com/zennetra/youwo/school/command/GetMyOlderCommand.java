/*
 * Answers a MyOlderBean request from a per-command map of order briefs, sending the stored brief
 * as the success result when the bean is a key.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.MyOlderBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientAppliedOrderBriefResp;

import java.util.HashMap;

public class GetMyOlderCommand extends TACommand{

	private HashMap<MyOlderBean, ClientAppliedOrderBriefResp>datas = new HashMap<>();
	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		
		MyOlderBean myolderbean = (MyOlderBean)request.getData();
		if(datas.containsKey(myolderbean)){
			sendSuccessMessage(datas.get(myolderbean));
			return;
		}
		
	}
	
	

}
