// Stand-in for Alibaba Cloud OSS Android SDK common.auth.OSSPlainTextAKSKCredentialProvider (served SDK talks to Aliyun):
// holds the key pair; the stand-in's plain HTTP requests are not signed.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
