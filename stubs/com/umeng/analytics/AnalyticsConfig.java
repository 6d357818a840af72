// Stand-in for Umeng analytics settings (com.umeng.analytics.AnalyticsConfig): values are kept,
// nothing is collected or sent.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String ch) {
        channel = ch;
    }
}
