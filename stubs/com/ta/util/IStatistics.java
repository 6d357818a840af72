// Stand-in for ThinkAndroid's IStatistics (com.ta.util): usage statistics hook that TAActivity calls when a
// screen comes to the front (startUse) and leaves it (endUse).
package com.ta.util;

public interface IStatistics {
	void startUse();

	void endUse();
}
