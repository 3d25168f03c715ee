// Working replacement for the object storage SDK (Aliyun OSS, not served): each upload is a PUT of
// the file to https://<bucket>.<endpoint's host>/<object key>, as the storage service takes an
// object, on a background thread, through the JVM's proxy setting (which points at the server's
// replacement while it runs), and reports progress and completion to the request's callbacks.
// The credentials go unused: requests are not signed.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSClient {

    private final Uri endpoint;
    private final ClientConfiguration configuration;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = Uri.parse(endpoint);
        this.configuration = conf == null ? new ClientConfiguration() : conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentRequest()), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        return new OSSAsyncTask<>(executor.submit(new Callable<PutObjectResult>() {
            @Override
            public PutObjectResult call() throws Exception {
                try {
                    PutObjectResult result = putObject(request);
                    if (completedCallback != null) {
                        completedCallback.onSuccess(request, result);
                    }
                    return result;
                } catch (ClientException | ServiceException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, e instanceof ClientException ? (ClientException) e : null,
                                e instanceof ServiceException ? (ServiceException) e : null);
                    }
                    throw e;
                }
            }
        }));
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File source = new File(request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        long total = source.length();
        long done = 0;
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endpoint.getScheme() + "://" + request.getBucketName() + "." + endpoint.getHost()
                    + "/" + request.getObjectKey());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(request.getObjectKey());
            connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
            try (InputStream in = new FileInputStream(source); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new ClientException("upload cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (progress != null) {
                        progress.onProgress(request, done, total);
                    }
                }
            }
            if (total == 0 && progress != null) {
                progress.onProgress(request, 0, 0);
            }
            int status = connection.getResponseCode();
            // Any non-2xx reply becomes a ServiceException that holds only the status and message.
            // The real SDK parses the service's error body into its error code and request id.
            if (status / 100 != 2) {
                throw new ServiceException(status + " " + connection.getResponseMessage());
            }
            return new PutObjectResult();
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
