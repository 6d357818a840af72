/*
 * Shows one user's profile page, either the signed-in user's own editable page or a read-only page
 * for someone else, chosen by comparing the launch uid with the signed-in uid. onCreate builds a
 * pull-to-zoom layout from three inflated views, checks login and that the uid is cached, fills
 * the field list and header, and registers for profile updates from UserInfoManager. Each edit
 * collects a value from a sub-activity or selection dialog and sends it through
 * updateUserInfoToServer; the local userInfo changes only in that call's success callback. Avatar
 * and photo wall uploads report back through handler, and the ifUploadHead flag carries the chosen
 * target across the picker, crop and upload steps. The sendDialog field is the single progress and
 * result dialog that every operation replaces with its own.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.PersonCenterPhotoWallGridViewAdapter;
import com.zennetra.youwo.adapter.PersonItemAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.dialog.HomepagerGoodCommentDialog;
import com.zennetra.youwo.dialog.OneCommonSelectDialog;
import com.zennetra.youwo.dialog.PersonQRDialog;
import com.zennetra.youwo.dialog.SelectBirthDayDialog;
import com.zennetra.youwo.im.activity.ChatActivity;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolSetAccountInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.views.MyGridView;
import com.zennetra.youwo.views.MyListView;
import com.zennetra.youwo.views.OverScrollView;
import com.zennetra.youwo.views.PullToZoomScrollViewEx;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Profile screen for the uid passed in the "showUID" extra. Besides its own button handlers, it
 * listens for photo wall grid clicks, profile change notices from UserInfoManager,
 * SweetAlertDialog dismissal, and clicks on the birthday dialog buttons, because it passes itself
 * to SelectBirthDayDialog.
 */
@ContentView(R.layout.person_center_fragment)
public class PersonInfoActivity extends TAActivity implements
        AdapterView.OnItemClickListener, UserInfoManager.UpdataUserInfoCallBack,
        SweetAlertDialog.OnDialogDismissListener, View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them together
     * with the picture codes 241 to 243, so all of these values must stay distinct from one
     * another.
     */
    public static final int PHOTOPREVIEW = 225;
    public static final int REPORT = 226;
    public static final int EIDT_SCHOOL_INFO = 227;
    public static final int EIDT_PERSONALITY_SIGNATURE_INFO = 228;
    public static final int EIDT_OFTEN_PLACE_INFO = 229;
    /**
     * Message.what values that only handler reads: 1 and 2 for avatar upload success and failure,
     * 5 and 6 for photo wall upload success and failure, and 7 for progress text.
     */
    private static final int UPDATE_HEAD_FAIL = 2;
    private static final int UPDATE_PICWALL_FAIL = 6;
    private static final int UPTDAE_PROGRESS = 7;
    /**
     * Private request codes for the interests, nickname and city results. They share the
     * onActivityResult switch with the public codes above.
     */
    private static final int SELECT_INTERESTS = 0;
    private static final int NICKNAME = 3;
    private static final int CITY = 4;
    private static final int UPDATE_HEAD_SUCC = 1;
    private static final int UPDATE_PICWALL_SUCC = 5;

    /**
     * Every field below is filled by ViewUtils injection. Fields whose views belong to the header
     * or content layouts inflated in onCreate are only set after the two injectView calls there.
     */
    @ViewInject(R.id.over_scrollview)
    private OverScrollView over_scrollview;

    @ViewInject(R.id.tv_penson_age_info_new)
    private TextView tv_penson_age_info_new;

    @ViewInject(R.id.tv_nike_name)
    private TextView tv_nike_name;

    @ViewInject(R.id.line_temp)
    private View line_temp;

    @ViewInject(R.id.gv_person_photo_wall)
    private MyGridView gv_person_photo_wall;

    @ViewInject(R.id.finish_older_num)
    private TextView finish_older_num;

    @ViewInject(R.id.iv_homepager_image)
    private ImageView iv_homepager_image;

    @ViewInject(R.id.iv_qr_scan)
    private ImageView iv_qr_scan;

    @ViewInject(R.id.scroll_view)
    private PullToZoomScrollViewEx scrollview;

    @ViewInject(R.id.ll_sex_age_bg)
    private LinearLayout ll_sex_age_bg;

    @ViewInject(R.id.iv_penson_sex_info)
    private ImageView iv_penson_sex_info;

    @ViewInject(R.id.lastView)
    private View mLastView;

    @ViewInject(R.id.bt_report)
    private Button bt_report;

    @ViewInject(R.id.bt_add_friend)
    private Button bt_add_friend;

    @ViewInject(R.id.bt_follow)
    private Button bt_follow;

    @ViewInject(R.id.bt_chat)
    private Button bt_chat;

    /**
     * Profile being shown. It is read from UserInfoManager in onCreate and replaced in
     * onUserInfoUpdate. Edits write to it only after the server accepts them, and onDestroy hands
     * it back to the manager.
     */
    private UserInfo userInfo;
    /**
     * Uid whose profile is displayed. It defaults to 0 when the extra is absent, and it is also
     * used to build every picture URL on this page.
     */
    private int showUID = 0;
    /**
     * True when showUID equals the signed-in uid. It decides whether list items open editors,
     * whether grid cells can be deleted in preview, and which buttons are visible.
     */
    private Boolean isMySelf = false;
    /**
     * Shared dialog for uploads, follow changes, friend requests and profile updates. Each
     * operation replaces it with a new dialog and its callbacks read the field, so they act on
     * whichever dialog was assigned last.
     */
    private SweetAlertDialog sendDialog;

    /**
     * Photo wall picture ids. showPicWall rebuilds this list from the comma-separated
     * userInfo.image, and a successful wall upload appends the new id before the combined string
     * is sent.
     */
    private ArrayList<String> picIDS = new ArrayList<String>();
    /**
     * Thumbnail URLs, kept in the same order as picIDS. This list object is handed to the grid
     * adapter once and afterwards refilled in place.
     */
    private ArrayList<String> photoWallUrl = new ArrayList<String>();
    /**
     * Taken once in onCreate from the contact list. It decides whether the friend button opens a
     * chat or sends a contact request.
     */
    private boolean isFriend;
    /**
     * Ids returned by UpLoadingUtils.upload. They are stored here so that handler can send them to
     * the server after the upload callback arrives.
     */
    private long picid, iconid;
    // 设置头像还是图片墙 true为头像 false为图片墙
    private Boolean ifUploadHead = true;

    /**
     * List of profile fields. Its labels come from mDatas and its rows are rendered by
     * mItemAdapter.
     */
    @ViewInject(R.id.lv_items)
    private MyListView mListItems = null;
    /**
     * Created in showItems and given the refreshed userInfo after every successful edit, so each
     * row shows the current value.
     */
    private PersonItemAdapter mItemAdapter = null;
    /**
     * Labels of the rows in display order. The row click handler finds a row's meaning by
     * comparing its label with string resources.
     */
    private List<String> mDatas = new ArrayList<String>();
    // 选择Dialog
    private OneCommonSelectDialog mSelectDialog = null;
    // 职业
    private String[] mProfessions = null;
    // 身高
    private List<String> mHeights = new ArrayList<String>();

    // 感情状态
    private String[] mEmtionStatus = null;

    /**
     * Static, so its contents outlive any single activity instance within the process.
     * sendHXVisitor adds the shown uid to it.
     */
    private static ArrayList<Integer> visitorList = new ArrayList<>();
    // 生日选择
    private SelectBirthDayDialog birthDayDialog;
    /**
     * Photo wall grid adapter. showPicWall creates it on its first run and only notifies it of
     * changes afterwards.
     */
    private PersonCenterPhotoWallGridViewAdapter mAdapter;

    /**
     * Builds the page and then takes one of three paths. If nobody is logged in it opens the login
     * screen and closes; if the uid is unknown to UserInfoManager it just closes; otherwise it
     * shows the profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, because the pull-to-zoom scroll view places them itself as
        // header, zoom area and scrolling content.
        LayoutInflater inflater = getLayoutInflater();
        View headView = inflater.inflate(R.layout.youwo_fragment_penson_center_main_homepager_penson_info_top, null);
        View zoomView = inflater.inflate(R.layout.zoom_view, null);
        View contentView = inflater.inflate(R.layout.person_info_content, null);
        // The header and content views are not part of the activity's own layout, so injection is
        // repeated against each of them. Without this, fields such as those used by showItems and
        // showUserInfo would remain null.
        ViewUtils.injectView(this, headView);
        ViewUtils.injectView(this, contentView);
        scrollview.setOverScrollView(over_scrollview);
        scrollview.setHeaderView(headView);
        scrollview.setZoomView(zoomView);
        scrollview.setScrollContentView(contentView);

        // 显示某个人信息时 需要的uid
        showUID = getIntent().getExtras().getInt("showUID", 0);

        // showUID is read just above from getExtras(), so the launching intent must carry extras.
        // When the extra key itself is missing the uid is 0.
        if (!UserInfoManager.ifLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if (!UserInfoManager.ifExist(showUID)) {
            finish();
        } else {
            // Compares the signed-in uid with the requested one. For example, with a signed-in uid
            // of 500, opening uid 500 gives the editable page and any other uid gives the
            // read-only one.
            isMySelf = (UserInfoManager.instance.getMyUserInfo().uid == showUID);

            // Must run before showUserInfo, because that method refreshes mItemAdapter, which is
            // created here. The userInfo field is still null at this point, so the adapter first
            // receives null and gets the real data through refreshData.
            showItems(isMySelf, showUID);

            // 如果是好友
            if (MyApplication.instance.getContactList().containsKey("" + showUID)) {
                isFriend = true;
            } else {
                isFriend = false;
            }

            if (isMySelf) {
                bt_report.setVisibility(View.GONE);
            } else {
                mLastView.setVisibility(View.VISIBLE);
                if (!visitorList.contains(showUID)) {
                }
            }

            // Loads the cached profile that showUserInfo then renders, and that all edit handlers
            // later mutate.
            userInfo = UserInfoManager.instance.getUserInfoById(showUID);

            showUserInfo(userInfo);

            // Paired with removeUpdateCallBack in onDestroy. While registered, onUserInfoUpdate
            // redraws the page when this uid's cached profile changes.
            UserInfoManager.instance.addUpdateCallBack(this);

            // The profession, emotion and height lists are only read by row clicks, which cannot
            // arrive before onCreate returns, so loading them last is enough.
            initData();
        }
    }

    /**
     * 发送环信 被访问
     */
    private void sendHXVisitor() {
        // Records the uid in the static visitorList, then sends a command message with action
        // "cmd_user_visit" from the signed-in uid to showUID. Success, error and progress are all
        // ignored.
        visitorList.add(showUID);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "cmd_user_visit";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        message.addBody(cmdBody);
        message.setFrom("" + UserInfoManager.instance.getMyUserInfo().uid);
        message.setReceipt("" + showUID);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Loads the option lists used by the selection dialogs. The index the user picks in these
     * lists is the value stored in profession, relationshipStatus or height.
     */
    private void initData() {
        // 初始化 职业数据
        mProfessions = getResources().getStringArray(R.array.professions);
        // 初始化 感情状态数据
        mEmtionStatus = getResources().getStringArray(R.array.emotional_states);
        // 初始化身高数据
        mHeights = Tools.initHeightDate();
    }

    /**
     * 初始化Item条目
     */
    private void showItems(final Boolean ismySelf, int uid) {
        //是否是校园样式
        boolean isSchoolVersion=true;
        // 初始化数据
        String[] datas=null;
        // The school flag above is fixed to true, so the school label arrays are chosen, and
        // ismySelf picks between the signed-in user's labels and another user's labels.
        if (ismySelf) {
            // 自己的信息显示
            // 校园版本
            if(isSchoolVersion){
                datas = getResources().getStringArray(R.array.my_school_items);
            }else {
                datas = getResources().getStringArray(R.array.my_normal_items);
            }

        } else {
            // 别人的信息显示
            // 校园版本
            if(isSchoolVersion){
                datas = getResources().getStringArray(R.array.ta_school_items);
            }else {
                datas = getResources().getStringArray(R.array.ta_normal_items);
            }
        }

        // Labels are appended to mDatas rather than replacing them. This is safe here only because
        // showItems runs once per activity instance.
        int length = datas.length;
        for (int i = 0; i < length; i++) {
            String itemName = datas[i];
            mDatas.add(itemName);
        }
        // 绑定适配器
        mItemAdapter = new PersonItemAdapter(this, mDatas, R.layout.person_show_item_layout, isMySelf, userInfo);
        // The adapter built just above receives the isMySelf field and the userInfo field, which
        // is still null, because onCreate assigns userInfo only after this method returns.
        mListItems.setAdapter(mItemAdapter);

        // 设置监听
        mListItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is by label text, so each array entry must equal one of the string
                // resources exactly. On someone else's page nothing happens, and labels that match
                // no branch, such as horoscope, are ignored.
                String item = mDatas.get(position);
                if (ismySelf) {
                    // 自己的信息可以编辑
                    if (item.equals(getString(R.string.nickname))) {
                        // The nickname editor opens only when the header already shows a nickname.
                        // The current text is prefilled, and the fromType ordinal tells
                        // InputInfoActivity which field it is editing.
                        String content = tv_nike_name.getText().toString();
                        if (!content.isEmpty()) {
                            Intent intent = new Intent(PersonInfoActivity.this, InputInfoActivity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("fromType", InputInfoActivity.FromType.NICKNAME.ordinal());
                            startActivityForResult(intent, NICKNAME);
                        }
                    } else if (item.equals(getString(R.string.good_comments))) {
                        // Created on first use and then reused for every later tap.
                        if(mGoodDialog==null){
                            mGoodDialog=new HomepagerGoodCommentDialog(PersonInfoActivity.this);
                        }
                        mGoodDialog.show();
                    } else if (item.equals(getString(R.string.personality_signature))) {
                        // 编辑签名-个性签名
                        Intent intent = new Intent(PersonInfoActivity.this, InputInfoActivity.class);
                        // The signature is edited in the same InputInfoActivity; the result
                        // returns under EIDT_PERSONALITY_SIGNATURE_INFO.
                        intent.putExtra("content", userInfo.signature);
                        intent.putExtra("fromType", InputInfoActivity.FromType.SIGNATURE.ordinal());
                        startActivityForResult(intent, EIDT_PERSONALITY_SIGNATURE_INFO);
                    } else if (item.equals(getString(R.string.school))) {
                        // 学校-
                        Intent intent = new Intent(PersonInfoActivity.this, EditSchoolInfoActivity.class);

                        // college is stored as school, year and major joined by "-". Splitting
                        // with limit -1 keeps trailing empty parts: "X-2016-" gives
                        // ["X","2016",""], so profession is sent as "", while "X" alone sends only
                        // schoolName. An empty college sends no extras.
                        String schoolStr = userInfo.college;
                        if (!TextUtils.isEmpty(schoolStr)) {
                            String[] schools = schoolStr.split("-", -1);
                            // 大学 入学时间 专业
                            intent.putExtra("schoolName",schools[0]);
                            if (schools.length > 1) {
                                intent.putExtra("schoolTime",schools[1]);
                            }
                            if (schools.length > 2) {
                                intent.putExtra("profession",schools[2]);
                            }
                        }

                        startActivityForResult(intent, EIDT_SCHOOL_INFO);
                    } else if (item.equals(getString(R.string.familiar_place))) {
                        // 常出没的地方
                        Intent intent = new Intent(PersonInfoActivity.this, InputInfoActivity.class);
                        intent.putExtra("content", userInfo.usuallyPlace);
                        intent.putExtra("fromType", InputInfoActivity.FromType.OFTEN_PLACE.ordinal());
                        startActivityForResult(intent, EIDT_OFTEN_PLACE_INFO);
                    } else if (item.equals(getString(R.string.emotional_state))) {
                        // 情感状态
                        mSelectDialog = new OneCommonSelectDialog(PersonInfoActivity.this, userInfo.relationshipStatus, Arrays.asList(mEmtionStatus));
                        // The dialog starts on the current relationshipStatus index, and the
                        // confirmed index is saved as-is.
                        mSelectDialog.setTitleText("感情状态");
                        mSelectDialog.show();

                        mSelectDialog.addOnConfirmListener(new OneCommonSelectDialog.OnSelectListener() {
                            @Override
                            public void onSelectItem(final int selectItem) {
                                // relationshipStatus is the eleventh positional argument. The
                                // local value and list row change only in onUpdateSuccess, so a
                                // failed request leaves the page unchanged.
                                updateUserInfoToServer(null, null, null, null, null, null, null, null, null, null, selectItem, null, null, new UpdateState() {
                                    @Override
                                    public void onUpdateSuccess() {
                                        // 更新数据
                                        userInfo.relationshipStatus = selectItem;
                                        mItemAdapter.refreshData(userInfo);
                                    }
                                });
                            }

                            // The dialog is closed only when this listener is called.
                            @Override
                            public void onClick(OneCommonSelectDialog oneCommonSelectDialog) {
                                oneCommonSelectDialog.dismiss();
                            }
                        });
                    } else if (item.equals(getString(R.string.birthday))) {
                        // 如果点击的生日-显示生日Dialog
                        birthDayDialog = new SelectBirthDayDialog(PersonInfoActivity.this, userInfo.birthday, PersonInfoActivity.this);
                        // A new dialog is built on every tap with this activity as its button
                        // listener, so confirm and cancel are handled in onClick. The dialog
                        // starts from the current birthday string.
                        if (!birthDayDialog.isShowing()) {
                            birthDayDialog.show();
                        }

                    } else if (item.equals(getString(R.string.height))) {
                        // Same pattern as the emotion dialog, but with the height list loaded in
                        // initData; the stored height is the chosen index.
                        mSelectDialog = new OneCommonSelectDialog(PersonInfoActivity.this, userInfo.height, mHeights);
                        mSelectDialog.setTitleText("身高");

                        mSelectDialog.show();

                        mSelectDialog.addOnConfirmListener(new OneCommonSelectDialog.OnSelectListener() {
                            @Override
                            public void onSelectItem(final int selectItem) {
                                // Height is the twelfth positional argument of
                                // updateUserInfoToServer.
                                updateUserInfoToServer(null, null, null, null, null, null, null, null, null, null, null, selectItem, null, new UpdateState() {
                                    @Override
                                    public void onUpdateSuccess() {
                                        // 更新数据
                                        userInfo.height = selectItem;
                                        mItemAdapter.refreshData(userInfo);
                                    }
                                });
                            }

                            @Override
                            public void onClick(OneCommonSelectDialog oneCommonSelectDialog) {
                                oneCommonSelectDialog.dismiss();
                            }
                        });

                    } else if (item.equals(getString(R.string.horoscope))) {
                        // 不允许编辑
                    } else if (item.equals(getString(R.string.job))) {
                        // Profession options are wrapped from the resource array, and the chosen
                        // index is stored.
                        List<String> datas = Arrays.asList(mProfessions);
                        mSelectDialog = new OneCommonSelectDialog(PersonInfoActivity.this, userInfo.profession, datas);
                        mSelectDialog.setTitleText("职业");

                        mSelectDialog.show();

                        mSelectDialog.addOnConfirmListener(new OneCommonSelectDialog.OnSelectListener() {
                            @Override
                            public void onSelectItem(final int selectItem) {
                                // Profession is the fourth positional argument.
                                updateUserInfoToServer(null, null, null, selectItem, null, null, null, null, null, null, null, null, null, new UpdateState() {
                                    @Override
                                    public void onUpdateSuccess() {
                                        // 更新数据
                                        userInfo.profession = selectItem;
                                        mItemAdapter.refreshData(userInfo);
                                    }
                                });
                            }

                            @Override
                            public void onClick(OneCommonSelectDialog oneCommonSelectDialog) {
                                oneCommonSelectDialog.dismiss();
                            }
                        });
                    } else if (item.equals(getString(R.string.city))) {
                        // 城市
                        Intent intent = new Intent(PersonInfoActivity.this, SelectCityActivity.class);
                        // SelectCityActivity returns a "city_id" extra, which onActivityResult
                        // handles under CITY.
                        startActivityForResult(intent, CITY);
                    } else if (item.equals(getString(R.string.interests))) {
                        // 兴趣
                        Intent intent = new Intent(PersonInfoActivity.this, SelectEditInterestInfoActivity.class);
                        // The interests array is copied into an ArrayList so that it can travel as
                        // a serializable intent extra.
                        ArrayList<String> interests = new ArrayList<String>();
                        for (int i = 0; i < userInfo.interest.length; i++) {
                            interests.add(userInfo.interest[i]);
                        }
                        intent.putExtra("interests", interests);
                        startActivityForResult(intent, SELECT_INTERESTS);
                    }
                }
            }
        });
    }

    /**
     * Renders the header, the field list and the photo wall from the given profile, and switches
     * buttons between own and other mode. A null profile leaves the page untouched.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mItemAdapter.refreshData(userInfo);

            // Type 1 selects the avatar picture for this uid and icon id; the head upload success
            // path uses the same call.
            String bigPic = UpLoadingUtils.getSmallPicUrlFromType(showUID, userInfo.icon, 1);
            Tools.setImageLoader(bigPic, iv_homepager_image, true);

            tv_nike_name.setText(userInfo.nickname);
            // The age is derived from the birthday string and shown as text.
            tv_penson_age_info_new.setText(UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday) + "");
            // Only sex 1 gets the male icon and background; any other value gets the female
            // styling.
            if (userInfo.sex == 1) {
                iv_penson_sex_info.setImageResource(R.drawable.orderlist_male);
                ll_sex_age_bg.setBackgroundResource(R.drawable.orderlist_male_bg);
            } else {
                iv_penson_sex_info.setImageResource(R.drawable.orderlist_female);
                ll_sex_age_bg.setBackgroundResource(R.drawable.orderlist_female_bg);
            }

            showPicWall();

            // On another user's page the QR button is hidden and follow and chat are shown. The
            // follow label reflects FollowerManager's current state for this uid.
            if (!isMySelf) {
                line_temp.setVisibility(View.INVISIBLE);
                iv_qr_scan.setVisibility(View.INVISIBLE);
                bt_follow.setVisibility(View.VISIBLE);

                bt_chat.setVisibility(View.VISIBLE);
                if (FollowerManager.instance.isFollow(userInfo.uid)) {
                    bt_follow.setText(getString(R.string.unfollow));
                } else {
                    bt_follow.setText(getString(R.string.follow));
                }
            } else {
                line_temp.setVisibility(View.VISIBLE);
                iv_qr_scan.setVisibility(View.VISIBLE);
                bt_follow.setVisibility(View.GONE);
                bt_chat.setVisibility(View.GONE);
            }
            // Shows the profile's tradeNum count as text.
            finish_older_num.setText(userInfo.tradeNum + "");
        }
    }

    /**
     * Opens the signed-in user's QR dialog; the icon is only visible on the user's own page.
     */
    @OnClick(R.id.iv_qr_scan)
    public void onQRScan(View view) {
        PersonQRDialog qrDialog = new PersonQRDialog(this);
        qrDialog.show();
    }

    /**
     * A second tap within 2000 ms is ignored. If the user is already a friend, this opens a chat;
     * otherwise it sends a contact request.
     */
    @OnClick(R.id.bt_add_friend)
    public void onFriend(View view) {
        if (!ClickUtil.isFastDoubleClick(2000)) {
            if (isFriend) {
                // 聊天
                if (ChatActivity.activityInstance != null) {
                    ChatActivity.activityInstance.finish();
                }
                SayHelloManager.instance.sayHello(userInfo.uid);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatUid", userInfo.uid);
                intent.putExtra("chatType", 0);
                startActivity(intent);
            } else {
                sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this).setTitleText("添加好友中....");
                sendDialog.setCancelable(false);
                sendDialog.show();

                // addContact runs on a new thread, and every view change is posted back with
                // runOnUiThread. On success the button is greyed out and disabled; on any
                // exception only the error dialog is shown.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMContactManager.getInstance().addContact("" + userInfo.uid, "");

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    sendDialog.setTitleText("发送请求成功,等待对方验证").dismissDelay(2000);
                                    bt_add_friend.setText("等待同意中");
                                    bt_add_friend.setBackgroundColor(Color.parseColor("#C8C8C8"));
                                    bt_add_friend.setEnabled(false);
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    sendDialog.setTitleText("添加好友失败").dismissDelay(2000);
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Same chat launch as the friend branch of onFriend, but without the friend check or the
     * double-tap guard.
     */
    @OnClick(R.id.bt_chat)
    public void onClickChat(View view) {
        // 聊天
        if (ChatActivity.activityInstance != null) {
            ChatActivity.activityInstance.finish();
        }
        SayHelloManager.instance.sayHello(userInfo.uid);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatUid", userInfo.uid);
        intent.putExtra("chatType", 0);
        startActivity(intent);
    }

    /**
     * Toggles following based on FollowerManager's current state for this uid. The dialog becomes
     * a success or error result that dismisses itself after 2000 ms.
     */
    @OnClick(R.id.bt_follow)
    public void onclickFollow(View v) {
        sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this);
        sendDialog.setCancelable(false);
        sendDialog.show();

        if (!FollowerManager.instance.isFollow(userInfo.uid)) {
            sendDialog.setTitleText("关注中....");
            FollowerManager.instance.follow(userInfo.uid, new FollowerManager.FollowCallBack() {

                @Override
                public void followSuccess() {
                    sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    sendDialog.setTitleText("关注成功").dismissDelay(2000);
                    bt_follow.setText(getString(R.string.unfollow));
                }

                @Override
                public void followFailed() {
                    sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    sendDialog.setTitleText(" 关注失败").dismissDelay(2000);
                    // On failure the label goes back to the state before the attempt: "follow"
                    // here, and "unfollow" in the unfollow failure below.
                    bt_follow.setText(getString(R.string.follow));
                }
            });
        } else {
            sendDialog.setTitleText("取消关注中....");
            FollowerManager.instance.unfollow(userInfo.uid, new FollowerManager.UnfollowCallBack() {

                @Override
                public void unfollowSuccess() {
                    sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    sendDialog.setTitleText("取消关注成功").dismissDelay(2000);
                    bt_follow.setText(getString(R.string.follow));
                }

                @Override
                public void unfollowFailed() {
                    sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    sendDialog.setTitleText(" 取消关注失败").dismissDelay(2000);
                    bt_follow.setText(getString(R.string.unfollow));
                }
            });
        }
    }

    /**
     * On the user's own page this starts the picture picker for the avatar. On another user's page
     * it previews their avatar.
     */
    @OnClick(R.id.iv_homepager_image)
    public void onClickHead(View v) {
        if (isMySelf) {
            // Read in onActivityResult under request 243, where it decides whether the cropped
            // image goes to upLoadHead or upLoadPicWall.
            ifUploadHead = true;
            PictureUtil.uploadPic("您希望如何设置你的头像？", this);
        } else {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            ArrayList<String> headpic = new ArrayList<String>();
            // The icon id is wrapped as a one-item list with type 1 and deletion turned off, so
            // the preview cannot change another user's avatar.
            headpic.add(userInfo.icon + "");
            intent.putExtra("picIDS", headpic);
            intent.putExtra("position", 0);
            intent.putExtra("ifShowDele", false);
            intent.putExtra("uid", showUID);
            intent.putExtra("type", 1);
            PhotoPreviewActivity.launch(PersonInfoActivity.this, intent, v);
        }
    }

    /**
     * Uploads avatar bytes as type 1 and keeps the returned id in iconid. The callbacks only post
     * messages, so the dialog and server update run on the handler's thread.
     */
    private void upLoadHead(byte[] data) {
        sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this).setTitleText("上传中...");
        sendDialog.setCancelable(false);
        sendDialog.show();
        iconid = UpLoadingUtils.upload(data, 1, new SaveCallback() {

            @Override
            public void onSuccess(String arg0) {
                handler.sendEmptyMessage(UPDATE_HEAD_SUCC);
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }

            @Override
            public void onFailure(String arg0, OSSException arg1) {
                handler.sendEmptyMessage(UPDATE_HEAD_FAIL);
            }
        });
    }

    /**
     * Same as upLoadHead but with type 0; the id goes to picid and the result arrives as the photo
     * wall messages.
     */
    private void upLoadPicWall(byte[] data) {
        sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this).setTitleText("上传中...");
        sendDialog.setCancelable(false);
        sendDialog.show();
        picid = UpLoadingUtils.upload(data, 0, new SaveCallback() {

            @Override
            public void onSuccess(String arg0) {
                handler.sendEmptyMessage(UPDATE_PICWALL_SUCC);
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }

            @Override
            public void onFailure(String arg0, OSSException arg1) {
                handler.sendEmptyMessage(UPDATE_PICWALL_FAIL);
            }
        });
    }

    /**
     * Last bitmap taken from the crop result under request 243.
     */
    private Bitmap bitmapHead;
    /**
     * Created without a Looper argument during activity construction, so it runs on the main
     * thread. Upload callbacks reach the UI only through this handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_HEAD_SUCC:
                    // The success dialog keeps its own 1500 ms dismissal, because
                    // updateUserInfoToServer next replaces sendDialog with a new progress dialog.
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sendDialog.setTitleText("上传成功");
                        sendDialog.dismissDelay(1500);
                    }
                    // icon is the eighth positional argument. The header reloads from the type 1
                    // URL only after the server stores the new icon id.
                    updateUserInfoToServer(null, null, null, null, null, null, null, iconid, null, null, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.icon = iconid;
                            String smallPicUrlFromType = UpLoadingUtils.getSmallPicUrlFromType(showUID, userInfo.icon, 1);
                            Tools.setImageLoader(smallPicUrlFromType, iv_homepager_image, true);
                        }
                    });
                    break;
                // A visible dialog turns into an error result; if it is no longer showing, it is
                // dismissed outright.
                case UPDATE_HEAD_FAIL:
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        sendDialog.setTitleText("上传失败");
                        sendDialog.dismissDelay(1500);
                    } else if (sendDialog != null) {
                        sendDialog.dismiss();
                    }
                    break;
                case UPDATE_PICWALL_SUCC:
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sendDialog.setTitleText("上传成功");
                        sendDialog.dismissDelay(1500);
                    }
                    // The new id is appended before the string is built, so the sent wall includes
                    // it. On success, showPicWall rebuilds picIDS from userInfo.image; on failure,
                    // picIDS keeps the extra id until the next rebuild.
                    picIDS.add(picid + "");
                    final String picStr = PictureUtil.getPicwall(picIDS);
                    updateUserInfoToServer(null, null, null, null, null, null, picStr, null, null, null, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.image = picStr;
                            showPicWall();
                        }
                    });
                    break;
                case UPDATE_PICWALL_FAIL:
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        sendDialog.setTitleText("上传失败");
                        sendDialog.dismissDelay(1500);
                    } else if (sendDialog != null) {
                        sendDialog.dismiss();
                    }
                    break;

                // msg.obj holds the percentage, so for example 40 displays as "上传40%".
                case UPTDAE_PROGRESS:
                    if (sendDialog != null && sendDialog.isShowing()) {
                        sendDialog.setContentText("上传" + msg.obj + "%");
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; this handler does not
            // override it.
            return false;
        }
    });
    /**
     * Good-comment dialog, created on the first tap of that row and reused afterwards.
     */
    private HomepagerGoodCommentDialog mGoodDialog=null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 241 is processed without an Intent, but only when resultCode is -1. Every other
        // request is processed whenever an Intent comes back, regardless of resultCode.
        if (data != null || (requestCode == 241 && resultCode == -1)) {
            switch (requestCode) {
                // Request 241 has no data to pass on, so PictureUtil.crop is started with only the
                // activity.
                case 241:
                    PictureUtil.crop(this);
                    break;
                // The Uri returned in the result Intent becomes the source image for cropping.
                case 242:
                    Uri uri = data.getData();
                    PictureUtil.crop(this, uri);
                    break;
                // The crop result becomes a bitmap, is compressed, and goes to the avatar or the
                // photo wall according to ifUploadHead.
                case 243:
                    bitmapHead = PictureUtil.getCropBitmap(data.getExtras());
                    if (ifUploadHead) {
                        upLoadHead(PictureUtil.compressImage(bitmapHead, true));
                    } else {
                        upLoadPicWall(PictureUtil.compressImage(bitmapHead, true));
                    }
                    break;
                // The preview screen returns the photo wall string after any deletions. Replacing
                // userInfo.image and redrawing keeps picIDS in step with it.
                case PHOTOPREVIEW:
                    /**
                     * 图片墙删除操作
                     */
                    userInfo.image = data.getStringExtra("picwall");
                    showPicWall();
                    break;
                // REPORT and any unlisted code fall through to the default case.
                case SELECT_INTERESTS:// 兴趣爱好
                    // 重新设置数据
                    final ArrayList<String> interests = (ArrayList<String>) data.getSerializableExtra("interests");
                    String[] interest = null;

                    if (interests != null && interests.size() > 0) {
                        interest = new String[interests.size()];
                        for (int i = 0; i < interests.size(); i++) {
                            interest[i] = interests.get(i);
                        }
                    } else {
                        // An empty or missing selection falls back to a clone of
                        // SelectBean.allInterest. The clone means later writes to
                        // userInfo.interest do not touch the shared array.
                        interest = SelectBean.allInterest.clone();
                    }
                    final String[] sendInterest = interest;
                    // Interests are sent as a JSON array string, for example ["reading","music"].
                    updateUserInfoToServer(null, null, null, null, JSON.toJSONString(sendInterest), null, null, null, null, null, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.interest = sendInterest;
                            mItemAdapter.refreshData(userInfo);
                        }
                    });
                    break;
                // A nickname equal to the current one is not sent, so no dialog or request
                // appears.
                case NICKNAME:
                    // 昵称
                    final String getNickname = data.getStringExtra("editContent");
                    if (!getNickname.equals(userInfo.nickname)) {
                        updateUserInfoToServer(getNickname, null, null, null, null, null, null, null, null, null, null, null, null, new UpdateState() {
                            @Override
                            public void onUpdateSuccess() {
                                userInfo.nickname = getNickname;
                                tv_nike_name.setText(getNickname);
                                mItemAdapter.refreshData(userInfo);
                            }
                        });
                    }
                    break;
                case CITY:
                    // A missing "city_id" extra is read as 0, and 0 is then sent as the address.
                    final int cityId = data.getIntExtra("city_id", 0);
                    updateUserInfoToServer(null, null, cityId, null, null, null, null, null, null, null, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.address = cityId;
                            mItemAdapter.refreshData(userInfo);
                        }
                    });
                    break;
                // Joins the three results with "-" in the same order that the school row splits
                // them when opening the editor.
                case EIDT_SCHOOL_INFO:
                    // 学校信息
                    // 大学 入学时间 专业
                    final String schoolName =data.getStringExtra("schoolName");
                    final String inSchoolTime=data.getStringExtra("schoolTime");
                    final String profession=data.getStringExtra("profession");
                    final String schoolDetail=schoolName+"-"+inSchoolTime+"-"+profession;

                    updateUserInfoToServer(null, null, null, null, null, null, null, null, schoolDetail, null, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.college = schoolDetail;
                            mItemAdapter.refreshData(userInfo);
                        }
                    });
                    break;
                // Signature and often-place results both come from the "editContent" extra of
                // InputInfoActivity.
                case EIDT_PERSONALITY_SIGNATURE_INFO:
                    // 个性签名
                    final String signature = data.getStringExtra("editContent");
                    updateUserInfoToServer(null, null, null, null, null, null, null, null, null, null, null, null, signature, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.signature = signature;
                            mItemAdapter.refreshData(userInfo);
                        }
                    });
                    break;
                case EIDT_OFTEN_PLACE_INFO:
                    // 常出没的地方
                    final String oftenPlace = data.getStringExtra("editContent");
                    updateUserInfoToServer(null, null, null, null, null, null, null, null, null, oftenPlace, null, null, null, new UpdateState() {
                        @Override
                        public void onUpdateSuccess() {
                            userInfo.usuallyPlace = oftenPlace;
                            mItemAdapter.refreshData(userInfo);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds picIDS and photoWallUrl from userInfo.image, after turning a null image into "".
     * For example, "12,,34," yields ids 12 and 34, and "" yields an empty wall, because empty
     * pieces are dropped.
     */
    private void showPicWall() {
        if (userInfo.image == null) {
            userInfo.image = "";
        }
        String[] tempImg = userInfo.image.split(",");
        picIDS.clear();
        for (int i = 0; i < tempImg.length; i++) {
            if (!TextUtils.isEmpty(tempImg[i]))
                picIDS.add(tempImg[i]);
        }
        photoWallUrl.clear();

        // Type 0 selects photo wall pictures, in the same order as picIDS.
        for (int i = 0; i < picIDS.size(); i++) {
            String url = UpLoadingUtils.getSmallPicUrlFromType(showUID, picIDS.get(i), 0);
            photoWallUrl.add(url);
        }

        gv_person_photo_wall.setVisibility(View.VISIBLE);
        // The adapter is created once with photoWallUrl; later runs only call
        // notifyDataSetChanged, which is why that list is cleared and refilled rather than
        // replaced.
        if (mAdapter == null) {
            mAdapter = new PersonCenterPhotoWallGridViewAdapter(this, photoWallUrl, isMySelf);
            gv_person_photo_wall.setAdapter(mAdapter);
            gv_person_photo_wall.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (!isMySelf) {
            if (photoWallUrl.size() == 0) {
            } else {
            }
        }
    }

    /**
     * Called by UserInfoManager for any uid. Updates for other uids are ignored; for this uid the
     * page is redrawn from the manager's copy.
     */
    @Override
    public void onUserInfoUpdate(int id) {
        if (id == showUID) {
            userInfo = UserInfoManager.instance.getUserInfoById(showUID, false);
            showUserInfo(userInfo);
        }
    }

    /**
     * Required by the listener that every SweetAlertDialog here receives; dismissal needs no extra
     * work.
     */
    @Override
    public void onDialogDismiss() {
    }

    /**
     * Callback that runs only after the server accepts a change. Each caller uses it to copy the
     * new value into userInfo and refresh the views.
     */
    private interface UpdateState {
        void onUpdateSuccess();
    }

    /**
     * Sends one profile change to ProtocolSetAccountInfo.Send. The thirteen Object arguments are
     * positional, and callers pass null for every field except the one being changed. A progress
     * dialog is shown; success dismisses it and runs updateState, while failure shows an error for
     * 1500 ms and leaves userInfo unchanged.
     */
    private void updateUserInfoToServer(Object nickname, Object birthday,
                                        Object address, Object profession, Object interest, Object sex, Object image,
                                        Object icon, Object college, Object usuallyPlace, Object relationshipStatus,
                                        Object height, Object signature, final UpdateState updateState) {
        sendDialog = new SweetAlertDialog(PersonInfoActivity.this, SweetAlertDialog.PROGRESS_TYPE, PersonInfoActivity.this).setTitleText("更新资料中....");
        sendDialog.setCancelable(false);
        sendDialog.show();

        ProtocolSetAccountInfo.Send(nickname, birthday, address, profession, interest, sex,
                image, icon, college, usuallyPlace, relationshipStatus, height,
                signature, new PhpHttpBuild.PHPCallBack() {
                    @Override
                    public <T> void onSuccess(T classvalue) {
                        sendDialog.dismiss();
                        updateState.onUpdateSuccess();
                    }

                    @Override
                    public void onFailure(int errocode, String msg) {
                        sendDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        sendDialog.setTitleText("更新失败");
                        sendDialog.dismissDelay(1500);
                    }
                });
    }

    /**
     * Handles the two buttons of the birthday dialog, which receives this activity as its click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_select_birthday_confirm:
                // The date is read before dismissing; the age text and the list row change only
                // after the server accepts it.
                final String date = birthDayDialog.getBirthday();
                birthDayDialog.dismiss();
                updateUserInfoToServer(null, date, null, null, null, null, null, null, null, null, null, null, null, new UpdateState() {
                    @Override
                    public void onUpdateSuccess() {
                        userInfo.birthday = date;
                        tv_penson_age_info_new.setText(UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday) + "");
                        mItemAdapter.refreshData(userInfo);
                    }
                });
                break;
            case R.id.bt_select_birthday_cancel:
                // 点击取消 关闭Dialog
                birthDayDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the grid cell whose item equals "add" starts the picker for a new wall photo.
     * Tapping any other cell opens the preview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ((RoundedImageView) view.findViewById(R.id.ri_photo_item)).resetColor();
        if (mAdapter.getItem(position).equals("add")) {
            // Sets the flag that sends the upcoming crop result to upLoadPicWall instead of the
            // avatar upload.
            ifUploadHead = false;
            PictureUtil.uploadPic("您希望如何设置你的照片展示？", this);
        } else {
            // The preview receives every id and the tapped position. Deletion is allowed only on
            // the user's own page, and its result returns under PHOTOPREVIEW.
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("picIDS", picIDS);
            intent.putExtra("position", position);
            intent.putExtra("ifShowDele", isMySelf);
            intent.putExtra("uid", showUID);
            intent.putExtra("type", 0);
            startActivityForResult(intent, PHOTOPREVIEW);
        }
    }

    /**
     * Opens the report screen for this uid with type 3; onActivityResult has no case for REPORT.
     */
    @OnClick(R.id.bt_report)
    public void reportClick(View view) {
        Intent intent = new Intent(this, ReportPersonActivity.class);
        intent.putExtra("uid", showUID);
        intent.putExtra("type", 3); // 举报用户
        startActivityForResult(intent, REPORT);
    }

    /**
     * Back button in the layout; behaves like the system back key.
     */
    @OnClick(R.id.bt_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Gives the possibly edited userInfo back to UserInfoManager, then unregisters, so the page
     * stops receiving update callbacks after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfoManager.instance.AddUserInfo(userInfo, true);
        UserInfoManager.instance.removeUpdateCallBack(this);
    }
}
