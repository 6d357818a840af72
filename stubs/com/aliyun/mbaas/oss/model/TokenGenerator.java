// Stand-in for the old OSS Android API request signer (com.aliyun.mbaas.oss.model.TokenGenerator); the local
// folder needs no signature, so nothing calls it.
package com.aliyun.mbaas.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
            String resource);
}
