package com.lorletec.ywtx.hx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMServer;
import com.easemob.chat.TextMessageBody;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.dialog.ShowAddFriendWarningDialog;
import com.zennetra.youwo.school.fragment.ContactFragment;
import com.zennetra.youwo.school.fragment.MessageFragment;
import com.lorletec.ywtx.hx.chat.ui.GroupMembersActivity;
import com.lorletec.ywtx.hx.chat.ui.GroupSettingActivity2;
import com.lorletec.ywtx.hx.chat.ui.GroupsActivity;
import com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import socket.server.TradeServer;

/** The rules the friend and chat jobs rest on, and their other branches. */
public class ChatRulesTest extends ChatAppTest {

	/** Contacts sort by the first letter of their name's pinyin ("#" for the rest); the side bar finds each letter's first row. */
	@Test
	public void contactsSortedByLetter() {
		String[] names = { "张三", "Bob", "9号", "李四" };
		for (int i = 0; i < names.length; i++) {
			befriend(a, "" + TradeServer.get().seedAccount(13900000010L + i, PASSWORD, names[i], 1));
		}
		loginAs(PHONE_A);
		ListView list = (ListView) inTab(ContactFragment.class, R.id.list);
		assertEquals(Arrays.asList("新的朋友", "群聊", "9号|#", "Bob|B", "李四|L", "张三|Z|4位联系人"), rows(list));
		SectionIndexer letters = (SectionIndexer) list.getAdapter();
		assertEquals(Arrays.asList("", "#", "B", "L", "Z"), Arrays.asList(letters.getSections()));
		assertEquals(4, letters.getPositionForSection(3));
	}

	private ListView messages() {
		return (ListView) inTab(MessageFragment.class, R.id.lv_msgs);
	}

	/** The pinned conversation stays right under the group-recommendation row, newer ones follow; one is pinned at a time. */
	@Test
	public void pinnedConversationFirst() throws Exception {
		deliver(b, "贝贝", a, "一", false);
		Thread.sleep(5);
		deliver(c, "Carl", a, "二", false);
		loginAs(PHONE_A);
		click(R.id.rl_friend);
		settle();
		longPressRow(messages(), "贝贝");
		click(R.id.tv_chat_top);
		settle();
		assertTrue(rows(messages()).get(1).startsWith("贝贝"));

		deliver(c, "Carl", a, "三", false);
		settle();
		assertTrue(rows(messages()).get(1).startsWith("贝贝"));
		assertTrue(rows(messages()).get(2).startsWith("Carl|2|三"));

		longPressRow(messages(), "Carl");
		click(R.id.tv_chat_top);
		settle();
		assertTrue(rows(messages()).get(1).startsWith("Carl"));
		assertTrue(rows(messages()).get(2).startsWith("贝贝"));
	}

	/** Removing a member renames the group after those left; the owner stays, and two members are the least. Adding brings one back. */
	@Test
	public void groupMemberChanges() throws Exception {
		befriend(a, b);
		befriend(a, c);
		EMGroup group = group(a, "周末爬山", b, c);
		loginAs(PHONE_A);
		tapRow(inTab(ContactFragment.class, R.id.list), "群聊");
		tapRow(top(GroupsActivity.class).findViewById(R.id.list), "周末爬山");
		click(R.id.tv_group_setting);
		settle();
		click(R.id.ll_group_member);
		settle();
		top(GroupSettingActivity2.class);
		assertEquals(Arrays.asList("阿明|贝贝|Carl", ""), rows((ListView) find(R.id.gridView))); // then 添加, 减少

		tapMember(4); // 减少
		tapMember(2); // Carl
		waitFor(() -> group.getMembers().size() == 2);
		assertEquals("阿明、贝贝", group.getGroupName());
		tapMember(1); // 贝贝
		waitFor(() -> "亲,不能再删了".equals(ShadowToast.getTextOfLatestToast()));
		tapMember(0); // 阿明
		assertEquals("不能删除群主", ShadowToast.getTextOfLatestToast());

		tapMember(3); // 减少: edit mode off
		tapMember(2); // 添加
		settle();
		tapRow(find(R.id.list), "Carl");
		click(R.id.tv_new_contact);
		waitFor(() -> group.getMembers().size() == 3);
		top(GroupSettingActivity2.class);
		assertEquals(Arrays.asList(a, b, c), group.getMembers());
	}

	/** Taps the member cell at index of the four-a-row member grid. */
	private void tapMember(int index) {
		int[] cells = { R.id.ll_group_member, R.id.ll_group_member1, R.id.ll_group_member2, R.id.ll_group_member3 };
		ListView grid = (ListView) find(R.id.gridView);
		grid.getAdapter().getView(index / 4, null, grid).findViewById(cells[index % 4]).performClick();
		settle();
	}

	/** With no friends yet, the group picker opens with nobody to pick. */
	@Test
	public void groupPickerWithoutFriends() {
		loginAs(PHONE_A);
		plusMenu(ContactFragment.class, R.id.ll_send_group_chat);
		assertEquals(0, ((ListView) top(SendGroupChatActivity.class).findViewById(R.id.list)).getCount());
	}

	/** A friend request also shows in the message list; its row opens the request dialog, whose agreement makes them friends. */
	@Test
	public void friendRequestFromMessageList() throws Exception {
		EMChatManager.getInstance().login(a, PASSWORD, null);
		EMContactManager.getInstance().addContact(b, "我是阿明");
		EMChatManager.getInstance().logout();
		loginAs(PHONE_B);
		click(R.id.rl_friend);
		settle();
		tapRow(messages(), "新的朋友");
		top(ShowAddFriendWarningDialog.class);
		assertTrue(texts().contains("我是阿明"));
		click(R.id.btn_yes);
		settle();
		assertEquals(Arrays.asList(a), EMContactManager.getInstance().getContactUserNames());
		assertEquals("已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(rows((ListView) inTab(ContactFragment.class, R.id.list)).contains("阿明|A|1位联系人"));
	}

	/** In a group chat "@" picks a member, whose name starts the message. */
	@Test
	public void mentionInGroupChat() throws Exception {
		EMGroup group = group(a, "周末爬山", b, c);
		loginAs(PHONE_A);
		tapRow(inTab(ContactFragment.class, R.id.list), "群聊");
		tapRow(top(GroupsActivity.class).findViewById(R.id.list), "周末爬山");
		type(R.id.et_content, "@");
		settle();
		tapRow(top(GroupMembersActivity.class).findViewById(R.id.lv_group_list), "Carl");
		top(YouWoChatActivity.class);
		type(R.id.et_content, texts().get(texts().indexOf("@Carl ")) + "带水");
		click(R.id.btn_send);
		settle();
		assertEquals("@Carl 带水", ((TextMessageBody) EMChatManager.getInstance().getConversation(group.getGroupId())
				.getLastMessage().getBody()).getMessage());
	}

	/** The chat's "更多" menu clears the history, and a member leaves the group from it. */
	@Test
	public void chatMoreMenu() throws Exception {
		EMGroup group = group(a, "周末爬山", b, c);
		deliver(a, "阿明", group.getGroupId(), "出发了", true);
		loginAs(PHONE_B);
		tapRow(inTab(ContactFragment.class, R.id.list), "群聊");
		tapRow(top(GroupsActivity.class).findViewById(R.id.list), "周末爬山");
		assertTrue(rows((ListView) find(R.id.list)).get(0).contains("出发了"));
		click(R.id.iv_more);
		click(R.id.btn_clear_chat_record);
		click(R.id.btn_yes);
		settle();
		assertEquals(0, ((ListView) find(R.id.list)).getCount());
		click(R.id.iv_more);
		click(R.id.btn_look_group_info); // 退出群聊
		waitFor(() -> top() instanceof GroupsActivity);
		assertFalse(group.getMembers().contains(b));
	}

	/** A picture handed to the message list (capture_url) is sent in the chat opened next; its long-press menu saves it. */
	@Test
	public void capturedPictureSent() throws Exception {
		deliver(b, "贝贝", a, "在吗", false);
		loginAs(PHONE_A);
		click(R.id.rl_friend);
		settle();
		File png = new File(app().getCacheDir(), "capture.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MessageFragment.messageFragmentInstance.mCaptureUrl = png.getPath();
		tapRow(messages(), "贝贝");
		EMMessage sent = EMChatManager.getInstance().getConversation(b).getLastMessage();
		assertEquals(EMMessage.Type.IMAGE, sent.getType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		ListView chat = (ListView) find(R.id.list);
		chat.getOnItemLongClickListener().onItemLongClick(chat, chat.getAdapter().getView(1, null, chat), 1, 1);
		settle();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has a memory card
		click(R.id.tv_copy); // 保存到手机
		assertEquals("已保存到手机", ShadowToast.getTextOfLatestToast());
	}

	/** A long press on a voice message offers the receiver instead of the speaker, and deleting it. */
	@Test
	public void voiceMessageOperations() {
		EMMessage voice = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		voice.setFrom(b);
		voice.setReceipt(a);
		voice.setAttribute("nickname", "贝贝");
		EMServer.deliver(voice);
		loginAs(PHONE_A);
		click(R.id.rl_friend);
		settle();
		tapRow(messages(), "贝贝");
		longPressRow(find(R.id.list), "[语音]");
		assertTrue(texts().contains("贝贝"));
		click(R.id.tv_playing_mode);
		assertFalse(EMChatManager.getInstance().getChatOptions().getUseSpeaker());
		longPressRow(find(R.id.list), "[语音]");
		click(R.id.tv_delete);
		settle();
		assertEquals(0, EMChatManager.getInstance().getConversation(b).getAllMsgCount());
	}
}
