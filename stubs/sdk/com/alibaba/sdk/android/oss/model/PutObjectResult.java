// Stand-in for Alibaba Cloud OSS Android SDK model.PutObjectResult (served SDK talks to Aliyun): the HTTP status of the upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final int statusCode;

    public PutObjectResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
