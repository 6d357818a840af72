// Stand-in for QuickAction (net.londatiga.android.QuickAction): a popup under the anchor view with one
// text row per ActionItem (icon on its left when set), laid out horizontally or vertically. A tap on an
// item calls the item listener with its position and action id and closes the popup.
package net.londatiga.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction extends PopupWindows {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int ANIM_REFLECT = 4;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final LinearLayout mTrack;
    private final List<ActionItem> mItems = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    public QuickAction(Context context, int orientation) {
        super(context);
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setContentView(mTrack);
        mWindow.setOnDismissListener(() -> {
            if (mDismissListener != null) mDismissListener.onDismiss();
        });
    }

    public void addActionItem(final ActionItem action) {
        final int pos = mItems.size();
        mItems.add(action);
        TextView item = new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextColor(0xFFFFFFFF);
        item.setText(action.getTitle());
        if (action.getImgRes() != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(action.getImgRes(), 0, 0, 0);
            item.setCompoundDrawablePadding(pad);
        }
        item.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(this, pos, action.getActionId());
            dismiss();
        });
        mTrack.addView(item);
    }

    public ActionItem getActionItem(int index) {
        return mItems.get(index);
    }

    /** The library animates the popup in this style; the stand-in shows it without animation. */
    public void setAnimStyle(int animStyle) {
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }
}
