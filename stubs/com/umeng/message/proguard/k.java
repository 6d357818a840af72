// Stand-in for the obfuscated Umeng push class com.umeng.message.proguard.k, whose nested
// exception k.e PushAgent.addAlias/removeAlias declare.
package com.umeng.message.proguard;

public class k {
    public static class e extends Exception {
    }
}
