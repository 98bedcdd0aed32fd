// Stand-in for Alibaba Cloud OSS Android SDK internal.OSSAsyncTask (served SDK talks to Aliyun):
// the handle of a running request; cancel stops it and no callback follows.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<Result> {
    private final Future<?> future;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
