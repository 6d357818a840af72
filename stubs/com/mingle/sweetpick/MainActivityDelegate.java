// Stand-in for the SweetSheet delegate the app imports (com.mingle.sweetpick.MainActivityDelegate): a
// white panel with one row per menu item (icon on the left of the title).
package com.mingle.sweetpick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mingle.entity.MenuEntity;

import java.util.List;

public class MainActivityDelegate extends Delegate {

    @Override
    protected View createView(Context context, List<MenuEntity> items) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            MenuEntity item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (item.icon != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
                row.setCompoundDrawablePadding(pad);
            }
            row.setOnClickListener(v -> onItemClick(position));
            panel.addView(row);
        }
        return panel;
    }
}
