/*
 * Collects the user's profile (gender, nickname, birthday, interests, school, avatar) on a screen
 * that back cannot leave, validates it, then submits it in two stages: the avatar step and then
 * the profile send. onCreate fills the fields from the cached UserInfo and starts a location
 * request whose callback sets latitude, longitude and cityId. The confirm button runs checkRight
 * and a confirmation dialog. processImprove then chooses which avatar bytes to upload, and the
 * upload callbacks post messages to handler, which calls UpdateUser on success. UpdateUser's
 * callbacks post back to the same handler, which shows the outcome and finishes the activity after
 * a successful save.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.dialog.SelectBirthDayDialog;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolFillUserInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.ta.TAActivity;

import java.util.ArrayList;

/**
 * 完善个人信息
 */
@ContentView(R.layout.youwo_activity_improve_info)
public class ImproveInfoActivity extends TAActivity implements View.OnClickListener {
	/**
	 * SELECT_INTERESTS and INPUT_SCHOOL_INFO_SUC are activity request codes matched in
	 * onActivityResult. The UPDATE_* values are message codes for handler only, so the overlapping
	 * numbers never collide.
	 */
	private static final int SELECT_INTERESTS = 0;
	private static final int UPDATE_HEAD_SUCC = 1;
	private static final int UPDATE_HEAD_FAIL = 2;
	private static final int UPDATE_INFO_SUCC = 3;
	private static final int UPDATE_INFO_FAIL = 4;
	private static final int INPUT_SCHOOL_INFO_SUC = 5;

	/**
	 * hasHeadImage becomes true once any avatar exists, either a stored icon or a new crop, and
	 * decides whether confirm warns about a missing avatar. isAreadyHasHeadImage stays true only
	 * while the stored icon is kept, which lets processImprove skip the upload and reuse iconid.
	 */
	private boolean hasHeadImage = false;
	private boolean isAreadyHasHeadImage = false;

	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;
	@ViewInject(R.id.iv_headimage)
	private ImageView iv_headImage;
	@ViewInject(R.id.cb_male)
	private CheckBox mMaleCheckBox;
	@ViewInject(R.id.cb_female)
	private CheckBox mFemaleCheckBox;
	@ViewInject(R.id.tv_interests)
	private TextView tv_interests;
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	@ViewInject(R.id.rl_school)
	private View rl_add_school;
	@ViewInject(R.id.tv_add_school)
	private TextView mTvDetailSchool;

	private Bitmap bitmapHead;
	private String nickname;
	/**
	 * Sent as-is unless the birthday dialog confirms a date. A stored birthday from the
	 * profile replaces this default.
	 */
	private String birthday = "1995-01-01";;
	/**
	 * 0 means no choice yet and blocks checkRight. The checkbox handlers set 1 for male and 2 for
	 * female, the same codes read from UserInfo.sex.
	 */
	private int gender = 0;
	private int cityId;
	private SelectBirthDayDialog birthDayDialog = null;
	private SweetAlertDialog improveDialog;
	/**
	 * These stay 0.0, and cityId stays 0, if the location callback has not fired by the time
	 * UpdateUser sends them.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private ArrayList<String> interests;
	private String college = null;
	/**
	 * Avatar id sent with the profile. It starts as the stored icon and is replaced by the value
	 * UpLoadingUtils.upload returns when a new image is uploaded.
	 */
	private long iconid;
	private boolean isSchoolVersion = false;

	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		View tv_top_left = findViewById(R.id.tv_top_left);
		tv_top_left.setVisibility(View.INVISIBLE);
		setSupportActionBar(toolbar);

		UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
		if (userInfo != null) {
			// Builds the avatar URL from the uid and icon id and loads it into the head view.
			String headUrl = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
			iconid = userInfo.icon;

			Tools.setImageLoader(headUrl, iv_headImage, Boolean.valueOf(true));

			// Any other sex value leaves both boxes unchecked, so the user has to pick one before
			// checkRight passes.
			if (userInfo.sex == 1) {
				mMaleCheckBox.setChecked(true);
			} else if (userInfo.sex == 2) {
				mFemaleCheckBox.setChecked(true);
			}
			et_nickname.setText(userInfo.nickname);
			// Concatenating with "" turns the stored value into text. A value of "0" is shown
			// blank and keeps the default birthday; any other non-null, non-blank value becomes
			// the birthday to send.
			tv_birthday.setText(userInfo.birthday + "");
			if (tv_birthday.getText().toString().trim().equals("0")) {
				tv_birthday.setText("");
			} else if (userInfo.birthday != null && tv_birthday.getText().toString().trim().length() > 0) {
				birthday = tv_birthday.getText().toString().trim();
			}

			// Interests are kept as a list for sending and joined with trailing spaces for
			// display, e.g. {"a","b"} is shown as "a b ".
			String strInterest = "";
			if (userInfo.interest != null) {
				interests = new ArrayList<String>();
				for (int i = 0; i < userInfo.interest.length; i++) {
					interests.add(userInfo.interest[i]);
					strInterest = strInterest + userInfo.interest[i] + " ";
				}
			}
			tv_interests.setText(strInterest);

			// A positive icon id counts as an existing avatar, so confirm skips the avatar prompt
			// and processImprove skips the upload.
			if (userInfo.icon > 0) {
				hasHeadImage = true;
				isAreadyHasHeadImage = true;
			}
		}

		// The request is asynchronous. If its result arrives after UpdateUser has run, the default
		// coordinates and city are sent instead.
		BDUtil.requestLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				latitude = arg0.getLatitude();
				longitude = arg0.getLongitude();
				cityId = UpdatePersonInfoUtils.getCity(arg0.getCity());
			}
		});

		// The school row is hidden only when this flag is false. While it is true, checkRight also
		// requires a school.
		isSchoolVersion = true;
		if(!isSchoolVersion) {
			rl_add_school.setVisibility(View.GONE);
		}
	}

	// 完善资料
	private void UpdateUser() {
		// Sends the collected profile. On success it copies the same values into the cached
		// UserInfo, marks fullinfo as 1, stores it and posts UPDATE_INFO_SUCC; on failure it posts
		// UPDATE_INFO_FAIL with the server message. It is reached only through handler, after the
		// avatar step succeeds.
		final String[] sendInterest;
		if (interests != null && interests.size() > 0) {
			sendInterest = new String[interests.size()];
			for (int i = 0; i < interests.size(); i++) {
				sendInterest[i] = interests.get(i);
			}
		} else {
			// With no interests chosen, a copy of SelectBean.allInterest is sent, and that copy is
			// also what gets cached on success.
			sendInterest = (String[]) SelectBean.allInterest.clone();
		}

		// An empty school string is sent as null.
		if(TextUtils.isEmpty(college)) college = null;
		ProtocolFillUserInfo.Send(nickname, birthday, cityId, JSON.toJSON(sendInterest), latitude, longitude, gender, iconid,college, new PhpHttpBuild.PHPCallBack() {
			@Override
			public <T> void onSuccess(T classvalue) {
				UserInfo oldUserInfo = UserInfoManager.instance.getMyUserInfo();
				oldUserInfo.nickname = nickname;
				oldUserInfo.birthday = birthday;
				oldUserInfo.interest = sendInterest;
				oldUserInfo.sex = gender;
				oldUserInfo.icon = iconid;
				oldUserInfo.address = cityId;
				oldUserInfo.college = college;
				oldUserInfo.fullinfo = 1;
				UserInfoManager.instance.AddUserInfo(oldUserInfo, true);
				handler.sendEmptyMessage(UPDATE_INFO_SUCC);
			}

			@Override
			public void onFailure(int errocode, String msg) {
				// The failure text travels in obj and becomes the title of the error dialog.
				Message message = Message.obtain();
				message.what = UPDATE_INFO_FAIL;
				message.obj = msg;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 上传用户头像
	 *
	 * @param v
	 */
	@OnClick(R.id.bt_improve_info_confirm)
	public void uploadUserIcon(View v) {
		// Confirm handler: reads the nickname and validates it. It then either offers to pick an
		// avatar, when none exists, or asks the user to confirm the gender before processImprove
		// starts.
		et_nickname.clearFocus();
		KeyboardUtil.hideKeyboard(ImproveInfoActivity.this, et_nickname);
		// nickname has to be read here first, because checkRight validates this field and not the
		// edit text.
		nickname = et_nickname.getText().toString().trim();
		// 判断填的是否正确
		if (!checkRight()) {
			return;
		}

		// 提示判断是否要修改性别和头像
		if (!hasHeadImage) {
			// Confirming this dialog only calls PictureUtil.uploadPic and submits nothing, so the
			// user has to press confirm again to save.
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setContentText(getString(R.string.upload_avatar_will_improve_the_success_rate_of_making_friend)).setTitleText(getString(R.string.the_benefit_of_upload_avatar)).setCancelable(false);
			improveDialog.setConfirmText(getString(R.string.okay)).setCancelText(getString(R.string.cancel)).show();

			improveDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					PictureUtil.uploadPic("您希望如何设置你的头像？", ImproveInfoActivity.this);
				}
			}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
		} else {
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setContentText(getString(R.string.once_confirmed_will_not_be_changed)).setTitleText(getString(R.string.confirm_gender));
			improveDialog.setConfirmText(getString(R.string.okay)).setCancelText(getString(R.string.cancel)).show();

			improveDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					// This is the only place where submission starts.
					processImprove();
				}
			}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
		}
	}

	private void processImprove() {
		// Replaces the current dialog with a non-cancelable progress dialog, which the handler
		// dismisses once the outcome is known. There are three avatar paths: keep the stored icon
		// and go straight to UpdateUser via UPDATE_HEAD_SUCC, upload the cropped image, or upload
		// a bundled default chosen by gender.
		improveDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, null);
		improveDialog.setCancelable(false);
		improveDialog.setTitleText("完善资料中，请稍后").show();
		if (isAreadyHasHeadImage) {
			handler.sendEmptyMessage(UPDATE_HEAD_SUCC);
		} else {
			if (!hasHeadImage) {
				// Gender 1 uses the male asset; any other value, which is 2 after checkRight, uses
				// the female one.
				if (gender == 1) {
					upLoadHead(PictureUtil.compressImage(Tools.getAssetBitmap(this, "youwo_male.png"), true));
				} else {
					upLoadHead(PictureUtil.compressImage(Tools.getAssetBitmap(this, "youwo_female.png"), true));
				}
			} else {
				upLoadHead(PictureUtil.Bitmap2Bytes(bitmapHead));
			}
		}
	}

	// 上传头像
	private void upLoadHead(byte[] data) {
		// The id is assigned as soon as upload returns. The callbacks only post messages, so
		// UpdateUser reads iconid later from the handler.
		iconid = UpLoadingUtils.upload(data, 1, new SaveCallback() {
			@Override
			public void onSuccess(String uploadFilePath) {
				handler.sendEmptyMessage(UPDATE_HEAD_SUCC);
			}

			@Override
			public void onProgress(String uploadFilePath, int currentSize, int totalSize) {

			}

			@Override
			public void onFailure(String uploadFilePath, OSSException ossException) {
				handler.sendEmptyMessage(UPDATE_HEAD_FAIL);
			}
		});
	}

	// 判断输入的昵称是否正确
	private boolean checkRight() {
		// Checks run in order and only the first failure is shown: gender, nickname, school (when
		// isSchoolVersion is set), sensitive words, length, then special characters. Each failure
		// shows a warning that closes itself after 1500 ms.
		boolean isRight = false;
		if (gender == 0) {
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setTitleText(getString(R.string.please_choose_gender)).dismissDelay(1500);
			improveDialog.show();
		} else if (TextUtils.isEmpty(nickname)) {
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setTitleText(getString(R.string.please_input_nickname)).dismissDelay(1500);
			improveDialog.show();
		} else if(isSchoolVersion && TextUtils.isEmpty(college)) {
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setTitleText("请填写学校").dismissDelay(1500);
			improveDialog.show();
		}else if (SensitivewordFilter.getIntance().isContaintSensitiveWord(nickname)) {
			improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
			improveDialog.setTitleText("包含敏感字").dismissDelay(1500);
			improveDialog.show();
		} else {
			// Length is counted in Java chars. For example, with a limit of 8, a nickname of 9
			// chars is rejected.
			int litmitNicknameLength = getResources().getInteger(R.integer.limitNicknameLength);
			if(nickname.length()>litmitNicknameLength) {
				improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
				improveDialog.setTitleText("昵称的长度不能大于"+litmitNicknameLength+"个字").dismissDelay(1500);
				improveDialog.show();
			} else if (!TextUtils.isEmpty(Tools.containSpecialChar(nickname))) {
				improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
				improveDialog.setTitleText("包含特殊字符" + Tools.containSpecialChar(nickname)).dismissDelay(1500);
				improveDialog.show();
			} else {
				isRight = true;
			}
		}
		return isRight;
	}

	/**
	 * Handles every asynchronous result on the thread that created the activity, so dialogs and
	 * finish run there. Returning false lets the Handler's own handleMessage run as well, which
	 * does nothing here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The avatar step is done, kept or uploaded, so the progress dialog stays up while the
			// profile is sent.
			case UPDATE_HEAD_SUCC:
				UpdateUser();
				break;
			case UPDATE_HEAD_FAIL:
				if (improveDialog != null && improveDialog.isShowing()) {
					improveDialog.dismiss();
				}
				improveDialog = new SweetAlertDialog(ImproveInfoActivity.this, SweetAlertDialog.ERROR_TYPE, null);
				improveDialog.setTitleText("网络异常,请重试").setButtonsVisible(View.GONE).show();
				improveDialog.dismissDelay(1500);
				break;
			case UPDATE_INFO_SUCC:
				if (improveDialog != null && improveDialog.isShowing()) {
					improveDialog.dismiss();
				}
				improveDialog = new SweetAlertDialog(ImproveInfoActivity.this, SweetAlertDialog.SUCCESS_TYPE, null);
				improveDialog.setTitleText("完善资料成功").show();
				improveDialog.dismissDelay(1500);
				// finish is delayed 1600 ms, just past the 1500 ms auto-dismiss, so the success
				// dialog is seen before the screen closes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}					
				},1600);
				break;
			case UPDATE_INFO_FAIL:
				if (improveDialog != null && improveDialog.isShowing()) {
					improveDialog.dismiss();
				}
				improveDialog = new SweetAlertDialog(ImproveInfoActivity.this, SweetAlertDialog.ERROR_TYPE, null);
				improveDialog.setTitleText(msg.obj + "").setButtonsVisible(View.GONE).show();
				improveDialog.dismissDelay(1500);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Request 241 passes without data because its branch reads
		// nothing from it; every other branch dereferences data.
		if (data != null || (requestCode == 241 && resultCode == -1)) {
			switch (requestCode) {
			case 242:
				Uri uri = data.getData();
				PictureUtil.crop(this, uri);
				break;
			case 241:
				PictureUtil.crop(this);
				break;
			case 243:
				// A new crop replaces the stored avatar, so processImprove uploads it instead of
				// reusing the stored icon id.
				bitmapHead = PictureUtil.getCropBitmap(data.getExtras());
				iv_headImage.setImageBitmap(bitmapHead);
				hasHeadImage = true;
				isAreadyHasHeadImage = false;
				break;
			case SELECT_INTERESTS:
				// The list returned by the picker replaces the old one entirely.
				interests = (ArrayList<String>) data.getSerializableExtra("interests");
				String strInterest = "";
				for (int i = 0; i < interests.size(); i++) {
					strInterest = strInterest + interests.get(i)+ " ";
				}
				tv_interests.setText(strInterest);
				break;
			case INPUT_SCHOOL_INFO_SUC:
				String schoolTime = data.getStringExtra("schoolTime");
				String schoolName = data.getStringExtra("schoolName");
				String profession = data.getStringExtra("profession");

				// Stored as name-time-profession, e.g. "A-2015-B". checkRight only needs the
				// result to be non-empty.
				college = schoolName + "-" + schoolTime+ "-" + profession;
				mTvDetailSchool.setText(college);
				break;
			default:
				break;
			}
		}
	}

	@OnClick(R.id.bt_select_birthday)
	public void selectBirthday(View v) {
		// The dialog gets the current text as its starting value and this activity as its click
		// listener, so its buttons land in onClick below.
		birthDayDialog = new SelectBirthDayDialog(this, tv_birthday.getText().toString(), this);
		if (!birthDayDialog.isShowing()) {
			birthDayDialog.show();
		}
	}

	@OnClick(R.id.bt_select_interests)
	public void selectInterests(View v) {
		Intent intent = new Intent(this, SelectEditInterestInfoActivity.class);
		// Passes the current list, which is null when no interests were loaded.
		intent.putExtra("interests", interests);
		startActivityForResult(intent, SELECT_INTERESTS);
	}

	@Override
	public void onBackPressed() {
		// Back never leaves this screen; it only shows a reminder. Here the activity closes only
		// through the delayed finish after a successful save.
		improveDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null);
		improveDialog.setTitleText(this.getString(R.string.please_improve_person_info)).dismissDelay(1500);
		improveDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_select_birthday_confirm:
			// 选择生日
			try {
				// Only a non-null date replaces the shown text and the birthday to send. An
				// exception is logged, and the dialog is dismissed either way.
				String date = birthDayDialog.getBirthday();
				if (date != null) {
					tv_birthday.setText(date);
					birthday = date;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			birthDayDialog.dismiss();
			break;
		case R.id.bt_select_birthday_cancel:
			birthDayDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.rl_school)
	public void inputSchoolInfoClick(View view) {
		Intent intent = new Intent(ImproveInfoActivity.this,
				EditSchoolInfoActivity.class);
		startActivityForResult(intent, INPUT_SCHOOL_INFO_SUC);
	}

	@OnClick(R.id.iv_headimage)
	public void headClick(View view) {
		PictureUtil.uploadPic("您希望如何设置你的头像？", this);
	}

	@OnCompoundButtonCheckedChange(R.id.cb_male)
	public void maleCheck(CompoundButton buttonView,boolean isChecked) {
		// Checking one box unchecks the other, so the pair acts as a radio group. Unchecking never
		// resets gender, so the last choice stays.
		if (isChecked){
			mFemaleCheckBox.setChecked(!isChecked);
			gender = 1;
		}
	}
	
	@OnCompoundButtonCheckedChange(R.id.cb_female)
	public void femaleCheck(CompoundButton buttonView,boolean isChecked) {
		// Mirrors maleCheck: checking female clears male and sets gender 2.
		if (isChecked){
			mMaleCheckBox.setChecked(!isChecked);
			gender = 2;
		}
	}
}
