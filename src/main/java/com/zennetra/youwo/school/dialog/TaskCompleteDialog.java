/*
 * Shows a task-complete dialog with the awarded amount and the kind of reward, closed by its
 * button. onCreate inflates the layout, injects the annotated views and then calls initData to
 * fill in the text.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import domian.Macro;

public class TaskCompleteDialog extends Dialog{

	@ViewInject(R.id.tv_1)
	private TextView tv_1;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_2)
	private TextView tv_2;
	@ViewInject(R.id.btn_close)
	private Button btn_close;
	
	private int mTaskType;
	
	private int mTaskAwardAmout;
	
	public TaskCompleteDialog(Context context,int taskType,int taskAwardAmout) {
		super(context ,R.style.myDialogTheme2);
		mTaskType = taskType;
		mTaskAwardAmout = taskAwardAmout;
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = getLayoutInflater().inflate(R.layout.task_complete_dialog_layout, null);
		
		setContentView(v);
		
		ViewUtils.inject(this , v);
		
		initData();
		
	}
	
	
	
	
	/**
	 * Needs onCreate to have injected the views first; if called earlier, the fields are still
	 * null.
	 */
	public void initData(){
		
		tv_1.setText("任务完成");
		
		// The plus sign is added to any value: an amount of 50 shows "+50", and -5 would show
		// "+-5".
		tv_num.setText("+"+mTaskAwardAmout);
		
		// A type that matches none of the three Macro constants leaves tv_2 with its layout text.
		if(mTaskType ==  Macro.TASK_AWARD_TYPE_VALIDATE_GOLD){
			tv_2.setText("试金石");
		}else if(mTaskType ==  Macro.TASK_AWARD_TYPE_EXP){
			tv_2.setText("经验值");
		}else if(mTaskType ==  Macro.TASK_AWARD_TYPE_YOUWO_GOLD){
			
		    tv_2.setText("有我币");
		    
		}
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TaskCompleteDialog.this.dismiss();
				
			}
		});
		
		
	}

}
