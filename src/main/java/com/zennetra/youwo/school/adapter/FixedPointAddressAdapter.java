/*
 * Binds each fixed-point location's name and address into two text views of the given layout;
 * YouwoBaseAdapter inflates the rows and passes a YouwoViewHolder to convert.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.FixedPointBean;

import java.util.List;

public class FixedPointAddressAdapter extends YouwoBaseAdapter<FixedPointBean> {

	public FixedPointAddressAdapter(Context context, List<FixedPointBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(YouwoViewHolder holder, FixedPointBean t, int position) {
		holder.setText(R.id.tv_name_point, t.getName()).setText(R.id.tv_address_point, t.getAddress());
	}

}
