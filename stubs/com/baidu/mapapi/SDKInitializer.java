// Stand-in for the Baidu map SDK 3.x initialiser (com.baidu.mapapi.SDKInitializer): loads no native
// library and checks no key; it only remembers the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
