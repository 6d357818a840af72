/*
 * Shows one order's details and drives the viewer's actions on it: applying, cancelling an
 * application, closing, confirming completion, commenting, sharing and playing the attached voice
 * recording. processData receives the order id, loadOrderDetailData fetches the order through the
 * command framework, and each network callback, broadcast and playback update is turned into a
 * Message for mHandler, which updates mBean and the views on the main thread. showOrderData
 * renders mBean and works out the viewer's role, which showTextStatus turns into the bottom button
 * labels; the click handlers then branch on those label texts. Chat handshake messages, the apply
 * and comment fragments, and a refresh event posted on exit keep other screens in step with
 * changes made here.
 */
package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.OrderPhotosAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.audio.AudioPlayer;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.bean.OrderDiscussBean;
import com.zennetra.youwo.school.bean.RefreshOrderBean;
import com.zennetra.youwo.school.bean.SendOrderMsgBean;
import com.zennetra.youwo.school.bean.UserPass;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.custom.view.HotFixRecyclerView;
import com.zennetra.youwo.school.dialog.CancelOrderDialog;
import com.zennetra.youwo.school.dialog.RedRewardWarningDialog;
import com.zennetra.youwo.school.fragment.ApplyFragment2;
import com.zennetra.youwo.school.fragment.CommentsFragment;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.zennetra.youwo.school.interfaces.IConnecListener;
import com.zennetra.youwo.school.interfaces.IOrderApplyListener;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.zennetra.youwo.school.view.utils.ZgUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.config.TAIConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.lorletec.ywtx.hx.chat.utils.Tools;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lorletec.ywtx.utils.PHPAgent;
import com.lorletec.ywtx.utils.T;

import domian.Apply_info;
import domian.GISInfo;
import domian.Macro;
import domian.TC_DiscussOrder_Resp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@ContentView(R.layout.order_detail_layout)
public class YouwoOrderDetialActivity extends TAFragmentActivity implements OrderPhotosAdapter.ItemClickListener ,View.OnClickListener {
	@ViewInject(R.id.sv_content) private ScrollView mSv_content;
	@ViewInject(R.id.ll_bottom_buttons) private LinearLayout ll_bottom_buttons;
	@ViewInject(R.id.iv_red_bag) private ImageView iv_red_bag;
	@ViewInject(R.id.iv_phone) private ImageView iv_phone;
	@ViewInject(R.id.tv_operation) private TextView tv_operation;
	@ViewInject(R.id.v_toggle) private View v_toggle;
	@ViewInject(R.id.ll_sex) private LinearLayout ll_sex;
	@ViewInject(R.id.rl_sound) private RelativeLayout rl_sound;
	@ViewInject(R.id.pb_rate) private ProgressBar pb_rate;
	/**
	 * True while the comments tab is shown. It is set from the viewer's role on each full load,
	 * where a viewer who is not the creator starts on comments, and again by isShowCommentsList.
	 * loadMoreData reads it to decide whether reaching the bottom pages in comments.
	 */
	private boolean mIsShowComment = true;
	@ViewInject(R.id.tv_money_style) private TextView tv_money_style;
	@ViewInject(R.id.iv_money_style) private ImageView iv_money_style;
	@ViewInject(R.id.tv_sound_length) private TextView tv_sound_length;
	@ViewInject(R.id.riv_header) private RoundedImageView riv_header;
	@ViewInject(R.id.tv_nickname) private TextView tv_nickname;
	@ViewInject(R.id.iv_sex) private ImageView iv_sex;
	@ViewInject(R.id.tv_money) private TextView tv_money;
	@ViewInject(R.id.tv_age) private TextView tv_age;
	@ViewInject(R.id.tv_time) private TextView tv_time;
	@ViewInject(R.id.tv_distance) private TextView tv_distance;
	@ViewInject(R.id.tv_order_desp) private TextView tv_order_desp;//订单描述
	@ViewInject(R.id.tv_address) private TextView tv_address;
	@ViewInject(R.id.tv_apply_num) private TextView tv_apply_num;
	@ViewInject(R.id.tv_comment_num) private TextView tv_comment_num;
	@ViewInject(R.id.rl_bottom_apply) private View mRl_bottom_apply;


	@ViewInject(R.id.tv_status) private TextView tv_status;
	@ViewInject(R.id.ll_progress) private LinearLayout ll_progress;//评论操作加载
	@ViewInject(R.id.ll_progress_order) private LinearLayout ll_progress_order;//订单操作加载
	@ViewInject(R.id.tv_progress) private TextView tv_progress;
	@ViewInject(R.id.recyclerView) private HotFixRecyclerView mRecyclerView;
	@ViewInject(R.id.ll_comment) private LinearLayout ll_comment ;
	@ViewInject(R.id.et_recomment) private EditText et_recomment ;
	@ViewInject(R.id.btn_send) private Button btn_send ;
	@ViewInject(R.id.view_apply_line) private View view_apply_line ;
	@ViewInject(R.id.view_comments_line) private View view_comments_line ;
	@ViewInject(R.id.tv_loading_apply_or_comment) private TextView tv_loading_apply_or_comment ;
	private ApplyFragment2 mApplyFragment ;//申请管理
	private CommentsFragment mCommentsFragment  ;//评论 
	@ViewInject(R.id.tv_order_desp_click) private TextView mTv_order_desp_click ;
	/**
	 * Map points for the distance label, built in showOrderData by dividing the stored long
	 * coordinates by 1E6.
	 */
	private LatLng mOtherLatLng ;
	private LatLng mCurrentLatLng ;
	private OrderPhotosAdapter mOrderPhotosAdapter = null ;
	private List<String> mOrderPhotoDatas = null ;
	/**
	 * Filled by bdLocation from the stored latitude and longitude multiplied by 1E6 and cast to
	 * long, e.g. 31.2345678 becomes 31234567.
	 */
	private GISInfo gISInfo;// 获取最新的经纬度
	/**
	 * The order currently shown. showOrderData replaces it and the handler cases edit it in place,
	 * so most of those cases assume a full load has already succeeded.
	 */
	private OrderDetailInfoBean mBean ;
	private long orderId ; //订单Id
	private UMSocialService mController ; 
	private SocializeListeners.SnsPostListener mSnsPostListener = null;
	private RedRewardWarningDialog mRedWarningDialog = null ;
	/**
	 * When true, the next send is a reply addressed to disscussToUid and prefixed with nickName;
	 * it is cleared after each send and when the input is closed.
	 */
	private boolean isReplyComment = false ;
	private long disscussToUid  ; //评论给谁
	private String nickName ;
	/**
	 * Message codes for mHandler. GET_ORDER_DATA_FAIL has the value 2, which the load failure path
	 * and the apply listener post as a bare literal.
	 */
	private final int GET_ORDER_DATA_SUC = 1 ;
	private final int GET_ORDER_DATA_FAIL = 2 ;
	private final int APPLY_SUC = 3 ;
	private final int APPLY_FAIL = 4 ;
	private final int CANCEL_APPLY_SUC = 5 ;
	private final int CANCEL_APPLY_FAIL = 6 ;
	private final int LOAD_APPLY_OR_COMMENTS_DATA_FINISHED = 7 ;
	private final int CLOSE_ORDER_SUC = 8 ;
	private final int CLOSE_ORDER_FAIL = 9 ;
	private final int CONFIRM_FINISH_SUC = 16 ;
	private final int CONFIRM_FINISH_FAIL = 17 ;
	private final int SEND_DISCUSS_SUC = 18 ;
	private final int SEND_DISCUSS_FAIL = 19 ;
	private final int RECEIVER_ORDER_STATUS = 20 ;
	private final int REFRESH_COMMENT_LIST = 21 ;
	private final int PASS_SUC = 22 ;
	private final int RECEIVE_APPLY_MSG = 23 ;
	private final int REFRESH_APPLY_DATAT = 25 ;
	private final int REFRESH_ORDER_STATUS = 32 ;
	/**
	 * Set before a reload triggered by an admin chat message, so that loadOrderDetailData only
	 * merges the new apply list into mBean instead of redrawing the whole order;
	 * REFRESH_APPLY_DATAT clears it.
	 */
	private boolean isRefreshApplyData = false ;
	/**
	 * Posted back in RefreshOrderBean by sendRefreshHomeOrderList when the screen is left.
	 */
	private int homeApplyStatus = 0 ;//首页报名状态值，用于设置返回首页报名状态
	/**
	 * Receives the launch data from the command framework. The Bundle carries orderId and
	 * isFromSendHelp, and a non-null bundle starts the first load; without it no order is fetched.
	 */
	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if(bundle != null ){
			orderId = bundle.getLong("orderId");
			isFromSendHelp = bundle.getBoolean("isFromSendHelp");
			loadOrderDetailData(orderId);
		}
	}

	/**
	 * Chat handshake payloads sent through SendOrderMsgCommand. mHxCreatOrBean speaks for the
	 * creator and is built lazily in PASS_SUC or CONFIRM_FINISH_SUC, addressed to the passed user
	 * or the receiver. mHxApplyBean speaks for an applicant, is addressed to the creator, and is
	 * built only in showOrderData, so APPLY_SUC and the applicant branch of CONFIRM_FINISH_SUC
	 * need a render to have happened first.
	 */
	private SendOrderMsgBean mHxCreatOrBean = null ;//握手对象
	private SendOrderMsgBean mHxApplyBean = null ;//申请
	/**
	 * Created while the activity's fields initialize on the main thread, so it is bound to that
	 * looper; background callbacks and broadcast receivers pass their results here, and the views
	 * are only touched from this thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_ORDER_DATA_SUC:
				OrderDetailInfoBean bean = (OrderDetailInfoBean) msg.obj;
				// Creators land on the apply list and everyone else on comments; the choice takes
				// effect when showOrderData calls isShowCommentsList.
				mIsShowComment = bean.getCreateUid() != LoginCommand.loginUserBaseInfo.uid ;
				// The fade-in only plays while the loading overlay is up, which is the first load
				// or a retry that showed the overlay again.
				if(ll_progress_order.getVisibility() == View.VISIBLE ){
					ll_progress_order.setVisibility(View.GONE);
					mSv_content.setVisibility(View.VISIBLE);
					ll_bottom_buttons.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(YouwoOrderDetialActivity.this, R.anim.fade_in);//渐变动画
					ll_bottom_buttons.startAnimation(animation);
					mSv_content.startAnimation(animation);
				}
				showOrderData(bean);
				break;
			// A failure shows the loading overlay again if it was hidden and requests once more,
			// so a request that keeps failing is retried each time it fails.
			case 2://加载失败 重新加载数据
				if(ll_progress_order.getVisibility() == View.INVISIBLE){
					ll_progress_order.setVisibility(View.VISIBLE);
					mSv_content.setVisibility(View.INVISIBLE);
					ll_bottom_buttons.setVisibility(View.INVISIBLE);
				}
				loadOrderDetailData(orderId);
				break ; 
			case APPLY_SUC ://报名成功
				// Marks the viewer as applied for the home list refresh and switches to the apply
				// tab, so the fragment update below is visible.
				homeApplyStatus = Macro.APPLY_STATUS_2_CLIENT_APPLYED ;
				isShowCommentsList(false,false);
				//申请总数统计
				mBean.setApplyNum(mBean.getApplyInfos().size());
				tv_status.setText(R.string.cancle_apply);
				tv_apply_num.setText(getString(R.string.apply) + ":"+ mBean.getApplyNum());
				tv_status.setBackgroundResource(R.drawable.order_bottom_cancel_apply_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				tv_progress.setText(R.string.data_loading);
				ll_progress_order.setVisibility(View.GONE);
				T.showShort(YouwoOrderDetialActivity.this, "报名成功");
				mApplyFragment.addApply();//增加申请数
				///握手消息
				mHxApplyBean.setOpContent("我报名了你的订单");
				// The applicant's phone is read from the stored username config entry; the payload
				// also carries the current order status and goes to the creator through
				// SendOrderMsgCommand.
				mHxApplyBean.setApplyPhone(MyApplication.instance.getCurrentConfig().getString(R.string.username, ""));
				mHxApplyBean.setOrderStatus(mBean.getOrderStatus());
				TARequest request = new TARequest();
				request.setData(mHxApplyBean);
				doCommand(R.string.SendOrderMsgCommand, request);
				break ;
			case APPLY_FAIL ://报名失败
				T.showShort(YouwoOrderDetialActivity.this, "报名失败");
				ll_progress_order.setVisibility(View.GONE);
				tv_progress.setText(R.string.data_loading);
				tv_status.setText(R.string.i_wannar_apply);
				tv_status.setBackgroundResource(R.drawable.order_bottom_apply_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				break ;
			case CANCEL_APPLY_SUC ://取消报名成功
				// Same button reset as an apply failure, plus the fragment is told the viewer
				// cancelled. The count shown is taken from applyInfos.size() before removeApply
				// runs.
				isShowCommentsList(false,false);
				homeApplyStatus = Macro.APPLY_STATUS_2_CLIENT_NOR ;
				mBean.setApplyNum(mBean.getApplyInfos().size());
				tv_apply_num.setText(getString(R.string.apply) + ":"+ mBean.getApplyNum());
				ll_progress_order.setVisibility(View.GONE);
				tv_progress.setText(R.string.data_loading);
				tv_status.setText(R.string.i_wannar_apply);
				tv_status.setBackgroundResource(R.drawable.order_bottom_apply_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				mApplyFragment.setCancleApply(true);
				T.showShort(YouwoOrderDetialActivity.this, "取消报名成功");
				mApplyFragment.removeApply();//移除自己报名减少申请数
				break ;
			case CANCEL_APPLY_FAIL ://取消报名失败
				T.showShort(YouwoOrderDetialActivity.this, "取消报名失败");
				ll_progress_order.setVisibility(View.GONE);
				tv_progress.setText(R.string.data_loading);
				break ;
			case LOAD_APPLY_OR_COMMENTS_DATA_FINISHED ://申请和评论的数据加载结束
				// Hides the list loading spinner and brings back the bottom buttons; the count
				// uses mBean's apply number, which the apply listener may have just set.
				ll_progress.setVisibility(View.GONE);
				ll_bottom_buttons.setVisibility(View.VISIBLE);
				tv_apply_num.setText(getString(R.string.apply) + ":"+ mBean.getApplyNum());
				break ;
			case CLOSE_ORDER_SUC ://订单取消成功
				ll_progress_order.setVisibility(View.GONE);
				// Closing puts the order in status 7, which showTextStatus handles in its final
				// else branch with the already_closed label.
				mBean.setOrderStatus(7);
				showOrderData(mBean);
				break ;
			case CLOSE_ORDER_FAIL ://订单取消失败
				ll_progress_order.setVisibility(View.GONE);
				tv_progress.setText(R.string.data_loading);
				T.showShort(YouwoOrderDetialActivity.this, "订单取消失败");
				break ;
			case CONFIRM_FINISH_SUC://确认完成成功
				T.showShort(YouwoOrderDetialActivity.this, "确认完成成功");
				// Creator path: the status becomes 3 and the payment message goes to the receiver.
				// The showOrderData call at the end then opens the evaluation screen, because
				// showTextStatus does that for status 3 and role 0.
				if(mBean.getCreateUid() == LoginCommand.loginUserBaseInfo.uid){
					mBean.setOrderStatus(3);
					if(mHxCreatOrBean == null){
						String myNickname = new String(LoginCommand.loginUserBaseInfo.nickName);
						int myGender = LoginCommand.loginUserBaseInfo.gender ;
						String toNickname = mBean.getReceiverNickname() ;
						int toGender = mBean.getReceiverGender() ;
						String orderDesp = mBean.getOrderDesp(); 
						long createId = mBean.getCreateUid();
						String createPhone = mBean.getCreater_phone();
						mHxCreatOrBean = new SendOrderMsgBean(orderId ,orderDesp ,createId ,createPhone , myNickname , toNickname, myGender ,toGender , 1 ,mBean.getReceiverUid()+"");
					}
					mHxCreatOrBean.setOpContent("我已支付了悬赏");
					mHxCreatOrBean.setOrderStatus(mBean.getOrderStatus());
					mHxCreatOrBean.setApplyPhone(mBean.getApplyer_phone()); //发消息给接单人
					TARequest request2 = new TARequest();
					request2.setData(mHxCreatOrBean);
					doCommand(R.string.SendOrderMsgCommand, request2);
				}else{
					//支付红包成功
					Bundle bund = new Bundle() ;
					// Non-creator path shows the reward dialog. For money types other than 1 the
					// stored number is converted with SumUtils.calYuan and a trailing .0 is
					// dropped, e.g. 5.0 becomes 5; type 1 passes the raw number.
					bund.putInt("money_type" , mBean.getMoneyType());
					String money = mBean.getMoneyNum()+"" ;
					if(mBean.getMoneyType() != 1){
						money = SumUtils.calYuan(money);//元
						if(money.endsWith(".0")){
							money = money.substring(0 , money.length()-2);
						}
					}
					bund.putString("money_num", money);
					mRedWarningDialog = new RedRewardWarningDialog(YouwoOrderDetialActivity.this, bund);
					mRedWarningDialog.show();
					// With status 2 the next render shows the applicant wait_creater_finish and
					// the creator confirm_finish.
					mBean.setOrderStatus(2);
					///握手消息
					mHxApplyBean.setOpContent("我已完成了你的订单");
					mHxApplyBean.setApplyPhone(MyApplication.instance.getCurrentConfig().getString(R.string.username, ""));
					mHxApplyBean.setOrderStatus(mBean.getOrderStatus());
					TARequest request2 = new TARequest();
					request2.setData(mHxApplyBean);
					doCommand(R.string.SendOrderMsgCommand, request2);
				}
				showOrderData(mBean);
				break ;
			case CONFIRM_FINISH_FAIL://确认完成失败
				T.showShort(YouwoOrderDetialActivity.this, "确认完成失败");
				break ;
			case SEND_DISCUSS_SUC ://发送评论成功
				// Clears the text and any reply hint; the comment count was already raised by
				// sendClick before the request returned.
				KeyboardUtil.hideKeyboard(YouwoOrderDetialActivity.this, et_recomment);
				T.showShort(YouwoOrderDetialActivity.this, "发送评论成功");
				ll_progress.setVisibility(View.GONE);
				et_recomment.setText("");
				et_recomment.setHint("");
				break;
			case SEND_DISCUSS_FAIL:
				KeyboardUtil.hideKeyboard(YouwoOrderDetialActivity.this, et_recomment);
				T.showShort(YouwoOrderDetialActivity.this, "发送评论失败");
				ll_progress.setVisibility(View.GONE);
				break;
			case RECEIVER_ORDER_STATUS:
				// Comes from newMsgReceiver for a status above the waiting state. Status 1
				// triggers a full reload so applyInfos and the role worked out from them are
				// fresh; any other status only updates mBean and redraws.
				int orderStatus = (Integer) msg.obj ;
				if(mBean != null ){
					mBean.setOrderStatus(orderStatus);
					if(orderStatus == 1){
						if(ll_progress_order.getVisibility() == View.INVISIBLE){
							ll_progress_order.setVisibility(View.VISIBLE);
							mSv_content.setVisibility(View.INVISIBLE);
							ll_bottom_buttons.setVisibility(View.INVISIBLE);
						}
						loadOrderDetailData(orderId);
					} else { 
						showOrderData(mBean);
					}
				}
				break ;
			case REFRESH_COMMENT_LIST:
				// The new comment is appended in the fragment only when the fragment already holds
				// every comment, that is when its count equals mBean's; otherwise paging fetches
				// it later. The stored count is raised either way.
				OrderCommentBean commentBean = (OrderCommentBean) msg.obj;
				if(commentBean != null ){
					if(mBean != null ){
						if(mCommentsFragment.getAllCount() == mBean.getCommentNum()){
							mCommentsFragment.refreshLastComment(commentBean);
						}
					}
				}
				mBean.setCommentNum(mBean.getCommentNum() + 1);
				tv_comment_num.setText(getString(R.string.comment) + ":"+ mBean.getCommentNum()); 
				break ;
			case PASS_SUC :
				// Reported by the apply fragment's passSuc: the creator tells the passed user
				// through a handshake with status 1. The payload is built only once, so its
				// addressee is fixed by whichever pass or confirmation ran first.
				UserPass userPass = (UserPass) msg.obj ;
				if(userPass != null ){
					if(mHxCreatOrBean == null){
						String myNickname = new String(LoginCommand.loginUserBaseInfo.nickName);
						int myGender = LoginCommand.loginUserBaseInfo.gender ;
						String toNickname = userPass.getNickname() ;
						int toGender = userPass.getGender() ;
						String orderDesp =  mBean.getOrderDesp(); 
						long createId = mBean.getCreateUid();
						String createPhone = mBean.getCreater_phone();
						mHxCreatOrBean = new SendOrderMsgBean(orderId ,orderDesp ,createId ,createPhone , myNickname , toNickname, myGender ,toGender , 1 , userPass.getUid()+"");//添加的时候
					}
					mHxCreatOrBean.setOpContent("我通过了你的接单"); 
					mHxCreatOrBean.setOrderStatus(1);
					TARequest request2 = new TARequest();
					request2.setData(mHxCreatOrBean);
					doCommand(R.string.SendOrderMsgCommand, request2);
				}
				break ;
			case RECEIVE_APPLY_MSG : //收接单申请信息
				//更新申请列表和申请状态
				isRefreshApplyData = true ;
				loadOrderDetailData(orderId);
				break ;
			// Second half of the apply-only reload: the fragment gets the merged list, and the
			// count is recomputed from its size before the flag is cleared.
			case REFRESH_APPLY_DATAT:
				if(mApplyFragment != null)
					mApplyFragment.reloadApplyData(mBean.getApplyInfos());
				mBean.setApplyNum(mBean.getApplyInfos().size());//申请总数统计
				tv_apply_num.setText(getString(R.string.apply) + ":"+ mBean.getApplyNum());
				isRefreshApplyData = false ;
				break ;
			//播放录音
			case 16769825:
				// arg1 is elapsed time in tenths of a second, as the /10 and the seconds*10
				// maximum show: with 12 recorded seconds and arg1 35 the label reads 9 and the bar
				// sits at 35 of 120. Once elapsed time passes the length, the control resets to
				// its idle look.
				int time = msg.arg1;
				int nowTime = mBean.getRecordSeconds() - time / 10;
				pb_rate.setMax(mBean.getRecordSeconds() * 10);
				if (nowTime >= 0) {

					tv_sound_length.setText(nowTime + "\"");
					v_toggle.setBackgroundResource(R.drawable.sound_pause);
					pb_rate.setProgress(time);
					pb_rate.setVisibility(View.VISIBLE);
					pb_rate.setVisibility(View.VISIBLE);
				} else {
					v_toggle.setBackgroundResource(R.drawable.sound_open);
					tv_sound_length.setText(mBean.getRecordSeconds() + "\"");
					pb_rate.setProgress(0);
					pb_rate.setVisibility(View.GONE);
				}
				break;
			//录音播放结束
			case 16769826:
				// Restores the play icon and the full-length label, and hides the bar.
				if (v_toggle != null) {
					v_toggle.setBackgroundResource(R.drawable.sound_open);
					tv_sound_length.setText(mBean.getRecordSeconds() + "\"");
					pb_rate.setVisibility(View.GONE);
				}

				break;
			// Posted by mOrderReceiver; the broadcast status is written into mBean and the order
			// redrawn.
			case REFRESH_ORDER_STATUS:
				if(mBean != null ){
					mBean.setOrderStatus(msg.arg1);
					showOrderData(mBean);
				}
				break ;
			default:
				break;
			}
		}
	};
	/**
	 * Set by processData; back navigation calls back(2) instead of back() when it is true.
	 */
	private boolean isFromSendHelp = false ;
	/**
	 * Compared with each applicant uid in showOrderData; a match counts as role 2 even when that
	 * applicant's status is not 1.
	 */
	private long selecteUid = 0 ;
	/**
	 * Registers for EventBus and two broadcasts that onDestroy unregisters, sets up the share
	 * service and reads the stored location. The order itself is loaded from processData, not
	 * here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this); // 注册到事件产生和消费的中间
		initComponent();
		initUM();

		// 注册一个接收新消息的BroadcastReceiver
		IntentFilter intentFilter = new IntentFilter(
				EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Sets where this receiver falls among ordered receivers of the chat library's new-message
		// action.
		intentFilter.setPriority(5);
	 
		registerReceiver(newMsgReceiver, intentFilter);
		IntentFilter filter = new IntentFilter("com.refresh.order");
		registerReceiver(mOrderReceiver, filter);
		bdLocation();
	}
	/**
	 * Any broadcast with the action com.refresh.order posts its orderStatus extra, 0 when absent,
	 * as REFRESH_ORDER_STATUS. No order id is read from the intent.
	 */
	private BroadcastReceiver mOrderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("orderStatus", 0);
			Message msg = Message.obtain();
			msg.what = REFRESH_ORDER_STATUS;
			msg.arg1 = status;
			mHandler.sendMessage(msg);
		}
	};
	/** The red-bag success address that the share listener sends once the share succeeds. */
	private String mRedSucUrl = null;

	/**
	 * Creates the share service and registers a post listener that reports the red-bag success
	 * address held in mRedSucUrl after a successful share. The share click handlers set the order
	 * or red content again before opening the panel.
	 */
	private void initUM() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// Only a 200 status shows the toast and reports. mRedSucUrl is reset afterwards in
				// every case, so each share reports at most once and a failed share leaves no
				// address for the next one.
				if (stCode == 200) {
					Toast.makeText(YouwoOrderDetialActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
					// 分享成功后再发送红包成功
					if (mRedSucUrl != null) {
						BDUtil.sendRedSuc(mRedSucUrl, null);
					}
				}
				mRedSucUrl = null;
			}
		};
		mController.registerListener(mSnsPostListener);

		mController.setShareMedia(redWeixinContent);// 设置微信好友分享
		mController.setShareMedia(redCircleMedia);// 设置朋友圈分享内容
		// With SINA and TENCENT removed, only the remaining platforms appear in the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
	}

	/**
	 * Scrolls to the top, installs the scroll-direction listener, and flips the send button label:
	 * empty input reads back and any text reads send, which is how sendClick picks its action.
	 */
	private void initComponent() {
		mSv_content.smoothScrollTo(0, 0);
		mSv_content.setOnTouchListener(new TouchListenerImpl());
		et_recomment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() == 0){
					btn_send.setText(R.string.back);
				}else{
					btn_send.setText(R.string.send);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { }
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}


	/**
	 * The parameter only guards against 0; the request carries the field this.orderId. Failures
	 * reach mHandler as code 2. Success arrives either as REFRESH_APPLY_DATAT, after only
	 * applyInfos is merged into mBean when isRefreshApplyData is set, or as GET_ORDER_DATA_SUC
	 * with the full bean.
	 */
	private void loadOrderDetailData(long orderId) {
		if (orderId == 0)
			return;
		TARequest request = new TARequest();
		request.setData(this.orderId);
		doCommand(R.string.GetMoreOrderDetialCommand, request,
				new CommandListener() {
					@Override
					public void onFailure(TAResponse response) {
						super.onFailure(response);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(2);
						}

					}

					@Override
					public void onSuccess(TAResponse response) {
						super.onSuccess(response);
						if (mHandler != null) {
							OrderDetailInfoBean bean = (OrderDetailInfoBean) response
									.getData();
							// The apply-only path writes into mBean, so it needs an earlier full
							// load.
							if(isRefreshApplyData){
								mBean.setApplyInfos(bean.getApplyInfos());
								Message msg = Message.obtain();
								msg.what = REFRESH_APPLY_DATAT ;
								msg.obj = bean ;
								mHandler.sendMessage(msg);

							} else {
								Message msg = Message.obtain();
								msg.what = GET_ORDER_DATA_SUC;
								msg.obj = bean;
								mHandler.sendMessage(msg);
							}
						}
					}
				});
	}
	/**显示订单信息*/
	private void showOrderData(OrderDetailInfoBean bean) {
		// Returns after onDestroy so that late handler messages leave the torn-down screen alone;
		// a null bean is ignored.
		if(isDestroy || bean == null ) return ;

		mBean = bean ;
		// Coordinates are stored as degrees times 1E6, so 31234567 becomes 31.234567 before
		// DistanceUtil measures the gap and Utils formats it. Without location info the distance
		// label is hidden.
		if(gISInfo != null && mBean != null  ){
			mOtherLatLng = new LatLng((mBean.getDimension() + 0.0) / 1E6,
					(mBean.getLongitude() + 0.0) / 1E6);
			mCurrentLatLng = new LatLng((gISInfo.get_dimension() + 0.0) / 1E6,
					(gISInfo.get_longitude() + 0.0) / 1E6);
			String distance = Utils.distanceFormat(DistanceUtil
					.getDistance(mCurrentLatLng, mOtherLatLng));
			tv_distance.setText(distance);
			tv_distance.setVisibility(View.VISIBLE);
		} else {
			tv_distance.setVisibility(View.INVISIBLE);
		}
		//用来给接单人发送握手消息
		String myNickname = new String(LoginCommand.loginUserBaseInfo.nickName);
		int myGender = LoginCommand.loginUserBaseInfo.gender ;
		String toNickname =   mBean.getCreate_nickname() ;
		int toGender = mBean.getCreate_gender() ;
		String orderDesp = mBean.getOrderDesp();
		long createId = mBean.getCreateUid();
		String createPhone = mBean.getCreater_phone();
		String applyMsgReceiver = mBean.getCreateUid()+"";
		// Built only on the first render, addressed to the creator's uid as a string, and reused
		// for every later applicant message.
		if(mHxApplyBean == null )
			mHxApplyBean = new SendOrderMsgBean(mBean.getOrderId() ,orderDesp ,createId ,createPhone , myNickname , toNickname, myGender ,toGender , 1 , applyMsgReceiver);

		// Prices start grey and only take the blue or red colors while the order waits for
		// applicants. TOUCH_STONE amounts are shown as stored; other types are shown divided by
		// 100.
		tv_money.setTextColor(0xff969696);
		tv_money_style.setTextColor(0xff969696);
		if(mBean.getMoneyType() == Macro.MONEY_TYPE_TOUCH_STONE)
		{
			iv_money_style.setBackgroundResource(R.drawable.money_type2_grey);
			tv_money.setText(mBean.getMoneyNum()+"");
		}
		else{
			iv_money_style.setBackgroundResource(R.drawable.money_type1_grey);
			tv_money.setText(mBean.getMoneyNum()/100+"");
		}
		if( mBean.getOrderStatus() ==  Macro.ORDER_STATUS_WAIT_APPLY ){
			if(mBean.getMoneyType() == Macro.MONEY_TYPE_TOUCH_STONE)
			{
				tv_money.setTextColor(0xff71b7f0);
				tv_money_style.setTextColor(0xff71b7f0);
				iv_money_style.setBackgroundResource(R.drawable.money_type2_blue);
			}
			else{
				tv_money.setTextColor(0xffc24235);
				tv_money_style.setTextColor(0xffc24235);
				iv_money_style.setBackgroundResource(R.drawable.money_type1_red);
			}
		}
		// Starts from the server's apply status; the applicant scan below may override it when the
		// viewer is found in applyInfos.
		homeApplyStatus = mBean.getApplyStatus();
		String headUrl = UpLoadingUtils.getHeadUrl(bean
				.getCreateUid());
		YouwoLoadImageUtils.loadImage(headUrl, riv_header, true,
				bean.getCreate_gender());
		tv_nickname.setText(bean.getCreate_nickname());
		tv_age.setText(bean.getCreate_age() + "");
		tv_time.setText(bean.getCreateTime());
		if (mBean.getCreate_gender() == 2) {
			ll_sex.setBackgroundResource(R.drawable.orderlist_female_bg);
			iv_sex.setBackgroundResource(R.drawable.orderlist_female);
		} else {
			ll_sex.setBackgroundResource(R.drawable.orderlist_male_bg);
			iv_sex.setBackgroundResource(R.drawable.orderlist_male);
		}

		// Chooses the collapsed line count from length in steps of 20 characters: 1–20 gives 1
		// line, 21–40 gives 2, 41–60 gives 3 and 61–80 gives 4. Longer text, and also an empty
		// one, get 4 lines plus the expand toggle. firstMaxLine keeps the value for collapsing
		// later.
		String desp = bean.getOrderDesp();
		mTv_order_desp_click.setVisibility(View.GONE);
		if(desp.length() > 0 && desp.length() <= 20 ){ 
			tv_order_desp.setMaxLines(1);
			firstMaxLine = 1 ;
		}else if(desp.length() > 20 && desp.length() <= 40){
			tv_order_desp.setMaxLines(2);
			firstMaxLine = 2 ;
		}else if(desp.length() > 40 && desp.length() <= 60){
			tv_order_desp.setMaxLines(3);
			firstMaxLine = 3 ;
		}else if(desp.length() > 60 && desp.length() <= 80){
			firstMaxLine = 4 ;
			tv_order_desp.setMaxLines(4);
		}else{
			firstMaxLine = 4 ;
			tv_order_desp.setMaxLines(4);
			mTv_order_desp_click.setVisibility(View.VISIBLE);
		}
		tv_order_desp.setText(bean.getOrderDesp());
		tv_address.setText(bean.getAddress());
		tv_apply_num.setText(getString(R.string.apply) + ":"
				+ bean.getApplyNum());
		tv_comment_num.setText(getString(R.string.comment) + ":"
				+ bean.getCommentNum());
		// The recording row widens with its length: the label is seconds*2+60 dp wide and the bar
		// 34 dp more, so 10 seconds gives 80 dp and 114 dp.
		if (!TextUtils.isEmpty(bean.getRecordPath())) {
			rl_sound.setVisibility(View.VISIBLE);
			tv_sound_length.setText(bean.getRecordSeconds() + "\"");
			RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
					ZgUtil.dip2px(YouwoOrderDetialActivity.this, bean
							.getRecordSeconds() * 2 + 60),
							RelativeLayout.LayoutParams.MATCH_PARENT);
			ps.addRule(RelativeLayout.RIGHT_OF, R.id.v_toggle);
			tv_sound_length.setLayoutParams(ps);
			RelativeLayout.LayoutParams as = new RelativeLayout.LayoutParams(
					ZgUtil.dip2px(YouwoOrderDetialActivity.this, bean
							.getRecordSeconds() * 2 + 60 + 34),
							RelativeLayout.LayoutParams.MATCH_PARENT);
			pb_rate.setVisibility(View.GONE);
			pb_rate.setLayoutParams(as);
		} else {
			rl_sound.setVisibility(View.GONE);
		}

		mOrderPhotoDatas = bean.getPicSmallPaths();
		// Share content is filled from mBean, so it is built on the first render only.
		if(isFirst){
			initRedShareWeixin();
			initOrderShareWeixin();
			isFirst = false ;
		}
		isShowCommentsList(mIsShowComment ,true);
		// personStatus holds the viewer's role for showTextStatus: 0 for the creator, 3 when no
		// application matches, 1 when applied, 2 when applied with status 1 or a uid equal to
		// selecteUid. If the uid appears more than once, the last match wins.
		int orderStatus = bean.getOrderStatus();
		int personStatus = 0 ;
		if(bean.getCreateUid() == LoginCommand.loginUserBaseInfo.uid){
			personStatus = 0 ;
		}else{
			List<Apply_info> applys = bean.getApplyInfos();
			personStatus = 3 ;
			if(applys != null && applys.size()>0){
				for(int i = 0 ; i < applys.size(); i++){
					if(LoginCommand.loginUserBaseInfo.uid == applys.get(i).uid){
						homeApplyStatus = Macro.APPLY_STATUS_2_CLIENT_APPLYED ;
						if(applys.get(i).status == 1){
							personStatus = 2 ;
						}else {  
							if(selecteUid == applys.get(i).uid) 
								personStatus = 2 ;
							else
								personStatus = 1 ;
						}

					}
				}
			}
		}
		showTextStatus(orderStatus ,personStatus);

		// Created once with the photo list of the first render; the horizontal list is hidden when
		// that list is null or empty.
		if (mOrderPhotosAdapter == null) {
			mOrderPhotosAdapter = new OrderPhotosAdapter(
					YouwoOrderDetialActivity.this, mOrderPhotoDatas);
			mOrderPhotosAdapter.setItemClick(this);
			mRecyclerView.setAdapter(mOrderPhotosAdapter);
			 
			LinearLayoutManager horLayoutManager = new LinearLayoutManager(
					this, LinearLayoutManager.HORIZONTAL, false);
			mRecyclerView.setLayoutManager(horLayoutManager );
			if (mOrderPhotoDatas == null || mOrderPhotoDatas.size() == 0) {
				mRecyclerView.setVisibility(View.GONE);
				mRecyclerView.clearFocus();
			}
		}
		// mHttpUtils also works as a once-only flag: the recording is downloaded to its local path
		// on the first render, and only when the local file is missing. The download callbacks
		// only log.
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils_2();
			if (!TextUtils.isEmpty(bean.getRecordPath())) {
				String url = bean.getRecordPath();
				String target = UpLoadingUtils.getLocalRecordPath(bean
						.getRecordPath());
				if (!UpLoadingUtils.isLocalFileExist(target)) {
					mHttpUtils.download(url, target,
							new RequestCallBack<File>() {

						@Override
						public void onStart() {
							super.onStart();
							Log.v("onStart", "开始下载");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current,
									isUploading);
						}

						@Override
						public void onSuccess(
								ResponseInfo<File> responseInfo) {

							Log.v("onSuccess", "下载完成");
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.v("onFailure", "下载失败");
						}

					});
				}
			}
		}
	}

	/**
	 * 底部按钮显示文字
	 * */
	private void showTextStatus(int orderStatus, int personStatus) {
		// Maps order status and role to two controls: tv_operation, showing close order or
		// complain, and tv_status inside mRl_bottom_apply. statusClick and operationClick compare
		// against these texts. For status 0, a non-creator whose gender differs from a toGender of
		// 1 or 2 gets just_boy or just_girl, labels that none of statusClick's branches compare
		// against.
		if (orderStatus == 0) {
			if (personStatus == 0) {// 发布者
				mRl_bottom_apply.setVisibility(View.GONE);
				tv_operation.setText(R.string.close_order);
				tv_operation.setVisibility(View.VISIBLE);
			}else if(personStatus == 1 || personStatus == 2){//已报名
				tv_operation.setVisibility(View.GONE);
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.cancle_apply);
				tv_status.setBackgroundResource(R.drawable.order_bottom_cancel_apply_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
			} else  if (personStatus == 3) {
				tv_operation.setVisibility(View.GONE);
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.i_wannar_apply);
				tv_status.setBackgroundResource(R.drawable.order_bottom_apply_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				if (mBean.getToGender() == 1) {
					if (mBean.getToGender() != LoginCommand.loginUserBaseInfo.gender) {
						tv_status.setText(R.string.just_boy);
						tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
					}
				} else if (mBean.getToGender() == 2) {
					if (mBean.getToGender() != LoginCommand.loginUserBaseInfo.gender) {
						tv_status.setText(R.string.just_girl);
						tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
					}
				}
			 
			} 
		} else if (orderStatus == 1) {
			if (personStatus == 0) {//发布者
				tv_operation.setText(R.string.complain);
				tv_operation.setVisibility(View.VISIBLE);
				mRl_bottom_apply.setVisibility(View.GONE);
			}else if(personStatus == 3 || personStatus == 1){
				tv_operation.setVisibility(View.GONE);
				mRl_bottom_apply.setVisibility(View.GONE);
			}else if(personStatus == 2 ){//已报名
				tv_operation.setText(R.string.complain);
				tv_operation.setVisibility(View.VISIBLE);
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.confirm_finish); 
				tv_status.setBackgroundResource(R.drawable.order_bottom_confirm_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
			} 
		}else if (orderStatus == 2) {
			if (personStatus == 0) {//发布者 
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.confirm_finish);
				tv_status.setBackgroundResource(R.drawable.order_bottom_confirm_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				tv_operation.setText(R.string.complain);
				tv_operation.setVisibility(View.VISIBLE);
			}else if(personStatus == 2 ){//已报名
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.wait_creater_finish);
				tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				tv_operation.setText(R.string.complain);
				tv_operation.setVisibility(View.VISIBLE); 
			}else{
				tv_operation.setVisibility(View.GONE);
				mRl_bottom_apply.setVisibility(View.GONE);
			}
		}else if (orderStatus == 3) {
			// For status 3 the creator is sent to the evaluation screen on every render that has
			// this status.
			if(personStatus == 0 ){
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderDetail", mBean);
				doActivity(R.string.OrderEvaluateActivity, bundle);
			}else if (personStatus == 2) {//已报名
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText("已完成");
				tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
				tv_operation.setText(R.string.complain);
				tv_operation.setVisibility(View.VISIBLE); 
			}else{
				mRl_bottom_apply.setVisibility(View.GONE);
				tv_operation.setVisibility(View.GONE);
			}
			// The red-bag share icon shows only for role 2, in statuses 3 and 4.
			if (personStatus == 2) {//已报名
				iv_red_bag.setVisibility(View.VISIBLE);
			}else{
				iv_red_bag.setVisibility(View.GONE);
			}
		} 
		// 投诉中
		else if (orderStatus == 5) {
			tv_operation.setVisibility(View.GONE);
			if (personStatus == 0  || personStatus == 2 ) {//发布者
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.complaining);
				tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				mRl_bottom_apply.setVisibility(View.VISIBLE);
				tv_status.setText(R.string.already_finished);
				tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
				tv_status.setTextColor(Color.parseColor("#FFFFFF"));
			}
		} else if (orderStatus == 4) {
			tv_operation.setVisibility(View.GONE);
			mRl_bottom_apply.setVisibility(View.VISIBLE);
			tv_status.setText(R.string.already_finished);
			tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
			tv_status.setTextColor(Color.parseColor("#FFFFFF"));
			if (personStatus == 2) {//已报名
				iv_red_bag.setVisibility(View.VISIBLE);
			}else{
				iv_red_bag.setVisibility(View.GONE);
			}
		}  else {
			// Any other status, including the 7 set after closing, shows already_closed.
			tv_operation.setVisibility(View.GONE);
			mRl_bottom_apply.setVisibility(View.VISIBLE);
			tv_status.setText(R.string.already_closed);
			tv_status.setBackgroundResource(R.drawable.order_bottom_already_finished_selector);
			tv_status.setTextColor(Color.parseColor("#FFFFFF"));
		}
		//接单之后记录对方电话，电话按钮始终隐藏
		if(orderStatus>0 && orderStatus <= 4){
			// number is kept for phoneClick: the creator gets the applicant's phone and role 2
			// gets the creator's.
			if(personStatus == 0){
				number = mBean.getApplyer_phone();
			}
			if(personStatus == 2){
				number = mBean.getCreater_phone();
			}
			if(personStatus == 0 || personStatus == 2){
				iv_phone.setVisibility(View.GONE);
			}
			else{
				iv_phone.setVisibility(View.GONE);
			}
			
		}
		else{
			iv_phone.setVisibility(View.GONE);
		}
	}
 
	/**
	 * Called by the scroll listener and backToTop. Showing is skipped while the comment spinner is
	 * visible, and both branches hide the comment input.
	 */
	public void isShowBottomButtons(boolean isShow) {
		if (isShow) {
			if (ll_progress.getVisibility() == View.VISIBLE) {
				// 正在加载评论 不做操作
			} else {
				ll_bottom_buttons.setVisibility(View.VISIBLE);
				ll_comment.setVisibility(View.INVISIBLE);
			}
		} else {
			ll_comment.setVisibility(View.INVISIBLE);
			ll_bottom_buttons.setVisibility(View.INVISIBLE);
		}
	}

	/**发送刷新首页列表的全部数据*/
	public void sendRefreshHomeOrderList(){
		// Posts the order's id, apply status, order status, apply count and comment count under
		// the tag refresh_order, with the comment count cast to int. Both back paths call this, so
		// the home list picks up changes made here.
		if(mBean != null ){
			EventBus.getDefault().post(new RefreshOrderBean(mBean.getOrderId(), homeApplyStatus , mBean.getOrderStatus(),mBean.getApplyNum(), (int) mBean.getCommentNum()) , "refresh_order");
		}
	}
	/**
	 * Acts on the current label: complain opens ComplaintActivity with mBean, and close_order
	 * shows CancelOrderDialog, whose yes button lands in onClick.
	 */
	@OnClick(R.id.tv_operation)
	public void operationClick(View view) {
		String temp = tv_operation.getText().toString();
		if(temp.equals(getString(R.string.complain))){
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderDetail", mBean);
			doActivity(R.string.ComplaintActivity, bundle);
		}
		else if(temp.equals(getString(R.string.close_order))){//关闭订单按钮
			//弹出关闭订单确认框
			cancelOrderDialog = new CancelOrderDialog(YouwoOrderDetialActivity.this, YouwoOrderDetialActivity.this);
			cancelOrderDialog.show();
		}
	}

	/**
	 * Switches to the comments tab and scrolls to the top.
	 */
	@OnClick(R.id.ll_comments)
	public void commentsClick(View view) {
		isShowCommentsList(true,false);
		mSv_content.smoothScrollTo(0, 0);
	}

	@OnClick(R.id.ll_apply_manager)
	public void ApplyManagerClick(View view) {
		isShowCommentsList(false ,false);
		mSv_content.smoothScrollTo(0, 0);
	}

	/**
	 * The empty handler makes the loading overlay clickable, so taps on it are consumed instead of
	 * reaching the views beneath.
	 */
	@OnClick(R.id.ll_progress_order)
	public void progressOrderClick(View view) {

	}

	/**
	 * Both fragments are added to fm_container together on the first switch; later switches only
	 * hide and show them.
	 */
	private boolean isFisrtAdd = true ;
	/**设置申请列表和评论列表的显示*/
	private void isShowCommentsList(boolean isShowComments ,boolean refesh){
		// Creates both fragments lazily: the apply fragment gets mBean as it is at that moment,
		// and the comments fragment gets the order id.
		if(isDestroy)return ;
		if( mApplyFragment == null ){
			mApplyFragment = new ApplyFragment2();
			Bundle bundle = new Bundle();
			bundle.putSerializable("infoBean", mBean);
			mApplyFragment.setArguments(bundle);
		}
		if( mCommentsFragment == null){
			mCommentsFragment = new CommentsFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("orderId", orderId);
			mCommentsFragment.setArguments(bundle);
		}

		mIsShowComment = isShowComments ;
		if(isShowComments){
			if(isFisrtAdd){
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// was saved, which late handler messages can run into.
				this.getSupportFragmentManager().beginTransaction().add(R.id.fm_container,mApplyFragment).add(R.id.fm_container,mCommentsFragment).hide(mApplyFragment).show(mCommentsFragment).commitAllowingStateLoss();
				isFisrtAdd =false ;
			}else{
				this.getSupportFragmentManager().beginTransaction().hide(mApplyFragment).show(mCommentsFragment).commitAllowingStateLoss();

			}
			mCommentsFragment.setShowAnimation();
			tv_apply_num.setTextColor(Color.parseColor("#c8c8c8"));
			view_apply_line.setBackgroundColor(Color.parseColor("#c8c8c8"));
			view_comments_line.setVisibility(View.VISIBLE);
			view_apply_line.setVisibility(View.GONE);
			tv_comment_num.setTextColor(Color.parseColor("#55acee"));
			view_comments_line.setBackgroundColor(Color.parseColor("#55acee"));
			tv_loading_apply_or_comment.setText(R.string.load_recoment_data);
			// Each switch to comments installs a new listener that reports load completion to the
			// handler.
			mCommentsFragment.setCommentListener(new IConnecListener(){
				@Override
				public void freshActivity(String temp) {
					if(mHandler != null ){
						mHandler.sendEmptyMessage(LOAD_APPLY_OR_COMMENTS_DATA_FINISHED);
					}
				}
			});
		}else{//申请列表in
			if(isFisrtAdd){
				this.getSupportFragmentManager().beginTransaction().add(R.id.fm_container,mApplyFragment).add(R.id.fm_container,mCommentsFragment).hide(mCommentsFragment).show(mApplyFragment).commitAllowingStateLoss();
				isFisrtAdd =false ;
			}else{ 
				this.getSupportFragmentManager().beginTransaction().hide(mCommentsFragment).show(mApplyFragment).commitAllowingStateLoss();

			}
			tv_apply_num.setTextColor(Color.parseColor("#55acee"));
			view_apply_line.setBackgroundColor(Color.parseColor("#55acee"));
			tv_comment_num.setTextColor(Color.parseColor("#c8c8c8"));
			view_comments_line.setBackgroundColor(Color.parseColor("#c8c8c8"));
			view_comments_line.setVisibility(View.GONE);
			view_apply_line.setVisibility(View.VISIBLE);
			// The listener turns a numeric string into the new apply count and the text
			// refreshOrder into a full reload via code 2, and forwards a pass as PASS_SUC. Each
			// string report also ends loading.
			if(mBean != null){
				// 刷新申请数据
				mApplyFragment.setApplyListener(new IOrderApplyListener(){
					@Override
					public void freshActivityApply(String temp) {

						if(TextUtils.isDigitsOnly(temp)){
							mBean.setApplyNum(Integer.parseInt(temp));
						}else if(temp.equals("refreshOrder")){
							mHandler.sendEmptyMessage(2);
						}
						if(mHandler != null ){
							mHandler.sendEmptyMessage(LOAD_APPLY_OR_COMMENTS_DATA_FINISHED);
						}
					}

					@Override
					public void passSuc(UserPass userPass) {
						Message msg = Message.obtain();
						msg.what = PASS_SUC ;
						msg.obj = userPass ;
						mHandler.sendMessage(msg);
					}

					@Override
					public void passOrderDatat(long orderId, int orderStatus, long createId, String createPhone,
							long receiverId, String receiverPhone) {
					}
				});
				tv_loading_apply_or_comment.setText(R.string.load_apply_data);
			}

		}

	}
	public static final int DIAMOND = 1 ;
	/**
	 * Toggles between up to 20 lines and the collapsed firstMaxLine count; the label is compared
	 * with literal text, and the animation plays in both directions.
	 */
	@OnClick(R.id.tv_order_desp_click)
	public void openOrCloseClick(View view) {
		if(mTv_order_desp_click.getText().toString().equals("全部")){
			mTv_order_desp_click.setText(R.string.retract);
			tv_order_desp.setMaxLines(20);
		}else{
			mTv_order_desp_click.setText(R.string.all);
			tv_order_desp.setMaxLines(firstMaxLine);
		}
		tv_order_desp.startAnimation(AnimationUtils.loadAnimation(this , R.anim.more_text_animation));
	}

	@OnClick(R.id.iv_goto_top)
	public void backToTop(View view) {
		mSv_content.smoothScrollTo(0, 0);
		isShowBottomButtons(true);
	}

	@OnClick(R.id.iv_back_arrow)
	public void backClick(View view) {
		// Publishes the refresh event before leaving; back(2) is used when the screen was opened
		// from the send-help flow.
		sendRefreshHomeOrderList();
		if(isFromSendHelp)
			back(2);
		else 
			back();
	}

	@Override
	public void onBackPressed() {
		sendRefreshHomeOrderList();
		if(isFromSendHelp)
			back(2);
		else 
			back();
	}

	@Override
	public void onItemClick(View view, int position) {

		// Opens the preview with the big and small path lists and the tapped position; the lists
		// are cast to ArrayList because putStringArrayList takes that type.
		Bundle bundle = new Bundle();
		ArrayList<String> bigImgs = (ArrayList<String>) mBean.getPicBigPaths();
		ArrayList<String> smallImgs = (ArrayList<String>) mBean.getPicSmallPaths();
		bundle.putStringArrayList("bigImgs", bigImgs);
		bundle.putStringArrayList("smallImgs", smallImgs);
		bundle.putInt("position", position);
		doActivity(R.string.PhotoPreviewActivity, bundle);
	}

	@Override
	public void onLongItemClick(View view, int position) {

	}

	@OnClick(R.id.iv_share_red_bag)
	public void shareClick(View view) {
		// Puts the order share content in place and prepares the success address before the panel
		// opens; the share listener reports the address only after a successful share.
		mController.setShareMedia(orderWeixinContent);// 设置微信好友分享
		mController.setShareMedia(orderCircleMedia);// 设置朋友圈分享内容

		mRedSucUrl = Tools.replaceString(IPAddressConfig.SEND_RED_SUC,""+orderId,1);
		mController.openShare(this, false);

	}

	@OnClick(R.id.ll_comment)
	public void commentClick(View view) {
		// Opening the input this way always starts a plain comment, not a reply.
		isShowCommentsList(true,false);
		isReplyComment = false ;
		et_recomment.setText("");
		showCommentAnimation();
	}

	@OnClick(R.id.tv_status)
	public void statusClick(View view) {
		// Branches on the label set by showTextStatus or the handler. Apply and cancel show the
		// overlay and post AccessTradeApplyOrderCommand with type 1 or 0. Confirm posts
		// ConfirmFinishCommand with requestType 0 for the creator and 1 for anyone else. Other
		// labels do nothing.
		String statusTemp = tv_status.getText().toString();
		if(statusTemp.equals(getString(R.string.i_wannar_apply))){
			isShowCommentsList(false,false);
			ll_progress_order.setVisibility(View.VISIBLE);
			tv_progress.setText(R.string.applying);
			TARequest request = new TARequest();
			Bundle data = new Bundle();
			data.putLong("orderid", orderId);
			data.putByte("type", (byte) 1); // 0 取消报名 ； 1是报名
			request.setData(data);
			doCommand(R.string.AccessTradeApplyOrderCommand, request,
					new CommandListener() {
						@Override
						public void onFailure(TAResponse response) {
							super.onFailure(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(APPLY_FAIL);
						}

						@Override
						public void onSuccess(TAResponse response) {
							super.onSuccess(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(APPLY_SUC);
						}
					});
		}else if(statusTemp.equals(getString(R.string.cancle_apply))){
			isShowCommentsList(false,false);
			ll_progress_order.setVisibility(View.VISIBLE);
			tv_progress.setText(R.string.cancel_applying);
			TARequest request = new TARequest();
			Bundle data = new Bundle();
			data.putLong("orderid", orderId);
			data.putByte("type", (byte) 0); // 0 取消报名 ； 1是报名
			request.setData(data);
			doCommand(R.string.AccessTradeApplyOrderCommand, request,
					new CommandListener() {
						@Override
						public void onFailure(TAResponse response) {
							super.onFailure(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(CANCEL_APPLY_FAIL);
						}

						@Override
						public void onSuccess(TAResponse response) {
							super.onSuccess(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(CANCEL_APPLY_SUC);
						}
					});
		}else if(statusTemp.equals(getString(R.string.confirm_finish))){
			TARequest request = new TARequest();
			Bundle data = new Bundle();
			data.putLong("orderid", orderId);
			if(mBean.getCreateUid() == LoginCommand.loginUserBaseInfo.uid ){
				data.putInt("requestType", 0);//发布者确认完成
			}else{
				data.putInt("requestType", 1); //接单人标记完成
			}
			request.setData(data);
			doCommand(R.string.ConfirmFinishCommand, request,
					new CommandListener() {
						@Override
						public void onFailure(TAResponse response) {
							super.onFailure(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(CONFIRM_FINISH_FAIL);
						}

						@Override
						public void onSuccess(TAResponse response) {
							super.onSuccess(response);
							if (mHandler != null)
								mHandler.sendEmptyMessage(CONFIRM_FINISH_SUC);
						}
					});
		}
		else if(statusTemp.equals(getString(R.string.already_finished))){

		}
	}

	/**
	 * Last ScrollView offset seen during a drag; -1 means no sample yet and is set again on
	 * ACTION_UP.
	 */
	private int mTempY = -1 ;
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Compares each move with the previous offset: a smaller offset, scrolling toward the
			// top, shows the bottom buttons, and a larger one hides them. At offset 0 nothing is
			// toggled.
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				mTempY = -1 ;
				break;
			case MotionEvent.ACTION_MOVE:
				int scrollY = view.getScrollY(); // 获得ScrollView的ScrollY值
				if (mTempY != -1) {
					if (scrollY != 0) {
						if (mTempY > scrollY) { // 判断ScrollY的值是增大还是缩小
							isShowBottomButtons(true);
						} else {
							isShowBottomButtons(false);
						}
					}
				}
				mTempY = scrollY;
				int height = view.getHeight();// 获得ScrollView的高度
		 
				int scrollViewMeasuredHeight = mSv_content.getChildAt(0).getMeasuredHeight();// 取得ScrollView滚动的实际高度
				if (scrollY == 0) {// 如果滑到顶部则为0
					mTempY = 0 ;
				}
				// The bottom is reached when offset plus visible height equals the content height,
				// e.g. 1200 + 800 = 2000. Only exact equality triggers paging.
				if ((scrollY + height) == scrollViewMeasuredHeight) {
					mTempY = scrollViewMeasuredHeight;
					loadMoreData();
				}
			}
			// Returning false leaves the scrolling itself to the ScrollView.
			return false;
		}
	}

	/**
	 * Pages in comments only while that tab is shown and the fragment is empty or holds a count
	 * different from mBean's. The spinner it shows also stops isShowBottomButtons from showing the
	 * buttons.
	 */
	public void loadMoreData() {
		if (mIsShowComment) {//如果展示评论
			if (mCommentsFragment.getAllCount() == 0
					|| mCommentsFragment.getAllCount() != mBean.getCommentNum()) {
				mCommentsFragment.loadMore();
				ll_progress.setVisibility(View.VISIBLE);
			}
		} else {//如果展示申请

		}
	}
	private WeiXinShareContent redWeixinContent = null;
	private CircleShareContent redCircleMedia = null;
	/**
	 * Makes showOrderData build both share content sets only once.
	 */
	private boolean isFirst = true ;
	/** 抢红包分享 */
	private void initRedShareWeixin() {
		// Fills the red-bag share texts from server config templates through Tools.replaceString
		// with mBean. Both content objects get the same title, text, image and address.
		if (redWeixinContent == null)
			redWeixinContent = new WeiXinShareContent();
		// shareContent 替换参数 title shareImg shareURL
		String ShareContent = Tools.replaceString(
				PHPAgent.getConfigParams("shareContent"), mBean);
		String Title = Tools.replaceString(
				PHPAgent.getConfigParams("shareTitle"), mBean);
		String TargetUrl = Tools.replaceString(
				PHPAgent.getConfigParams("shareURL"), mBean);
		String ShareImage = Tools.replaceString(
				PHPAgent.getConfigParams("shareImg"), mBean);

		redWeixinContent.setShareContent(ShareContent);
		redWeixinContent.setTitle(Title);
		redWeixinContent.setTargetUrl(TargetUrl);
		redWeixinContent
		.setShareImage(new UMImage(YouwoOrderDetialActivity.this, ShareImage));// 设置微信好友分享内容
		if (redCircleMedia == null)
			redCircleMedia = new CircleShareContent();
		redCircleMedia.setShareContent(ShareContent);
		redCircleMedia.setTitle(Title);
		redCircleMedia
		.setShareImage(new UMImage(YouwoOrderDetialActivity.this, ShareImage));
		redCircleMedia.setTargetUrl(TargetUrl);
	}
	private WeiXinShareContent orderWeixinContent = null;
	private CircleShareContent orderCircleMedia = null;

	/** 订单详情分享 */
	private void initOrderShareWeixin() {
		// Same as the red-bag setup, but with the shareOrder templates, for the plain order share
		// used by shareClick.
		String ShareContent = Tools.replaceString(PHPAgent.getConfigParams("shareOrderContent"),mBean);
		String Title = Tools.replaceString(PHPAgent.getConfigParams("shareOrderTitle"),mBean);
		String orderURl = Tools.replaceString(PHPAgent.getConfigParams("shareOrderURL"),mBean);
		String orderImgURl = Tools.replaceString(PHPAgent.getConfigParams("shareOrderImg"),mBean);

		if(orderWeixinContent == null)
			orderWeixinContent = new WeiXinShareContent();
		orderWeixinContent.setShareContent(ShareContent);
		orderWeixinContent.setTitle(Title);
		orderWeixinContent.setTargetUrl(orderURl);
		orderWeixinContent.setShareImage(new UMImage(YouwoOrderDetialActivity.this, orderImgURl));

		if(orderCircleMedia == null)
			orderCircleMedia = new CircleShareContent();
		orderCircleMedia.setShareContent(ShareContent);
		orderCircleMedia.setTitle(Title);
		orderCircleMedia.setTargetUrl(orderURl);
		orderCircleMedia.setShareImage(new UMImage(YouwoOrderDetialActivity.this, orderImgURl));
	}
	@OnClick(R.id.btn_send)
	public void sendClick(View view) {
		// Reads the label set by the text watcher: back closes the input with an animation and
		// drops reply mode, while send requires non-blank text.
		String temp = btn_send.getText().toString() ;
		if(temp.equals(getString(R.string.back))){
			isReplyComment = false  ;
			et_recomment.setHint("");
			KeyboardUtil.hideKeyboard(YouwoOrderDetialActivity.this, et_recomment);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.close_animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					ll_bottom_buttons.setVisibility(View.VISIBLE);
					ll_comment.setVisibility(View.INVISIBLE);
				}
			});
			ll_comment.startAnimation(animation);
		}else if(temp.equals(getString(R.string.send))){
			String sendCommentData = et_recomment.getText().toString().trim();
			if(!TextUtils.isEmpty(sendCommentData)){
				// A reply is shown locally with its prefix and sent to disscussToUid with the same
				// prefixed text; a plain comment is shown and sent with recipient 0.
				if(isReplyComment){
					String replyCommentData = "回复"+nickName+":"+et_recomment.getText().toString().trim();
					mCommentsFragment.setCommentData("回复"+nickName+":"+et_recomment.getText().toString().trim());
					
					et_recomment.setText("");
					et_recomment.setHint("");
					isReplyComment = false ;
					sendCommentData(disscussToUid, replyCommentData);
				}else{
					if(isReplyComment){
						mCommentsFragment.setCommentData("回复"+nickName+":"+et_recomment.getText().toString().trim());
						isReplyComment = false ;
						et_recomment.setText("");
					}else{
						mCommentsFragment.setCommentData(et_recomment.getText().toString().trim());
						isReplyComment = false ;
						et_recomment.setText("");
					}
					sendCommentData(0, sendCommentData);
				}
				// The fragment fetches new data and the visible count goes up at once, before the
				// send request completes.
				mCommentsFragment.getNewComentData();
				mBean.setCommentNum(mBean.getCommentNum() + 1 );
				tv_comment_num.setText(getString(R.string.comment) + ":"+ mBean.getCommentNum()); 
				et_recomment.setText("");
			}
		}

	}

	/**发送评论
	 * @param sendToUid 0或者没有值，那么就是发送给发布者
	 * */
	private void sendCommentData(long sendToUid , String comment) {
		// Shows the spinner and sends an OrderDiscussBean. A response with result 0 counts as
		// success; any other result, or a failure, goes to SEND_DISCUSS_FAIL. Blank text sends
		// nothing.
		long discussUid = LoginCommand.loginUserBaseInfo.uid;
		long discussToUid = sendToUid ;
		String commentData = comment;
		if(!TextUtils.isEmpty(commentData)){
			ll_progress.setVisibility(View.VISIBLE);
			tv_progress.setText("评论中...");
			TARequest request = new TARequest();
			OrderDiscussBean discussBean = new OrderDiscussBean(discussUid , discussToUid , orderId, commentData);
			request.setData(discussBean);
			doCommand(getString(R.string.SendOrderDiscussCommand), request, new CommandListener() {
				@Override
				public void onFailure(TAResponse response) {
					super.onFailure(response);	
					if(mHandler != null ){
						mHandler.sendEmptyMessage(SEND_DISCUSS_FAIL);
					}
				}

				@Override
				public void onSuccess(TAResponse response) {
					super.onSuccess(response);
					TC_DiscussOrder_Resp resp = (TC_DiscussOrder_Resp) response.getData();
					if(resp.result == 0 ){
						if( mHandler != null ){
							Message siscussMsg = Message.obtain(mHandler, SEND_DISCUSS_SUC);
							siscussMsg.sendToTarget();
						}
					}else{
						if(mHandler != null ){
							mHandler.sendEmptyMessage(SEND_DISCUSS_FAIL);
						}
					}
				}
			});
		}
	}


	@OnClick(R.id.rl_header)
	public void headerClick(View view) {
		// Opens the creator's profile.
		Bundle bundle = new Bundle();
		bundle.putLong("userId", mBean.getCreateUid());
		doActivity(R.string.PersonInfoActivity, bundle);
	}
	 
	private boolean isDestroy = false ;
	/**
	 * isDestroy makes showOrderData and isShowCommentsList return early for messages still queued.
	 * The receivers and share listener registered in onCreate and initUM are removed, and playback
	 * is stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true ;
		EventBus.getDefault().unregister(this);
		if(mPlayer != null )
			mPlayer.stopPlay();
		mApplyFragment = null ;
		mCommentsFragment = null ;
		unregisterReceiver(newMsgReceiver);
		unregisterReceiver(mOrderReceiver);
		newMsgReceiver = null ;
		mOrderReceiver = null ;
		mController.unregisterListener(mSnsPostListener);
		mSnsPostListener = null;
	}

	/**
	 * 红包分享
	 * */
	@OnClick(R.id.iv_red_bag)
	public void redBagClick(View view) {	
		// Same flow as shareClick, but with the red-bag content and a different last argument to
		// Tools.replaceString.
		mController.setShareMedia(redWeixinContent);// 设置微信好友分享
		mController.setShareMedia(redCircleMedia);// 设置朋友圈分享内容
		mRedSucUrl = Tools.replaceString(IPAddressConfig.SEND_RED_SUC,""+orderId,4);
		mController.openShare(this, false);

	}

	//监听新消息的接收广播
	private BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Looks the message up by msgid. Messages from the order_op_admin account whose
			// orderid matches trigger an apply-list reload. Other messages with a non-zero
			// clientOp and a status above ORDER_STATUS_WAIT_APPLY for this order post that status
			// to the handler. JSON and chat exceptions are swallowed.
			String msgid = intent.getStringExtra("msgid");

			// message为广播中包含的消息
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if( message == null || message.getFrom() == null || message.getFrom().isEmpty())return ;
			try {
				if(message.getFrom().equals(getString(R.string.order_op_admin))){//如果是管理员发送的信息
					JSONObject jsonObjectAttribute = message.getJSONObjectAttribute("order");
					try {
						long orderId = jsonObjectAttribute.getLong("orderid");
						if( YouwoOrderDetialActivity.this.orderId == orderId ){
							if( mHandler != null ){
								Message.obtain().what = RECEIVE_APPLY_MSG ;
								mHandler.sendEmptyMessage(RECEIVE_APPLY_MSG);
							}
						}
					} catch (JSONException e) {}
				}else{
					int op = message.getIntAttribute("clientOp");
					if(op != 0){
						JSONObject orderJson = message.getJSONObjectAttribute("orderBean"); 
						try {
							long orderId =orderJson.getLong("orderId");	
							int orderStatus = orderJson.getInt("orderStatus");
							if(orderStatus > Macro.ORDER_STATUS_WAIT_APPLY){
								if( YouwoOrderDetialActivity.this.orderId == orderId ){
									if( mHandler != null ){
										Message msg = Message.obtain();
										msg.what = RECEIVER_ORDER_STATUS ;
										msg.obj = orderStatus ;
										mHandler.sendMessage(msg);
									}
								}
							}
						}catch ( JSONException e) {} 
					}
				}
			} catch (EaseMobException e) {
			}
		}
	};

	private HttpUtils_2 mHttpUtils = null ; 

	/**
	 * Collapsed line count chosen in showOrderData and restored when the description is retracted.
	 */
	private int firstMaxLine = 4 ;
	
	@OnClick(R.id.iv_phone)
	public void phoneClick(View view){
		 
		// Dials only when showTextStatus stored a number; starting ACTION_CALL needs the
		// call-phone permission.
		if(!TextUtils.isEmpty(number)){
			Intent intent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	private CancelOrderDialog cancelOrderDialog = null ;
	@Override
	public void onClick(View v) {
		// Only the dialog's confirm button is handled: the close request is sent and the dialog
		// dismissed.
		switch (v.getId()) {
			case R.id.btn_cancel_yes:
				sendCancelOrderRequest();
				cancelOrderDialog.dismiss();
				break;
			default:
				break;
		}
	}
	private void sendCancelOrderRequest() {
		// Closes the order with type 1; on success the handler sets status 7 and redraws.
		ll_progress_order.setVisibility(View.VISIBLE);
		tv_progress.setText("订单取消中");
		TARequest request = new TARequest();
		Bundle data = new Bundle();
		data.putLong("orderid", orderId);
		data.putByte("type", (byte) 1);
		request.setData(data);
		doCommand(R.string.CloseOrderCommand, request, new CommandListener() {
			@Override
			public void onFailure(TAResponse response) {
				super.onFailure(response);
				if (mHandler != null)
					mHandler.sendEmptyMessage(CLOSE_ORDER_FAIL);
			}

			@Override
			public void onSuccess(TAResponse response) {
				super.onSuccess(response);
				if (mHandler != null)
					mHandler.sendEmptyMessage(CLOSE_ORDER_SUC);
			}
		});
	}


	/**回复评论**/
	public void answerComment() {
		// Callers set nickName, disscussToUid and the reply flag with the setters below before
		// calling this for a reply. In reply mode the hint names the target; otherwise the text is
		// cleared.
		String toNickname =   nickName  ;
		showCommentAnimation();
		if(isReplyComment){
			et_recomment.setHint("回复"+toNickname+"：");
		}else{
			et_recomment.setText("");
		}
		et_recomment.requestFocus();
		com.zennetra.youwo.school.view.utils.Tools.showKeyboard(YouwoOrderDetialActivity.this, et_recomment);
	}
	/**
	 * Swaps the bottom buttons for the input and repeats the swap when the animation ends, so the
	 * final state holds.
	 */
	private void showCommentAnimation() {
		ll_bottom_buttons.setVisibility(View.INVISIBLE);  
		ll_comment.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.open_animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom_buttons.setVisibility(View.INVISIBLE);
				ll_comment.setVisibility(View.VISIBLE);
			}
		});
		ll_comment.setAnimation(animation);
		ll_comment.startAnimation(animation);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isReplyComment() {
		return isReplyComment;
	}

	public void setReplyComment(boolean isReplyComment) {
		this.isReplyComment = isReplyComment;
	}

	public long getDisscussToUid() {
		return disscussToUid;
	}

	public void setDisscussToUid(long disscussToUid) {
		this.disscussToUid = disscussToUid;
	}
	@OnClick(R.id.rl_sound)
	public void toggleRecordClick(View view) {

		// Plays the recording from its local path, with mHandler getting the progress messages;
		// the player is created once and stopped in onDestroy.
		if (UpLoadingUtils.isLocalFileExist(mBean.getRecordPath())) {
			if (mPlayer == null) {
				mPlayer = new AudioPlayer();
			}
			mPlayer.setUpdateSeconds(false);
			mPlayer.startPlay(
					UpLoadingUtils.getLocalRecordPath(mBean
							.getRecordPath()), mHandler);
		
		}
	}


	private AudioPlayer mPlayer = null ;
	/**
	 * Phone stored by showTextStatus; while it is empty, phoneClick does nothing.
	 */
	private String number="";
	/**
	 * Reads the stored latitude and longitude from config, 0.0 when absent, and scales them to
	 * long values times 1E6 for the distance in showOrderData.
	 */
	private void bdLocation() {
		if (gISInfo == null)
			gISInfo = new GISInfo();
		TAIConfig config = MyApplication.instance.getCurrentConfig();
		gISInfo.dimension = (long) (config.getDouble(R.string.latitude,
				0.0) * 1E6);
		gISInfo.longitude = (long) (config.getDouble(R.string.longitude,
				0.0) * 1E6);
	}
}
