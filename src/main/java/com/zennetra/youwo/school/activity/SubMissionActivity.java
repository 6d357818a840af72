/*
 * Runs the contribution screen, where the user writes text, picks up to six pictures and submits
 * them. The pictures live in the shared Bimp.tempSelectBitmap list, and mImageList mirrors it for
 * the adapter, with an "add picture" tile in front while fewer than six are chosen. Submitting
 * uploads the picture files first, then sends the text together with the returned picture ids;
 * text with no pictures is sent directly. Network callbacks, the photo-refresh broadcast and the
 * location listener all post messages to mHandler, which updates state on the main thread. The
 * user's profile and location are requested in onCreate, and submission falls back to empty
 * defaults if the profile has not arrived.
 */
package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.school.dialog.WarningSubmitDialog;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.SendHelpRecyclerViewAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.SubMissionBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.utils.T;

import domian.GlobalUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿页面
 */
@ContentView(R.layout.submission_layout)
public class SubMissionActivity extends TAActivity
        implements SendHelpRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.et_say_what)
    private EditText et_say_what;
    private Configuration mconfig = new Configuration();
    /** 对应适配器的内容list **/
    private List<ImageItem> mImageList = new ArrayList<ImageItem>();
    /** 待上传的图片数据 **/
    private List<SubMissionBean> mSubBeanList = new ArrayList<>();
    /**
     * Stays null until the profile request in getUserAccountInfo succeeds; sendContribute checks
     * for null and then sends empty or zero profile fields.
     */
    private GlobalUserInfo globalUserInfo = null;
    private SendHelpRecyclerViewAdapter mAdapter;

    /** 发布投稿成功 **/
    public static final int CONTRIBUTE_SUC = 1;
    /** 发布投稿失败 **/
    public static final int CONTRIBUTE_FAIL = 2;
    /** 获取图片成功 **/
    public static final int GET_PICTURES_SUCCESS = 3;
    /** 获取图片失败 **/
    public static final int GET_PICTURES_FAIL = 4;
    /** 获取用户信息成功 **/
    public static final int GET_USERACCOUNT_SUCCESS = 5;
    /** 上传图片成功，返回Id **/
    public static final int UPLOADING_RETURN_VALUE = 12;

    /**
     * Every UI change that follows an asynchronous result runs here, so the network and broadcast
     * callbacks only post message codes and data.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_USERACCOUNT_SUCCESS:
                    globalUserInfo = (GlobalUserInfo) msg.obj;
                    break;
                case GET_PICTURES_SUCCESS:
                    // Rebuilds the adapter list from the shared selection. With 3 pictures chosen
                    // it becomes [add tile, p1, p2, p3]; with 6 the add tile is left out, which
                    // matches the "maxcount" of 6 passed to the album.
                    mImageList.clear();
                    if (Bimp.tempSelectBitmap.size() < 6) {
                        addPicItem();
                        mImageList.addAll(Bimp.tempSelectBitmap);
                    } else {
                        mImageList.addAll(Bimp.tempSelectBitmap);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case CONTRIBUTE_SUC:
                    if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
                        mLoaddingDialog.dismiss();
                    }
                    T.showShort(SubMissionActivity.this, "投稿成功");
                    Bimp.tempSelectBitmap.clear();
                    Intent intent = new Intent();
                    setResult(CONTRIBUTE_SUC, intent);
                    finish();
                    break;
                case CONTRIBUTE_FAIL:
                    if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
                        mLoaddingDialog.dismiss();
                    }
                    T.showShort(SubMissionActivity.this, "投稿失败");
                    break;
                case UPLOADING_RETURN_VALUE:
                    // The upload must return one id for each queued SubMissionBean. A null list or
                    // a count mismatch stops the submission, so text is never sent with a partial
                    // set of pictures.
                    List<Long> imageIdValue = (List<Long>) msg.obj;
                    if (imageIdValue == null || mSubBeanList.size() != imageIdValue.size()) {
                        if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
                            mLoaddingDialog.dismiss();
                        }
                        T.showShort(SubMissionActivity.this, "图片上传失败");
                        return;
                    }
                    sendContribute(imageIdValue);
                    break;

                // Posted by the location listener when it gets neither a city code nor a city
                // name, so the stored position text is cleared.
                case 246:
                    posInfo = "";
                    break;
            }
        };
    };

    /** 更新照片 **/
    private BroadcastReceiver updatePhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted rather than run directly, so the list rebuild always happens on the handler's
            // thread.
            mHandler.sendEmptyMessage(GET_PICTURES_SUCCESS);
        }
    };
    /**
     * Filled by the location listener with the city, district and street joined together; it is
     * empty until a usable location arrives.
     */
    private String posInfo = "";
    private String content = "";
    private WarningSubmitDialog warningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUserAccountInfo();
        BDUtil.requestLocation(MylocationListener);
        IntentFilter updatePhotoFilter = new IntentFilter("com.you.refresh.order.photo");
        registerReceiver(updatePhotoReceiver, updatePhotoFilter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        addPicItem();
        Bimp.tempSelectBitmap.clear();
        mAdapter = new SendHelpRecyclerViewAdapter(this, mImageList, mHandler, true);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Asks for the logged-in user's details by uid. Only a non-null result is forwarded to the
     * handler. The other callbacks are empty, so on failure globalUserInfo simply stays null.
     */
    private void getUserAccountInfo() {
        TARequest request = new TARequest();
        long[] data = { LoginCommand.loginUserBaseInfo.uid };
        request.setData(data);
        MyApplication.instance.doCommand(this.getString(R.string.GetPersonDetailInfoCommand), request, new TAIResponseListener() {

            @Override
            public void onSuccess(TAResponse response) {
                GlobalUserInfo userAccount = (GlobalUserInfo) response.getData();
                if (userAccount != null) {
                    Message userAccountMsg = Message.obtain(mHandler, GET_USERACCOUNT_SUCCESS, userAccount);
                    userAccountMsg.sendToTarget();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRuning(TAResponse response) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(TAResponse response) {

            }
        }, false, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        ImageItem clickItem = mImageList.get(position);
        if (clickItem.itemType == ImageItem.ITEM_TYPE_ADD_PIC_TYPE) {
            Bundle bundle = new Bundle();
            // The album receives the current count and the cap of 6, so it can limit how many more
            // pictures may be picked.
            bundle.putInt("imagecount", Bimp.tempSelectBitmap.size());
            bundle.putInt("maxcount", 6);
            doActivity(R.string.SendHelpAlbumActivity, bundle);
        } else if (clickItem.itemType == ImageItem.ITEM_TYPE_PIC_TYPE) {
            Bundle bundle = new Bundle();
            // While fewer than 6 pictures are chosen, the add tile sits at index 0, so the adapter
            // position is one past the picture's index in Bimp.tempSelectBitmap. For example, with
            // 2 pictures, tapping position 2 previews index 1.
            if (Bimp.tempSelectBitmap.size() >= 6) {
                bundle.putInt("position", position);
            } else {
                bundle.putInt("position", position - 1);
            }
            doActivity(R.string.AlbumPreviewActivity, bundle);
        }

    }

    /**
     * Appends rather than inserts, so callers must call it before adding pictures to keep the tile
     * first.
     */
    private void addPicItem() {
        ImageItem addImageItem = new ImageItem();
        addImageItem.setDrawableResId(R.drawable.add_writing_photo);
        addImageItem.setTips("添加图片");
        addImageItem.itemType = ImageItem.ITEM_TYPE_ADD_PIC_TYPE;
        mImageList.add(addImageItem);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared selection so the next contribution starts empty.
        Bimp.tempSelectBitmap.clear();
        justFinishCurrent();
    }

    @OnClick(R.id.contribute_btn)
    public void contributeClick(View view) {
        // 先判断投稿内容是否为空
        content = et_say_what.getText().toString().trim();
        // A list size of 1 means only the add tile is present. With 6 pictures there is no add
        // tile, so this check never blocks a submission that has pictures.
        if (TextUtils.isEmpty(content) && mImageList.size() == 1) {
            T.showShort(SubMissionActivity.this, "投稿内容或者图片不能为空");
        } else if (!TextUtils.isEmpty(content) && SensitivewordFilter.getIntance().isContaintSensitiveWord(content)) {
            Toast.makeText(this, "你输入的内容包含敏感字", Toast.LENGTH_SHORT).show();
        } else { // 不为空就显示加载对话框和获取投稿的信息
            mLoaddingDialog = WDProgressDialog.getProgress(this, "加载中...", null);
            mLoaddingDialog.show();
            // Beans are rebuilt on each submit, so a retry does not queue duplicates.
            mSubBeanList.clear();
            long time = System.currentTimeMillis();
            // Exactly 6 pictures means there is no add tile, so the scan starts at index 0;
            // otherwise index 0 is the tile and is skipped. Each bean gets time, time+1 and so on,
            // so the values in one batch are distinct.
            if (Bimp.tempSelectBitmap.size() == 6) {
                if (mImageList != null && mImageList.size() > 0) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        String filePath = mImageList.get(i).getImagePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            SubMissionBean mSubBean = new SubMissionBean(filePath, 1, time++);
                            mSubBeanList.add(mSubBean);
                        }
                    }
                }
            } else if (mImageList != null && mImageList.size() > 1) {
                for (int i = 1; i < mImageList.size(); i++) {
                    String filePath = mImageList.get(i).getImagePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        SubMissionBean mSubBean = new SubMissionBean(filePath, 1, time++);
                        mSubBeanList.add(mSubBean);
                    }
                }
            }
            // With no pictures chosen there is nothing to upload, so the text is sent directly
            // without image ids.
            if (Bimp.tempSelectBitmap.size() == 0 && !TextUtils.isEmpty(content)) {
                sendContribute(null);
            }
            if (mSubBeanList != null && mSubBeanList.size() > 0) {
                TARequest request = new TARequest();
                request.setData(mSubBeanList);
                // When the upload succeeds, the returned id list goes to the handler. The handler
                // checks it against mSubBeanList and then calls sendContribute.
                doCommand(R.string.UpLoadAllCommand, request, new CommandListener() {
                    @Override
                    public void onSuccess(TAResponse response) {
                        List<Long> imageIdList = (List<Long>) response.getData();
                        Message msg = Message.obtain();
                        msg.what = UPLOADING_RETURN_VALUE;
                        msg.obj = imageIdList;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Created on each submit and dismissed by the handler's result cases.
     */
    private WDProgressDialog mLoaddingDialog = null;

  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(updatePhotoReceiver);
    }

    /** 发起投稿 **/
    private void sendContribute(List<Long> imageIdValue) {
        // Reads the text field again here, so the value sent is the field's current text.
        content = et_say_what.getText().toString();
        String nickname = "";
        long uid = 0;
        int sex = 0;
        int age = 0;
        String school = "";
        // Each profile field keeps its empty or zero default when the profile request has not
        // completed.
        if (globalUserInfo != null) {
            nickname = new String(globalUserInfo.nickName);
            uid = globalUserInfo.uid;
            sex = globalUserInfo.gender;
            age = Utils.getAge("" + globalUserInfo.birthday);
            school = new String(globalUserInfo.colleageName);
        }
        BDUtil.contributeWrite(content, nickname, uid, sex, age, mSubBeanList, imageIdValue, school, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(responseInfo.result);
                    // The server reports success only with code 1; any other code is treated as a
                    // failure. If the JSON cannot be parsed, the exception is only printed and no
                    // handler message is sent.
                    if (jsonObj.getInt("code") == 1) {
                        mHandler.sendEmptyMessage(CONTRIBUTE_SUC);
                    } else {
                        mHandler.sendEmptyMessage(CONTRIBUTE_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mHandler.sendEmptyMessage(CONTRIBUTE_FAIL);
            }
        });
    }

    /** 定位 **/
    BDLocationListener MylocationListener = new BDLocationListener() {

        // Reports an empty location through message 246.
        @Override
        public void onReceiveLocation(BDLocation location) {
            String cityCode = location.getCityCode();
            String city = location.getCity();
            if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(city)) {
                mHandler.sendEmptyMessage(246);
            } else {
                // A coordinate within 0.1 of zero is replaced with fixed coordinates on the
                // location object. The position text is then built from the city, district and
                // street.
                if (Math.abs(location.getLatitude()) < 0.1f || Math.abs(location.getLongitude()) < 0.1f) {
                    location.setLatitude(22.501272);
                    location.setLongitude(113.924282);
                }
                posInfo = location.getCity() + location.getDistrict() + location.getStreet();
            }
        }
    };

    @OnClick(2131493094)
    public void backClick(View view) {
        // The activity is passed as the click listener, so the dialog's yes and no buttons arrive
        // in onClick.
        warningDialog = new WarningSubmitDialog(this, this);
        warningDialog.show();
        
    }

    @Override
    public void onClick(View v) {
        // Yes closes the dialog and leaves the screen; no only closes the dialog.
        switch (v.getId()) {
            case R.id.btn_yes:
                warningDialog.dismiss();
                back();
                break;
            case R.id.btn_no:
                warningDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
