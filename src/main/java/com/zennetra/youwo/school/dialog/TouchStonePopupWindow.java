/*
 * Shows a full-screen popup where the user picks an amount of touch stone, either from four preset
 * buttons or by typing it, and sees the youwo money cost computed by SumUtils.calNeedYouwoMoney.
 * The chosen amount is kept as text in chargeTouchStone. The presets, the text watcher and
 * clearAllStatus write it, and the confirm button reads it. Confirm compares the displayed balance
 * with the displayed cost, then sends the exchange command through MyApplication.doCommand, and
 * exchagneListener reports failures. setHandler must be called before showPop or the exchange
 * button, because both post delayed work on that Handler.
 */
package com.zennetra.youwo.school.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.ExchangeResBean;
import com.zennetra.youwo.school.view.utils.Tools;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.utils.T;

import domian.Macro;

import java.util.ArrayList;
import java.util.List;

public class TouchStonePopupWindow implements View.OnClickListener ,View.OnTouchListener {

	private ViewGroup mRootView;

	/** 依赖参照物 */
	private View mBaseView;
	private int mAnimType;
	private Context mContext;
	private View.OnClickListener mCLickClickListener;
	private LinearLayout ll_input_money,ll_confirm,ll_touch_stone_top
								,ll_youwo_money,ll_touchstone_blank_space;
	private View rl_youwo_game_money,view_top_touch_south;
	private Button btn_confirm,btn_exchange,btn_num100, btn_num500, btn_num1000,
									btn_num2000;
	private EditText et_input_else_num;
	private TextView tv_game_money_balance,tv_youwo_money_balance, tv_need_youwo_money_num;
	private List<Button> btnNums=null;
	/**
	 * Amount selected for exchange, as text. "0" means nothing is chosen, and confirm rejects it.
	 * Integer.parseInt reads this value when the request is built.
	 */
	private String chargeTouchStone="0";
	/**
	 * Set by setHandler. showPop and showOtherViews post their delayed second animation on it, so
	 * it must be set before either of them runs.
	 */
	private Handler mHandler;
	
	
/**
 * Inflates the layout and wires the views. The caller's listener receives clicks on the top view
 * and on the blank space, so the caller decides what those clicks do to the popup.
 */
public TouchStonePopupWindow(View baseView, int animType, Context context, android.view.View.OnClickListener click) {
		
		mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.youwo_touch_stone_main_pop, null);
		mBaseView = baseView;
		mAnimType = animType;
		mContext = context;
		initComponent();
		mCLickClickListener =click;
		view_top_touch_south.setOnClickListener(mCLickClickListener);
		ll_touchstone_blank_space.setOnClickListener(mCLickClickListener);
	}

	private void initComponent() {
		
		rl_youwo_game_money 			= mRootView.findViewById(R.id.rl_youwo_game_money);
		ll_touch_stone_top				=(LinearLayout) mRootView.findViewById(R.id.ll_touch_stone_top);
		view_top_touch_south 			=mRootView.findViewById(R.id.view_top_touch_south);
		ll_touchstone_blank_space	  =(LinearLayout) mRootView.findViewById(R.id.ll_touchstone_blank_space);
		btnNums								= new ArrayList<Button>();
		ll_input_money 				= (LinearLayout) mRootView.findViewById(R.id.ll_input_money);
		ll_youwo_money					=(LinearLayout) mRootView.findViewById(R.id.ll_youwo_money);
		ll_confirm							=(LinearLayout) mRootView.findViewById(R.id.ll_bottom);
		btn_confirm					 	= (Button) mRootView.findViewById(R.id.btn_confirm);
		btn_exchange 					= (Button) mRootView.findViewById(R.id.btn_exchange);
		btn_confirm.setBackgroundResource(R.drawable.withdraw_cash_unpress);
		btn_confirm.setClickable(false);
		btn_num100 						= (Button) mRootView.findViewById(R.id.btn_num100);
		btn_num500 						= (Button) mRootView.findViewById(R.id.btn_num500);
		btn_num1000 					= (Button) mRootView.findViewById(R.id.btn_num1000);
		btn_num2000 					= (Button) mRootView.findViewById(R.id.btn_num2000);
		et_input_else_num 				=(EditText) mRootView.findViewById(R.id.et_input_else_num);
		tv_game_money_balance 			= (TextView) mRootView.findViewById(R.id.tv_game_money_balance);
		tv_youwo_money_balance 				= (TextView) mRootView.findViewById(R.id.tv_youwo_money_balance);
		tv_need_youwo_money_num 			= (TextView) mRootView.findViewById(R.id.tv_need_youwo_money_num);
		btn_confirm.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		btn_num100.setOnClickListener(this);
		btn_num500.setOnClickListener(this);
		btn_num1000.setOnClickListener(this);
		btn_num2000.setOnClickListener(this);
		et_input_else_num.setOnClickListener(this);
		et_input_else_num.setOnTouchListener(this);
		// The order of btnNums matches the positions 0 to 3 that onClick passes to changeBtnShowBg
		// and showBtnNumbg.
		btnNums.add(btn_num100);
		btnNums.add(btn_num500);
		btnNums.add(btn_num1000);
		btnNums.add(btn_num2000);
		et_input_else_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Any edit clears the preset highlights, because 5 matches no index in btnNums.
				// Empty text resets the amount to "0" but leaves the cost text as it was.
				showBtnNumbg(5);
				if(s.length() > 0) {
					
					chargeTouchStone =s.toString();
					tv_need_youwo_money_num.setText(SumUtils.calNeedYouwoMoney(chargeTouchStone, 2));
				}else  {
					
					chargeTouchStone="0";
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Confirm is shown unpressed before each change and pressed after it (see
				// afterTextChanged). Any edit, including clearing the field, therefore ends with
				// confirm pressed unless a later step resets it.
				btn_confirm.setBackgroundResource(R.drawable.withdraw_cash_unpress);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				btn_confirm.setBackgroundResource(R.drawable.withdraw_cash_press);
			}
		});
		
		// Touching the balance area hides the soft keyboard. Returning false lets the touch
		// continue to other handlers.
		ll_youwo_money.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Tools.hideKeyboard(mContext, et_input_else_num);
				return false;
			}
		});
	}
	

	public void setHandler(Handler handler) {

		mHandler = handler;
	}
	
	@SuppressWarnings("deprecation")
	public void setYouwoMoneyBalance(String gameMoneyBalance,String youWoMoneyBalance) {
		
		tv_game_money_balance.setText(gameMoneyBalance);
		tv_youwo_money_balance.setText(youWoMoneyBalance);
	}
	
	/**
	 * 在指定View下弹出
	 */
	@SuppressWarnings("deprecation")
	public PopupWindow showPop() {

		// Each call builds a new screen-filling PopupWindow anchored under mBaseView. The caller
		// keeps the returned window in order to dismiss it.
		PopupWindow popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		// PopupWindow needs a non-null background on older platform releases to react to outside
		// touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(mAnimType);
		popupWindow.showAsDropDown(mBaseView, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.update();
		com.lorletec.ywtx.hx.chat.utils.Tools.starEStAnimation(Effectstype.Fadein, 600, ll_touch_stone_top);
		// The game-money panel is made visible 100 ms after the top area starts its fade-in, which
		// staggers the entrance.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				rl_youwo_game_money.setVisibility(View.VISIBLE);
				com.lorletec.ywtx.hx.chat.utils.Tools.starEStAnimation(Effectstype.TouchMoneyAnimation, 250, rl_youwo_game_money);
			}
		}, 100L);
		return popupWindow;
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.btn_confirm:
			
			// Both values compared below are read from the displayed text views, so
			// setYouwoMoneyBalance must already have filled in the balance.
			if(!chargeTouchStone.equals("0")) {

				String balanceYouwoMoney=tv_youwo_money_balance.getText().toString();
				String needYouwoMoney  =tv_need_youwo_money_num.getText().toString();
				// When compare(balance, cost) is negative, a short toast is shown and the break
				// skips the request.
				if(SumUtils.compare(balanceYouwoMoney, needYouwoMoney)<0) {
					
				T.showShort(mContext, "有我币的余额不足");
				break;
				} 
				long hxUsername =MyApplication.instance.getHXUsername();
				int needYouwoNum=SumUtils.calFen(needYouwoMoney);
				int chargeTouchStoneNum=Integer.parseInt(chargeTouchStone);
				// The request carries the user's HX username, the item type constant cast to byte,
				// the stone count and the cost as converted by SumUtils.calFen.
				ExchangeResBean req=new ExchangeResBean(hxUsername, (byte)Macro.ITEM_TYPE_TOUCH_STONE,  chargeTouchStoneNum, needYouwoNum);
				TARequest request=new TARequest();
				request.setData(req);
				// The result comes back through exchagneListener, where only a failure produces
				// visible feedback.
				MyApplication.instance.doCommand(mContext.getString(R.string.ExchangeMoneyCommand), request, exchagneListener, false, false);

			} else {
				
				T.showShort(mContext, "请输入兑换的金额,兑换的金额不能为0");
			}
			break;
		case R.id.btn_exchange:
			
			
		// Reveals the amount entry and confirm rows, and disables this button until clearAllStatus
		// runs.
		showOtherViews();
			break;
		case R.id.btn_num100:
			
			// Each preset uses its button label as the amount, so the label must be plain digits
			// for Integer.parseInt on confirm.
			String touch_stone_num100 	= btn_num100.getText().toString();
			changeBtnShowBg(touch_stone_num100, 0);
			break;
		case R.id.btn_num500:
			
			String touch_stone_num500 = btn_num500.getText().toString();
			changeBtnShowBg(touch_stone_num500, 1);
			break;

		case R.id.btn_num1000:
			
			String touch_stone_num1000 = btn_num1000.getText().toString();
			changeBtnShowBg(touch_stone_num1000, 2);
			break;

		case R.id.btn_num2000:
			
			String touch_stone_num2000 = btn_num2000.getText().toString();
			changeBtnShowBg(touch_stone_num2000, 3);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void changeBtnShowBg(String gameMoney,int position) {
		
		// Clearing the field runs the text watcher, which sets the amount to "0" and unchecks
		// every preset. The next lines then store the preset amount and check its button. In the
		// reverse order, the watcher would overwrite the choice.
		et_input_else_num.setText("");
		chargeTouchStone=gameMoney;
		tv_need_youwo_money_num.setText(SumUtils.calNeedYouwoMoney(chargeTouchStone, 2));
		showBtnNumbg(position);
	}
	
	
	@SuppressWarnings("deprecation")
	private void showBtnNumbg(int position) {
		
		// Highlights the button at position and shows confirm as pressed. A position outside 0 to
		// 3 leaves every preset unchecked and does not change the confirm background.
		for(int j=0;j<btnNums.size();j++) {
			
			if(position==j) {
				
				btnNums.get(j).setBackgroundResource(R.drawable.youwo_wallet_touch_stone_num_checked);
				btn_confirm.setBackgroundResource(R.drawable.withdraw_cash_press);
				et_input_else_num.setBackgroundResource(R.drawable.youwo_wallet_input_money);
			} else {
				
				btnNums.get(j).setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);
			}
		}
	}
	
	private void showOtherViews() {
		
		ll_input_money.setVisibility(View.VISIBLE);
		ll_touchstone_blank_space.setVisibility(View.GONE);
		com.lorletec.ywtx.hx.chat.utils.Tools.starEStAnimation(Effectstype.SlideFromBottom,300,ll_input_money);
		// The confirm row follows the entry row by 100 ms.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				ll_confirm.setVisibility(View.VISIBLE);
				com.lorletec.ywtx.hx.chat.utils.Tools.starEStAnimation(Effectstype.SlideFromBottom,300,ll_confirm);
			}
		}, 100L);
		
		btn_exchange.setEnabled(false);
		btn_exchange.setClickable(false);
	}
	
	@SuppressWarnings("deprecation")
	public void clearAllStatus() {
		
		ll_input_money.setVisibility(View.INVISIBLE);
		ll_confirm.setVisibility(View.INVISIBLE);
		// Position 5 unchecks every preset. The amount becomes "0" and the field is emptied.
		changeBtnShowBg("0", 5);
		btn_exchange.setEnabled(true);
		btn_exchange.setClickable(true);
		// This comes after changeBtnShowBg because the text watcher it triggers leaves confirm
		// pressed.
		btn_confirm.setBackgroundResource(R.drawable.withdraw_cash_unpress);
		et_input_else_num.setBackgroundResource(R.drawable.youwo_wallet_input_money);
		ll_touchstone_blank_space.setVisibility(View.VISIBLE);
	}
	
	public synchronized LinearLayout getLl_input_money() {
		return ll_input_money;
	}

	public synchronized LinearLayout getLl_confirm() {
		return ll_confirm;
	}

	public synchronized View getRl_youwo_game_money() {
		return rl_youwo_game_money;
	}

	public synchronized LinearLayout getLl_touch_stone_top() {
		return ll_touch_stone_top;
	}


	/**
	 * Touching the input field switches to typed entry: the preset highlights are removed, the
	 * field gets its active background, and an empty field shows a cost of "0". Returning false
	 * lets the EditText still take focus and place the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		String exchange_youwo_num	= et_input_else_num.getText().toString().trim();
		if(TextUtils.isEmpty(exchange_youwo_num)) {
			
			tv_need_youwo_money_num.setText("0");
		    }
		et_input_else_num.setBackgroundResource(R.drawable.youwo_wallet_touch_stone_else_num_input_bg);
		btn_num100.setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);
		btn_num500.setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);
		btn_num1000.setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);
		btn_num2000.setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);
		return false;
	}
	
	/**
	 * Only failure is handled. The response data is cast to String and shown as a short toast.
	 */
	TAIResponseListener exchagneListener=new TAIResponseListener() {
		
		@Override
		public void onSuccess(TAResponse response) {
			
			return;
		}
		
		@Override
		public void onStart() {
			return;
		}
		
		@Override
		public void onRuning(TAResponse response) {
			return;
		}
		
		@Override
		public void onFinish() {
			return;
		}
		
		@Override
		public void onFailure(TAResponse response) {
			
			String msg=(String) response.getData();
			T.showShort(mContext, msg);
		}
	};
}
