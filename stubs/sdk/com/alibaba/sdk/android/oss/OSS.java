// Stand-in for Alibaba Cloud OSS Android SDK OSS (served SDK talks to Aliyun): the client interface the app keeps.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);

    OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest request,
            OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback);
}
