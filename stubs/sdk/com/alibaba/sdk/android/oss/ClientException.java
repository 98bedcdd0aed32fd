// Stand-in for Alibaba Cloud OSS Android SDK ClientException (served SDK talks to Aliyun): a local or I/O failure of a request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
