/*
 * Lists daily quests. Each quest is a TaskMultiInfo that combines static task data (name, reward,
 * target count) with dynamic progress (type, accomplished count, claim status). getView picks a
 * stripe colour and an icon by task type and labels the reward kind. It then shows either a round
 * progress bar or, once the target is reached, a claim button. Claim clicks go to the hosting
 * DailyQuestActivity, which can read the row position from the button's tag.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.DailyQuestActivity;
import com.zennetra.youwo.bean.TaskMultiInfo;
import com.zennetra.youwo.views.RoundProgressBar;

import java.util.List;

public class DailyQuestAdapter extends BaseAdapter {

    /**
     * Task type codes, compared with taskDynaInfo.tasktype to choose a colour and icon.
     */
    public static final int SEND_ORDER = 20001;
    public static final int APPLYED_ORDER = 20002;
    public static final int FINISH_GOOD_COMMENTS = 20003;
    public static final int HELP_OTHER_FINISH_NEED = 20004;

    private DailyQuestActivity mAct;
    private List<TaskMultiInfo> mList;
    private LayoutInflater inflater;

    /**
     * Parallel to icon and indexed the same way: index 0 for sending orders and helping others, 1
     * for applied orders, 2 for good comments.
     */
    private int[]  color = {Color.parseColor("#04BD0A"),Color.parseColor("#008BDA"),Color.parseColor("#DA004D")};
    private int[] icon = {R.drawable.youwo_daily_quest_send_order,R.drawable.youwo_daily_quest_apply_order,R.drawable.youwo_daily_quest_comment};

    public  DailyQuestAdapter(Context context, List<TaskMultiInfo> list)
    {
        // The context must be a DailyQuestActivity, since it also serves as the click listener for
        // claim buttons.
        mAct = (DailyQuestActivity)context;
        mList = list;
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
        QuestHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.youwo_item_daily_type_adapter,parent,false);
            holder = new QuestHolder();
            holder.v_color = convertView.findViewById(R.id.v_color);
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.tv_quest = (TextView)convertView.findViewById(R.id.tv_quest);
            holder.tv_pre_quest = (TextView) convertView.findViewById(R.id.tv_pre_quest);
            holder.tv_pre_value = (TextView) convertView.findViewById(R.id.tv_pre_value);
            holder.tv_award_type = (TextView) convertView.findViewById(R.id.tv_award_type);
            holder.rpb_quest = (RoundProgressBar)convertView.findViewById(R.id.rpb_quest);
            holder.tv_quest_finished = (TextView)convertView.findViewById(R.id.tv_quest_finished);
            convertView.setTag(holder);
        }else
        {
            holder = (QuestHolder) convertView.getTag();
        }

        TaskMultiInfo info = mList.get(position);
        if(info.taskDynaInfo.tasktype == SEND_ORDER) {
            holder.v_color.setBackgroundColor(color[0]);
            holder.iv_icon.setBackgroundResource(icon[0]);
        }
        else if(info.taskDynaInfo.tasktype == APPLYED_ORDER){
            holder.v_color.setBackgroundColor(color[1]);
            holder.iv_icon.setBackgroundResource(icon[1]);
        }
        else if(info.taskDynaInfo.tasktype == FINISH_GOOD_COMMENTS) {
            holder.v_color.setBackgroundColor(color[2]);
            holder.iv_icon.setBackgroundResource(icon[2]);
        }
        else if(info.taskDynaInfo.tasktype == HELP_OTHER_FINISH_NEED) {
            holder.v_color.setBackgroundColor(color[0]);
            holder.iv_icon.setBackgroundResource(icon[0]);
        }

        holder.tv_quest.setText(info.taskStaticInfo.taskName);
        // The amount is turned into a string because setText with an int would be read as a
        // resource id.
        holder.tv_pre_value.setText(""+info.taskStaticInfo.taskAwardAmount);

        // Only types 1, 2 and 3 set a reward label.
        if(info.taskStaticInfo.taskAwardType == 1)
            holder.tv_award_type.setText("试金石");
        else if(info.taskStaticInfo.taskAwardType == 2)
            holder.tv_award_type.setText("经验值");
        else if(info.taskStaticInfo.taskAwardType == 3)
            holder.tv_award_type.setText("有我币");

        // A quest counts as done once accomplished reaches the condition. For example, 3 of 3
        // shows the claim view, while 2 of 3 shows the bar at progress 2 with a max of 3.
        if(info.taskDynaInfo.accomplish>=info.taskStaticInfo.taskCondition){
            holder.rpb_quest.setVisibility(View.GONE);
            holder.tv_quest_finished.setVisibility(View.VISIBLE);
            // Status 1 shows the claimed label and disables the button, so a reward can't be
            // claimed twice from this row.
            if(info.taskDynaInfo.status == 1)
            {
                holder.tv_quest_finished.setText("已领取");
                holder.tv_quest_finished.setEnabled(false);
            }else
            {
                holder.tv_quest_finished.setText("领取");
                holder.tv_quest_finished.setEnabled(true);
            }
        }else
        {
            holder.rpb_quest.setVisibility(View.VISIBLE);
            holder.tv_quest_finished.setVisibility(View.GONE);
            holder.rpb_quest.setProgress(info.taskDynaInfo.accomplish);
            holder.rpb_quest.setMax(info.taskStaticInfo.taskCondition);
        }
        // The listener and tag are set on every row, including unfinished ones where the button is
        // hidden.
        holder.tv_quest_finished.setOnClickListener(mAct);
        holder.tv_quest_finished.setTag(position);

        return convertView;
    }

    /**
     * Keeps the given list itself, so later changes to it show on the next redraw.
     */
    public void refresh(List<TaskMultiInfo> list)
    {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Caches a quest row's views so that recycled rows skip findViewById.
     */
    class QuestHolder{
        public View v_color;
        public ImageView iv_icon;
        public TextView tv_quest;
        public TextView tv_pre_quest;
        public TextView tv_pre_value;
        public TextView tv_award_type;
        public TextView tv_quest_finished;
        public RoundProgressBar rpb_quest;
    }
}
