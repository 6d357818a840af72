/*
 * Collects a new user's profile (nickname, gender, birthday, interests, school, city and an
 * optional head photo), sends it to the server, then opens the main screen. The city comes in
 * asynchronously through the location listener, and submission only goes ahead once that callback
 * has fired. Confirm checks the nickname and school, then either uploads the cropped photo on a
 * worker thread or submits at once; both paths reach UpdateUser. The server reply comes back
 * through the same handler, which on success caches the profile in LoginCommand and the app
 * config. The isImprove flag blocks a second submission while one is in flight.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UpdataPersonInfoBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.custom.view.YWToast;
import com.zennetra.youwo.school.dialog.SelectBirthDayDialog;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.Constants;
import com.zennetra.youwo.school.view.utils.FileUtils;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.constant.Constant;
import com.lorletec.ywtx.hx.chat.utils.SDCard;
import com.lorletec.ywtx.utils.T;

import domian.TradeResponseAccessClientCompileUserInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 完善基本信息界面
 *
 */
@ContentView(R.layout.youwo_activity_improve_info)
public class ImproveInfoActivity extends TAActivity implements View.OnClickListener{
	/**
	 * Both files live under SDCard.getYouwoPath(): the temp file receives the camera shot, and the
	 * crop file holds the cropped image that is uploaded as the head.
	 */
	private static final String PHOTO_CROP_FILE_NAME="crop_photo.png";
	private static final String PHOTO_FILE_NAME="temp_photo.png";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAMERA=1;
	private static final int PHOTO_REQUEST_GALLERY=2;
	private static final int PHOTO_REQUEST_CUT=3;
	private static final int SELECT_INTERESTS=4;
	private static final int SELECT_SCHOOL_INFO=20;
	/**
	 * Handler message codes; they are a separate channel from the request codes, so
	 * UPDATE_HEAD_FAIL sharing the value 2 with PHOTO_REQUEST_GALLERY does not clash.
	 */
	private static final int UPDATE_HEAD_FAIL=2;
	private static final int UPDATE_HEAD_SUCC=1;
	private static final int UPDATE_INFO_SUCC=3;
	private static final int UPDATE_INFO_FAIL=4;
    @ViewInject(R.id.bt_confirm)
	private Button bt_confirm;
    @ViewInject(R.id.et_nickname)
	private EditText et_nickname;
    @ViewInject(R.id.iv_addhead)
	private ImageView iv_addhead;
    @ViewInject(R.id.iv_headimage)
	private ImageView iv_headimage;
    @ViewInject(R.id.rl_nickname)
	private RelativeLayout rl_nickname;
    @ViewInject(R.id.rl_interests)
	private RelativeLayout rl_interests;
    @ViewInject(R.id.rl_birthday)
	private RelativeLayout rl_birthday;
    @ViewInject(R.id.rl_add_school)
	private RelativeLayout rl_add_school;
    @ViewInject(R.id.tv_male)
	private TextView tv_male;
    @ViewInject(R.id.tv_female)
	private TextView tv_female;
    @ViewInject(R.id.tv_interests)
	private TextView tv_interests;
    @ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
    @ViewInject(R.id.tv_add_school)
	private TextView tv_add_school;
	private File headFile;
	private File tempFile;
	String nickName;
	/**
	 * Written by the upload thread; set to 0 when the upload returns -1.
	 */
	private long portrait;//头像地址
	byte gender=1;//性别,Byte 默认为1 男性
	/**
	 * Replaced when the birthday dialog is confirmed, by stripping the dashes from the chosen
	 * date.
	 */
	long birthday=19950101;//出生日期,long 格式yyyyMMdd 默认为19950101      
	long interests=63;//兴趣爱好, 默认为63
	/**
	 * Parsed from the located city code; stays 0 when the location has no code.
	 */
	private int selectCityId;
	private String selectCityName;
	/**
	 * Set true only after a cropped image is saved; cleared again if the upload fails.
	 */
	private boolean hasHeadImage=false;
	/**
	 * Set before the school check and upload, and cleared on every failure path and on any server
	 * reply.
	 */
	private boolean isImprove=false;
	private Bitmap bitmapHead;
	/**
	 * Indexed by the schoolTime returned from the school picker.
	 */
	private ArrayList<String> inSchoolList;
	private String schoolName;
	private int schoolTime;
	private String profession;
	private SelectBirthDayDialog birthDayDialog=null;
	
	/**
	 * Set true in both branches of the listener, so any location callback, even one without a city
	 * code, unblocks submission.
	 */
	private boolean islocated;
	String phoneNum;
	String name;
	String password;
	int vcCode;
	@Override
	public void setPendingTransition() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.setContext(getApplicationContext());
		setData();
		//定位
		BDUtil.requestLocation(MylocationListener);
		
		initEditText();
		//学校
		inSchoolList = UpdatePersonInfoUtils.initInSchoolDate();
	}
	
	/**
	 * Highlights the nickname row while it has focus and keeps the text trimmed and within length.
	 */
	private void initEditText(){
		et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					rl_nickname.setBackgroundResource(R.drawable.youwo_edittext_focused);
				}else{
					rl_nickname.setBackgroundResource(R.drawable.youwo_edittext_normal);
				}
			}
		});
		et_nickname.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				String nick=s.toString().trim();
				// A shorter trimmed string means there was leading or trailing whitespace; setText
				// fires afterTextChanged again with the trimmed text, and the cursor moves to the
				// end.
				if(nick.length()<s.toString().length()){
					et_nickname.setText(nick);
					et_nickname.setSelection(nick.length());
				}
				// Length is measured by Tools.getStrLength, not String.length. Past 10, the last
				// character is dropped, and the setText call fires the watcher again, so trimming
				// repeats until the text fits.
				if(Tools.getStrLength(nick) > 10){
					nick = nick.substring(0, nick.length()-1);
					et_nickname.setText(nick);
					et_nickname.setSelection(et_nickname.getText().toString().length());
				}
			}
		});
	}
	
	
	/**
	 * Reads the stored login name and password; name mirrors the phone number.
	 */
	private void setData() {
		phoneNum=MyApplication.instance.getCurrentConfig().getString(R.string.username, null);
		password=MyApplication.instance.getCurrentConfig().getString(R.string.password, null);
		name = phoneNum;
	}
	
	
	/**
	 * 定位localCityCode
	 */
	BDLocationListener MylocationListener=new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Integer.parseInt runs only when a code is present; an empty code gives an empty city
			// name and id 0.
			if(!TextUtils.isEmpty(location.getCityCode())){
				selectCityName=location.getCity();
				selectCityId=Integer.parseInt(location.getCityCode());
				islocated=true;
			}else{
				selectCityName="";
				selectCityId=0;
				islocated=true;
			}
		}
	};
	@Override
	public void onBackPressed() {
		// Back is swallowed, so this screen cannot be dismissed with the back key.
		return;
	}
	
	/**
	 * Runs on the main thread, either straight from confirm or from the handler after an upload.
	 */
	private void UpdateUser(){
		
		// A portrait of 0 or below means nothing was uploaded, either because there is no head
		// image or because the upload failed. It is then sent as -gender, so -1 for male and -2
		// for female.
		if(portrait<=0){
			portrait=-gender;
		}
		// Without a location it shows a wait message and clears isImprove so the user can tap
		// confirm again.
		if(!islocated){
			T.showShort(this, "定位中请稍等...");
			isImprove=false;
		}else{
		
			getInterests();
			// Fields this screen does not collect are passed as empty strings and zeros.
			UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(portrait, nickName,
					selectCityId, birthday, interests, gender, "", 0, 0, 0, "", 
					schoolTime, schoolName, profession, "");
			toServiceCompletePerInfo(mUpdataPersonInfoBean);
		}
		
	}
	/**
	 * A mask of 0 becomes one bit per entry of Constant.interests; with three entries it would be
	 * 1|2|4 = 7.
	 */
	private void getInterests() {
		if(interests==0){
			long temp=1;
			for(int i=0;i<Constant.interests.length;i++){
				interests |= (temp << i);
			}
		}
	}
	
	@OnClick(R.id.bt_confirm)
	private void uploadUserIcon(View v) {
		// Focus is cleared and the keyboard hidden before the debounce check, so even an ignored
		// tap closes the keyboard.
		et_nickname.clearFocus();
		KeyboardUtil.hideKeyboard(this, et_nickname);
		
		// A second tap within 1500 ms is ignored.
		if(ClickUtil.isFastDoubleClick(1500)){
			return;
		}
		
		if(isImprove){
			YWToast.MakeText(this, R.drawable.toast_succ_bg, "正在完善信息...", false).show();
			return;
		}
		nickName=et_nickname.getText().toString();
		if(checkRight()){
			
			if(SensitivewordFilter.getIntance().isContaintSensitiveWord(nickName)){
				YWToast.MakeText(this, R.drawable.toast_warn_bg, "你输入的昵称包含敏感字", false).show();
			}else{
				
				isImprove=true;
				// A null or empty schoolName means the school picker has not returned a result
				// yet.
				if("".equals(schoolName) || schoolName == null){
					YWToast.MakeText(this, R.drawable.toast_warn_bg, "请填写学校", false).show();
					isImprove=false;
				}else{
					if(hasHeadImage){
						// The upload runs off the main thread, and its result is posted to the
						// handler so that UpdateUser and the UI work run back on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								portrait=UpLoadingUtils.uploadHead(headFile);
								// On -1, portrait is reset to 0 so that UpdateUser later replaces
								// it with -gender.
								if (portrait==-1) {
									portrait=0;
									handler.sendEmptyMessage(UPDATE_HEAD_FAIL);
								} else {
									handler.sendEmptyMessage(UPDATE_HEAD_SUCC);
								}
							}
						}).start();
					}else{
						UpdateUser();
					}
				}
			}
		}
	}
	
	/**
	 * Only an empty nickname fails; the row turns to the warning background and a toast is shown.
	 */
	private boolean checkRight() {
		boolean flag=false;
		if(TextUtils.isEmpty(nickName)){
			rl_nickname.setBackgroundResource(R.drawable.youwo_edittext_warn);
			YWToast.MakeText(this, R.drawable.toast_warn_bg, "请填写昵称", false).show();
		}else{
			flag=true;
		}
		return flag;
	}

	/**
	 * 点击更换头像
	 * @param v
	 */
	@OnClick(R.id.rl_headimage)
	public void GetHeadImage(View v){
		new ActionSheetDialog(this)
        .builder()
        .setTitle("您希望如何设置头像？")
        .setCancelable(true)
        .setCanceledOnTouchOutside(true)
        .addSheetItem("立即拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    	camera();
                    }
                })
        .addSheetItem("从本地相册选取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    	gallery();
                    }
                }).show();
	}
	/**
	 * 处理拍照
	 */
	public void camera(){
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(hasSdcard()){
			// When storage is mounted the camera writes to the temp file, which the
			// PHOTO_REQUEST_CAMERA case reads back.
			intent.putExtra("output",Uri.fromFile(new File(SDCard.getYouwoPath(),PHOTO_FILE_NAME)));
		}else{
			Toast.makeText(this, "请检查手机存储卡...", Toast.LENGTH_SHORT).show();
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	
	private boolean hasSdcard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 从图库获取照片
	 */
	public void gallery(){
		Intent intent=new Intent(Intent.ACTION_PICK,null);
		// The picked image comes back as a content URI through data.getData().
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 裁剪头像
	 */
	private void crop(Uri uri) {
		// Asks for a 1:1 crop scaled to 300x300; return-data requests the bitmap in the "data"
		// extra that PHOTO_REQUEST_CUT reads.
		Intent intent=new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop","true");
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY",1);
		intent.putExtra("outputX",300);
		intent.putExtra("outputY",300);
		intent.putExtra("return-data",true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. The camera and school requests are also let through on OK when
		// data is null, since the camera writes to a file rather than returning data.
		if(data!=null||(requestCode==PHOTO_REQUEST_CAMERA && resultCode==-1)||(requestCode==SELECT_SCHOOL_INFO && resultCode==-1)){
			switch (requestCode) {
			case PHOTO_REQUEST_GALLERY:	//获取图库图片加载
				Uri uri=data.getData();
				crop(uri);
				break;
			case PHOTO_REQUEST_CAMERA:	//获取拍相机照片
				tempFile=new File(SDCard.getYouwoPath(), PHOTO_FILE_NAME);//获取临时文件
				// For a rotated photo the file is decoded at a quarter size (inSampleSize 4),
				// rotated, and written back over the temp file, so the crop step gets an upright
				// image.
				int degree = FileUtils.readPictureDegree(tempFile.getAbsolutePath());
				if(degree!=0){
					BitmapFactory.Options opts=new BitmapFactory.Options();
					opts.inSampleSize=4;
					Bitmap cbitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
					Bitmap newbitmap = FileUtils.rotaingImageView(degree, cbitmap);
					FileUtils.saveBitmap2file(newbitmap, tempFile);
				}
				crop(Uri.fromFile(tempFile));
				break;
			case PHOTO_REQUEST_CUT:		//获取裁剪后照片
				headFile=new File(SDCard.getYouwoPath(), PHOTO_CROP_FILE_NAME);
				// Takes the bitmap from the "data" extra, falling back to a "filePath" extra. If
				// anything throws, hasHeadImage keeps its previous value.
				Bundle extras=data.getExtras();
				try {
					bitmapHead=extras.getParcelable("data");
					if(bitmapHead==null){
						String filePath=extras.getString("filePath");
						if(!TextUtils.isEmpty(filePath)){
							bitmapHead=FileUtils.getLoacalBitmap(filePath);
						}
					}
					
					FileUtils.saveBitmap2file(bitmapHead, headFile);
					iv_headimage.setImageBitmap(bitmapHead);
					iv_addhead.setVisibility(View.GONE);
					hasHeadImage=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SELECT_INTERESTS:	//选择兴趣爱好
				Bundle bundle=data.getExtras();
				// The same key is used to send the mask in selectInterests. Each set bit i adds
				// Constant.interests[i]; a mask of 5 lists entries 0 and 2, separated by spaces.
				interests=bundle.getLong("2131296673",0);
				String strInterest="";
				long temp=1;
				for(int i=0;i<Constant.interests.length;i++){
					if((interests&(temp<<i))!=0){
						strInterest+=Constant.interests[i]+" ";
					}
				}
				tv_interests.setText(strInterest);
				break;
			case SELECT_SCHOOL_INFO://选取学校
				// Needed because the entry condition lets this request through with null data.
				if(data==null) break;
				schoolName = data.getStringExtra("schoolName");
				profession = data.getStringExtra("profession");
				schoolTime = data.getIntExtra("schoolTime",0);
				// Characters 2 to 4 give a two-digit year: an entry starting "2014" shows as
				// "14级".
				String inSchool = inSchoolList.get(schoolTime);
				if(inSchool.length()>=4){
					inSchool = inSchool.substring(2, 4);
				}
				tv_add_school.setText(schoolName + "  " +  inSchool + "级" + "  " +  profession);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 选择性别男
	 * @param v
	 */
	@OnClick(R.id.tv_male)
	private void selectedMale(View v){
		// Acts only when male is not already selected, whereas selectedFemale applies its state
		// unconditionally.
		if(gender!=1){
			gender=1;
			tv_male.setTextColor(Color.WHITE);
			tv_male.setBackgroundResource(R.drawable.bt_sex_male_seleted);
			tv_female.setTextColor(0xff969696);
			tv_female.setBackgroundResource(R.drawable.bt_sex_female_normal);
		}
	}
	/**
	 * 选择性别女
	 * @param v
	 */
	@OnClick(R.id.tv_female)
	private void selectedFemale(View v){
		gender=2;
		tv_female.setTextColor(Color.WHITE);
		tv_female.setBackgroundResource(R.drawable.bt_sex_female_seleted);
		tv_male.setTextColor(0xff969696);
		tv_male.setBackgroundResource(R.drawable.bt_sex_male_normal);
	}
	
	/**
	 * 选择生日
	 * @param v
	 */
	@OnClick(R.id.rl_birthday)
	private void selectBirthday(View v){
		rl_birthday.setBackgroundResource(R.drawable.youwo_edittext_normal);
		// The dialog gets the current date text and this activity as its button listener, so its
		// buttons are handled in onClick.
		birthDayDialog=new SelectBirthDayDialog(this,
				tv_birthday.getText().toString(), this);
		if(!birthDayDialog.isShowing()){
			birthDayDialog.show();
		}
	}

	
	
	/**
	 * 选取兴趣爱好
	 * @param v
	 */
	@OnClick(R.id.rl_interests)
	private void selectInterests(View v){
		Intent intent=new Intent(this, SelectEditInterestInfoActivity.class);
		// Passes the current mask so the picker opens with the existing choices.
		intent.putExtra("2131296673", interests);
		intent.putExtra("flag", true);
		startActivityForResult(intent, SELECT_INTERESTS);
	}
	
	@OnClick(R.id.rl_add_school)
	private void selectSchool(View v){
		Intent intent = new Intent(this, EditSchoolInfoActivity.class);
		startActivityForResult(intent, SELECT_SCHOOL_INFO);
	}
	
	@OnClick(R.id.pb_back)
	private void backLast(View v){
	}
	
/**
 * Created during field setup on the main thread, so handleMessage runs there for both the upload
 * thread and the server callback.
 */
private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_HEAD_SUCC:
				UpdateUser();
				break;
			case UPDATE_HEAD_FAIL:
				// A failed upload drops the photo, and the profile is submitted without it.
				hasHeadImage=false;
				UpdateUser();
				break;
			case UPDATE_INFO_SUCC:
				YWToast.MakeText(ImproveInfoActivity.this, R.drawable.toast_succ_bg, "完善基本信息成功!", false).show();
				// Caches interests in the config and copies nickname, gender and birthday into
				// LoginCommand.loginUserBaseInfo; the nickname is stored as bytes in the platform
				// default charset.
				MyApplication.instance.getCurrentConfig().setLong(R.string.interests, interests);
				LoginCommand.loginUserBaseInfo.nickName=nickName.getBytes();
				LoginCommand.loginUserBaseInfo.gender=gender;
				LoginCommand.loginUserBaseInfo.birthday=birthday;
				isImprove=false;
				// The 1600 ms delay lets the success toast show before MainActivity opens.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						doActivity(R.string.MainActivity);
					}
				}, 1600);
				
				break;
			case UPDATE_INFO_FAIL:
				YWToast.MakeText(ImproveInfoActivity.this, R.drawable.toast_warn_bg, "完善基本信息失败,请重新操作", false).show();
				isImprove=false;
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_select_birthday_cancel:	//选择生日取消
				birthDayDialog.dismiss();
				break;
			case R.id.bt_select_birthday_confirm:	//选择生日确定
				try {
					String date=birthDayDialog.getBirthday();
					if(date!=null){
						tv_birthday.setText(date);
						// "1995-01-01" becomes "19950101" and then 19950101L. If parsing throws,
						// birthday keeps its old value, and the dialog is still dismissed.
						String newdata=date.replace("-", "");
						birthday=Long.parseLong(newdata);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				birthDayDialog.dismiss();
				break;
		}
	}
	
	/**
	 * Sends the bean through the named command; a result of 0 posts success, and any other result
	 * or onFailure posts UPDATE_INFO_FAIL.
	 */
	private void toServiceCompletePerInfo(UpdataPersonInfoBean mUpdataPersonInfoBean){
		TARequest request = new TARequest();
		request.setData(mUpdataPersonInfoBean);
		MyApplication.instance.doCommand(getString(R.string.UpdataPersonInfoCommand), request, new TAIResponseListener() {
			
			@Override
			public void onSuccess(TAResponse response) {
				TradeResponseAccessClientCompileUserInfo compileInfo = (TradeResponseAccessClientCompileUserInfo)response.getData();
				if (compileInfo.result == 0) {
					handler.sendEmptyMessage(UPDATE_INFO_SUCC);
				} else {
					handler.sendEmptyMessage(UPDATE_INFO_FAIL);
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
				handler.sendEmptyMessage(UPDATE_INFO_FAIL);
			}
		}, false, false);
	}
}
