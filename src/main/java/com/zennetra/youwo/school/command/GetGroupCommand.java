package com.zennetra.youwo.school.command;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ta.mvc.command.TACommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a chat group from the server by id. It is cached in a static map that all instances share.
 */
public class GetGroupCommand extends TACommand
{
    public static Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    @Override
    protected void executeCommand()
    {
        super.executeCommand();

        String groupId = (String) getRequest().getData();
        try
        {
            // 获取群聊对象
            EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
            groups.put(groupId, emGroup);
            sendSuccessMessage(emGroup);
        }
        catch (EaseMobException e)
        {
            // On EaseMobException the failure is reported and the map is left unchanged.
            e.printStackTrace();
            sendFailureMessage(e.getMessage());
        }
    }
}
