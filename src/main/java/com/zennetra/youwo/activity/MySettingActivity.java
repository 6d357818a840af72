/*
 * A settings screen that shows and saves the chat sound and vibrate switches, a do-not-disturb
 * switch, the version and channel, and the size of the app's cache. On creation, initData fills
 * the switches from the chat options, the chat model and the app config, and getFileCacheDataSize
 * sums two folders into the cache label. Each switch handler writes its new value straight back to
 * the store it was read from. Clearing the cache shows a modal dialog and deletes on a worker
 * thread, which then posts to mHandler. Once mHandler has the message, it waits 1.5 s, shows
 * success on the dialog and measures the cache again.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.zennetra.youwo.im.model.YouWoHXSDKModel;
import com.zennetra.youwo.manager.DataCleanManager;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.TAActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

@ContentView(value = R.layout.my_setting_layout)
public class MySettingActivity extends TAActivity {
    @ViewInject(R.id.tv_top_left)
    private TextView mTvTopLeft;
    @ViewInject(R.id.cb_version)
    private SwitchCompat cb_version;
    @ViewInject(R.id.cb_sound)
    private SwitchCompat cb_sound;
    @ViewInject(R.id.cb_vibrate)
    private SwitchCompat cb_vibrate;
    @ViewInject(R.id.tv_cache_size)
    private TextView tv_cache_size;
    @ViewInject(R.id.tv_current_version)
    private TextView tv_current_version;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.cb_no_trouble)
    private SwitchCompat cb_no_trouble;

    private EMChatOptions chatOptions;
    private YouWoHXSDKModel mHxModel;
    public SweetAlertDialog sendDialog = null;
    private String savePhotoDir;
    private String cachePath;
    private Double fileSize;
    private Double filePhotoSize;
    private Double tatalCacheDateSize;
    private static final int CLEAR_CACHE_DATE_SUCCESS = 0;
    private static final int LOGIN_OUT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        getFileCacheDataSize();

    }

    private void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mHxModel = YouWoHXSDKHelper.getInstance().getModel();
        chatOptions = EMChatManager.getInstance().getChatOptions();
        // When notifications are off, both switches are shown unchecked whatever the model has
        // stored, so the stored sound and vibrate values are not shown.
        if (chatOptions.getNotificationEnable()) {
            // 震动和声音checkbox是否check， 取决于是否有新消息通知
            cb_sound.setChecked(mHxModel.getSettingMsgSound());
            cb_vibrate.setChecked(mHxModel.getSettingMsgVibrate());
        } else {

            // 震动和声音checkbox取消勾选
            cb_vibrate.setChecked(false);
            cb_sound.setChecked(false);
        }
        //是否开启免打扰模式
        boolean isNotPlayTone = MyApplication.instance.getCurrentConfig().getBoolean(R.string.isNotPlayTone, true);
        // The config read passes true as its default, so if the flag was never saved,
        // do-not-disturb is shown as on.
        if (isNotPlayTone) {
            cb_no_trouble.setChecked(true);
        } else {
            cb_no_trouble.setChecked(false);
        }
        //设置版本信息显示
        tv_current_version.setText(Tools.getVersion() + "(" + ChannelUtil.getChannel(this) + ")");
        // 当前固定为校园版
        boolean isSchoolVersion = true;
        if (isSchoolVersion) {
            tv_version.setText("校园版");
        } else {
            tv_version.setText("普通版");
        }
        // The switch only mirrors the fixed flag; it is disabled and made non-clickable, so the
        // user cannot change it.
        cb_version.setChecked(isSchoolVersion);
        cb_version.setEnabled(false);
        cb_version.setClickable(false);
    }

    /**
     * 获取缓存的总数据文件的大小
     */
    private void getFileCacheDataSize() {
        // getExternalCacheDir returns null when external storage is unavailable, and then nothing
        // is measured and the label keeps its previous text.
        File externalCacheDir = this.getExternalCacheDir();
        if (externalCacheDir != null) {
            cachePath = externalCacheDir.getPath();
            fileSize = DataCleanManager.getFileOrFilesSize(cachePath, 1);
            // This is the same photo folder that the clearing thread deletes and recreates, so the
            // size shown after clearing is measured on the emptied folder.
            savePhotoDir = new File(Environment.getExternalStorageDirectory(), MyApplication.instance.getAppName())
                    .getAbsolutePath();
            filePhotoSize = DataCleanManager.getFileOrFilesSize(savePhotoDir,
                    1);
            // The two folder sizes are added before formatting, so the label shows their combined
            // total; for example, 1.5 and 2.0 give 3.5 passed to FormetFileSize.
            tatalCacheDateSize = (fileSize + filePhotoSize);
            tv_cache_size.setText(DataCleanManager.FormetFileSize(tatalCacheDateSize));
        }
    }

    /**
     * 清理缓存并显示进度
     */
    private void cacheDataSuccess() {
        // A new dialog is made on each call and replaces the field, which mHandler later reads.
        // Making it non-cancelable keeps it on screen until mHandler turns it into the success
        // state.
        sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null).setTitleText("清理缓存中");
        sendDialog.setCancelable(false);
        if (!sendDialog.isShowing()) {
            sendDialog.show();
        }
        // Deleting folders can take a long time, so it runs off the main thread. The UI is only
        // touched again through mHandler.
        new Thread() {
            @Override
            public void run() {
                /**
                 * 运行在子线程中 清空缓存的工作
                 */
                File cacheDir = MySettingActivity.this.getExternalCacheDir();
                if (cacheDir != null) {
                    DataCleanManager.deleteFolder(cacheDir);
                }
                File file = new File(Environment.getExternalStorageDirectory(), MyApplication.instance.getAppName());
                DataCleanManager.deleteFolder(file);
                // The image loader's disk cache is cleared separately, apart from the two folders.
                ImageLoader.getInstance().clearDiskCache();
                // Both folders are recreated after deletion, so getFileCacheDataSize still finds
                // them when it measures again.
                if (cacheDir != null) {
                    cacheDir.mkdirs();
                }
                file.mkdirs();
                mHandler.sendEmptyMessage(CLEAR_CACHE_DATE_SUCCESS);
            }
        }.start();
    }

    /**
     * The handler is created while the activity is constructed, so its callback runs on the main
     * thread, where changing the dialog and the label is allowed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_CACHE_DATE_SUCCESS:
                    // Success is shown 1500 ms after the message arrives, and the dialog then
                    // closes itself 2000 ms later, so the progress state shows for at least 1.5 s.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This check skips the dialog when it is missing or already closed,
                            // but the cache size is still measured again.
                            if (sendDialog != null && sendDialog.isShowing()) {
                                sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sendDialog.setTitleText("清理成功!").showContentText(false);
                                sendDialog.dismissDelay(2000);
                            }
                            getFileCacheDataSize();
                        }
                    }, 1500);
                    break;
                case LOGIN_OUT_SUCCESS:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sendDialog != null && sendDialog.isShowing()) {
                                sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sendDialog.setTitleText("登出成功!").showContentText(false);
                                sendDialog.dismissDelay(2000);
                            }
                            getFileCacheDataSize();
                        }
                    }, 1500);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });


    @OnClick(R.id.order_mode_RL)
    public void setOrderMode(View v) {
    }

    @OnClick(R.id.tv_top_left)
    public void backClick(View v) {
        finish();
    }

    @OnClick(R.id.tv_cache_clean)
    public void cacheClean(View v) {
        cacheDataSuccess();
    }

    @OnCompoundButtonCheckedChange(R.id.cb_no_trouble)
    public void onNoTroubleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The saved value is the one initData reads back the next time the screen opens.
        MyApplication.instance.getCurrentConfig().setBoolean(R.string.isNotPlayTone, isChecked);
    }

    @OnCompoundButtonCheckedChange(R.id.cb_vibrate)
    public void onVibrateCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The options object is changed in memory, the model saves the setting, and the options
        // are then handed back to the chat manager so the change takes effect.
        chatOptions.setNoticedByVibrate(isChecked);
        mHxModel.setSettingMsgVibrate(isChecked);
        EMChatManager.getInstance().setChatOptions(chatOptions);
    }

    @OnCompoundButtonCheckedChange(R.id.cb_sound)
    public void onSoundCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 设置新消息音
        chatOptions.setNoticeBySound(isChecked);
        mHxModel.setSettingMsgSound(isChecked);
        EMChatManager.getInstance().setChatOptions(chatOptions);
    }

    @OnClick(R.id.rl_check_version_update)
    public void updateClick(View v) {
        // With the automatic popup turned off, the listener below decides what to show for each
        // result.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status 0 and status 2 both open the update dialog, with status 2 first warning
                // that there is no wifi. Status 1 and status 3 only show a message. Any other
                // status does nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MySettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        T.showLong(MySettingActivity.this, "没有更新");
                        break;
                    case 2: // none wifi
                        T.showLong(MySettingActivity.this, "没有wifi连接， 建议在wifi下更新");
                        UmengUpdateAgent.showUpdateDialog(MySettingActivity.this, updateInfo);
                        break;
                    case 3: // time out
                        T.showLong(MySettingActivity.this, "超时");
                        break;
                }
            }
        });
        // The listener is registered before this call so that it is in place when the check
        // returns.
        UmengUpdateAgent.update(this);
    }

    @OnClick(R.id.rl_login_out)
    public void exitLoginClick(View v) {
        // Logout returns straight to the previous screen; the login-out handler case and its
        // dialog are not used on this path.
        MyApplication.instance.logout(null);
        finish();
    }

    @OnClick(R.id.rl_feedback)
    public void feedbackClick(View v) {
        // A second tap within 1000 ms of the last one is ignored, so one tap opens one chat.
        if(!ClickUtil.isFastDoubleClick(1000)){
            // Any chat screen still open is finished first, so only the new one with these fixed
            // extras remains.
            if(ChatActivity.activityInstance != null) {
                ChatActivity.activityInstance.finish();
            }
            Intent intent = new Intent(this, ChatActivity.class);

            intent.putExtra("chatUid", 2);
            intent.putExtra("chatType",0);
            startActivity(intent);
        }

    }
}
