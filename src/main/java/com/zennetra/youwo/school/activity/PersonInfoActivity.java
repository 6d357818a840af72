/*
 * Shows one user's profile page, either the viewer's own or another user's, and lets the viewer
 * edit each field of their own profile and send it back to the server. processData supplies the
 * shown userId and the own/other flag. onCreate then builds the pull-to-zoom layout, wires clicks
 * according to that flag, and starts two asynchronous fetches: one for profile details and one for
 * photo-wall ids. Command callbacks and the head-upload thread do not touch views. They post codes
 * to the handler field, which fills the views, reloads the photo wall and closes the shared
 * progress dialog sendDialog. Every profile edit resends the whole profile, built from
 * globalUserInfo with one field replaced, through toServiceModifyPerInfo. Head and photo-wall
 * images pass through camera, gallery and crop activities whose results arrive in
 * onActivityResult.
 */
package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.PersonCenterPhotoWallGridViewAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.CityBean;
import com.zennetra.youwo.school.bean.UpdataPersonInfoBean;
import com.zennetra.youwo.school.bean.UpdatePhotoWallBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.HomepagerGoodCommentDialog;
import com.zennetra.youwo.school.dialog.PersonQRDialog;
import com.zennetra.youwo.school.dialog.SelectBirthDayDialog;
import com.zennetra.youwo.school.dialog.SelectEmotionDialog;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.MyGridView;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.CityConstants;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.school.view.utils.FileUtils;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.constant.Constant;
import com.lorletec.ywtx.hx.chat.myviews.OverScrollView;
import com.lorletec.ywtx.hx.chat.myviews.PullToZoomScrollViewEx;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;
import com.lorletec.ywtx.hx.chat.utils.SDCard;
import com.lorletec.ywtx.utils.T;

import domian.GlobalUserInfo;
import domian.TradeResponseAccessClientCompileUserInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements three listener interfaces so that views, dialogs and the photo grid all report back
 * to this one object. onClick dispatches on view id, onItemClick dispatches on grid position, and
 * onDialogDismiss does nothing.
 */
public class PersonInfoActivity extends TAActivity implements
		View.OnClickListener, WDProgressDialog.OnDialogDismissListener, AdapterView.OnItemClickListener{
	/**
	 * Two separate code spaces share this block. Values 2–8, 13, 15, 18, 19, 21 and 22 are handler
	 * message codes. Values 9–12, 14, 16, 17 and 20 are request codes passed to
	 * startActivityForResult and matched in onActivityResult.
	 */
	protected static final int GET_USERACCOUNT_SUCCESS = 2;
	protected static final int GET_PICTURES_SUCCESS = 3;
	protected static final int GET_PICTURES_FAIL = 4;
	
	protected static final int DELETE_PHOTO_SUCCESS = 5;
	protected static final int DELETE_PHOTO_FAIL = 6;
	protected static final int UPDATA_PHOTO_SUCCESS = 7;
	protected static final int UPDATA_PHOTO_FAIL = 8;
	
	protected static final int UPDATE = 13;
	private static final int SELECT_PERSON_INTEREST_INFO = 14;
	protected static final int GET_MODIFY_IMAGE_SUC = 15;
	private  static final int NICKNAME_JOB_SIGN = 16;
	private  static final int CITY = 17;
	protected static final int UPDATA_PERSON_INFO_SUCCESS = 18;
	protected static final int UPDATA_PERSON_INFO_FAIL = 19;
	protected static final int CAST_VOTE_SUCCESS = 21;
	protected static final int CAST_VOTE_FAIL = 22;
	private static final int SELECT_SCHOOL_INFO = 20;
	private static final int REQUEST_IMAGE_CAPTURE = 9;
	private static final int PHOTO_REQUEST_CAMERA = 10;
	private static final int PHOTO_REQUEST_GALLERY = 11;
	private static final int PHOTO_REQUEST_CUT = 12;
	/**
	 * Fixed file names under SDCard.getYouwoPath() for the head-photo flow. camera() asks the
	 * camera app to write PHOTO_FILE_NAME, and the cropped result is saved to PHOTO_CROP_FILE_NAME
	 * before it is uploaded.
	 */
	private static final String PHOTO_FILE_NAME = "tempheadphoto.png";
	private static final String PHOTO_CROP_FILE_NAME = "cropheadphoto.png";
	/**
	 * True when the shown userId equals the logged-in user's id, as set in processData. It decides
	 * which rows are editable, which buttons show and how the photo grid is built.
	 */
	private boolean isMe = false;
	/**
	 * Id of the profile being shown. Every fetch, upload and launched screen in this class uses
	 * it.
	 */
	private long userId = 0;
	public LinearLayout ll_back;
	private TextView tv_nike_name ;
	private ImageView iv_penson_sex_info ;
	private LinearLayout ll_sex_age_bg;
	private LinearLayout ll_sincerityValue_bg;
	private TextView tv_ground_group;
	private TextView finish_older_num;
	
	private LinearLayout ll_ground_group;
	
	private LinearLayout ll_edit_person_info;
	private TextView tv_birthdate;
	private TextView tv_star_sign;
	private TextView tv_penson_age_info_new;
	private TextView tv_youwo_nick_name;
	
	private TextView tv_penson_job_info;
	
	private TextView tv_youwo_uid;
	private RelativeLayout rt_he_send_bill;
	private RelativeLayout rt_he_apply_bill;
	private TextView tv_he_send_bill;
	
	/**
	 * Portrait id returned by UpLoadingUtils.uploadHead on the upload thread. The UPDATE handler
	 * case treats -1 as a failed upload, and ModifyPortrait sends any other value to the server.
	 */
	private long portrait;
	private View allViews;
	/**
	 * A fresh WDProgressDialog replaces this one at the start of each operation. Handler cases
	 * dismiss whichever instance is current, and only if it is showing.
	 */
	public WDProgressDialog sendDialog = null;
	private PullToZoomScrollViewEx scrollview;
	private OverScrollView over_scrollview;
	/**
	 * Path of the file that photo() asked the camera to write. The REQUEST_IMAGE_CAPTURE result
	 * reads it to build the photo-wall upload.
	 */
	private String tmpFilePath;
	private HomepagerGoodCommentDialog goodComment;
	/**
	 * City list built from CityConstants.city. showUserInfo uses it to turn the numeric
	 * residention id into a city name.
	 */
	private List<CityBean> sourceDateList ;
	/**
	 * Lookup lists indexed by profile codes. list is indexed by love_status (0–5), heightList by
	 * height (0–51) and inSchoolList by inSchoolYear (0–17), both when displaying and when
	 * editing.
	 */
	private ArrayList<String> list;
	private ArrayList<String> heightList;
	private ArrayList<String> inSchoolList;
	private TextView iv_interest_1;
	private TextView iv_interest_2;
	
	private TextView iv_interest_3;
	
	private TextView iv_interest_4;
	private TextView tv_penson_address_info;
	private RelativeLayout rt_edit_interest;

	/**
	 * Names of the interests whose bits are set in the current mask, in index order. showInterest
	 * rebuilds it.
	 */
	private ArrayList<String> interestNames = new ArrayList<String>();
	private View view_interest_cut;
    private TextView tv_penson_sign_info;
    private TextView tv_penson_school_info;
    private TextView tv_penson_Infested_info;
    private TextView tv_penson_elationship_info;
    private TextView tv_penson_height_info;
    private TextView tv_number_votes;
    private ImageView iv_cast_vote;
    private ImageView iv_Integrity_level;
    private ImageView iv_authentification;
    private ImageView iv_penson_sign_info;
    private ImageView iv_penson_school_info;
    private ImageView iv_penson_Infested_info;
    private ImageView iv_penson_elationship_info;
    private ImageView iv_penson_height_info;
    private ImageView iv_penson_job_info;
    private ImageView iv_address_info;
    private ImageView iv_edit_interest;
    private ImageView iv_qr_scan;
    
    private ImageView iv_edit_nick_name;
	private ImageView iv_edit_info_birthdate;
	private ImageView iv_star_sign;
    
    
	/**
	 * Interest bitmask. Bit i set means Constant.interests[i] is chosen. ModifyInterest passes it
	 * to the interest editor.
	 */
	private long interest;
	/**
	 * Last index picked in SelectEmotionDialog, for either height or relationship. It is also
	 * passed back to the next dialog as its starting selection.
	 */
	private int occupationId = 1;
	/**
	 * Scratch values for upLoadPic. maxid is the last new photo id handed out, and cus is the
	 * write position in newPic.
	 */
	private long maxid; 
	private int cus;  
	/**
	 * oldPic copies the current photo-wall ids. newPic is that copy followed by the ids given to
	 * the photos being uploaded.
	 */
	private long[] oldPic;
	private long[] newPic;
	private SelectBirthDayDialog birthDayDialog = null;
	/**
	 * City name found for the profile's residention id. If no city in sourceDateList matches, it
	 * keeps its previous value.
	 */
	private  String cityNameSet;
	/**
	 * City id returned by SelectCityActivity, sent in place of the profile's residention.
	 */
	private int residentionId;
	private View view_cut_apar_line;
	private View view_cut_line_1;
	private View view_cut_line_2;
	private View view_cut_line_3;
	private Button bt_add_friend;
	private  Button bt_report;
	private PersonCenterPhotoWallGridViewAdapter mAdapter;
	private MyGridView gv_person_photo_wall;
	/**
	 * Built on the first AddFriend call and reused afterwards. It is created with this activity as
	 * its dismiss listener.
	 */
	private WDProgressDialog addContactDialog = null;
	/**
	 * One dialog serves both height (edit type 1) and relationship (edit type 2). The confirm
	 * handler in onClick reads back the type to know which field changed.
	 */
	private SelectEmotionDialog workDialog = null;
	/**
	 * Cropped head image. onActivityResult sets it on the main thread, and the upload thread then
	 * saves it to headFile.
	 */
	private Bitmap bitmap;
	private File headFile;
	private File tempFile;
	/**
	 * Most recently fetched profile. It is null until the first GET_USERACCOUNT_SUCCESS, so every
	 * edit path checks it before building an update.
	 */
	private GlobalUserInfo globalUserInfo;
	private RoundedImageView iv_homepager_image;
	private ImageView iv_youwo_ground_group;
	private View view_photo_wall_cut_line_1;
	private View view_photo_wall_cut_line_2;
	private ImageView iv_cast_vote_red;
	/**
	 * Set in showUserHeader. The UPDATE and GET_MODIFY_IMAGE_SUC cases use it to reload the head
	 * image, so a profile fetch must have succeeded before a head upload finishes.
	 */
	private RoundImageLoader mRoundImageLoader;
	private long tempuid;
	/**
	 * Badge drawables indexed by deposit level 1 to 6. The 0 at index 0 is never read, because
	 * showUserDetailInfo requires a level above 0.
	 */
	private int [] vipIcon = {0,R.drawable.creater_integrity_level1,R.drawable.creater_integrity_level2,R.drawable.creater_integrity_level3,R.drawable.creater_integrity_level4
			,R.drawable.creater_integrity_level5,R.drawable.creater_integrity_level6};
	
	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		// Without a bundle there is no user to show, so the screen closes at once.
		if(bundle == null){
			justFinishCurrent();
			return;
		}else{
			userId = bundle.getLong("userId");
			isMe = userId == MyApplication.instance.getHXUsername();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_fragment);
		sourceDateList = UpdatePersonInfoUtils.filledData(CityConstants.city);
		initLayout();
		initData();
		list = UpdatePersonInfoUtils.initWorkDate();
		heightList = UpdatePersonInfoUtils.initHeightDate();
		inSchoolList = UpdatePersonInfoUtils.initInSchoolDate();
		getUserAccountInfo();
		getPhotoWallImage(userId);
		IntentFilter updatePhotoFilter = new IntentFilter("com.youwo.refresh.my.photo");
		// The broadcast triggers a photo-wall refetch. onDestroy removes this registration.
		registerReceiver(updatePhotoReceiver, updatePhotoFilter);
	
	}
	/**
	 * Fills the rating badge, finished-order count, interest tags, deposit-level badge and
	 * certification mark. The rating is the sincerity total divided by the number of finished
	 * orders.
	 */
	private void showUserDetailInfo() {
		int totalGround = globalUserInfo.get_sincerity_value();
		int olderFinish = globalUserInfo.get_order_apply_fnum();
		if (olderFinish!=0) {
			// The double picks the colour band, and the BigDecimal, rounded half-up to one
			// decimal, is the text shown. For example, 23 over 5 gives 4.6: band four and text
			// "4.6". 7 over 3 gives 2.333…: band two and text "2.3".
			double sincerityValue = (float)totalGround/olderFinish;
			BigDecimal bd = new BigDecimal(totalGround).divide(new BigDecimal(olderFinish), 1, BigDecimal.ROUND_HALF_UP);

        	// Each band covers one whole unit from 1 up, and 5 or more uses the top band. A ratio
        	// below 1 matches no branch, so the background keeps whatever it had before.
        	if (sincerityValue>=1&&sincerityValue<2) {
        		ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_one);
			}else if (sincerityValue>=2&&sincerityValue<3) {
				ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_two);
			}else if (sincerityValue>=3&&sincerityValue<4) {
				ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_three);
			}else if (sincerityValue>=4&&sincerityValue<5) {
				ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_four);
			}else if (sincerityValue>=5) {
				ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_five);
			}
			tv_ground_group.setText("     "+bd);
		}else{
			// With zero finished orders there is nothing to divide by, so the top band and a fixed
			// 5.0 are shown instead.
			ll_sincerityValue_bg.setBackgroundResource(R.drawable.sersencity_bg_five);
			tv_ground_group.setText("     5.0");
		}
		finish_older_num.setText(""+olderFinish);
		interest = globalUserInfo.get_interest();
		showInterest(interest);
		//检查用户加V情况
		int Integrity = globalUserInfo.get_deposit_level();
		// Levels outside 1 to the array's last index, including 0, hide the badge rather than
		// index past vipIcon.
		if (Integrity>0&&Integrity<vipIcon.length) {
			iv_Integrity_level.setVisibility(View.VISIBLE);
			iv_Integrity_level.setImageResource(vipIcon[Integrity]);
		}else{
			iv_Integrity_level.setVisibility(View.GONE);
		}
		//检查认证情况
		if (globalUserInfo.get_cert_flags() == 11) {
			// The mark shows only when the certification flags equal exactly 11.
			iv_authentification.setVisibility(View.VISIBLE);
		}else{
			iv_authentification.setVisibility(View.GONE);
		}
	}
	private void initLayout() {
		// Inflates the header, zoom and content views and hands them to the
		// PullToZoomScrollViewEx. allViews is the scroll view's root view, and initView looks
		// every widget up from it.
		LayoutInflater inflater = getLayoutInflater();
		View  headerView = inflater.inflate(R.layout.
				youwo_fragment_penson_center_main_homepager_penson_info_top, null);
		View zoomView = inflater.inflate(R.layout.zoom_view, null);
		View contentView = inflater.inflate(R.layout.person_info_content, null);
		scrollview = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		scrollview.setHeaderView(headerView);
		scrollview.setZoomView(zoomView);
		scrollview.setScrollContentView(contentView);
		over_scrollview = (OverScrollView) findViewById(R.id.over_scrollview);
		scrollview.setOverScrollView(over_scrollview);
		allViews = scrollview.getRootView();
		initView();
		// The uid is shown from userId right away, before any fetch returns.
		tv_youwo_uid.setText(""+userId);
	}
	private void initView() {
		// Binds every widget from allViews, then uses isMe to decide which rows get click
		// listeners and which edit icons stay visible.
		tv_nike_name = (TextView) allViews.findViewById(R.id.tv_nike_name);
		iv_penson_sex_info = (ImageView) allViews.findViewById(R.id.iv_penson_sex_info);
		ll_sex_age_bg = (LinearLayout) allViews.findViewById(R.id.ll_sex_age_bg);
		ll_ground_group = (LinearLayout) allViews.findViewById(R.id.ll_edit_ground_group);
		tv_ground_group = (TextView) allViews.findViewById(R.id.tv_ground_group);
		ll_sincerityValue_bg = (LinearLayout) allViews.findViewById(R.id.ll_sincerityValue_bg);
		
		tv_birthdate = (TextView) allViews.findViewById(R.id.tv_penson_info_birthdate);
		tv_star_sign = (TextView) allViews.findViewById(R.id.star_sign);
		tv_penson_age_info_new = (TextView) allViews.findViewById(R.id.tv_penson_age_info_new);
		tv_youwo_nick_name = (TextView) allViews.findViewById(R.id.tv_youwo_edit_nick_name);
		finish_older_num = (TextView) allViews.findViewById(R.id.finish_older_num);
		gv_person_photo_wall = (MyGridView) allViews.findViewById(R.id.gv_person_photo_wall);
		tv_penson_job_info = (TextView) allViews.findViewById(R.id.tv_penson_job_info);
		bt_add_friend = (Button) allViews.findViewById(R.id.bt_add_friend);
		bt_report = (Button) allViews.findViewById(R.id.bt_report);
		rt_he_send_bill = (RelativeLayout) allViews.findViewById(R.id.rt_he_send_bill);
		rt_he_apply_bill = (RelativeLayout) allViews.findViewById(R.id.rt_he_apply_bill);
		tv_he_send_bill = (TextView) allViews.findViewById(R.id.tv_he_send_bill);
		iv_homepager_image = (RoundedImageView) allViews.findViewById(R.id.iv_homepager_image);
		view_cut_apar_line = (View) allViews.findViewById(R.id.view_cut_apar_line);
		view_cut_line_1 = (View) allViews.findViewById(R.id.view_cut_line_1);
		view_cut_line_2 = (View) allViews.findViewById(R.id.view_cut_line_2);
		view_cut_line_3 = (View) allViews.findViewById(R.id.view_cut_line_3);
		view_photo_wall_cut_line_1 = (View) allViews.findViewById(R.id.view_photo_wall_cut_line_1);
		view_photo_wall_cut_line_2 = (View) allViews.findViewById(R.id.view_photo_wall_cut_line_2);
		ll_edit_person_info = (LinearLayout) allViews.findViewById(R.id.ll_edit_person_info);
		iv_interest_1 = (TextView) allViews.findViewById(R.id.iv_interest_1);
		iv_interest_2 = (TextView) allViews.findViewById(R.id.iv_interest_2);
		iv_interest_3 = (TextView) allViews.findViewById(R.id.iv_interest_3);
		iv_interest_4 = (TextView) allViews.findViewById(R.id.iv_interest_4);
		tv_penson_address_info = (TextView) allViews.findViewById(R.id.tv_penson_address_info);
		tv_youwo_uid = (TextView) allViews.findViewById(R.id.tv_youwo_uid);
		rt_edit_interest = (RelativeLayout) allViews.findViewById(R.id.rt_edit_interest);
		ll_back = (LinearLayout) allViews.findViewById(R.id.ll_back);
		view_interest_cut = (View) allViews.findViewById(R.id.view_interest_cut);
		iv_Integrity_level = (ImageView)allViews.findViewById(R.id.iv_Integrity_level);
		
		iv_edit_nick_name = (ImageView)allViews.findViewById(R.id.iv_edit_nick_name);
		iv_edit_info_birthdate = (ImageView)allViews.findViewById(R.id.iv_edit_info_birthdate);
		iv_star_sign =  (ImageView)allViews.findViewById(R.id.iv_star_sign);
		iv_penson_job_info =  (ImageView)allViews.findViewById(R.id.iv_penson_job_info);
		iv_address_info =  (ImageView)allViews.findViewById(R.id.iv_address_info);
		iv_edit_interest = (ImageView)allViews.findViewById(R.id.iv_edit_interest);
		iv_youwo_ground_group = (ImageView)allViews.findViewById(R.id.iv_youwo_ground_group);
		iv_authentification = (ImageView)allViews.findViewById(R.id.iv_authentification);
		
		iv_qr_scan = (ImageView) allViews.findViewById(R.id.iv_qr_scan);
		 tv_penson_sign_info =  (TextView)allViews.findViewById(R.id.tv_penson_sign_info);
		 tv_penson_school_info =  (TextView)allViews.findViewById(R.id.tv_penson_school_info);
		 tv_penson_Infested_info =  (TextView)allViews.findViewById(R.id.tv_penson_Infested_info);
		 tv_penson_elationship_info =  (TextView)allViews.findViewById(R.id.tv_penson_elationship_info);
		 tv_penson_height_info =  (TextView)allViews.findViewById(R.id.tv_penson_height_info);
		 tv_number_votes =  (TextView)allViews.findViewById(R.id.tv_number_votes);
		 iv_cast_vote = (ImageView) allViews.findViewById(R.id.iv_cast_vote);
		 iv_cast_vote_red = (ImageView) allViews.findViewById(R.id.iv_cast_vote_red);
		 iv_penson_sign_info =  (ImageView)allViews.findViewById(R.id.iv_penson_sign_info);
		 iv_penson_school_info =  (ImageView)allViews.findViewById(R.id.iv_penson_school_info);
		 iv_penson_Infested_info =  (ImageView)allViews.findViewById(R.id.iv_penson_Infested_info);
		 iv_penson_elationship_info =  (ImageView)allViews.findViewById(R.id.iv_penson_elationship_info);
		 iv_penson_height_info =  (ImageView)allViews.findViewById(R.id.iv_penson_height_info);
	
		if (!isMe) {
			// Only the owner sees the QR icon. It stays INVISIBLE rather than GONE, so the header
			// layout does not shift.
			iv_qr_scan.setVisibility(View.INVISIBLE);
		}else{
			iv_qr_scan.setVisibility(View.VISIBLE);
		}
		LinearLayout ll_back = (LinearLayout) allViews.findViewById(R.id.ll_back);
		// The back, order, comment and vote views get a click listener for every viewer. onClick
		// sorts them out by id.
		ll_back.setOnClickListener(this);
		LinearLayout ll_edit_person_info = (LinearLayout) allViews.findViewById(R.id.ll_edit_person_info);
		ll_edit_person_info.setOnClickListener(this);
		RelativeLayout rt_he_send_bill = (RelativeLayout) allViews.findViewById(R.id.rt_he_send_bill);
		rt_he_send_bill.setOnClickListener(this);
		RelativeLayout rt_he_apply_bill = (RelativeLayout) allViews.findViewById(R.id.rt_he_apply_bill);
		rt_he_apply_bill.setOnClickListener(this);
		RelativeLayout rt_good_comment_info = (RelativeLayout) allViews.findViewById(R.id.rt_good_comment_info);
		rt_good_comment_info.setOnClickListener(this);
		iv_cast_vote.setOnClickListener(this);
		iv_cast_vote_red.setOnClickListener(this);
		if (isMe) {
			// The editable rows are wired only for the owner. For other users these rows never
			// reach onClick. The owner sees the red vote icon, which opens the ranking page
			// instead of voting.
			RelativeLayout tr_penson_info_birthdate = (RelativeLayout) allViews.findViewById(R.id.tr_penson_info_birthdate);
			tr_penson_info_birthdate.setOnClickListener(this);
			RelativeLayout tr_address_city = (RelativeLayout) allViews.findViewById(R.id.tr_address_city);
			tr_address_city.setOnClickListener(this);
			RelativeLayout rt_edit_interest = (RelativeLayout) allViews.findViewById(R.id.rt_edit_interest);
			rt_edit_interest.setOnClickListener(this);
		    RelativeLayout rt_penson_job_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_job_info);
			rt_penson_job_info.setOnClickListener(this);
		    RelativeLayout rt_youwo_edit_nick_name = (RelativeLayout) allViews.findViewById(R.id.rt_youwo_edit_nick_name);
		    rt_youwo_edit_nick_name.setOnClickListener(this);
		    RelativeLayout rt_penson_sign_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_sign_info);
		    rt_penson_sign_info.setOnClickListener(this);
		    RelativeLayout rt_penson_school_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_school_info);
		    rt_penson_school_info.setOnClickListener(this);
		    RelativeLayout rt_penson_Infested_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_Infested_info);
		    rt_penson_Infested_info.setOnClickListener(this);
		    RelativeLayout rt_penson_elationship_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_elationship_info);
		    rt_penson_elationship_info.setOnClickListener(this);
		    RelativeLayout rt_penson_height_info = (RelativeLayout) allViews.findViewById(R.id.rt_penson_height_info);
		    rt_penson_height_info.setOnClickListener(this);
		    iv_cast_vote_red.setVisibility(View.VISIBLE);
		    iv_cast_vote.setVisibility(View.GONE);
		    
		}else{
			// For another user, each edit arrow is hidden. The ground-group icon is made invisible
			// and given weight 1 with a 5-pixel bottom margin, so the header keeps its spacing.
			iv_edit_nick_name.setVisibility(View.GONE);
			iv_edit_info_birthdate.setVisibility(View.GONE);
			iv_star_sign.setVisibility(View.GONE);
			iv_penson_job_info.setVisibility(View.GONE);
			iv_address_info.setVisibility(View.GONE);
			iv_edit_interest.setVisibility(View.GONE);
			iv_penson_sign_info.setVisibility(View.GONE);
			iv_penson_school_info.setVisibility(View.GONE);
			iv_penson_Infested_info.setVisibility(View.GONE);
			iv_penson_elationship_info.setVisibility(View.GONE);
			iv_penson_height_info.setVisibility(View.GONE);
			iv_youwo_ground_group.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(0, 0, 0, 5);
			iv_youwo_ground_group.setLayoutParams(lp);
		}
		bt_add_friend.setOnClickListener(this);
		// The interest row's listener is set for every viewer, but initData hides that row when
		// the profile is not the viewer's own.
		rt_edit_interest.setOnClickListener(this);
		iv_homepager_image.setOnClickListener(this);
		ll_edit_person_info.setVisibility(View.GONE);
		bt_report.setOnClickListener(this);
	}
	private void initData() {
		// For another user, the edit controls are hidden and the friend button is set up.
		if (!isMe) {
			ll_edit_person_info.setVisibility(View.GONE);
			rt_edit_interest.setVisibility(View.GONE);
			view_interest_cut.setVisibility(View.GONE);
			try {
				// A user already in the contact list gets the label "发消息". onClick compares
				// against that exact text to open a chat instead of sending a friend request.
				// Otherwise the button keeps its layout label. Any exception from the contact
				// lookup is printed, and the button stays as it was.
				if (MyApplication.instance.getContactList().contains(userId+"")) {
					bt_add_friend.setText("发消息");
				} else {
					bt_add_friend.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// The owner cannot add or report themself, and their own order rows and separators are
			// removed.
			bt_add_friend.setVisibility(View.INVISIBLE);
		    bt_report.setVisibility(View.INVISIBLE);
			 rt_he_apply_bill.setVisibility(View.GONE);
			 rt_he_send_bill.setVisibility(View.GONE);
			 view_cut_apar_line.setVisibility(View.GONE);
			 view_cut_line_1.setVisibility(View.GONE);
			 view_cut_line_2.setVisibility(View.GONE);
			 view_cut_line_3.setVisibility(View.GONE);
			 rt_edit_interest.setVisibility(View.VISIBLE);
		}
	}
	
	private void showUserHeader() {
		// Creates the shared round-image loader, then loads the head image by URL. The gender is
		// passed along, so globalUserInfo must already be set.
		mRoundImageLoader = RoundImageLoader.getInstance(3, ImageDownloader.Type.LIFO);
		String imageUrl = UpLoadingUtils.getHeadUrl(userId);
		YouwoLoadImageUtils.loadImage(imageUrl, iv_homepager_image, true,globalUserInfo.gender);
	}
	
	// 个人信息填充
	protected void showUserInfo(GlobalUserInfo userInfo) {
		// Copies the fetched profile into the views. Coded fields are turned into text through the
		// lookup lists, and values outside each list's range show "保密".
		String accountNickName = new String(userInfo.nickName);
		//個人信息
		String birthDay = userInfo.birthday+"";
		tv_nike_name.setText(accountNickName);
		tv_youwo_nick_name.setText(accountNickName);
		// The birthday is read as an eight-digit number YYYYMMDD and split after digits 4 and 6
		// into YYYY-MM-DD. The star sign and age are worked out from that text. Any other length
		// leaves the birthday, sign and age views as they were.
		if (birthDay.length() == 8) {
			String year = birthDay.substring(0, 4);
			String month = birthDay.substring(4, 6);
			String day = birthDay.substring(6, 8);
			String newbirthdayStr = year + "-" + month + "-" + day;
			tv_birthdate.setText(newbirthdayStr);
			//初始化星座
			UpdatePersonInfoUtils.initBirthdate(PersonInfoActivity.this, tv_birthdate, tv_star_sign);
			//解析年龄
			long age = UpdatePersonInfoUtils.parseAgeFromServer(birthDay);
			tv_penson_age_info_new.setText(age+"");
		}
		
	    tv_penson_sign_info.setText(new String(userInfo.signature));
	    int inSchool = userInfo.inSchoolYear;
	    // The bound 17 keeps the lookup inside inSchoolList. From an entry of four or more
	    // characters, characters 2–3 become the year shown before "级". For example, an entry
	    // beginning "2015" shows as "15级".
	    if (inSchool >= 0&&inSchool<=17) {
			String inSchoolStr = inSchoolList.get(inSchool);
			if (inSchoolStr.length()>=4) {
				String newInSchool = inSchoolStr.substring(2, 4);
				tv_penson_school_info.setText(new String(userInfo.colleageName)+newInSchool+"级"+ "  "+new String(userInfo.profession));
			} else {
				tv_penson_school_info.setText(
						new String(userInfo.colleageName)+"保密"+new String(userInfo.profession));
			}
			
		}else{
			tv_penson_school_info.setText(
					new String(userInfo.colleageName)+"保密"+"  "+new String(userInfo.profession));
		}
	    tv_penson_Infested_info.setText(new String(userInfo.residentionDetail));
	    if (userInfo.love_status >= 0&&userInfo.love_status<=5) {
	    	// love_status 0–5 indexes list directly. Any other value shows "保密".
	    	tv_penson_elationship_info.setText(list.get(userInfo.love_status));
		}else{
			tv_penson_elationship_info.setText("保密");
		}
	    if (userInfo.height >= 0&&userInfo.height<=51) {
	    	// height 0–51 indexes heightList directly. Any other value shows "保密".
	    	tv_penson_height_info.setText(heightList.get(userInfo.height));
		}else{
			tv_penson_height_info.setText("保密");
		}
		tv_penson_job_info.setText(new String(userInfo.occupationName));
		int residentionId = userInfo.residention;
	    // Parses each cityId and compares it with the residention id. The last match wins. If
	    // nothing matches, cityNameSet keeps its earlier value.
	    for (int i = 0; i <sourceDateList.size(); i++) {
	    	CityBean oneCityBean = sourceDateList.get(i);
	      if (Integer.parseInt(oneCityBean.cityId)==residentionId) {
	    	 cityNameSet = oneCityBean.cityName;
		}	
		}
		tv_penson_address_info.setText(cityNameSet);
		tv_number_votes.setText(""+userInfo.good_reputation);
		// 性別
		if (userInfo.gender == 1) {
			// Gender 1 selects the male icon, background and the label "他的订单". Any other value
			// selects the female ones and "她的订单".
			iv_penson_sex_info.setImageResource(R.drawable.orderlist_male);
			ll_sex_age_bg.setBackgroundResource(R.drawable.orderlist_male_bg);
			tv_he_send_bill.setText("他的订单");
		} else {
			iv_penson_sex_info.setImageResource(R.drawable.orderlist_female);
			ll_sex_age_bg.setBackgroundResource(R.drawable.orderlist_female_bg);
			tv_he_send_bill.setText("她的订单");
		}
		//是否投票判断
		if (isMe) {
			iv_cast_vote_red.setVisibility(View.VISIBLE);
			iv_cast_vote.setVisibility(View.GONE);
		} else {
			// reputation_time is compared with the current time in seconds. Zero means no vote has
			// been recorded, so the vote button shows.
			if (userInfo.reputation_time == 0) {
				iv_cast_vote_red.setVisibility(View.GONE);
				iv_cast_vote.setVisibility(View.VISIBLE);
			} else {
				long oldTime = userInfo.reputation_time;
				long newTime = (System.currentTimeMillis() / 1000);
				// 24 × 60 × 60 = 86400 seconds. Once more than a day has passed since the last
				// vote, voting is offered again. Within a day, the red icon that opens the ranking
				// page shows instead.
				if ((newTime - oldTime) > 24 * 60 * 60) {
					iv_cast_vote_red.setVisibility(View.GONE);
					iv_cast_vote.setVisibility(View.VISIBLE);
				} else {
					iv_cast_vote_red.setVisibility(View.VISIBLE);
					iv_cast_vote.setVisibility(View.GONE);
				}
			}
		}
	}
	
	// baseinfo
	private void getUserAccountInfo() {
		// Sends the user id as a one-element long array to the profile-detail command. A non-null
		// result is forwarded to the handler, so the views are filled on the UI thread.
		TARequest request = new TARequest();
		long[] data = new long[1];
		data[0] = userId;
		request.setData(data);
		MyApplication.instance.doCommand(
				getString(R.string.GetPersonDetailInfoCommand), request,
				new TAIResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(TAResponse response) {
						GlobalUserInfo userAccount = (GlobalUserInfo) response
								.getData();
						// A null result is dropped without any message.
						if (userAccount != null) {
							Message userAccountMsg = Message.obtain(handler,
									GET_USERACCOUNT_SUCCESS, userAccount);
							userAccountMsg.sendToTarget();
						}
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
	//photoWall
	private void getPhotoWallImage(long userid) { 
		// Asks for the list of photo-wall ids of the given user. Success posts the long array to
		// the handler, and failure posts GET_PICTURES_FAIL.
		TARequest request = new TARequest();
		request.setData(userid);
		MyApplication.instance.doCommand(
				getString(R.string.GetPhotoWallInfoCommand), request,
				new TAIResponseListener() {
					@Override
					public void onStart() {
					}   
					@Override
					public void onSuccess(TAResponse response) {
						long[] temp = (long[]) response.getData();
						Message pensoninfomsg = Message.obtain(
								handler, GET_PICTURES_SUCCESS,
								temp);
					    pensoninfomsg.sendToTarget();
					}
					@Override
					public void onRuning(TAResponse response) {
					}

					@Override
					public void onFinish() {

					} 
					@Override
					public void onFailure(TAResponse response) {
						handler.sendEmptyMessage(GET_PICTURES_FAIL);
					}
				}, false, false);

	}
	
	/**
	 * URLs built from photowalls, index for index. The list is cleared and refilled in place on
	 * each fetch, not replaced.
	 */
	private ArrayList<String> photoWallUrl = new ArrayList<String>();
	/**
	 * Ids of the current photo-wall images. It is also passed to the preview and album screens and
	 * copied by upLoadPic.
	 */
	private long [] photowalls;
	/**
	 * Built with the default constructor while the activity is being created, so its messages are
	 * handled on the main thread. That is why background callbacks may post here and still update
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A fresh broadcast intent is built for each message. Only the head-update and
			// profile-update success cases send it.
			Intent intent=new Intent("com.youwo.refresh.my.info");
			switch (msg.what) {
			case GET_USERACCOUNT_SUCCESS:
				// The header is drawn first because showUserHeader reads gender from the newly
				// stored profile.
				globalUserInfo = (GlobalUserInfo) msg.obj;
				showUserHeader();
				showUserDetailInfo();
				showUserInfo(globalUserInfo);// 设置个人信息
				break;
			case GET_PICTURES_SUCCESS:
				photowalls = (long[]) msg.obj;
				// Each id becomes a URL for the shown user, so URL i matches id i.
				photoWallUrl.clear();
				tempuid = userId;
				for(int i =0;i<photowalls.length;i++){
					String url = UpLoadingUtils.getPhotoWallUrl(tempuid, photowalls[i]);
					photoWallUrl.add(url);
				}
				gv_person_photo_wall.setVisibility(View.VISIBLE);
				if (isMe) {
						// The adapter is built only on the first successful fetch. Later fetches
						// refill photoWallUrl and rely on notifyDataSetChanged below.
						if (mAdapter == null) {
							mAdapter = new PersonCenterPhotoWallGridViewAdapter(
									PersonInfoActivity.this, photoWallUrl, photowalls,userId, true);
							gv_person_photo_wall.setAdapter(mAdapter);
						}
				}else { //不是自己应该没有添加图片
					// Another user with no photos gets the whole grid and its separators hidden.
					// For the owner, the grid is shown even when empty.
					if (photowalls.length ==0) {
						gv_person_photo_wall.setVisibility(View.GONE);
						view_cut_apar_line.setVisibility(View.GONE);
						view_photo_wall_cut_line_1.setVisibility(View.GONE);
						view_photo_wall_cut_line_2.setVisibility(View.GONE);
					}else{
							if (mAdapter == null) {
								mAdapter = new PersonCenterPhotoWallGridViewAdapter(
										PersonInfoActivity.this, photoWallUrl, photowalls,userId,false);
								gv_person_photo_wall.setAdapter(mAdapter);
							}
					}
				}
				// The item listener is set on every refresh, but only once an adapter exists.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					gv_person_photo_wall.setOnItemClickListener(PersonInfoActivity.this);
				}
				

				break;
			case GET_PICTURES_FAIL:
				// The grid goes INVISIBLE rather than GONE, so the space it takes is kept.
				gv_person_photo_wall.setVisibility(View.INVISIBLE);
				break;
				
			case DELETE_PHOTO_SUCCESS:
				if (sendDialog!=null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("删除照片成功", 1000);
				}
				// After a deletion the id list is fetched again so the grid matches the server.
				getPhotoWallImage(userId);
				break;
			case DELETE_PHOTO_FAIL:
				T.showShort(PersonInfoActivity.this, "删除图片失败,请重新再试");
				break;
			case UPDATA_PHOTO_SUCCESS:
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("上传成功", 1000);
				}
			   // Clears the shared selection so the next upload starts empty, then reloads the
			   // wall to show the new ids.
			   Bimp.tempSelectBitmap.clear();
			   gv_person_photo_wall.setVisibility(View.VISIBLE);
			   getPhotoWallImage(userId);
			   break;
			case UPDATA_PHOTO_FAIL:
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithError("上传失败", 1000);
				}
				break;
			case UPDATE:  
				// An upload result of -1 only shows a toast. The progress dialog opened in
				// onActivityResult is left for this case.
				if (portrait == -1) {
					T.showShort(PersonInfoActivity.this, "头像上传失败，请重新上传！");
				} else {
					// The head image is reloaded and the profile fetched again. ModifyPortrait
					// then sends the new portrait id, and GET_MODIFY_IMAGE_SUC closes the dialog
					// and broadcasts the change.
					String imageUrl = UpLoadingUtils.getHeadUrl(userId);
					mRoundImageLoader.refreshBitmap(PersonInfoActivity.this, imageUrl,iv_homepager_image, true);
					getUserAccountInfo();
					ModifyPortrait();
					handler.sendEmptyMessage(GET_MODIFY_IMAGE_SUC);
				}
				break;
			case GET_MODIFY_IMAGE_SUC:
				String imageUrl = UpLoadingUtils.getHeadUrl(userId);
				mRoundImageLoader.refreshBitmap(PersonInfoActivity.this, imageUrl,iv_homepager_image, true);
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("亲,更新头像成功~",2000);
				}
				// Sends the "com.youwo.refresh.my.info" broadcast so other receivers can reload
				// the updated profile.
				sendBroadcast(intent);
				break;
				
			case UPDATA_PERSON_INFO_SUCCESS:
				if(sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("更新资料成功", 1500);
				}
				// After a successful profile write the head image is loaded again; the other views
				// were already updated before the request.
				showUserHeader();
				sendBroadcast(intent);
				break;
				
			case UPDATA_PERSON_INFO_FAIL:
				if(sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithError("更新资料失败", 1500);
				}
				break;
			case CAST_VOTE_SUCCESS:
				if(sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("投票成功", 1500);
				}
				iv_cast_vote_red.setVisibility(View.VISIBLE);
				iv_cast_vote.setVisibility(View.GONE);
				// The count shown is the last fetched value plus one. It is not fetched again, so
				// a second vote within the same screen would show the same number.
				tv_number_votes.setText((globalUserInfo.good_reputation+1)+"");
				break;
			case CAST_VOTE_FAIL:
				if(sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithError("投票失败", 1500);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		// Goes through back() from the base activity instead of the default back handling.
		back();
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id. Besides the page's own views, this switch handles buttons inside
		// the birthday, work and comment dialogs, which are constructed with this activity as an
		// argument.
		switch (v.getId()) {
			case R.id.ll_back:
				justFinishCurrent();
				break;
			case R.id.rt_youwo_edit_nick_name:
				  // Each edit row first asks for a fresh profile, then opens its editor. The fetch
				  // is asynchronous, so the editor opens with whatever globalUserInfo holds at
				  // that moment.
				  getUserAccountInfo();
				  ModifyNickName();
			      break;
			case R.id.rt_edit_interest:
				getUserAccountInfo();
				ModifyInterest();
				break;
			case R.id.bt_report:
				// A repeat tap that ClickUtil.isFastDoubleClick(1000) flags is ignored, so the
				// report screen opens once per tap burst.
				if (!ClickUtil.isFastDoubleClick(1000)) {
					Bundle bundle = new Bundle();
					bundle.putLong("userId", userId);
					doActivity(R.string.ReportPersonActivity, bundle);
				}
				break;
			case R.id.bt_add_friend:	
				// The action follows the button's current text. "发消息" opens a chat with this user.
				// "加为好友" sends a friend request. Any other label, such as the one AddFriend sets
				// while a request is pending, does nothing.
				String temp = bt_add_friend.getText().toString();
				if (temp.equals("发消息")) {
					Bundle bundle = new Bundle();
					bundle.putString("chatUid",userId+"");
					bundle.putInt("chatType", 1);
					bundle.putBoolean("isSend", true);
					bundle.putBoolean("back_to_msg", true);
					doActivity(R.string.YouWoChatActivity, bundle);
				}else if (temp.equals("加为好友")) {
					AddFriend();
				}
				break;
				
			case R.id.iv_homepager_image:
				// The owner picks a new head image. For other users the head is previewed, with
				// gender 1 assumed when no profile has loaded yet.
				if (isMe) {
					GetHeadImage();
				}else{
					Bundle imageBundle = new Bundle();
					if (globalUserInfo!=null) {
						imageBundle.putByte("gender",globalUserInfo.gender);
					}else{
						imageBundle.putByte("gender",(byte)1);
					}
					imageBundle.putLong("userId",userId);
					doActivity(R.string.PreviewHeadImageActivity, imageBundle);
				}
				break;
			case R.id.iv_cast_vote:
				castVote();
				break;
			case R.id.iv_cast_vote_red:
				Bundle bundle = new Bundle();
				bundle.putString("title", "校园红人榜");
				doActivity(R.string.RedManHtmlActivity, bundle);
				break;
			case R.id.bt_select_birthday_cancel:
				// Cancel buttons of the birthday and work dialogs close them without changing
				// anything.
				birthDayDialog.dismiss();
				break;
			case R.id.bt_select_birthday_confirm:
				try {
					// A null date is rejected with a message. Otherwise the progress dialog opens,
					// the view and star sign update at once, and the full profile is sent with
					// only the birthday replaced.
					String date = birthDayDialog.getBirthday();
					if (date == null) {
						T.showLong(PersonInfoActivity.this, "出生年月不能为空!!!");
					} else {
						sendDialog = WDProgressDialog.getProgress(
								PersonInfoActivity.this, "更新资料中...", null);
						sendDialog.setBackDismiss(false);
						if (!sendDialog.isShowing()) {
							sendDialog.show();
						}
						tv_birthdate.setText(date);
						// A date in the form YYYY-MM-DD loses its dashes and is parsed as the
						// eight-digit number YYYYMMDD that showUserInfo splits when displaying.
						String newbirthdate = date.replace("-", "");
						long bithdata = Long.parseLong(newbirthdate);
						//更新界面上的星座数据
						UpdatePersonInfoUtils.initBirthdate(PersonInfoActivity.this, tv_birthdate, tv_star_sign);
						// 更新生日信息
						if (globalUserInfo != null) {
							UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
									globalUserInfo.portrait,// 头像
									new String(globalUserInfo.nickName),
									globalUserInfo.residention,
									bithdata,
									globalUserInfo.get_interest(),
									globalUserInfo.gender,
									new String(globalUserInfo.signature),
									globalUserInfo.height,
									globalUserInfo.school,
									globalUserInfo.love_status,
									new String(globalUserInfo.residentionDetail),
									globalUserInfo.inSchoolYear,
									new String(globalUserInfo.colleageName),
									new String(globalUserInfo.profession),
									new String(globalUserInfo.occupationName)
									);
							toServiceModifyPerInfo(mUpdataPersonInfoBean);
						} else {
							sendDialog.dismissWithError("更新资料失败", 1500);
						}
					}
				} catch (Exception e) {
					// Any failure while building or sending, such as a date that is not numeric,
					// closes the progress dialog with an error.
					e.printStackTrace();
					if (sendDialog != null && sendDialog.isShowing()) {
						sendDialog.dismissWithError("更新资料失败", 1500);
					}
				}
				// The dialog is closed on every path through this case, success or failure.
				birthDayDialog.dismiss();
			break;
			case R.id.bt_select_work_cancel:
				workDialog.dismiss();
			break;	
			case R.id.bt_select_work_confirm:
				// getWork returns the picked index. getEditType tells whether it belongs to
				// heightList (1) or to the relationship list (anything else).
				occupationId = workDialog.getWork();
				int type = workDialog.getEditType();
				if (type==1) {
					// Index 0 only changes the text and sends nothing to the server.
					if (occupationId==0) {
						tv_penson_height_info.setText(heightList.get(0));
					} else {
						sendDialog = WDProgressDialog.getProgress(
								PersonInfoActivity.this, "更新资料中...", null);
						sendDialog.setBackDismiss(false);
						if (!sendDialog.isShowing()) {
							sendDialog.show();
						}
						// The picked index is sent as the height code, the same code showUserInfo
						// uses to index heightList.
						tv_penson_height_info.setText(heightList.get(occupationId));
						// 更新身高信息	
						if (globalUserInfo != null) {
							UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
									globalUserInfo.portrait,// 头像
									new String(globalUserInfo.nickName),
									globalUserInfo.residention,
									globalUserInfo.birthday,
									globalUserInfo.get_interest(),
									globalUserInfo.gender, 
									new String(globalUserInfo.signature),
									occupationId,
									globalUserInfo.school,
									globalUserInfo.love_status,
									new String(globalUserInfo.residentionDetail),
									globalUserInfo.inSchoolYear,
									new String(globalUserInfo.colleageName),
									new String(globalUserInfo.profession),
									new String(globalUserInfo.occupationName));
							toServiceModifyPerInfo(mUpdataPersonInfoBean);
						} else {
							sendDialog.dismissWithError("更新资料失败", 1500);
						}
					}
				}else{
					// As with height, index 0 only updates the text.
					if (occupationId==0) {
						tv_penson_elationship_info.setText(list.get(0));
					} else {
						sendDialog = WDProgressDialog.getProgress(
								PersonInfoActivity.this, "更新资料中...", null);
						sendDialog.setBackDismiss(false);
						if (!sendDialog.isShowing()) {
							sendDialog.show();
						}
						// The picked index is sent as love_status, the position of the
						// full-profile argument list that the relationship value occupies.
						tv_penson_elationship_info.setText(list.get(occupationId));
						// 更新情感状态
						if (globalUserInfo != null) {
							UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
									globalUserInfo.portrait,// 头像
									new String(globalUserInfo.nickName),
									globalUserInfo.residention,
									globalUserInfo.birthday,
									globalUserInfo.get_interest(),
									globalUserInfo.gender, 
									new String(globalUserInfo.signature),
									globalUserInfo.height,
									globalUserInfo.school,
									occupationId,
									new String(globalUserInfo.residentionDetail),
									globalUserInfo.inSchoolYear,
									new String(globalUserInfo.colleageName),
									new String(globalUserInfo.profession),
									new String(globalUserInfo.occupationName));
							toServiceModifyPerInfo(mUpdataPersonInfoBean);
						} else {
							sendDialog.dismissWithError("更新资料失败", 1500);
						}
					}
				}
				// The work dialog is closed after either type is handled.
				workDialog.dismiss();
				break;
			case R.id.tr_penson_info_birthdate:
				getUserAccountInfo();
				SelectDate();
				break;
			case R.id.rt_penson_job_info:
				getUserAccountInfo();
				ModifyWork();
				break;
			case R.id.rt_he_send_bill:
				// The order screen needs the gender, so the row does nothing until a profile has
				// been fetched.
				if (globalUserInfo!=null) {
					Bundle bundle4 = new Bundle();
					bundle4.putLong("userId",userId);
					bundle4.putBoolean("isMe", false);
					bundle4.putInt("gender",globalUserInfo.gender);
					doActivity(R.string.MyOrderActivity, bundle4);
				}
				break;
			case R.id.rt_he_apply_bill:
				// Opens the order screen with fragment id 3 for this user. No profile is needed.
				Bundle bundle5 = new Bundle();
				bundle5.putInt("fragmentId", 3);
				bundle5.putLong("userId",userId);
				doActivity(R.string.MyOrderActivity, bundle5);
				break;
			case R.id.rt_good_comment_info:
				// The comment dialog is built on first use and reused afterwards.
				if (goodComment == null) {
					goodComment = new HomepagerGoodCommentDialog(this,this);
				}
				goodComment.show();
				break;
				
			case R.id.rt_penson_sign_info:
				  getUserAccountInfo();
				  ModifySignInfo();
			      break;
			case R.id.rt_penson_school_info:
				  getUserAccountInfo();
				  ModifySchoolInfo();
			      break;
			case R.id.rt_penson_Infested_info:
				  getUserAccountInfo();
				  ModifyInfestedInfo();
			      break;
			case R.id.rt_penson_elationship_info:
				  getUserAccountInfo();
				  ModifyElationship();
			      break;
			case R.id.rt_penson_height_info:
				  getUserAccountInfo();
				  ModifyHeightInfo();
			      break;
			case R.id.tr_address_city:
				getUserAccountInfo();
				SelectAddress();
				break;
			case R.id.bt_good_comment:
				// Expects goodComment to exist, since this button belongs to that dialog.
				goodComment.dismiss();
			break;
			default:
				break;
		}
		
		
	}
	
	private void castVote() {
		// Opens a progress dialog and sends the vote command for this user. Success is decided by
		// the text the command returns.
		sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "投票中...", null);
		sendDialog.setBackDismiss(false);
		if (!sendDialog.isShowing()) {
			sendDialog.show();
		}
		TARequest request = new TARequest();
		request.setData(userId);
		doCommand(getString(R.string.CastVoteCommand), request, new TAIResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(TAResponse response) {
				// Only the exact text "投票成功" counts as success. Any other text, including null,
				// posts CAST_VOTE_FAIL.
				if (TextUtils.equals(((String) response.getData()), "投票成功")) {
					handler.sendEmptyMessage(CAST_VOTE_SUCCESS);
				}else{
					handler.sendEmptyMessage(CAST_VOTE_FAIL);
				}
			}

			@Override
			public void onRuning(TAResponse response) {
			}

			@Override
			public void onFailure(TAResponse response) {
				handler.sendEmptyMessage(CAST_VOTE_FAIL);
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	private void ModifyHeightInfo() {
		// Edit type 1 means height. A new dialog is built on every call, starting at the last
		// picked index.
		workDialog = new SelectEmotionDialog(PersonInfoActivity.this,
				occupationId, PersonInfoActivity.this,1);
		if (!workDialog.isShowing()) {
			workDialog.show();
		}
	}
	private void ModifyElationship() {
		// Edit type 2 means relationship, handled in the non-1 branch of the work confirm case.
		workDialog = new SelectEmotionDialog(PersonInfoActivity.this,
				occupationId, PersonInfoActivity.this,2);
		if (!workDialog.isShowing()) {
			workDialog.show();
		}
	}
	private void ModifyInfestedInfo() {
		// InputInfoActivity receives the current text and a type: 1 nickname, 2 residence detail,
		// 3 job, 4 signature. It returns the same type as editType under request code
		// NICKNAME_JOB_SIGN.
		String content = tv_penson_Infested_info.getText().toString();
		Intent intent = new Intent(getApplicationContext(),
				InputInfoActivity.class);
		intent.putExtra("content",content);
		intent.putExtra("type",2);
		startActivityForResult(intent, NICKNAME_JOB_SIGN);
	}
	private void ModifyWork() {
		String content = tv_penson_job_info.getText().toString();
		Intent intent = new Intent(getApplicationContext(),
				InputInfoActivity.class);
		intent.putExtra("content",content);
		intent.putExtra("type",3);
		startActivityForResult(intent, NICKNAME_JOB_SIGN);
	}
	private void ModifySignInfo() {
		Intent intent = new Intent(getApplicationContext(),
				InputInfoActivity.class);
		String content;
		// The signature is taken from the fetched profile rather than from the view, with an empty
		// string if nothing has loaded.
		if(globalUserInfo!=null){
			content = new String(globalUserInfo.signature);
		}else{
			content = "";
		}
		intent.putExtra("content",content);
		intent.putExtra("type",4);
		startActivityForResult(intent, NICKNAME_JOB_SIGN);
	}
	private void ModifySchoolInfo() {
		Intent intent = new Intent(PersonInfoActivity.this,
				EditSchoolInfoActivity.class);
		// Defaults of empty strings and year index 0 are used when no profile has loaded.
		// modifyPersonSchoolInfo later rejects index 0.
		if (globalUserInfo != null) {
			intent.putExtra("schoolName",new String(globalUserInfo.colleageName));
			intent.putExtra("inSchool",globalUserInfo.inSchoolYear);
			intent.putExtra("profession",new String(globalUserInfo.profession));
		}else{
			intent.putExtra("schoolName","");
			intent.putExtra("inSchool",0);
			intent.putExtra("profession","");
		}
		startActivityForResult(intent, SELECT_SCHOOL_INFO);
	}
	private void ModifyInterest() {
		Intent intent = new Intent(PersonInfoActivity.this,
				SelectEditInterestInfoActivity.class);
		// The same extra key is read back from the result in onActivityResult, so both sides must
		// keep this exact string.
		intent.putExtra("2131296673", interest);
		startActivityForResult(intent, SELECT_PERSON_INTEREST_INFO);
	}
	private void ModifyNickName() {
		String content = tv_youwo_nick_name.getText().toString();
		Intent intent = new Intent(getApplicationContext(),
				InputInfoActivity.class);
		intent.putExtra("content",content);
		intent.putExtra("type",1);
		startActivityForResult(intent, NICKNAME_JOB_SIGN);
	}
	
	private void SelectAddress() {
		// The picked city comes back under request code CITY with "city" and "city_id" extras.
		Intent intent = new Intent(PersonInfoActivity.this,
				SelectCityActivity.class);
		startActivityForResult(intent, CITY);
	}
	
	private void SelectDate() {
		// The dialog starts from the birthday text shown, and its buttons report to onClick.
		birthDayDialog = new SelectBirthDayDialog(PersonInfoActivity.this,
				tv_birthdate.getText().toString(), PersonInfoActivity.this);
		if (!birthDayDialog.isShowing()) {
			birthDayDialog.show();
		}
	}
	public void AddFriend() {
		// Opens the progress dialog on the UI thread, then checks and sends the request on a
		// worker thread, because the contact-manager calls block.
		if(addContactDialog == null) {
			addContactDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "添加好友中....", this);
		}
		if(!addContactDialog.isShowing()) {
			addContactDialog.show();
		}
		
		new Thread(new Runnable() {
			public void run() {
				try {
					List<String> contactList = EMContactManager.getInstance().getContactUserNames();
					// Contacts are held by username, which here is the numeric user id as a
					// string.
					if(contactList.contains(userId+"")) {
						runOnUiThread(new Runnable() {
							public void run() {
								addContactDialog.dismissWithError("已经存在好友关系", 2000);
							}
						});
					}else {
						// The logged-in user's nickname is sent as the request's reason text.
						String myNickname = new String(LoginCommand.loginUserBaseInfo.nickName);
						EMContactManager.getInstance().addContact(userId+"", myNickname);
						runOnUiThread(new Runnable() {
							public void run() {
								bt_add_friend.setText("等待同意中...");
								// The greyed button and the "等待同意中..." label mark the request as
								// pending. onClick matches neither label string, so taps then do
								// nothing.
								bt_add_friend.setBackgroundColor(Color.parseColor("#C8C8C8"));
								addContactDialog.dismissWithSuccess("发送请求成功,等待对方验证", 2000);
							}
						});
					}
					
				} catch (final EaseMobException e) {
					// The message is copied into a final local so the UI-thread runnable can show
					// it.
					final String errorMessage = e.getMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							addContactDialog.dismissWithError("添加好友错误:"+errorMessage, 2000);
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * No action is taken when the add-contact dialog is dismissed.
	 */
	@Override
	public void onDialogDismiss() {
	}
	
	private void showInterest(long tempInterest) {
		// Rebuilds interestNames from the mask and shows up to four of them as tags.
		interestNames.clear();
		interest = tempInterest;
		boolean selectInterests[] = new boolean[Constant.interests.length];
		for (int i = 0; i < selectInterests.length; i++) {
			// Shift binds tighter than &, so this tests bit i of the mask. For example, mask 11
			// (binary 1011) selects indexes 0, 1 and 3.
			if ((1l << i & tempInterest) != 0) {
				selectInterests[i] = true;
				if (!interestNames.contains(Constant.interests[i])) {
					interestNames.add(Constant.interests[i]);
				}
			} else {
				selectInterests[i] = false;
				if (interestNames.contains(Constant.interests[i])) {
					interestNames.remove(Constant.interests[i]);
				}
			}
		}
		// At most four tags exist. Names past the fourth stay in interestNames but are not shown.
		if (interestNames.size() == 0) {
			iv_interest_1.setVisibility(View.GONE);
			iv_interest_2.setVisibility(View.GONE);
			iv_interest_3.setVisibility(View.GONE);
			iv_interest_4.setVisibility(View.GONE);
		} else if (interestNames.size() == 1) {
			iv_interest_1.setVisibility(View.VISIBLE);
			iv_interest_1.setText(interestNames.get(0));
			iv_interest_2.setVisibility(View.GONE);
			iv_interest_3.setVisibility(View.GONE);
			iv_interest_4.setVisibility(View.GONE);
		} else if (interestNames.size() == 2) {
			iv_interest_1.setVisibility(View.VISIBLE);
			iv_interest_2.setVisibility(View.VISIBLE);
			iv_interest_1.setText(interestNames.get(0));
			iv_interest_2.setText(interestNames.get(1));
			iv_interest_3.setVisibility(View.GONE);
			iv_interest_4.setVisibility(View.GONE);
		} else if (interestNames.size() == 3) {
			iv_interest_1.setVisibility(View.VISIBLE);
			iv_interest_2.setVisibility(View.VISIBLE);
			iv_interest_3.setVisibility(View.VISIBLE);
			iv_interest_4.setVisibility(View.GONE);
			iv_interest_1.setText(interestNames.get(0));
			iv_interest_2.setText(interestNames.get(1));
			iv_interest_3.setText(interestNames.get(2));
		} else if (interestNames.size() >= 4) {
			iv_interest_1.setVisibility(View.VISIBLE);
			iv_interest_2.setVisibility(View.VISIBLE);
			iv_interest_3.setVisibility(View.VISIBLE);
			iv_interest_4.setVisibility(View.VISIBLE);
			iv_interest_1.setText(interestNames.get(0));
			iv_interest_2.setText(interestNames.get(1));
			iv_interest_3.setText(interestNames.get(2));
			iv_interest_4.setText(interestNames.get(3));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(updatePhotoReceiver);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
		// The adapter marks the add tile with the item "add". Any other position opens the preview
		// at that index with the full id array.
		if (mAdapter.getItem(positon).equals("add")) {
				uploadPhoto();
		} else {
			Bundle bundle = new Bundle();
			bundle.putLongArray("photoWallIDs", photowalls);
			bundle.putInt("position", positon);
			bundle.putLong("uid", userId);
			doActivity(R.string.PhotoPreviewActivity, bundle);
		}
	}
	
	private void uploadPhoto(){
		// Offers two sources. The camera path goes through photo() and onActivityResult. The album
		// path hands over the current ids and leaves the rest to AlbumActivity.
		new ActionSheetDialog(this).builder()
		.setTitle("您希望如何上传照片？")
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("立即拍照",ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				photo();
			}
		})
		.addSheetItem("从本地相册选取", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The current ids go along so the album screen has the existing wall.
						Bundle bundle = new Bundle();
						bundle.putLong("uid", userId);
						bundle.putLongArray("photoWallIDs", photowalls);
						doActivity(R.string.AlbumActivity, bundle);
					}
		}).show();
	}
	
	 public  String photo() {
		 // Starts the camera for a photo-wall shot, writing to a time-named file. The path is
		 // stored in tmpFilePath for REQUEST_IMAGE_CAPTURE and also returned.
		 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		 DateFormat df = new DateFormat();
		 // hh is the 12-hour clock, so a photo taken at 14:05:09 gets a time part of 020509.
		 String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
		 File f = new File(SDCard.getYouwoPath()+"Images");
		 // Creates the Images folder if it is missing, so the camera has a place to write.
		 if(!f.exists()){
			 f.mkdirs();
		 }
		 String filepath = f.getPath();
		 File tmpFile =new File(filepath, name);
		 tmpFilePath = tmpFile.getPath();
		 Uri outputFileUri = Uri.fromFile(tmpFile);
		 intent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
		 startActivityForResult(intent,REQUEST_IMAGE_CAPTURE);
		 return tmpFilePath;
	 }
	public void camera() {
		
		// Starts the camera for a new head photo. The result comes back as PHOTO_REQUEST_CAMERA
		// and is read from the fixed file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage, no output file is given. The toast is shown and the camera is
		// still started.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCard.getYouwoPath(), PHOTO_FILE_NAME)));
		} else {
			T.showShort(this, "请检查手机存储卡...");
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	private boolean hasSdcard() {
		// Storage counts as available only in the MEDIA_MOUNTED state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	//封装上传
	private void upLoadPic(){
		// Sends the photos in Bimp.tempSelectBitmap together with the full new id list. The result
		// arrives as UPDATA_PHOTO_SUCCESS or UPDATA_PHOTO_FAIL.
		sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "上传图片中...", null);
		sendDialog.setBackDismiss(false);
		if (!sendDialog.isShowing()) {
			sendDialog.show();
		}
		// Expects photowalls to have been set by a successful photo-wall fetch.
		oldPic = new long[photowalls.length];
		for (int i = 0; i < oldPic.length; i++) {
			oldPic[i] = photowalls[i];
		}
		newPic = new long[oldPic.length+Bimp.tempSelectBitmap.size()];
		// New ids count up from the current time in milliseconds. With 3 existing ids, 2 selected
		// photos and a clock reading t, newPic[3]=t+1, newPic[4]=t+2, and uploadIDs is {t+1, t+2}.
		maxid = System.currentTimeMillis();
		cus = (oldPic.length - 1);
		for(int i = 0; i<oldPic.length; i++) {
			newPic[i] = oldPic[i];
		}
		long uploadIDs[] = new long[Bimp.tempSelectBitmap.size()];
		for(int i =0; i<Bimp.tempSelectBitmap.size(); i++) {
			maxid+=1l;
			cus+=1;
			newPic[cus] = maxid;
			uploadIDs[i] = maxid;
		}
		TARequest request = new TARequest();
		// The bean carries the whole id list, the ids being uploaded and the images themselves.
		UpdatePhotoWallBean updatePhotoWallBean = new UpdatePhotoWallBean(userId, newPic,uploadIDs, Bimp.tempSelectBitmap);
		request.setData(updatePhotoWallBean);
		doCommand(getString(R.string.GetPhotoWallInfoCommand), request, new TAIResponseListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(TAResponse response) {
				handler.sendEmptyMessage(UPDATA_PHOTO_SUCCESS);
			}
			
			@Override
			public void onRuning(TAResponse response) {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(TAResponse response) {
				handler.sendEmptyMessage(UPDATA_PHOTO_FAIL);
			}
		});
	}
	public void GetHeadImage() {
		// Lets the owner choose between camera() and gallery(). Both paths lead to crop() and then
		// the upload under PHOTO_REQUEST_CUT.
		new ActionSheetDialog(this).builder()
		.setTitle("您希望如何设置头像？")
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("立即拍照", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				camera();
			}
		})
		.addSheetItem("从本地相册选取", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
						gallery();
			}
		}).show();
	}
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Restricts the picker to images. The chosen Uri comes back in the result's data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	/**
	 * Routes every result by request code. Head images go camera or gallery, then crop, then
	 * upload. Photo-wall shots go to upLoadPic. Editor results become profile writes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照和图库的返回可能不带 data
		if (data == null && ((requestCode==PHOTO_REQUEST_CAMERA ||requestCode==PHOTO_REQUEST_GALLERY)|| requestCode==REQUEST_IMAGE_CAPTURE) || data != null) {
			Bundle extras;
			switch (requestCode) {
			
			case REQUEST_IMAGE_CAPTURE: //拍照上传照片墙
				// Only a confirmed shot is uploaded. A null tmpFilePath leaves the item without a
				// path.
				if (resultCode == RESULT_OK) {
					ImageItem takePhoto = new ImageItem();
					if (tmpFilePath != null) {
						takePhoto.setImagePath(tmpFilePath);
					}
					// The selection is emptied first, so this upload holds just the one new photo.
					Bimp.tempSelectBitmap.clear(); //选择之前将已经选的照片清空
					Bimp.tempSelectBitmap.add(takePhoto);
					upLoadPic(); //处理上传事件
				}
				break;
			case PHOTO_REQUEST_CAMERA:
				if (resultCode != RESULT_OK) {
					break;
				}
				// Reads the photo from the fixed file camera() asked for, not from the result.
				tempFile = new File(SDCard.getYouwoPath(), PHOTO_FILE_NAME);
				int degree = FileUtils.readPictureDegree(tempFile.getAbsolutePath());
				if(degree != 0){
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// A rotated photo is decoded at 1/4 width and height (1/16 of the pixels),
					// rotated upright and written back before cropping. An unrotated photo is
					// cropped as it is.
					opts.inSampleSize = 4;
					Bitmap cbitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
					Bitmap newbitmap = FileUtils.rotaingImageView(degree, cbitmap);
					FileUtils.saveBitmap2file(newbitmap, tempFile);
					
				}
				crop(Uri.fromFile(tempFile));
				break;
			case PHOTO_REQUEST_GALLERY:
				// The gallery can return no data, for example when cancelled, so nothing is
				// cropped then.
				if (data != null) {
					Uri uri = data.getData();
					crop(uri);
				}
				break;
			case PHOTO_REQUEST_CUT:
				// The crop result is read from its extras, so data must be present here.
				headFile = new File(SDCard.getYouwoPath(), PHOTO_CROP_FILE_NAME);
				extras = data.getExtras();
				try {
					bitmap = (Bitmap) extras.getParcelable("data");
					// If the crop returns no bitmap under "data", the image is loaded from a
					// "filePath" extra when one is given.
					if (bitmap == null) {
						String filePath = extras.getString("filePath");
						if (!TextUtils.isEmpty(filePath)) {
							bitmap = FileUtils.getLoacalBitmap(filePath);
						}
					}
					ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
					mBitmapList.add(bitmap);
					
					// The progress dialog is closed later by the UPDATE or GET_MODIFY_IMAGE_SUC
					// handling.
					sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新头像中~~~", null);
					if(!sendDialog.isShowing()) {
						sendDialog.show();
					}
					// Saving and uploading run off the main thread. The portrait id is stored in
					// the field before UPDATE is posted, and the handler reads it there.
					new Thread(new Runnable() {
						@Override
						public void run() {
							FileUtils.saveBitmap2file(bitmap, headFile);
				               portrait = UpLoadingUtils.uploadHead(headFile);
				               handler.sendEmptyMessage(UPDATE);
						}
					}).start();
					
					// The cropped image is shown at once, before the upload finishes.
					iv_homepager_image.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case NICKNAME_JOB_SIGN:
				// editType echoes the type sent to InputInfoActivity and chooses which field the
				// returned text replaces.
				String tempContent = data.getStringExtra("tempContent");
				int editType = data.getIntExtra("editType", 0);
				switch (editType) {
				case 1:
					// The nickname case updates its two views inside modifyPersonNickNameInfo. The
					// other cases set the view here as well.
					modifyPersonNickNameInfo(tempContent);
					break;
				case 2:
					modifyPersonInfestedInfo(tempContent);
					tv_penson_Infested_info.setText(tempContent);
					break;
				case 3:
					modifyPersonWorkInfo(tempContent);
					tv_penson_job_info.setText(tempContent);
					break;
				case 4:
					tv_penson_sign_info.setText(tempContent);
					modifyPersonSignInfo(tempContent);
					break;
				default:
					break;
				}
				break;
			case CITY:
				// Shows the picked city and sends the full profile with only residention replaced.
				// Without a loaded profile, the dialog stays open.
				sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
				if(!sendDialog.isShowing()) {
					sendDialog.show();
				}
				String cityName = data.getStringExtra("city");
				tv_penson_address_info.setText(cityName);
				residentionId = data.getIntExtra("city_id", 0);
				//发送我指定的城市Id
				if (globalUserInfo!=null) {
					UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
							globalUserInfo.portrait,// 头像
							new String(globalUserInfo.nickName),
							residentionId,
							globalUserInfo.birthday,
							globalUserInfo.get_interest(),
							globalUserInfo.gender, 
							new String(globalUserInfo.signature),
							globalUserInfo.height,
							globalUserInfo.school,
							globalUserInfo.love_status,
							new String(globalUserInfo.residentionDetail),
							globalUserInfo.inSchoolYear,
							new String(globalUserInfo.colleageName),
							new String(globalUserInfo.profession),
							new String(globalUserInfo.occupationName));
					toServiceModifyPerInfo(mUpdataPersonInfoBean);
				}
				break;
			case SELECT_PERSON_INTEREST_INFO:
				sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
				if(!sendDialog.isShowing()) {
					sendDialog.show();
				}
				// Reads the new mask with the same key ModifyInterest sent, shows it, and sends it
				// in the interest position.
				long tempInterest = data.getLongExtra("2131296673", 0);
				showInterest(tempInterest);
				
				if (globalUserInfo!=null) {
					UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
							globalUserInfo.portrait,// 头像
							new String(globalUserInfo.nickName),
							globalUserInfo.residention,// 居住地
							globalUserInfo.birthday,// 生日
							tempInterest,// 兴趣
							globalUserInfo.gender,// 性别
							new String(globalUserInfo.signature),
							globalUserInfo.height,
							globalUserInfo.school,
							globalUserInfo.love_status,
							new String(globalUserInfo.residentionDetail),
							globalUserInfo.inSchoolYear,
							new String(globalUserInfo.colleageName),
							new String(globalUserInfo.profession),
							new String(globalUserInfo.occupationName));
					toServiceModifyPerInfo(mUpdataPersonInfoBean);
				}
				break;
			case SELECT_SCHOOL_INFO:
				// schoolTime indexes inSchoolList, and 0 is used when the extra is missing.
				String schoolName = data.getStringExtra("schoolName");
				String profession = data.getStringExtra("profession");
				int schoolTime = data.getIntExtra("schoolTime", 0);
				String inSchool = inSchoolList.get(schoolTime);
				// The update is sent only when the year entry has at least four characters and
				// both names are present. Otherwise the row shows "不详" and the user is asked to
				// fill in all three.
				if (inSchool.length()>=4&&schoolName!=null&&profession!=null) {
				String newInSchool = inSchool.substring(2, 4);
				tv_penson_school_info.setText(schoolName+newInSchool+"级"+ "  "+profession);
				modifyPersonSchoolInfo(schoolName,profession,schoolTime);
			  }else{
				  tv_penson_school_info.setText(schoolName+"不详"+ "  "+profession);
				  T.showShort(PersonInfoActivity.this, "请完善学校,专业,入学时间~");
			  }
			
				break;
			default:
				break;
			}
		}
	}
	
	private void crop(Uri uri) {
		// Asks the system crop activity for a square 300 × 300 result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data asks for the bitmap in the result's "data" extra, which PHOTO_REQUEST_CUT
		// reads first.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 照片上传广播接收
	private BroadcastReceiver updatePhotoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered without a handler, so this runs on the main thread and refetches the
			// shown user's wall.
			getPhotoWallImage(userId);
		}
	};
	
	// 更新学校信息
	private void modifyPersonSchoolInfo(String schoolName, String profession,int schoolTime) {
		// School name, profession and a non-zero year index are all required. An empty one only
		// shows a message.
		if (TextUtils.isEmpty(schoolName)||TextUtils.isEmpty(profession)||(schoolTime==0)) {
			T.showLong(PersonInfoActivity.this, "请完善学校,专业,入学时间信息");
			return;
		}
		// The progress dialog opens only when a profile is loaded, since the update is built from
		// it.
		if (globalUserInfo != null) {
			sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
			if(!sendDialog.isShowing()) {
				sendDialog.show();
			}
			if (globalUserInfo != null) {
				UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
						globalUserInfo.portrait,// 头像
						new String(globalUserInfo.nickName),
						globalUserInfo.residention,
						globalUserInfo.birthday,
						globalUserInfo.get_interest(),
						globalUserInfo.gender, // 性别
						new String(globalUserInfo.signature),
						globalUserInfo.height,
						globalUserInfo.school,
						globalUserInfo.love_status,
						new String(globalUserInfo.residentionDetail),
						schoolTime,
						schoolName,
						profession,
						new String(globalUserInfo.occupationName));
				toServiceModifyPerInfo(mUpdataPersonInfoBean);
			}
		}
	}
	// 更新签名信息
	private void modifyPersonSignInfo(String tempContent) {
		// An empty signature is rejected. An unchanged one only updates the view with no request.
		// Any other value is sent in the signature position.
		if (TextUtils.isEmpty(tempContent)) {
			T.showLong(PersonInfoActivity.this, "用户个性签名不能为空!!!");
			return;
		}
		if (globalUserInfo != null&&globalUserInfo.signature != null) {
			String oldSignature = new String(globalUserInfo.signature);
			// Equal text skips the network call, so no progress dialog is left waiting.
			if (tempContent.equals(oldSignature)) {
				tv_penson_sign_info.setText(tempContent);
				return;
			} else {
				sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
				if(!sendDialog.isShowing()) {
					sendDialog.show();
				}
				tv_penson_sign_info.setText(tempContent);
				if (globalUserInfo != null) {
					UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
							globalUserInfo.portrait,// 头像
							new String(globalUserInfo.nickName),
							globalUserInfo.residention,
							globalUserInfo.birthday,
							globalUserInfo.get_interest(),
							globalUserInfo.gender, // 性别
							tempContent,
							globalUserInfo.height,
							globalUserInfo.school,
							globalUserInfo.love_status,
							new String(globalUserInfo.residentionDetail),
							globalUserInfo.inSchoolYear,
							new String(globalUserInfo.colleageName),
							new String(globalUserInfo.profession),
							new String(globalUserInfo.occupationName));
					toServiceModifyPerInfo(mUpdataPersonInfoBean);
				}
			}
		} 
	}

	// 更新职业信息
	private void modifyPersonWorkInfo(String tempContent) {
		// Same pattern for the job text. Empty is rejected, unchanged skips the request, and a new
		// value goes in the last argument.
		if (TextUtils.isEmpty(tempContent)) {
			T.showLong(PersonInfoActivity.this, "用户职业不能为空!!!");
			return;
		}
		if (globalUserInfo != null&&globalUserInfo.occupationName != null) {
			String oldWork = new String(globalUserInfo.occupationName);
			if (tempContent.equals(oldWork)) {
				tv_penson_job_info.setText(tempContent);
				return;
			} else {
				sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
				if(!sendDialog.isShowing()) {
					sendDialog.show();
				}
				tv_penson_job_info.setText(tempContent);
				if (globalUserInfo != null) {
					UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
							globalUserInfo.portrait,// 头像
							new String(globalUserInfo.nickName),
							globalUserInfo.residention,
							globalUserInfo.birthday,
							globalUserInfo.get_interest(),
							globalUserInfo.gender, // 性别
							new String(globalUserInfo.signature),
							globalUserInfo.height,
							globalUserInfo.school,
							globalUserInfo.love_status,
							new String(globalUserInfo.residentionDetail),
							globalUserInfo.inSchoolYear,
							new String(globalUserInfo.colleageName),
							new String(globalUserInfo.profession),
							tempContent);
					toServiceModifyPerInfo(mUpdataPersonInfoBean);
				}
			}
		} 
	}
		
	// 更新居住地
		private void modifyPersonInfestedInfo(String tempContent) {
			// Same pattern for the residence detail. A new value is sent in the eleventh argument
			// position.
			if (TextUtils.isEmpty(tempContent)) {
				T.showLong(PersonInfoActivity.this, "用户出没地不能为空!!!");
				return;
			}
			if (globalUserInfo != null&&globalUserInfo.residentionDetail != null) {
				String oldJob = new String(globalUserInfo.residentionDetail);
				if (tempContent.equals(oldJob)) {
					tv_penson_Infested_info.setText(tempContent);
					return;
				} else {
					sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
					if(!sendDialog.isShowing()) {
						sendDialog.show();
					}
					tv_penson_Infested_info.setText(tempContent);
					if (globalUserInfo != null) {
						UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
								globalUserInfo.portrait,// 头像
								new String(globalUserInfo.nickName),
								globalUserInfo.residention,
								globalUserInfo.birthday,
								globalUserInfo.get_interest(),
								globalUserInfo.gender, // 性别
								new String(globalUserInfo.signature),
								globalUserInfo.height,
								globalUserInfo.school,
								globalUserInfo.love_status,
								tempContent,
								globalUserInfo.inSchoolYear,
								new String(globalUserInfo.colleageName),
								new String(globalUserInfo.profession),
								new String(globalUserInfo.occupationName));
						toServiceModifyPerInfo(mUpdataPersonInfoBean);
					}
				}
			} 
		}
	// 更新用户nickName
	private void modifyPersonNickNameInfo(String tempContent) {
		// Same pattern for the nickname, which is shown in two views. A new value is sent as the
		// second argument.
		if (TextUtils.isEmpty(tempContent)) {
			T.showLong(PersonInfoActivity.this, "用户昵称不能为空!!!");
			return;
		}
		if (globalUserInfo != null&&globalUserInfo.nickName != null) {
			String oldNickName =new String(globalUserInfo.nickName);
			// The two nickname views are still refreshed with the unchanged text.
			if (tempContent.equals(oldNickName)) {
				tv_youwo_nick_name.setText(tempContent);
				tv_nike_name.setText(tempContent);
				return;
			} else {
				sendDialog = WDProgressDialog.getProgress(PersonInfoActivity.this, "更新资料中~~~", null);
				if(!sendDialog.isShowing()) {
					sendDialog.show();
				}
				tv_youwo_nick_name.setText(tempContent);
				tv_nike_name.setText(tempContent);
				if (globalUserInfo != null) {
					UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
							globalUserInfo.portrait,// 头像
							tempContent,
							globalUserInfo.residention,
							globalUserInfo.birthday,
							globalUserInfo.get_interest(),
							globalUserInfo.gender, // 性别
							new String(globalUserInfo.signature),
							globalUserInfo.height,
							globalUserInfo.school,
							globalUserInfo.love_status,
							new String(globalUserInfo.residentionDetail),
							globalUserInfo.inSchoolYear,
							new String(globalUserInfo.colleageName),
							new String(globalUserInfo.profession),
							new String(globalUserInfo.occupationName));
					toServiceModifyPerInfo(mUpdataPersonInfoBean);
				}
			}
		} 
	}
	// 用户发送相关数据
	private void toServiceModifyPerInfo(final UpdataPersonInfoBean mUpdataPersonInfoBean) {
		 // Sends a full profile to the update command. result 0 in the reply counts as success,
		 // and any other value or a failed request posts UPDATA_PERSON_INFO_FAIL.
		 TARequest request = new TARequest();
		 request.setData(mUpdataPersonInfoBean);
			MyApplication.instance.doCommand(
			getString(R.string.UpdataPersonInfoCommand), request,
			new TAIResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(TAResponse response) {
					TradeResponseAccessClientCompileUserInfo compileInfo = (TradeResponseAccessClientCompileUserInfo)
					response.getData();
					if (compileInfo.result == 0) {
					  handler.sendEmptyMessage(UPDATA_PERSON_INFO_SUCCESS);
					}else{
					  handler.sendEmptyMessage(UPDATA_PERSON_INFO_FAIL);
					}
				}

				@Override
				public void onRuning(TAResponse response) {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(TAResponse response) {
					handler.sendEmptyMessage(UPDATA_PERSON_INFO_FAIL);
				}
			}, false, false);
		}


	/**
	 * Builds and shows a new PersonQRDialog on every call.
	 */
	public void onQRScan(View view){
		PersonQRDialog qrDialog = new PersonQRDialog(this);
		qrDialog.show();
	}
	// 更新头像
		private void ModifyPortrait() {
			// Sends the full profile with the newly uploaded portrait field in place of the
			// fetched one. Without a loaded profile nothing is sent.
			if (globalUserInfo != null) {
				UpdataPersonInfoBean mUpdataPersonInfoBean = new UpdataPersonInfoBean(
						portrait,// 头像
						new String(globalUserInfo.nickName),
						globalUserInfo.residention,
						globalUserInfo.birthday,
						globalUserInfo.get_interest(),
						globalUserInfo.gender, // 性别
						new String(globalUserInfo.signature),
						globalUserInfo.height,
						globalUserInfo.school,
						globalUserInfo.love_status,
						new String(globalUserInfo.residentionDetail),
						globalUserInfo.inSchoolYear,
						new String(globalUserInfo.colleageName),
						new String(globalUserInfo.profession),
						new String(globalUserInfo.occupationName));
				toServiceModifyPerInfo(mUpdataPersonInfoBean);
			} 
		}
	
}
