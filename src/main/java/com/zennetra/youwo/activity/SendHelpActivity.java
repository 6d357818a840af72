/*
 * Builds and publishes a help-request order: the user writes a description, picks a diamond or
 * cash reward, a target gender, a location, up to four pictures and an optional voice clip. Click
 * handlers, dialog callbacks, map results and location callbacks fill the shared send_* draft
 * fields, which are read at submit time. sendOrder validates the draft, collects attachments and
 * starts SendHelpTask. When mHandler receives the upload-complete message it calls sendToPhp,
 * which posts the order and deducts its cost from the locally cached user info. All asynchronous
 * results reach the UI through the single mHandler.
 */
package com.zennetra.youwo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.SendHelpRecyclerViewAdapter;
import com.zennetra.youwo.audio.AudioPlayer;
import com.zennetra.youwo.audio.AudioRecoder;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.bean.SendItem;
import com.zennetra.youwo.dialog.BroadCastFeeDialog;
import com.zennetra.youwo.dialog.CommonWarningDialog;
import com.zennetra.youwo.dialog.MoneyInputDialog;
import com.zennetra.youwo.dialog.SendHelpWarningDialog;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.zennetra.youwo.listeners.InputDialogCallback;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolCreateOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.task.SendHelpTask;
import com.zennetra.youwo.utils.Animations;
import com.zennetra.youwo.utils.BDUtil;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.views.Chronometer;
import com.zennetra.youwo.views.DividerItemDecoration;
import com.zennetra.youwo.views.RoundProgressBar;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.views.WaveformView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity itself is the callback for adapter clicks, dialog dismiss and cancel, money input,
 * user-info updates, location results and warning-dialog buttons, so dialogs are built with this
 * as their listener.
 */
@ContentView(R.layout.activity_send_help_activity)
public class SendHelpActivity extends TAActivity implements SendHelpRecyclerViewAdapter.OnRecyclerViewItemClickListener,
		SweetAlertDialog.OnDialogDismissListener, InputDialogCallback, DialogInterface.OnCancelListener,
		UserInfoManager.UpdataUserInfoCallBack, BDLocationListener, View.OnClickListener {

	public static final String TAG = "SendHelpActivity";
	/**
	 * Handler message codes that are handled in mHandler's switch.
	 */
	private static final int NEED_OPEN_GPS_PERMISSIOM = 5;
	private static final int RECORD_FINISHED = 6;
	private static final int REMOVE_RECORD = 7;
	public static final int UPDATE_RECODER_AMPLITUDE = 8;
	public static final int GET_PICTURES_SUCCESS = 9;
	public static final int BROADCAST_FEE_NOT_SUFFICIENT = 3;

	/**
	 * Warning-type codes passed to SendHelpWarningDialog and read back through the button tag in
	 * onClick; they do not share a namespace with handler codes, so the repeated value 5 never
	 * clashes.
	 */
	public static final int USER_NOT_INPUT_CONTENT = 0;
	public static final int USER_NOT_INPUT_DIAMOND_COUNT = 1;
	public static final int USER_NOT_INPUT_CASH_COUNT = 2;
	public static final int USER_DIAMOND_NOT_SUFFICIENT = 4;
	public static final int USER_CASH_NOT_SUFFICIENT = 5;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_MAP = 241;
	public static final int REQUEST_CODE_ALBUM = 242;

	/**
	 * 系统默认的最低钻石余额
	 */
	public final static int LOWEST_DIAMOND_COUNT = PhpParamsManager.instance
			.getLeastDiamond();
	/**
	 * 系统默认的最低现金余额
	 */
	public final static int LOWEST_CASH_COUNT = PhpParamsManager.instance
			.getLeastRMB();
	/**
	 * 每次广播消耗的钻石
	 */
	public final static int BROADCAST_FEE_PER_ORDER = PhpParamsManager.instance
			.getPromotions();

	@ViewInject(R.id.chronometer)
	private Chronometer chronometer;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.tv_cash)
	private TextView tv_cash;
	@ViewInject(R.id.tv_diamond)
	private TextView tv_diamond;

	/**
	 * Tick images for the gender filter; each gender click handler shows one of them and sets
	 * send_sex to match.
	 */
	@ViewInject(R.id.iv_gender_no_limit)
	private ImageView iv_gender_no_limit;
	@ViewInject(R.id.iv_gender_male)
	private ImageView iv_gender_male;
	@ViewInject(R.id.iv_gender_female)
	private ImageView iv_gender_female;
	@ViewInject(R.id.ll_gender_no_limit)
	private LinearLayout ll_gender_no_limit;
	@ViewInject(R.id.ll_gender_male)
	private LinearLayout ll_gender_male;
	@ViewInject(R.id.ll_gender_female)
	private LinearLayout ll_gender_female;

	@ViewInject(R.id.rl_address)
	private RelativeLayout rl_address;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.tv_money_amount)
	private TextView tv_money_amount;
	@ViewInject(R.id.tv_broadcast_fee)
	private TextView tv_broadcast_fee;
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;

	/**
	 * This activity, used as the Context for dialogs and toasts, including from inside the handler
	 * callback.
	 */
	private TAActivity mAct;

	/**
	 * A single warning dialog is reused for every warning kind by switching its type; it is nulled
	 * whenever it is dismissed, so the next warning builds a fresh one.
	 */
	private SendHelpWarningDialog mWaringDialog;
	private BroadCastFeeDialog mBroadCastFeeDialog;

	@ViewInject(R.id.recycler_view)
	private RecyclerView mRecyclerView;

	/**
	 * Adapter backing list: index 0 is always the add-picture tile inserted in initData, and
	 * picked pictures follow it.
	 */
	private ArrayList<SendItem> selectItem = new ArrayList<SendItem>();
	private SendHelpRecyclerViewAdapter mAdapter;
	private AudioPlayer player;
	private AudioRecoder recoder;
	@ViewInject(R.id.waveform_view_1)
	private WaveformView waveform_view_1;
	@ViewInject(R.id.waveform_view_2)
	private WaveformView waveform_view_2;
	/**
	 * Fixed wav path under the app directory; each new recording targets this same file.
	 */
	private String mRecordFileName;
	@ViewInject(R.id.iv_picture_record_1)
	private ImageView iv_picture_record_1;
	@ViewInject(R.id.iv_cancel_record)
	private ImageView iv_cancel_record;
	@ViewInject(R.id.tv_tips_record_1)
	private TextView tv_tips_record_1;
	@ViewInject(R.id.ll_item_record)
	private LinearLayout ll_item_record;
	@ViewInject(R.id.rl_item_record)
	private RelativeLayout rl_item_record;

	private File recordFile = null;
	/**
	 * True once a clip of acceptable length exists. While it is true, a press on the record tile
	 * starts no new recording, and sendOrder attaches the clip to the upload.
	 */
	private boolean isRecordFinished = false;
	/**
	 * Attachments of the current submit, rebuilt by sendOrder; sendToPhp later reads each item's
	 * sendID, so it relies on the upload step having filled them.
	 */
	private ArrayList<SendItem> sendItems;
	@ViewInject(R.id.ll_head)
	private LinearLayout ll_head;
	@ViewInject(R.id.rpb_progress)
	private RoundProgressBar rpb_progress;
	@ViewInject(R.id.rl_head)
	private RelativeLayout rl_head;
	@ViewInject(R.id.ll_money_count)
	private LinearLayout ll_money_count;
	/**
	 * Coordinates from the last location fix, forwarded to the broadcast screen after a successful
	 * order.
	 */
	private GISInfo gisInfo = new GISInfo();
	/**
	 * Kept so that cancelling the progress dialog can cancel the running upload.
	 */
	private SendHelpTask sendTask;
	/**
	 * Upload/submit progress dialog, created lazily by message 195 and nulled on success, failure
	 * or cancel.
	 */
	private SweetAlertDialog progressDialog;
	private SweetAlertDialog mSweetAlertDialog;
 

	/**
	 * 发送HTTP请求类型
	 */
	private static final int SENDHELP_FIAL = 224;
	private static final int SENDHELP_SUCC = 225;

	/**
	 * Posted when no usable location fix arrives; leads to the screen closing after a delay.
	 */
	private static final int NEED_GPS_PERMISSION = 226;
	/**
	 * Handler with no explicit Looper, bound to the thread that constructs the activity; returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case NEED_OPEN_GPS_PERMISSIOM:
				onBackPressed();
				break;
			// Swaps the press-to-record tile for the playback tile and shows the clip length in
			// seconds followed by a quote mark.
			case RECORD_FINISHED:
				ll_item_record.setVisibility(View.GONE);
				rl_item_record.setVisibility(View.VISIBLE);
				tv_tips_record_1.setText(recoder.getRecordTimes() + "\"");
				iv_cancel_record.setVisibility(View.VISIBLE);
				break;

			// msg.arg1 carries the current recorder amplitude; both waveform views get the same
			// value.
			case UPDATE_RECODER_AMPLITUDE:
				waveform_view_1.updateAmplitude(msg.arg1);
				waveform_view_2.updateAmplitude(msg.arg1);
				break;

			// 录音播放进度更新
			case 16769825:
				int time = msg.arg1;
				// The bar's maximum is the clip length in milliseconds divided by 100, e.g. 12000
				// ms gives 120, so arg1 must use the same unit for the bar to fill exactly.
				rpb_progress.setMax(player.getMaxMilliseconds() / 100);
				rpb_progress.setProgress(time);
				break;
			// 录音播放结束
			case 16769826:
				iv_picture_record_1.setImageResource(R.drawable.record_pause);
				rpb_progress.setProgress(0);
				break;

			case GET_PICTURES_SUCCESS:
				mAdapter.notifyDataSetChanged();
				break;

			// Uses orderInfo stored by the success callback in sendToPhp: it opens the broadcast
			// screen for the new order id with the last coordinates, then closes this form.
			case SENDHELP_SUCC:
				if (SendHelpActivity.this.progressDialog != null
						&& SendHelpActivity.this.progressDialog.isShowing()) {
					SendHelpActivity.this.progressDialog.dismiss();
					SendHelpActivity.this.progressDialog = null;
				}

				Intent intent = new Intent(SendHelpActivity.this,
						OrderBroadcastActivity.class);
				intent.putExtra("orderId", orderInfo.orderId);
				intent.putExtra("gisInfo", gisInfo);
				SendHelpActivity.this.startActivity(intent);

				onBackPressed();
				break;
			case SENDHELP_FIAL:
				T.showShort(SendHelpActivity.this.mAct,
						"" + msg.obj);
				// Resetting the reward to 0 makes the next sendOrder fall back to the minimum
				// amount.
				send_money = 0;

				bt_confirm.setEnabled(true);
				bt_confirm.setText("确定发布");

				if (SendHelpActivity.this.progressDialog != null
						&& SendHelpActivity.this.progressDialog.isShowing()) {
					SendHelpActivity.this.progressDialog.dismiss();
					SendHelpActivity.this.progressDialog = null;
				}
				break;
			// 开始上传图片和录音
			case 195:{
				// The first progress message creates the dialog and later ones only update its
				// text; it stays cancelable so the user can abort uploads through onCancel.
				if (progressDialog == null) {
					progressDialog = new SweetAlertDialog(mAct,
							SweetAlertDialog.PROGRESS_TYPE, SendHelpActivity.this)
							.setTitleText("上传中");
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(SendHelpActivity.this);
					progressDialog.show();
				}
				progressDialog.setContentText("正在上传：" + msg.obj);
			}
				break;
			// 上传完成，开始向服务器提交订单
			case 193:{
				// Once the upload is done, the dialog can no longer be cancelled, so the order
				// submission cannot be abandoned half-way.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.setCancelable(false);
				}
				sendToPhp();
			}
				break;
			// 上传失败
			case 194:
				// Only cash is reset, because sendOrder multiplied the cash amount by 100 in
				// place; keeping it would multiply it again on the next try. The error dialog
				// closes after one second and its reference is dropped.
				if (send_moneyType == 1) {
					send_money = 0;
				}
				bt_confirm.setEnabled(true);
				bt_confirm.setText("确定发布");
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.changeAlertType(
							SweetAlertDialog.ERROR_TYPE);
					progressDialog.setContentText(""
							+ msg.obj);
					progressDialog.dismissDelay(1000);
					progressDialog = null;
				}
				break;
			case NEED_GPS_PERMISSION:
				T.showShort(mAct, "需要GPS权限");
				T.showShort(mAct, "界面即将关闭");
				// Closes the screen five seconds later while the dialog offers to open the app
				// settings.
				mHandler.sendEmptyMessageDelayed(NEED_OPEN_GPS_PERMISSIOM, 5000);
				CommonWarningDialog mDialog = new CommonWarningDialog(mAct,
						"是否打开程序设置界面?",
						CommonWarningDialog.DialogType.OPEN_APP_INFO);
				mDialog.show();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	protected void sendToPhp() {
		// Audio length comes from the recorder only when a clip was kept; 1 second or less is sent
		// as 0. For example, a 1-second clip sends length 0 and a 2-second clip sends 2.
		send_auioLen = isRecordFinished ? recoder.getRecordTimes() : 0;
		if (send_auioLen <= 1) {
			send_auioLen = 0;
		}
		ArrayList<Long> pics = new ArrayList<>();
		// The record item supplies the audio id; every other item is a picture whose uploaded id
		// goes into a JSON array.
		for (SendItem sendItem : sendItems) {
			if (sendItem.itemType == SendItem.ITEM_TYPE_RECORD_TYPE) {
				send_auio = sendItem.sendID;
			} else {
				pics.add(sendItem.sendID);
			}
		}

		// send_desc is overwritten with its Base64 form; sendOrder reloads it from the text field
		// on every attempt, so a retry does not encode it twice.
		send_desc = Tools.toBase64(send_desc);
		send_picture = JSON.toJSONString(pics);

		// The sender's own sex is sent along with send_sex, which is the target gender chosen on
		// this form.
		int gender = UserInfoManager.instance.getMyUserInfo().sex;
		ProtocolCreateOrder.Send(SelectBean.findOrderTypeId(send_orderType),
				send_orderType, send_money, send_moneyType,
				send_desc, send_position, send_sex,
				send_auio, send_auioLen,
				send_picture, send_address, gender,
				new PhpHttpBuild.PHPCallBack() {
					@Override
					public <T> void onSuccess(T classvalue) {
						// The success message is queued, and the local order cache and balances
						// are updated in the same callback.
						mHandler.sendEmptyMessage(SENDHELP_SUCC);
						//保存本地
						orderInfo = (OrderInfo) classvalue;
						OrderInfoManager.instance.AddOrderInfo(orderInfo,
								true);
						//扣除本地帐户钻石和现金
						UserInfo mInfo = UserInfoManager.instance
								.getMyUserInfo();
						// The broadcast fee is always charged in diamonds. A diamond reward adds
						// to it; otherwise the cash reward (already multiplied by 100) comes off
						// cash. Example: fee 10 and a reward of 50 diamonds take 60 diamonds; a
						// cash reward of 5 takes 10 diamonds and 500 cash.
						int costDiamond = BROADCAST_FEE_PER_ORDER;
						int costCash = 0;
						if (send_moneyType == 2) {
							costDiamond += send_money;
						} else {
							costCash = send_money;
						}
						mInfo.diamond = mInfo.diamond
								- costDiamond;
						mInfo.cash = mInfo.cash - costCash;
						UserInfoManager.instance.AddUserInfo(mInfo,
								false);
					}

					@Override
					public void onFailure(int errocode, String msg) {
						// The server's message becomes msg.obj, which the failure case shows as a
						// toast.
						Message _msg = Message.obtain();
						_msg.what = SENDHELP_FIAL;
						_msg.obj = msg;
						mHandler.sendMessage(_msg);
					}
				});
	
	}
	
	private OrderInfo orderInfo;

	/**
	 * Diamond count, or whole cash units until sendOrder multiplies it by 100 just before
	 * uploading; 0 means nothing chosen yet, and sendOrder then substitutes the minimum.
	 */
	private int send_money;
	/**
	 * 2 means a diamond reward (the default), 1 means cash.
	 */
	private int send_moneyType = 2;
	private long send_auio;
	private int send_auioLen;
	private String send_picture;
	private String send_address;
	private String send_orderType;
	private String send_desc;
	/**
	 * JSON array ordered longitude first, then latitude.
	 */
	private String send_position;
	/**
	 * Target gender: 0 any, 1 male, 2 female.
	 */
	private int send_sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		UserInfoManager.instance.refreshMyUserInfo();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mAct = this;
		// The order type string from the launching intent; sendToPhp sends it as is and also maps
		// it to an id.
		send_orderType = getIntent().getStringExtra("orderType");
		
		initView();
		// The fix arrives later in onReceiveLocation, which fills the address and position.
		BDUtil.requestLocation(this);
		// Registered for balance updates here and removed in onDestroy.
		UserInfoManager.instance.addUpdateCallBack(SendHelpActivity.this);
		initData();
	}

	private void initView() {
		// The record tile uses press-and-hold: recording starts on touch-down and stops on
		// release.
		ll_item_record.setOnTouchListener(new PressToRecordListener());
		this.tv_broadcast_fee.setText("*本次推送费用为" + SendHelpActivity.BROADCAST_FEE_PER_ORDER
				+ "钻石");
	}

	private void initData() {
		// The hint shows the diamonds left for a reward after the broadcast fee, floored at 0.
		tv_money_amount.setHint("可悬赏钻石余额: "
				+ processDiamondBalance());
		rl_head.setVisibility(View.VISIBLE);
		ll_head.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The add-picture tile goes in first, so it stays at index 0 and pictures follow it.
		SendItem addImageItem = new SendItem();
		addImageItem.setDrawableResId(R.drawable.send_help_default);
		addImageItem.setTips("添加图片");
		addImageItem.itemType = SendItem.ITEM_TYPE_ADD_PIC_TYPE;
		selectItem.add(addImageItem);
		mAdapter = new SendHelpRecyclerViewAdapter(this, selectItem, mHandler);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		DividerItemDecoration divider = new DividerItemDecoration(this,
				LinearLayoutManager.HORIZONTAL);
		mRecyclerView.addItemDecoration(divider);
		// Prepares the recording path and creates the recorder and player after the list is set
		// up.
		createRecordFile();
	}

	/**
	 * 处理钻石余额,当用户余额不足收取费用时，显示将钻石余额显示为0 方便用户点击悬赏 不至于可用余额显示为负数
	 */
	private int processDiamondBalance() {
		// Example: 30 diamonds with a fee of 10 gives 20; 5 diamonds gives -5, which is shown as
		// 0.
		int result = UserInfoManager.instance.getMyUserInfo().diamond
				- BROADCAST_FEE_PER_ORDER;
		result = (result < 0 ? 0 : result);
		return result;
	}

	private void createRecordFile() {

		if (PictureUtil.appDir.exists()) {
			String path = PictureUtil.appDir.getAbsolutePath() + "/record/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mRecordFileName = path + "/audio_record.wav";
			recordFile = new File(mRecordFileName);
			// Any clip left from an earlier session is deleted, so an old recording is never
			// reused.
			if (recordFile.exists()) {
				recordFile.delete();
			}
		} else {
			Toast.makeText(mAct, "必须要有sd卡支持", Toast.LENGTH_SHORT).show();
		}
		recoder = new AudioRecoder(mRecordFileName, mHandler);
		player = new AudioPlayer();
	}

	@Override
	public void onItemClick(View view, int position) {
		SendItem clickItem = selectItem.get(position);

		// The add tile opens the album picker with the current picture count and a cap of 4. A
		// picture tile opens a preview of all pictures as file URIs.
		if (clickItem.itemType == SendItem.ITEM_TYPE_ADD_PIC_TYPE) {
			Intent intent = new Intent(this, SendHelpAlbumActivity.class);

			int length = 0;
			for (SendItem imageItem : selectItem) {
				if (imageItem.itemType == SendItem.ITEM_TYPE_PIC_TYPE)
					length++;
			}
			intent.putExtra("imagecount", length);
			intent.putExtra("maxcount", 4);
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
		} else if (clickItem.itemType == SendItem.ITEM_TYPE_PIC_TYPE) {
			ArrayList<String> picIDS = new ArrayList<String>();
			for (SendItem imageItem : selectItem) {
				if (imageItem.itemType == SendItem.ITEM_TYPE_PIC_TYPE)
					picIDS.add("file://" + imageItem.path);
			}
			Intent intent = new Intent(this, PhotoPreviewActivity.class);
			// The preview index skips the add tile at index 0: tapping position 2 opens picture 1,
			// which is the second picture.
			intent.putExtra("position", position - 1);
			intent.putExtra("picIDS", picIDS);
			intent.putExtra("type", 16);
			PhotoPreviewActivity.launch(this, intent, view);
		}

	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.in_from_down, R.anim.out_from_down);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the manager from calling back into a destroyed activity; recording
		// and playback are stopped before both objects are dropped.
		UserInfoManager.instance.removeUpdateCallBack(SendHelpActivity.this);
		if (recoder != null) {
			recoder.stopRecord();
			recoder = null;
		}

		if (player != null) {
			player.stopPlay();
			player = null;
		}
	}

	/**
	 * The checks run in order and the first one that fails shows a message and returns: location
	 * resolved, content not blank, no sensitive words, fewer than 200 characters, diamonds
	 * covering the fee, reward within balance. Only then are attachments collected and the upload
	 * started.
	 */
	private void sendOrder() {

		send_desc = et_content.getText().toString();
		// The address still shows the locating placeholder, meaning no fix has arrived.
		if (tv_address.getText().toString().equals("正在定位中...")) {
			T.showLong(this, "定位权限没有打开");
			return;
		} else if (TextUtils.isEmpty(send_desc.trim())) {
			if (mWaringDialog == null) {
				mWaringDialog = new SendHelpWarningDialog(this, this,
						USER_NOT_INPUT_CONTENT);
			} else {
				mWaringDialog.setWaringType(USER_NOT_INPUT_CONTENT);
			}
			mWaringDialog.show();
			
			return;
		}else if (SensitivewordFilter.getIntance().isContaintSensitiveWord(send_desc)){
				T.showLong(this, "内容包含敏感字");
				// Sensitive words are replaced with asterisks in the field itself, so the user can
				// review the text and submit again.
				et_content.setText(SensitivewordFilter.getIntance().replaceSensitiveWord(send_desc, "*"));
				return;
		}else if (send_desc.length() >= 200) {
			mSweetAlertDialog = new SweetAlertDialog(mAct, SweetAlertDialog.WARNING_TYPE, this);
			mSweetAlertDialog.setTitleText("你输入的内容过长");
			mSweetAlertDialog.show();
			return;
		} else if (BROADCAST_FEE_PER_ORDER > UserInfoManager.instance
				.getMyUserInfo().diamond) {
			if (mWaringDialog == null) {
				mWaringDialog = new SendHelpWarningDialog(this, this,
						BROADCAST_FEE_NOT_SUFFICIENT);
			} else {
				mWaringDialog
						.setWaringType(BROADCAST_FEE_NOT_SUFFICIENT);
			}
			mWaringDialog.show();
			return;
		} else {
			switch (send_moneyType) {
			case 1:
				// Cash: 0 becomes the minimum, the label shows whole units, then the amount is
				// scaled by 100 to compare with the cash balance. Example: minimum 5 against cash
				// 300 gives 500 > 300, so a warning shows and the amount resets to 0.
				if (send_money == 0) {
					send_money = LOWEST_CASH_COUNT;
				}
				tv_money_amount.setText("悬赏的现金：" + send_money + "元");
				send_money *= 100;
				if (send_money > UserInfoManager.instance.getMyUserInfo().cash) {
					tv_money_amount.setHint("现金不足");
					if (mWaringDialog == null) {
						mWaringDialog = new SendHelpWarningDialog(this, this,
								USER_CASH_NOT_SUFFICIENT);
					} else {
						mWaringDialog.setWaringType(USER_CASH_NOT_SUFFICIENT);
					}
					mWaringDialog.show();
					send_money = 0;
					return;
				}
				break;
			case 2:
				// Diamonds must fit in the balance minus the fee: a balance of 100, fee of 10 and
				// reward of 95 gives 95 > 90, which triggers the warning.
				if (send_money == 0) {
					send_money = LOWEST_DIAMOND_COUNT;
				}
				tv_money_amount.setText("悬赏的钻石：" + send_money);
				if (send_money > UserInfoManager.instance.getMyUserInfo().diamond
						- BROADCAST_FEE_PER_ORDER) {
					tv_money_amount.setHint("钻石不足");
					if (mWaringDialog == null) {
						mWaringDialog = new SendHelpWarningDialog(this, this,
								USER_DIAMOND_NOT_SUFFICIENT);
					} else {
						mWaringDialog
								.setWaringType(USER_DIAMOND_NOT_SUFFICIENT);
					}
					mWaringDialog.show();
					send_money = 0;
					return;
				}
				break;
			default:
				break;
			}

			sendItems = new ArrayList<>();
			for (SendItem sendItem : selectItem) {
				if (sendItem.itemType == SendItem.ITEM_TYPE_PIC_TYPE) {
					sendItems.add(sendItem);
				}
			}

			// The kept clip is appended last, pointing at the fixed recording file.
			if (isRecordFinished) {
				SendItem sendItem = new SendItem();

				sendItem.itemType = SendItem.ITEM_TYPE_RECORD_TYPE;
				sendItem.path = mRecordFileName;
				sendItems.add(sendItem);
			}
			// The progress dialog is opened first through message 195. With nothing to upload, the
			// upload-complete code 193 is posted directly; otherwise the task reports through the
			// handler.
			Message msg = Message.obtain();
			msg.what = 195;
			msg.obj = "正在上传资料";
			mHandler.sendMessage(msg);
			
			if (sendItems.size() == 0) {
				// 没有需要上传的文件，直接提交订单
				mHandler.sendEmptyMessage(193);
			}else {
				sendTask = new SendHelpTask();
				sendTask.execute(sendItems, mHandler);
			}
			
			// The button stays disabled until a failure or cancel re-enables it, so a second tap
			// cannot start another submission.
			bt_confirm.setText("正在发布……");
			bt_confirm.setEnabled(false);
		}
	}

	@OnClick(R.id.tv_address)
	public void mapClick(View view) {
		// The picked place comes back in onActivityResult under REQUEST_CODE_MAP.
		startActivityForResult(
				new Intent(this, FixedPointAcitivity.class), REQUEST_CODE_MAP);
	}

	@OnClick(R.id.bt_confirm)
	public void sendOrderClick(View view) {
		sendOrder();
	}

	@OnClick(R.id.rl_close)
	public void colseClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.iv_picture_record_1)
	public void playRecordClick(View view) {
		playOrStopPlayer(view);
	}

	@OnClick(R.id.iv_cancel_record)
	public void removeRecordClick(View view) {
		removeRecord();

	}

	@OnClick(R.id.tv_warning_cancel)
	public void warningCancelClick(View view) {
		// Clearing the reference makes the next warning build a new dialog.
		if (mWaringDialog != null && mWaringDialog.isShowing()) {
			mWaringDialog.dismiss();
			mWaringDialog = null;
		}
	}

	@OnClick(R.id.tv_diamond)
	public void diamondClick(View view) {

		// Switching to diamonds discards any amount entered for cash.
		tv_diamond.setBackgroundResource(R.drawable.tv_diamond_bg_checked);
		tv_cash.setBackgroundResource(R.drawable.tv_money_bg_normal);
		send_money = 0;
		send_moneyType = 2;
		tv_money_amount.setText("");
		tv_money_amount.setHint("可悬赏钻石余额: "
				+ processDiamondBalance());

	}

	@OnClick(R.id.tv_cash)
	public void cashClick(View view) {

		// Switching to cash discards the amount; the hint shows the balance divided by 100 with
		// integer division, e.g. 1234 shows 12.
		tv_money_amount.setText("");
		send_money = 0;
		tv_diamond.setBackgroundResource(R.drawable.tv_diamond_bg_normal);
		tv_cash.setBackgroundResource(R.drawable.tv_money_bg_checked);
		send_moneyType = 1;
		tv_money_amount.setHint("可悬赏现金余额: "
				+ UserInfoManager.instance.getMyUserInfo().cash / 100);

	}

	@OnClick(R.id.tv_money_amount)
	public void showInputClick(View view) {

		MoneyInputDialog moneyInputDialog;

		// The input dialog is capped at the available balance: diamonds after the fee, or whole
		// cash units.
		if (send_moneyType == 2) {
			moneyInputDialog = new MoneyInputDialog(this, this,
					processDiamondBalance(), send_moneyType);
		} else {
			moneyInputDialog = new MoneyInputDialog(this, this,
					UserInfoManager.instance.getMyUserInfo().cash / 100,
					send_moneyType);
		}

		moneyInputDialog.show();
	}

	/**
	 * 显示推广费问号
	 */
	@OnClick(R.id.tv_broadcast_fee)
	public void broadCastInfoClick(View view) {
		// Built once and reused until tv_close dismisses and clears it.
		if (mBroadCastFeeDialog == null) {
			mBroadCastFeeDialog = new BroadCastFeeDialog(this);
		}
		mBroadCastFeeDialog.show();
	}

	/**
	 * 取消推广费问号
	 */
	@OnClick(R.id.tv_close)
	public void cancelbroadCastInfoClick(View view) {
		if (mBroadCastFeeDialog != null && mBroadCastFeeDialog.isShowing()) {
			mBroadCastFeeDialog.dismiss();
			mBroadCastFeeDialog = null;
		}
	}

	/**
	 * 推广费说明中的充值
	 */
	@OnClick(R.id.tv_recharge)
	public void broadCastChargeClick(View view) {
		recharge();
	}

	@OnClick(R.id.ll_gender_no_limit)
	public void allUserClick(View view) {
		this.iv_gender_no_limit.setVisibility(View.VISIBLE);
		this.iv_gender_male.setVisibility(View.GONE);
		this.iv_gender_female.setVisibility(View.GONE);
		// Each gender handler shows only its own tick and records the matching send_sex code.
		this.send_sex = 0;
	}

	@OnClick(R.id.ll_gender_male)
	public void onlyMaleUserClick(View view) {
		this.iv_gender_no_limit.setVisibility(View.GONE);
		this.iv_gender_male.setVisibility(View.VISIBLE);
		this.iv_gender_female.setVisibility(View.GONE);
		this.send_sex = 1;
	}

	@OnClick(R.id.ll_gender_female)
	public void onlyFemaleUserClick(View view) {
		this.iv_gender_no_limit.setVisibility(View.GONE);
		this.iv_gender_male.setVisibility(View.GONE);
		this.iv_gender_female.setVisibility(View.VISIBLE);
		this.send_sex = 2;
	}

	/**
	 * 跳转至充值界面
	 */
	private void recharge() {

		// Defaults to the current reward type, but switches to diamonds when the latest warning
		// concerned the fee or diamonds, since the fee is always paid in diamonds. Example: cash
		// mode with too few diamonds for the fee opens diamond recharge.
		int chargeType = send_moneyType;
		if (mWaringDialog != null
				&& (mWaringDialog.getWarningType() == BROADCAST_FEE_NOT_SUFFICIENT || mWaringDialog
						.getWarningType() == USER_DIAMOND_NOT_SUFFICIENT)) {
			chargeType = 2;
		}
		Intent intent = new Intent();
		intent.putExtra("moneyType", chargeType);
		intent.setClass(this, ChargeAcitivty.class);
		startActivity(intent);
	}

	/**
	 * 移除录音列表项
	 */
	private void removeRecord() {
		// Clearing the flag keeps the clip out of the next upload and lets the record tile record
		// again; the file on disk is left in place.
		isRecordFinished = false;
		rl_item_record.setVisibility(View.GONE);
		ll_item_record.setVisibility(View.VISIBLE);
		iv_cancel_record.setVisibility(View.GONE);
		if (player.isPlaying()) {
			player.stopPlay();
			rpb_progress.setProgress(0);
		}
	}

	/**
	 * 用于播放录音的按钮
	 */
	private void playOrStopPlayer(View view) {
		// Toggles playback of the fixed recording file; playback progress and end arrive as
		// handler messages.
		if (player.isPlaying()) {
			player.stopPlay();
			rpb_progress.setProgress(0);
			((ImageView) view).setImageResource(R.drawable.record_pause);
		} else {
			player.setUpdateSeconds(false);
			player.startPlay(mRecordFileName, mHandler);
			((ImageView) view).setImageResource(R.drawable.record_play);
		}

	}

	private void addOrChat(View v) {

	}

	private void startOrderDetailActivity() {

	}

	@Override
	public void onDialogDismiss() {

	}

	@Override
	public void getInputData(int inputData) {
		// Amount from the money input dialog. Diamonds are checked against the balance minus the
		// fee; cash is entered in whole units and checked after multiplying by 100. Example: cash
		// 1000 and input 12 gives 1200 > 1000, a warning, and send_money keeps its previous value.
		if (send_moneyType == 2) {
			if (inputData > processDiamondBalance()) {
				tv_money_amount.setHint("钻石不足");
				if (mWaringDialog == null) {
					mWaringDialog = new SendHelpWarningDialog(this, this,
							USER_DIAMOND_NOT_SUFFICIENT);
				} else {
					mWaringDialog.setWaringType(USER_DIAMOND_NOT_SUFFICIENT);
				}
				mWaringDialog.show();
			} else {
				tv_money_amount.setText("悬赏的钻石：" + inputData);
				send_money = inputData;
			}
		} else {
			if (inputData * 100 > UserInfoManager.instance.getMyUserInfo().cash) {
				if (mWaringDialog == null) {
					tv_money_amount.setHint("现金不足");
					mWaringDialog = new SendHelpWarningDialog(this, this,
							USER_CASH_NOT_SUFFICIENT);
				} else {
					mWaringDialog.setWaringType(USER_CASH_NOT_SUFFICIENT);
				}
				mWaringDialog.show();
			} else {
				tv_money_amount.setText("悬赏的现金：" + inputData + "元");
				send_money = inputData;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than OK are ignored. The map result supplies city, place name and
		// coordinates, stored as the address and as a [longitude, latitude] JSON array.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MAP:
				String city = data.getStringExtra("city");
				String name = data.getStringExtra("name");
				
				tv_address.setText(city + name);
				send_address = city + name;
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				
				Double[] tempdouble = { longitude, latitude };
				send_position = JSON
						.toJSONString(tempdouble);
				break;
			case REQUEST_CODE_ALBUM:
				// Picked paths are appended after the existing items, so the add tile stays first;
				// the list is refreshed through the handler afterwards.
				ArrayList<String> paths = data
						.getStringArrayListExtra("paths");
				for (int i = 0; i < paths.size(); i++) {
					SendItem imageItem = new SendItem();
					imageItem.path = paths.get(i);
					imageItem.itemType = SendItem.ITEM_TYPE_PIC_TYPE;
					selectItem.add(imageItem);
					mAdapter.notifyDataSetChanged();
				}
				mHandler.sendEmptyMessage(GET_PICTURES_SUCCESS);
			default:
				break;
			}
		}
	}

	/**
	 * Handles press-and-hold recording: touch-down starts recording and switches the header to the
	 * chronometer; release or cancel stops it and keeps the clip only if it lasts between 2 and 60
	 * seconds.
	 */
	private class PressToRecordListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			ImageView iv_picture = (ImageView) v
					.findViewById(R.id.iv_picture_record);
			TextView tips = (TextView) v.findViewById(R.id.tv_tips_record);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "ACTION_DOWN");
				if (!CommonUtils.isExitsSdcard()) {
					Toast.makeText(mAct, "发送语音需要sdcard支持！",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				v.setPressed(true);
				iv_picture.setPressed(true);
				tips.setText("松手结束");
				try {
					// Playback of an earlier clip is stopped before recording on the same file.
					if (player.isPlaying())// 正在播放本地文件
						player.stopPlay();

					// A kept clip blocks new recording until it is removed.
					if (!isRecordFinished) {
						recoder.startRecord();
						mRecyclerView.stopScroll();
						rl_head.setVisibility(View.GONE);
						ll_head.setVisibility(View.VISIBLE);
						chronometer.start();
					}
					// Returning true from the down event is what makes Android deliver the
					// following up or cancel events to this listener.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					iv_picture.setPressed(false);
					Toast.makeText(mAct, R.string.recoding_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				iv_picture.setPressed(false);
				tips.setText("按住录音");
				Log.d(TAG, "ACTION_UP");
				if (!isRecordFinished) {
					recoder.stopRecord();
					chronometer.stop();
					rl_head.setVisibility(View.VISIBLE);
					ll_head.setVisibility(View.GONE);
					int recordLength = recoder.getRecordTimes();
					// Example: 61 s is too long and 1 s is too short, so both leave
					// isRecordFinished false; 2 s keeps the clip and shows the playback tile.
					if (recordLength > 60) {
						Toast.makeText(getApplicationContext(),
								"录音不能超过60s",
								Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessage(REMOVE_RECORD);
					} else if (recordLength <= 1) {
						Toast.makeText(getApplicationContext(), "录音时间太短",
								Toast.LENGTH_SHORT).show();

						mHandler.sendEmptyMessage(REMOVE_RECORD);
					} else {
						isRecordFinished = true;
						mHandler.sendEmptyMessage(RECORD_FINISHED);
					}
				}

				result = true;
				break;
			}
			return result;
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog cancels the upload task, resets a cash reward for the
		// same reason as the upload-failure case, and re-enables the publish button.
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		if (send_moneyType == 1) {
			send_money = 0;
		}
		bt_confirm.setEnabled(true);
		bt_confirm.setText("确定发布");
		this.progressDialog = null;
	}

	/**
	 * Holds one list item's views; the lookups run once when the holder is constructed.
	 */
	public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll_item;
		public RoundedImageView iv_picture;
		public TextView tv_tips;
		public ImageView iv_cancel;
		public RelativeLayout rl_item;
		public ImageView iv_picture_1;
		public TextView tv_tips_1;
		public RoundProgressBar rpb_progress;

		public RecyclerViewHolder(View view) {
			super(view);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			iv_picture = (RoundedImageView) view
					.findViewById(R.id.iv_picture);
			tv_tips = (TextView) view.findViewById(R.id.tv_tips);
			iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
			rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			iv_picture_1 = (ImageView) view
					.findViewById(R.id.iv_picture_1);
			tv_tips_1 = (TextView) view.findViewById(R.id.tv_tips_1);
			rpb_progress = (RoundProgressBar) view
					.findViewById(R.id.rpb_progress);
		}
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		// Only updates for the current user refresh the balance hint, in the unit of the selected
		// reward type.
		if (uid == UserInfoManager.instance.getMyUserInfo().uid) {
			if (send_moneyType == 2) {
				tv_money_amount.setHint("可悬赏钻石余额: "
						+ processDiamondBalance());
			} else {
				tv_money_amount
						.setHint("可悬赏现金余额: "
								+ UserInfoManager.instance.getMyUserInfo().cash
								/ 100);
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix or one with neither a city code nor a city name is treated as missing
		// permission. Coordinates within about 0.1 degree of zero are replaced with fixed ones
		// before the address, the [longitude, latitude] JSON and gisInfo are filled.
		if (location == null) {
			mHandler.sendEmptyMessage(NEED_GPS_PERMISSION);
		} else {
			String cityCode = location.getCityCode();
			String city = location.getCity();
			if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(city)) {
				mHandler.sendEmptyMessage(NEED_GPS_PERMISSION);
			} else {
				if (Math.abs(location.getLatitude()) < 0.10000000149011612
						|| Math.abs(location.getLongitude()) < 0.10000000149011612) {
					location.setLatitude(22.501272);
					location.setLongitude(113.924282);

				}
				send_address = location.getCity() + location.getDistrict()
						+ location.getStreet();
				tv_address.setText(send_address);
				Double[] tempdouble = { location.getLongitude(),
						location.getLatitude() };
				send_position = JSON.toJSONString(tempdouble);
				gisInfo.latitude = location.getLatitude();
				gisInfo.longitude = location.getLongitude();

			}

		}

	}

	@Override
	public void onClick(View v) {
		// Handles warning-dialog buttons. recharge opens the charge screen and closes the warning.
		// tv_input reads the warning type from the view's tag and shakes the field it refers to,
		// e.g. an empty-content warning shakes the description box.
		switch (v.getId()) {
		case R.id.tv_recharge:
			recharge();
			if (mWaringDialog != null && mWaringDialog.isShowing()) {
				mWaringDialog.dismiss();
				mWaringDialog = null;
			}
			break;
		case R.id.tv_input:
			int warningType = (Integer) v.getTag();
			if (mWaringDialog != null && mWaringDialog.isShowing()) {
				mWaringDialog.dismiss();
				mWaringDialog = null;
				if (warningType == USER_NOT_INPUT_CONTENT) {
					Animations.shakeHorAnimation(this, et_content);
				} else if (warningType == USER_NOT_INPUT_DIAMOND_COUNT || warningType == USER_NOT_INPUT_CASH_COUNT) {
					Animations.shakeHorAnimation(this, ll_money_count);
				}
			}
			break;
		default:
			break;
		}
	}
}
