/*
 * Shares a content item to the talk feed through a POST and shows a loading dialog while it runs.
 * On a "200" state it broadcasts updates, reports the share, sets RESULT_OK and finishes the
 * activity. Any other state goes to the failure path.
 */
package cn.belrivel.support;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.http.Constant;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class TalkShareDelegate {
    private Activity mActivity;
    private BelrivelLoadingDialog mLoadingDialog;

    public TalkShareDelegate(Activity activity) {
        this.mActivity = activity;
        // One dialog is made per delegate and reused for every request from it.
        mLoadingDialog = new BelrivelLoadingDialog(activity);
    }

    public void requestShareTalk(ContentBean shareBean) {
        RequestParams params = new RequestParams();
        params.put("id", shareBean.getId());
        params.put("type", shareBean.getType());
        params.put("text", shareBean.getShareContent());
        params.put("atuserids", shareBean.getAtUserIds());
        // Only types "5" and "6" send the extra link-card fields (url, title, description,
        // imageurl).
        if (TextUtils.equals("5", shareBean.getType()) || TextUtils.equals("6", shareBean.getType())) {
            String shareImageId = shareBean.getImageid();
            if (!shareImageId.startsWith("http://") && !shareImageId.startsWith("https://")) {
                shareImageId = Constant.RECIPEPIC + shareImageId + ".jpg!s2";
            }
            params.put("url", shareBean.getUrl());
            params.put("title", shareBean.getName());
            params.put("description", shareBean.getContent());
            params.put("imageurl", shareImageId);
        }
        String url = "https://api.cookbook-service.example/app/shareToTalk.shtml";
        ApiUtil.post(mActivity, url, params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(message);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Success means HTTP success together with a state of "200" in the body.
                if ("200".equals(bean.getState())) {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(bean.getMessage());
                    mActivity.sendBroadcast(new Intent("update_talk"));
                    mActivity.sendBroadcast(new Intent("recipe_totalk"));
                    mActivity.sendBroadcast(new Intent("switch_to_talk"));
                    // 分享成功后上报给后台
                    reportedShareMessage(shareBean.getId(), "0", shareBean.getType());
                    // The result is set before finish(), so the calling activity receives
                    // RESULT_OK.
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else {
                    // Reuses the failure path, which shows the server message and dismisses the
                    // dialog.
                    onFailed(bean.getMessage());
                }
            }
        });
    }

    private void reportedShareMessage(String cid, String wtype, String type) {
        // Reports only for logged-in users, and a wtype of "-1" skips the report. The post's handler
        // does nothing, so its outcome is never observed.
        if (BelrivelUserManager.getInstance().isLogin() && !"-1".equals(wtype)) {
            // The uid comes from the current user info, which the isLogin check above requires.
            String uid = BelrivelUserManager.getInstance().getUserInfo().getId();

            RequestParams params = new RequestParams();
            params.put("cid", cid);
            params.put("wtype", wtype);
            params.put("type", type);
            params.put("platform", "1");
            params.put("uid", uid);
            HttpRequestUtils.post("https://api.cookbook-service.example/public/recordShareContent.shtml", params, new AsyncHttpResponseHandler());
        }
    }
}
