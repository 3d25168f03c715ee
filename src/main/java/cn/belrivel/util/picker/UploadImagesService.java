/*
 * Uploads one picture file as the "filename" part of a multipart form and reports the outcome by
 * broadcast, keyed by the position the caller passed. The file sent is whatever
 * ImageDeal.rotateImageFileByExif returns for the path. A missing file, a failed request and a
 * reply without an id each send a broadcast with an empty id and the file path.
 */
package cn.belrivel.util.picker;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.belrivel.util.UploadClient;
import cn.belrivel.util.ImageDeal;

/**
 * Uploads a picked picture (turned upright first) and tells the screen by the broadcast
 * "cn.belrivel.ui.activities.UPLOAD_RESULT": the picture's "position", "imageid" (the server's id,
 * empty when the upload failed) and "FILEPATH" (the file, to upload again after a failure).
 */
public class UploadImagesService {

    public static final String ACTION_UPLOAD_RESULT = "cn.belrivel.ui.activities.UPLOAD_RESULT";
    static final String UPLOAD_URL = "http://www.recipes.example/app/uploadServlet";

    public static void startUpload(final Context context, String path, final int position) {
        final String uploadPath = ImageDeal.rotateImageFileByExif(path);
        RequestParams params = new RequestParams();
        try {
            // A missing file is reported at once, without sending any request.
            params.put("filename", new File(uploadPath));
        } catch (FileNotFoundException e) {
            sendResult(context, position, "", uploadPath);
            return;
        }
        UploadClient.upload(UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                String imageId = "";
                try {
                    imageId = new JSONObject(content).optString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a non-empty "id" in the JSON reply; otherwise the path is sent
                // back so the screen can retry, and on success the path is empty.
                sendResult(context, position, imageId, imageId.isEmpty() ? uploadPath : "");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                sendResult(context, position, "", uploadPath);
            }
        });
    }

    private static void sendResult(Context context, int position, String imageId, String failedPath) {
        Intent intent = new Intent(ACTION_UPLOAD_RESULT);
        intent.putExtra("position", position);
        intent.putExtra("imageid", imageId);
        intent.putExtra("FILEPATH", failedPath);
        context.sendBroadcast(intent);
    }
}
