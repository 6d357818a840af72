// Stand-in for the Umeng update callback (com.umeng.update.UmengUpdateListener). Status codes:
// 0 update, 1 no update, 2 no Wi-Fi, 3 time out.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
