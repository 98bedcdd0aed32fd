// Stand-in for Alibaba Cloud OSS Android SDK model.GetObjectResult (served SDK talks to Aliyun): the downloaded object's bytes as a stream.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final InputStream objectContent;

    public GetObjectResult(InputStream objectContent) {
        this.objectContent = objectContent;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }
}
