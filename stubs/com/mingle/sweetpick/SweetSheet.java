// Stand-in for SweetSheet (com.mingle.sweetpick.SweetSheet): a menu sheet shown inside a RelativeLayout.
// toggle() shows it: a full-size image over the parent (the background effect draws into it; a tap on
// it closes the sheet) and, at the bottom, the delegate's panel with the items of the menu resource
// given to setMenuList. A tap on an item calls the item listener and closes the sheet when it returns true.
package com.mingle.sweetpick;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {

    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    private final RelativeLayout mParent;
    private final List<MenuEntity> mItems = new ArrayList<>();
    private Delegate mDelegate;
    private Effect mEffect;
    private OnMenuItemClickListener mListener;
    private ImageView mBackground;
    private View mPanel;
    private boolean mShown;

    public SweetSheet(RelativeLayout parent) {
        mParent = parent;
    }

    /** Reads the items (title and icon of each visible item) of a menu resource. */
    public void setMenuList(int menuRes) {
        Context context = mParent.getContext();
        PopupMenu popup = new PopupMenu(context, mParent);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        Menu menu = popup.getMenu();
        mItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            MenuEntity entity = new MenuEntity();
            entity.title = item.getTitle();
            entity.icon = item.getIcon();
            mItems.add(entity);
        }
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
        delegate.attach(this);
    }

    public void setBackgroundEffect(Effect effect) {
        mEffect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return mShown;
    }

    public void toggle() {
        if (mShown) dismiss();
        else show();
    }

    public void dismiss() {
        if (!mShown) return;
        mShown = false;
        mParent.removeView(mPanel);
        mParent.removeView(mBackground);
        mPanel = null;
        mBackground = null;
    }

    private void show() {
        if (mDelegate == null) setDelegate(new MainActivityDelegate());
        Context context = mParent.getContext();
        mBackground = new ImageView(context);
        mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        mBackground.setOnClickListener(v -> dismiss());
        if (mEffect != null) mEffect.effect(mParent, mBackground);
        mParent.addView(mBackground, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mPanel = mDelegate.createView(context, mItems);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParent.addView(mPanel, lp);
        mShown = true;
    }

    void onItemClick(int position) {
        if (mListener != null && mListener.onItemClick(position, mItems.get(position))) dismiss();
    }
}
