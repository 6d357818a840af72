package com.lorletec.ywtx.hx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.AddFriendsActivity;
import com.zennetra.youwo.school.activity.ContactPersonsActivity;
import com.zennetra.youwo.school.activity.NearbyPeopleActivity;
import com.zennetra.youwo.school.activity.NewFriendsActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.SearchContactPersonActivity;
import com.zennetra.youwo.school.activity.SearchFriendsActivity;
import com.zennetra.youwo.school.fragment.ContactFragment;
import com.zennetra.youwo.school.fragment.MessageFragment;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Contacts, the add-friend screens, searching users and friends, friend requests. */
public class FriendJobsTest extends ChatAppTest {

	/** The contact tab lists the friends under their letters; a long press deletes one and blacklists another. */
	@Test
	public void contactsDeleteAndBlacklist() throws Exception {
		befriend(a, b);
		befriend(a, c);
		loginAs(PHONE_A);
		ListView list = (ListView) inTab(ContactFragment.class, R.id.list);
		assertEquals(Arrays.asList("新的朋友", "群聊", "贝贝|B", "Carl|C|2位联系人"), rows(list));

		longPressRow(list, "Carl");
		click(R.id.tv_delete);
		settle();
		assertEquals(Arrays.asList("新的朋友", "群聊", "贝贝|B|1位联系人"), rows(list));
		assertEquals(Arrays.asList(b), EMContactManager.getInstance().getContactUserNames());

		longPressRow(list, "贝贝");
		click(R.id.tv_move_to_blacklist);
		settle();
		assertEquals("移入黑名单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(b), EMContactManager.getInstance().getBlackListUsernames());
	}

	/** The "+" menu opens the add-friend hub, which opens the phone book, the search and nearby people. */
	@Test
	public void addFriendHub() {
		loginAs(PHONE_A);
		plusMenu(ContactFragment.class, R.id.ll_add_friends);
		top(AddFriendsActivity.class);
		click(R.id.rl_add_from_contact);
		assertFalse(settle().findViewById(R.id.ll_progress).isShown()); // no numbers in the phone book: loading ends
		top().onBackPressed();
		top(ContactPersonsActivity.class);
		settle();
		click(R.id.rl_search_contact);
		settle().onBackPressed();
		top(SearchContactPersonActivity.class);
		settle();
		click(R.id.rl_add_findorsightnearby);
		settle();
		top(NearbyPeopleActivity.class);
	}

	/** A uid typed in the message tab's search bar, or a phone number in the search screen, opens that user's profile; the own uid and unknown numbers are refused. */
	@Test
	public void searchUserByUidOrPhone() {
		loginAs(PHONE_A);
		inTab(MessageFragment.class, R.id.title).performClick();
		type(R.id.et_search, b);
		click(R.id.btn_search); // 确定
		settle();
		assertEquals(Long.parseLong(b), top(PersonInfoActivity.class).getIntent().getLongExtra("userId", 0));

		top().onBackPressed();
		settle();
		plusMenu(ContactFragment.class, R.id.ll_add_friends);
		click(R.id.rl_search_contact);
		settle();
		type(R.id.et_search_friends, PHONE_C);
		click(R.id.ll_search);
		settle();
		assertEquals(Long.parseLong(c), top(PersonInfoActivity.class).getIntent().getLongExtra("userId", 0));

		top().onBackPressed();
		settle();
		type(R.id.et_search_friends, a);
		click(R.id.ll_search);
		assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
		type(R.id.et_search_friends, "13999999999");
		click(R.id.ll_search);
		settle();
		assertEquals("没有您要添加的账号", ShadowToast.getTextOfLatestToast());
		top(SearchContactPersonActivity.class);
	}

	/** The phone book: 贝贝's number and a number nobody registered. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Bei", "+86 138-0000-0002" });
			cursor.addRow(new Object[] { "Zed", "139 0000 0009" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A registered number in the phone book can be added as a friend, the other one invited by SMS. */
	@Test
	public void phoneBookAddOrInvite() {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		loginAs(PHONE_A);
		plusMenu(ContactFragment.class, R.id.ll_add_friends);
		click(R.id.rl_add_from_contact);
		settle();
		ListView list = (ListView) find(R.id.lv_contact_friends);
		assertEquals(Arrays.asList("B|有我昵称：贝贝|Bei|添加", "Z|Zed|邀请"), rows(list));

		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_new_contact).performClick();
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000009", sms.getData().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_new_contact).performClick();
		waitForText("发送请求成功,等待对方验证");
		loginAs(PHONE_B);
		tapRow(inTab(ContactFragment.class, R.id.list), "新的朋友");
		assertTrue(rows((ListView) find(R.id.lv_contact_persons)).get(0).contains("阿明|接受"));
	}

	/** The friend search filters the friends by name and opens the chat with the one tapped. */
	@Test
	public void searchFriendsOpensChat() {
		befriend(a, b);
		befriend(a, c);
		loginAs(PHONE_A);
		inTab(ContactFragment.class, R.id.iv_search).performClick();
		settle();
		type(R.id.et_search_friends, "贝");
		settle();
		ListView list = top(SearchFriendsActivity.class).findViewById(R.id.list);
		assertEquals(Arrays.asList("贝贝"), rows(list));
		tapRow(list, "贝贝");
		top(YouWoChatActivity.class);
		assertTrue(texts().contains("贝贝"));
	}

	/** 阿明 asks 贝贝 from the profile; 贝贝 accepts in the new friends list and both are friends. */
	@Test
	public void friendRequestAccepted() throws Exception {
		loginAs(PHONE_A);
		plusMenu(ContactFragment.class, R.id.ll_add_friends);
		click(R.id.rl_search_contact);
		settle();
		type(R.id.et_search_friends, b);
		click(R.id.ll_search);
		settle();
		click(R.id.bt_add_friend);
		waitForText("等待同意中...");

		loginAs(PHONE_B);
		ListView contacts = (ListView) inTab(ContactFragment.class, R.id.list);
		tapRow(contacts, "新的朋友");
		top(NewFriendsActivity.class);
		click(R.id.tv_new_contact);
		waitForText("已添加");
		assertEquals(Arrays.asList(a), EMContactManager.getInstance().getContactUserNames());
		top().onBackPressed();
		settle();
		assertEquals(Arrays.asList("新的朋友", "群聊", "阿明|A|1位联系人"), rows(contacts));
		assertFalse(app().getContactList().isEmpty());

		loginAs(PHONE_A); // hears that 贝贝 agreed
		assertEquals(Arrays.asList("新的朋友", "群聊", "贝贝|B|1位联系人"), rows((ListView) inTab(ContactFragment.class, R.id.list)));
	}
}
