// Working replacement for the object storage SDK (Aliyun OSS, not served): the storage service
// can't be reached here, so each upload copies the file into this app's files folder, under
// oss/<bucket>/<object key>, on a background thread, and reports progress and completion to the
// request's callbacks. The endpoint and credentials go unused: nothing is sent anywhere.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSClient {

    private final File root;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.root = new File(context.getApplicationContext().getFilesDir(), "oss");
        ClientConfiguration configuration = conf == null ? new ClientConfiguration() : conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentRequest()), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-local-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Where an object of this bucket and key is kept. */
    public File getObjectFile(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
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
                } catch (ClientException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, e, null);
                    }
                    throw e;
                }
            }
        }));
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        File source = new File(request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        File target = getObjectFile(request.getBucketName(), request.getObjectKey());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new ClientException("can't create " + parent);
        }
        long total = source.length();
        long done = 0;
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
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
            if (total == 0 && progress != null) {
                progress.onProgress(request, 0, 0);
            }
            return new PutObjectResult();
        } catch (IOException e) {
            target.delete();
            throw new ClientException(e.getMessage(), e);
        } catch (ClientException e) {
            target.delete();
            throw e;
        }
    }
}
