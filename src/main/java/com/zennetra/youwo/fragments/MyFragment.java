/*
 * Shows the signed-in user's profile tab: nickname, account id, an avatar with a blurred copy as
 * the header background, a friend count and a group count, plus entries that open other screens.
 * onActivityCreated registers the fragment with the user-info, command and follower managers and
 * fills the views through initData. Those managers call back into initData, onFollowerChange or
 * onNewCMDMessage, and onDestroy unregisters the same four callbacks. View injection in
 * onCreateView must run before onActivityCreated, since every later step writes to injected views.
 * Most click handlers send a signed-out user to LoginActivity instead of their target.
 */
package com.zennetra.youwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.R;
import com.lorletec.ywtx.hx.chat.ui.ContactActivity;
import com.zennetra.youwo.school.activity.ContactPersonsActivity;
import com.zennetra.youwo.school.activity.LoginActivity;
import com.zennetra.youwo.school.activity.MyOrderActivity;
import com.zennetra.youwo.school.activity.MySettingActivity;
import com.zennetra.youwo.school.activity.MyWalletActivity;
import com.zennetra.youwo.school.activity.NewlyVisitActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.SquareHtmlActivity;
import com.zennetra.youwo.school.dialog.PersonQRDialog;
import com.lorletec.ywtx.hx.chat.ui.GroupsActivity;
import com.zennetra.youwo.manager.CMDBean;
import com.zennetra.youwo.manager.CMDManager;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.PhpParamsManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mingle.sweetpick.BigBlurEffect;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.TAActivity;

import java.lang.ref.WeakReference;

public class MyFragment extends Fragment implements UserInfoManager.ChangeMyUserInfoCallBack, CMDManager.NewCMDMessageCallBack, UserInfoManager.UpdataUserInfoCallBack, FollowerManager.FollowerChangeCallBack {
    /**
     * Intent extra key read from the host activity's intent in onActivityCreated and used as the
     * collapsing toolbar title; when the extra is absent the title is set to null.
     */
    public static final String EXTRA_NAME = "cheese_name";

    /**
     * Message codes that showUnreadContactMsg and showUnreadVistorMsg post to mHandler, one code
     * for each shown or hidden state.
     */
    private static final int SHOW_UNREAD_CONTACT_MSG = 1;
    private static final int SHOW_NO_UNREAD_CONTACT_MSG = 2;
    private static final int SHOW_UNREAD_VISTOR_MSG = 3;
    private static final int SHOW_NO_UNREAD_VISTOR_MSG = 4;

    private static boolean unReadVistorFlag = false;
    /**
     * Created with the fragment, so its Handler binds to the looper of the thread that constructs
     * the fragment.
     */
    private final MyHandler mHandler = new MyHandler(MyFragment.this);
    /**
     * The host activity, cast in onAttach; a host that is not a TAActivity throws
     * ClassCastException there.
     */
    private TAActivity mAct;

    @ViewInject(R.id.my_fragment_login_regist)
    private RelativeLayout login_register;
    @ViewInject(R.id.my_fragment_qs_code)
    private RelativeLayout my_fragment_qs_code;
    @ViewInject(R.id.tv_visitor_warn)
    private TextView tv_visitor_warn;

    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_you_wo_account)
    private TextView tv_you_wo_account;
    @ViewInject(R.id.tv_friend_num)
    private TextView tv_friend_num;
    @ViewInject(R.id.tv_group_num)
    private TextView tv_group_num;
    @ViewInject(R.id.iv_me_header)
    private RoundedImageView iv_me_header;
    @ViewInject(R.id.iv_back_header)
    private ImageView iv_back_header;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(R.id.my_fragment_like_icon)
    private ImageView my_fragment_like_icon;
    @ViewInject(R.id.my_fragment_like_warn_icon)
    private TextView my_fragment_like_warn_icon;


    /**
     * Snapshot of UserInfoManager's own-user record, reloaded by every initData call; it is null
     * until then or when the manager has none. startPersonAct reads its uid.
     */
    private UserInfo userInfo;

    /**
     * Blurs the loaded avatar bitmap into iv_back_header; it is created in onActivityCreated
     * before initData because initData's image listener uses it.
     */
    private BigBlurEffect bigBlurEffect;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (TAActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params are generated for the root;
        // ViewUtils.inject then fills every @ViewInject field and binds the @OnClick methods.
        View rootView = inflater.inflate(R.layout.me_layout, null);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the group count each time the tab resumes, since none of the callbacks
        // registered here carries group changes.
        refreshGroupsSize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String cheeseName = getActivity().getIntent().getStringExtra(EXTRA_NAME);
        collapsingToolbar.setTitle(cheeseName);
        // Subscribes under the "cmd_user_visit" key; its deliveries arrive in onNewCMDMessage.
        CMDManager.instance.addUpdateCallBack(this, "cmd_user_visit");
        UserInfoManager.instance.addChangeCallBack(this);
        UserInfoManager.instance.addUpdateCallBack(this);
        FollowerManager.instance.addFollowerChangeBack(this);
        bigBlurEffect = new BigBlurEffect(10.0F);
        // Must come after bigBlurEffect is created, because the image listener in initData uses
        // it.
        initData();
    }

    /**
     * Rebuilds the view state from the managers' current data; it runs once at start and again on
     * each user-info change or update callback, so each call reapplies every visibility.
     */
    private void initData() {
        userInfo = UserInfoManager.instance.getMyUserInfo();
        // The avatar loads only for a record with a nickname; an empty nickname leaves the
        // previous avatar and background in place.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
            // Builds the small-picture URL from uid and icon with type 1; a null result skips
            // loading.
            String head4Url = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon, 1);
            if (head4Url != null) {
                Tools.setImageLoaderAndListener(head4Url, iv_me_header, true, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The background is drawn from the same bitmap as the avatar; failed or
                        // cancelled loads leave it untouched.
                        bigBlurEffect.effect(loadedImage, iv_back_header);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
        // Signed out: the login/register strip is shown, the QR entry is hidden but keeps its
        // space (INVISIBLE), and the background and like icon leave the layout (GONE). Name and
        // counts keep whatever they last showed.
        if (!UserInfoManager.ifLogin()) {
            my_fragment_qs_code.setVisibility(View.INVISIBLE);
            login_register.setVisibility(View.VISIBLE);
            iv_back_header.setVisibility(View.GONE);
            my_fragment_like_icon.setVisibility(View.GONE);
        } else {
            login_register.setVisibility(View.INVISIBLE);
            iv_back_header.setVisibility(View.VISIBLE);
            my_fragment_qs_code.setVisibility(View.VISIBLE);
            my_fragment_like_icon.setVisibility(View.VISIBLE);
            // Name and the "有我ID:" label with the uid change only for a record with a nickname.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
                tv_nickname.setText(userInfo.nickname);
                tv_you_wo_account.setText("有我ID:" + userInfo.uid);
            }
            int attentionNum = FollowerManager.instance.getMyFollowingSize();
            int fansNum = FollowerManager.instance.getFollowerSize();
            // The friend count is followings plus followers, e.g. 3 followed and 5 followers shows
            // 8.
            tv_friend_num.setText("" + (attentionNum + fansNum));
            // The count comes from the chat SDK's group list.
            int groupNum = EMGroupManager.getInstance().getAllGroups().size();
            tv_group_num.setText("" + groupNum);
        }
    }

    @Override
    public void onMyUserInfoChange() {
        initData();
    }

    /**
     * Recomputes only the friend count with the same sum as initData, rather than rerunning
     * initData.
     */
    @Override
    public void onFollowerChange() {
        int attentionNum = FollowerManager.instance.getMyFollowingSize();
        int fansNum = FollowerManager.instance.getFollowerSize();
        tv_friend_num.setText("" + (attentionNum + fansNum));
    }

    /**
     * Also run from onResume; reads the same group list as initData.
     */
    public void refreshGroupsSize() {
        int groupNum = EMGroupManager.getInstance().getAllGroups().size();
        tv_group_num.setText("" + groupNum);
    }


    @Override
    public void onUserInfoUpdate(int uid) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the four callbacks that onActivityCreated added, so the managers stop
        // calling into a destroyed fragment.
        UserInfoManager.instance.removeChangeCallBack(this);
        UserInfoManager.instance.removeUpdateCallBack(this);
        CMDManager.instance.removeUpdateCallBack(this);
        FollowerManager.instance.removeFollowerChangeBack(this);
    }

    //显示联系人未读消息提示
    public void showUnreadContactMsg(boolean bool) {
        // Only posts SHOW_UNREAD_CONTACT_MSG or SHOW_NO_UNREAD_CONTACT_MSG to mHandler; it changes
        // no view itself.
        if (bool) {
            mHandler.sendEmptyMessage(SHOW_UNREAD_CONTACT_MSG);
        } else {
            mHandler.sendEmptyMessage(SHOW_NO_UNREAD_CONTACT_MSG);
        }
    }

    //显示访客未读消息
    public void showUnreadVistorMsg(boolean bool) {
        if (bool) {
            mHandler.sendEmptyMessage(SHOW_UNREAD_VISTOR_MSG);
        } else {
            mHandler.sendEmptyMessage(SHOW_NO_UNREAD_VISTOR_MSG);
        }
    }

    @Override
    public void onNewCMDMessage(CMDBean mCMDBean) {
        // Every user-visit command marks visitors unread; the command's content is not read.
        showUnreadVistorMsg(true);
    }

    @Override
    public void onCMDChange() {

    }


    /**
     * Static, so it carries no implicit reference to the fragment; the weak reference lets the
     * fragment be collected while messages are still queued.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyFragment> mFragment;

        public MyHandler(MyFragment fragment) {
            mFragment = new WeakReference<MyFragment>(fragment);

        }
    }

    @OnClick(R.id.iv_me_header)
    private void startPersonAct(View view) {
        // A tap within 1000 ms of the previous one is ignored; every click handler below uses the
        // same guard.
        if (!ClickUtil.isFastDoubleClick(1000)) {
            // Does nothing until userInfo has loaded, and has no login check; the uid goes to the
            // profile screen under "showUID".
            if (userInfo != null) {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("showUID", userInfo.uid);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_qs_code)
    private void startCodeAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                // Signed in: shows PersonQRDialog in place of opening a screen.
                PersonQRDialog qrDialog = new PersonQRDialog(getActivity());
                qrDialog.show();
            }
        }
    }

    @OnClick(R.id.my_fragment_friend)
    private void startFriendAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_group)
    private void startGroupAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), GroupsActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_visitor)
    private void startVisitorAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), NewlyVisitActivity.class);
                startActivity(intent);
                //读取了未读消息就取消小红点提醒
                showUnreadVistorMsg(false);
            }
        }
    }

    @OnClick(R.id.my_fragment_frient)
    private void startFrientAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ContactPersonsActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_reward)
    private void startRewardAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                // Reads the uid straight from the manager rather than the userInfo field, so it
                // uses the latest record; it is passed under "userId".
                intent.putExtra("userId", UserInfoManager.instance.getMyUserInfo().uid);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_wallet)
    private void startWalletAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_mall)
    private void startMallAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                // The mall URL comes from PhpParamsManager and opens in SquareHtmlActivity with
                // "onlyOne" set to true.
                String mallUrl = PhpParamsManager.instance.getMallUrl();
                Intent intent = new Intent(getActivity(), SquareHtmlActivity.class);
                intent.putExtra("url", mallUrl);
                intent.putExtra("onlyOne", true);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_setting)
    private void startSettingAct(View view) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            if (!UserInfoManager.ifLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MySettingActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_fragment_login)
    private void startLoginAct(View view) {
        // Has no login check, since it opens LoginActivity either way.
        if (!ClickUtil.isFastDoubleClick(1000)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

}
