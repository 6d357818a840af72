// Stand-in for the Base64 helper bundled in the Alipay SDK (com.alipay.sdk.encrypt.Base64, with its
// obfuscated names): a(String) decodes, a(byte[]) encodes; real Base64 through java.util.Base64.
// Decoding skips characters outside the alphabet (line breaks, spaces).
package com.alipay.sdk.encrypt;

public final class Base64 {
    public static byte[] a(String encoded) {
        return java.util.Base64.getMimeDecoder().decode(encoded);
    }

    public static String a(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
