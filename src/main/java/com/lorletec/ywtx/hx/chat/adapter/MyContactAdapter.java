package com.lorletec.ywtx.hx.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.myviews.Sidebar;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The contacts to pick from (SendGroupChatActivity), sorted by their index letter: each row shows
 * the letter when it starts a new one, the head picture and the nickname. setSearchContent keeps
 * the rows whose nickname contains the text or whose pinyin letters equal it; the side bar and
 * the base line are hidden while no row is left.
 */
public class MyContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

	private final LayoutInflater inflater;
	private final int res;
	private final Sidebar sidebar;
	private final View baseLine;
	/** Every contact; the adapter's own rows are the ones that match the search. */
	private final List<User> allUsers = new ArrayList<User>();
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> sectionStarts = new ArrayList<Integer>();

	public MyContactAdapter(Context context, int resource, List<User> users, Sidebar sidebar, View baseLine) {
		super(context, resource, new ArrayList<User>(users));
		inflater = LayoutInflater.from(context);
		res = resource;
		this.sidebar = sidebar;
		this.baseLine = baseLine;
		allUsers.addAll(users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(res, parent, false);
		}
		User user = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		String letter = user.getHeader();
		if (position == 0 || letter != null && !letter.equals(getItem(position - 1).getHeader())) {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		} else {
			header.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(user.getMyNick());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		YouwoLoadImageUtils.loadImage(UpLoadingUtils.getHeadUrl(user.getUsername()), avatar, true, user.getGender());
		return convertView;
	}

	/** Shows users as the whole list again, with no search. */
	public void refreshData(List<User> users) {
		allUsers.clear();
		allUsers.addAll(users);
		show(allUsers);
	}

	public void setSearchContent(CharSequence content) {
		if (TextUtils.isEmpty(content)) {
			show(allUsers);
			return;
		}
		String text = content.toString();
		List<User> found = new ArrayList<User>();
		for (User user : allUsers) {
			String nick = user.getMyNick() == null ? "" : user.getMyNick();
			if (nick.contains(text) || Tools.getAllFirstLetter(nick).contains(text.toUpperCase(Locale.getDefault()))) {
				found.add(user);
			}
		}
		show(found);
	}

	private void show(List<User> users) {
		List<User> rows = new ArrayList<User>(users);
		setNotifyOnChange(false);
		clear();
		addAll(rows);
		int visibility = rows.isEmpty() ? View.GONE : View.VISIBLE;
		if (sidebar != null) {
			sidebar.setVisibility(visibility);
		}
		if (baseLine != null) {
			baseLine.setVisibility(visibility);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		sections.clear();
		sectionStarts.clear();
		for (int i = 0; i < getCount(); i++) {
			String letter = getItem(i).getHeader();
			if (letter != null && !sections.contains(letter)) {
				sections.add(letter);
				sectionStarts.add(i);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		return section < sectionStarts.size() ? sectionStarts.get(section) : 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		getSections();
		return Math.max(0, sections.indexOf(getItem(position).getHeader()));
	}
}
