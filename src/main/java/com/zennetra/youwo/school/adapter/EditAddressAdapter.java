/*
 * Lists the user's saved addresses, with a check box on each row that shows only in edit mode.
 * Checking or unchecking a box writes the flag back into that UserAddressBean and recounts every
 * checked address. The owner's Handler is told when the count drops to zero or reaches exactly
 * one. setEditFlag changes the mode, but the screen only reflects it after refresh triggers a
 * rebind.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.UserAddressBean;

import java.util.List;

public class EditAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserAddressBean> mUserAddress;
	/**
	 * Edit mode, switched by setEditFlag; it decides in getView whether check boxes show.
	 */
	private boolean isEdit = false;
	private Handler mHandler;
	/**
	 * The number of checked addresses, recounted from every bean on each box change rather than
	 * incremented.
	 */
	private int checkedNum = 0;

	public EditAddressAdapter(Context context, List<UserAddressBean> userAddress, Handler mHandler) {
		this.mContext = context;
		this.mUserAddress = userAddress;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return mUserAddress.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserAddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.edit_address_adapter, null);
			holder = new ViewHolder();
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressBean userAddress = mUserAddress.get(position);
		
		if(isEdit){
			holder.checkbox.setVisibility(View.VISIBLE);
			// The recycled box's listener is removed and the box shows this address's flag
			// before this position's listener is attached.
			holder.checkbox.setOnCheckedChangeListener(null);
			holder.checkbox.setChecked(userAddress.isChecked);
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					// position is the final parameter captured when this listener was attached, so
					// the change goes to the address bound at that time.
					UserAddressBean userAddress = mUserAddress.get(position);
					userAddress.isChecked = isChecked;
					// With three addresses, checking the first sends message 1. Checking the
					// second makes the count 2, and nothing is sent. Unchecking both brings the
					// count back to 0 and sends message 2.
					checkedNum=0;
					for (int i = 0; i < mUserAddress.size(); i++) {
						if(mUserAddress.get(i).isChecked)
							checkedNum=checkedNum+1;
					}
					
					if(checkedNum==0){
						mHandler.sendEmptyMessage(2);
					}else if(checkedNum==1){
						mHandler.sendEmptyMessage(1);
					}
				}
			});
			
		}else{
			holder.checkbox.setVisibility(View.GONE);
		}
		holder.tv_address.setText(userAddress.address);
		return convertView;
	}

	class ViewHolder {
		public CheckBox checkbox;
		public TextView tv_address;
	}

	public void setEditFlag(boolean flag) {
		this.isEdit = flag;
	}
	
	/**
	 * The list reference is unchanged; callers change the shared list or the edit flag, then call
	 * this to redraw.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
	
}
