// Stand-in for ThinkAndroid's ITA interface (com.ta): what a ThinkAndroid screen offers to code that only holds its
// Context; here only starting a registered activity.
package com.ta;

import android.os.Bundle;

public interface ITA {
	/** Starts the activity registered under the R.string key resId, with bundle as its Intent extras. */
	void doActivity(int resId, Bundle bundle);
}
