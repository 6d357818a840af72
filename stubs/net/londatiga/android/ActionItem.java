// Stand-in for QuickAction (net.londatiga.android.ActionItem, the app's fork): an action id, a title
// and an optional icon resource.
package net.londatiga.android;

public class ActionItem {

    private final int mActionId;
    private final String mTitle;
    private int mImgRes;

    public ActionItem(int actionId, String title) {
        mActionId = actionId;
        mTitle = title;
    }

    public void setImgRes(int imgRes) {
        mImgRes = imgRes;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getImgRes() {
        return mImgRes;
    }
}
