/*
 * Binds each interest row: the interest text, plus a check icon that switches between the checked
 * and unchecked drawables according to the bean's isChecked flag.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.InterestBean;

import java.util.List;

public class InterestAdapter extends YouwoBaseAdapter<InterestBean> {

	public InterestAdapter(Context context, List<InterestBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(YouwoViewHolder holder, InterestBean t, int position) {
		holder.setText(R.id.tv_interest, t.interest).setCheck(R.id.iv_interest, t.isChecked,
				R.drawable.interest_checked, R.drawable.interest_uncheck);
	}

}
