/*
 * Shows a yes/no prompt for a URL and, on "yes", routes it by prefix: API-host URLs are resolved
 * in the background, URLs with the "belrivel" prefix open as a view intent, and any other URL
 * opens GoodsActivity. Resolving a URL can return a further URL and message, which opens another
 * prompt, so prompts can chain. The progress dialog and messageHandler are shared by every prompt
 * from one instance.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import cn.belrivel.http.Api;
import cn.belrivel.ui.activities.GoodsActivity;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CustomProgressDialog;

public class MessageUrlDialog {

    private Activity mActivity;

    private CustomProgressDialog cpreDialog = null;

    private ShowToast showToast;

    /**
     * Receives the text to show when a resolved URL carries only a message or the request fails;
     * it is built around this instance's showToast.
     */
    private MessageHandler messageHandler = null;

    public MessageUrlDialog(Activity activity) {
        mActivity = activity;
        showToast = new ShowToast(mActivity);
        messageHandler = new MessageHandler(showToast);
    }

    protected void showProgress(Context context) {
        // 显示（或者已经显示）进度对话框的情况下，先取消它，再重新显示新的进度对话框
        if (cpreDialog != null)
            cpreDialog.cancel();
        cpreDialog = new CustomProgressDialog(context);
        cpreDialog.show();
    }

    protected void dismissProgress() {
        if (cpreDialog != null && cpreDialog.isShowing()) {
            cpreDialog.dismiss();
        }
    }

    public void dialog(final String url, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // URLs on the API host that pass the substring check go to UrlTask; this
                        // branch comes first, so such URLs never reach the other two.
                        if (url.startsWith("http://api.cookbook.example")
                                && !url.substring(20, 26).equals("public")) {
                            new UrlTask().execute(url);
                        } else if (url.startsWith("belrivel")) {
                            Uri uri = Uri.parse(url);
                            mActivity.startActivity(new Intent(
                                    Intent.ACTION_VIEW, uri));
                        } else {
                            // 启动商品详情页面activity
                            Intent intent = new Intent(mActivity,
                                    GoodsActivity.class);
                            // GoodsActivity reads the URL from the "goodsUrl" extra.
                            intent.putExtra("goodsUrl", url);
                            mActivity.startActivity(intent);
                        }
                    }
                });

        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Fetches a Result for one URL off the main thread, showing the progress dialog until it
     * returns.
     */
    private class UrlTask extends AsyncTask<String, Integer, cn.belrivel.bean.Result> {
        @Override
        protected void onPreExecute() {
            showProgress(mActivity);
        }

        @Override
        protected cn.belrivel.bean.Result doInBackground(String... params) {
            try {
                return new Api().ResultUrl(mActivity, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception yields null, which onPostExecute reports as a network error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(cn.belrivel.bean.Result result) {
            dismissProgress();
            if (result != null) {
                Message message = new Message();
                try {
                    dismissProgress();
                    // A non-empty uri reopens the prompt with the new URL and message; an empty or
                    // null uri shows only the message.
                    if (result.getUri() != null && result.getUri().length() > 0) {
                        dialog(result.getUri(), result.getMessage());

                    } else {
                        message.obj = result.getMessage();
                        messageHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.obj = "网络异常，请稍后重试";
                    messageHandler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.obj = "网络异常，请稍后重试";
                messageHandler.sendMessage(message);
            }
        }

    }
}
