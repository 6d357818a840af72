// Stand-in for android-wheel (kankan.wheel.widget.adapters): the items a WheelView shows, as texts.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
