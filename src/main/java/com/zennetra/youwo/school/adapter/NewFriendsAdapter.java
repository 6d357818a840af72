/*
 * Shows friend invitations from InviteMessage entries with the sender's head image, the invitation
 * reason and an accept button whose look depends on the invitation status. Taps on the accept
 * button go to the hosting NewFriendsActivity, which can find the row through the position tag.
 * refresh reloads the rows from the invite message database.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.NewFriendsActivity;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.hx.chat.db.InviteMessgeDao;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage;

import java.util.List;

public class NewFriendsAdapter extends YouwoBaseAdapter<InviteMessage> {
	private NewFriendsActivity mAct;
	private InviteMessgeDao inviteMessageDao;

	public NewFriendsAdapter(Context context, List<InviteMessage> datas,
			int layoutId) {
		super(context, datas, layoutId);
		// The context must be a NewFriendsActivity, because it is cast here and used as both the
		// click listener and the DAO's context; any other context throws ClassCastException.
		this.mAct = (NewFriendsActivity)context;
		this.inviteMessageDao = new InviteMessgeDao(mAct);
	}

	@Override
	public void convert(YouwoViewHolder holder, InviteMessage t, int position) {
		String url = UpLoadingUtils.getHeadUrl(t.getFrom());
		holder.setImageURL(R.id.iv_header_new, url);
		// An exception while setting the reason is printed, and binding carries on.
		try {
			holder.setText(R.id.tv_nickname_new, t.getReason());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared first because rows are reused; only the invited branch attaches the listener
		// again, so agreed rows cannot be clicked.
		holder.getView(R.id.tv_new_contact).setOnClickListener(null);
		// 设置接受按钮和接受状态
		if (t.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
			holder.setText(R.id.tv_new_contact, "接受");
			holder.getView(R.id.tv_new_contact).setOnClickListener(mAct);
			holder.getView(R.id.tv_new_contact).setTag(position);
			holder.setBackground(R.id.tv_new_contact,
					R.drawable.accept_friend_bg);
			((TextView) holder.getView(R.id.tv_new_contact)).setTextColor(mAct
					.getResources().getColor(R.color.white));
		} else if (t.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
			holder.setText(R.id.tv_new_contact, "已添加");
			((TextView) holder.getView(R.id.tv_new_contact))
					.setTextColor(Color.parseColor("#979797"));
			holder.setBackground(R.id.tv_new_contact, 0);
		}
	}

	/**
	 * Replaces the rows with the DAO's agreed-message list and redraws.
	 */
	public void refresh() {
		mDatas = inviteMessageDao.getAgreeMessagesList();
		notifyDataSetChanged();
	}
}
