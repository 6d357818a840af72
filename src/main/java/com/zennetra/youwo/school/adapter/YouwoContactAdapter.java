/*
 * Contact list adapter built on YouwoBaseAdapter that also acts as a SectionIndexer, so a list's
 * fast scroller can jump by header. convert treats rows whose nick equals the new_friend or
 * group_chat string as fixed entries with built-in icons. Other rows are contacts whose header
 * label and divider depend on the previous row's header. getSections rebuilds the two
 * SparseIntArray maps that getPositionForSection and getSectionForPosition read, so it must run
 * before those two.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SectionIndexer;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.hx.chat.entity.User;

import java.util.ArrayList;
import java.util.List;

public class YouwoContactAdapter extends YouwoBaseAdapter<User> implements
		SectionIndexer {

	/**
	 * key为标签的索引，值为该标签下第一个item的position
	 */
	private SparseIntArray positionOfSection;
	/**
	 * key为item的position，值为item所在组对应标签的索引position
	 */
	private SparseIntArray sectionOfPosition;

	public YouwoContactAdapter(Context context, List<User> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(YouwoViewHolder holder, User t, int position) {
		// Cleared first so that a reused row does not keep the unread badge or contact-count
		// footer of an earlier item.
		holder.setVisible(R.id.ll_show_contact_persons, View.GONE);
		holder.setVisible(R.id.tv_new_contact, View.GONE);
		if (t.getNick().equals(
				MyApplication.instance.getString(R.string.new_friend))) {
			holder.setText(R.id.tv_nickname_new, t.getNick());
			holder.setVisible(R.id.tv_header, View.GONE);
			holder.setImageRes(R.id.iv_header_new, R.drawable.new_friends);
			holder.setVisible(R.id.view_line_new, View.GONE);
			// 显示未读消息的个数
			if (t.getUnreadMsgCount() > 0) {
				holder.setVisible(R.id.tv_new_contact, View.VISIBLE);
			} else {
				holder.setVisible(R.id.tv_new_contact, View.GONE);
			}
		} else if (t.getNick().equals(
				MyApplication.instance.getString(R.string.group_chat))) {
			holder.setText(R.id.tv_nickname_new, t.getNick());
			holder.setVisible(R.id.tv_header, View.GONE);
			holder.setImageRes(R.id.iv_header_new, R.drawable.group_chat);
			holder.setVisible(R.id.view_line_new, View.VISIBLE);
		} else {
			holder.setText(R.id.tv_nickname_new, t.getNick());
			if (mDatas.size() > 0) {
				String url = UpLoadingUtils.getHeadUrl(mDatas.get(
						holder.getPosition()).getUsername());
				holder.setImageURL(R.id.iv_header_new, url, t.getGender());
				holder.setVisible(R.id.tv_header, View.GONE);
				try {
					// A contact with the same header as the previous row gets no label and a
					// visible divider; a new header shows its label and hides the divider. At
					// position 0, get(position - 1) throws, and the catch leaves the row as set
					// above this block.
					if (mDatas.get(position - 1).getHeader()
							.equals(t.getHeader())) {
						holder.setVisible(R.id.view_line_new, View.VISIBLE);
						// The last row also shows a count equal to the list size minus 2; for
						// example, 12 rows show "10位联系人".
						if (holder.getPosition() + 1 == mDatas.size()) {
							holder.setVisible(R.id.ll_show_contact_persons,
									View.VISIBLE);
							holder.setText(R.id.tv_contact_person, mDatas
									.size() - 2 + "位联系人");
						} else {
							holder.setVisible(R.id.tv_header, View.GONE);
							holder.setVisible(R.id.ll_show_contact_persons,
									View.GONE);
						}
					} else {
						holder.setVisible(R.id.tv_header, View.VISIBLE);
						holder.setText(R.id.tv_header, t.getHeader());
						holder.setVisible(R.id.view_line_new, View.GONE);
						if (holder.getPosition() + 1 == mDatas.size()) {
							holder.setVisible(R.id.ll_show_contact_persons,
									View.VISIBLE);
							holder.setText(R.id.tv_contact_person, mDatas
									.size() - 2 + "位联系人");
						} else {
							holder.setVisible(R.id.ll_show_contact_persons,
									View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取所有标签
	 */
	@Override
	public Object[] getSections() {
		// Section 0 is always "" and holds position 0; from position 1 on, a new section starts
		// whenever the header differs from the last label. For example, headers ?,A,A,B give
		// sections "",A,B starting at positions 0,1,3, and positions 0 to 3 fall in sections
		// 0,1,1,2.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		list.add("");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).getHeader();
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray returns 0 for a key never put, so an unknown section maps to position 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

}
