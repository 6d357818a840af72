/*
 * Uploads the pictures and voice recordings of a SendItem list in the background, one after
 * another, reporting progress and the outcome to a Handler. execute takes the list, then the
 * Handler. Each uploaded id is written back into its item, so running again on the same list skips
 * items already sent. The first failed upload ends the run with SEND_OSS_FAIL; otherwise
 * SEND_OSS_SUCCESS follows.
 */
package com.zennetra.youwo.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zennetra.youwo.bean.SendItem;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

import java.util.ArrayList;

public class SendHelpTask extends AsyncTask<Object, Integer, Boolean> {
    public static final int SEND_OSS_SUCCESS = 0xc1;
    public static final int SEND_OSS_FAIL = 0xc2;
    public static final int STARTSEND = 0xc3;
    private ArrayList<SendItem> sendItems;
    private Handler handle;

    @Override
    protected Boolean doInBackground(Object... params) {
        sendItems = (ArrayList<SendItem>) params[0];
        handle = (Handler) params[1];
        // The list must be non-empty. Each item adds 100 / size percent by integer division: with
        // 3 items progress reads 33, 66, 99.
        int pre = 100 / sendItems.size();
        for (int i = 0; i < sendItems.size(); i++) {
            SendItem item = sendItems.get(i);
            if (item.sendID != 0) {// 已经上传过了
                publishProgress((i + 1) * pre);
            } else {
                if (item.itemType == SendItem.ITEM_TYPE_PIC_TYPE) {
                    item.sendID = UpLoadingUtils.upload(PictureUtil.getimage(item.path, true), 2);
                    // 上传失败，该消息发送失败
                    if (item.sendID == 0)
                        return false;
                } else if (item.itemType == SendItem.ITEM_TYPE_RECORD_TYPE) {//语音的情况下
                    item.sendID = UpLoadingUtils.uploadRecord(item.path);
                    if (item.sendID == 0)
                        return false;
                }
                // Reached for items of any other type too, so they count toward progress without
                // being uploaded.
                publishProgress((i + 1) * pre);
            }
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Message msg = Message.obtain();
        msg.what = STARTSEND;
        // Progress goes out as STARTSEND with text such as "66%".
        msg.obj = values[0] + "%";
        handle.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Message msg = Message.obtain();
        msg.what = SEND_OSS_FAIL;
        msg.obj = "上传失败";
        if (result)
            handle.sendEmptyMessage(SEND_OSS_SUCCESS);
        else
            handle.sendMessage(msg);
    }

    @Override
    protected void onCancelled() {
    }
}
