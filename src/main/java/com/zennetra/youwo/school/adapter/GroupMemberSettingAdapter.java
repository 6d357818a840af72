/*
 * Shows a flat list of member ids as rows of four avatar slots, so one ListView row covers list
 * indexes position*4 to position*4+3. Each slot is bound by dealWithUpdate from the shared mDatas
 * list. A slot shows an add icon or a subtract icon for the entries "添加" and "减少". Any other entry
 * is read as a numeric user id and shown with the cached nickname and avatar. setEditMode decides
 * whether member slots show a subtract badge, and refreshData redraws the rows afterwards. Every
 * visible slot is tagged with its flat index, so the single click listener can tell which entry
 * was tapped.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.UserInfo;
import com.zennetra.youwo.school.manager.UserManager;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.util.List;

/**
 * 群成员页面adapter
 */
public class GroupMemberSettingAdapter extends YouwoBaseAdapter<String> {

	/**
	 * One listener is shared by all four slots in every row; it receives the slot view, whose tag
	 * holds the flat list index.
	 */
	private View.OnClickListener mClickListener = null;
	private boolean mIsEdit = false;
	/**
	 * Member id compared as a string with each entry in edit mode; the matching slot never gets
	 * the subtract badge.
	 */
	private String mOwerId = "";
	/**
	 * The same list handed to the base class; row count and slot binding index it directly, so
	 * changes to it show after refreshData.
	 */
	private List<String> mDatas = null;
	private boolean mIsLoad = true;

	public GroupMemberSettingAdapter(Context context, List<String> datas, int layoutId,
			View.OnClickListener onClickListener) {
		super(context, datas, layoutId);
		mDatas = datas;
		this.mClickListener = onClickListener;
	}

	/**
	 * Only stores the flags and does not redraw; call refreshData afterwards so the badges change
	 * on screen.
	 */
	public void setEditMode(boolean isEdit, String owerId) {
		this.mIsEdit = isEdit;
		this.mOwerId = owerId;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (mDatas == null) {
			size = 0;
		} else {
			size = mDatas.size() / 4;
			int leftSize = mDatas.size() % 4;
			if (leftSize > 0) {
				size++;
			}
		}
		return size;
	}

	@Override
	public String getItem(int position) {
		// Returns the first entry of the row. It is always in range, because a row exists only if
		// its first index is below the list size.
		return mDatas.get(position * 4);
	}

	@Override
	public long getItemId(int position) {
		// The flat index of the row's first slot, not the row number.
		return position * 4;
	}

	/** Redraws the rows after the list or the edit mode changed. */
	public void refreshData() {
		notifyDataSetChanged();
	}

	/** Redraws the rows on show, once a member's name or picture has arrived. */
	public void refreshVisibleItem(ListView listView) {
		notifyDataSetChanged();
	}

	public boolean ismIsEdit() {
		return mIsEdit;
	}

	public void setLoadImage(boolean isLoad) {
		this.mIsLoad = isLoad;
	}

	@SuppressWarnings("ResourceAsColor")
	@Override
	public void convert(YouwoViewHolder holder, String t, int position) {
		dealWithUpdate(holder, position);
	}

	/**
	 * Fills the four slots one after another, using the same steps for each. Row 2 of a 10-entry
	 * list covers indexes 8 to 11, so slots 3 and 4 (indexes 10 and 11) fall past the end and are
	 * hidden.
	 */
	private void dealWithUpdate(YouwoViewHolder holder, int position) {
		int firstPosition = position * 4 + 0;
		int secondPosition = position * 4 + 1;
		int thirdPosition = position * 4 + 2;
		int forthPosition = position * 4 + 3;
		// INVISIBLE keeps the slot's space, so the avatars that are shown keep their column
		// positions in a short last row.
		if (mDatas.size() <= firstPosition) {
			holder.getView(R.id.ll_group_member).setVisibility(View.INVISIBLE);// 隐藏第一个头像
		} else {
			holder.getView(R.id.ll_group_member).setVisibility(View.VISIBLE);// 显示第一个头像
			// The two entries "添加" and "减少" are control slots. They get a selector icon, an empty
			// name and no badge, and they skip the user lookup.
			if (mDatas.get(firstPosition).equals("添加")) {
				holder.setImageRes(R.id.iv_group_member, R.drawable.group_member_add_selector).setText(R.id.tv_member_name, "");
				holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
			} else if (mDatas.get(firstPosition).equals("减少")) {
				holder.setImageRes(R.id.iv_group_member, R.drawable.group_member_subtract_selector)
						.setText(R.id.tv_member_name, "");
				holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
			} else {
				// Any other entry must parse as a long, or the bind throws NumberFormatException.
				UserInfo userInfo = UserManager.instance.getUserInfoById(Long.parseLong(mDatas.get(firstPosition))
        		, false);
				// The avatar URL is built from the id for a 20dp square, converted to pixels; it
				// is used only when user info is found.
				String url = UpLoadingUtils.getHeadUrl("" + mDatas.get(firstPosition), SizeUtils.dip2px(mContext, 20),
						SizeUtils.dip2px(mContext, 20));
				if( userInfo != null ){
					holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
					holder.setText(R.id.tv_member_name, userInfo.getNickname());
					holder.setImageURL(R.id.iv_group_member, url, userInfo.getGender());
				}else{
					holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
					holder.setImageRes(R.id.iv_group_member, R.drawable.male_default_icon_180);
					holder.setText(R.id.tv_member_name, "匿名");
				}
				// Runs after the info branch and overrides its badge setting: in edit mode, every
				// member except the owner shows the subtract badge.
				if (mIsEdit && !mOwerId.equals(mDatas.get(firstPosition))) {
					holder.setVisible(R.id.iv_group_member_subtract, View.VISIBLE);
				} else {
					holder.setVisible(R.id.iv_group_member_subtract, View.INVISIBLE);
				}
			}
			// Control slots are tagged too, so the listener must tell them apart by the entry at
			// the tagged index.
			holder.getView(R.id.ll_group_member).setTag(firstPosition);
			holder.getView(R.id.ll_group_member).setOnClickListener(mClickListener);
			// 每次重用之前图片资源的clear
			((RoundedImageView) holder.getView(R.id.iv_group_member)).reset();

		}

		// Second slot: same steps at index position*4+1.
		if (mDatas.size() <= secondPosition) {
			holder.getView(R.id.ll_group_member1).setVisibility(View.INVISIBLE);// 隐藏第二个头像
		} else {
			holder.getView(R.id.ll_group_member1).setVisibility(View.VISIBLE);// 显示第二个头像
			if (mDatas.get(secondPosition).equals("添加")) {
				holder.setImageRes(R.id.iv_group_member1, R.drawable.group_member_add_selector).setText(
						R.id.tv_member_name1, "");
				holder.setVisible(R.id.iv_group_member_subtract1, View.INVISIBLE);
			} else if (mDatas.get(secondPosition).equals("减少")) {
				holder.setImageRes(R.id.iv_group_member1, R.drawable.group_member_subtract_selector).setText(
						R.id.tv_member_name1, "");
				holder.setVisible(R.id.iv_group_member_subtract1, View.INVISIBLE);
			} else {
				UserInfo userInfo1 = UserManager.instance.getUserInfoById(Long.parseLong(mDatas.get(secondPosition))
				, false);
				String url1 = UpLoadingUtils.getHeadUrl(mDatas.get(secondPosition) + "", SizeUtils.dip2px(mContext, 20),
						SizeUtils.dip2px(mContext, 20));
				if( userInfo1 != null ){
					holder.setVisible(R.id.iv_group_member_subtract1, View.INVISIBLE);
					holder.setText(R.id.tv_member_name1, userInfo1.getNickname());
					holder.setImageURL(R.id.iv_group_member1, url1, userInfo1.getGender());
				}else{
					holder.setVisible(R.id.iv_group_member_subtract1, View.INVISIBLE);
					holder.setImageRes(R.id.iv_group_member1, R.drawable.male_default_icon_180);
					holder.setText(R.id.tv_member_name1, "匿名");
				}
		
				if (mIsEdit && !mOwerId.equals(mDatas.get(secondPosition) + "")) {
					holder.setVisible(R.id.iv_group_member_subtract1, View.VISIBLE);
				} else {
					holder.setVisible(R.id.iv_group_member_subtract1, View.INVISIBLE);
				}
			}
			holder.getView(R.id.ll_group_member1).setTag(secondPosition);
			holder.getView(R.id.ll_group_member1).setOnClickListener(mClickListener);
			// 每次重用之前图片资源的clear
			((RoundedImageView) holder.getView(R.id.iv_group_member1)).reset();

		}

		// Third slot: same steps at index position*4+2.
		if (mDatas.size() <= thirdPosition) {
			holder.getView(R.id.ll_group_member2).setVisibility(View.INVISIBLE);// 隐藏第三个头像
		} else {
			holder.getView(R.id.ll_group_member2).setVisibility(View.VISIBLE);// 显示第三个头像
			if (mDatas.get(thirdPosition).equals("添加")) {
				holder.setImageRes(R.id.iv_group_member2, R.drawable.group_member_add_selector).setText(
						R.id.tv_member_name2, "");
				holder.setVisible(R.id.iv_group_member_subtract2, View.INVISIBLE);
			} else if (mDatas.get(thirdPosition).equals("减少")) {
				holder.setImageRes(R.id.iv_group_member2, R.drawable.group_member_subtract_selector).setText(
						R.id.tv_member_name2, "");
				holder.setVisible(R.id.iv_group_member_subtract2, View.INVISIBLE);
			} else {
				UserInfo userInfo2 = UserManager.instance.getUserInfoById(Long.parseLong(mDatas.get(thirdPosition))
        		, false);
				String url2 = UpLoadingUtils.getHeadUrl("" + mDatas.get(thirdPosition), SizeUtils.dip2px(mContext, 20),
						SizeUtils.dip2px(mContext, 20));
				if( userInfo2 != null ){
					holder.setVisible(R.id.iv_group_member_subtract2, View.INVISIBLE);
					holder.setText(R.id.tv_member_name2, userInfo2.getNickname());
					holder.setImageURL(R.id.iv_group_member2, url2, userInfo2.getGender());
				}else{
					holder.setVisible(R.id.iv_group_member_subtract2, View.INVISIBLE);
					holder.setImageRes(R.id.iv_group_member2, R.drawable.male_default_icon_180);
					holder.setText(R.id.tv_member_name2, "匿名");
				}
				if (mIsEdit && !mOwerId.equals(mDatas.get(thirdPosition) + "")) {
					holder.setVisible(R.id.iv_group_member_subtract2, View.VISIBLE);
				} else {
					holder.setVisible(R.id.iv_group_member_subtract2, View.INVISIBLE);
				}
			}
			holder.getView(R.id.ll_group_member2).setTag(thirdPosition);
			holder.getView(R.id.ll_group_member2).setOnClickListener(mClickListener);
			// 每次重用之前图片资源的clear
			((RoundedImageView) holder.getView(R.id.iv_group_member2)).reset();

		}

		// Fourth slot: same steps at index position*4+3.
		if (mDatas.size() <= forthPosition) {
			holder.getView(R.id.ll_group_member3).setVisibility(View.INVISIBLE);// 隐藏第四个头像
		} else {
			holder.getView(R.id.ll_group_member3).setVisibility(View.VISIBLE);// 显示第四个头像
			if (mDatas.get(forthPosition).equals("添加")) {
				holder.setImageRes(R.id.iv_group_member3, R.drawable.group_member_add_selector).setText(
						R.id.tv_member_name3, "");
				holder.setVisible(R.id.iv_group_member_subtract3, View.INVISIBLE);
			} else if (mDatas.get(forthPosition).equals("减少")) {
				holder.setImageRes(R.id.iv_group_member3, R.drawable.group_member_subtract_selector).setText(
						R.id.tv_member_name3, "");
				holder.setVisible(R.id.iv_group_member_subtract3, View.INVISIBLE);
			} else {
				UserInfo userInfo3 = UserManager.instance.getUserInfoById(Long.parseLong(mDatas.get(forthPosition))
                		, false);
				String url3 = UpLoadingUtils.getHeadUrl("" + mDatas.get(forthPosition), SizeUtils.dip2px(mContext, 20),
						SizeUtils.dip2px(mContext, 20));
				if(userInfo3 != null){
					holder.setVisible(R.id.iv_group_member_subtract3, View.INVISIBLE);
					holder.setText(R.id.tv_member_name3, userInfo3.getNickname());
					holder.setImageURL(R.id.iv_group_member3, url3, userInfo3.getGender());
				}else{
					holder.setVisible(R.id.iv_group_member_subtract3, View.INVISIBLE);
					holder.setImageRes(R.id.iv_group_member3, R.drawable.male_default_icon_180);
					holder.setText(R.id.tv_member_name3, "匿名");
				}
				if (mIsEdit && !mOwerId.equals(mDatas.get(forthPosition))) {
					holder.setVisible(R.id.iv_group_member_subtract3, View.VISIBLE);
				} else {
					holder.setVisible(R.id.iv_group_member_subtract3, View.INVISIBLE);
				}
			}
			holder.getView(R.id.ll_group_member3).setTag(forthPosition);
			holder.getView(R.id.ll_group_member3).setOnClickListener(mClickListener);
			// 每次重用之前图片资源的clear
			((RoundedImageView) holder.getView(R.id.iv_group_member3)).reset();

		}
	}
}
