// Stand-in for ZrcListView (zrc.widget.SimpleHeader): a header row with a progress circle and a text,
// both hidden (zero height) at rest.
package zrc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleHeader extends LinearLayout implements Headable {

    private final ProgressBar mCircle;
    private final TextView mText;

    public SimpleHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mCircle = new ProgressBar(context);
        mCircle.setIndeterminate(true);
        addView(mCircle, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setPadding(size / 2, size / 2, size / 2, size / 2);
        addView(mText);
        stateChange(STATE_REST, null);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setCircleColor(int color) {
        mCircle.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void stateChange(int state, String msg) {
        mCircle.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        String text = msg != null ? msg
                : state == STATE_PULL ? "松开刷新"
                : state == STATE_REFRESHING ? "正在刷新..."
                : state == STATE_SUCCESS ? "刷新成功"
                : state == STATE_FAIL ? "刷新失败" : null;
        mText.setText(text);
        mText.setVisibility(state == STATE_REST ? GONE : VISIBLE);
    }
}
