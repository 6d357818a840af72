// Stand-in for android-wheel (kankan.wheel.widget.adapters.ArrayWheelAdapter): wheel items from an array,
// shown as their toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < mItems.length ? String.valueOf(mItems[index]) : null;
    }
}
