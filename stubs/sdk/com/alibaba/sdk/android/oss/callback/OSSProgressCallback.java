// Stand-in for Alibaba Cloud OSS Android SDK callback.OSSProgressCallback (served SDK talks to Aliyun).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<Request> {
    void onProgress(Request request, long currentSize, long totalSize);
}
