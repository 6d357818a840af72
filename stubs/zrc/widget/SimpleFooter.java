// Stand-in for ZrcListView (zrc.widget.SimpleFooter): a footer row with a progress circle and a text,
// shown while more items are loading and hidden (zero height) otherwise.
package zrc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleFooter extends LinearLayout implements Footable {

    private final ProgressBar mCircle;
    private final TextView mText;

    public SimpleFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mCircle = new ProgressBar(context);
        mCircle.setIndeterminate(true);
        addView(mCircle, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setPadding(size / 2, size / 2, size / 2, size / 2);
        mText.setText("加载中...");
        addView(mText);
        stateChange(STATE_REST);
    }

    public void setCircleColor(int color) {
        mCircle.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void stateChange(int state) {
        int v = state == STATE_LOADING ? VISIBLE : GONE;
        mCircle.setVisibility(v);
        mText.setVisibility(v);
    }
}
