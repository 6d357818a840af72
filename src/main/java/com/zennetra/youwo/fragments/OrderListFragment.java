/*
 * Shows a pull-to-refresh, paged list of order ids that starts from locally stored orders and
 * reloads them from the order manager whenever a location fix arrives or the user pulls, loads
 * more, filters or sorts. Order results come back through onOrderInfoUpdate(List), which merges
 * ids into the shared orderInfos list that the adapter reads. Clicks inside list rows are routed
 * through onClick to open profiles and photo previews, to play or download voice clips, or to sign
 * up for an order. Sign-up results and audio playback events are posted to mHandler, which updates
 * the progress dialog and the playing row's views.
 */
package com.zennetra.youwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.R;
import com.zennetra.youwo.activity.LoginActivity;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.activity.PersonInfoActivity;
import com.zennetra.youwo.activity.PhotoPreviewActivity;
import com.zennetra.youwo.activity.SelectOrderConditionActivity;
import com.zennetra.youwo.adapter.OrderListAdapter;
import com.zennetra.youwo.audio.AudioPlayer;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.dialog.CommonWarningDialog;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolSignUpOrder;
import com.zennetra.youwo.php.bean.OrderApplyInfo;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.utils.BDUtil;
import com.zennetra.youwo.utils.PauseOnScrollListener;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.internal.ExtendsXWalkWebView;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

// 主记录页面，这个类很简单，就是显示一个ListView而已
public class OrderListFragment extends Fragment implements View.OnClickListener, OrderInfoManager.UpdataOrederInfoCallBack, UserInfoManager.UpdataUserInfoCallBack, OrderInfoManager.GetOrederInfoCallBack, BDLocationListener {
	@ViewInject(R.id.iv_headimage)
	private ImageView iv_headimage;
	@ViewInject(R.id.lv_msgs)
	private ZrcListView lv_msgs;
	@ViewInject(R.id.order_update_tips)
	private TextView order_update_tips;
	// -----
	private View fragment_layout;
	/**
	 * Created in onActivityCreated with the list returned by GetDBOrderInfos. Later changes are
	 * made in place on that same list and followed by notifyDataSetChanged, so assigning a new
	 * list object to orderInfos would no longer reach the adapter.
	 */
	private OrderListAdapter orderListAdapter;
	// ------
	private int page;
	// ------
	private View new_v_toggle = null;
	/**
	 * The new_* views belong to the row whose clip was tapped last and the old_* views to the row
	 * before it. mHandler uses the pair to reset the previous row's icon, length text and progress
	 * bar once playback moves to another row.
	 */
	private TextView new_tv_sound_length = null;
	private ProgressBar new_pb_rate = null;
	@ViewInject(R.id.v_selected)
	private View v_selected;

	// ------
	private View old_v_toggle = null;
	private TextView old_tv_sound_length = null;
	private ProgressBar old_pb_rate = null;
	/**
	 * Created lazily on the first playback and reused for every clip after that.
	 */
	private AudioPlayer mPlayer;
	/**
	 * Id of the clip tapped last; progress messages redraw the new row only while that row's
	 * tagged resource id equals this value.
	 */
	private long currentAudioId;
	// ---------- GIS
	private GISInfo gISInfo; // 主GIS
	// ---------- SD 语音下载相关
	private HttpUtils_2 mHttpUtils;
	// ---------
	private List<Long> orderInfos = new ArrayList<Long>();
	// ---------
	private final int GET_CONDITION = 0x100;
	/**
	 * Filter and sort settings sent with every order request. It is replaced by the copy returned
	 * from SelectOrderConditionActivity, and its sortby is set by onSortByRefresh.
	 */
	private SelectBean mSelectBean = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		fragment_layout = inflater.inflate(R.layout.youwo_fragment_order_list_new, container, false);
		ViewUtils.inject(this, fragment_layout);
		return fragment_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must exist before the location request, because onReceiveLocation writes into this
		// object and the same instance is passed to the adapter below.
		gISInfo = new GISInfo();
		// -- 初始化
		mSelectBean = new SelectBean();
		// 定位
		BDUtil.requestLocation(this);
		// ----------
		UserInfoManager.instance.addUpdateCallBack(this); // 增加头像监听
		// Both registrations are undone in onDestroy.
		OrderInfoManager.instance.addUpdateCallBack(this); // 增加订单监听
		// ----------
		orderInfos = OrderInfoManager.instance.GetDBOrderInfos();
		// ---------
		orderListAdapter = new OrderListAdapter(getActivity(), gISInfo, orderInfos, true, this);
		// --- 增加头部刷新
		SimpleHeader header = new SimpleHeader(getActivity());
		// The colours are opaque ARGB values.
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff969696);
		lv_msgs.setHeadable(header);
		// --- 增加尾部刷新更新指示
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		lv_msgs.setFootable(footer);
		// --- 增加动画
		lv_msgs.setItemAnimForTopIn(R.anim.topitem_in);
		lv_msgs.setItemAnimForBottomIn(R.anim.bottomitem_in);
		lv_msgs.setAdapter(orderListAdapter);
		// A pull-down goes through onRefreshOrder, which resets paging to the first page.
		lv_msgs.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefreshOrder();
			}
		});
		lv_msgs.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onMore();
			}
		});
		lv_msgs.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// position is used directly as an index into orderInfos; the check only blocks
				// clicks while the list is empty.
				if (orderInfos.size() > 0) {
					Intent intent = new Intent(getActivity(), OrderDetialActivity.class);
					// The cast selects the Serializable overload of putExtra, so the detail screen
					// receives the id as a Long under "orderId".
					intent.putExtra("orderId", (Serializable) orderInfos.get(position));
					startActivity(intent);
				}
			}
		});
		lv_msgs.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// ---显示网络视图
		showWebView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserInfoManager.instance.removeUpdateCallBack(this); // 移除头像监听
		OrderInfoManager.instance.removeUpdateCallBack(this); // 移除订单监听
	}

	/**
	 * page holds the index of the next page to request. Setting it to 0 makes the result handler
	 * clear the list before merging, so a refresh replaces the rows rather than appending to them.
	 */
	private void onRefreshOrder() {
		page = 0;
		mSelectBean.activeOrder = 0; // 为拉动刷新
		// The current position is sent as JSON, and the reply arrives later in
		// onOrderInfoUpdate(List).
		OrderInfoManager.instance.GetOrderInfos(page, gISInfo.toJson(), this, mSelectBean);
	}

	/**
	 * Requests the current page without changing it; page only advances in the result handler, and
	 * only when a reply is non-empty.
	 */
	private void onMore() {
		mSelectBean.activeOrder = 0; // 为拉动刷新
		OrderInfoManager.instance.GetOrderInfos(page, gISInfo.toJson(), this, mSelectBean);
	}

	@Override
	public void onClick(View v) {
		// Row views carry their data as view tags keyed by resource ids. Each cast below unboxes a
		// tag, so a missing tag ends in a NullPointerException.
		switch (v.getId()) {
		case R.id.iv_head: { // 去头像点击
			int createId = (Integer) v.getTag(R.id.order_creater_uid);
			Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
			intent.putExtra("showUID", createId);
			startActivity(intent);
			break;
		}

		case R.id.rl_sound: { // 语音播放
			// 需要判断本地是否存在该文件，如果不存在则去下载该文件。
			int tempUid = (Integer) v.getTag(R.id.order_creater_uid);
			long tempId = (Long) v.getTag(R.id.order_sound_resource);
			currentAudioId = tempId;
			// --------
			old_v_toggle = new_v_toggle;
			old_tv_sound_length = new_tv_sound_length;
			old_pb_rate = new_pb_rate;
			//
			new_v_toggle = v.findViewById(R.id.v_toggle);
			new_tv_sound_length = (TextView) v.findViewById(R.id.tv_sound_length);
			new_pb_rate = (ProgressBar) v.findViewById(R.id.pb_rate);
			int max = (Integer) new_tv_sound_length.getTag(R.id.order_sound_lenght);
			// The progress bar's maximum is the clip length stored on the row, which is the same
			// scale as the positions sent by the player.
			new_pb_rate.setMax(max);
			// --------
			final String loadUrl = UpLoadingUtils.getRecordURL(tempUid, tempId);
			// A stored copy is played at once; otherwise the clip is downloaded to the local
			// record path and played when the download succeeds.
			if (UpLoadingUtils.isLocalFileExist(loadUrl)) {
				if (mPlayer == null) {
					mPlayer = new AudioPlayer();
				}
				mPlayer.startPlay(UpLoadingUtils.getLocalRecordPath(loadUrl), mHandler);

			} else {
				// -- 下载
				if (mHttpUtils == null) {
					mHttpUtils = new HttpUtils_2();
				}
				String target = UpLoadingUtils.getLocalRecordPath(loadUrl);
				if (!UpLoadingUtils.isLocalFileExist(target)) {
					// The notice is shown inside the row's parent view, not over the whole screen.
					Crouton.makeText(getActivity(), "语音下载中", Style.INFO, (ViewGroup) v.getParent()).show();

					// The file is downloaded to the same path that onSuccess passes to the player.
					mHttpUtils.download(loadUrl,
							target,
							new RequestCallBack<File>() {
								@Override
								public void onStart() {
									super.onStart();
									Log.v("onStart", "开始下载");
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									Log.v("onSuccess", "下载完成");
									if (mPlayer == null) {
										mPlayer = new AudioPlayer();
									}
									mPlayer.startPlay(UpLoadingUtils.getLocalRecordPath(loadUrl), mHandler);
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// A failed download is only logged, and the row keeps its
									// current state.
									Log.v("onFailure", "下载失败");
								}
							});
				}
			}
			break;
		}

		case R.id.tv_apply: { // 报名按钮
			// ---
			if (!UserInfoManager.ifLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
			}
			// ---
			final OrderInfo orderInfo = (OrderInfo) v.getTag(R.id.tv_apply);
			// A value of 0 lets any user apply. Any other value must equal the user's sex: 1 is
			// shown as male and every other value as female.
			int orderGender = orderInfo.sex;
			if (orderGender != 0 && orderGender != UserInfoManager.instance.getMyUserInfo().sex) {
				String temp = "";
				if (orderGender == 1) {
					temp = "男";
				} else {
					temp = "女";
				}
				// The dialog field is shared with mHandler, which later changes this same dialog.
				dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE, null);
				dialog.setTitleText("该订单只允许" + temp + "性报名").dismissDelay(1500).show();
				break;
			}
			// Shown as a spinner until mHandler switches it to the success or error style from the
			// request result.
			dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE, null);
			dialog.setTitleText("报名中").show();
			// The callback does not touch the dialog directly; it posts APPLY_SUCC or APPLY_FAIE
			// to mHandler, which updates the dialog.
			ProtocolSignUpOrder.Send(orderInfo.orderId, gISInfo.longitude, gISInfo.latitude, new PhpHttpBuild.PHPCallBack() {
				@Override
				public <T> void onSuccess(T classvalue) {
					Message message = Message.obtain();
					message.what = APPLY_SUCC;
					message.obj = "报名成功";
					mHandler.sendMessage(message);

					// 报名成功，把自己加入报名列表并保存订单信息
					if (orderInfo.signUp != null) {
						// Copies the existing applicants into an array one slot longer and puts a
						// new entry holding only the user's uid at the end. For example, 2
						// applicants become 3, with the user at index 2. When signUp is null,
						// nothing is stored locally.
						OrderApplyInfo[] signUp = new OrderApplyInfo[orderInfo.signUp.length + 1];
						for (int i = 0; i < orderInfo.signUp.length; i++) {
							signUp[i] = orderInfo.signUp[i];
						}
						signUp[signUp.length - 1] = new OrderApplyInfo();
						signUp[signUp.length - 1].uid = UserInfoManager.instance.getMyUserInfo().uid;

						orderInfo.signUp = signUp;
						OrderInfoManager.instance.AddOrderInfo(orderInfo, true);

					}

				}

				@Override
				public void onFailure(int errocode, String msg) {
					Message message = Message.obtain();
					message.what = APPLY_FAIE;
					message.obj = msg;
					mHandler.sendMessage(message);
				}
			});
			break;
		}

		// Every photo cell opens the same preview, which starts at the tapped cell's position.
		case R.id.iv_all:
		case R.id.iv_left:
		case R.id.iv_left_up:
		case R.id.iv_left_down:
		case R.id.iv_right:
		case R.id.iv_right_up:
		case R.id.iv_right_down: {
			goToPhotoPreview(v);
			break;
		}
		case R.id.cancel_banner: {
			// Hides the whole banner container.
			rl_webview.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 去图片预览页面
	 */
	private void goToPhotoPreview(View v) {
		int createrUid = (Integer) v.getTag(R.id.order_creater_uid);
		int photo_Position = (Integer) v.getTag(R.id.order_photo_position);
		Long[] photoWallIDs = (Long[]) v.getTag(R.id.order_photo_content);
		Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
		ArrayList<String> pics = new ArrayList<String>();
		// Each photo id is turned into a string, so 12 becomes "12", because the preview takes a
		// list of strings.
		for (int i = 0; i < photoWallIDs.length; i++) {
			pics.add("" + photoWallIDs[i]);
		}
		intent.putExtra("picIDS", pics);
		intent.putExtra("position", photo_Position);
		intent.putExtra("type", 2);
		intent.putExtra("uid", createrUid);
		PhotoPreviewActivity.launch(getActivity(), intent, v);
	}

	@Override
	public void onUserInfoUpdate(int uid) {
		// The adapter is only redrawn on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				orderListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onOrderInfoUpdate(long orderId) {
		OrderInfo order = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);
		Boolean ifTop = false;
		// Only orders created by the current user are moved.
		if (order.uid == UserInfoManager.instance.getMyUserInfo().uid) {// 如果是自己的新订单，则置顶
			// An id that is not yet listed is inserted at index 0 and the list scrolls to the top.
			// An id that is already listed keeps its place and only triggers a redraw.
			if (!orderInfos.contains(orderId)) {
				orderInfos.remove(orderId);
				orderInfos.add(0, orderId);
				ifTop = true;
			}
		}
		// A final copy is needed so the Runnable can read the flag.
		final Boolean b = ifTop;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				orderListAdapter.notifyDataSetChanged();
				if (b) {
					lv_msgs.setSelection(0);
				}
			}
		});
	}

	// 订单更新回调
	@Override
	public void onOrderInfoUpdate(final List<Long> _orderInfos) {
		if (page == 0) { // 如果为第一次刷新
			orderInfos.clear();
			lv_msgs.startLoadMore(); // 设置列表变为可读，然后才能加数据
		}
		// A null list means the request failed; the view shows the failure and stops offering
		// load-more.
		if (_orderInfos == null) { // 如果刷新失败
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					orderListAdapter.setIsRefreshing(false);
					orderListAdapter.notifyDataSetChanged();
					// 结束加载更多
					lv_msgs.setLoadMoreSuccess();
					// 提示刷新失败
					lv_msgs.setRefreshFail("刷新失败");
					//
					lv_msgs.stopLoadMore();
				}
			});
		} else { // 如果刷新成功
			// Appends only ids that are not listed yet. For example, [5, 7] merged with a reply of
			// [7, 9] gives [5, 7, 9].
			for (int i = 0; i < _orderInfos.size(); i++) {
				if (!orderInfos.contains(_orderInfos.get(i))) {
					orderInfos.add(_orderInfos.get(i));
				}
			}
			if (_orderInfos.size() > 0) {
				// 只有数据不空，页面才递增
				page++; // 设置当前页号
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						orderListAdapter.notifyDataSetChanged();
						// 结束加载更多
						lv_msgs.setLoadMoreSuccess();
						lv_msgs.setRefreshSuccess("刷新成功");
					}
				});
			} else {
				// 加这个判断的目的在于第一次加载单元时，如果数据为0，则有提示刷新失败的显示的意义。
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty reply leaves page unchanged, so the next load-more asks for the
						// same page again.
						orderListAdapter.notifyDataSetChanged();
						// 结束加载更多
						lv_msgs.setLoadMoreSuccess();
						lv_msgs.setRefreshFail("刷新失败");
						lv_msgs.stopLoadMore();
					}
				});
			}
		}
	}

	/**
	 * Opens the filter screen with the current settings; the edited copy comes back in
	 * onActivityResult.
	 */
	public void onClickSelect() {
		Intent intent = new Intent(getActivity(), SelectOrderConditionActivity.class);
		intent.putExtra("selectBean", mSelectBean);
		this.startActivityForResult(intent, GET_CONDITION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request code replaces the filter settings and reloads from
		// the first page.
		if (resultCode == Activity.RESULT_OK && requestCode == GET_CONDITION) {
			mSelectBean = (SelectBean) data.getSerializableExtra("selectBean");
			onRefreshOrder();
		}
	}

	/**
	 * Types 1 to 4 each set one sort string. Any other value keeps the current sortby but still
	 * reloads.
	 */
	public void onSortByRefresh(int type) {
		if (type == 1) { // 默认
			mSelectBean.sortby = "timeSpan3Min:-1|distance:1|addtime:-1";
		} else if (type == 2) { // 距离
			mSelectBean.sortby = "distance:1";
		} else if (type == 3) { // 升序
			mSelectBean.sortby = "moneyType:1|money:-1";
		} else if (type == 4) { // 降序
			mSelectBean.sortby = "moneyType:-1|money:-1";
		}
		onRefreshOrder();
	}

	// ---------
	@Override
	public void onResume() {
		super.onResume();
	}

	// ---------------------
	protected static final int APPLY_FAIE = 1;
	/**
	 * These codes share mHandler with the playback codes, so every code must stay distinct.
	 */
	protected static final int APPLY_SUCC = 3;
	private static final int HIDE_BANNER = 4;
	private static final int NEED_GPS_PERMISSION = 226;

	/**
	 * Returning false lets the Handler also run its own handleMessage, which does nothing for a
	 * plain Handler.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SEEKBAR: {
				// arg1 is the playback position in the same units as the row's length tag. With a
				// length of 10 and a position of 3, the row shows 7" remaining and the bar is at
				// 3.
				int pos = msg.arg1;
				if (pos >= 0) {
					// The previous row is reset only when it is a different row from the one now
					// playing.
					if (old_v_toggle != null && old_v_toggle != new_v_toggle) {
						old_v_toggle.setBackgroundResource(R.drawable.sound_open);
						int oldlength = (Integer) old_tv_sound_length.getTag(R.id.order_sound_lenght);
						old_tv_sound_length.setText(oldlength + "\"");
						old_pb_rate.setVisibility(View.GONE);
					}
					int newlength = (Integer) new_tv_sound_length.getTag(R.id.order_sound_lenght);
					long tempId = (Long) new_tv_sound_length.getTag(R.id.order_sound_resource);
					if (tempId == currentAudioId) {
						new_v_toggle.setBackgroundResource(R.drawable.sound_pause);
						new_tv_sound_length.setText((newlength - pos) + "\"");
						new_pb_rate.setVisibility(View.VISIBLE);
						new_pb_rate.setProgress(pos);
					}

				}
				break;
			}
			case MSG_ON_COMPLETE: {
				// When a clip finishes, its row is reset and becomes the old row, so the next tap
				// does not reset it a second time.
				if (new_v_toggle != null) {
					new_v_toggle.setBackgroundResource(R.drawable.sound_open);
					int length = (Integer) new_tv_sound_length.getTag(R.id.order_sound_lenght);
					new_tv_sound_length.setText(length + "\"");
					new_pb_rate.setVisibility(View.GONE);
					old_v_toggle = new_v_toggle;
					old_tv_sound_length = new_tv_sound_length;
					old_pb_rate = new_pb_rate;
				}
				break;
			}
			case APPLY_SUCC: {
				// The dialog is only updated if it is still on screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					dialog.setTitleText(msg.obj + "").dismissDelay(1500);
				}
				break;
			}
			case APPLY_FAIE: {
				if (dialog != null && dialog.isShowing()) {
					dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					dialog.setTitleText(msg.obj + "").dismissDelay(1500);
				}
				break;
			}
			case NEED_GPS_PERMISSION: {
				// The flag is cleared again by the next location fix in onReceiveLocation.
				isNeedReLocation = true;
				T.showShort(getActivity(), "需要GPS权限");
				CommonWarningDialog mDialog = new CommonWarningDialog(getActivity(), "是否打开去打开定位权限?",
						CommonWarningDialog.DialogType.OPEN_APP_INFO);
				mDialog.show();
				break;
			}
			case HIDE_BANNER: {
				// Hides only the web view; the banner container itself stays visible.
				mWebView.setVisibility(View.GONE);
				break;
			}
			default:
				break;
			}
			return false;
		}
	});

	// --------- 百度定位监听
	private boolean isNeedReLocation = false; // 是否需要重新定位

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Every fix stores the new position and reloads the list from the first page.
		isNeedReLocation = false;
		gISInfo.latitude = location.getLatitude();
		gISInfo.longitude = location.getLongitude();
		onRefreshOrder();
	}

	@ViewInject(R.id.rl_webview)
	private RelativeLayout rl_webview;
	@ViewInject(R.id.cancel_banner)
	private ImageView cancel_banner;

	/**
	 * Holds the current sign-up dialog, shared by onClick and mHandler.
	 */
	private SweetAlertDialog dialog;

	// 语音播放进度与播放完成的消息
	private static final int MSG_UPDATE_SEEKBAR = 16769825;
	private static final int MSG_ON_COMPLETE = 16769826;

	@ViewInject(R.id.webview)
	private ExtendsXWalkWebView mWebView;

	private void showWebView() {
		// The banner's visibility follows the ad flag, but the ad URL is loaded either way.
		if (PhpParamsManager.instance.getAdValue()) {
			rl_webview.setVisibility(View.VISIBLE);
		} else {
			rl_webview.setVisibility(View.GONE);
		}
		mWebView.loadUrl(PhpParamsManager.instance.getAdUrl());
		cancel_banner.setOnClickListener(this);

	}
}
