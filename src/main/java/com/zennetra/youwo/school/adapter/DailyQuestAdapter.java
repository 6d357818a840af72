/*
 * Binds the rows of a daily-quest list. For each TaskMultiInfo, the task type picks a stripe
 * colour and an icon. The task's static info supplies the name, the award amount and the award
 * label. Its progress against the task's condition decides whether the row shows a round progress
 * bar or a claim button. Every row's claim button uses the hosting DailyQuestActivity as its click
 * listener, and refresh swaps in a new list and redraws.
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
import com.zennetra.youwo.school.activity.DailyQuestActivity;
import com.zennetra.youwo.school.view.RoundProgressBar;

import domian.Macro;
import domian.TaskMultiInfo;

import java.util.List;

public class DailyQuestAdapter extends BaseAdapter{
	/**
	 * Host activity, cast from the constructor's context; it serves as the click listener for
	 * every row's claim button.
	 */
	private DailyQuestActivity mAct;
	/**
	 * Task type codes, compared against taskDynaInfo.tasktype in getView.
	 */
	public static final int SEND_ORDER=20001;
	public static final int APPLYED_ORDER=20002;
	public static final int FINISH_GOOD_COMMENTS=20003;
	public static final int HELP_OTHER_FINISH_NEED=20004;
	/**
	 * Stripe colours, indexed in parallel with icon: index 0 for sending orders and helping
	 * others, 1 for applied orders, 2 for good comments.
	 */
	private int[] color={Color.parseColor("#04BD0A"),Color.parseColor("#008BDA"),Color.parseColor("#DA004D")};
	private int[] icon={R.drawable.youwo_daily_quest_send_order,R.drawable.youwo_daily_quest_apply_order,R.drawable.youwo_daily_quest_comment};
	private	List<TaskMultiInfo> mList;
	private LayoutInflater inflater;
	public DailyQuestAdapter(Context context, List<TaskMultiInfo> list){
		// The context must be a DailyQuestActivity; any other Context throws ClassCastException
		// here.
		this.mAct=(DailyQuestActivity) context;
		this.mList=list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in its tag, so a recycled
		// convertView reuses its holder.
		QuestHolder holder;		
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.youwo_item_daily_type_adapter, parent, false);
			holder = new QuestHolder();
			holder.v_color=convertView.findViewById(R.id.v_color);
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_quest=(TextView) convertView.findViewById(R.id.tv_quest);
			holder.tv_pre_quest=(TextView) convertView.findViewById(R.id.tv_pre_quest);
			holder.tv_pre_value=(TextView) convertView.findViewById(R.id.tv_pre_value);
			holder.tv_award_type=(TextView)convertView.findViewById(R.id.tv_award_type);
			holder.rpb_quest=(RoundProgressBar) convertView.findViewById(R.id.rpb_quest);
			holder.tv_quest_finished=(TextView) convertView.findViewById(R.id.tv_quest_finished);
			convertView.setTag(holder);
		} else {
			holder = (QuestHolder) convertView.getTag();
		}
		TaskMultiInfo info=mList.get(position);
		if(info.taskDynaInfo.tasktype==SEND_ORDER){
			holder.v_color.setBackgroundColor(color[0]);
			holder.iv_icon.setBackgroundResource(icon[0]);
		}else if(info.taskDynaInfo.tasktype==APPLYED_ORDER){
			holder.v_color.setBackgroundColor(color[1]);
			holder.iv_icon.setBackgroundResource(icon[1]);
		}else if(info.taskDynaInfo.tasktype==FINISH_GOOD_COMMENTS){
			holder.v_color.setBackgroundColor(color[2]);
			holder.iv_icon.setBackgroundResource(icon[2]);
		}else if(info.taskDynaInfo.tasktype==HELP_OTHER_FINISH_NEED){
			// Helping others reuses the send-order colour and icon.
			holder.v_color.setBackgroundColor(color[0]);
			holder.iv_icon.setBackgroundResource(icon[0]);			
		}
		holder.tv_quest.setText(new String(info.taskStaticInfo.taskName));
		// Concatenating with an empty string turns the amount into text; an int passed straight to
		// setText would be read as a string resource id.
		holder.tv_pre_value.setText(""+info.taskStaticInfo.taskAwardAmount);
		// Each of the three Macro award types maps to its own label text.
		if(info.taskStaticInfo.taskAwardType==Macro.TASK_AWARD_TYPE_VALIDATE_GOLD){
			holder.tv_award_type.setText("试金石");
		}else if(info.taskStaticInfo.taskAwardType==Macro.TASK_AWARD_TYPE_EXP){
			holder.tv_award_type.setText("经验值");
		}else if(info.taskStaticInfo.taskAwardType==Macro.TASK_AWARD_TYPE_YOUWO_GOLD){
			holder.tv_award_type.setText("有我币");
		}
		// The task counts as finished once accomplish reaches taskCondition. With a condition of
		// 5, an accomplish of 5 or 6 shows the claim text, while 2 shows the round bar at 2 of 5.
		if(info.taskDynaInfo.accomplish>=info.taskStaticInfo.taskCondition){
			holder.rpb_quest.setVisibility(View.GONE);
			holder.tv_quest_finished.setVisibility(View.VISIBLE);
			// Status 1 marks the award as already claimed; any other status leaves the button
			// claimable.
			if(info.taskDynaInfo.status==1){
				holder.tv_quest_finished.setText("已领取");
				//设置按钮为不可点击
				holder.tv_quest_finished.setEnabled(false);
			}else{
				holder.tv_quest_finished.setText("领取");
				//设置按钮为可点击
				holder.tv_quest_finished.setEnabled(true);
			}
			
		}else{
			// Both branches set the visibility of the bar and the button, because a recycled row
			// may come from the other state.
			holder.rpb_quest.setVisibility(View.VISIBLE);
			holder.tv_quest_finished.setVisibility(View.GONE);
			holder.rpb_quest.setProgress(info.taskDynaInfo.accomplish);
			holder.rpb_quest.setMax(info.taskStaticInfo.taskCondition);
		}
		//设置监听器
		holder.tv_quest_finished.setOnClickListener(mAct);
		//设置tag
		holder.tv_quest_finished.setTag(position);
		return convertView;
	}
	 class QuestHolder {
		public View v_color;
		public ImageView iv_icon;
		public TextView tv_quest;
		public TextView tv_pre_quest;
		public TextView tv_pre_value;
		public TextView tv_award_type;
		public RoundProgressBar rpb_quest;
		public TextView tv_quest_finished;
	}
	/**
	 * Replaces the backing list reference rather than its contents, then asks the list view to
	 * rebind every row.
	 */
	public void refresh(List<TaskMultiInfo> list) {
		this.mList=list;
		notifyDataSetChanged();
	}
}
