// Stand-in for Umeng analytics settings (com.umeng.analytics.AnalyticsConfig): values are kept,
// nothing is collected or sent.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static boolean encrypt;
    private static String channel;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static String getChannel() {
        return channel;
    }
}
