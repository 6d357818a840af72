/*
 * Renders the rows of one transaction's details. Each list item is a label string, and convert
 * picks that label's value from attributes of the single EMMessage shared by all rows. The
 * item-name row builds its value from the desc attribute and the money type; status and payment
 * type are fixed texts.
 */
package com.zennetra.youwo.adapter;

import com.zennetra.youwo.school.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.school.adapter.YouwoViewHolder;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;

import java.util.List;

/**
 * 
 * @Description: 交易条目详情Adapter
 */
public class ConsumeDetailItemAdapter extends YouwoBaseAdapter<String> {

	private Context mContext = null;
	/**
	 * One message for the whole list; every row reads its attributes again.
	 */
	private EMMessage mMessage = null;

	public ConsumeDetailItemAdapter(Context context, List<String> datas,
			int layoutId, EMMessage message) {
		super(context, datas, layoutId);
		mContext = context;
		mMessage = message;

	}

	@Override
	public void convert(YouwoViewHolder holder, String t, int position) {
		// Numeric attributes default to "0" but throw NumberFormatException when present and not
		// numeric.
		long orderId = Long.parseLong(mMessage.getStringAttribute("orderId",
				"0"));
		Integer.parseInt(mMessage.getStringAttribute("money",
				"0"));
		int moneyType = Integer.parseInt(mMessage.getStringAttribute(
				"moneyType", "0"));
		String currentTime = mMessage.getStringAttribute("time", "");
		String consumsStatue = "支付成功";
		String consumsPayType = "支付宝";
		String desc = mMessage.getStringAttribute("desc", "");

		// The time label is shown with inner spaces instead of the raw label text.
		if (t.equals("时间")) {
			holder.setText(R.id.tv_consume_pay, "时        间");

		} else {
			holder.setText(R.id.tv_consume_pay, t);
		}

		if (t.equals(mContext.getString(R.string.things_name))) {
			// The item-name row hides its divider; the other labels below show it.
			holder.setVisible(R.id.view_line, View.GONE);
			String[] descArray = desc.split(",");
			// desc must split on commas into exactly two parts, otherwise the value is left unset.
			// Characters 1 and 2 of the first part become the value, so "x12y,z" gives "12"; a
			// first part shorter than three characters makes substring throw.
			if (descArray == null || (descArray != null && descArray.length != 2)) {
				return;
			}
			String descName = descArray[0];
			if (descName == null) {
				return;
			}
			String descText = descName.substring(1, 3);
			if (descText == null) {
				return;
			}


			// moneyType 1 prefixes 现金 and any other value 钻石.
			if (moneyType == 1) {
				holder.setText(R.id.tv_consume_pay_number, "现金" + descText);
			} else {
				holder.setText(R.id.tv_consume_pay_number, "钻石" + descText);

			}

		} else if (t.equals(mContext.getString(R.string.current_statue))) {
			holder.setVisible(R.id.view_line, View.VISIBLE);
			holder.setText(R.id.tv_consume_pay_number, consumsStatue);

		} else if (t.equals(mContext.getString(R.string.consume_time))) {
			holder.setVisible(R.id.view_line, View.VISIBLE);
			holder.setText(R.id.tv_consume_pay_number, currentTime);

		} else if (t.equals(mContext.getString(R.string.consume_pay_type))) {
			holder.setVisible(R.id.view_line, View.VISIBLE);
			holder.setText(R.id.tv_consume_pay_number, consumsPayType);

		} else if (t.equals(mContext
				.getString(R.string.consume_order_number))) {
			holder.setVisible(R.id.view_line, View.VISIBLE);
			holder.setText(R.id.tv_consume_pay_number, orderId + "");

		}
	}
}
