/*
 * Builds a full-screen popup where the user picks or types an amount of game money and exchanges
 * youwo money for it. The constructor inflates the layout and wires the four preset buttons, the
 * free-entry field and the confirm and exchange buttons into one click handler. chargeGameMoney
 * holds the current amount as a string, and "0" means nothing is chosen. Preset clicks and typing
 * both refresh the needed-youwo-money label through SumUtils, and confirm checks that label
 * against the shown balance before sending an exchange request. Callers fill balances with
 * setYouwoMoneyBalance, show the popup with showPop and reset it with clearAllStatus.
 */
package com.zennetra.youwo.school.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.utils.T;

import domian.Macro;

import java.util.ArrayList;
import java.util.List;

public class GameMoneyPopupWindow implements View.OnClickListener {
    private ViewGroup mRootView;
    private View mBaseView;
    private Context mContext;
    private int mAnimType;
    private LinearLayout ll_input_money;
    private LinearLayout ll_confirm;
    private Button btn_confirm;
    private Button btn_exchange;
    private Button btn_num100;
    private Button btn_num500;
    private Button btn_num1000;
    private Button btn_num2000;
    private EditText et_input_else_num;

    private TextView tv_game_money_balance;
    private TextView tv_youwo_money_balance;
    private TextView tv_need_youwo_money_num;
    /**
     * The list order gives each preset its index, 0 to 3 for 100, 500, 1000 and 2000, and onClick
     * passes the same indexes to changeBtnShowBg.
     */
    private List<Button> btnNums = null;
    /**
     * The amount is kept as text; while it equals "0" the confirm button does nothing.
     */
    private String chargeGameMoney = "0";

    /**
     * The view is the anchor used by showAsDropDown, and animType is handed to setAnimationStyle.
     */
    public GameMoneyPopupWindow(View view, int animType, Context context) {
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.youwo_game_money_main_pop, null);
        mBaseView = view;
        mAnimType = animType;
        mContext = context;

        initComponent();
    }

    private void initComponent() {
        btnNums = new ArrayList<>();
        ll_input_money = (LinearLayout) mRootView.findViewById(R.id.ll_input_money);
        ll_confirm = (LinearLayout) mRootView.findViewById(R.id.ll_bottom);
        btn_confirm = (Button) mRootView.findViewById(R.id.btn_confirm);
        btn_exchange = (Button) mRootView.findViewById(R.id.btn_exchange);
        btn_num100 = (Button) mRootView.findViewById(R.id.btn_num100);
        btn_num500 = (Button) mRootView.findViewById(R.id.btn_num500);
        btn_num1000 = (Button) mRootView.findViewById(R.id.btn_num1000);
        btn_num2000 = (Button) mRootView.findViewById(R.id.btn_num2000);
        et_input_else_num = (EditText) mRootView.findViewById(R.id.et_input_else_num);

        tv_game_money_balance = (TextView) mRootView.findViewById(R.id.tv_game_money_balance);
        tv_youwo_money_balance = (TextView) mRootView.findViewById(R.id.tv_youwo_money_balance);
        tv_need_youwo_money_num = (TextView) mRootView.findViewById(R.id.tv_need_youwo_money_num);

        btn_confirm.setOnClickListener(this);
        btn_exchange.setOnClickListener(this);

        btn_num100.setOnClickListener(this);
        btn_num500.setOnClickListener(this);
        btn_num1000.setOnClickListener(this);
        btn_num2000.setOnClickListener(this);
        // The order of these adds must match the indexes used in onClick and showBtnNumbg.
        btnNums.add(btn_num100);
        btnNums.add(btn_num500);
        btnNums.add(btn_num1000);
        btnNums.add(btn_num2000);
        et_input_else_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int position, int before, int count) {
                // Index 5 is past the last preset index 3, so typing any text removes the checked
                // background from every preset.
                showBtnNumbg(5);
                if (s.length() > 0) {
                    chargeGameMoney = s.toString();
                    tv_need_youwo_money_num.setText(SumUtils.calNeedYouwoMoney(chargeGameMoney, 1));
                } else {
                    // An empty field resets the amount to "0" but leaves the needed-amount label
                    // as it was.
                    chargeGameMoney = "0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置游戏币和游我币余额
     */
    public void setYouwoMoneyBalance(String gameMoneyBalance, String youwoMoneyBalance) {
        tv_game_money_balance.setText(gameMoneyBalance);
        tv_youwo_money_balance.setText(youwoMoneyBalance);
    }

    /**
     * Each call builds a new PopupWindow around the same root view, so the caller must keep the
     * returned window to dismiss it.
     */
    public PopupWindow showPop() {
        PopupWindow popWindow = new PopupWindow(mRootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(mAnimType);
        popWindow.showAsDropDown(mBaseView, 0, 0);
        popWindow.setFocusable(true);
        popWindow.update();
        return popWindow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                //确认兑换
                if (!chargeGameMoney.equals("0")) {
                    // The balance is read back from the label, so setYouwoMoneyBalance must have
                    // run with text that SumUtils.compare can read.
                    String balanceYouwoMoney = tv_youwo_money_balance.getText().toString();//余额不足的判断(已为元为单位)
                    String needYouwoMoney = tv_need_youwo_money_num.getText().toString();
                    if (SumUtils.compare(balanceYouwoMoney, needYouwoMoney) < 0) {
                        T.showShort(mContext, "有我币的余额不足");
                    } else {
                        long userId = MyApplication.instance.getHXUsername();
                        //给后台兑换
                        int quantity = SumUtils.calFen(needYouwoMoney);
                        ExchangeResBean exchangeResBean = new ExchangeResBean(userId, (byte) Macro.ITEM_TYPE_GAME_CURRENCY, quantity, quantity);
                        TARequest request = new TARequest();
                        request.setData(exchangeResBean);
                        // The command name comes from a string resource; the result goes to
                        // exchagneListener, where only onFailure does anything.
                        MyApplication.instance.doCommand(mContext.getString(R.string.ExchangeMoneyCommand), request, exchagneListener, false, false);
                    }
                }
                break;
            case R.id.btn_exchange:
                //点击兑换出现否下面的view
                showOtherViews();
                break;
            case R.id.btn_num100:
                // The amount is the button's own label text, so changing a label in the layout
                // changes the amount charged.
                String showNum100 = btn_num100.getText().toString();
                changeBtnShowBg(showNum100, 0);
                break;
            case R.id.btn_num500:
                String showNum500 = btn_num500.getText().toString();
                changeBtnShowBg(showNum500, 1);
                break;
            case R.id.btn_num1000:
                String showNum1000 = btn_num1000.getText().toString();
                changeBtnShowBg(showNum1000, 2);
                break;
            case R.id.btn_num2000:
                String showNum2000 = btn_num2000.getText().toString();
                changeBtnShowBg(showNum2000, 3);
                break;
        }
    }

    /**
     * Clearing the field first fires onTextChanged, which sets the amount to "0" and clears all
     * highlights; only then are the new amount and highlight written, so reversing these steps
     * would leave the amount at "0".
     */
    private void changeBtnShowBg(String salMoney, int index) {
        et_input_else_num.setText("");
        chargeGameMoney = salMoney;
        tv_need_youwo_money_num.setText(SumUtils.calNeedYouwoMoney(chargeGameMoney, 1));
        showBtnNumbg(index);
    }

    /**
     * 选中的按钮显示选中背景，其余显示未选中背景
     */
    private void showBtnNumbg(int index) {
        // For example, index 2 gives btn_num1000 the checked background and the other three the
        // unchecked one.
        for (int i = 0; i < btnNums.size(); i++) {
            if (index == i) {
                btnNums.get(i).setBackgroundResource(R.drawable.youwo_wallet_game_money_num_checked);
            } else {
                btnNums.get(i).setBackgroundResource(R.drawable.youwo_wallet_game_money_num_unchecked);

            }
        }
    }

    /**
     * 显示剩余的view
     */
    private void showOtherViews() {
        ll_input_money.setVisibility(View.VISIBLE);
        ll_confirm.setVisibility(View.VISIBLE);

    }

    /**
     * 清空输入框，取消所有选择，隐藏输入区域
     */
    public void clearAllStatus() {
        tv_need_youwo_money_num.setText("0.0");
        // Index 5 matches no preset, so this clears the field and every highlight, but it leaves
        // the amount as "0.0".
        changeBtnShowBg("0.0", 5);
        // The amount is reset to "0" afterwards because "0.0" does not equal "0", and confirm
        // would otherwise treat the popup as having an amount.
        chargeGameMoney = "0";
        // INVISIBLE keeps the layout space; clicking btn_exchange shows these sections again
        // through showOtherViews.
        ll_input_money.setVisibility(View.INVISIBLE);
        ll_confirm.setVisibility(View.INVISIBLE);

    }

    TAIResponseListener exchagneListener = new TAIResponseListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onRuning(TAResponse runningResponse) {

        }

        @Override
        public void onSuccess(TAResponse successResponse) {

        }

        @Override
        public void onFailure(TAResponse failResponse) {
           // The failure data is cast to String and shown as the message.
           String  usermessage = (String) failResponse.getData();
            T.showShort(mContext, usermessage);
        }

        @Override
        public void onFinish() {

        }
    };
}
