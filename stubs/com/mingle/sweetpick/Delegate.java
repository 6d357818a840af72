// Stand-in for SweetSheet (com.mingle.sweetpick.Delegate): builds the menu panel a SweetSheet shows and
// reports taps on its items back to the sheet.
package com.mingle.sweetpick;

import android.content.Context;
import android.view.View;

import com.mingle.entity.MenuEntity;

import java.util.List;

public abstract class Delegate {

    private SweetSheet mSweetSheet;

    void attach(SweetSheet sheet) {
        mSweetSheet = sheet;
    }

    /** The panel for these items; call onItemClick(position) when one is tapped. */
    protected abstract View createView(Context context, List<MenuEntity> items);

    protected void onItemClick(int position) {
        if (mSweetSheet != null) mSweetSheet.onItemClick(position);
    }
}
