/*
 * Lists transaction messages grouped by month. Each row shows the desc attribute's two
 * comma-separated parts as type and amount, a fixed success status and the formatted time. A month
 * header appears on the first row and wherever a row's month differs from the previous row's. It
 * reads "本月" for the current calendar month and year and the two-digit month otherwise. The month
 * fields only hold values for the row being bound.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.utils.Tools;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @Description: 交易消息界面
 */
public class ConsumeNotificationAdapter extends YouwoBaseAdapter<EMMessage> {

	private String previousMonth;
	private String currentmMonth;
	private View.OnClickListener mOnClickListener;

	public ConsumeNotificationAdapter(Context context, List<EMMessage> datas,
			int layoutId, View.OnClickListener onClickListener) {
		super(context, datas, layoutId);
		this.mOnClickListener = onClickListener;
	}

	@Override
	public void convert(YouwoViewHolder holder, EMMessage message, int position) {
		Calendar cal = Calendar.getInstance();
		// 两位月份，与消息时间中截取的月份格式一致
		String presentMonth = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1);
		String desc = message.getStringAttribute("desc", "");
		String[] descArray = desc.split(",");
		// Any other number of comma-separated parts leaves type and amount unset.
		if (descArray != null && descArray.length == 2) {
			holder.setText(R.id.tv_consum_type, descArray[0]);
			holder.setText(R.id.tv_consume_number, descArray[1]);
		}

		// 获取交易消息时间,控制交易时间标签显示的内容
		String currentTime = message.getStringAttribute("time", "");
		// Takes characters 5 and 6 of the time, the month in a "yyyy-MM..." string; a time shorter
		// than seven characters throws.
		currentmMonth = currentTime.substring(5, 7);
		// 从第二条开始获取上一条时间
		if (position > 0) {
			previousMonth = mDatas.get(position - 1).getStringAttribute(
					"time", "").substring(5, 7);
		}
		// The first row has no predecessor, so an empty previous month forces its header.
		if (position == 0) {
			previousMonth = "";
		}
		if (!currentmMonth.equals(previousMonth)) {
			holder.setVisible(R.id.tv_month_time, View.VISIBLE);
			// The year check uses the time's first four characters, so the same month of an
			// earlier year shows the month number rather than 本月.
			if (presentMonth.equals(currentmMonth)
					&& currentTime.startsWith(String.format(Locale.US, "%04d", cal.get(Calendar.YEAR)))) {
				holder.setVisible(R.id.view_line, View.GONE);
				holder.setText(R.id.tv_month_time, "本月");
			} else {
				holder.setVisible(R.id.view_line, View.GONE);
				holder.setText(R.id.tv_month_time, currentmMonth);
			}
		} else {
			holder.setVisible(R.id.tv_month_time, View.GONE);
		}

		holder.setText(R.id.tv_consum_op_statue, "交易成功");
		holder.setText(R.id.tv_consum_op_time, Tools.formatDateTime(currentTime));
	}
}
