/*
 * Lists five fixed payment options as rows of label plus icon and highlights the one whose index
 * was passed to setSelect. Each row is first reset to the default icon and text color. It switches
 * to the pressed icon and white text only if it is the selected row.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Method> methodList;
	private LayoutInflater inflater;
	private String[] methodNames = {"货到付款","你请客","我请客","AA制","在线支付"};
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
	 * setSelect is called.
	 */
	private int selected = -1;

	class Method {
		private String methodName;

		public Method() {
		}

		public Method(String methodName) {
			this.methodName = methodName;
		}
	}

	class TypeHolder {
		public TextView tv_method;
		public ImageView iv_method;
	}

	public PayMethodAdapter(Context context) {
		mContext = context ;
		methodList = new ArrayList<Method>();
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < methodNames.length; i++) {
			Method type = new Method(methodNames[i]);
			methodList.add(type);
		}
	}
	
	/**
	 * Only records the index; the highlight appears when rows are next bound, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSelect(int position) {
		this.selected = position ;
	}
	
	@Override
	public int getCount() {
		return methodList.size();
	}

	@Override
	public Object getItem(int position) {
		return methodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youwo_item_order_method_adapter, parent, false);
			holder = new TypeHolder();
			holder.tv_method = (TextView) convertView.findViewById(R.id.tv_method);
			holder.iv_method = (ImageView) convertView.findViewById(R.id.iv_method);
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		holder.tv_method.setText(methodList.get(position).methodName);
		// Defaults are restored on every bind because a recycled row may still carry the
		// highlighted look from another position.
		holder.iv_method.setImageResource(R.drawable.youwo_sendhelp_method);
		holder.tv_method.setTextColor(mContext.getResources().getColor(R.color.sendhelp_method_text_color));
		// E.g. with selected = 2, only the third row gets the pressed drawable and white text.
		if(position == selected){
			holder.iv_method.setImageResource(R.drawable.youwo_sendhelp_method_pressed);
			holder.tv_method.setTextColor(Color.parseColor("#FFFFFF"));
		}
		return convertView;
	}
}
