// Stand-in for ZrcListView (zrc.widget.Footable): the load-more footer of a ZrcListView (rest or loading).
package zrc.widget;

import android.view.View;

public interface Footable {
    int STATE_REST = 0;
    int STATE_LOADING = 1;

    View getView();

    void stateChange(int state);
}
