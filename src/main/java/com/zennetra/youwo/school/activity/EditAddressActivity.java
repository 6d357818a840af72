/*
 * Shows saved addresses in a list, loaded from UserAddressDao on a worker thread and handed to the
 * UI thread through mHander. From there the user can pick one, delete checked rows in edit mode,
 * or open the add-address screen. mUserAddress is shared by the adapter, the click handlers and
 * every exit path. Picking a row broadcasts "com.youwo.refresh.address" with its address and
 * coordinates. Add, pick, back and the Home key write the list back with saveAll before leaving.
 * The adapter also receives mHander and can post the two public codes to recolour the delete
 * button.
 */
package com.zennetra.youwo.school.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.EditAddressAdapter;
import com.zennetra.youwo.school.bean.UserAddressBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.db.UserAddressDao;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.edit_address_act)
public class EditAddressActivity extends TAActivity {
    /**
     * Private message code for the loaded rows; at 100 it stays clear of the public codes 1 and 2.
     */
    private static final int QUERY_DATA_SUCCESS = 100;
    /**
     * Kept as the context passed to the adapter.
     */
    private EditAddressActivity mAct;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;
    @ViewInject(R.id.tv_edit_cancel)
    private TextView tv_edit_cancel;
    @ViewInject(R.id.bt_delete)
    private Button bt_delete;
    private EditAddressAdapter mAdapter;

    /**
     * Public so that code outside this class holding mHander, such as the adapter, can post these
     * two codes.
     */
    public static final int DELETE_BUTTON_SHOW_RED = 1;
    public static final int DELETE_BUTTON_SHOW_GREY = 2;
    private List<UserAddressBean> mUserAddress;
    private UserAddressDao userAddressDao;

    /**
     * Built without a Looper, so it binds to the thread that creates the activity, the main
     * thread; every case below therefore touches views and mUserAddress on the UI thread.
     */
    private Handler mHander = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_DATA_SUCCESS:
                    // msg.obj is the list built by the worker thread in initData, so the unchecked
                    // cast holds.
                    mUserAddress.addAll((List<UserAddressBean>) msg.obj);
                    mAdapter.refresh();
                    // The table is emptied once loaded. Until the next saveAll, mUserAddress is
                    // the only copy, which is why the exit paths below save it. A screen already
                    // left saved nothing of it, and one in the background is emptied in onRestart,
                    // so in both cases the table keeps its rows.
                    if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        userAddressDao.clear();
                    }
                    break;
                case DELETE_BUTTON_SHOW_RED:
                    // RED maps to the normal drawable and GREY to the pressed one.
                    bt_delete.setBackgroundResource(R.drawable.edit_address_delete_button_normal);
                    break;
                case DELETE_BUTTON_SHOW_GREY:
                    bt_delete.setBackgroundResource(R.drawable.edit_address_delete_button_pressed);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        initData();
        // Registered after initData, so mUserAddress and userAddressDao exist before a Home
        // broadcast can read them.
        registerReceiver();
    }

    private void initData() {
        userAddressDao = UserAddressDao.getInstance(this);
        mUserAddress = new ArrayList<UserAddressBean>();
        View footView = getLayoutInflater().inflate(R.layout.edit_address_foot_view, null);
        // The footer is added before setAdapter, an order older ListView versions require.
        listView.addFooterView(footView);
        mAdapter = new EditAddressAdapter(mAct, mUserAddress, mHander);
        listView.setAdapter(mAdapter);
        LinearLayout ll_add_address = (LinearLayout) footView.findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving, because the table was emptied once the rows loaded.
                userAddressDao.saveAll(mUserAddress);
                doActivity(R.string.AddAddressActivity);
                // Finishes this screen, so returning from the add screen does not land back here.
                justFinishCurrent();
            }
        });

        // The query runs off the UI thread into its own list, which QUERY_DATA_SUCCESS adds to
        // mUserAddress after the cursor is closed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Rows go into a local list so the worker thread never touches mUserAddress or the
                // adapter.
                List<UserAddressBean> stored = new ArrayList<UserAddressBean>();
                Cursor cursor = userAddressDao.query();
                // An empty table gives an empty list; the handler still refreshes and clears.
                while (cursor.moveToNext()) {
                    UserAddressBean userAddress = new UserAddressBean();
                    // Columns are looked up by name on every row.
                    userAddress.address = cursor.getString(cursor.getColumnIndex("address"));
                    userAddress.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    userAddress.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    stored.add(userAddress);
                }
                cursor.close();
                mHander.obtainMessage(QUERY_DATA_SUCCESS, stored).sendToTarget();
            }
        }).start();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mUserAddress directly, so list order must match adapter order.
                UserAddressBean userAddress = mUserAddress.get(position);
                // The write happens before the broadcast and finish, so the picked address stays
                // stored.
                userAddressDao.saveAll(mUserAddress);
                Intent intent = new Intent("com.youwo.refresh.address");
                intent.putExtra("address", userAddress.address);
                intent.putExtra("latitude", userAddress.latitude);
                intent.putExtra("longitude", userAddress.longitude);
                sendBroadcast(intent);
                justFinishCurrent();
            }
        });
    }

    @OnClick(R.id.tv_edit)
    public void edit(View v) {
        // Edit mode shows the delete button and cancel text and hides the edit text; cancelEdit
        // reverses all three.
        bt_delete.setVisibility(View.VISIBLE);
        tv_edit.setVisibility(View.GONE);
        tv_edit_cancel.setVisibility(View.VISIBLE);
        // The flag is set before refresh so the redraw uses the new mode.
        mAdapter.setEditFlag(true);
        mAdapter.refresh();
    }

    @OnClick(R.id.tv_edit_cancel)
    public void cancelEdit(View v) {
        bt_delete.setVisibility(View.GONE);
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit_cancel.setVisibility(View.GONE);
        mAdapter.setEditFlag(false);
        mAdapter.refresh();
    }

    @OnClick(R.id.bt_delete)
    public void delete(View v) {
        // Deletion changes only the in-memory list; the table changes at the next saveAll on exit.
        for(int i=0; i<mUserAddress.size(); i++) {
            if(mUserAddress.get(i).isChecked) {
                mUserAddress.remove(i);
                // remove(i) shifts later rows left, so i is stepped back to recheck that index.
                // Example: [A✓, B✓, C] → remove A, i returns to 0 and now points at B, remove B,
                // then C stays, giving [C].
                i--;
            }
        }
        mAdapter.refresh();
    }

    @OnClick(2131493094)
    public void back(View v){
        sendBroadCast();
    }

    @Override
    public void onBackPressed() {
        // super runs first, then sendBroadCast saves or broadcasts and calls justFinishCurrent.
        super.onBackPressed();
        sendBroadCast();
    }

    private void sendBroadCast() {
        // An empty list sends an empty address with zero coordinates. Nothing is saved in that
        // case, so the table stays as it was cleared at load, or as stored if the load had not
        // arrived.
        if (mUserAddress.size() == 0) {
            Intent intent = new Intent("com.youwo.refresh.address");
            intent.putExtra("address", "");
            intent.putExtra("latitude", 0);
            intent.putExtra("longitude", 0);
            sendBroadcast(intent);
        } else {
            // A non-empty list is saved and nothing is broadcast.
            userAddressDao.saveAll(mUserAddress);
        }
        // Reached on both branches, so the screen closes either way.
        justFinishCurrent();
    }

    private void registerReceiver() {
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the Home key is pressed, with reason
        // "homekey".
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, filter);
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // 系统Home键常量
        final String SYSTEM_HOME_KEY = "homekey";
        // 关闭系统对话框广播中的原因字段
        final String SYSTEM_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // An empty list is not written, so the table keeps whatever it held.
                    if (mUserAddress.size() > 0) {
                        userAddressDao.saveAll(mUserAddress);
                    }
                }
            }
        }
    };

    /**
     * Back in front, the list is the only copy again: the table holds what the Home key saved or
     * what a load that arrived in the background left there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // With an empty list nothing is cleared, so stored rows survive.
        if (mUserAddress.size() > 0) {
            userAddressDao.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep a second onDestroy pass from unregistering twice.
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
            mHomeKeyEventReceiver = null;
        }
        super.onDestroy();
    }
}
