/*
 * Records which users this account has greeted in one-to-one chat, keeping their uids in a list
 * that is loaded from a local table and appended both in memory and as new rows. Uids come from
 * two places. One is chat messages passed to addHello, keyed by the recipient. The other is
 * sayHello, which also builds and sends a text greeting through the chat SDK. A separate in-memory
 * pool of uids, which is never persisted, is filled and cleared by callers. DBManager must be
 * initialized before init.
 */
package com.zennetra.youwo.manager;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SayHelloManager {
    public static SayHelloManager instance = null;
    /**
     * Uids already greeted; contains checks scan the whole list.
     */
    private List<Integer> sayHelloIds = null;
    /**
     * Separate from sayHelloIds; getPool returns this live list, so callers see later additions
     * and clears.
     */
    private List<Integer> sayHelloPool = new ArrayList<>();
    private DbUtils db = DBManager.instance.getDb();

    public SayHelloManager(Context context) {
        try {
            db.createTableIfNotExist(SayHelloBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        sayHelloIds = new ArrayList<>();

        try {
            // Rows come back by id in descending order, so the newest greetings come first.
            List<SayHelloBean> mSayHelloBeans = db.findAll(Selector.from(SayHelloBean.class)
                    .orderBy("id", true));
            for (int i = 0; i < mSayHelloBeans.size(); i++) {
                sayHelloIds.add(mSayHelloBeans.get(i).uid);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SayHelloManager(context);
        }
    }

    public boolean isInHello(int uid) {
        return sayHelloIds.contains(uid);
    }

    /**
     * A location is added to every message before the checks, including group and non-numeric
     * ones. Only single chats with an all-digits recipient are counted; for example, "1024"
     * becomes uid 1024.
     */
    public void addHello(EMMessage message) {
        Tools.messageAddLocation(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (!TextUtils.isDigitsOnly(message.getTo()))//如果不是数字
                return;
            int uid = Integer.parseInt(message.getTo());
            // Skips duplicates, so each uid is stored once in memory and in the table.
            if (!sayHelloIds.contains(uid)) {
                sayHelloIds.add(uid);
                SayHelloBean mSayHelloBean = new SayHelloBean();
                mSayHelloBean.uid = uid;
                try {
                    db.save(mSayHelloBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only the first time for each uid, so repeat calls send nothing. The uid is recorded and
     * saved before sending, so a failed send still marks the user as greeted, and the send
     * callbacks ignore the outcome.
     */
    public void sayHello(int uid) {
        if (!sayHelloIds.contains(uid)) {
            sayHelloIds.add(uid);
            SayHelloBean mSayHelloBean = new SayHelloBean();
            mSayHelloBean.uid = uid;
            try {
                db.save(mSayHelloBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            EMConversation eMConversation = EMChatManager.getInstance().getConversation(uid + "");
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            TextMessageBody textBody = new TextMessageBody("你好呀");
            message.addBody(textBody);
            // The recipient is the uid as a string, matching the conversation id used above.
            message.setReceipt(uid + "");
            Tools.messageAddLocation(message);
            eMConversation.addMessage(message);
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
    }

    public void clearHelloPool() {
        sayHelloPool.clear();
    }

    public void putHelloPool(int temuid) {
        sayHelloPool.add(temuid);
    }

    public List<Integer> getPool() {
        return sayHelloPool;
    }
}
