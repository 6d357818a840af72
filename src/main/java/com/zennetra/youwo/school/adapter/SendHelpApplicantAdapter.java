/*
 * Builds one row per applicant on an order from an ApplyManageBean array: avatar, nickname, age,
 * distance from the viewer's GISInfo, five sincerity-level icons and two buttons. Both buttons
 * share the caller's click listener and carry tags that listener can read. The add/chat button's
 * tag is its label, "=" and the position; the pass button's tag is the position as an Integer, set
 * only when the button is enabled. The pass button's text and enabled state depend on orderStatus
 * and, through isSelected, on the status of every applicant. Until setTouchList(true) is called,
 * the last rows slide up as they are drawn; refreshApplyData and setOrderStatus replace the state
 * the rows are built from.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.ApplyManageBean;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.zennetra.youwo.school.view.utils.ViewUtil;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import domian.GISInfo;
import domian.Macro;

public class SendHelpApplicantAdapter extends BaseAdapter {

	private Context context;
	private ApplyManageBean[] applyBean;
	private byte orderStatus;
	private GISInfo gisInfo;
	private View.OnClickListener onClickListener;
	private LayoutInflater inflater;
	private long mOrderId = 0;
	/**
	 * Slide distance in dp, converted to pixels in setAnimation.
	 */
	private final int ANIM_DISTANCE = 81;
	/**
	 * Once true, getView stops attaching the slide-in animation to rows.
	 */
	private boolean isTouched = false;

	public SendHelpApplicantAdapter(Context context,
			ApplyManageBean[] applyBean, byte orderStatus, GISInfo gisInfo,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.applyBean = applyBean;
		this.orderStatus = orderStatus;
		this.gisInfo = gisInfo;
		this.onClickListener = onClickListener;
		inflater = LayoutInflater.from(this.context);
	}

	public SendHelpApplicantAdapter(Context context,
			ApplyManageBean[] applyBean, byte orderStatus, GISInfo gisInfo,
			View.OnClickListener onClickListener, long orderId) {
		super();
		this.context = context;
		this.applyBean = applyBean;
		this.orderStatus = orderStatus;
		this.gisInfo = gisInfo;
		this.onClickListener = onClickListener;
		inflater = LayoutInflater.from(this.context);
		mOrderId = orderId;
	}

	@Override
	public int getCount() {
		return applyBean.length;
	}

	@Override
	public Object getItem(int position) {
		return applyBean[position];
	}

	@Override
	public long getItemId(int position) {
		// The array index serves as the id, so ids follow position rather than applicant across
		// refreshApplyData.
		return position;
	}

	/**
	 * Reassigned on every getView call; it is a field shared by all rows, not per-row state.
	 */
	TypeHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so no state carries over from a
		// reused view.
		View view = inflater.inflate(R.layout.send_help_applicant_adapter,
				parent, false);
		holder = new TypeHolder();
		holder.civ_head = (RoundedImageView) view.findViewById(R.id.civ_head);
		holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
		holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		holder.iv_level1 = (ImageView) view
				.findViewById(R.id.iv_sincerity_level_1);
		holder.iv_level2 = (ImageView) view
				.findViewById(R.id.iv_sincerity_level_2);
		holder.iv_level3 = (ImageView) view
				.findViewById(R.id.iv_sincerity_level_3);
		holder.iv_level4 = (ImageView) view
				.findViewById(R.id.iv_sincerity_level_4);
		holder.iv_level5 = (ImageView) view
				.findViewById(R.id.iv_sincerity_level_5);

		holder.bt_add_chat = (Button) view.findViewById(R.id.bt_add_or_chat);
		holder.bt_pass = (Button) view.findViewById(R.id.bt_pass);
		holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

		String url = UpLoadingUtils.getRoundHeadUrl(applyBean[position].uid,
				SizeUtils.dip2px(context, 5));
		YouwoLoadImageUtils.loadImage(url, holder.civ_head, true,
				applyBean[position].gender);

		// Opens PersonInfoActivity with the applicant's uid under "userId"; the context must be a
		// TAActivity for the cast inside the handler to succeed.
		holder.civ_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle heBunle = new Bundle();
				heBunle.putLong("userId", applyBean[position].uid);
				((TAActivity) context).doActivity(R.string.PersonInfoActivity,
						heBunle);
			}
		});

		holder.tv_nickname.setText(applyBean[position].nickName);

		// The birthday value is turned into a string before the age is parsed from it.
		String birthDay = applyBean[position].birthday + "";
		long age = UpdatePersonInfoUtils.parseAgeFromServer(birthDay);
		holder.tv_age.setText(age + "岁");
		// A gender value of 2 picks the female-named drawables; any other value picks the
		// male-named ones.
		if (applyBean[position].gender == 2) {
			holder.tv_age
					.setBackgroundResource(R.drawable.apply_manage_item_female_bg);
			holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.orderlist_female, 0, 0, 0);
		} else {
			holder.tv_age
					.setBackgroundResource(R.drawable.apply_manage_item_male_bg);
			holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.orderlist_male, 0, 0, 0);
		}

		holder.tv_distance.setText(Utils.distanceFormat(BDUtil.getDis(gisInfo,
				applyBean[position].gisInfo)));

		ViewUtil.showSincerityLevel(holder.iv_level1, holder.iv_level2,
				holder.iv_level3, holder.iv_level4, holder.iv_level5,
				applyBean[position].integrity_level);
		// 申请加好友
		if (!applyBean[position].isFriend) {
			// The tag encodes label and position, for example "添加=3" for row 3, so the shared
			// listener can tell the action and the row apart.
			holder.bt_add_chat.setTag("添加" + "=" + position);
			holder.bt_add_chat.setText("添加");
		} else {
			holder.bt_add_chat.setTag("聊天" + "=" + position);
			holder.bt_add_chat.setText("聊天");
		}
		holder.bt_add_chat.setOnClickListener(onClickListener);
		// While the order waits for applications, once any applicant has moved past
		// APPLY_STATUS_APPLY, applicants still at that status get a disabled "未确认" button and the
		// rest get an enabled cancel button. If no applicant has moved, every row gets an enabled
		// pass button.
		if (orderStatus == Macro.ORDER_STATUS_WAIT_APPLY) {
			if (isSelected()) {
				if (applyBean[position].status == Macro.APPLY_STATUS_APPLY) {
					holder.bt_pass
							.setBackgroundResource(R.drawable.apply_manage_item_unconfirmed_bg);
					holder.bt_pass.setText("未确认");
					holder.bt_pass.setEnabled(false);
				} else {
					holder.bt_pass
							.setBackgroundResource(R.drawable.apply_manage_item_cancle_bg);
					holder.bt_pass.setText(R.string.cancel);
					holder.bt_pass.setTag(position);
					holder.bt_pass.setEnabled(true);
				}
			} else {
				holder.bt_pass
						.setBackgroundResource(R.drawable.apply_manage_item_pass_bg);
				holder.bt_pass.setText(R.string.pass);
				holder.bt_pass.setTag(position);
				holder.bt_pass.setEnabled(true);
			}
		} else {
			// In any other order status the button only displays state: it is disabled, showing
			// "未确认" for applicants still at APPLY_STATUS_APPLY and "已确认" for the rest.
			if (applyBean[position].status == Macro.APPLY_STATUS_APPLY) {
				holder.bt_pass
						.setBackgroundResource(R.drawable.apply_manage_item_unconfirmed_bg);
				holder.bt_pass.setText("未确认");
				holder.bt_pass.setEnabled(false);
			} else {
				holder.bt_pass
						.setBackgroundResource(R.drawable.apply_manage_item_pass_bg);
				holder.bt_pass.setText("已确认");
				holder.bt_pass.setEnabled(false);
			}
		}

		holder.bt_pass.setOnClickListener(onClickListener);

		// Chooses the rows that animate: with one applicant row 0, with two applicants row 1, with
		// more than two the last three rows; for example, with 5 applicants rows 2, 3 and 4
		// animate.
		if (!isTouched) {
			if (applyBean.length == 1) {
				setAnimation(view);
			} else if (applyBean.length == 2) {
				if (position == 1) {
					setAnimation(view);
				}
			} else if (applyBean.length > 2) {
				if (position == applyBean.length - 3) {
					setAnimation(view);
				}
				if (position == applyBean.length - 2) {
					setAnimation(view);
				} else if (position == applyBean.length - 1) {
					setAnimation(view);
				}
			}
		}

		return view;
	}

	class TypeHolder {

		public RoundedImageView civ_head;
		public TextView tv_nickname;
		public TextView tv_age;
		public TextView tv_distance;
		public ImageView iv_level1;
		public ImageView iv_level2;
		public ImageView iv_level3;
		public ImageView iv_level4;
		public ImageView iv_level5;
		public Button bt_add_chat;
		public Button bt_pass;
		private RelativeLayout rl_item;
	}

	/**
	 * 给item添加位移动画
	 * 
	 * @param convertView
	 */
	private void setAnimation(View convertView) {
		float positionY = convertView.getY();

		// Starts the row the animation distance below its current y and moves it back to that y
		// over 1000 ms.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0,
				positionY + SizeUtils.dip2px(context, ANIM_DISTANCE),
				positionY + 0);
		translateAnim.setDuration(1000);
		convertView.setAnimation(translateAnim);
	}

	public void setOrderStatus(byte orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void refreshApplyData(ApplyManageBean[] applyDatas) {
		this.applyBean = applyDatas;
		// Later getView calls read the new array, and getCount follows its length.
		notifyDataSetChanged();
	}

	/**
	 * Returns true as soon as any applicant's status is greater than APPLY_STATUS_APPLY; an empty
	 * array gives false.
	 */
	private boolean isSelected() {
		for (int i = 0; i < applyBean.length; i++) {
			if (applyBean[i].status > Macro.APPLY_STATUS_APPLY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when some applicant other than uid has APPLY_STATUS_SELECT; the loop checks
	 * every bean without stopping early.
	 */
	private boolean isOtherChoosen(long uid, ApplyManageBean[] applyBean) {
		boolean result = false;
		for (ApplyManageBean tempBean : applyBean) {
			if (uid != tempBean.uid
					&& tempBean.status == Macro.APPLY_STATUS_SELECT) {
				result = true;
			}

		}
		return result;
	}

	public void setTouchList(boolean isTouched) {
		this.isTouched = isTouched;
	}
}
