package com.lorletec.ywtx.hx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.SquareHtmlActivity;
import com.zennetra.youwo.school.fragment.ContactFragment;
import com.zennetra.youwo.school.fragment.MessageFragment;
import com.lorletec.ywtx.hx.chat.ui.GroupSettingActivity;
import com.lorletec.ywtx.hx.chat.ui.GroupSettingActivity2;
import com.lorletec.ywtx.hx.chat.ui.GroupsActivity;
import com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;

import org.junit.Test;

import java.util.Arrays;

import domian.ClientRequestAccessTradeGetChatRoomInfoList;
import domian.TradeResponseAccessClientGetChatRoomInfoList;
import socket.server.TradeServer;

/** The conversation list, chatting, creating a group, forwarding, groups and their settings. */
public class ChatJobsTest extends ChatAppTest {

	private ListView messages() {
		return (ListView) inTab(MessageFragment.class, R.id.lv_msgs);
	}

	/** Newest conversation first under the group-recommendation row; delete one; the row opens the chat rooms page. */
	@Test
	public void conversationList() throws Exception {
		deliver(b, "贝贝", a, "早上好", false);
		Thread.sleep(5);
		deliver(c, "Carl", a, "晚上好", false);
		loginAs(PHONE_A);
		click(R.id.rl_friend);
		settle();
		assertEquals("群组推荐|有我一起聊", rows(messages()).get(0).replaceAll("\\|\\d\\d:\\d\\d", ""));
		assertTrue(rows(messages()).get(1).startsWith("Carl|1|晚上好"));
		assertTrue(rows(messages()).get(2).startsWith("贝贝|1|早上好"));

		longPressRow(messages(), "Carl");
		click(R.id.tv_delete);
		settle();
		assertEquals(2, rows(messages()).size());
		assertEquals(0, EMChatManager.getInstance().getConversation(c).getAllMsgCount());

		tapRow(messages(), "群组推荐");
		assertTrue(top(SquareHtmlActivity.class).getIntent().getStringExtra("url").endsWith("/chatroom"));
	}

	/** 阿明 writes to his friend 贝贝 from her profile; 贝贝 sees it unread in her list, reads it and answers. */
	@Test
	public void chatBetweenTwoAccounts() {
		befriend(a, b);
		loginAs(PHONE_A);
		tapRow(inTab(ContactFragment.class, R.id.list), "贝贝");
		click(R.id.bt_add_friend); // 发消息
		settle();
		top(YouWoChatActivity.class);
		type(R.id.et_content, "周六一起去图书馆吗");
		click(R.id.btn_send);
		settle();
		assertTrue(rows((ListView) find(R.id.list)).get(0).contains("周六一起去图书馆吗"));

		loginAs(PHONE_B);
		click(R.id.rl_friend);
		settle();
		assertTrue(rows(messages()).get(1).startsWith("阿明|1|周六一起去图书馆吗"));
		tapRow(messages(), "阿明");
		top(YouWoChatActivity.class);
		assertTrue(texts().contains("阿明"));
		EMConversation conversation = EMChatManager.getInstance().getConversation(a);
		assertEquals(0, conversation.getUnreadMsgCount());
		type(R.id.et_content, "好呀");
		click(R.id.btn_send);
		settle();
		assertEquals(2, conversation.getAllMsgCount());
		top().onBackPressed();
		settle();
		assertTrue(rows(messages()).get(1).startsWith("阿明|好呀"));
	}

	/** Two friends picked from the "+" menu make a private group, joined on the trade server too. */
	@Test
	public void createGroup() {
		befriend(a, b);
		befriend(a, c);
		loginAs(PHONE_A);
		plusMenu(MessageFragment.class, R.id.ll_send_group_chat);
		ListView list = top(SendGroupChatActivity.class).findViewById(R.id.list);
		tapRow(list, "贝贝");
		tapRow(list, "Carl");
		assertTrue(texts().contains("确定(2)"));
		click(R.id.tv_new_contact);
		waitFor(() -> top() instanceof YouWoChatActivity);

		EMGroup group = EMGroupManager.getInstance().getAllGroups().get(0);
		assertEquals("阿明、贝贝、Carl", group.getGroupName());
		assertEquals(Arrays.asList(a, b, c), group.getMembers());
		assertTrue(texts().contains("阿明、贝贝、Carl"));
		TradeResponseAccessClientGetChatRoomInfoList rooms = (TradeResponseAccessClientGetChatRoomInfoList) TradeServer.get()
				.connect().call(ClientRequestAccessTradeGetChatRoomInfoList.getPck(Long.parseLong(c)));
		assertEquals(group.getGroupId(), new String(rooms.chatRoomInfoList[0].roomid._value));
	}

	/** A message 贝贝 sent is forwarded from its long-press menu to Carl. */
	@Test
	public void forwardMessage() {
		befriend(a, b);
		befriend(a, c);
		deliver(b, "贝贝", a, "明早八点集合", false);
		loginAs(PHONE_A);
		click(R.id.rl_friend);
		settle();
		tapRow(messages(), "贝贝");
		longPressRow(find(R.id.list), "明早八点集合");
		click(R.id.tv_forward);
		settle();
		assertTrue(texts().contains("选择要转发的人"));
		tapRow(find(R.id.list), "Carl");
		click(R.id.tv_new_contact);
		settle();
		top(YouWoChatActivity.class);
		assertTrue(texts().contains("Carl"));
		assertTrue(rows((ListView) find(R.id.list)).get(0).contains("明早八点集合"));
		assertEquals("明早八点集合", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance().getConversation(c)
				.getLastMessage().getBody()).getMessage());
	}

	/** The group list opens the group's chat; a member mutes it; the owner pins, renames and dissolves it. */
	@Test
	public void groupSettings() throws Exception {
		EMGroup group = group(a, "周末爬山", b, c);
		loginAs(PHONE_B);
		openGroupSettings();
		assertTrue(texts().contains("3人")); // a member's settings count all three too
		click(R.id.cb_no_trouble);
		settle();
		assertTrue(group.isMsgBlocked());

		loginAs(PHONE_A);
		openGroupSettings();
		assertTrue(texts().contains("3人"));
		click(R.id.cb_top_chat);
		click(R.id.tv_group_name);
		type(R.id.et_input, "读书会");
		click(R.id.btn_yes);
		waitForText("读书会");
		settle();
		assertEquals(group.getGroupId(), app().getCurrentConfig().getString(R.string.topUsername, ""));
		assertEquals("读书会", group.getGroupName());

		click(R.id.btn_delete_and_exist_group); // 删除并退出
		waitFor(() -> top() instanceof GroupsActivity);
		assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
		assertFalse(texts().contains("读书会"));
	}

	private void openGroupSettings() {
		tapRow(inTab(ContactFragment.class, R.id.list), "群聊");
		ListView groups = top(GroupsActivity.class).findViewById(R.id.list);
		assertEquals(Arrays.asList("周末爬山|1个群聊"), rows(groups));
		tapRow(groups, "周末爬山");
		top(YouWoChatActivity.class);
		click(R.id.tv_group_setting);
		settle();
		top(GroupSettingActivity.class);
	}
}
