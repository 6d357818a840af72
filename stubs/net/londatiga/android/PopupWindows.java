// Stand-in for QuickAction (net.londatiga.android.PopupWindows): a PopupWindow holder that QuickAction
// builds on.
package net.londatiga.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindows {

    protected final Context mContext;
    protected final PopupWindow mWindow;
    protected View mRootView;

    public PopupWindows(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0xEE333333));
    }

    protected void setContentView(View root) {
        mRootView = root;
        mWindow.setContentView(root);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
