// Stand-in for Alibaba Cloud OSS Android SDK OSSClient (served SDK talks to Aliyun): plain, unsigned HTTP
// against the endpoint given: PUT/GET <endpoint>/<bucket>/<objectKey> on background threads, progress, then
// onSuccess, or onFailure with ClientException (I/O error, retried maxErrorRetry times) or ServiceException
// (non-2xx answer). Only endpoints on this machine (loopback) are contacted; any other fails with ClientException.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSSClient implements OSS {
    private interface Call<Result> {
        Result run(FutureTask<?> self) throws ClientException, ServiceException;
    }

    private final String endpoint;
    private final ClientConfiguration conf;
    private final ThreadPoolExecutor executor;

    /**
     * In this stub the context and credentialProvider are never read.
     */
    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        String url = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        this.endpoint = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.conf = conf != null ? conf : new ClientConfiguration();
        int threads = Math.max(1, this.conf.getMaxConcurrentRequest());
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, "oss-request");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return submit(request, callback, self -> {
            File file = new File(request.getUploadFilePath());
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey());
            try {
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                long total = file.length();
                c.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    copy(in, out, request, request.getProgressCallback(), total, self);
                }
                return new PutObjectResult(check(c));
            } catch (IOException e) {
                throw new ClientException(e);
            } finally {
                c.disconnect();
            }
        });
    }

    @Override
    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request,
            OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        return submit(request, callback, self -> {
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey());
            try {
                c.setRequestMethod("GET");
                check(c);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    copy(in, bytes, request, request.getProgressListener(), c.getContentLengthLong(), self);
                }
                // The whole body is read into memory before onSuccess, so the result's stream is a
                // byte copy; the SDK's GetObjectResult instead hands over the live response stream
                // for the caller to read and close.
                return new GetObjectResult(new ByteArrayInputStream(bytes.toByteArray()));
            } catch (IOException e) {
                throw new ClientException(e);
            } finally {
                c.disconnect();
            }
        });
    }

    private <Request, Result> OSSAsyncTask<Result> submit(final Request request,
            final OSSCompletedCallback<Request, Result> callback, final Call<Result> call) {
        final FutureTask<?>[] self = new FutureTask<?>[1];
        FutureTask<Void> future = new FutureTask<>(() -> {
            Result result = null;
            ClientException clientException = null;
            ServiceException serviceException = null;
            for (int attempt = 0; ; attempt++) {
                try {
                    result = call.run(self[0]);
                    clientException = null;
                    break;
                } catch (ClientException e) {
                    clientException = e;
                    if (attempt >= conf.getMaxErrorRetry() || self[0].isCancelled()) {
                        break;
                    }
                } catch (ServiceException e) {
                    serviceException = e;
                    break;
                } catch (RuntimeException e) {
                    clientException = new ClientException(e);
                    break;
                }
            }
            if (self[0].isCancelled() || callback == null) {
                return null;
            }
            try {
                if (result != null) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onFailure(request, clientException, serviceException);
                }
            } catch (RuntimeException e) {
                Log.e("OSSClient", "completion callback failed", e);
            }
            return null;
        });
        self[0] = future;
        executor.execute(future);
        return new OSSAsyncTask<>(future);
    }

    private HttpURLConnection open(String bucket, String objectKey) throws ClientException {
        try {
            StringBuilder path = new StringBuilder(endpoint).append('/').append(encode(bucket));
            for (String segment : String.valueOf(objectKey).split("/", -1)) {
                path.append('/').append(encode(segment));
            }
            URL url = new URL(path.toString());
            String host = url.getHost();
            if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]") && !host.equals("::1")) {
                throw new ClientException("endpoint " + endpoint + " is not on this machine; not contacted");
            }
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(conf.getConnectionTimeout());
            c.setReadTimeout(conf.getSocketTimeout());
            return c;
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(String.valueOf(segment), "UTF-8").replace("+", "%20");
    }

    private static <Request> void copy(InputStream in, OutputStream out, Request request,
            OSSProgressCallback<Request> progress, long total, FutureTask<?> self) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (self.isCancelled()) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
            done += n;
            if (progress != null) {
                progress.onProgress(request, done, total);
            }
        }
    }

    /** Returns the 2xx status, or throws ServiceException with what the error answer carries. */
    private static int check(HttpURLConnection c) throws IOException, ServiceException {
        int status = c.getResponseCode();
        if (status / 100 == 2) {
            return status;
        }
        String raw = "";
        InputStream err = c.getErrorStream();
        if (err != null) {
            try (InputStream in = err) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                raw = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        String requestId = c.getHeaderField("x-oss-request-id");
        throw new ServiceException(status, xml(raw, "Code", String.valueOf(status)),
                requestId != null ? requestId : xml(raw, "RequestId", ""),
                xml(raw, "HostId", c.getURL().getHost()), raw);
    }

    private static String xml(String body, String tag, String fallback) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1) : fallback;
    }
}
