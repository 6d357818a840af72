// Stand-in for Umeng update info (com.umeng.update.UpdateResponse): the newer version that
// UmengUpdateAgent found in its setting; listeners receive null when there is no update.
package com.umeng.update;

public class UpdateResponse {
    public final String version;

    UpdateResponse(String version) {
        this.version = version;
    }
}
