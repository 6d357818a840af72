/*
 * Holds key/value settings sent by the server and turns them into share texts, links, thresholds
 * and flags. Construction loads the pairs saved in the local table into a map, then sends a
 * client-init request. On success each returned pair is saved to the table and overwrites its map
 * entry, so the values from the previous run serve until the reply arrives. Getters read only the
 * map, return defaults such as "", 0, false or "100" when a key is absent, and fill {placeholder}
 * tokens with String.replace. DBManager must be initialized first, because the db field reads it.
 */
package com.zennetra.youwo.manager;

import android.content.Context;
import android.os.Build;

import com.easemob.util.DeviceUuidFactory;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolClientInit;
import com.zennetra.youwo.php.bean.InitParam;
import com.zennetra.youwo.php.bean.InitParams;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * php interface return init parms
 */
public class PhpParamsManager {
    /**
     * Set by the first init call; later calls keep that instance.
     */
    public static PhpParamsManager instance = null;

    public static void init(Context context) {
        if (instance == null) {
            instance = new PhpParamsManager(context);
        }
    }

    /**
     * Written by the constructor and by the init reply, and read by every getter.
     */
    private Map<String, String> mPhpParams = new HashMap<String, String>();
    /**
     * Holds the rows from the last findAll and is used only to seed the map.
     */
    private List<InitParam> initParams;
    private DbUtils db = DBManager.instance.getDb();

    public PhpParamsManager(Context context) {
        try {
            db.createTableIfNotExist(InitParam.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            initParams = db.findAll(InitParam.class);
            if (initParams != null) {
                for (InitParam initParam : initParams) {
                    mPhpParams.put(initParam.key, initParam.val);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The request is sent after the local load so cached values can be used at once; the reply
        // lands later.
        getPhpInitParams();
    }


    /**
     * Replaces every {orderName} occurrence; for example, a template "Join {orderName}" with "Tea"
     * gives "Join Tea". A missing key yields "", not null.
     */
    public String getOrderShareTitle(String orderName) {
        if (!mPhpParams.containsKey("shareOrderTitle")) {
            return "";
        }
        String result = mPhpParams.get("shareOrderTitle");
        result = result.replace("{orderName}", orderName);
        return result;
    }

    public String getOrderShareContent(String shareContent) {
        if (!mPhpParams.containsKey("shareOrderContent")) {
            return "";
        }
        String result = mPhpParams.get("shareOrderContent");
        result = result.replace("{orderContain}", shareContent);
        return result;
    }

    /**
     * Each of the three tokens is replaced on its own, and a token that is absent from the
     * template leaves it unchanged; uid 7 goes in as "7".
     */
    public String getOrderShareUrl(String orderId, String sign, int uid) {
        if (!mPhpParams.containsKey("shareOrderURL")) {
            return "";
        }
        String result = mPhpParams.get("shareOrderURL");

        result = result.replace("{orderId}", orderId);
        result = result.replace("{sign}", sign);
        result = result.replace("{uid}", "" + uid);
        return result;
    }

    /**
     * The long icon goes in as its decimal text, so 1024 becomes "1024".
     */
    public String getOrderShareImg(String uid, long icon) {
        if (!mPhpParams.containsKey("shareOrderImg")) {
            return "";
        }
        String result = mPhpParams.get("shareOrderImg");
        result = result.replace("{uid}", uid);
        result = result.replace("{icon}", "" + icon);
        return result;
    }

    public String getBonusShareTitle() {
        if (!mPhpParams.containsKey("shareBonusTitle")) {
            return "";
        }
        return mPhpParams.get("shareBonusTitle");
    }

    public String getBonusShareContent() {
        if (!mPhpParams.containsKey("shareBonusContent")) {
            return "";
        }
        return mPhpParams.get("shareBonusContent");
    }

    /**
     * The argument order differs from getOrderShareUrl: uid comes first here.
     */
    public String getBonusShareUrl(String uid, String orderId, String sign) {
        if (!mPhpParams.containsKey("shareBonusURL")) {
            return "";
        }
        String result = mPhpParams.get("shareBonusURL");
        result = result.replace("{uid}", uid);
        result = result.replace("{orderId}", orderId);
        result = result.replace("{sign}", sign);
        return result;
    }

    public String getBonusShareImg() {
        if (!mPhpParams.containsKey("shareBonusImg")) {
            return "";
        }
        return mPhpParams.get("shareBonusImg");
    }


    /**
     * A missing key gives 0; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public int getLeastDiamond() {
        int result = 0;
        if (mPhpParams.containsKey("lowest_diamond_count")) {
            result = Integer.parseInt(mPhpParams.get("lowest_diamond_count"));
        }
        return result;
    }

    public String getSquareUrl() {
        if (!mPhpParams.containsKey("squareUrl")) {
            return "";
        }
        return mPhpParams.get("squareUrl");
    }

    /**
     * Same parsing rule as getLeastDiamond: 0 when the key is absent.
     */
    public int getLeastRMB() {
        int result = 0;
        if (mPhpParams.containsKey("lowest_cash_count")) {
            result = Integer.parseInt(mPhpParams.get("lowest_cash_count"));
        }
        return result;
    }

    /**
     * Same parsing rule: 0 when absent, and a non-numeric value throws.
     */
    public int getPromotions() {
        int result = 0;
        if (mPhpParams.containsKey("broadcast_fee_per_order")) {
            result = Integer.parseInt(mPhpParams.get("broadcast_fee_per_order"));
        }
        return result;
    }

    public String getRecommendGroupsUrl() {
        String result = "";
        if (mPhpParams.containsKey("recommend_group_url")) {
            result = mPhpParams.get("recommend_group_url");
        }
        return result;
    }

    public String getMallUrl() {
        String result = "";
        if (mPhpParams.containsKey("mallUrl")) {
            result = mPhpParams.get("mallUrl");
        }
        return result;

    }

    /**
     * Defaults to the text "100" and is returned as a string, so callers do their own parsing.
     */
    public String getExchageRate() {
        String result = "100";
        if (mPhpParams.containsKey("exchageRate")) {
            result = mPhpParams.get("exchageRate");
        }
        return result;

    }

    /**
     * Same "100" string default as getExchageRate.
     */
    public String getDayMoney() {
        String result = "100";
        if (mPhpParams.containsKey("dayMoney")) {
            result = mPhpParams.get("dayMoney");
        }
        return result;

    }

    /**
     * True only when the key exists and its value is not "0"; for example "1" or "" gives true,
     * while "0" or a missing key gives false.
     */
    public boolean getAdValue() {
        boolean isShow = false;
        if (mPhpParams.get("adValue") != null) {
            if (mPhpParams.get("adValue").equals("0")) {
                isShow = false;
            } else {
                isShow = true;
            }
        }
        return isShow;
    }

    public String getAdUrl() {
        String result = "";
        if (mPhpParams.containsKey("adUrl")) {
            result = mPhpParams.get("adUrl");
        }
        return result;

    }

    /**
     * The sign is the MD5 of imei, phone model and key concatenated in that order; the first-login
     * flag defaults to 1 when the config has no value.
     */
    private void getPhpInitParams() {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(MyApplication.instance);
        String imei = deviceUuidFactory.getDeviceUuid().toString();
        final String key = "YOUR_SIGN_KEY";
        String ua = Build.MODEL;
        ChannelUtil.getChannel(MyApplication.instance);
        String sign = MD5.getMessageDigest((imei + ua + key).getBytes());
        int firstLogin = MyApplication.instance.getCurrentConfig().getInt(R.string.FirstLogin, 1);
        ProtocolClientInit.Send(imei, ua, Tools.getVersion(), firstLogin, sign, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                InitParams temps = (InitParams) classvalue;
                // Each pair is saved and then put into the map, so a failed save still updates the
                // map for this run.
                for (InitParam initParam : temps.initParams) {
                    try {
                        db.saveOrUpdate(initParam);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    mPhpParams.put(initParam.key, initParam.val);
                }
            }

            // On failure nothing changes, and the values loaded from the table stay in effect.
            @Override
            public void onFailure(int errocode, String msg) {

            }
        });
    }
}
