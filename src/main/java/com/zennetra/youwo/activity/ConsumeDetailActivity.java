/*
 * Shows the details of one consume notification, passed in as a parcelable EMMessage under
 * "consumeMessage". ConsumeDetailItemAdapter renders the rows from the consume_detail_items string
 * array together with that message. The header shows the message's money attribute, formatted
 * according to its moneyType attribute.
 */
package com.zennetra.youwo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.ConsumeDetailItemAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.Arrays;

@ContentView(R.layout.comsume_detail_layout)
public class ConsumeDetailActivity extends TAActivity {
    @ViewInject(R.id.iv_select)
    private ImageView mIvDelete;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;


    @ViewInject(R.id.consume_detail_money_number)
    private TextView consume_detail_money_number;

    @ViewInject(R.id.consume_detail_icon)
    private ImageView consume_detail_icon;

    @ViewInject(R.id.cosume_detail_list)
    private ListView cosume_detail_list;

    public ConsumeDetailItemAdapter mItemAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        mTvTopTitle.setText(getText(R.string.consume_detail));
        mIvDelete.setVisibility(View.GONE);

        // Assumes the caller always supplies this extra; ConsumeNotificationActivity puts the
        // tapped message here.
        EMMessage message = (EMMessage) getIntent().getParcelableExtra("consumeMessage");

        mItemAdapter = new ConsumeDetailItemAdapter(this, Arrays.asList(getResources().getStringArray(R.array.consume_detail_items)), R.layout.comsume_detail_item_layout, message);
        cosume_detail_list.setAdapter(mItemAdapter);
        // Attributes are read as strings that default to "0", so a message without money shows
        // zero; a non-numeric value makes parseInt throw NumberFormatException.
        int money = Integer.parseInt(message.getStringAttribute("money", "0"));
        // Type 1 shows the amount divided by 100 with two decimals, so 1250 shows "¥  12.50".
        // Any other type shows the raw number next to the icon.
        if(Integer.parseInt(message.getStringAttribute("moneyType", "0")) == 1){
            consume_detail_money_number.setText("¥  " + String.format("%.2f", money / 100.0));
            consume_detail_icon.setVisibility(View.GONE);
        }
        else {
            consume_detail_money_number.setText(money + "");
            consume_detail_icon.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    private void back(View v)
    {
        onBackPressed();
    }
}
