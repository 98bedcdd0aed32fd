// Stand-in for Alibaba Cloud OSS Android SDK ServiceException (served SDK talks to Aliyun): the server answered with a non-2xx status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String errorCode, String requestId, String hostId, String rawMessage) {
        super("HTTP " + statusCode + ": " + errorCode);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
