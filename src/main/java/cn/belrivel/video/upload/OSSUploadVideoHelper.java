/*
 * Uploads a video or a cover image to object storage with short-lived credentials and reports the
 * outcome through listener callbacks. Each upload first fetches a fresh token from the server in
 * requestOssToken, which rebuilds the shared static client in initOss, and only then runs putVideo
 * or putImage. Those build an object key from the current time and the logged-in user's id, start
 * an asynchronous put, and post progress, success and failure back through the Handler created
 * with the helper. The id behind the last generated key is kept in mCurrentVideoId or
 * mCurrentCovrerId for callers to read afterwards.
 */
package cn.belrivel.video.upload;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.UploadVideoInfo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.DateUtil;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.bean.OssStsToken;
import cn.belrivel.video.supports.VideoUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Date;

public class OSSUploadVideoHelper {
    private static final String TAG = "OSSUploadVideoHelper";
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that built the
     * helper; SDK callbacks arriving on worker threads are posted through it before any listener
     * runs.
     */
    private Handler handler;
    /**
     * Static and replaced on every successful token fetch, so every helper instance uses the most
     * recently built client; putVideo and putImage reach it only from the token success path.
     */
    private static OSSClient oss;
    private static OSSUploadVideoHelper helper;
    private final Context activity;

    private static final String BUCKET_VIDEO_NAME = "video-belrivel";
    private static final String BUCKET_IMG_NAME = "pic-belrivel";
    private UploadListener uploadListener;
    private UploadImageListener uploadImageListener;
    /**
     * Set to the generated id just before each video put starts and left unchanged if that upload
     * later fails.
     */
    private String mCurrentVideoId;
    private String mCurrentCovrerId;

    public OSSUploadVideoHelper(Context activity) {
        this.activity = activity;
        handler = new Handler();
    }


    /**
     * Double-checked lazy singleton: only the Context passed on the first call is kept, and the
     * Handler is bound to that first caller's thread; later calls return the same helper and
     * ignore their argument.
     */
    public static OSSUploadVideoHelper getInstance(Context activity) {
        if (helper == null) {
            synchronized (OSSUploadVideoHelper.class) {
                if (helper == null) {
                    helper = new OSSUploadVideoHelper(activity);
                }
            }
        }
        return helper;
    }

    /**
     * Rebuilds the shared client from the temporary key pair and security token, with 15000 ms
     * connect and socket timeouts, at most 5 concurrent requests and 2 retries for a failed
     * request.
     */
    public static void initOss(OSSFederationToken token) {
        OSSStsTokenCredentialProvider credential = new OSSStsTokenCredentialProvider(token.getTempAK(), token.getTempSK(), token.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(MyApplication.getInstance(), "https://oss-cn-hangzhou.aliyuncs.com", credential, conf);
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public void setmCurrentVideoId(String mCurrentVideoId) {
        this.mCurrentVideoId = mCurrentVideoId;
    }

    public String getmCurrentCovrerId() {
        return mCurrentCovrerId;
    }

    public void setmCurrentCovrerId(String mCurrentCovrerId) {
        this.mCurrentCovrerId = mCurrentCovrerId;
    }

    /**
     * Refreshes the client with no follow-up action and no failure callback.
     */
    public static void requestOssToken(Context context) {
        requestOssToken(context, null, null);
    }

    /**
     * Only a response code of 0 counts as success; the client is then rebuilt before onReady runs,
     * which is what lets the put methods use it.
     */
    private static void requestOssToken(Context context, final Runnable onReady, final Runnable onError) {
        ApiUtil.get(context, "https://api.recipes.example/pub/oss/auth", null,
                new ApiCallBack<OssStsToken>(OssStsToken.class) {
                    @Override
                    public void onSuccess(OssStsToken object) {
                        Log.d(TAG, "Object：" + object.getCode());
                        if (object.getCode() == 0) {
                            initOss(new OSSFederationToken(object.getData().getAccessKeyId(), object.getData().getAccessKeySecret(), object.getData().getSecurityToken(), object.getData().getExpiration()));
                            if (onReady != null) {
                                onReady.run();
                            }

                        } else {
                            // A non-zero code takes the same path as a transport failure: it logs
                            // and fails a waiting upload.
                            onFailed();
                        }
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "Object：onFailed");
                        if (onError != null) {
                            onError.run();
                        }
                    }
                });
    }

    /**
     * Rejects the file before any network call when its size exceeds 500 after dividing by 1024
     * twice; with a byte size, 629145600 gives 600 and fails. If no video info is found, the size
     * check is skipped and the upload goes ahead.
     */
    public void aliYunUpload(Context context, final String uploadFilePath) {
        UploadVideoInfo uploadVideoInfo = VideoUtils.getInstance().getVideoInfo(uploadFilePath);
        if (uploadVideoInfo != null) {
            if (uploadVideoInfo.getSize() / 1024 / 1024 > 500) {
                if (uploadListener != null) {
                    uploadListener.onFailed("观众更喜欢短视频哦，上传的视频请不要大于500M");
                }
                return;
            }
        }
        // The token fetch comes first so the put runs on a freshly built client; a failed fetch
        // reports the network-failure message instead of starting a put.
        requestOssToken(context, new Runnable() {
            @Override
            public void run() {
                putVideo(uploadFilePath);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (uploadListener != null) {
                    uploadListener.onFailed("网络失败，请重试");
                }
            }
        });
    }

    /**
     * Without a logged-in user no id can be built, so the method shows a toast and returns without
     * calling any listener method, not even onFailed.
     */
    private void putVideo(String uploadFilePath) {
        String id = getId();
        if (id == null) {
            ToastUtil.show("用户未登录");
            return;
        }
        mCurrentVideoId = id;
        // The object key comes from a string resource filled with the generated id and the mp4
        // extension.
        String key = StringUtil.format(R.string.object_key, id, "mp4");
        PutObjectRequest put = new PutObjectRequest(BUCKET_VIDEO_NAME, key, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putRequest, final long currentSize, final long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                // Computed on the handler thread from the values captured in the
                                // callback: 512 of 2048 bytes gives 0.25; a totalSize of 0 gives
                                // NaN because the division is done in double.
                                double progress = (double) currentSize / totalSize;
                                uploadListener.onProgress(progress);
                            }
                        }
                    });
                }
            }
        });

        // The put runs asynchronously; the returned task is handed to onStart so the caller can
        // keep it, for example to cancel the upload.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                LogUtils.e(TAG, "UploadSuccess");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                uploadListener.onSuccess(request);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A client-side error is logged in preference to a service error when
                            // both are present; the listener receives the same message in every
                            // case.
                            if (clientExcepion != null) {
                                LogUtils.e(TAG, "本地异常如网络异常等......" + clientExcepion.getMessage());

                            } else if (serviceException != null) {
                                LogUtils.e(TAG, "服务异常......" + serviceException.getMessage());
                            } else {
                                LogUtils.e(TAG, "上传失败......");
                            }
                            if (uploadListener != null) {
                                uploadListener.onFailed("网络失败，请重试");
                            }
                        }
                    });
                }
            }
        });
        // onStart is called directly on the calling thread, not through the handler.
        if (uploadListener != null) {
            uploadListener.onStart(task);
        }
    }

    /**
     * Same token-then-put sequence as aliYunUpload but with no size check; a failed token fetch
     * reports "fail" to the image listener.
     */
    public void aliYunUploadImg(final Context context, final String uploadFilePath) {
        requestOssToken(context, new Runnable() {
            @Override
            public void run() {
                putImage(uploadFilePath);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (uploadImageListener != null) {
                    uploadImageListener.onFailed("fail");
                }
            }
        });
    }

    /**
     * Follows putVideo but targets the image bucket, uses the image key resource with a jpg
     * extension and registers no progress callback, so this class never calls
     * UploadImageListener.onProgress.
     */
    private void putImage(String uploadFilePath) {
        String id = getId();
        if (id == null) {
            ToastUtil.show("用户未登录");
            return;
        }
        mCurrentCovrerId = id;
        String key = StringUtil.format(R.string.object_img_key, id, "jpg");
        PutObjectRequest put = new PutObjectRequest(BUCKET_IMG_NAME, key, uploadFilePath);
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                LogUtils.e(TAG, "UploadSuccess");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadImageListener != null) {
                                uploadImageListener.onSuccess(request);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure handling is posted a second time from inside the first
                            // posted runnable, so the log and the listener call run two
                            // message-queue turns after the SDK reports the failure.
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clientExcepion != null) {
                                            LogUtils.e(TAG, "本地异常如网络异常等......" + clientExcepion.getMessage());
                                        } else if (serviceException != null) {
                                            LogUtils.e(TAG, "服务异常......" + serviceException.getMessage());
                                        } else {
                                            LogUtils.e(TAG, "上传失败......");
                                        }
                                        if (uploadImageListener != null) {
                                            uploadImageListener.onFailed("fail");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        if (uploadImageListener != null) {
            uploadImageListener.onStart(task);
        }
    }

    /**
     * Returns null when there is no user info or no user id. Otherwise it joins the date text for
     * now with the user id, removes every hyphen and lowercases the result; when DateUtil yields
     * the same text for two calls, the same user gets the same id and therefore the same object
     * key.
     */
    private String getId() {
        if (BelrivelUserManager.getInstance().getUserInfo() == null || BelrivelUserManager.getInstance().getUserInfo().getId() == null)
            return null;
        Date currentTime = new Date();
        String id = DateUtil.fullTextForDate(currentTime) + BelrivelUserManager.getInstance().getUserInfo().getId();
        id = id.replace("-", "");
        id = id.toLowerCase();
        LogUtils.e(TAG, "getId" + id);
        return id;
    }


    public void setUploadImageListener(UploadImageListener uploadImageListener) {
        this.uploadImageListener = uploadImageListener;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Video upload callbacks; put progress, success and failure arrive through the handler, while
     * onStart and the onFailed for an oversized file run directly on the caller's thread.
     */
    public interface UploadListener {
        void onProgress(double progress);

        void onSuccess(PutObjectRequest request);

        void onStart(OSSAsyncTask ossAsyncTask);

        void onFailed(String msg);
    }

    public interface UploadImageListener {
        void onProgress(double progress);

        void onSuccess(PutObjectRequest request);

        void onStart(OSSAsyncTask ossAsyncTask);

        void onFailed(String msg);
    }
}
