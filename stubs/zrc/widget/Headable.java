// Stand-in for ZrcListView (zrc.widget.Headable): the pull-to-refresh header of a ZrcListView; it shows
// the state the list hands it (rest, pulled far enough, refreshing, success or failure with a message).
package zrc.widget;

import android.view.View;

public interface Headable {
    int STATE_REST = 0;
    int STATE_PULL = 1;
    int STATE_REFRESHING = 2;
    int STATE_SUCCESS = 3;
    int STATE_FAIL = 4;

    View getView();

    void stateChange(int state, String msg);
}
